#!/usr/bin/env bash
# Build step run by Maven (phase initialize): puts the AARs' classes on the class path, makes R and the
# resource apk with Debian's aapt, and tells Robolectric where they are (there is no Android Gradle plugin).
#   $1 = project base dir
set -euo pipefail
base=$1
t=$base/target
rm -rf "$t/aar" "$t/res-libs"
mkdir -p "$t/aar" "$t/res-libs" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1 = folder of AARs, $2 = where their classes go
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    local d=$t/aar/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$2" 2>/dev/null || true
    done
  done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/all" "$t/test-classes"

# aapt (Android 10) reads neither <id name=".."/> nor android:lStar: rewrite each AAR's resources once.
res_args=(-S "$base/src/main/res")
packages=()
for f in "$t"/aars/main/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  cp -r "$d/res" "$t/res-libs/$(basename "$d")"
  find "$t/res-libs/$(basename "$d")" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"\s*/>##g' {} +
  res_args+=(-S "$t/res-libs/$(basename "$d")")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.pelletra.app
PROPS
