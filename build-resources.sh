#!/usr/bin/env bash
# Builds the Android side of the app for Maven: unpacks the AARs that copy-dependencies put in
# target/aars (classes into target/classes, Robolectric's test AARs into target/test-classes),
# compiles the resources with Debian's aapt into target/resources.ap_ and R, and points
# Robolectric at that apk. Skipped when nothing changed since the last run.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r
if [ -f $T/resources.ap_ ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml $T/aars -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  echo "android resources up to date"; exit 0
fi
res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  unzip -qo "$aar" classes.jar -d $T/aar-res/$name 2>/dev/null && unzip -qo $T/aar-res/$name/classes.jar -d $out
  [ "$out" = $T/classes ] || continue
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$name 2>/dev/null || true
  if [ -d $T/aar-res/$name/res ]; then
    # aapt v1 rejects <id> tags, format= on android: attrs and forward @id/ references
    find $T/aar-res/$name/res -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find $T/aar-res/$name/res -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S $T/aar-res/$name/res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$name/AndroidManifest.xml | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
