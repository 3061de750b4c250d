#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven resolved (their classes go to target/classes, or to
# target/test-classes for test-only ones), then runs Debian's aapt2 (API 29): R.java for the app
# and every library with resources, and resources.ap_. aapt2, not aapt 1: aapt 1 puts `attr` at
# type 0x01, and the app's literal anim ids (0x7f01…) need `anim` there (res/values/public.xml).
set -euo pipefail
target=${1:-target}
android=$target/android
aars=$android/aar
flat=$android/flat
rm -rf "$aars" "$android/r" "$flat"
mkdir -p "$aars" "$android/r" "$flat" "$target/classes" "$target/test-classes"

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

# Overlays: libraries from the last resolved to the first, then the app, so that the app's
# resources, then the nearer libraries', win.
overlays=() packages=()
for dir in $runtime; do
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$flat/$(basename "$dir").zip"
        overlays=(-R "$flat/$(basename "$dir").zip" "${overlays[@]}")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt2 compile --dir src/main/res -o "$flat/app.zip"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${overlays[@]}" -R "$flat/app.zip" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --java "$android/r" \
    --extra-packages "$extra" -o "$android/resources.ap_"
