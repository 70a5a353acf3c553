/*
 * Starts a support server given port 0 and a framework with the core and 008 bundles in
 * target/host-test, runs the console command testECC once, then checks what the server recorded
 * and what the bundle stored. The server's URL reaches the bundle through the system property
 * ecc.service.url, so it is set before the launch. The finally block stops the framework before
 * the server.
 */
package com.ibm.esa.director.ecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Properties;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * The console command testECC, with the plug-in's credential store, enrols its test profile
 * at the support-service stand-in and sends a test inventory and a test problem. The tests run in
 * target/ (the command reads the file "data" of the working directory).
 */
public class TestEccCommandTest {

	@Test
	public void testEccEnrolsAProfileAndSendsInventoryAndProblem() throws Exception {
		// basedir, when set, is the module folder; otherwise the parent folder is used, and every
		// path below resolves against it.
		File base = new File(System.getProperty("basedir", "..")).getAbsoluteFile();
		File work = new File(base, "target/host-test");
		// Cleared so the profiles, problems and credential store checked below come from this run
		// only.
		deleteTree(work);
		SupportServer server = new SupportServer(0, new File(work, "support"));
		server.start();
		System.setProperty("ecc.service.url", server.getUrl());
		Framework framework = Launcher.start(work, Arrays.asList(new File(base, "../core/target/core-1.0.0.jar"),
				new File(base, "target/008_ecc-1.0.0.jar")), false);
		try {
			BundleContext context = framework.getBundleContext();
			// out holds all the command printed, which must report that the problem was sent.
			String out = run(context, "testECC");
			assertTrue(out, out.contains("Problem Sent"));

			String profiles = read(new File(server.getDataDir(), "profiles.log"));
			// The profile must be enrolled with entity id E1 under its profile key.
			assertTrue(profiles, profiles.contains("enrol\tE1\tESA/E4F4D194A44535BA8FEA29821F1AC615"));
			String inventory = read(new File(server.getDataDir(), "inventory/index.log"));
			assertTrue(inventory, inventory.contains("descriptor=data/ibm.director.xseries.inventory.hardware")
					&& inventory.contains("entity=E1"));
			// Each problem has its own folder, and exactly one must exist.
			File[] problems = new File(server.getDataDir(), "problems").listFiles(File::isDirectory);
			assertEquals(1, problems.length);
			String report = read(new File(problems[0], "report.txt"));
			assertTrue(report, report.contains("Local-Id: ESA/SD TestProblem") && report.contains("Test: true"));

			// the entity id is kept in the plug-in's credential store, in its state folder
			Bundle ecc = null;
			// The bundle is found by symbolic name because the state folder path below is built
			// from it.
			for (Bundle b : context.getBundles()) {
				if ("com.ibm.esa.director.ecc".equals(b.getSymbolicName())) {
					ecc = b;
				}
			}
			// The plug-in state folder is workspace/.metadata/.plugins/ plus the symbolic name,
			// inside the working folder.
			File cache = new File(work, "workspace/.metadata/.plugins/" + ecc.getSymbolicName() + "/platExt.cache");
			Properties stored = new Properties();
			// The store is read in Properties format, mapping the profile key to the entity id.
			stored.load(new java.io.StringReader(read(cache)));
			assertEquals("E1", stored.getProperty("ESA/E4F4D194A44535BA8FEA29821F1AC615"));
			// it holds credential data: only its owner may read or write it
			assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(cache.toPath()));
		} finally {
			framework.stop();
			framework.waitForStop(20000);
			server.stop();
		}
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	private static String run(BundleContext context, String command) throws Exception {
		// System.out is swapped for a buffer while the command runs so its printing can be
		// returned.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			// Each CommandProvider service is tried; the first with a method named underscore plus
			// the command that takes a CommandInterpreter runs it.
			for (ServiceReference ref : context.getServiceReferences(CommandProvider.class.getName(), null)) {
				Object provider = context.getService(ref);
				Method m;
				try {
					m = provider.getClass().getMethod("_" + command, CommandInterpreter.class);
				} catch (NoSuchMethodException e) {
					continue;
				}
				// Every call on this proxy interpreter returns null.
				CommandInterpreter ci = (CommandInterpreter) Proxy.newProxyInstance(TestEccCommandTest.class.getClassLoader(),
						new Class<?>[] { CommandInterpreter.class }, (p, method, a) -> null);
				m.invoke(provider, ci);
				return buffer.toString("UTF-8");
			}
			// Reached only when no provider has such a method.
			throw new AssertionError("no command " + command);
		} finally {
			System.setOut(saved);
			// Restores System.out and echoes the captured text to it, also when the command fails.
			saved.print(buffer.toString("UTF-8"));
		}
	}

	private static String read(File f) throws Exception {
		// A missing file reads as an empty string, so the assertions fail with an empty message
		// instead of an exception.
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}
}
