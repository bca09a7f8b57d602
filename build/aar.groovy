// Build step run by maven-scripting-plugin: unpacks the AARs that maven-dependency-plugin copied to
// target/aars, puts their classes on the class paths, and runs Debian's aapt to make R and resources.ap_.
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

def basedir = project.basedir
def target = new File(project.build.directory)
def unpacked = new File(target, 'aar')

def extractClasses = { InputStream jar, File out ->
    def zip = new ZipInputStream(jar)
    for (def e = zip.nextEntry; e != null; e = zip.nextEntry) {
        if (e.directory || !e.name.endsWith('.class')) continue
        def f = new File(out, e.name)
        f.parentFile.mkdirs()
        f.withOutputStream { it << zip }
    }
}

def unpack = { File aar, File classesOut ->
    def dir = new File(unpacked, aar.name - ~/-[0-9][0-9.]*\.aar$/)
    if (!dir.exists()) {
        new ZipFile(aar).withCloseable { zip ->
            zip.entries().each { e ->
                def f = new File(dir, e.name)
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                f.withOutputStream { it << zip.getInputStream(e) }
            }
        }
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])
    jars.findAll { it.name.endsWith('.jar') && it.exists() }.each { j -> j.withInputStream { extractClasses(it, classesOut) } }
    dir
}

def mainDirs = new File(target, 'aars/main').listFiles().sort { it.name }.collect { unpack(it, new File(target, 'classes')) }
new File(target, 'aars/test').listFiles().each { unpack(it, new File(target, 'test-classes')) }

// aapt takes the first -S over the later ones: the app, then libraries before the ones they build on.
def order = ['com.wdullaer.materialdatetimepicker', 'com.android.support.design', 'com.android.support.appcompat-v7',
             'com.android.support.recyclerview-v7', 'com.android.support.cardview-v7', 'com.android.support.transition',
             'com.android.support.constraint.constraint-layout', 'com.android.databinding.library',
             'com.android.support.coordinatorlayout']
def rank = { File d -> def i = order.indexOf(d.name); i < 0 ? order.size() : i }
def resDirs = mainDirs.findAll { new File(it, 'res').list()?.length }.sort { a, b -> rank(a) <=> rank(b) ?: a.name <=> b.name }

def packages = mainDirs.collect { (new File(it, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1] }
packages += 'com.galtavel.style'
packages = packages.unique()

def assets = new File(target, 'merged-assets')
assets.deleteDir()
([new File(basedir, 'src/main/assets')] + mainDirs.collect { new File(it, 'assets') }).findAll { it.exists() }.each { src ->
    src.eachFileRecurse { f ->
        if (f.file) {
            def out = new File(assets, src.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            out.bytes = f.bytes
        }
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(basedir, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', new File(it, 'res').path] }
cmd += ['-A', assets.path, '--extra-packages', packages.join(':'), '-J', rDir.path, '-F', new File(target, 'resources.ap_').path]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) {
    throw new IllegalStateException('aapt failed:\n' + out)
}
