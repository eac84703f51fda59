#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class path,
makes R and the resource apk with Debian's aapt, and writes Robolectric's test_config.properties.

Usage: prepare.py <basedir> <target dir> <generated R dir>
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(into, '.tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if not entry.startswith('META-INF/') and not entry.endswith('/'):
                            jar.extract(entry, into)
                os.remove(tmp)


def main():
    base, target, gen = sys.argv[1:4]
    main_aars = os.path.join(target, 'aars', 'main')
    test_aars = os.path.join(target, 'aars', 'test')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    unpacked = os.path.join(target, 'aar-res')
    for d in (classes, test_classes, gen):
        os.makedirs(d, exist_ok=True)
    shutil.rmtree(unpacked, ignore_errors=True)

    res_dirs, packages = [], []
    main_names = sorted(os.listdir(main_aars)) if os.path.isdir(main_aars) else []
    for name in main_names:
        aar = os.path.join(main_aars, name)
        unpack_classes(aar, classes)
        out = os.path.join(unpacked, name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            members = [m for m in z.namelist() if m.startswith('res/') and not m.endswith('/')]
            if members:
                for m in members:
                    z.extract(m, out)
                res_dirs.append(os.path.join(out, 'res'))
    if os.path.isdir(test_aars):
        for name in sorted(os.listdir(test_aars)):
            if name not in main_names:
                unpack_classes(os.path.join(test_aars, name), test_classes)

    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    ap = os.path.join(target, 'yxy1.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages), '-F', ap]
    subprocess.run(cmd, check=True)

    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath(manifest))
        f.write('android_resource_apk=%s\n' % os.path.abspath(ap))
        f.write('android_custom_package=com.dallevik.yxy1\n')


if __name__ == '__main__':
    main()
