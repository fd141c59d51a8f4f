#!/bin/bash
# Stand-in TLS fixtures for the claims server and the maps web service stand-in (stubs/server).
# One-off, with the JDK's keytool; the outputs are committed:
#  stubs/server/server.p12      - PKCS12 key store of the server: one RSA key + self-signed certificate
#                                 (100 years) whose SAN holds every host name the app calls;
#                                 password "changeit" (ClaimsServer.KEY_STORE_PASSWORD)
#  src/main/res/raw/keystore    - PKCS12 trust store holding only that certificate, with no integrity
#                                 MAC and an unencrypted certificate bag, so any password opens it
#                                 ("123456", "KEYSTORE_PASSWORD", "<keystore-password>", none); also the
#                                 JVM default trust store of the tests (javax.net.ssl.trustStore)
set -euo pipefail
cd "$(dirname "$0")/../.."
names=(conveyance.example backend.example conveyance-server.example server.example
       conveyance-portal.example lc-server.example service.example maps.googleapis.com)
san=$(printf 'dns:%s,' "${names[@]}"); san=${san%,}
server=stubs/server/server.p12
trust=src/main/res/raw/keystore
cer=$(mktemp)
trap 'rm -f "$cer"' EXIT
mkdir -p "$(dirname "$trust")"
rm -f "$server" "$trust"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=conveyance.example" -ext "SAN=$san" \
  -keystore "$server" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$server" -storepass changeit -rfc -file "$cer"
keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
  -importcert -noprompt -alias conveyance -file "$cer" \
  -keystore "$trust" -storetype PKCS12 -storepass changeit
{ echo "# Stand-in for DNS: maps every host name the app calls to the stub server on 127.0.0.1 (stubs/server)."
  echo "# Given to the test JVM with -Djdk.net.hosts.file; written by stubs/server/make-keystores.sh."
  printf '127.0.0.1 %s\n' "${names[@]}"; } > stubs/hosts
