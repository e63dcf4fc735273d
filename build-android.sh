#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources): unpacks the AAR
# libraries that maven-dependency-plugin copied to target/aars, puts their classes on the class
# path (androidx.test ones on the test class path) and lets Debian's aapt make R.java for the app
# and every library package, plus target/resources.ap_ for Robolectric.
set -euo pipefail
base=$1
target=$2
extracted=$target/aar-extracted
gen=$target/generated-sources/r
rm -rf "$extracted" "$gen"
mkdir -p "$extracted" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$extracted/$name
    unzip -q -o "$aar" -d "$dir"
    case $name in
        androidx.test*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
# The app keeps its own Manifest.java with the same permission constant.
rm -f "$gen/com/dalmebex/appietijdenv2/Manifest.java"
