#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven resolved (their classes go to target/classes, or to
# target/test-classes for test-only ones), patches their resources for Debian's aapt (API 29),
# then runs aapt: R.java for the app and every library with resources, and resources.ap_.
set -euo pipefail
target=${1:-target}
android=$target/android
aars=$android/aar
rm -rf "$aars" "$android/r"
mkdir -p "$aars" "$android/r" "$target/classes" "$target/test-classes"

unpack() { # $1 classpath file, $2 class directory; prints each new AAR directory
    tr ':' '\n' < "$1" | grep '\.aar$' | while read -r aar; do
        dir=$aars/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
        done
        echo "$dir"
    done
}

runtime=$(unpack "$android/runtime-classpath.txt" "$target/classes")
unpack "$android/test-classpath.txt" "$target/test-classes" > /dev/null

res_args=() packages=()
for dir in $runtime; do
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects three forms that aapt2 accepts
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$android/r" \
    --extra-packages "$extra" -F "$android/resources.ap_"
