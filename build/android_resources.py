#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to <build>/aars, puts their classes into
<build>/classes, lets Debian's aapt v1 read their resources, runs aapt for R (the app's and each
library package's) and the resources package <build>/resources.ap_, and writes Robolectric's
test_config.properties.
Usage: android_resources.py <build directory>
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

PACKAGE = "com.cyrinix.ketabeamuzesheashpazi"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(build, aar):
    name = os.path.basename(aar)[:-len(".aar")]
    target = os.path.join(build, "aar", name)
    if not os.path.isdir(target):
        with zipfile.ZipFile(aar) as z:
            z.extractall(target)
        fix_for_aapt1(target)
    classes = os.path.join(build, "classes")
    for jar in [os.path.join(target, "classes.jar")] + glob.glob(os.path.join(target, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return target


def fix_for_aapt1(target):
    """Rewrites the aapt2-only forms that aapt v1 rejects in the unpacked copy."""
    for path in glob.glob(os.path.join(target, "res", "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", fixed)
        fixed = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r"<attr \1", fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def referenced_ids(res_dirs):
    used, declared = set(), set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            with open(path, encoding="utf-8", errors="replace") as f:
                text = f.read()
            used.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
            declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', text))
            declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', text))
    return sorted(used - declared)


def main():
    build = os.path.abspath(sys.argv[1])
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    main_dir = os.path.join(root, "src", "main")
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(build, "aars", "*.aar"))):
        target = unpack(build, aar)
        res = os.path.join(target, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            with open(os.path.join(target, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

    extra = os.path.join(build, "extra-ids", "values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for name in referenced_ids(res_dirs):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")

    gen = os.path.join(build, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(main_dir, "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(main_dir, "res")]
    for res in res_dirs + [os.path.dirname(extra)]:
        command += ["-S", res]
    command += ["-A", os.path.join(main_dir, "assets"),
                "--extra-packages", ":".join(sorted(set(packages))),
                "-J", gen, "-F", os.path.join(build, "resources.ap_")]
    subprocess.run(command, check=True)

    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(main_dir, "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(build, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % os.path.join(main_dir, "assets"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
