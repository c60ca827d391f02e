#!/usr/bin/env bash
# Stand-in for the app's backend: stops the Parse Server and its PostgreSQL cluster (data is kept).
# KEEP_PG=1 stops only the Parse Server.
set -uo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN_DIR="${RUN_DIR:-$HERE/.run}"
PG_BASE="${PG_BASE:-/var/lib/postgresql/parse-standin}"

pid="$(cat "$RUN_DIR/parse.pid" 2>/dev/null || true)"
if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then
  kill "$pid"
  for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
  echo "[stop] parse-server ($pid) stopped" >&2
fi
rm -f "$RUN_DIR/parse.pid"

if [ "${KEEP_PG:-0}" != 1 ] && [ -s "$PG_BASE/data/PG_VERSION" ]; then
  PGBIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n1)"
  (cd / && runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PG_BASE/data" -m fast -w stop >/dev/null 2>&1) \
    && echo "[stop] postgresql stopped" >&2
fi
exit 0
