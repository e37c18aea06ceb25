#!/bin/sh
# Packs src/main/res and stubs/blurview/res into target/app.ap_, keeping the ids of both R.java files,
# and takes classes.jar out of androidx.test:monitor's AAR (from the local Maven repository given as $1).
set -e
mkdir -p target/monitor
awk '/ class /{type=$5} /static int [A-Za-z_]+ = /{sub(";", "", $6); printf "com.valvaro.app:%s/%s = 0x%x\n", type, $4, $6}' \
  src/main/java/com/valvaro/app/R.java src/main/java/com/eightbitlab/blurview/R.java > target/stable-ids.txt
aapt2 compile --dir src/main/res -o target/app-res.zip
aapt2 compile --dir stubs/blurview/res -o target/blurview-res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --stable-ids target/stable-ids.txt -o target/app.ap_ target/app-res.zip target/blurview-res.zip
cd target/monitor && jar xf "$(ls "$1"/androidx/test/monitor/*/monitor-*.aar | tail -1)" classes.jar
