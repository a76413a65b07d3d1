#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies' classes onto the
# class path, then makes wiz.mydeco.R and the resource package with Debian's aapt, and tells
# Robolectric where they are. The app runs here as the test package wiz.mydeco.test.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
res_args=() packages=()
for f in "$T"/aars/*.aar; do
  name=$(basename "$f" .aar)
  dir="$T/aar/$name"
  unzip -qo "$f" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  # These support-library resources clash with their androidx twins in aapt; the names are the same.
  case "$name" in appcompat-v7-*|support-compat-*|coordinatorlayout-28*|recyclerview-v7-*) skip_res=1;; *) skip_res=0;; esac
  [ "$skip_res" = 0 ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  --rename-manifest-package wiz.mydeco.test \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=wiz.mydeco
PROPS
