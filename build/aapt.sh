#!/usr/bin/env bash
# Maven puts no .aar on a classpath: unpack each AAR that the build copied to target/aars, put its
# classes into target/classes, and have Debian's aapt write com.oh.search.R, an R for each library
# (from its res dir) and the resource apk that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
res=() packages=()
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
