'use strict';
// Stand-in for the Firebase Realtime Database the chat uses: one JSON tree, kept in memory and in
// chat-tree.json in the run folder (the cwd), served under /chat with the REST protocol
// (GET/PUT/PATCH/POST/DELETE on <path>.json) and a Server-Sent Events stream for listeners.
const fs = require('fs');
const express = require('express');

const FILE = 'chat-tree.json';
let root = fs.existsSync(FILE) ? JSON.parse(fs.readFileSync(FILE, 'utf8')) : null;
const listeners = new Set();
const hooks = [];

const split = (path) => (Array.isArray(path) ? path : String(path).split('/').filter(Boolean));

function get(path) {
  let v = root;
  for (const k of split(path)) v = v != null && typeof v === 'object' ? v[k] : undefined;
  return v === undefined ? null : JSON.parse(JSON.stringify(v));
}

// Nulls and empty objects are no data, as in Firebase.
function clean(v) {
  if (Array.isArray(v)) v = v.map(clean).filter((x) => x != null);
  else if (v !== null && typeof v === 'object') {
    v = Object.fromEntries(Object.entries(v).map(([k, x]) => [k, clean(x)]).filter(([, x]) => x != null));
  } else return v === undefined ? null : v;
  return Object.keys(v).length ? v : null;
}

function setIn(node, parts, value) {
  if (!parts.length) return value;
  const o = node !== null && typeof node === 'object' ? node : {};
  const c = setIn(o[parts[0]], parts.slice(1), value);
  if (c == null) delete o[parts[0]]; else o[parts[0]] = c;
  return Object.keys(o).length ? o : null;
}

const startsWith = (a, b) => b.every((k, i) => a[i] === k);

// Writes every path of `changes` ({path: value}) at once, then tells the listeners and hooks.
function update(changes) {
  const list = Object.entries(changes).map(([p, v]) => [split(p), clean(JSON.parse(JSON.stringify(v ?? null)))]);
  for (const [parts, v] of list) root = setIn(root, parts, v);
  fs.writeFileSync(FILE, JSON.stringify(root));
  for (const l of listeners) {
    for (const [parts] of list) {
      if (startsWith(parts, l.parts)) l.send('put', { path: '/' + parts.slice(l.parts.length).join('/'), data: get(parts) });
      else if (startsWith(l.parts, parts)) l.send('put', { path: '/', data: get(l.parts) });
    }
  }
  for (const h of hooks) h(list.map(([parts]) => parts));
}

// Firebase push ids: 8 chars of time, then 12 random chars, raised by one within a millisecond.
const CHARS = '-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz';
let lastTime = 0;
let lastRand = [];
function pushId() {
  let now = Date.now();
  const same = now === lastTime;
  lastTime = now;
  let id = '';
  for (let i = 0; i < 8; i++, now = Math.floor(now / 64)) id = CHARS[now % 64] + id;
  if (!same) lastRand = Array.from({ length: 12 }, () => Math.floor(Math.random() * 64));
  else {
    let i = 11;
    while (lastRand[i] === 63) lastRand[i--] = 0;
    lastRand[i]++;
  }
  return id + lastRand.map((i) => CHARS[i]).join('');
}

const router = express.Router();
router.use(express.json({ strict: false, type: () => true, limit: '10mb' }));
router.use((req, res) => {
  const parts = split(decodeURIComponent(req.path).replace(/\.json$/, ''));
  const path = parts.join('/');
  const body = req.body === undefined ? null : req.body;
  if (req.method === 'GET' && (req.get('accept') || '').includes('text/event-stream')) {
    res.writeHead(200, { 'Content-Type': 'text/event-stream', 'Cache-Control': 'no-cache', Connection: 'keep-alive' });
    const l = { parts, send: (event, data) => res.write(`event: ${event}\ndata: ${JSON.stringify(data)}\n\n`) };
    l.send('put', { path: '/', data: get(parts) });
    listeners.add(l);
    const timer = setInterval(() => l.send('keep-alive', null), 20000);
    req.on('close', () => { listeners.delete(l); clearInterval(timer); });
  } else if (req.method === 'GET') res.json(get(parts));
  else if (req.method === 'PUT') { update({ [path]: body }); res.json(body); }
  else if (req.method === 'DELETE') { update({ [path]: null }); res.json(null); }
  else if (req.method === 'PATCH') {
    update(Object.fromEntries(Object.entries(body || {}).map(([k, v]) => [path + '/' + k, v])));
    res.json(body);
  } else if (req.method === 'POST') {
    const name = pushId();
    update({ [path + '/' + name]: body });
    res.json({ name });
  } else res.status(405).json({ error: 'method not allowed' });
});

module.exports = { get, update, pushId, router, onWrite: (fn) => hooks.push(fn) };
