#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that Maven copied to target/aar (the
# app's) and target/aar-test (the tests'), puts their classes.jar on the class path (into
# target/classes or target/test-classes), builds R and the resource package with Debian's aapt from
# the app's res and every AAR's res, and tells Robolectric where that package and the manifest are.
set -e
cd "$(dirname "$0")/.."
t=target
res=(); pk=()
mkdir -p $t/aar-x
for f in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for f in $t/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$f")" ] && continue
  d=$t/aar-x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/test-classes -x 'META-INF/*'
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.simple.cashflowassistant
END
