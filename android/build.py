"""Does the Android build's part that Maven can't: unpacks the AARs that Maven resolved into
target/classes, links the app's and the AARs' resources with Debian's aapt into R classes and a
resource apk, and tells Robolectric where that apk and the manifest are."""
import os, re, shutil, subprocess, sys, zipfile

target = "target"
aars = [p for p in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if p.endswith(".aar")]
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)

# 1. each AAR's classes.jar and libs/*.jar go into target/classes; its res/ is rewritten for aapt v1
libs = []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out + ".tmp")
        os.rename(out + ".tmp", out)
    for jar in [os.path.join(out, "classes.jar")] + [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs"))] if os.path.isdir(os.path.join(out, "libs")) else [os.path.join(out, "classes.jar")]:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith(".class") and not member.startswith("META-INF/"):
                        dest = os.path.join(classes, member)
                        if not os.path.exists(dest):
                            z.extract(member, classes)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    libs.append((package, out))

def rewrite(src, dest):
    """Copies a res/ folder, rewritten into forms that aapt v1 accepts."""
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    for root, _, files in os.walk(src):
        for f in files:
            path = os.path.join(root, f)
            rel = os.path.relpath(path, src)
            out = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(os.path.dirname(rel)).startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)

res_dirs = []
rewrite("src/main/res", os.path.join(work, "res", "app"))
res_dirs.append(os.path.join(work, "res", "app"))
for package, out in libs:
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        dest = os.path.join(work, "res", os.path.basename(out))
        rewrite(os.path.join(out, "res"), dest)
        res_dirs.append(dest)

# 2. one aapt call links everything and writes the app's R
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--custom-package", "id.rmolkalteng.app",
       "-M", "src/main/AndroidManifest.xml", "-A", "src/main/assets",
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen,
       "--output-text-symbols", work, "-F", os.path.join(work, "resources.ap_")]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

# 3. each library's R, with the ids that aapt gave in the app's R.txt
ids = {}
for line in open(os.path.join(work, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)
for package, out in libs:
    rtxt = os.path.join(out, "R.txt")
    if not os.path.exists(rtxt) or package == "id.rmolkalteng.app":
        continue
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            kind, value = ids[(parts[1], parts[2])]
            types.setdefault(parts[1], []).append("    public static %s %s = %s;" % (kind, parts[2], value))
    src = ["package %s;" % package, "", "public final class R {"]
    for typ, fields in types.items():
        src += ["  public static final class %s {" % typ] + fields + ["  }"]
    src.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(src) + "\n")

# 4. Robolectric reads the linked resources from its test class path
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
open(os.path.join(config, "test_config.properties"), "w").write(
    "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=id.rmolkalteng.app\n"
    % (os.path.abspath("src/main/AndroidManifest.xml"), os.path.abspath(os.path.join(work, "resources.ap_"))))
