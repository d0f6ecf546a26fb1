#!/usr/bin/env bash
# Builds everything and runs all the tests, with the Kafka and MongoDB stand-ins running beside them.
set -eu
cd "$(dirname "$0")"
mvn -B -q -pl stubs/servers package
java -Xmx256m -jar stubs/servers/target/servers.jar > stubs/servers/target/servers.log 2>&1 &
servers=$!
trap 'kill $servers' EXIT
for port in 9092 27017; do
    timeout 120 bash -c "until (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; do sleep 1; done"
done
mvn -B verify -pl '!stubs/servers'
