#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every .aar library on the
# classpath, compiles the app's and the libraries' resources with aapt into one resource apk with
# an R class per package, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
framework_res=$1
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S src/main/res)
packages=()
compile_aars=$(tr ':' '\n' < "$target/aars.txt")
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    # Folders are named by group and artifact, since two libraries share the file name runtime-1.1.1.aar.
    dir=$(dirname "$(dirname "$aar")")
    dir="$target/aar/$(echo "${dir#*repository/}" | tr / .)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    classes="$target/classes"
    grep -qxF "$aar" <<< "$compile_aars" || classes="$target/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if grep -qxF "$aar" <<< "$compile_aars"; then
        [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -J "$target/generated-sources/r" -F "$target/resources.apk" --extra-packages "$extra" \
    "${res_dirs[@]}" -A src/main/assets

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalleno.amar_keyboard
PROPS
