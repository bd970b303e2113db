#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#
#   tools/android-prep.sh <basedir> <build-dir>
#
# Inputs (written earlier in the same build by maven-dependency-plugin:build-classpath, in
# Maven's resolution order: depth-first, each library before its own dependencies unless it
# was already listed; this order becomes aapt's -S order, where the first definition wins):
#   <build-dir>/aar/main.path  every compile/runtime-scope AAR (support libs, Glide, ...)
#   <build-dir>/aar/test.path  every AAR incl. test scope (adds androidx.test:monitor, ...)
# Outputs:
#   <build-dir>/aar/exploded/NN-name/    each main AAR unzipped (res/, R.txt, classes.jar, ...)
#   <build-dir>/classes/                 classes.jar + libs/*.jar of each main AAR, unpacked,
#                                        so javac, surefire and the jar see them
#   <build-dir>/aar/test-classes/        classes of the test-only AARs (surefire
#                                        additionalClasspathElements)
#   <build-dir>/generated-sources/aapt/  R.java for the app package and for every library
#                                        package (android.support.v7.appcompat, ...)
#   <build-dir>/app-resources.apk        compiled resources + binary manifest, for Robolectric
#                                        (android_resource_apk in test_config.properties)
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
TARGET=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
CLASSES=$TARGET/classes
TEST_CLASSES=$AAR/test-classes
APK=$TARGET/app-resources.apk

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

unzip_to() { # unzip_to ARCHIVE DIR   (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

read_path() { tr ':' '\n' < "$1" | sed '/^$/d'; }

# 1+2. explode the main AARs and unpack their classes into target/classes
rm -rf "$AAR/exploded" "$TEST_CLASSES" "$GEN"
mkdir -p "$AAR/exploded" "$TEST_CLASSES" "$GEN" "$CLASSES"
i=0
declare -A IS_MAIN=()
mapfile -t MAIN_AARS < <(read_path "$AAR/main.path")
for f in "${MAIN_AARS[@]}"; do
  IS_MAIN[$f]=1
  d=$AAR/exploded/$(printf '%02d' $i)-$(basename "$f" .aar); i=$((i + 1))
  unzip_to "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip_to "$j" "$CLASSES"; fi
  done
done

# test-only AARs (androidx.test:monitor, espresso-idling-resource, brought by Robolectric)
while read -r f; do
  if [ -n "${IS_MAIN[$f]:-}" ]; then continue; fi
  t=$(mktemp -d)
  unzip_to "$f" "$t"
  for j in "$t"/classes.jar "$t"/libs/*.jar; do
    if [ -f "$j" ]; then unzip_to "$j" "$TEST_CLASSES"; fi
  done
  rm -rf "$t"
done < <(read_path "$AAR/test.path")

rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

# 3. one aapt run: R.java (app + library packages, same ids) and the resources apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=(-S "$APP_RES")          # first -S wins: app overrides libraries
PKGS=()
for d in "$AAR"/exploded/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

rm -f "$APK"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APK"

echo "android-prep: ${#MAIN_AARS[@]} AARs; R for $APP_PKG + $(tr ':' '\n' <<< "$EXTRA" | wc -l) library packages; $APK"

# the app keeps its own Manifest.permission class in the first commit's sources
rm -f "$GEN/$(tr . / <<< "$APP_PKG")/Manifest.java"
