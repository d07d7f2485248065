#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir,
# after dependency:build-classpath has written the resolved AAR files to target/aars.txt. It
#  0. copies src/main/java and stubs/ to target/src (what kotlinc and javac compile);
#  1. unpacks each AAR, and its classes.jar (+ libs/*.jar) into target/classes (so on every classpath);
#  2. runs aapt1 on app res + each AAR's res: R.java for the app, for every library package that
#     has res and for each R package the code names, and target/resources.ap_;
#  3. compiles the R classes into target/classes;
#  4. writes com/android/tools/test_config.properties (as AGP does) for Robolectric.
set -euo pipefail
T=target A=target/aar FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src && mkdir -p $T/src && cp -r src/main/java/. stubs/. $T/src/
chmod +x $T/protoc && $T/protoc --java_out=lite:$T/src -Isrc/main/proto src/main/proto/*.proto   # com.base.model.proto
# up to date? (nothing newer than the stamp of the last complete run)
[ -f $T/aar.stamp ] && [ -z "$(find pom.xml build.sh $T/aars.txt src/main/AndroidManifest.xml src/main/res \
  $(ls -d src/main/assets 2>/dev/null) -newer $T/aar.stamp | head -1)" ] && exit 0
rm -rf $T/aar.stamp $A $T/r && mkdir -p $A $T/r $T/classes $T/test-classes/com/android/tools
S=() P=
for f in $(tr ':' ' ' < $T/aars.txt); do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    # aapt2-only syntax that aapt1 rejects: <id name=".."/>, and format= on android: attrs in styleables
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    S+=(-S $d/res) P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  fi
done
# the R packages the code names besides the app's own
P+=:com.galvivo.bird:com.galvivo.chat:com.galvivo.base:com.galvivo.adv:com.galvivo.utils:app
[ -d src/main/assets ] && S+=(-A src/main/assets)   # Robolectric reads assets from the .ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW --extra-packages "$(echo "${P#:}" | tr ':' '\n' | sort -u | paste -sd:)" -J $T/r -F $T/resources.ap_
javac --release 17 -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
PROPS
touch $T/aar.stamp
