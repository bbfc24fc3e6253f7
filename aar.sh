#!/bin/sh
# Run by maven-antrun on the AARs: their classes go to target/classes; Debian's aapt makes R.
set -e
c=target/classes; rm -rf target/aar; mkdir -p $c target/r target/aar
n=0; res=; pkgs=
for a; do
  n=$((n+1)); d=target/aar/$n; unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $c
  [ -z "$(ls -A $d/res 2>/dev/null)" ] || { res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J target/r -F target/app.apk
javac -nowarn -d $c $(find target/r -name R.java)
