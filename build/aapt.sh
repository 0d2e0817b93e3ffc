#!/usr/bin/env bash
# Puts the unpacked AARs to work and packages the resources with Debian's aapt:
#  - each AAR's classes.jar goes into target/classes;
#  - the app's res (pinned ids in values/public.xml), every AAR's res and the assets become target/resources.apk,
#    with R generated for the app, for com.resources.app.android.tool.base and for every AAR's own package;
#  - Robolectric finds the APK through com/android/tools/test_config.properties on the test classpath.
set -euo pipefail
target=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=com.resources.app.android.tool.base
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; mkdir -p "$aar"; (cd "$aar" && jar xf "$file"); touch "$aar"; }
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" 2>/dev/null | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done

assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.apk
android_custom_package=com.calbevik.app.android.settingtool.appbase
PROPS
