#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml), after the AARs were copied to target/aar.
# Unpacks each AAR, puts its classes in target/classes, then has aapt make R (for this app,
# com.obderel and each AAR's package, with the same ids) and the resources .ap_ that Robolectric reads.
set -euo pipefail
target=$1
res=() packages=com.obderel
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brilevel.wallpapers
EOF
