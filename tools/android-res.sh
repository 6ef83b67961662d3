#!/bin/bash
# Android resource step for a Maven build without the Android SDK (Debian's aapt 1).
# usage: android-res.sh <basedir> <build dir> <app package> <framework-res.apk> [extra R packages, colon-separated]
#
#  target/aar-files/*.aar   (copied there by maven-dependency-plugin:copy-dependencies)
#   -> target/aars/<groupId>.<artifactId>/{classes.jar,res,assets,AndroidManifest.xml,R.txt}
#   -> target/aar-classes/   every classes.jar + libs/*.jar unpacked, plus all compiled R classes
#                            (kept OUT of target/classes: kotlinc must not see library classes in its -d dir)
#   -> target/generated-sources/r/**/R.java   app R + one R per AAR package (--extra-packages)
#   -> target/android/resources.ap_            binary resources apk read by Robolectric
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; FW=$4; APP_EXTRA=${5:-}
TOOLS=$(cd "$(dirname "$0")" && pwd)
AARS=$OUT/aars; GEN=$OUT/generated-sources/r; CLS=$OUT/aar-classes; AND=$OUT/android
mkdir -p "$AARS" "$GEN" "$CLS" "$AND"

# up to date? (same set of AARs, no app res/manifest/assets/tool file newer than the last run)
stamp=$AND/.stamp
aar_set=$(cd "$OUT/aar-files" 2>/dev/null && ls -l --time-style=+%s . | md5sum | cut -c1-32)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$aar_set" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
      "$TOOLS" $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets" ) -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "[android-res] up to date"; exit 0
fi
rm -f "$stamp"

# public android attrs of the framework we compile against (API 29 for Debian's framework-res.apk)
KNOWN=$AND/framework-attrs.txt
[ -s "$KNOWN" ] || aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' | sort -u > "$KNOWN"
COMPAT_LIST=$AND/renamed-android-attrs.txt; : > "$COMPAT_LIST"

# 1. unzip the AARs and make their resources digestible for aapt 1
rm -rf "$AARS" "$CLS"; mkdir -p "$AARS" "$CLS"
shopt -s nullglob
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$AARS/$n; mkdir -p "$d"
  # pre-AndroidX library (refers to android.support.*): jetify it like Gradle's enableJetifier
  # (androidx.* and Material mention "android/support/" in string constants: leave them alone)
  if [[ $n != androidx.* && $n != com.google.android.material.* ]] \
     && unzip -p "$f" classes.jar 2>/dev/null > "$AND/probe.jar" && [ -s "$AND/probe.jar" ] \
     && [ "$(unzip -p "$AND/probe.jar" 2>/dev/null | grep -ac 'android/support/')" != 0 ]; then
    if [ ! -s "$AND/jetifier-cp.txt" ]; then
      mvn -q -B -f "$TOOLS/jetifier/pom.xml" dependency:build-classpath -Dmdep.outputFile="$AND/jetifier-cp.txt" >&2
    fi
    echo "[android-res] jetifying $n"
    java -cp "$(cat "$AND/jetifier-cp.txt")" "$TOOLS/jetifier/Jetify.java" "$f" "$AND/$n.jetified.aar" 2>&1 | grep -v '^Note:' || true
    f=$AND/$n.jetified.aar
  fi
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$CLS" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; }
  for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$CLS" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
  [ -d "$d/res" ] && perl "$TOOLS/aapt1-compat.pl" "$KNOWN" "$COMPAT_LIST" "$d/res"
done

# 2. android attrs renamed by aapt1-compat.pl (android:lStar -> android_lStar) need a definition
COMPAT_RES=$AND/compat-res; rm -rf "$COMPAT_RES"; mkdir -p "$COMPAT_RES/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sort -u "$COMPAT_LIST" | while read -r a; do
    [ -n "$a" ] && echo "  <attr name=\"android_$a\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
  done; echo '</resources>'; } > "$COMPAT_RES/values/aapt1_compat_attrs.xml"

# 3. resource dirs (app first = highest priority), packages that need an R class, merged assets
RES=(-S "$BASE/src/main/res"); PKGS=()
ASSETS=$AND/assets; rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for d in "$AARS"/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ] && [ -s "$d/R.txt" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
done
RES+=(-S "$COMPAT_RES")
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
EXTRA=$(IFS=:; echo "${PKGS[*]:-}${APP_EXTRA:+:$APP_EXTRA}")

# 4. aapt: R.java for every package + resources apk
rm -rf "$GEN"; mkdir -p "$GEN"
echo "[android-res] aapt: $(( ${#RES[@]} / 2 )) resource dirs, ${#PKGS[@]} extra R packages"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES[@]}" -A "$ASSETS" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$AND/resources.ap_"

# 5. compile all R classes once (plain javac, they only need java.lang)
find "$GEN" -name R.java > "$AND/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$CLS" @"$AND/r-sources.txt" 2>&1 | grep -v '^warning: \[options\]' || true
[ -f "$CLS/${PKG//.//}/R.class" ] || { echo "[android-res] R class for $PKG was not compiled" >&2; exit 1; }
echo "$aar_set" > "$stamp"
echo "[android-res] done: $AND/resources.ap_"
