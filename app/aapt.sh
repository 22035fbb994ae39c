#!/usr/bin/env bash
# Builds R.java (the app's and each library's) and the resource table with Debian's aapt, then writes
# the test config through which Robolectric finds the manifest and the resources.
# $1: src/main   $2: the unpacked AARs (libs/target/aar)   $3: this module's target directory
set -euo pipefail
main="$(cd "$1" && pwd)"; aars="$(cd "$2" && pwd)"; target="$3"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
libres=()
for res in "$aars"/*/res; do
    [ -d "$res" ] && libres+=(-S "$res")
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$main/AndroidManifest.xml" \
    -S "$main/res" "${libres[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(paste -sd: "$aars/packages.txt")" \
    -F "$target/rbdriver.ap_"
# The app's own Manifest class (its permission names) is already among the sources.
rm -f "$target/generated-sources/r/com/talvalin/rbdriver/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/rbdriver.ap_
android_custom_package=com.talvalin.rbdriver
PROPS
