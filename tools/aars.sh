#!/usr/bin/env bash
# Makes R (the app's, com.belnelin.common's and each AAR's, one set of ids) and the resource package
# that Robolectric reads, with Debian's aapt, from src/main/res and the res of the AARs that the pom
# copied into target/aar-files, each unpacked into target/aars; puts the AARs' classes into target/classes, which every class path of
# the build starts with (Maven resolves dependencies before the build unpacks anything, so the
# classes jars can't be dependencies). Usage: tools/aars.sh <target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$base/src/main/res")
packages=com.belnelin.common
mkdir -p "$target/classes" "$target/aars"
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$target/aars/$name" ] || unzip -qo "$file" -d "$target/aars/$name"
done
for aar in "$target"/aars/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" -F "$target/jiayouzhan.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/jiayouzhan.ap_
android_custom_package=com.example.jiayouzhan
PROPS
