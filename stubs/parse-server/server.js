// Stand-in Parse backend for local runs and tests: the served parse-server on PostgreSQL, with the
// app's own application id and client key, at the URL in the app's parse_server_url setting.
const { ParseServer } = require('parse-server');

const url = 'http://localhost:1337/parse';

ParseServer.startApp({
  appId: 'YOUR_PARSE_APPLICATION_ID',
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey: process.env.PARSE_MASTER_KEY || 'local-master-key',
  databaseURI: 'postgres://parse:parse@localhost:5432/appietijden',
  port: 1337,
  mountPath: '/parse',
  serverURL: url,
  publicServerURL: url,
  appName: 'AppieTijden',
  allowClientClassCreation: true,
  emailAdapter: require('./mail-adapter'),
  logLevel: 'warn',
});
