#!/bin/bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied
# the AARs to target/aar/<groupId>.<artifactId>.aar (compile scope) and target/test-aar/ (test scope).
#  1. unzips each AAR to a folder of its name, puts its classes.jar (and libs/*.jar) contents into target/classes (test AARs: target/test-classes)
#  2. runs Debian's aapt over src/main/res + every AAR's res/, writing R.java for the app and each
#     library package to target/generated-sources/r and the resource APK to target/resources.ap_
#  3. writes com/android/tools/test_config.properties so Robolectric uses that APK and the manifest
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
B=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

explode() { # explode <aar file> <classes dir>: unzip it to <aar file minus .aar>/, classes to <classes dir>
  local d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" "$2"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  rm -rf "$2/META-INF"   # only the AARs' manifests and *.version files
}

res=(-S src/main/res)
pkgs=()
for f in "$B"/aar/*.aar; do
  explode "$f" "$B/classes"
  d=${f%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
for f in "$B"/test-aar/*.aar; do explode "$f" "$B/test-classes"; done

rm -rf "$B/generated-sources/r"
mkdir -p "$B/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.lanretec.localconveyance
EOF
