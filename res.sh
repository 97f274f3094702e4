#!/bin/sh
set -e
mkdir -p target/aar target/r
for f; do
  d=target/aar/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d target/classes
done
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J target/r -M src/main/AndroidManifest.xml -S src/main/res \
  $(for r in target/aar/*/res; do echo -S $r; done) -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk \
  --extra-packages androidx.core:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.recyclerview
