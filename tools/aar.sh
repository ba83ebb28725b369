#!/bin/bash
# Unpack aars (classes into target/classes; androidx.test ones into target/test-classes), run aapt once
set -e
mkdir -p target/classes target/generated-sources/r
res=() pk=()
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$p" = android.support.transition ] || pk+=("$p")
done
for a in target/test-aar/*.aar; do unzip -p "$a" classes.jar > "${a%.aar}.jar"; unzip -qo "${a%.aar}.jar" -d target/test-classes; done
echo "aar packages: ${pk[*]}"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pk[*]}")"
