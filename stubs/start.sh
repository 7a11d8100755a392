#!/usr/bin/env bash
# Starts the example host (stubs/example) in the game dir run/, with the sample shop data of
# stubs/shops served on 127.0.0.1 and run/config/InGameShopDir/config.properties pointing at it.
# Commands are read from standard input.
set -e
cd "$(dirname "$0")/.."
PORT="${PORT:-8765}"
python3 -m http.server "$PORT" --bind 127.0.0.1 --directory stubs/shops >/dev/null 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
mkdir -p run/config/InGameShopDir
printf 'shops_url=http://127.0.0.1:%s/shops.csv\nversion_url=http://127.0.0.1:%s/shops_version.txt\n' "$PORT" "$PORT" \
    > run/config/InGameShopDir/config.properties
mvn -B -q -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" example.ExampleHost run
