#!/usr/bin/env bash
# Android build steps that Gradle used to do, for a plain Maven (packaging jar)
# build.  Runs in Maven's generate-sources phase (exec-maven-plugin), after the
# maven-dependency-plugin has copied every AAR to target/aars/<scope>/.
#
#  1. unpacks each AAR into target/aars/<scope>/<name>/
#  2. puts the AARs' classes.jar (and libs/*.jar) on the class path by
#     extracting them into target/classes (compile scope) or
#     target/test-classes (test scope: androidx.test:monitor, ...)
#  3. writes the "merged" manifest target/android/AndroidManifest.xml
#     (placeholders, uses-sdk and version filled in as build.gradle did)
#  4. runs Debian's aapt (v1) once over src/main/res + every AAR's res/ to
#       - generate R.java for the app package and for every library package
#         whose code reads its own R (android.support.v7.appcompat.R, ...)
#       - package the binary resource APK that Robolectric loads
#  5. writes BuildConfig.java for the app package (unless src has one)
#
#  (stubs/res, the resources of the stand-ins in stubs/, is a second app -S folder)
#
# Usage: android-prepare.sh <basedir> <build-directory>
# Settings (environment, set by the pom):
#   ANDROID_PACKAGE        R / BuildConfig package (the manifest's package)
#   ANDROID_APPLICATION_ID replaces ${applicationId} (default ANDROID_PACKAGE)
#   ANDROID_MIN_SDK, ANDROID_TARGET_SDK, ANDROID_VERSION_CODE, ANDROID_VERSION_NAME
#   ANDROID_DEBUG          BuildConfig.DEBUG (default true)
#   AAPT, ANDROID_FRAMEWORK_RES  tools (defaults: Debian's packages)
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
APP_PACKAGE=${ANDROID_PACKAGE:?ANDROID_PACKAGE}
APPLICATION_ID=${ANDROID_APPLICATION_ID:-$APP_PACKAGE}
MIN_SDK=${ANDROID_MIN_SDK:?ANDROID_MIN_SDK}
TARGET_SDK=${ANDROID_TARGET_SDK:?ANDROID_TARGET_SDK}
VERSION_CODE=${ANDROID_VERSION_CODE:-1}
VERSION_NAME=${ANDROID_VERSION_NAME:-1.0}
DEBUG=${ANDROID_DEBUG:-true}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/android
APK=$OUT/resources.ap_
MERGED_MANIFEST=$OUT/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$OUT"

# --- 1 + 2: unpack AARs, extract their classes ------------------------------
unpack_scope() {   # $1 = scope folder under target/aars, $2 = class output folder
  local scope_dir=$TARGET/aars/$1 classes_out=$2 aar dir jar
  [ -d "$scope_dir" ] || return 0
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # Classes only: every jar carries a META-INF/MANIFEST.MF (and some
      # carry *.version / *.kotlin_module files) that would pile up and clash.
      if unzip -Z1 "$jar" | grep -q '^META-INF/'; then
        # exit 11 = nothing left to extract (support-v4's classes.jar holds only META-INF)
        unzip -q -o "$jar" -x 'META-INF/*' -d "$classes_out" || [ $? -eq 11 ]
      else
        unzip -q -o "$jar" -d "$classes_out"
      fi
    done
  done
}
unpack_scope compile "$TARGET/classes"
unpack_scope runtime "$TARGET/classes"
unpack_scope test "$TARGET/test-classes"

# --- 3: the "merged" manifest -------------------------------------------------
# There is no manifest merger: library manifests add nothing Robolectric needs
# (declare the app's own components in src/main/AndroidManifest.xml).  What
# Gradle filled in and aapt v1 / Robolectric cannot do without:
#  - ${applicationId} placeholders: aapt v1 rejects '$' (e.g. in authorities)
#  - uses-sdk: without it Robolectric gave the app targetSdkVersion 24
#  - versionCode / versionName (PackageInfo, and aapt's badging)
sed -e "s/\${applicationId}/$APPLICATION_ID/g" -e "s/\${packageName}/$APPLICATION_ID/g" \
    "$MANIFEST" > "$MERGED_MANIFEST"
if ! grep -q '^[[:space:]]*<uses-sdk' "$MERGED_MANIFEST"; then
  uses_sdk="    <uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />"
  awk -v line="$uses_sdk" '!done && /^[[:space:]]*<application/ { print line; done = 1 } { print }' \
      "$MERGED_MANIFEST" > "$MERGED_MANIFEST.tmp"
  mv "$MERGED_MANIFEST.tmp" "$MERGED_MANIFEST"
fi
if ! grep -q 'android:versionCode=' "$MERGED_MANIFEST"; then
  sed -i "0,/package=\"[^\"]*\"/s//& android:versionCode=\"$VERSION_CODE\"/" "$MERGED_MANIFEST"
fi
if ! grep -q 'android:versionName=' "$MERGED_MANIFEST"; then
  sed -i "0,/package=\"[^\"]*\"/s//& android:versionName=\"$VERSION_NAME\"/" "$MERGED_MANIFEST"
fi

# --- 4: aapt ------------------------------------------------------------------
# Library res/ folders in overlay order: aapt v1 gives priority to the
# earliest -S ("the first match found (left to right) will take precedence"),
# so the app comes first and dependents before their dependencies.  An AAR's
# R.txt lists its own symbols plus all of its dependencies', so sorting by
# R.txt size (largest first) is a topological order.
res_args=(-S "$APP_RES")
[ -d "$BASEDIR/stubs/res" ] && res_args+=(-S "$BASEDIR/stubs/res")
while read -r _size dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done < <(
  for dir in "$TARGET"/aars/compile/*/ "$TARGET"/aars/runtime/*/; do
    [ -d "$dir" ] || continue
    dir=${dir%/}
    echo "$( [ -f "$dir/R.txt" ] && wc -l < "$dir/R.txt" || echo 0) $dir"
  done | sort -k1,1nr -k2
)

# Every library with resource symbols (non-empty R.txt) gets an R class in its
# own package: its classes.jar reads e.g. android.support.v7.appcompat.R$styleable
# at run time (AARs ship no R classes).  aapt gives each the app's full R, with
# the same ids.
extra_packages=()
for dir in "$TARGET"/aars/compile/*/ "$TARGET"/aars/runtime/*/; do
  [ -d "$dir" ] || continue
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
    extra_packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${extra_packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
for d in "$TARGET"/aars/compile/*/assets; do
  if [ -d "$d" ] && [ -n "$(ls -A "$d")" ]; then
    asset_args+=(-A "$d")
  fi
done

rm -rf "$GEN"
mkdir -p "$GEN"
cmd=("$AAPT" package -f -m
     --auto-add-overlay
     -M "$MERGED_MANIFEST"
     -I "$FRAMEWORK_RES"
     "${res_args[@]}"
     "${asset_args[@]}"
     -J "$GEN"
     --custom-package "$APP_PACKAGE"
     --extra-packages "$extra"
     --output-text-symbols "$OUT"
     -F "$APK")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"
echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"

# --- 5: BuildConfig -------------------------------------------------------------
pkg_dir=${APP_PACKAGE//.//}
if [ ! -f "$BASEDIR/src/main/java/$pkg_dir/BuildConfig.java" ]; then
  mkdir -p "$GEN/$pkg_dir"
  cat > "$GEN/$pkg_dir/BuildConfig.java" <<EOF
/** Generated by build/android-prepare.sh, as the Android Gradle plugin did. */
package $APP_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = $DEBUG;
  public static final String APPLICATION_ID = "$APPLICATION_ID";
  public static final String BUILD_TYPE = "$( [ "$DEBUG" = true ] && echo debug || echo release )";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
}
EOF
fi
