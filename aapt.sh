#!/bin/bash
set -e
rm -rf target/aarx; mkdir -p target/aarx target/classes target/generated-sources/r target/test-classes/com/android/tools
res=''; pkgs=''
for a in target/aar/*.aar; do
  d=$PWD/target/aarx/$(basename $a .aar); mkdir -p $d; (cd $d; jar xf $OLDPWD/$a)
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    # aapt 1 rejects aapt2's <id name=...> shorthand
    sed -i 's/<id name=/<item type="id" name=/g' $d/res/values*/*.xml 2>/dev/null || true
    res="$res -S $d/res"; pkgs="$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || (cd target/classes; jar xf $j); done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res --extra-packages ${pkgs#:} -J target/generated-sources/r -F target/resources.ap_
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
