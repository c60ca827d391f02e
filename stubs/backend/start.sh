#!/usr/bin/env bash
# Stand-in for the app's backend: starts PostgreSQL (own cluster on 127.0.0.1:5433) and the Parse
# Server with the app's cloud code and the chat tree on 127.0.0.1:1337. Idempotent: installs only
# what is missing and reuses what runs. FRESH_DB=1 (server stopped) starts from an empty database
# and chat tree. Run as root. Prints the Parse URL.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN_DIR="${RUN_DIR:-$HERE/.run}"
PG_BASE="${PG_BASE:-/var/lib/postgresql/parse-standin}"
PG_PORT="${PG_PORT:-5433}"
PG_DB="${PG_DB:-parse}"
PG_USER="${PG_USER:-parse}"
PG_PASSWORD="${PG_PASSWORD:-parse}"
PARSE_PORT="${PARSE_PORT:-1337}"
FRESH_DB="${FRESH_DB:-0}"
export DEBIAN_FRONTEND=noninteractive
log() { printf '[start +%ss] %s\n' "$SECONDS" "$*" >&2; }
[ "$(id -u)" = 0 ] || { log "run as root (apt-get, runuser)"; exit 1; }

if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
  log "installing postgresql"
  apt-get update -qq && apt-get install -y -qq --no-install-recommends postgresql >/dev/null
fi
PGBIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n1)"

as_pg() { (cd / && runuser -u postgres -- "$@"); }
PGDATA="$PG_BASE/data"
PGSOCK="$PG_BASE/run"
mkdir -p "$PG_BASE" "$PGSOCK"
chown postgres:postgres "$PG_BASE" "$PGSOCK"
if [ ! -s "$PGDATA/PG_VERSION" ]; then
  log "initdb $PGDATA"
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres -E UTF8 --locale=C.UTF-8 \
    --auth-local=peer --auth-host=scram-sha-256 >/dev/null
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  log "starting PostgreSQL on 127.0.0.1:$PG_PORT"
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PG_BASE/postgres.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -p $PG_PORT -k $PGSOCK" start >/dev/null
fi
psql_su() { as_pg "$PGBIN/psql" -h "$PGSOCK" -p "$PG_PORT" -U postgres -d postgres -v ON_ERROR_STOP=1 -qtAX "$@"; }
if [ "$(psql_su -c "SELECT 1 FROM pg_roles WHERE rolname='$PG_USER'")" != 1 ]; then
  psql_su -c "CREATE ROLE \"$PG_USER\" LOGIN PASSWORD '$PG_PASSWORD'"
fi
pid="$(cat "$RUN_DIR/parse.pid" 2>/dev/null || true)"
if [ "$FRESH_DB" = 1 ]; then
  if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then log "FRESH_DB=1 needs a stopped server: run stop.sh"; exit 1; fi
  log "dropping database $PG_DB and the chat tree"
  psql_su -c "DROP DATABASE IF EXISTS \"$PG_DB\" WITH (FORCE)"
  rm -rf "$RUN_DIR/chat-tree.json" "$RUN_DIR/files"
fi
if [ "$(psql_su -c "SELECT 1 FROM pg_database WHERE datname='$PG_DB'")" != 1 ]; then
  psql_su -c "CREATE DATABASE \"$PG_DB\" OWNER \"$PG_USER\""
fi

if [ ! -d "$HERE/node_modules" ]; then
  log "npm ci"
  (cd "$HERE" && npm ci --no-audit --no-fund --loglevel=error)
fi

mkdir -p "$RUN_DIR"
URL="http://127.0.0.1:$PARSE_PORT/parse"
if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then
  log "parse-server already running (pid $pid)"
else
  log "starting parse-server"
  export PARSE_PORT PARSE_DATA_DIR="$RUN_DIR" PARSE_SERVER_LOGS_FOLDER="$RUN_DIR/logs"
  export PARSE_DATABASE_URI="postgres://$PG_USER:$PG_PASSWORD@127.0.0.1:$PG_PORT/$PG_DB"
  cd "$HERE"
  setsid nohup node index.js >"$RUN_DIR/parse.log" 2>&1 </dev/null &
  pid=$!
  echo "$pid" >"$RUN_DIR/parse.pid"
fi

for _ in $(seq 1 120); do
  if ! kill -0 "$pid" 2>/dev/null; then   # first: another server may hold the port
    log "parse-server exited; last log lines:"; tail -n 40 "$RUN_DIR/parse.log" >&2; exit 1
  fi
  if node -e "fetch('$URL/health').then(r=>r.json()).then(j=>process.exit(j.status==='ok'?0:1)).catch(()=>process.exit(1))"; then
    sleep 0.3
    if kill -0 "$pid" 2>/dev/null; then echo "$URL"; exit 0; fi
  fi
  sleep 0.5
done
log "parse-server did not answer in 60 s; last log lines:"; tail -n 40 "$RUN_DIR/parse.log" >&2
exit 1
