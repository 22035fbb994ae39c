#!/usr/bin/env bash
# Unpacks every AAR that copy-dependencies put in $1/aars: the whole AAR into $1/aar/<name>/ (aapt reads
# its res/ and AndroidManifest.xml), its classes.jar and libs/*.jar into $1/classes (the class path).
# Writes $1/aar/packages.txt: the package of each AAR whose R.txt is not empty (aapt's --extra-packages).
set -euo pipefail
target="$1"
mkdir -p "$target/aar" "$target/classes"
: > "$target/aar/packages.txt"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        touch "$dir/.done"
    fi
    if [ -s "$dir/R.txt" ]; then
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/aar/packages.txt"
    fi
done
