#!/bin/bash
# Unzips the AARs that Maven copied, merges their classes into the class folders and runs
# Debian's aapt over the app's and the AARs' resources: R sources and the resource apk.
# usage: aar-aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
cd "$(dirname "$0")/.."
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
args=(-S src/main/res)
pkgs=()
for f in "$T"/aar-files/*/*.aar; do
  scope=$(basename "$(dirname "$f")")
  d="$T/aar/$(basename "$f" .aar)"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  rm -rf "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # an R class for each AAR package that its bytecode uses (<pkg>/R$...); grep -c, not -q (pipefail)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if unzip -p "$d/classes.jar" | grep -acF "${pkg//.//}/R\$" >/dev/null; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FW" \
  "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
