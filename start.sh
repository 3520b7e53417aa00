#!/usr/bin/env bash
# The start: builds what is missing, starts the stand-in servers on this machine's loopback, then
# runs the app under Robolectric (com.quavalin.cs.Start) reading the game's calls and the user's
# touches from standard input.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
java stubs/server/GameServer.java 18080 > target/game-server.log 2>&1 &
servers=$!
java stubs/server/AccountServer.java 18443 > target/account-server.log 2>&1 &
servers="$servers $!"
trap 'kill $servers 2>/dev/null' EXIT
sleep 3
java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
    -Djavax.net.ssl.trustStore=stubs/server/account-trust.p12 -Djavax.net.ssl.trustStorePassword=pridevio \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.quavalin.cs.Start
