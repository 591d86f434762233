#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AARs to target/aar/main (compile+runtime scope) and target/aar/all (all scopes).
#  1. unpacks every AAR; its classes.jar (+ libs/*.jar) go into target/classes
#     (test-only AARs such as androidx.test:monitor go into target/test-classes)
#  2. rewrites the few aapt2-only constructs in the AAR res/ folders that aapt v1 rejects
#  3. runs Debian's aapt: R.java for the app package and for every library package that has
#     resources (target/generated-sources/r) plus the binary resources apk target/resources.ap_
#  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
# usage: build-android.sh BASEDIR BUILD_DIR APP_PACKAGE JAVA_HOME [EXTRA_PACKAGES]
#   EXTRA_PACKAGES: more packages (colon-separated) that get an R class of the app's own resources
# optional env: ANDROID_FRAMEWORK_RES  apk given to aapt -I (default: Debian's API-29 framework-res)
#               ANDROID_FRAMEWORK_JAR  an org.robolectric:android-all jar of API <= 34 to build that apk from
#               AAR_NO_RES             glob of AAR file names whose res/ is left out (e.g. 'support-*')
set -euo pipefail
base=$1; out=$2; pkg=$3; jar="$4/bin/jar"
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if [ -n "${ANDROID_FRAMEWORK_JAR:-}" ]; then   # aapt v1 reads API 31-34 tables, not API 35's
  rm -rf "$out/fw/x"; mkdir -p "$out/fw/x"
  (cd "$out/fw/x" && "$jar" xf "$ANDROID_FRAMEWORK_JAR" AndroidManifest.xml resources.arsc)
  "$jar" --create --no-manifest --no-compress --file "$out/fw/framework-res.apk" -C "$out/fw/x" .
  fw=$out/fw/framework-res.apk
fi
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "build-android.sh: needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip is ~4x faster than one JVM per "jar xf"; either works
unz() { if command -v unzip >/dev/null; then unzip -qo "$1"; else "$jar" xf "$1"; fi; }

x=$out/aar/x; gen=$out/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$out/classes" "$out/test-classes" "$out/tmp"   # tmp = surefire's java.io.tmpdir

res_args=(-S "$base/src/main/res"); packages=(${5:+${5//:/ }})
for aar in "$out"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); d=$x/$name
  mkdir -p "$d"; (cd "$d" && unz "$aar")
  if [ -f "$out/aar/main/$name.aar" ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$dest" && unz "$j"); fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"

  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue   # no resources: no R class needed
  if [ -n "${AAR_NO_RES:-}" ]; then case $name in $AAR_NO_RES) continue;; esac; fi
  # aapt v1: no <id name=".."/> short form; no format= on android: attrs inside declare-styleable;
  # no "30%" dimens (material >= 1.6)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # aapt v1 does not resolve forward @id/ references inside layouts
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # aapt2 <macro> (material >= 1.6): inline every @macro/NAME, then drop the definitions
  if grep -rqs '<macro ' "$d/res"; then
    grep -rhos '<macro name="[^"]*">[^<]*</macro>' "$d/res" \
      | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([^a-z0-9_])|\2\\1|g#' > "$d/macros.sed"
    find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro /d' {} +
  fi
  res_args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# -S order: app first (wins), then libraries in file-name order
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$fw" --custom-package "$pkg" --extra-packages "$extra" \
  -J "$gen" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
EOF
echo "build-android.sh: $(ls "$out"/aar/all/*.aar | wc -l) AARs, R classes for $pkg + ${#packages[@]} libraries, $out/resources.ap_"
