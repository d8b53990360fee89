#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Args: basedir builddir app-package framework-res.apk
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes (main AARs) / target/test-classes (test-only AARs)
# 2) aapt v1: R.java for the app + every AAR package (--extra-packages), resources.ap_ with app+AAR res
# 3) com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$1; T=$2; PKG=$3; FW=$4
AARS=$T/aars
for scope in main test; do   # unzip target/aar-files/<scope>/*.aar -> target/aars/<scope>/<name>/
  rm -rf "$AARS/$scope"; mkdir -p "$AARS/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); unzip -qo "$f" -d "$AARS/$scope/$n"
  done
done
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

explode() { # $1 = dir with unpacked AARs, $2 = destination class dir
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}
explode "$AARS/main" "$T/classes"
[ -d "$AARS/test" ] && explode "$AARS/test" "$T/test-classes"

# AAR res dirs (app res first = highest priority) and their R packages
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/main/*/ "$AARS"/test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "${d}res")
  fi
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
done
# android: attributes that the API-29 framework-res knows
aapt dump resources "$FW" | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+' | sed 's#.*attr/##' | sort -u > "$T/fw-attrs.txt"
python3 "$BASE/tools/fix_aar_res.py" "$T/fw-attrs.txt" "${RES_ARGS[@]:3}"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prepare: $(ls "$AARS"/main | wc -l) main AARs, $(ls "$AARS"/test 2>/dev/null | wc -l) test AARs, ${#RES_ARGS[@]} -S args"
