#!/usr/bin/env bash
# Compiles the app's resources with those of every AAR in tools/aars.txt (Debian's aapt, against
# Debian's framework-res.apk): writes R for com.example.tjhd, com.fenlenor.shop and each library
# package, com.fenlenor.shop.R2 (ButterKnife's constant copy of R), the resources apk, and the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=${1:?the local Maven repository}
out=target/generated-sources/r
aars=target/aars
mkdir -p "$out" "$aars" target/test-classes/com/android/tools src/main/assets
res=(-S src/main/res)
pkgs=com.fenlenor.shop
while read -r coord _; do
  [ -n "$coord" ] || continue
  IFS=: read -r g a v <<<"$coord"
  dir="$aars/$a-$v"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$repo/${g//.//}/$a/$v/$a-$v.aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done < tools/aars.txt
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F target/resources.apk
sed 's/public final class R /public final class R2 /' "$out/com/fenlenor/shop/R.java" > "$out/com/fenlenor/shop/R2.java"
top=$(pwd)
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.apk
android_merged_assets=$top/src/main/assets
android_custom_package=com.example.tjhd
PROPS
