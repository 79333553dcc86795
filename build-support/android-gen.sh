#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, makes R and the resource apk with aapt, writes Robolectric's
# test_config.properties, and copies src/main/java less build-support/excluded.txt to target/src-main.
set -euo pipefail
base=$1; target=$2; pkg=$3; aapt=$4; fwres=$5
aars=$target/aars

# sources in the build
rm -rf "$target/src-main"; cp -r "$base/src/main/java" "$target/src-main"
if [ -f "$base/build-support/excluded.txt" ]; then
  while read -r f; do case "$f" in ''|'#'*) ;; *) rm -rf "$target/src-main/$f";; esac; done < "$base/build-support/excluded.txt"
fi

unpack() { # $1 = aar folder, $2 = classes folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}
unpack "$aars/main" "$target/classes"
unpack "$aars/test" "$target/test-classes"
rm -f "$target"/test-classes/META-INF/*.kotlin_module

# patch the libraries' res for aapt v1
resargs=(); pkgs=(com.yf.mangqu)
for d in "$aars"/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    resargs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
stubres=(); [ -d "$base/stubs/res" ] && stubres=(-S "$base/stubs/res")
mkdir -p "$target/generated-sources/r" "$target/android"
extra=$(IFS=:; echo "${pkgs[*]}")
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fwres" \
  -S "$base/src/main/res" "${stubres[@]}" "${resargs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
P
