#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs listed in target/aar/{main,test}.path into
# target/classes and target/test-classes, runs aapt over src/main/res and the AARs' res (R.java
# into target/generated-sources/aapt), and writes Robolectric's test_config.properties.
# usage: android-build.sh <project basedir> <project build directory>
set -euo pipefail
BASE=$(cd "$1" && pwd)
mkdir -p "$2"; OUT=$(cd "$2" && pwd)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.quavoza
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/aapt
APK=$OUT/robolectric/resources.ap_

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-build.sh: needs Debian's aapt and $FRAMEWORK_RES:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# 1. unpack the AARs and their classes
unpack_aars() { # <list file> <classes destination>; prints the unpacked AAR dirs in order
  local list=$1 dest=$2 n=0 aar dir jar
  [ -s "$list" ] || return 0
  mkdir -p "$dest"
  while IFS= read -r aar || [ -n "$aar" ]; do  # the list has no final newline
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir=$OUT/aar/$(basename "$list" .path)/$(printf '%03d' $n)-$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$dest" && jar xf "$jar"); fi
    done
    echo "$dir"
  done < <(tr ':' '\n' < "$list")
  rm -f "$dest/META-INF/MANIFEST.MF"
}
mapfile -t main_aars < <(unpack_aars "$OUT/aar/main.path" "$OUT/classes")
unpack_aars "$OUT/aar/test.path" "$OUT/test-classes" > /dev/null

# 2. resources
res_args=(-S "$BASE/src/main/res")
packages=()
for dir in "${main_aars[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$APK"
# The app commits its own src/main/java/com/quavoza/Manifest.java; aapt writes one too
# (only) when the manifest declares <permission>/<permission-group>: drop aapt's copy.
rm -f "$GEN/${APP_PACKAGE//.//}/Manifest.java"

# 3. tell Robolectric where the resources are (binary resources mode)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "android-build.sh: ${#main_aars[@]} AARs, $(find "$GEN" -name R.java | wc -l) R.java files, resources in $APK"
