#!/usr/bin/env bash
# Resource step of the Maven build, run by exec-maven-plugin at generate-sources.
#
#   android-res.sh <basedir> <build dir> <app package> <framework-res.apk>
#
# Reads <build dir>/aars.txt: the resolved .aar files, ':'-separated, in Maven's dependency order
# (written by maven-dependency-plugin build-classpath with includeTypes=aar). Then:
#  1. unzips each AAR into <build dir>/aar/<artifactId-version>/ and drops its API-31+ res folders (and keeps the aapt v1 patches, harmless to aapt2);
#  2. unzips every AAR's classes.jar and libs/*.jar into <build dir>/classes: Maven puts no AAR on a
#     class path, but javac, kotlinc and surefire all read <build dir>/classes;
#  3. runs aapt2 once over the app's res/ and every AAR's res/, writing
#       <build dir>/generated-sources/r/**/R.java       R for the app package (a Maven source root)
#       <build dir>/generated-sources/r-libs/**/R.java  R for every AAR package, compiled here straight
#                                                       into <build dir>/classes (~2.5 MB each: kept out
#                                                       of kotlinc and of Maven's javac runs)
#       <build dir>/resources.ap_                  compiled resources + manifest, for Robolectric
#       <build dir>/R.txt                          the symbol table
# Each step is skipped when nothing it reads has changed.
set -euo pipefail

BASE=$1 OUT=$2 PKG=$3 FRAMEWORK=$4
AARS=$OUT/aar
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r
GEN_LIBS=$OUT/generated-sources/r-libs
APK=$OUT/resources.ap_
command -v aapt2 >/dev/null || { echo "android-res.sh: no aapt2; apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: no $FRAMEWORK; apt-get install android-framework-res" >&2; exit 1; }

mapfile -t AAR_FILES < <(tr ':' '\n' < "$OUT/aars.txt" | sed '/^$/d')
AAR_DIRS=()
for f in "${AAR_FILES[@]}"; do AAR_DIRS+=("$AARS/$(basename "$f" .aar)"); done

# 1. unpack + patch ------------------------------------------------------------------------------
mkdir -p "$AARS"
for d in "$AARS"/*/; do                       # drop AARs that are no longer dependencies
  d=${d%/}; [[ " ${AAR_DIRS[*]} " == *" $d "* ]] || rm -rf "$d"
done
for i in "${!AAR_FILES[@]}"; do
  f=${AAR_FILES[$i]} d=${AAR_DIRS[$i]}
  [ -f "$d/.unpacked" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # API 31+ resources (material >= 1.5: values-v31, color-v31) name framework resources that the
    # API-29 framework-res.apk lacks (@android:color/system_neutral1_1000): drop them.
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # aapt v1 rejects some things that aapt2, which built these AARs, accepts:
    #  <id name="x"/>                      -> <item type="id" name="x"/>
    #  <attr name="android:x" format=".."/> -> <attr name="android:x"/>   (re-declared framework attr)
    #  <dimen name="x">30%</dimen>         -> <item name="x" type="dimen" format="fraction">30%</item>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?#<attr name="\2"#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    #  a layout may name "@id/x" before the "@+id/x" that creates it: declare all such ids up front
    mkdir -p "$d/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$d/res" --include='*.xml' || true; } | sed 's#@+id/##' \
        | LC_ALL=C sort -u | sed 's#.*#  <item type="id" name="&"/>#'
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
  touch "$d/.unpacked"
done

# 2. AAR classes -> <build dir>/classes (re-done from scratch when the set of AARs changes) --------
CSTAMP=$CLASSES/.aar-classes
if ! cmp -s "$OUT/aars.txt" "$CSTAMP" 2>/dev/null; then
  rm -rf "$CLASSES" "$OUT/test-classes" && mkdir -p "$CLASSES"
  for d in "${AAR_DIRS[@]}"; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"   # keep META-INF/*.kotlin_module
    done
  done
  cp "$OUT/aars.txt" "$CSTAMP"
  rm -f "$OUT/resources.stamp"      # the AAR R classes must be compiled again too
  echo "android-res.sh: classes of ${#AAR_DIRS[@]} AARs unpacked into $CLASSES"
fi

# 3. aapt2-----------------------------------------------------------------------------------------
RSTAMP=$OUT/resources.stamp
if [ -f "$RSTAMP" ] && cmp -s "$OUT/aars.txt" "$RSTAMP" && [ -f "$APK" ] && \
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" $(ls -d "$BASE/src/main/assets" 2>/dev/null) -newer "$RSTAMP" -print -quit)" ]; then
  exit 0
fi
RES_DIRS=("$BASE/src/main/res")
EXTRA=()
for d in "${AAR_DIRS[@]}"; do
  [ -d "$d/res" ] && RES_DIRS+=("$d/res")
  # AAR classes read <their package>.R at run time, and classes.jar carries no R class: have aapt
  # write one for every AAR whose R.txt is not empty.
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | LC_ALL=C sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN" "$GEN_LIBS" && mkdir -p "$GEN" "$GEN_LIBS" "$OUT/aapt2"
# aapt2, not aapt v1: the code names two anim ids at 0x7f01, where aapt v1 insists on attr.
# Each res dir is compiled once into a .zip (the AARs' are kept while they don't change); the app's
# res is linked last so that it overrides the libraries'. res/values/public.xml pins the ids.
LINK=()
for r in "${RES_DIRS[@]}"; do
  z=$OUT/aapt2/$(echo "$r" | md5sum | cut -c1-12).zip
  if [ "$r" = "$BASE/src/main/res" ] || [ ! -f "$z" ]; then aapt2 compile --dir "$r" -o "$z"; fi
  LINK=(-R "$z" "${LINK[@]}")
done
aapt2 link --auto-add-overlay -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" \
  "${LINK[@]}" "${ASSETS[@]}" --java "$GEN" --output-text-symbols "$OUT/R.txt" \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} -o "$APK"
APP_R=${PKG//.//}/R.java
(cd "$GEN" && find . -name R.java ! -path "./$APP_R" -exec cp --parents {} "$GEN_LIBS" \; -delete)
JAVAC=javac; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javac" ] && JAVAC=$JAVA_HOME/bin/javac
find "$GEN_LIBS" -name R.java > "$OUT/r-libs.txt"
"$JAVAC" -nowarn -encoding UTF-8 --release 8 -d "$CLASSES" @"$OUT/r-libs.txt"
cp "$OUT/aars.txt" "$RSTAMP"
echo "android-res.sh: aapt2: ${#RES_DIRS[@]} res dirs, R.java for $PKG + ${#EXTRA[@]} AAR packages"
