#!/usr/bin/env bash
# Called by the pom (generate-sources) after maven-dependency-plugin copied the androidx libraries
# to target/aar/{main,test}. It unzips each library onto the class path (target/classes, or
# target/test-classes for test-only ones), compiles the app's and the libraries' resources with
# Debian's aapt into target/android/app.ap_ (assets included) with the libraries' R classes, and
# writes Robolectric's test_config.properties. Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
BASE=$(cd "$1" && pwd)
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
W=$T/android
GEN=$T/generated-sources/aapt
STAMP=$W/.done

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-build.sh: needs 'apt-get install -y aapt android-framework-res'" >&2
  exit 1
fi
if [ -f "$STAMP" ] && [ -z "$(find "$MANIFEST" "$RES" "$ASSETS" "$0" "$T/aar" -newer "$STAMP" -print -quit)" ]; then
  echo "android-build.sh: up to date"
  exit 0
fi

rm -rf "$W" "$GEN"
mkdir -p "$W/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
libres=()   # -S args, one per library res dir
pkgs=()     # library packages that need an R class
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for lib in "$T/aar/$scope"/*; do
    case $lib in *.jar) unzip -qo "$lib" -d "$dest"; continue;; esac
    d=$W/aar/$(basename "$lib" .aar)
    unzip -qo "$lib" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 10 can't read <id name=".."/> nor android:lStar (API 31) in newer library resources
      { grep -rlE '<id name=|android:lStar' "$d/res" || true; } | xargs -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
      libres+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${libres[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK" -F "$W/app.ap_" -J "$GEN" ${extra:+--extra-packages "$extra"}
# The app package keeps its own R.java, whose ids res/values/public.xml pins.
rm -f "$GEN/${APP_PKG//.//}/R.java"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app attr lStar
find "$GEN" -name R.java -exec sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar=([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$W/app.ap_
android_custom_package=$APP_PKG
PROPS
touch "$STAMP"
