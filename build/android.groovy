// Build step for the Android parts, run by gmavenplus in generate-sources:
// unpacks every resolved AAR, puts its classes.jar (and libs/*.jar) on the class paths,
// runs Debian's aapt to make R for the app and every library plus the resource apk,
// and writes Robolectric's test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

File out = new File(project.build.directory)
File aarRoot = new File(out, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

def resDirs = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null) return
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!new File(dir, '.done').exists()) {
        dir.mkdirs()
        ZipFile zip = new ZipFile(a.file)
        zip.entries().each { e ->
            File f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
        // aapt v1 does not know the <id name="x"/> shorthand.
        File values = new File(dir, 'res')
        if (values.exists()) {
            values.eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    String text = f.getText('UTF-8')
                    String fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (fixed != text) f.setText(fixed, 'UTF-8')
                }
            }
        }
        new File(dir, '.done').text = 'ok'
    }
    File res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    File manifest = new File(dir, 'AndroidManifest.xml')
    if (new File(dir, 'R.txt').exists() && manifest.exists()) {
        def m = manifest.getText('UTF-8') =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
    File libs = new File(dir, 'libs')
    if (libs.exists()) {
        libs.listFiles().findAll { it.name.endsWith('.jar') }.eachWithIndex { jar, i ->
            def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-lib${i}", a.version, a.scope, 'jar', null, jarHandler)
            lib.file = jar
            extra << lib
        }
    }
    a.artifactHandler = jarHandler
    a.file = new File(dir, 'classes.jar')
}
project.artifacts.addAll(extra)

File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
if (!manifest.exists()) {
    log.warn('No src/main/AndroidManifest.xml: aapt skipped')
    return
}

def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    String text = p.inputStream.getText('UTF-8')
    int code = p.waitFor()
    text.readLines().findAll { !it.contains('entry count inconsistent') && it.trim() }.each { log.info('aapt: ' + it) }
    if (code != 0) throw new IllegalStateException("aapt failed (${code}): ${cmd.take(3).join(' ')}")
}

// android:lStar (API 31) is unknown to the API 29 framework-res: a tiny addendum package declares it.
File aaptDir = new File(out, 'aapt')
File addRes = new File(aaptDir, 'addendum/res/values')
addRes.mkdirs()
new File(aaptDir, 'addendum/AndroidManifest.xml').text =
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(addRes, 'attrs.xml').text = '''<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
'''
File addendum = new File(aaptDir, 'framework-addendum.apk')
run(['aapt', 'package', '-f', '-x', '-M', new File(aaptDir, 'addendum/AndroidManifest.xml'),
     '-S', new File(aaptDir, 'addendum/res'), '-F', addendum])

File gen = new File(out, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
File apk = new File(aaptDir, 'resources.apk')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-I', addendum, '-I', project.properties['framework.res'],
           '-S', new File(project.basedir, 'src/main/res')]
resDirs.each { cmd += ['-S', it] }
cmd += ['--extra-packages', packages.join(':'), '-J', gen, '-F', apk]
run(cmd)
project.addCompileSourceRoot(gen.path)

File config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_custom_package=com.galvevik.socialdance\n"
