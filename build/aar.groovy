// The Android side of the Maven build, run by gmavenplus at `initialize` (after Maven resolved the
// dependencies, before anything compiles):
//  1. lays the sources named in the pom's <app.sources> into target/app-sources (symlinks);
//  2. unpacks each AAR into target/aar/ and puts its classes.jar (and libs/*.jar) on the class paths;
//  3. rewrites AAR resources that Debian's aapt (v1) can't read;
//  4. links src/main/res with every AAR's res/ (and src/main/assets) through aapt into target/resources.ap_ and R.java,
//     against a framework apk made from android-all 14 (aapt can't read android-all 15's tables);
//  5. writes an R class for each library package (its own symbols, the app's ids) and for each
//     project package in <app.rPackages>;
//  6. writes the build-system properties that Robolectric reads.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactRequest

import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def log = { String s -> println "[android] $s" }

// ---- 1. the compiled sources --------------------------------------------------------------------
def javaRoot = new File(base, 'src/main/java')
def appSources = new File(target, 'app-sources')
appSources.deleteDir()
appSources.mkdirs()
def includes = [] as LinkedHashSet
def walk
walk = { File f -> f.isDirectory() ? f.listFiles().toList().collectMany { walk(it) } : ((f.name.endsWith('.kt') || f.name.endsWith('.java')) ? [f] : []) }
def listFile = session.userProperties['app.sources.file']      // a trial list, for finding what compiles
(listFile ? new File(listFile).text : project.properties['app.sources']).readLines()*.trim().findAll { it && !it.startsWith('#') }.each { line ->
    def drop = line.startsWith('-')
    def f = new File(javaRoot, drop ? line.substring(1).trim() : line)
    if (!f.exists()) throw new IllegalStateException("app.sources names a missing path: $line")
    def files = walk(f)
    if (drop) includes.removeAll(files) else includes.addAll(files)
}
includes.each { File f ->
    def rel = javaRoot.toPath().relativize(f.toPath())
    def link = appSources.toPath().resolve(rel)
    Files.createDirectories(link.parent)
    Files.createSymbolicLink(link, f.toPath())
}
log "${includes.size()} source files from src/main/java"

// ---- 2. AAR classes on the class paths ----------------------------------------------------------
def aarRoot = new File(target, 'aar')
aarRoot.mkdirs()
def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def aars = []
def artifacts = new LinkedHashSet(project.artifacts)
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        dir.deleteDir()
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) cleanResources(new File(dir, 'res'))
        stamp.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {            // a resource-only AAR: an empty jar keeps the class path valid
        new ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}-${lib.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        extra.file = lib
        artifacts << extra
    }
    aars << [artifact: a, dir: dir]
}
project.artifacts = artifacts
log "${aars.size()} AARs on the class paths"

// ---- 3. resources that aapt v1 rejects ----------------------------------------------------------
def cleanResources(File res) {
    // <macro name="m">v</macro>: inline @macro/m, then drop the macros
    def macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def o = t
        macros.each { k, v -> t = t.replace("@macro/$k\"", "$v\"").replace(">@macro/$k<", ">$v<") }
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1">$2</item>')
            // format= on android: attrs inside styleables, and repeated attrs in one styleable
            t = t.replaceAll(/(?s)<declare-styleable name="[^"]+">.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block = block.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"\s*\/>/, '<attr name="$1"/>')
                        .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
                block.replaceAll(/(?s)\s*<attr name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { List<String> m ->
                    seen.add(m[1]) ? m[0] : ''
                }
            }
        } else if (['layout', 'menu', 'xml', 'navigation', 'transition'].any { f.parentFile.name.startsWith(it) }) {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t != o) f.text = t
    }
}

// ---- 4. aapt ------------------------------------------------------------------------------------
def repoSystem = session.container.lookup(RepositorySystem)
def resolveJar = { String coords ->
    repoSystem.resolveArtifact(session.repositorySession,
            new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(coords), project.remoteProjectRepositories, null)).artifact.file
}
def frameworkApk = new File(target, 'framework-res.apk')
if (!frameworkApk.exists()) {
    def androidAll = resolveJar('org.robolectric:android-all:jar:14-robolectric-10818077')
    def tmp = new File(target, 'framework-res.tmp')
    new ZipFile(androidAll).withCloseable { z ->
        new ZipOutputStream(new FileOutputStream(tmp)).withCloseable { out ->
            z.entries().findAll { e -> !e.isDirectory() && (e.name == 'resources.arsc' || e.name == 'AndroidManifest.xml' || e.name.startsWith('res/')) }.each { e ->
                def entry = new ZipEntry(e.name)
                if (e.name == 'resources.arsc') {      // aapt maps the table: store it uncompressed
                    def bytes = z.getInputStream(e).bytes
                    def crc = new java.util.zip.CRC32(); crc.update(bytes)
                    entry.method = ZipEntry.STORED; entry.size = bytes.length; entry.compressedSize = bytes.length; entry.crc = crc.value
                    out.putNextEntry(entry); out.write(bytes)
                } else {
                    out.putNextEntry(entry); out << z.getInputStream(e)
                }
                out.closeEntry()
            }
        }
    }
    tmp.renameTo(frameworkApk)
}

def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def resDirs = [appRes] + aars.collect { new File(it.dir, 'res') }.findAll { it.exists() }
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def rTxt = new File(target, 'R.txt')
def newest = { File d -> long m = d.lastModified(); if (d.isDirectory()) d.eachFileRecurse { m = Math.max(m, it.lastModified()) }; m }
long inputs = ([manifest, assets] + resDirs).findAll { it.exists() }.collect { newest(it) }.max()
if (!apk.exists() || !rTxt.exists() || apk.lastModified() < inputs || apk.lastModified() < new File(base, 'pom.xml').lastModified()) {
    rDir.deleteDir(); rDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkApk.path, '-J', rDir.path, '-F', apk.path,
               '--output-text-symbols', target.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    def p = cmd.execute()
    def err = new StringBuffer()
    p.consumeProcessErrorStream(err)
    p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
    log "aapt linked ${resDirs.size()} resource folders"

    // ---- 5. R classes for library packages and project packages ---------------------------------
    def appSymbols = [:]            // "type name" -> line of the app's R.txt
    rTxt.eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m) appSymbols["${m[0][2]} ${m[0][3]}"] = m[0] }
    def writeR = { String pkg, Collection<String> keys ->
        def byType = [:].withDefault { [] }
        keys.each { k -> def s = appSymbols[k]; if (s) byType[s[2]] << s }
        def sb = new StringBuilder("/* Made by build/aar.groovy from aapt's R.txt. */\npackage $pkg;\n\npublic final class R {\n")
        byType.each { type, syms ->
            sb << "  public static final class $type {\n"
            syms.each { s ->
                def value = s[1] == 'int[]' ? "new int[] ${s[4]}" : s[4]
                sb << "    public static ${s[1]} ${s[3]} = $value;\n"
            }
            sb << "  }\n"
        }
        sb << "}\n"
        def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.text = sb.toString()
    }
    def appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]
    aars.each { a ->
        def mf = new File(a.dir, 'AndroidManifest.xml')
        def libR = new File(a.dir, 'R.txt')
        if (!mf.exists() || !libR.exists()) return
        def pkg = (mf.text =~ /package="([^"]+)"/)[0][1]
        if (pkg == appPackage) return
        def keys = libR.readLines().collect { l -> def m = l =~ /^int(?:\[\])? (\w+) (\w+) /; m ? "${m[0][1]} ${m[0][2]}".toString() : null }.findAll { it }
        if (keys) writeR(pkg, keys)
    }
    // symbols named in src/main/res: ids and names found in its files
    def ownKeys = [] as LinkedHashSet
    appRes.eachFileRecurse { f ->
        if (f.isDirectory()) return
        def type = f.parentFile.name.split('-')[0]
        def name = f.name.replaceFirst(/\..*$/, '')
        if (type != 'values') ownKeys << "$type $name".toString()
        if (f.name.endsWith('.xml')) {
            (f.text =~ /@\+id\/(\w+)/).each { ownKeys << "id ${it[1]}".toString() }
            if (type == 'values') (f.text =~ /<(\w+(?:-\w+)?)\s+(?:type="(\w+)"\s+)?name="([\w.]+)"/).each { m ->
                def t = m[2] ?: [string: 'string', color: 'color', dimen: 'dimen', bool: 'bool', integer: 'integer', style: 'style',
                                 attr: 'attr', 'string-array': 'array', 'integer-array': 'array', array: 'array', plurals: 'plurals',
                                 'declare-styleable': 'styleable', fraction: 'fraction', item: null][m[1]]
                if (t) ownKeys << "$t ${m[3].replace('.', '_')}".toString()
                if (t == 'styleable') appSymbols.keySet().findAll { it.startsWith("styleable ${m[3]}_") }.each { ownKeys << it }
            }
        }
    }
    project.properties['app.rPackages'].split(/\s+/).findAll { it && it != appPackage }.each { writeR(it, ownKeys) }
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)

// ---- 6. Robolectric's build-system properties ---------------------------------------------------
def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${(manifest.text =~ /package="([^"]+)"/)[0][1]}
"""

// the class paths, for tools that run kotlinc or the app outside Maven (tools/, the start script)
new File(target, 'classpath-compile.txt').text = project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.scope in ['compile', 'provided', 'system'] }*.file*.path.join(File.pathSeparator)
new File(target, 'classpath-test.txt').text = project.artifacts.findAll { it.artifactHandler.addedToClasspath }*.file*.path.join(File.pathSeparator)
