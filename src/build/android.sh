#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root. Unpacks the support library's AARs, whose
# classes Maven puts on no class path, makes R and the resource apk with Debian's aapt from the
# app's and the AARs' resources, and tells Robolectric where the manifest and that apk are.
set -euo pipefail
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk

# unpack AAR DIR CLASSES: unzips the AAR into DIR and its classes into CLASSES.
unpack() {
  rm -rf "$2" && mkdir -p "$2" "$3"
  (cd "$2" && jar xf "$1")
  for jar in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$3" && jar xf "$jar" && rm -rf META-INF); fi
  done
}

resources=() packages=()
for aar in "$target"/aars/main/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unpack "$aar" "$dir" "$target/classes"
  if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aars/test/*.aar; do
  unpack "$aar" "$target/aar/$(basename "$aar" .aar)" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resources[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garsavio.superhero
PROPERTIES
