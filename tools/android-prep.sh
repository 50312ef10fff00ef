#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies has copied every (transitive)
# <type>aar</type> dependency into target/aars/main/*.aar (compile scope) and
# target/aars/test/*.aar (test-only).
#  1. puts each AAR's classes.jar (+ libs/*.jar) on the classpath by extracting
#     it into target/classes (test-only AARs: target/test-classes), which
#     kotlinc, javac and surefire already have on their classpaths;
#  2. runs aapt (v1, Debian) -> R.java for the app + every AAR package that has
#     resources (--extra-packages), and the resource APK target/app.ap_ that
#     Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?build dir}
APP_PACKAGE=${3:?app package}
AARS="$TARGET/aars"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }
shopt -s nullglob
rm -rf "$TARGET/staged-src"   # refilled by maven-resources-plugin right after this script

# --- 1. explode AARs; classes go straight into the output directories ------
explode() {   # $1 = dir with *.aar, $2 = classes destination
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  # a module-info.class here would turn the app into a JPMS module for javac
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
}
mkdir -p "$AARS/main" "$AARS/test"
explode "$AARS/main" "$TARGET/classes"
explode "$AARS/test" "$TARGET/test-classes"

# --- 2. resources: aapt ------------------------------------------------------
res_args=( -S "$BASEDIR/src/main/res" )      # first -S wins on conflicts
pkgs=()
for d in "$AARS"/main/*/; do
  [ -d "${d}res" ] || continue
  res_args+=( -S "${d}res" )
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && pkgs+=( "$p" )
done
gen="$TARGET/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=( -A "$BASEDIR/src/main/assets" )
pkgs+=( "$APP_PACKAGE.transcoder" )   # the on-demand module's R
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$TARGET/app.ap_"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R.java for $APP_PACKAGE + ${#pkgs[@]} library packages; $TARGET/app.ap_"
