#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources). Maven resolves AARs but puts none
# on a class path: this unzips each AAR's classes.jar (and libs/*.jar) into target/classes (the
# test-only ones into target/test-classes), then runs aapt once over the app's and the AARs'
# resources, which writes R.java for every package and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }

# unpack AAR CLASSES-DIR: prints the folder the AAR went to
unpack() {
    local aar=$1 classes=$2
    local group
    group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    local dir=$T/aar/$group-$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: a jar with nothing but META-INF (support-v4 is such an empty shell)
        [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$classes" || [ $? = 11 ]
    done
    echo "$dir"
}

# the package named by the AndroidManifest.xml in a folder
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

main_aars=$(aars $T/aar-main.txt)
res_args=(-S src/main/res)
packages=(com.easemob.easeui)
# the stand-ins' own resources (stubs/<library>/res)
for dir in stubs/*/res; do
    [ -d "$dir" ] && res_args+=(-S "$dir")
done
# the PullToRefresh apklib: sources to target/apklib/pulltorefresh/src, a source root of the build;
# its setRefreshing() is patched to call the refresh listener, as the app expects (README)
dir=$T/apklib/pulltorefresh
[ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$(cat $T/apklib.txt)" -d "$dir" \
    && patch -s -p1 -d "$dir" < tools/pulltorefresh-setrefreshing.patch; }
res_args+=(-S "$dir/res")
packages+=("$(manifest_package "$dir")")
for aar in $main_aars; do
    dir=$(unpack "$aar" $T/classes)
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(manifest_package "$dir")")
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in $(aars $T/aar-test.txt); do
    grep -qxF "$aar" <<< "$main_aars" && continue
    unpack "$aar" $T/test-classes > /dev/null
done

mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
