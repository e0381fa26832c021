#!/bin/sh
# Unpacks the AARs, gathers their classes into target/aar-classes and makes R with Debian's aapt.
set -e
T=target
rm -rf $T/aar $T/aar-classes
mkdir -p $T/aar $T/aar-classes $T/generated-sources/r
RES=""; PKGS=""
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d "$T/aar/$n"
  [ -f "$T/aar/$n/classes.jar" ] && unzip -q -o "$T/aar/$n/classes.jar" -d $T/aar-classes
  for j in "$T/aar/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes; done
  if [ -d "$T/aar/$n/res" ]; then
    RES="$RES -S $T/aar/$n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$n/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" -M src/main/AndroidManifest.xml \
  -S src/main/res $RES $ASSETS -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
# The first commit keeps its own com.evrovex.diary.Manifest (the custom permission), so aapt's copy goes.
rm -f $T/generated-sources/r/com/evrovex/diary/Manifest.java
