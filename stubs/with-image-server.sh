#!/usr/bin/env bash
# Stand-in for the recipe-image server: a plain static file server (python3 -m http.server) on this
# machine serving stubs/images at the address of url_download_image (http://localhost:8089/), for as
# long as the given command runs.
set -u
here=$(cd "$(dirname "$0")" && pwd)
python3 -m http.server 8089 --bind 127.0.0.1 --directory "$here/images" >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    python3 -c 'import socket; socket.create_connection(("127.0.0.1", 8089), 1)' 2>/dev/null && break
    sleep 0.1
done
"$@"
