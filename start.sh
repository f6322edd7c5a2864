#!/bin/sh
# Starts the game in MicroEmulator with its HTTP sent to the local score/treasure server stand-in
# (server.ScoreServer, stubs/server/ScoreServer.java). Builds nothing: run `mvn -q package -DskipTests` first.
# PORT (default 8099): the stand-in's port on 127.0.0.1; the emulator JVM uses it as its HTTP proxy
# (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$PORT), so the game's URLs stay as they are.
# The stand-in is stopped when the emulator exits; its log goes to target/scoreserver.log.
cd "$(dirname "$0")" || exit 1
PORT="${PORT:-8099}"
ME="${ME_JAR:-$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar}"
if [ -d target/classes ]; then
    GAME=target/classes
else
    GAME=$(ls target/*.jar 2>/dev/null | head -n 1)
fi
if [ -z "$GAME" ] || [ ! -f "$ME" ]; then
    echo "start.sh: need the built game (mvn -q package -DskipTests) and $ME" >&2
    exit 1
fi

java -cp "$GAME" server.ScoreServer "$PORT" > target/scoreserver.log 2>&1 &
SERVER=$!
trap 'kill "$SERVER" 2>/dev/null' EXIT INT TERM

# wait until the stand-in answers (at most about 5 s)
i=0
until grep -q "listening on" target/scoreserver.log 2>/dev/null; do
    if ! kill -0 "$SERVER" 2>/dev/null || [ $i -ge 50 ]; then
        echo "start.sh: the score server did not start, see target/scoreserver.log" >&2
        cat target/scoreserver.log >&2
        exit 1
    fi
    i=$((i + 1))
    sleep 0.1
done
echo "score/treasure stand-in on 127.0.0.1:$PORT (pid $SERVER, log target/scoreserver.log)"

# --appclasspath: the emulator's MIDlet class loader serves the game's classes and resources
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$ME" \
    org.microemu.app.Main --appclasspath "$PWD/$GAME" --resizableDevice 240 320 main.Main
