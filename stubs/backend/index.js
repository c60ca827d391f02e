'use strict';
/* global Parse */
// Stand-in for the app's backend (Parse server + Firebase chat): express with Parse Server 8 on
// PostgreSQL at /parse, the chat tree at /chat, and the pushes it sent at GET /debug/pushes.
// Settings come from the environment (start.sh sets them).
const fs = require('fs');
const path = require('path');

// Uploads (<cwd>/files/<app id>) and the chat tree file land in the run folder.
const DATA_DIR = path.resolve(process.env.PARSE_DATA_DIR || path.join(__dirname, '.run'));
fs.mkdirSync(DATA_DIR, { recursive: true });
process.chdir(DATA_DIR);
if (!process.env.PARSE_SERVER_LOGS_FOLDER) process.env.PARSE_SERVER_LOGS_FOLDER = 'null';

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const tree = require('./tree');

const PORT = parseInt(process.env.PARSE_PORT || '1337', 10);
const HOST = process.env.PARSE_HOST || '127.0.0.1';
const APP_ID = process.env.PARSE_APP_ID || 'zagapps';

// Facebook, Twitter and Instagram sign-in are stand-ins too: any auth data with an id is accepted.
// oauth2: true replaces the class-based built-ins (whose beforeFind wants a real code).
const acceptAll = {
  validateAuthData: async (authData) => {
    if (!authData || !authData.id) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'authData.id is required');
  },
  validateAppId: async () => {},
  validateOptions: () => {},
};
const auth = {};
for (const name of ['facebook', 'twitter', 'instagram']) auth[name] = { oauth2: true, module: acceptAll };

// Push adapter that delivers nowhere: it records each push for GET /debug/pushes.
const pushes = [];
const pushAdapter = {
  getValidPushTypes: () => ['android', 'ios'],
  send: async (body, installations) => {
    pushes.push({ at: new Date().toISOString(), data: body.data, installations: installations.map((i) => i.objectId) });
    return installations.map((i) => ({ transmitted: true, device: { deviceToken: i.deviceToken, deviceType: i.deviceType } }));
  },
};

async function main() {
  const server = new ParseServer({
    appId: APP_ID,
    clientKey: process.env.PARSE_CLIENT_KEY || 'clientKey',
    masterKey: process.env.PARSE_MASTER_KEY || 'masterKey',
    databaseURI: process.env.PARSE_DATABASE_URI || 'postgres://parse:parse@127.0.0.1:5433/parse',
    serverURL: `http://127.0.0.1:${PORT}/parse`,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    filesAdapter: new FSFilesAdapter({ filesSubDirectory: APP_ID }),
    fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
    allowClientClassCreation: true,
    enforcePrivateUsers: false,
    auth,
    push: { adapter: pushAdapter },
    enableInsecureAuthAdapters: false,
    encodeParseObjectInCloudFunction: true,
    databaseOptions: { allowPublicExplain: false },
    logLevel: process.env.PARSE_LOG_LEVEL || 'info',
  });
  await server.start();

  const app = express();
  app.get('/debug/pushes', (req, res) => res.json(pushes));
  app.use('/chat', tree.router);
  app.use('/parse', server.app);
  const http = app.listen(PORT, HOST, (err) => {
    if (err) throw err;
    console.log(`parse-server listening on http://${HOST}:${PORT}/parse`);
  });
  // Pushes find installations by their "user" pointer; on PostgreSQL that query fails until the
  // column exists, which on a fresh database is before any client has saved one.
  const installs = new Parse.Schema('_Installation');
  await installs.get().then((s) => s.fields.user || installs.addPointer('user', '_User').update(),
    () => installs.addPointer('user', '_User').save());
  const shutdown = () => {
    http.close(() => process.exit(0));
    setTimeout(() => process.exit(0), 2000).unref();
  };
  process.on('SIGTERM', shutdown);
  process.on('SIGINT', shutdown);
}

main().catch((err) => {
  console.error('failed to start:', err);
  process.exit(1);
});
