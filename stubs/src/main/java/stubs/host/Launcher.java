/*
 * Part of the stand-in host (the management server cannot be had): starts Equinox with the Eclipse
 * runtime bundles, the config admin and the Equinox console, the stand-in host bundle (stubs.host)
 * and the plug-in's bundles, then leaves the osgi> prompt to the user.
 *
 * Start from the checkout's root after the build:
 *   java -cp "stubs/target/stubs-1.0.0.jar:stubs/target/lib/*" stubs.host.Launcher
 * The system bundle exports the host's API packages (every package of the stubs jar) and the packages
 * of the other jars on the class path (stubs/target/lib: the libraries the stand-ins and the plug-in
 * use). The Eclipse runtime, console and config admin bundles come from stubs/target/bundles (next to
 * the stubs jar), the plug-in's bundles from system property esa.bundles (comma-separated jar paths)
 * or else DEFAULT_BUNDLES (each module's target/<module>-1.0.0.jar; one not built is reported and
 * skipped). Everything written goes under system property esa.host.dir (default target/host):
 * osgi/ (framework storage, cleaned on each start), workspace/ (instance area: the bundles' state
 * locations), lwi/ (InstallDirectory; lwi/runtime/core is the install area), configadmin/,
 * jobs.txt, datastore/, proddata/dsa/, icc/, ecc/, etc/.
 */
package stubs.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.osgi.framework.console.ConsoleSession;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.SynchronousBundleListener;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class Launcher {
	public static final String HOST_BSN = "stubs.host";

	/**
	 * Bundles of the plug-in started by default, in this order, relative to the working directory.
	 * The transmission workflows (004, 011) come before 005, whose persistent queue gives back at its
	 * start what the communicator had not sent.
	 */
	public static final String[] DEFAULT_BUNDLES = { "core/target/core-1.0.0.jar", "004_esa/target/004_esa-1.0.0.jar",
			"011_inventory/target/011_inventory-1.0.0.jar", "007_dsa/target/007_dsa-1.0.0.jar",
			"005_director/target/005_director-1.0.0.jar", "006_ammdup/target/006_ammdup-1.0.0.jar",
			"003_esa/target/003_esa-1.0.0.jar", "008_ecc/target/008_ecc-1.0.0.jar",
			"012_update/target/012_update-1.0.0.jar", "009_ui/target/009_ui-1.0.0.jar" };

	public static void main(String[] args) throws Exception {
		File workDir = new File(System.getProperty("esa.host.dir", "target/host")).getAbsoluteFile();
		List<File> bundles = new ArrayList<File>();
		String list = System.getProperty("esa.bundles");
		for (String path : list != null ? list.split(",") : DEFAULT_BUNDLES) {
			if (path.trim().length() > 0) bundles.add(new File(path.trim()));
		}
		final Framework framework = start(workDir, bundles, true);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					framework.stop();
					framework.waitForStop(10000);
				} catch (Exception e) {
					// leaving anyway
				}
			}
		});
		framework.waitForStop(0);
		System.exit(0);
	}

	/**
	 * Starts the framework with the runtime bundles, the host bundle and the given bundles.
	 * @param workDir where the framework writes (cleaned storage, state locations, InstallDirectory)
	 * @param bundles the plug-in's bundle jars (or folders holding META-INF/MANIFEST.MF), started in this
	 *            order; a missing one is reported and skipped
	 * @param console true to start the Equinox console on standard input/output
	 */
	public static Framework start(File workDir, List<File> bundles, boolean console) throws Exception {
		File installDir = new File(workDir, "lwi");
		installDir.mkdirs();
		System.setProperty("esa.host.dir", workDir.getPath());
		System.setProperty("InstallDirectory", installDir.getPath());
		// the runtime's install area, three levels below the work folder (012 unpacks updates into
		// <install area>/../../../update.images, which the product's installer makes)
		File installArea = new File(installDir, "runtime/core");
		installArea.mkdirs();
		new File(workDir, "update.images").mkdirs();
		// the host's service script that the update part rewrites at start-up, the platform agent's
		// cimsubscribe tool (stubs.cim) and the support client's root data folder (com.ibm.ecc)
		File serviceFile = new File(workDir, "etc/init.d/ibm_eserviceagent");
		System.setProperty("esa.service.file", serviceFile.getPath());
		if (!serviceFile.exists()) writeServiceScript(serviceFile);
		stubs.cim.CimSubscribeTool.install(new File(workDir, "icc"));
		// the diagnostic tool's stand-in (stubs.dsa), where 007 looks for it: ${InstallDirectory}/../proddata/dsa
		try {
			stubs.dsa.DsaTool.install(new File(workDir, "proddata/dsa"));
		} catch (Exception e) {
			System.err.println("DSA stand-in not installed: " + e);
		}
		File eccRoot = new File(workDir, "ecc");
		eccRoot.mkdirs();
		com.ibm.ecc.common.Config.setRootDataDirectory(eccRoot);

		Map<String, String> props = new HashMap<String, String>();
		props.put(Constants.FRAMEWORK_STORAGE, new File(workDir, "osgi").getPath());
		props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		props.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, hostPackages());
		props.put("osgi.instance.area", new File(workDir, "workspace").toURI().toString());
		props.put("osgi.install.area", installArea.toURI().toString());
		props.put("felix.cm.dir", new File(workDir, "configadmin").getPath());
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		props.put("gosh.args", "--nointeractive");
		if (console) {
			// the gogo shell reads its login profile from ${gosh.home}/etc/gosh_profile: keep the osgi> prompt;
			// "e" prints the stack trace of the last command's exception
			File profile = new File(workDir, "gosh/etc/gosh_profile");
			profile.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(profile);
			fos.write("prompt = 'osgi> '\ne = { $exception printStackTrace }\n".getBytes("UTF-8"));
			fos.close();
			props.put("gosh.home", profile.getParentFile().getParent());
		}

		FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class, Launcher.class.getClassLoader()).iterator().next();
		Framework framework = factory.newFramework(props);
		framework.init();
		framework.start();
		BundleContext context = framework.getBundleContext();

		List<Bundle> runtime = new ArrayList<Bundle>();
		File[] jars = runtimeBundleDir().listFiles();
		if (jars != null) {
			java.util.Arrays.sort(jars);
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) runtime.add(context.installBundle(jar.toURI().toString()));
			}
		}
		for (Bundle b : runtime) startQuietly(b, console);

		Bundle host = context.installBundle(HOST_BSN, new ByteArrayInputStream(hostBundle()));
		host.start();

		for (File jar : bundles) {
			if (!jar.isFile() && !new File(jar, "META-INF/MANIFEST.MF").isFile()) {
				System.err.println("Bundle not found (not built?): " + jar.getPath());
				continue;
			}
			// a folder with META-INF/MANIFEST.MF (e.g. a module's target/classes in its tests) is installed in place
			String location = jar.getAbsoluteFile().toURI().toString();
			Bundle b = context.installBundle(jar.isDirectory() ? "reference:" + location : location);
			try {
				b.start();
			} catch (BundleException e) {
				System.err.println("Cannot start " + b.getSymbolicName() + ": " + e.getMessage());
				if (e.getCause() != null) e.getCause().printStackTrace();
			}
		}
		if (console) startConsole(context);
		return framework;
	}

	/** End of a console session's input. */
	private static final byte[] EOF = new byte[0];

	/** What is typed, for the current console session. */
	private static final AtomicReference<LinkedBlockingQueue<byte[]>> consoleInput = new AtomicReference<LinkedBlockingQueue<byte[]>>();

	/** One reader of the standard input hands what is typed to the current osgi> session. */
	private static void startConsole(BundleContext context) {
		openConsole(context);
		// when the framework stops (close), the session's input ends, so the shell ends before it is interrupted
		context.addBundleListener(new SynchronousBundleListener() {
			public void bundleChanged(BundleEvent event) {
				if (event.getBundle().getBundleId() == 0 && event.getType() == BundleEvent.STOPPING) {
					consoleInput.get().add(EOF);
				}
			}
		});
		Thread reader = new Thread("console input") {
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					InputStream in = new FileInputStream(FileDescriptor.in);
					for (int n; (n = in.read(buffer)) > 0;) consoleInput.get().add(java.util.Arrays.copyOf(buffer, n));
				} catch (IOException e) {
					// no more input
				}
				consoleInput.get().add(EOF);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * An osgi> session on the standard streams (the Equinox console opens one on each ConsoleSession
	 * service; they are taken from their descriptors, as gogo replaces System.out). Gogo writes
	 * through an interruptible channel, which a plug-in thread that inherited the session's output
	 * closes when it prints while interrupted (e.g. while its bundle stops): then this session ends
	 * (its input gives end of file) and a new one takes the streams.
	 */
	private static void openConsole(final BundleContext context) {
		final LinkedBlockingQueue<byte[]> input = new LinkedBlockingQueue<byte[]>();
		LinkedBlockingQueue<byte[]> old = consoleInput.getAndSet(input);
		if (old != null) {
			old.drainTo(input);
			input.remove(EOF);
			old.add(EOF);
		}
		context.registerService(ConsoleSession.class.getName(), new ConsoleSession() {
			private boolean ended;

			public InputStream getInput() {
				return new InputStream() {
					private byte[] chunk = new byte[0];
					private int pos;

					public int read() throws IOException {
						while (pos >= chunk.length) {
							if (chunk == EOF) return -1;
							try {
								chunk = input.take();
							} catch (InterruptedException e) {
								return -1; // the console is stopping (e.g. at close): end of input
							}
							pos = 0;
						}
						return chunk[pos++] & 0xff;
					}

					public int read(byte[] b, int off, int len) throws IOException {
						if (len == 0) return 0;
						int c = read();
						if (c < 0) return -1;
						b[off] = (byte) c;
						int n = Math.min(len - 1, chunk.length - pos);
						System.arraycopy(chunk, pos, b, off + 1, n);
						pos += n;
						return n + 1;
					}

					public int available() {
						return chunk.length - pos;
					}
				};
			}

			public OutputStream getOutput() {
				return new PrintStream(new FileOutputStream(FileDescriptor.out), true) {
					public void close() {
						flush();
						synchronized (input) {
							if (ended) return;
							ended = true;
						}
						if (context.getBundle(0).getState() != Bundle.STOPPING) openConsole(context);
					}
				};
			}

			protected void doClose() {
			}
		}, null);
	}

	/** The host's service script, as an installer would leave it: starts this launcher from the current folder. */
	private static void writeServiceScript(File file) throws IOException {
		file.getParentFile().mkdirs();
		String cwd = new File(".").getAbsoluteFile().getParent();
		String script = "#!/bin/sh\n# Service script of the stand-in host: starts the host launcher.\ncd \"" + cwd
				+ "\" && exec java -cp \"" + System.getProperty("java.class.path") + "\" " + Launcher.class.getName() + "\n";
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(script.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		file.setExecutable(true, false);
	}

	private static void startQuietly(Bundle b, boolean console) {
		if (b.getHeaders().get(Constants.FRAGMENT_HOST) != null) return;
		String bsn = b.getSymbolicName();
		if (!console && (bsn.startsWith("org.apache.felix.gogo.shell") || bsn.equals("org.eclipse.equinox.console"))) return;
		try {
			b.start();
		} catch (BundleException e) {
			System.err.println("Cannot start " + bsn + ": " + e.getMessage());
		}
	}

	/** The stubs jar (or classes folder) this class comes from. */
	static File codeSource() throws Exception {
		URL url = Launcher.class.getProtectionDomain().getCodeSource().getLocation();
		return new File(url.toURI());
	}

	/** The Eclipse runtime, console and config admin bundles: target/bundles next to the stubs jar. */
	static File runtimeBundleDir() throws Exception {
		String dir = System.getProperty("esa.runtime.bundles");
		if (dir != null) return new File(dir);
		File src = codeSource();
		File candidate = new File(src.getParentFile(), "bundles");
		if (candidate.isDirectory()) return candidate;
		// running from the local repository or from classes: the checkout's stubs/target/bundles, seen
		// from the checkout's root or from a module folder (tests)
		candidate = new File("stubs/target/bundles");
		return candidate.isDirectory() ? candidate : new File("../stubs/target/bundles");
	}

	/**
	 * The packages the system bundle hands to bundles besides the JDK's and the framework's: every
	 * package of the stubs jar (the host's API packages) and of the other jars on the launcher's
	 * class path (the libraries the stand-ins and the plug-in use: JSch, JSF, servlet, ...), with the
	 * version a jar's own Export-Package header gives it.
	 */
	static String hostPackages() throws Exception {
		Map<String, String> packages = new java.util.TreeMap<String, String>();
		File src = codeSource();
		List<File> entries = new ArrayList<File>();
		entries.add(src);
		for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			if (e.length() > 0) entries.add(new File(e).getAbsoluteFile());
		}
		for (File entry : entries) {
			String n = entry.getName();
			if (!entry.equals(src) && (n.startsWith("org.eclipse.") || n.startsWith("org.apache.felix.") || n.startsWith("org.osgi."))) {
				continue; // the framework and the bundles the launcher installs: not from the class path
			}
			if (entry.isDirectory() && !entry.equals(src)) {
				continue; // e.g. a module's own classes in its tests: they belong to its bundle
			}
			if (entry.isDirectory()) {
				TreeSet<String> found = new TreeSet<String>();
				collect(entry, entry, found);
				for (String p : found) if (!packages.containsKey(p)) packages.put(p, null);
			} else if (entry.isFile() && entry.getName().endsWith(".jar") && !entry.getName().startsWith("org.eclipse.osgi")) {
				jarPackages(entry, packages);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : packages.entrySet()) {
			String name = p.getKey();
			if (name.startsWith("java.") || name.startsWith("org.osgi.framework") || name.startsWith("org.osgi.resource")
					|| name.startsWith("org.osgi.util.tracker") || name.startsWith("org.eclipse.osgi")
					|| name.startsWith("com.ibm.esa.") || name.startsWith("META-INF")) {
				continue; // the JDK's, the framework's, and the plug-in's own packages (those come from its bundles)
			}
			sb.append(sb.length() > 0 ? "," : "").append(name);
			if (p.getValue() != null) sb.append(";version=\"").append(p.getValue()).append('"');
		}
		return sb.toString();
	}

	private static void jarPackages(File file, Map<String, String> packages) throws IOException {
		JarFile jar = new JarFile(file);
		try {
			Manifest mf = jar.getManifest();
			String exports = mf != null ? mf.getMainAttributes().getValue("Export-Package") : null;
			if (exports != null) {
				for (String clause : exports.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
					String version = null;
					List<String> names = new ArrayList<String>();
					for (String part : clause.split(";")) {
						part = part.trim();
						if (part.startsWith("version=")) version = part.substring(8).replace("\"", "");
						else if (part.indexOf('=') < 0 && part.length() > 0) names.add(part);
					}
					for (String n : names) if (!packages.containsKey(n)) packages.put(n, version);
				}
				return;
			}
			for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
				String name = e.nextElement().getName();
				if (name.endsWith(".class") && name.indexOf('/') > 0) {
					String p = name.substring(0, name.lastIndexOf('/')).replace('/', '.');
					if (!packages.containsKey(p)) packages.put(p, null);
				}
			}
		} finally {
			jar.close();
		}
	}

	private static void collect(File root, File dir, TreeSet<String> packages) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) collect(root, f, packages);
			else if (f.getName().endsWith(".class") && !dir.equals(root)) {
				packages.add(root.toURI().relativize(dir.toURI()).getPath().replaceAll("/$", "").replace('/', '.'));
			}
		}
	}

	/** The stand-in host bundle: a manifest only, its classes come from the system bundle. */
	static byte[] hostBundle() throws IOException {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		a.putValue(Constants.BUNDLE_SYMBOLICNAME, HOST_BSN);
		a.putValue(Constants.BUNDLE_NAME, "Stand-in host services");
		a.putValue(Constants.BUNDLE_VERSION, "1.0.0");
		a.putValue(Constants.BUNDLE_ACTIVATOR, HostActivator.class.getName());
		a.putValue(Constants.IMPORT_PACKAGE, "stubs.host,org.osgi.framework,org.eclipse.osgi.framework.console");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, mf).close();
		return out.toByteArray();
	}
}
