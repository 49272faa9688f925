#!/bin/bash
# Builds the resource table and the R classes (run by Maven in generate-sources).
# Each AAR in target/aar-files: classes onto target/classes, res compiled by aapt2, package collected.
# The app's res is linked over them; com/gallania/activity/R.java's ids are held with --stable-ids.
set -euo pipefail
framework="$1"
t=target
mkdir -p $t/aar $t/aar-res $t/classes $t/res $t/generated-sources/r
packages=com.sample.andremion.musicplayer
overlays=()
for aar in $t/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes -x 'META-INF/*'
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $t/aar-res/$name.zip ] || aapt2 compile --dir "$dir/res" -o $t/aar-res/$name.zip
    overlays+=(-R $t/aar-res/$name.zip)
    packages="$packages:$pkg"
  fi
done

# Stable ids: every resource that the love-baby code's R.java names keeps its id there.
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static final int / {
       name = $5; value = $7; sub(";", "", value)
       printf "com.telreno.snail:%s/%s = 0x%08x\n", type, name, value }' \
  src/main/java/com/gallania/activity/R.java > $t/stable-ids.txt

rm -f $t/res/app.zip
aapt2 compile --dir src/main/res -o $t/res/app.zip
rm -rf $t/generated-sources/r/*
aapt2 link -o $t/resources.ap_ -I "$framework" \
  --manifest src/main/AndroidManifest.xml -A src/main/assets --java $t/generated-sources/r \
  --extra-packages "$packages" --auto-add-overlay --stable-ids $t/stable-ids.txt \
  "${overlays[@]}" -R $t/res/app.zip
