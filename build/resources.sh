#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the unpacked AARs' classes in one folder on the class
# paths, writes the placeholder songs file, makes R and the resource package with Debian's aapt,
# and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-classes" "$t/generated-res" "$t/generated-sources/r"
mkdir -p "$t/aar-classes" "$t/generated-res/raw" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res=() packages=()
for file in "$t"/aars/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/aar-classes"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    [ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done

# Placeholder for the hymn texts, which are not part of the sources: the eleven books in the order
# and sizes that GenList and MainPg index (ob 0-221 ... sss 3320-4519).
awk 'BEGIN {
    split("ob cs hos ac cc cv nm nw rs qtg sss", code, " ")
    split("222 226 247 214 511 324 327 300 347 602 1200", size, " ")
    print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<cantiques>"
    for (b = 1; b <= 11; b++)
        for (n = 1; n <= size[b]; n++)
            printf "<cantique numero=\"%d\" titre=\"Cantique %s %d\" livre=\"%s\">Paroles du cantique %d (%s).\nTexte provisoire.</cantique>\n", n, code[b], n, code[b], n, code[b]
    print "</cantiques>"
}' > "$t/generated-res/raw/songs.xml"

aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$t/generated-res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.milezo.cantiques
PROPS
