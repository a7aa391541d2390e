#!/bin/bash
# Makes R for com.quanoto and for every package in the build whose files use their own R
# (R.x.y with no import of another R) or import a package's R, and packs the resources (and src/main/assets) into target/resources.ap_.
# The libraries' resources (aar-res.py) are packed with the app's, and each library package gets its R.
set -e
out=target/generated-sources/r
mkdir -p "$out"
extra=$(grep -rlE '\bR\.[a-z]+\.[A-Za-z_]' target/build-src stubs --include=*.java --include=*.kt 2>/dev/null \
  | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R;?\s*$' \
  | xargs -r grep -hm1 -oE '^package [A-Za-z0-9_.]+' | cut -d' ' -f2; \
  grep -rhoE '^import [A-Za-z0-9_.]+\.R;?\s*$' target/build-src stubs --include=*.java --include=*.kt 2>/dev/null \
  | sed -E 's/^import (.*)\.R;?\s*$/\1/' | grep -vE '^(android|androidx|com\.google\.android\.material|com\.airbnb\.lottie)\b'; \
  grep -rhoE '\b([a-z][a-z0-9_]*\.)+R\.[a-z]+\.' target/build-src stubs --include=*.java --include=*.kt 2>/dev/null \
  | sed -E 's/\.R\.[a-z]+\.$//' | grep -vE '^(android|androidx|com\.google\.android\.material|com\.airbnb\.lottie)\b' || true)
extra=$(echo "$extra" | sort -u | grep -vx com.quanoto | grep . | paste -sd: - || true)
libs=$(python3 aar-res.py prepare)
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml -S src/main/res $libs \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ ${extra:+--extra-packages $extra} \
  $([ -d src/main/assets ] && echo -A src/main/assets)
python3 aar-res.py r
