#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path, unpacks the
# pull-to-refresh apklib's sources, and runs Debian's aapt over the app's and the libraries' res to
# make R and target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
libs=$t/android-libs
rm -rf "$t/aar" "$t/generated-sources/r" "$t/generated-sources/pulltorefresh"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/generated-sources/r"

res_args=(-S src/main/res)
packages=()
add_library() { # $1: unpacked library folder
  [ -d "$1/res" ] && res_args+=(-S "$1/res")
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n 1)
  case " ${packages[*]} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
}

for aar in "$libs"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  case "$name" in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ "$out" = "$t/classes" ] && add_library "$dir"
done

ptr=$t/aar/pulltorefresh
unzip -qo "$libs"/com.github.chrisbanes.pulltorefresh.library-*.apklib -d "$ptr" \
  -x '*/extras/*' '*/PullToRefreshWebView*.java' 'META-INF/*'
mv "$ptr/src" "$t/generated-sources/pulltorefresh"
add_library "$ptr"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=koo.chatwhats.android
EOF
