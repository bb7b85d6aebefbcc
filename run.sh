#!/usr/bin/env bash
# Builds the mod with the stand-in game and starts it: ./run.sh [--gameDir DIR] [--world FILE]
set -euo pipefail
cd "$(dirname "$0")"
jdk=$(ls -d /usr/lib/jvm/temurin-25-* 2>/dev/null | head -n 1 || true)
if [ -n "$jdk" ]; then
    export JAVA_HOME="$jdk"
    export PATH="$JAVA_HOME/bin:$PATH"
fi
mvn -q -B -DskipTests package
exec java -Xshare:off --enable-native-access=ALL-UNNAMED --sun-misc-unsafe-memory-access=allow \
    -Djava.system.class.loader=standin.loader.MixinClassLoader \
    -cp "target/classes:target/lib/*" net.minecraft.client.main.Main "$@"
