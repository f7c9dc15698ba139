#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied into target/aar
# (their classes into target/classes, or target/test-classes for test AARs), then runs Debian's aapt
# over src/main/res and each AAR's res/ to make R for the app, its own libraries and every AAR
# package, and the resource package target/resources.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/x
args=(-S src/main/res)
pkgs=(com.mivatro.uilib com.mivatro.chatlib com.mivatro.services com.jifeng.okhttp)
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml "${args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The pom's exclude of the first commit's stale com/mivatro/services/R.java would catch aapt's too
# (javac then took the stale one from the source path): aapt's moves where the pattern doesn't reach.
mkdir -p $t/generated-sources/r/aapt/com/mivatro
mv $t/generated-sources/r/com/mivatro/services $t/generated-sources/r/aapt/com/mivatro/
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
