#!/usr/bin/env python3
"""Does what the Android build would do before javac: puts each AAR's classes into the output folder (as an APK
bundles its libraries), links the app's and the AARs' resources with Debian's aapt into R classes and a resource
APK, and tells Robolectric where that APK and the manifest are.

Usage: prepare.py <project dir> <build dir>; the build dir holds dependency-paths.txt (maven-dependency-plugin)."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aar(aar, out_dir, classes_dir):
    """Unpacks one AAR into out_dir once; copies its classes (and bundled jars) into classes_dir."""
    stamp = os.path.join(out_dir, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(out_dir, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out_dir)
        fix_resources(os.path.join(out_dir, "res"))
        open(stamp, "w").close()
    jars = [os.path.join(out_dir, "classes.jar")]
    libs = os.path.join(out_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith(".class") and not name.startswith("META-INF/"):
                        target = os.path.join(classes_dir, name)
                        if not os.path.exists(target):
                            z.extract(name, classes_dir)


def fix_resources(res):
    """The rewrites aapt 1 needs to read AAR resources as shipped."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        for name in os.listdir(path):
            f = os.path.join(path, name)
            if not name.endswith(".xml"):
                continue
            text = open(f, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<macro\b[^>]*/>', '', new)
                new = re.sub(r'<macro\b.*?</macro>', '', new, flags=re.S)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
                new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
                new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_styleable, new, flags=re.S)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(f, "w", encoding="utf-8").write(new)


def dedupe_styleable(match):
    seen = set()
    out = []
    for line in match.group(0).split("\n"):
        m = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if m:
            if m.group(1) in seen:
                continue
            seen.add(m.group(1))
        out.append(line)
    return "\n".join(out)


def patch_lstar(gen_dir):
    """aapt dropped android:lStar; androidx.core reads R.styleable.ColorStateListItem_android_lStar."""
    for root, _, files in os.walk(gen_dir):
        for name in files:
            if name != "R.java":
                continue
            f = os.path.join(root, name)
            text = open(f, encoding="utf-8").read()
            m = re.search(r'int\[\] ColorStateListItem\s*=\s*\{([^}]*)\}', text)
            if not m or "ColorStateListItem_android_lStar" in text:
                continue
            values = m.group(1).replace("0x0101031f", "0x0101031f, 0x0101055c")
            text = text[:m.start(1)] + values + text[m.end(1):]
            text = re.sub(r'(int ColorStateListItem_alpha\s*=\s*)\d+', r'\g<1>3', text)
            text = re.sub(r'(int ColorStateListItem_lStar\s*=\s*)\d+', r'\g<1>4', text)
            text = re.sub(r'(public static (final )?int ColorStateListItem_alpha)',
                          r'public static final int ColorStateListItem_android_lStar = 2;\n        \1', text, count=1)
            open(f, "w", encoding="utf-8").write(text)


def main():
    project, build = sys.argv[1], sys.argv[2]
    classes = os.path.join(build, "classes")
    aar_root = os.path.join(build, "aars")
    os.makedirs(classes, exist_ok=True)
    paths = open(os.path.join(build, "dependency-paths.txt")).read().strip().split(os.pathsep)
    res_dirs, packages = [], []
    for p in paths:
        if not p.endswith(".aar"):
            continue
        out = os.path.join(aar_root, os.path.basename(p)[:-4])
        unpack_aar(p, out, classes)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(build, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(project, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK_RES, "-J", gen, "-F", apk, "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    patch_lstar(gen)

    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                "android_custom_package=com.samsung.android.mdecservice\n" % (os.path.abspath(apk), manifest))


if __name__ == "__main__":
    main()
