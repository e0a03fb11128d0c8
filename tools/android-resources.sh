#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin). Needs: bash, unzip, Debian's aapt + android-framework-res.
#   1. unpacks every AAR listed by maven-dependency-plugin:build-classpath (in Maven's resolution order)
#   2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main scope)
#      or target/test-classes (test-only AARs such as androidx.test:monitor)
#   3. runs aapt once over app res + every AAR's res (overlays, app first = highest priority):
#      -> R.java for the app package and for every AAR package (--extra-packages)
#      -> target/android/resources.ap_ (binary resources + manifest) for Robolectric
set -euo pipefail

BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
OUT=$TARGET/android

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aars" "$OUT/gen" "$OUT/resources.ap_"
mkdir -p "$OUT/aars" "$OUT/gen" "$TARGET/classes" "$TARGET/test-classes"

list() { tr ':' '\n' < "$1" | sed '/^$/d'; }

res_args=()
packages=()
n=0
while IFS= read -r aar; do
  n=$((n + 1))
  dir=$OUT/aars/$(printf '%03d' "$n")-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if list "$OUT/aars-main.txt" | grep -qxF "$aar"; then
    dest=$TARGET/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AAPT2-only syntax that aapt v1 rejects:
      #  <id name="x"/>  (lifecycle 2.3+, savedstate 1.1+)  -> <item type="id" name="x"/>
      #  <attr format="float" name="android:alpha"/> in a styleable (constraintlayout 2.x) -> drop the format
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      #  forward references "@id/x" before "@+id/x" in the same layout (material 1.3) -> "@+id/x"
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    # an R class is only needed for libraries that had one (non-empty R.txt)
    if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  else
    dest=$TARGET/test-classes
  fi
  if [[ $(basename "$aar") == jiecaovideoplayer-* ]]; then
    # the player's fullscreen code names three appcompat-v7 classes; point them at their androidx
    # twins, as Jetifier would
    printf '%s\n' 'rule android.support.v7.app.AppCompatActivity androidx.appcompat.app.AppCompatActivity' \
      'rule android.support.v7.app.ActionBar androidx.appcompat.app.ActionBar' \
      'rule android.support.v7.view.ContextThemeWrapper androidx.appcompat.view.ContextThemeWrapper' > "$dir/jarjar.rules"
    java -cp "$(ls "$OUT"/jarjar/*.jar | tr '\n' ':')" org.pantsbuild.jarjar.Main process "$dir/jarjar.rules" "$dir/classes.jar" "$dir/classes-androidx.jar"
    mv "$dir/classes-androidx.jar" "$dir/classes.jar"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  done
done < <(list "$OUT/aars-all.txt")

assets_args=()
[ -d "$BASEDIR/src/main/assets" ] && assets_args=(-A "$BASEDIR/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")
echo "aapt: ${#packages[@]} library packages: $extra"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$OUT/gen" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
