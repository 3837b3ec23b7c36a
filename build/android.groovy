// Android build steps that Maven has no plugin for, run by gmavenplus in generate-sources:
// unpack each AAR (classes to the class path, res/ and manifest for aapt), merge the manifests,
// run Debian's aapt to make R and the resource apk that Robolectric loads, and add the source roots.
import java.util.zip.ZipFile

def base = new File(project.basedir.path)
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def packages = [] as LinkedHashSet
def resDirs = []
def manifestParts = new StringBuilder()

def unzipJar = { InputStream input, File into ->
  def jar = new java.util.zip.ZipInputStream(input)
  for (def e = jar.nextEntry; e != null; e = jar.nextEntry) {
    if (e.directory || e.name.startsWith('META-INF/') || e.name == 'module-info.class') continue
    def out = new File(into, e.name)
    out.parentFile.mkdirs()
    out.withOutputStream { it << jar }
  }
}

project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
  def classes = new File(a.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
  def zip = new ZipFile(a.file)
  zip.entries().each { e ->
    if (e.directory) return
    if (e.name == 'classes.jar' || (e.name.startsWith('libs/') && e.name.endsWith('.jar'))) {
      zip.getInputStream(e).withCloseable { unzipJar(it, classes) }
    } else if (e.name.startsWith('res/') || e.name == 'AndroidManifest.xml') {
      def out = new File(dir, e.name)
      out.parentFile.mkdirs()
      def bytes = zip.getInputStream(e).bytes
      if (e.name.endsWith('.xml') && e.name.startsWith('res/')) {
        // aapt v1 lacks three aapt2-only forms
        def text = new String(bytes, 'UTF-8')
          .replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
          .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
          .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/, '<attr name="$1"/>')
        if (e.name.startsWith('res/layout')) text = text.replaceAll(/"@id\//, '"@+id/')
        bytes = text.getBytes('UTF-8')
      }
      out.bytes = bytes
    }
  }
  zip.close()
  def manifest = new File(dir, 'AndroidManifest.xml')
  if (!manifest.exists()) return
  def xml = new groovy.xml.XmlSlurper(false, false).parse(manifest)
  def pkg = xml.@package.text()
  packages << pkg
  if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
  def text = manifest.getText('UTF-8')
  def app = (text =~ /(?s)<application[^>]*?(?:\/>|>(.*?)<\/application>)/)
  def parts = (text =~ /(?s)<uses-permission[^>]*?\/>/).collect { it } + (app.find() && app.group(1) ? [app.group(1)] : [])
  parts.each { part ->
    manifestParts << part.replace('${applicationId}', 'in.peldeto.zennotor')
      .replaceAll(/android:name="\.([^"]+)"/, "android:name=\"${pkg}.\$1\"")
      .replaceAll(/\s+tools:\w+="[^"]*"/, '') << '\n'
  }
}

// One component declared by several libraries (Firebase's ComponentDiscoveryService) gets all their children
def ns = 'http://schemas.android.com/apk/res/android'
def parts = new groovy.xml.XmlParser(false, false).parseText("<merged xmlns:android='${ns}'>${manifestParts}</merged>")
def byName = [:]
parts.children().toList().each { node ->
  def first = byName[node.name() + node.attribute('android:name')]
  if (first == null) byName[node.name() + node.attribute('android:name')] = node
  else { node.children().each { first.append(it) }; parts.remove(node) }
}
def printed = new StringWriter()
def printer = new groovy.xml.XmlNodePrinter(new PrintWriter(printed))
printer.preserveWhitespace = true
parts.children().each { printer.print(it) }

// The app's manifest with the libraries' permissions and components merged in
def appManifest = new File(base, 'src/main/AndroidManifest.xml').getText('UTF-8')
def merged = appManifest.replaceFirst(/(?s)(<application[^>]*>)/, { all, open -> open + '\n' + printed.toString().replace('$', '\\$') })
// permissions must stand outside <application>
def perms = []
merged = merged.replaceAll(/(?s)(<application.*<\/application>)/) { all, body ->
  body.replaceAll(/<uses-permission[^>]*?\/>/) { perms << it; '' }
}
def seen = (appManifest =~ /android:name="([^"]+)"/).collect { it[1] } as Set
perms = perms.findAll { p -> def n = (p =~ /android:name="([^"]+)"/); n.find() && seen.add(n.group(1)) }
merged = merged.replaceFirst(/(<application)/, perms.join('\n') + '\n$1')
target.mkdirs()
new File(target, 'AndroidManifest.xml').setText(merged, 'UTF-8')

// The R class of the easypay assist SDK's stand-in, which its handlers read
packages.add('paytm.assist.easypay.easypay')
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(target, 'AndroidManifest.xml').path, '-I', project.properties['android.framework'],
           '-J', rDir.path, '-F', new File(target, 'resources.ap_').path,
           '--extra-packages', packages.findAll { it != 'in.peldeto.zennotor' }.join(':'),
           '-S', new File(base, 'src/main/res').path] + resDirs.collectMany { ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new IllegalStateException('aapt failed:\n' + err)

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)
