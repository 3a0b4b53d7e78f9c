#!/usr/bin/env bash
# Starts one of the two programs under Robolectric (the Android host) with the stand-in server:
#   bash stubs/start.sh demo     the SDK demo (launcher SplashActivity -> MyActivity)
#   bash stubs/start.sh unity    the Unity bridge (a stand-in Unity activity extending MmoActivity)
# Type commands (tap TEXT, type N TEXT, back, wait MS, screen, quit) or pipe them in.
# The stand-in server listens on 127.0.0.1:80/443 (root needed for those ports); STANDIN_IP=127.0.0.x picks another.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
program="${1:-demo}"
ip="${STANDIN_IP:-127.0.0.1}"
if ! mvn -q -B -Dstandin.ip="$ip" test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test > target/start-build.log 2>&1; then
  cat target/start-build.log; echo "the build failed"; exit 1
fi
export PATH="$PWD/stubs/bin:$PATH"
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -Dstandin.ip="$ip" -Dstandin.keystore=target/stubs/server.jks \
  -Djdk.net.hosts.file=target/stubs/hosts \
  -Djavax.net.ssl.trustStore=target/stubs/trust.jks -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.driver.Start "$program"
