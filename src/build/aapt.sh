#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, in the project's base directory, with the build directory as $1.
# Input: <build>/aar-files/{main,test}/*.aar, copied there by maven-dependency-plugin:copy-dependencies at initialize.
#  1. unzips every AAR into <build>/aars/<groupId>.<artifactId>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into <build>/classes (main) or <build>/test-classes (test):
#     Maven puts no AAR on a class path
#  3. runs Debian's aapt over the app's res + every AAR's res -> <build>/generated-sources/r/**/R.java
#     (the app's R, the framework's two R packages and one R per library with resources) and <build>/resources.ap_
#  4. writes <build>/test-classes/com/android/tools/test_config.properties for Robolectric
# The old support-library AARs (com.android.support, android.arch) give classes only: jiaozivideoplayer and
# bga-refreshlayout test instances against them, nothing of ours inflates them.
set -euo pipefail
T=${1:-target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res_args=(-S src/main/res)   # first -S wins: the app overrides its libraries
pkgs=(com.elvatra.mvpframework com.renvaren.support)   # the framework reads its resources through these
for aar in "$T"/aar-files/main/*.aar "$T"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  case "$aar" in */test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  name=$(basename "$aar" .aar)
  dir="$T/aars/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
  for lib in "$dir"/libs/*.jar; do if [ -f "$lib" ]; then unzip -q -o "$lib" -d "$out"; fi; done
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt1 knows no <id name=".."/> tag in values (androidx.savedstate 1.1): write it as an <item type="id">
    { grep -rl "<id name=" "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # the library's code reads <its package>.R at run time
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
# the app writes its own Manifest class (the JPush permission's name); aapt's would clash with it
rm -f "$T/generated-sources/r/${pkg//.//}/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$pkg
PROPS
