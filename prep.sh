#!/bin/bash
# generate-sources step: unpacks the AAR dependencies into target/classes, makes R with Debian's
# aapt from src/main/res, stubs/res and each AAR's res, and points Robolectric at the result.
set -e
T=target
rm -rf $T/aar $T/aarfiles; mkdir -p $T/aar $T/classes $T/generated-sources/r
mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true -DoutputDirectory=$T/aarfiles >/dev/null
RES=(); PKGS=(com.android.app.lib)
for a in $T/aarfiles/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*' >/dev/null 2>&1 || true
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then RES+=(-S $d/res); fi
  PKGS+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.brinerex.hedaplatform
P
