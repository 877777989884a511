#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes on the class path (target/classes, target/test-classes), runs Debian's aapt over the
# app's and the AARs' resources (R.java for every package, target/resources.ap_) and writes the
# Robolectric config that points at them. Usage: android.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/../.."
FRAMEWORK=$1
T=$PWD/target
GEN=$T/generated-sources/aapt
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN" "$T/aar/unpacked"

unpack() { # <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    # aapt v1 does not read aapt2's <id name="x"/> form
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
      # framework-res.apk (API 29) has no android:lStar (API 31)
      { grep -rl 'android:lStar' "$dir/res" || true; } | xargs -r sed -i -E '/<attr name="android:lStar"\s*\/>/d; s#android:lStar="[^"]*"##g'
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  fi
  echo "$dir"
}

RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar/main/*.aar; do
  dir=$(unpack "$aar" "$T/classes")
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes" > /dev/null
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | grep -v '^com.soltano.yunjika$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"

mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.soltano.yunjika
EOF
