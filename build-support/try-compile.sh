#!/usr/bin/env bash
# For working in parallel: copies the tree to /tmp/tc-NAME and compiles it there (log: /tmp/tc-NAME.log).
name=${1:-me}; src=$(cd "$(dirname "$0")/.." && pwd); dst=/tmp/tc-$name
mkdir -p "$dst"
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
cd "$dst" && mvn -o -q -B ${2:-test-compile} > /tmp/tc-$name.log 2>&1
rc=$?; grep -E '^(e:|\[ERROR\]|ERROR:)|error:' /tmp/tc-$name.log | head -${LINES_MAX:-200}; echo "rc=$rc (full log /tmp/tc-$name.log)"
