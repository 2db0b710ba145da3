#!/usr/bin/env bash
# Build step (called by pom.xml): puts the classes of the unpacked AARs on the class paths and runs
# Debian's aapt once over the app's res/ and every AAR's res/, which writes the R classes and the
# resource package that Robolectric's binary resource mode reads (named in test_config.properties).
#   $1 = target folder, $2 = project folder, $3 = R packages of the app's own modules, colon-separated
set -euo pipefail
target=$1 base=$2 own=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=()
for kind in aars test-aars; do
  for aar in "$target/${kind%s}-files"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/$kind/$(basename "$aar" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  done
done
for dir in "$target"/aars/*/; do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  # androidx 1.0.0 holds the same resources as the support library 28.0.0 under the same names: one copy serves both R
  # classes. appcompat's is androidx's: its screen layouts name the widget classes, and the app's AppCompatActivity
  # screens (LockScreenActivity, WebActivity) are androidx's
  case $dir in */androidx.appcompat*) res+=(-S "$dir/res") ;; */androidx.*|*/com.android.support.appcompat-v7*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for dir in "$target"/test-aars/*/; do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes"
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
extra=$(printf '%s\n' "$own" "${pkgs[@]}" | tr ':' '\n' | sort -u | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.gallarix.feed
PROPS
