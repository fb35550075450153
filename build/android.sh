#!/bin/bash
# Unpacks the aars that Maven copied to AAR_DIR: their classes go to CLASSES (the compile output
# directory, which Kotlin, javac and surefire all have on their class paths), their res/ and
# manifests stay beside them. Then aapt writes R.java (for the app and every aar package, with the
# same ids) and the binary resource apk from src/main/res and the aars' res.
# usage: android.sh AAPT FRAMEWORK_RES AAR_DIR R_DIR RESOURCE_APK CLASSES
set -euo pipefail
aapt=$1 framework=$2 aars=$3 rdir=$4 apk=$5 classes=$6
cd "$(dirname "$0")/.."
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -f "$dir/.unpacked" ] && [ -f "$classes/.aars" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  case "$(basename "$dir")" in
    monitor|espresso-idling-resource) ;;  # test-only: surefire takes their classes.jar
    *) for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
         [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes" || [ $? = 11 ]; }
       done ;;
  esac
  # aapt 1 reads neither the short <id name=".."/> form, nor a format on a framework attribute,
  # nor an @id/ that a layout declares further down
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  touch "$dir/.unpacked"
done
touch "$classes/.aars"

# aapt 1 has no navigation resource type: the graphs go in as xml resources, and R.navigation
# (the ids the code names) is added to R.java below
res=target/res-app
rm -rf "$res" && mkdir -p "$res/xml" && cp -r src/main/res/. "$res/"
if [ -d "$res/navigation" ]; then
  { echo '<resources>'
    grep -ho '@+id/[A-Za-z0-9_]*' "$res"/navigation/*.xml | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
    echo '</resources>'; } > "$res/values/navigation_ids.xml"
  mv "$res"/navigation/*.xml "$res/xml/" && rmdir "$res/navigation"
fi
# the app's fonts (R.font.regular, R.font.bold): DejaVu Sans from Debian's fonts-dejavu-core stands in
mkdir -p "$res/font"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$res/font/regular.ttf"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$res/font/bold.ttf"
args=(-S "$res") packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
"$aapt" package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml \
  "${args[@]}" --extra-packages "$extra" -I "$framework" -F "$apk" "${assets[@]}"
r="$rdir/de/talvovio/fraenk/R.java"
graphs=$(ls src/main/res/navigation 2>/dev/null | sed 's/\.xml$//')
if [ -n "$graphs" ]; then
  {
    echo '    public static final class navigation {'
    for g in $graphs; do echo "        public static final int $g = xml.$g;"; done
    echo '    }'
    echo '}'
  } > "$r.nav"
  sed -i '$ d' "$r" && cat "$r.nav" >> "$r" && rm "$r.nav"
fi
