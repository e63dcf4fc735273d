#!/usr/bin/env bash
# Starts the stand-in Parse backend on this machine: Debian's PostgreSQL cluster (database and role
# made if missing) and parse-server on port 1337 (server.js). Returns once the server answers.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$here"
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

read -r version cluster _ < <(pg_lsclusters -h)
pg_ctlcluster "$version" "$cluster" start 2>/dev/null || true
as_postgres() { su postgres -c "$1"; }
if ! as_postgres "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname = 'parse'\"" | grep -q 1; then
    as_postgres "psql -qc \"CREATE ROLE parse LOGIN SUPERUSER PASSWORD 'parse'\""
fi
if ! as_postgres "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'appietijden'\"" | grep -q 1; then
    as_postgres "createdb -O parse appietijden"
fi

health() { curl -s http://localhost:1337/parse/health | grep -q ok; }
if ! health; then
    nohup node server.js > parse-server.log 2>&1 &
    for _ in $(seq 60); do
        health && break
        sleep 1
    done
fi
health || { cat parse-server.log; exit 1; }
echo "Parse stand-in running at http://localhost:1337/parse"
