'use strict';
/* global Parse */
// Stand-in for the app's cloud code: the cloud functions the app calls, the triggers that keep the
// counters, Activity and Notification rows and pushes, and the chat functions that write the chat
// tree (../tree.js). Results are encoded by hand (toJSON) so that the caller's own flags (voted,
// shared, following) ride on the objects and nested objects come in full.
const tree = require('../tree');

const M = { useMasterKey: true };
const Q = (cls) => new Parse.Query(cls);
const user = (id) => Parse.User.createWithoutData(id);
const obj = (cls, attrs) => new Parse.Object(cls, Object.fromEntries(Object.entries(attrs).filter(([, v]) => v != null)));
const like = (s) => '\\Q' + s + '\\E';
const page = (q, p) => q.limit(p.limit || 30).skip(p.skip || 0);
const json = (o) => o._toFullJSON();
const who = (u) => ({ id: u.id, username: u.get('username') });
const QUESTION_INCLUDES = ['author', 'sharedFrom', 'rival', 'sticker', 'chat'];
const questions = () => Q('Question').include(QUESTION_INCLUDES).descending('createdAt');

function define(name, fn, open) {
  Parse.Cloud.define(name, (req) => {
    if (!open && !req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'not logged in');
    return fn(req.params, req.user);
  });
}

async function byIds(query, ids) {
  const found = await query.containedIn('objectId', ids).limit(1000).find(M);
  return ids.map((id) => found.find((o) => o.id === id)).filter(Boolean);
}

// ---- per-caller flags ------------------------------------------------------------------------

// Questions with voted, options[].voted and shared for u; sharers[questionId] = the user whose
// share put it in the feed.
async function outQuestions(list, u, sharers = {}) {
  const votes = await Q('UserVotes').equalTo('u', u).containedIn('q', list).limit(1000).find(M);
  const shares = await Q('Share').equalTo('u', u).containedIn('q', list).limit(1000).find(M);
  return list.map((q) => {
    const vote = votes.find((r) => r.get('q').id === q.id);
    const v = vote && vote.get('v');
    const out = Object.assign(json(q), {
      voted: !!vote,
      shared: shares.some((r) => r.get('q').id === q.id),
      options: (q.get('options') || []).map((o) => ({ ...o, voted: o.id === v })),
    });
    if (sharers[q.id]) out.sharedFrom = json(sharers[q.id]);
    return out;
  });
}

async function questionOut(id, u) {
  const [q] = await outQuestions(await questions().equalTo('objectId', id).find(M), u);
  if (!q) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'question not found');
  return q;
}

async function outUsers(list, u) {
  const follows = await Q('Follow').equalTo('f', u).containedIn('t', list).limit(1000).find(M);
  return list.map((x) => Object.assign(json(x), { following: follows.some((f) => f.get('t').id === x.id) }));
}

async function outTopics(list, u) {
  const follows = await Q('FollowTopic').equalTo('f', u).containedIn('t', list).limit(1000).find(M);
  return list.map((t) => Object.assign(json(t), { following: follows.some((f) => f.get('t').id === t.id) }));
}

const usersQuery = (username) => (username ? Q(Parse.User).matches('username', like(username), 'i') : Q(Parse.User));

// ---- notifications and pushes ----------------------------------------------------------------

// Pushes to the installations of `to` (by their "user" pointer) that have not switched `type` off,
// raising their badges. from = {id, username}.
async function push(type, from, to, data) {
  const installs = (await Q(Parse.Installation).equalTo('user', user(to.id)).find(M))
    .filter((i) => !(i.get('disabledTypes') || []).includes(type));
  if (!installs.length) return;
  for (const i of installs) {
    i.increment('badge');
    i.increment(type === 7 ? 'chatBadge' : 'notificationBadge');
  }
  await Parse.Object.saveAll(installs, M);
  await Parse.Push.send({
    // The deviceToken term keeps installations without a token (no push service here) in the send.
    where: Q(Parse.Installation).containedIn('objectId', installs.map((i) => i.id)).notEqualTo('deviceToken', '-'),
    data: { title: 'Zag', toUserId: to.id, fromUserId: from.id, fromUserName: from.username, type, ...data },
  }, M);
}

// Types: 1 general (share), 2 follow, 3 vote, 4 comment, 5 mention, 6 mention in a comment.
async function notify(type, from, to, question, message) {
  if (!to || to.id === from.id) return;
  const text = `${from.get('username')} ${message}`;
  await obj('Notification', { type, from, to: user(to.id), question, message: text }).save(null, M);
  await obj('Activity', { t: type, f: from, u: user(to.id), q: question }).save(null, M);
  await push(type, who(from), to, { alert: text, questionId: question && question.id });
}

async function mentioned(mentions, u) {
  const names = (mentions || []).map((m) => m.replace(/^@/, ''));
  return names.length ? Q(Parse.User).containedIn('username', names).notEqualTo('objectId', u.id).find(M) : [];
}

// ---- questions -------------------------------------------------------------------------------

define('getFeed', async (p, u) => {
  const n = (p.skip || 0) + (p.limit || 30);
  const followed = (await Q('Follow').equalTo('f', u).limit(1000).find(M)).map((f) => f.get('t'));
  const own = await questions().containedIn('author', followed.concat(u)).limit(n).find(M);
  const shares = await Q('Share').containedIn('u', followed).include('u').descending('createdAt').limit(n).find(M);
  const shared = await byIds(questions(), shares.map((s) => s.get('q').id));
  const seen = new Set();
  const items = own.map((q) => ({ q, at: q.createdAt }))
    .concat(shares.map((s) => ({ q: shared.find((q) => q.id === s.get('q').id), at: s.createdAt, by: s.get('u') })))
    .filter((i) => i.q).sort((a, b) => b.at - a.at)
    .filter((i) => !seen.has(i.q.id) && seen.add(i.q.id))
    .slice(p.skip || 0, n);
  return outQuestions(items.map((i) => i.q), u, Object.fromEntries(items.filter((i) => i.by).map((i) => [i.q.id, i.by])));
});

define('getProfileFeed', async (p, u) => outQuestions(await page(questions().equalTo('author', user(p.userId)), p).find(M), u));

define('getHummed', async (p, u) => {
  const votes = await page(Q('UserVotes').equalTo('u', user(p.userId)).descending('createdAt'), p).find(M);
  return outQuestions(await byIds(questions(), votes.map((v) => v.get('q').id)), u);
});

define('getQuestionsMentionedIn', async (p, u) =>
  outQuestions(await page(questions().containsAll('mentions', ['@' + p.username]), p).find(M), u));

define('searchQuestion', async (p, u) => {
  const q = questions().limit(30);
  if (p.searchTerm) q.matches('question', like(p.searchTerm), 'i');
  return outQuestions(await q.find(M), u);
});

define('getQuestionById', async (p, u) => outQuestions(await questions().equalTo('objectId', p.questionId).find(M), u));

define('getTopicQuestions', async (p, u) => {
  const topic = await Q('Topic').get(p.topicId, M);
  return outQuestions(await page(questions().containsAll('tags', [topic.get('name')]), p).find(M), u);
});

// Recounts a topic's questions; creates the topic on its first question.
async function countTopic(tag) {
  const topic = (await Q('Topic').equalTo('nl', tag.toLowerCase()).first(M)) ||
    obj('Topic', { name: tag, nl: tag.toLowerCase(), followersCount: 0 });
  topic.set('questionsCount', await Q('Question').containsAll('tags', [topic.get('name')]).count(M));
  await topic.save(null, M);
}

Parse.Cloud.beforeSave('Question', (req) => {
  for (const key of ['total', 'commentsCount', 'sharesCount']) if (req.object.get(key) == null) req.object.set(key, 0);
});

// Questions are saved by the client: new ones create their topics, notify the users they mention
// and, when saved with a chat, go into that chat.
Parse.Cloud.afterSave('Question', async (req) => {
  if (req.object.existed()) return;
  const q = await Q('Question').include('author').get(req.object.id, M);
  const author = q.get('author');
  for (const tag of q.get('tags') || []) await countTopic(tag);
  for (const to of await mentioned(q.get('mentions'), author)) await notify(5, author, to, q, 'mentioned you');
  if (q.get('chat')) await postQuestion(q.get('chat').id, q, author);
});

define('deleteQuestion', async (p, u) => {
  const out = await questionOut(p.questionId, u);
  const q = await Q('Question').get(p.questionId, M);
  for (const [cls, key] of [['Comment', 'q'], ['UserVotes', 'q'], ['Share', 'q'], ['Activity', 'q'], ['Notification', 'question']]) {
    await Parse.Object.destroyAll(await Q(cls).equalTo(key, q).limit(10000).find(M), M);
  }
  await q.destroy(M);
  for (const tag of q.get('tags') || []) await countTopic(tag);
  return out;
});

// ---- votes -----------------------------------------------------------------------------------

// Recounts the option votes and total from UserVotes, and mirrors the question into the chat
// messages that carry it (together with the chat tree `changes`).
async function countVotes(q, changes) {
  const votes = await Q('UserVotes').equalTo('q', q).limit(10000).find(M);
  q.set('options', (q.get('options') || []).map((o) => ({ ...o, voted: false, votes: votes.filter((v) => v.get('v') === o.id).length })));
  q.set('total', votes.length);
  await q.save(null, M);
  for (const [chatId, messages] of Object.entries(tree.get('messages') || {})) {
    for (const [key, m] of Object.entries(messages)) {
      if (m.question && m.question.objectId === q.id) changes[`messages/${chatId}/${key}/question`] = chatQuestion(q);
    }
  }
  tree.update(changes);
}

define('createVote', async (p, u) => {
  const q = await Q('Question').include('author').get(p.questionId, M);
  const row = (await Q('UserVotes').equalTo('u', u).equalTo('q', q).first(M)) || obj('UserVotes', { u, q });
  const first = !row.id;
  row.set('v', p.voteId);
  await row.save(null, M);
  await countVotes(q, { [`question-votes/${q.id}/${u.id}`]: p.voteId });
  if (first) {
    await notify(3, u, q.get('author'), q, 'voted on your question');
    if (p.sharedFrom && p.sharedFrom !== q.get('author').id) await notify(3, u, user(p.sharedFrom), q, 'voted on a question you shared');
  }
  return questionOut(q.id, u);
});

define('deleteVote', async (p, u) => {
  const q = await Q('Question').include('author').get(p.questionId, M);
  await Parse.Object.destroyAll(await Q('UserVotes').equalTo('u', u).equalTo('q', q).equalTo('v', p.voteId).find(M), M);
  await countVotes(q, { [`question-votes/${q.id}/${u.id}`]: null });
  return questionOut(q.id, u);
});

define('getUsersForVote', async (p, u) => {
  const votes = await Q('UserVotes').equalTo('q', Parse.Object.extend('Question').createWithoutData(p.questionId))
    .equalTo('v', p.voteId || 0).include('u').descending('createdAt').limit(1000).find(M);
  return outUsers(votes.map((v) => v.get('u')).filter(Boolean), u);
});

// ---- shares ----------------------------------------------------------------------------------

async function countShares(q) {
  q.set('sharesCount', await Q('Share').equalTo('q', q).count(M));
  await q.save(null, M);
}

define('shareQuestion', async (p, u) => {
  const q = await Q('Question').include('author').get(p.questionId, M);
  if (!(await Q('Share').equalTo('u', u).equalTo('q', q).first(M))) {
    await obj('Share', { u, q }).save(null, M);
    await countShares(q);
    await notify(1, u, q.get('author'), q, 'shared your question');
  }
  return questionOut(q.id, u);
});

define('unShareQuestion', async (p, u) => {
  const q = await Q('Question').get(p.questionId, M);
  await Parse.Object.destroyAll(await Q('Share').equalTo('u', u).equalTo('q', q).find(M), M);
  await countShares(q);
  return questionOut(q.id, u);
});

define('getQuestionShares', async (p, u) => {
  const shares = await Q('Share').equalTo('q', Parse.Object.extend('Question').createWithoutData(p.questionId))
    .include('u').descending('createdAt').limit(1000).find(M);
  return outUsers(shares.map((s) => s.get('u')).filter(Boolean), u);
});

// ---- comments --------------------------------------------------------------------------------

// Recounts the comments and keeps the last three as the question's preview.
async function countComments(q) {
  const last = await Q('Comment').equalTo('q', q).include('u').descending('createdAt').limit(3).find(M);
  q.set('commentsCount', await Q('Comment').equalTo('q', q).count(M));
  q.set('comments', last.reverse().map((c) => ({ id: c.id, comment: c.get('c'), username: c.get('u').get('username') })));
  await q.save(null, M);
}

define('getComments', async (p) => {
  const comments = await Q('Comment').equalTo('q', Parse.Object.extend('Question').createWithoutData(p.questionId))
    .include(['u', 'q', 'q.author']).ascending('createdAt').limit(1000).find(M);
  return comments.map(json);
});

define('createComment', async (p, u) => {
  const q = await Q('Question').include('author').get(p.questionId, M);
  await obj('Comment', { c: p.comment, u, q }).save(null, M);
  await countComments(q);
  await notify(4, u, q.get('author'), q, 'commented on your question');
  for (const to of await mentioned(p.mentions, u)) await notify(6, u, to, q, 'mentioned you in a comment');
  return questionOut(q.id, u);
});

define('deleteComment', async (p, u) => {
  await (await Q('Comment').get(p.commentId, M)).destroy(M);
  await countComments(await Q('Question').get(p.questionId, M));
  return questionOut(p.questionId, u);
});

// ---- people and follows ----------------------------------------------------------------------

define('searchPeople', async (p, u) =>
  outUsers(await usersQuery(p.username).notEqualTo('objectId', u.id).ascending('username').limit(30).find(M), u));

define('getFollowers', async (p, u) => {
  const q = Q('Follow').equalTo('t', user(p.userId)).include('f').descending('createdAt').limit(1000);
  if (p.username) q.matchesQuery('f', usersQuery(p.username));
  return outUsers((await q.find(M)).map((f) => f.get('f')).filter(Boolean), u);
});

define('getFollowing', async (p, u) => {
  const q = Q('Follow').equalTo('f', user(p.userId)).include('t').descending('createdAt').limit(1000);
  if (p.username) q.matchesQuery('t', usersQuery(p.username));
  return outUsers((await q.find(M)).map((f) => f.get('t')).filter(Boolean), u);
});

// App users signed in with one of the given Facebook/Twitter/Instagram account ids.
define('findFriends', async (p, u) => {
  if (!(p.ids || []).length) return [];
  const users = await Parse.Query.or(...p.ids.map((id) => Q(Parse.User).equalTo(`authData.${p.provider}.id`, id))).find(M);
  return outUsers(users.filter((x) => x.id !== u.id), u);
});

// The Instagram sign-in stand-in's token is "<instagram user id>.<anything>".
define('logInWithInstagram', async (p) => {
  const id = String(p.accessToken || '').split('.')[0];
  if (!id) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'bad access token');
  // The same sign-up-or-log-in call the SDK makes with auth data.
  const r = await (await fetch(`${Parse.serverURL}/users`, {
    method: 'POST',
    headers: { 'X-Parse-Application-Id': Parse.applicationId, 'X-Parse-Master-Key': Parse.masterKey,
      'X-Parse-Revocable-Session': '1', 'Content-Type': 'application/json' },
    body: JSON.stringify({ authData: { instagram: { id, access_token: p.accessToken } } }),
  })).json();
  if (!r.sessionToken) throw new Parse.Error(r.code || Parse.Error.OTHER_CAUSE, r.error);
  return { sessionToken: r.sessionToken };
}, true);

// Follow and FollowTopic rows are saved and deleted by the client.
async function countFollows(ids) {
  for (const id of ids) {
    const u = user(id);
    u.set('followersCount', await Q('Follow').equalTo('t', u).count(M));
    u.set('followingCount', await Q('Follow').equalTo('f', u).count(M));
    u.set('topicsCount', await Q('FollowTopic').equalTo('f', u).count(M));
    await u.save(null, M);
  }
}

async function countTopicFollowers(topic) {
  topic.set('followersCount', await Q('FollowTopic').equalTo('t', topic).count(M));
  await topic.save(null, M);
}

// One row per follower and followed: following twice is refused.
for (const cls of ['Follow', 'FollowTopic']) {
  Parse.Cloud.beforeSave(cls, async (req) => {
    if (req.original) return;
    const same = Q(cls).equalTo('f', req.object.get('f')).equalTo('t', req.object.get('t'));
    // On a fresh PostgreSQL database the columns exist only after the first row: no column, no duplicate.
    if (await same.first(M).catch(() => null)) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'already following');
  });
}

Parse.Cloud.afterSave('Follow', async (req) => {
  if (req.object.existed()) return;
  await countFollows([req.object.get('f').id, req.object.get('t').id]);
  await notify(2, await Q(Parse.User).get(req.object.get('f').id, M), req.object.get('t'), null, 'started following you');
});
Parse.Cloud.afterDelete('Follow', (req) => countFollows([req.object.get('f').id, req.object.get('t').id]));
Parse.Cloud.afterSave('FollowTopic', async (req) => {
  await countFollows([req.object.get('f').id]);
  await countTopicFollowers(req.object.get('t'));
});
Parse.Cloud.afterDelete('FollowTopic', async (req) => {
  await countFollows([req.object.get('f').id]);
  await countTopicFollowers(req.object.get('t'));
});

// ---- topics, notifications, activity ---------------------------------------------------------

define('getFollowingTopics', async (p, u) => {
  const rows = await Q('FollowTopic').equalTo('f', user(p.userId)).include('t').descending('createdAt').limit(1000).find(M);
  return outTopics(rows.map((r) => r.get('t')).filter(Boolean), u);
});

define('searchTopics', async (p, u) => {
  const q = Q('Topic').descending('questionsCount').limit(30);
  if (p.query) q.matches('nl', like(p.query.toLowerCase()), 'i');
  return outTopics(await q.find(M), u);
});

define('getTopic', async (p, u) => {
  const topic = p.topicId ? await Q('Topic').get(p.topicId, M)
    : await Q('Topic').equalTo('nl', ('#' + String(p.name).replace(/^#/, '')).toLowerCase()).first(M);
  if (!topic) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'topic not found');
  return (await outTopics([topic], u))[0];
});

define('getNotifications', async (p, u) => {
  const rows = await page(Q('Notification').equalTo('to', u).include(['from', 'to', 'question', 'question.author', 'chat'])
    .descending('createdAt'), p).find(M);
  return rows.map(json);
});

// What others did on the caller's questions: their votes (each row reads "<from> answered on").
define('getActivity', async (p, u) => {
  const rows = await Q('Activity').equalTo('u', u).equalTo('t', 3).include(['q', 'q.author', 'f', 'u'])
    .descending('createdAt').limit(100).find(M);
  return rows.filter((a) => a.get('q') && a.get('q').createdAt).map(json);
});

// ---- link previews and image search ----------------------------------------------------------

define('getMetaDataForUrl', async (p) => {
  if (!/^https?:\/\//i.test(p.url || '')) throw new Parse.Error(Parse.Error.INVALID_VALUE, 'not a web address');
  const html = await (await fetch(p.url, { signal: AbortSignal.timeout(15000) })).text();
  const text = (s) => s && s.replace(/&amp;/g, '&').replace(/&quot;/g, '"').replace(/&#0?39;/g, "'")
    .replace(/&lt;/g, '<').replace(/&gt;/g, '>').trim();
  const meta = (key) => {
    for (const tag of html.match(/<meta[^>]*>/gi) || []) {
      const c = new RegExp(`(property|name)=["']${key}["']`, 'i').test(tag) && /content=["']([^"']*)/i.exec(tag);
      if (c) return text(c[1]);
    }
  };
  const title = meta('og:title') || text((/<title[^>]*>([^<]*)/i.exec(html) || [])[1]);
  const image = meta('og:image');
  const data = obj('MetaData', { url: p.url, title, desc: meta('og:description') || meta('description'),
    image: image && new URL(image, p.url).href });
  await data.save(null, M);
  return json(data);
});

define('searchImages', async (p) => {
  const q = Q('WebImage').limit(50);
  if (p.query) q.matches('query', like(p.query), 'i');
  return (await q.find(M)).map(json);
});

// ---- chat ------------------------------------------------------------------------------------

const chatUser = (u) => ({ objectId: u.id, username: u.get('username'), fullname: u.get('fullname'),
  imgName: u.get('profileImg') && u.get('profileImg').name() });

// A question as the chat's model.hum.Question reads it (the caller's vote is in question-votes/).
const chatQuestion = (q) => ({
  objectId: q.id, createdAtStr: q.createdAt.toISOString(), question: q.get('question'), type: q.get('type'),
  author: { objectId: q.get('author').id, username: q.get('author').get('username'), fullName: q.get('author').get('fullname'),
    imgName: chatUser(q.get('author')).imgName },
  options: (q.get('options') || []).map((o) => ({ ...o, voted: false })), total: q.get('total'),
  commentsCount: q.get('commentsCount'), sharesCount: q.get('sharesCount'), tags: q.get('tags'),
  mentions: q.get('mentions'), attachments: q.get('attachments'), locationName: q.get('locationName'),
});

const members = async (chat) => (await Q('ChatMember').equalTo('chat', chat).include('user').ascending('createdAt')
  .limit(1000).find(M)).map((m) => m.get('user')).filter(Boolean);

// Writes the chat's title, isGroup and topMembers to chats/ and to each member's user-chats/.
function writeChat(chat, users) {
  const changes = {};
  const data = { title: chat.get('title'), isGroup: !!chat.get('isGroup'), topMembers: users.slice(0, 4).map(chatUser) };
  for (const [k, v] of Object.entries(data)) {
    changes[`chats/${chat.id}/${k}`] = v;
    for (const x of users) changes[`user-chats/${x.id}/${chat.id}/${k}`] = v;
  }
  tree.update(changes);
}

// A message in messages/<chatId>: its lastMessage and timestamp go to the members' user-chats.
// Those not in the chat screen get a type-7 notification and push, and seen = true, which the chat
// list shows in bold (the room sets it true while open and false once left). from = {id, username}.
async function deliver(chatId, msg, from, lastMessage) {
  const chat = await Q('Chat').get(chatId, M);
  const users = await members(chat);
  const ts = msg.timestamp;
  const changes = { [`chats/${chatId}/lastMessage`]: lastMessage, [`chats/${chatId}/timestamp`]: ts };
  const away = users.filter((x) => x.id !== from.id && !tree.get(`online-status/messages-screen/${chatId}/${x.id}/online`));
  for (const x of users) {
    Object.assign(changes, { [`user-chats/${x.id}/${chatId}/lastMessage`]: lastMessage,
      [`user-chats/${x.id}/${chatId}/timestamp`]: ts, [`user-chats/${x.id}/${chatId}/seen`]: away.includes(x) });
  }
  tree.update(changes);
  const alert = msg.author ? `${from.username}: ${lastMessage}` : lastMessage;
  for (const x of away) {
    await obj('Notification', { type: 7, from: user(from.id), to: user(x.id), chat, message: alert }).save(null, M);
    await push(7, from, x, { alert, title: chat.get('title'), chatId });
  }
}

async function postMessage(chatId, msg, from, lastMessage) {
  msg = { chatId, timestamp: Date.now(), ...msg };
  tree.update({ [`messages/${chatId}/${tree.pushId()}`]: msg });
  await deliver(chatId, msg, from, lastMessage || msg.text);
}

const hint = (chat, u, text) => postMessage(chat.id, { mType: 3, text: `${u.get('username')} ${text}` }, who(u));

function postQuestion(chatId, q, u) {
  return postMessage(chatId, { mType: 2, author: chatUser(u), question: chatQuestion(q) }, who(u), 'shared a question');
}

// The client writes its text messages to messages/ and messages-queue/; the queue is consumed here.
tree.onWrite((paths) => {
  if (paths.some((p) => p[0] === 'messages-queue')) setImmediate(drainQueue);
});
async function drainQueue() {
  for (const [key, m] of Object.entries(tree.get('messages-queue') || {})) {
    tree.update({ [`messages-queue/${key}`]: null });
    try {
      await deliver(m.chatId, m, { id: m.author.objectId, username: m.author.username }, m.text);
    } catch (e) {
      console.error('messages-queue', key, e);
    }
  }
}

define('createNewChat', async (p, u) => {
  const ids = [u.id].concat((p.members || []).map((m) => m.objectId).filter((id) => id !== u.id));
  const users = await byIds(Q(Parse.User), ids);
  const chat = obj('Chat', { title: users.map((x) => x.get('username')).join(', '), author: user(u.id), isGroup: users.length > 2 });
  await chat.save(null, M);
  for (const x of users) await obj('ChatMember', { chat, user: x }).save(null, M);
  writeChat(chat, users);
  await hint(chat, u, 'created the chat');
  return json(chat);
});

define('addMembers', async (p, u) => {
  const chat = await Q('Chat').get(p.chatId, M);
  const old = await members(chat);
  const added = (await byIds(Q(Parse.User), p.newMembers || [])).filter((x) => !old.some((o) => o.id === x.id));
  for (const x of added) await obj('ChatMember', { chat, user: x }).save(null, M);
  chat.set('isGroup', old.length + added.length > 2);
  await chat.save(null, M);
  writeChat(chat, old.concat(added));
  await hint(chat, u, `added ${added.map((x) => x.get('username')).join(', ')}`);
  return json(chat);
});

define('leaveChat', async (p, u) => {
  const chat = await Q('Chat').get(p.chatId, M);
  await Parse.Object.destroyAll(await Q('ChatMember').equalTo('chat', chat).equalTo('user', u).find(M), M);
  tree.update({ [`user-chats/${u.id}/${chat.id}`]: null });
  writeChat(chat, await members(chat));
  await hint(chat, u, 'left the chat');
  return json(chat);
});

define('sendQuestion', async (p, u) => {
  const chat = await Q('Chat').get(p.chatKey, M);
  await postQuestion(chat.id, await Q('Question').include('author').get(p.questionId, M), u);
  return json(chat);
});

define('searchNewChatMembers', async (p, u) => {
  const inChat = (await members(Parse.Object.extend('Chat').createWithoutData(p.chatId))).map((x) => x.id);
  const users = await usersQuery(p.username).notContainedIn('objectId', inChat.concat(u.id)).ascending('username').limit(30).find(M);
  return outUsers(users, u);
});

// A rename saved by the client goes to the chat tree.
Parse.Cloud.afterSave('Chat', async (req) => {
  if (req.object.existed()) writeChat(req.object, await members(req.object));
});
