#!/usr/bin/env python3
"""Resources of the libraries' AARs, for aapt-r.sh.

  aar-res.py prepare   unpacks res/ and R.txt of each AAR in target/aars into target/aar-res/<aar>/, in the
                       forms that Debian's aapt reads (<id> tags as items, <macro> values put in place, an attr
                       named twice in one styleable once), and prints the -S arguments for aapt.
  aar-res.py r         writes each library package's R class (target/generated-sources/r) from its R.txt,
                       with the values that aapt gave those names in the app's R, as the library's code reads
                       its own R at run time.
The old support library (com.android.support, android.arch) is left out: its resources clash with androidx's; its
packages get their R all the same (the names that androidx shares take the app's values).
"""
import os, re, subprocess, sys, zipfile

AARS, OUT, GEN = 'target/aars', 'target/aar-res', 'target/generated-sources/r'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def libs(support=False):
    for f in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if f.endswith('.aar') and support != (not f.startswith(('com.android.support', 'android.arch'))):
            yield f[:-4], os.path.join(AARS, f)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def clean_values(text, known):
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else '', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'(<attr\b[^>]*?) format="[^"]*"([^>]*name="android:)', r'\1\2', text)
    text = re.sub(r'(<attr\b[^>]*name="android:[^"]*"[^>]*?) format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def dedupe(m):
        seen = set()
        def one(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', one, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, text, flags=re.S)


def prepare():
    args, known = [], framework_attrs()
    for name, path in list(libs()) + list(libs(True)):
        dest = os.path.join(OUT, name)
        with zipfile.ZipFile(path) as z:
            names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')
                     and not re.search(r'-v(3\d|[4-9]\d)\b', n.split('/')[1])] if (name, path) in libs() else []
            macros = {}
            for n in names:
                if n.startswith('res/values'):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')))
            for n in names + [n for n in ('R.txt', 'AndroidManifest.xml') if n in z.namelist()]:
                data = z.read(n)
                if n.endswith('.xml') and n.startswith('res/'):
                    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), data.decode('utf-8'))
                    text = clean_values(text, known) if n.startswith('res/values') else text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                p = os.path.join(dest, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                open(p, 'wb').write(data)
        if names:
            args += ['-S', os.path.join(dest, 'res')]
    print(' '.join(args))


def app_values():
    vals, arrays, typ = {}, {}, None
    for line in open(os.path.join(GEN, 'com/quanoto/R.java'), encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+|\d+);', line)
        if m:
            vals[(typ, m.group(1))] = m.group(2)
    return vals


def write_r():
    vals = app_values()
    for name, _ in list(libs()) + list(libs(True)):
        d = os.path.join(OUT, name)
        rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(rtxt) or not os.path.exists(man):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
        types, styleables, cname, current = {}, {}, None, None
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, typ, field, value = parts
            if kind == 'int[]':
                cname, current = field, None
                current = styleables[field] = {'ids': re.findall(r'0x[0-9a-fA-F]+', value), 'attrs': []}
            elif typ == 'styleable':
                current['attrs'].append((int(value), field[len(cname) + 1:]))
            else:
                types.setdefault(typ, {})[field] = vals.get((typ, field)) or value.strip()
        body = []
        for typ in sorted(types):
            body.append('    public static final class %s {' % typ)
            body += ['        public static int %s = %s;' % (f, v) for f, v in sorted(types[typ].items())]
            body.append('    }')
        if styleables:
            body.append('    public static final class styleable {')
            for s, st in sorted(styleables.items()):
                # each attr takes the id that aapt gave it in the app (framework attrs keep theirs), sorted by id
                ids = []
                for i, a in st['attrs']:
                    v = st['ids'][i] if i < len(st['ids']) else '0'
                    if not a.startswith('android_') and ('attr', a) in vals:
                        v = vals[('attr', a)]
                    ids.append((int(v, 16), a))
                ids.sort()
                body.append('        public static int[] %s = { %s };' % (s, ', '.join('0x%08x' % v for v, _ in ids)))
                body += ['        public static int %s_%s = %d;' % (s, a, i) for i, (_, a) in enumerate(ids)]
            body.append('    }')
        p = os.path.join(GEN, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write('package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, '\n'.join(body)))


if __name__ == '__main__':
    if sys.argv[1] == 'prepare':
        prepare()
    else:
        write_r()
