// E-mail adapter stand-in for the stand-in Parse backend: no mail leaves this machine; each mail
// (password reset, verification) is appended to mail.log beside this file.
const fs = require('fs');
const path = require('path');

module.exports = {
  sendMail({ to, subject, text }) {
    const entry = `To: ${to}\nSubject: ${subject}\n\n${text}\n---\n`;
    fs.appendFileSync(path.join(__dirname, 'mail.log'), entry);
    return Promise.resolve();
  },
};
