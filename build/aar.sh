#!/bin/bash
# Unpacks the .aar files that Maven copied to target/aars: their classes go to target/aar-classes,
# their resources are compiled with the app's by Debian's aapt into R classes and target/resources.ap_.
set -e
framework=$1
cd target
rm -rf aar aar-classes generated-sources/r
mkdir -p aar aar-classes generated-sources/r
res=() packages=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d aar-classes
    done
    if [ -d "$d/res" ]; then
        # aapt wants <item type="id" name="x"/> where aars write the short <id name="x"/>
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$d/res")
    fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I "$framework" -J generated-sources/r -F resources.ap_ --extra-packages "$extra"
