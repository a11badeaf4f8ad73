#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR in target/aars into target/classes,
# then makes R (for the app and each AAR with resources) and target/resources.ap_ with aapt.
# $1: the framework-res.apk that aapt compiles against.
set -eu
aars=target/aars
res=() packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" --extra-packages "$extra" -I "$1" -J target/generated-sources/r -F target/resources.ap_
