#!/usr/bin/env bash
# Android side of the Maven build: sources that compile, AAR classes and resources, R classes made by aapt v1.
set -euo pipefail
T="$1"
ROOT="$(pwd)"
FW=/usr/share/android-framework-res/framework-res.apk

# 1. the sources: src/main/java less the files that build/excluded/*.txt list (paths under src/main/java)
rm -rf "$T/src-main"; mkdir -p "$T"; cp -r src/main/java "$T/src-main"
{ cat build/excluded/*.txt 2>/dev/null || true; } | sed 's/#.*//' | while read -r f; do [ -n "$f" ] && rm -rf "$T/src-main/$f"; done

# 2. AARs: classes into target/classes, resources (rewritten to aapt v1 syntax) into target/aar-res
X="$T/aar-x"; mkdir -p "$X" "$T/classes"
EXTRA="com.lordafen.aepssdk"
RES_ARGS=()
for aar in "$T"/aars/*/*.aar; do
  n="$(basename "$aar" .aar)"; d="$X/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -n "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -n "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done

# 3. assets and R
A="$T/assets"; rm -rf "$A"; mkdir -p "$A"
[ -d src/main/assets ] && cp -r src/main/assets/. "$A/"
G="$T/generated-sources/r"; rm -rf "$G"; mkdir -p "$G"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -A "$A" -I "$FW" -J "$G" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
find "$G" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# 4. where Robolectric finds the resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.callabex
P
