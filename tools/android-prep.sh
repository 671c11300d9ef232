#!/usr/bin/env bash
# Android step of the plain-Maven build. Run by exec-maven-plugin in generate-sources, from the
# project root. Needs Debian's packages aapt and android-framework-res, plus unzip and perl.
#
# In:  target/aar/main/*.aar   AARs of scope compile/runtime (maven-dependency-plugin copies them)
#      target/aar/test/*.aar   AARs of scope test (androidx.test:monitor, from Robolectric)
#      src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
#      ANDROID_ATTR_SHIM (optional): framework attrs newer than API 29 that AAR res use, e.g. "lStar",
#      with ANDROID_ALL_JAR: the android-all jar whose public ids they get
# Out: target/android/classes  the classes of every AAR (classes.jar + libs/*.jar), for Kotlin
#      target/classes          the same classes again, for javac and Surefire
#      target/generated-sources/r/**/R.java   R of the app and of every AAR whose R.txt is not empty
#      target/android/resources.ap_            the linked resources that Robolectric loads
set -euo pipefail

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
OUT=target/android
GEN=target/generated-sources/r

command -v aapt >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/aar" "$OUT/classes" "$GEN" target/classes

# 1. Explode each AAR; put its classes where Maven already has a class path entry.
explode() { # $1: folder of .aar files, $2: where the classes go
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$OUT/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
  return 0
}
explode target/aar/main "$OUT/classes"
RES_AARS=$(ls -d "$OUT"/aar/*/ 2>/dev/null || true)   # main AARs only: test AARs are exploded after this
explode target/aar/test "$OUT/classes"
# Kotlin reads them from $OUT/classes (see pom.xml); javac and Surefire from target/classes.
cp -r "$OUT/classes/." target/classes/

# 2. AAR resources are written for aapt2; make them readable by aapt (v1):
#    <id name="x"/>                  -> <item type="id" name="x"/>
#    <attr name="android:x" format=> -> no format (aapt: "already been defined")
#    "@id/x" forward references      -> "@+id/x" outside values/
args=()
pkgs=()
for d in $RES_AARS; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
       s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
       s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g'
    find "$d/res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
    args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  # An R class is needed for every AAR whose R.txt lists symbols: its classes read them at run time.
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d "$APP_ASSETS" ] && args=(-A "$APP_ASSETS" "${args[@]}")

# The base library's R (com.priroria.baselibs.R) shares the app's resources.
pkgs+=(com.priroria.baselibs)
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

# 2b. Framework attrs newer than the Debian framework-res (API 29) that AAR res name
#     (e.g. android:lStar, core >= 1.7): a tiny package "android" (-x: id 0x01) declares them
#     with the public ids of the android-all jar Robolectric runs.
shim=()
if [ -n "${ANDROID_ATTR_SHIM:-}" ]; then
  mkdir -p "$OUT/shim/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$OUT/shim/AndroidManifest.xml"
  ( cd "$OUT/shim" && unzip -q -o "$ANDROID_ALL_JAR" 'android/R$attr.class' )
  javap -constants -cp "$OUT/shim" 'android.R$attr' > "$OUT/shim/R-attr.txt"
  {
    echo '<resources>'
    for a in $ANDROID_ATTR_SHIM; do
      id=$(sed -n "s/.* int $a = \([0-9]*\);/\1/p" "$OUT/shim/R-attr.txt")
      [ -n "$id" ] || { echo "android-prep: android.R.attr.$a not in $ANDROID_ALL_JAR" >&2; exit 1; }
      printf '  <attr name="%s" format="float"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$a" "$id"
    done
    echo '</resources>'
  } > "$OUT/shim/res/values/attrs.xml"
  aapt package -f -x -M "$OUT/shim/AndroidManifest.xml" -S "$OUT/shim/res" -F "$OUT/shim/android-shim.apk" >/dev/null
  shim=(-I "$OUT/shim/android-shim.apk")
fi

# 3. Link: app res first (highest priority), then every AAR's res as overlay.
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -S "$APP_RES" "${args[@]}" \
  -I "$FRAMEWORK_RES" "${shim[@]}" \
  -J "$GEN" "${extra[@]}" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 || { grep -v 'ResourceType W' "$OUT/aapt.log" >&2; exit 1; }
grep -v 'ResourceType W' "$OUT/aapt.log" || true   # the shim makes aapt warn about entry counts: harmless

echo "android-prep: $(ls target/aar/main 2>/dev/null | wc -l) main AARs, $(ls target/aar/test 2>/dev/null | wc -l) test AARs, R for ${#pkgs[@]}+1 packages"
