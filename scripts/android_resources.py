#!/usr/bin/env python3
"""Android part of the Maven build, run at generate-sources (see pom.xml).

1. Unpacks the classes of every AAR that target/aars.txt lists (maven-dependency-plugin:list) into
   target/classes, or target/test-classes for test-scope AARs.
2. Copies the AARs' res/ folders into target/aar-res, rewriting what aapt v1 cannot read.
3. Gives every resource of src/main/res the id that src/main/java/.../R.java names (public.xml).
4. Runs aapt v1: target/resources.ap_, the libraries' R classes in target/generated-sources/r.
5. Writes Robolectric's test_config.properties.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = sys.argv[1]
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.example.mydialerapp'
APP_RES = os.path.join(BASE, 'src/main/res')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
R_JAVA = os.path.join(BASE, 'src/main/java', *APP_PACKAGE.split('.'), 'R.java')
AAR_RES = os.path.join(TARGET, 'aar-res')
OVERLAY = os.path.join(TARGET, 'overlay-res')
GEN = os.path.join(TARGET, 'generated-sources/r')
PUBLIC = os.path.join(TARGET, 'public-res')


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def aars():
    """(artifactId, scope, path) of each AAR, in the pom's order (dependents before dependencies)."""
    found = {}
    for line in read(os.path.join(TARGET, 'aars.txt')).splitlines():
        m = re.match(r'\s+[^:\s]+:([^:]+):aar:[^:]+:(\w+):(\S+\.aar)', line)
        if m:
            found[m.group(1)] = (m.group(2), m.group(3))
    order = re.findall(r'<artifactId>([^<]+)</artifactId>.*\n\s*<type>aar</type>', read(os.path.join(BASE, 'pom.xml')))
    names = [a for a in order if a in found] + sorted(a for a in found if a not in order)
    return [(a,) + found[a] for a in names]


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry.endswith('module-info.class') or entry.startswith('META-INF/versions/'):
                continue
            out = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


def fix_values(text, macros):
    # aapt2-only constructs, rewritten for aapt v1.
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr ([^>]*name="android:[^"]+"[^>]*)>',
                  lambda m: '<attr ' + re.sub(r'\s*format="[^"]*"', '', m.group(1)) + '>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text.replace('name="android:lStar"', 'name="android_lStar"')


def copy_library_res(libraries):
    shutil.rmtree(AAR_RES, ignore_errors=True)
    res_dirs, symbols, macros = [], {}, {}
    contents = []
    for index, (artifact, scope, path) in enumerate(libraries):
        dest = os.path.join(TARGET, 'test-classes' if scope == 'test' else 'classes')
        with zipfile.ZipFile(path) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', entry):
                    unpack_jar(aar.read(entry), dest)
            if scope == 'test':
                continue
            package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1)
            files = [e for e in aar.namelist() if e.startswith('res/') and not e.endswith('/')]
            if 'R.txt' in aar.namelist():
                symbols[package] = aar.read('R.txt').decode()
            if not files:
                continue
            res_dir = os.path.join(AAR_RES, '%02d-%s' % (index, artifact))
            res_dirs.append(res_dir)
            for entry in files:
                folder = entry.split('/')[1]
                version = re.search(r'-v(\d+)(-|$)', folder)
                if version and int(version.group(1)) > 29:
                    continue
                data = aar.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[name] = value
                    contents.append((os.path.join(res_dir, entry[4:]), text))
                else:
                    os.makedirs(os.path.dirname(os.path.join(res_dir, entry[4:])), exist_ok=True)
                    with open(os.path.join(res_dir, entry[4:]), 'wb') as f:
                        f.write(data)
    for out, text in contents:
        write(out, fix_values(text, macros))
    return res_dirs, symbols


def write_library_r(symbols, final_txt):
    """Each library's R class: the names of its own R.txt, with the final ids of aapt's R.txt."""
    final = {}
    for line in read(final_txt).splitlines():
        kind, res_type, name, value = line.split(' ', 3)
        final[(res_type, name)] = (kind, value)
    for package, text in symbols.items():
        classes = {}
        for line in text.splitlines():
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in final:
                kind, value = final[(parts[1], parts[2])]
                field = ('public static final int[] %s = %s;' % (parts[2], value.replace('{', '{ ').replace('}', ' }'))
                         if kind == 'int[]' else 'public static final int %s = %s;' % (parts[2], value))
                classes.setdefault(parts[1], []).append(field)
        body = ''.join('  public static final class %s {\n%s  }\n' % (t, ''.join('    %s\n' % f for f in fields))
                       for t, fields in sorted(classes.items()))
        write(os.path.join(GEN, *package.split('.'), 'R.java'),
              'package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def r_java_ids():
    """{type: {name: id}} from the app's R.java."""
    ids, current = {}, None
    for line in read(R_JAVA).splitlines():
        m = re.search(r'class (\w+) \{', line)
        if m and m.group(1) != 'R':
            current = ids.setdefault(m.group(1), {})
        m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+);', line)
        if m and current is not None:
            current[m.group(1)] = m.group(2)
    return ids


def app_resources():
    """{type: set(names)} that src/main/res defines."""
    defined = {}
    for folder in os.listdir(APP_RES):
        kind = folder.split('-')[0]
        for name in os.listdir(os.path.join(APP_RES, folder)):
            path = os.path.join(APP_RES, folder, name)
            text = read(path) if name.endswith('.xml') else ''
            if kind == 'values':
                for tag, res_type, res_name in re.findall(r'<(\w+)(?: type="(\w+)")? name="([^"]+)"', text):
                    if tag in ('string', 'color', 'bool', 'style', 'dimen', 'integer', 'array',
                               'string-array', 'integer-array', 'plurals', 'attr'):
                        defined.setdefault({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag),
                                           set()).add(res_name)
                    elif tag == 'item' and res_type:
                        defined.setdefault(res_type, set()).add(res_name)
            else:
                defined.setdefault(kind, set()).add(name.split('.')[0])
            defined.setdefault('id', set()).update(re.findall(r'@\+id/(\w+)', text))
    return defined


def write_overlay(res_dirs):
    """Ids that library and app files reference with @id/, the lStar attr, and the app's public ids."""
    shutil.rmtree(OVERLAY, ignore_errors=True)
    shutil.rmtree(PUBLIC, ignore_errors=True)
    referenced = set()
    for top in [APP_RES] + res_dirs:
        for root, _, files in os.walk(top):
            for name in files:
                if name.endswith('.xml'):
                    referenced.update(re.findall(r'"@id/([\w.]+)"', read(os.path.join(root, name))))
    items = ''.join('  <item type="id" name="%s"/>\n' % n for n in sorted(referenced))
    write(os.path.join(OVERLAY, 'values/overlay.xml'),
          '<resources>\n  <attr name="android_lStar" format="float"/>\n%s</resources>\n' % items)

    ids, defined = r_java_ids(), app_resources()
    entries = []
    for res_type, names in sorted(defined.items()):
        for name in sorted(names):
            r_name = name.replace('.', '_')
            if r_name in ids.get(res_type, {}):
                entries.append('  <public type="%s" name="%s" id="%s"/>\n' % (res_type, name, ids[res_type][r_name]))
            elif res_type != 'id':
                print('android_resources: %s/%s is not in R.java' % (res_type, name))
    # aapt v1 only takes a public id for an id that a values file declares.
    entries += ['  <item type="id" name="%s"/>\n' % n for n in sorted(defined.get('id', ()))]
    write(os.path.join(PUBLIC, 'values/public.xml'),
          '<resources>\n%s</resources>\n' % ''.join(entries))


def main():
    libraries = aars()
    res_dirs, library_symbols = copy_library_res(libraries)
    write_overlay(res_dirs)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, 'r-txt')
    os.makedirs(symbols, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', MANIFEST, '-I', FRAMEWORK_RES, '-S', APP_RES,
               '-S', PUBLIC, '-S', OVERLAY]
    for res_dir in res_dirs:
        command += ['-S', res_dir]
    command += ['-J', GEN, '--output-text-symbols', symbols, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)
    os.remove(os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java'))
    write_library_r(library_symbols, os.path.join(symbols, 'R.txt'))
    write(os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties'),
          'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
          % (MANIFEST, os.path.join(TARGET, 'resources.ap_'), APP_PACKAGE))


main()
