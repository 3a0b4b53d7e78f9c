#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every host in stubs/hosts
# (target/stubs/server.jks, with target/stubs/trust.jks holding the certificate alone for
# -Djavax.net.ssl.trustStore) and target/stubs/hosts pointing those hosts at the stand-in's address.
# Usage: bash stubs/make-cert.sh [address]   (default 127.0.0.1)
set -e
cd "$(dirname "$0")/.."
ip="${1:-127.0.0.1}"
out=target/stubs
mkdir -p "$out"
hosts=$(grep -v '^#' stubs/hosts | awk '{print $2}' | sort -u)
grep -v '^#' stubs/hosts | awk -v ip="$ip" '{print ip, $2}' > "$out/hosts"
san=$(printf 'dns:%s,' $hosts localhost)
if [ ! -f "$out/server.jks" ] || [ stubs/hosts -nt "$out/server.jks" ]; then
  rm -f "$out/server.jks" "$out/trust.jks" "$out/server.cer"
  keytool -genkeypair -keystore "$out/server.jks" -storetype JKS -storepass changeit -keypass changeit \
    -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
    -ext "SAN=${san%,},ip:$ip" >/dev/null 2>&1
  keytool -exportcert -keystore "$out/server.jks" -storepass changeit -alias standin -file "$out/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$out/trust.jks" -storetype JKS -storepass changeit -alias standin -file "$out/server.cer" >/dev/null 2>&1
fi
