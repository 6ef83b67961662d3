#!/bin/bash
# Dev-time check: regenerate R from the current res into a temp dir and run kotlinc over the whole tree.
# Needs one earlier `mvn -B process-sources` (target/aars, target/aar-classes, target/kc-classpath.txt).
set -u
BASE=$(cd "$(dirname "$0")/.." && pwd); T=$BASE/target; W=$(mktemp -d)
RES=(-S "$BASE/src/main/res"); PKGS=(com.athletichubio.athletichub)
for d in "$T"/aars/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && PKGS+=("$p")
done
RES+=(-S "$T/android/compat-res")
mkdir -p "$W/gen" "$W/rcls" "$W/out"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -J "$W/gen" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" || { echo "AAPT FAILED"; exit 1; }
find "$W/gen" -name R.java > "$W/rs.txt"; javac -nowarn --release 8 -d "$W/rcls" @"$W/rs.txt" 2>/dev/null
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -module-name zenbly \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore \
  -Xplugin="$T/kotlinc-plugins/kotlin-android-extensions.jar" -P "plugin:org.jetbrains.kotlin.android:package=com.evvaza.zenbly,plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res" \
  -cp "$W/rcls:$T/aar-classes:$(cat "$T/kc-classpath.txt")" -d "$W/out" "$BASE/src/main/java" "$BASE/stubs" 2>&1 | grep -v '^warning:' | sed "s#$BASE/##"
rm -rf "$W"
