#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs that dependency:copy-dependencies put in
# target/aars (classes onto the class path, res/ for aapt), run Debian's aapt to make R and the binary
# resource apk, and write the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 = aar, $2 = classes dir
  local name d
  name=$(basename "$1" .aar)
  d="$T/aar/$name"
  if [ ! -d "$d" ]; then
    unzip -q -o "$1" -d "$d"
    # aapt wants <item type="id"> where some libraries write <id>.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  true
}
for a in "$T"/aars/*.aar; do
  case "$(basename "$a")" in
    refresh-*) # SmartRefreshLayout 2.x still names android.support types: Jetifier rewrites them to androidx.
      j="$T/jetified/$(basename "$a")"
      if [ ! -f "$j" ]; then mkdir -p "$T/jetified"; java -cp "$T/jetifier/*" build/Jetify.java "$a" "$j"; fi
      unpack "$j" "$T/classes" ;;
    *) unpack "$a" "$T/classes" ;;
  esac
done
for a in "$T"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

# aapt only when resources, manifest or pom changed.
stamp="$T/aapt.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml pom.xml -newer "$stamp" | head -1)" ]; then
  args=(-S src/main/res)
  pkgs=()
  for d in "$T"/aar/*/; do
    case "$d" in */monitor-*|*/espresso-*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
  touch "$stamp"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.meltafen.mos
PROPS
