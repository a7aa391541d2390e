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
# The packages that only repeat com.quanoto's R get it by inheritance (javac's memory stays within bounds); the
# packages whose R a Kotlin file reads keep a full copy (Kotlin does not reach a Java superclass's nested classes).
kt=$( (grep -rlE '\bR\.[a-z]+\.[A-Za-z_]' target/build-src stubs --include=*.kt 2>/dev/null \
  | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R\s*$' | xargs -r grep -hm1 -oE '^package [A-Za-z0-9_.]+' | cut -d' ' -f2; \
  grep -rhoE '^import [A-Za-z0-9_.]+\.R\s*$' target/build-src stubs --include=*.kt 2>/dev/null | sed -E 's/^import (.*)\.R\s*$/\1/'; \
  grep -rhoE '\b([a-z][a-z0-9_]*\.)+R\.[a-z]+\.' target/build-src stubs --include=*.kt 2>/dev/null | sed -E 's/\.R\.[a-z]+\.$//') \
  | sort -u | paste -sd: -)
python3 - "$out" "$kt" <<'PY'
import os, re, sys
out, kt = sys.argv[1], set(sys.argv[2].split(':'))
base = os.path.join(out, 'com/quanoto/R.java')
body = lambda t: re.sub(r'^package [\w.]+;', '', t, count=1, flags=re.M)
text = open(base, encoding='utf-8').read()
same = body(text)
for dp, _, fn in os.walk(out):
    if 'R.java' not in fn or os.path.join(dp, 'R.java') == base:
        continue
    pkg = os.path.relpath(dp, out).replace(os.sep, '.')
    p = os.path.join(dp, 'R.java')
    if pkg not in kt and body(open(p, encoding='utf-8').read()) == same:
        open(p, 'w').write('package %s;\n\npublic final class R extends com.quanoto.R {\n}\n' % pkg)
open(base, 'w', encoding='utf-8').write(text.replace('public final class R {', 'public class R {', 1))
PY
