/*
 * End-to-end test of problem reporting from a managed host. The class setup starts a test
 * environment holding the built transmission bundle jar. The test registers a proxy problem
 * listener, sets up a monitored system and raises a processor fault event on it. It then waits for
 * the report in the server's data folder and for the entry in the problem reader, and checks the
 * report text, the problem URI, the status and the listener's events.
 */
package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Problem submit from the host's side: an event on a monitored system becomes a symptom in the management
 * server plug-in (005), passes its filter chain, and the transmission bundle reports it to the
 * support-service stand-in; the problem reader lists it and a registered problem listener is told.
 */
public class DirectorProblemJobTest {

	private static DirectorTestSupport env;
	/**
	 * Synchronized because the listener proxy may add to it on a framework thread while the test
	 * thread reads it.
	 */
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void start() throws Exception {
		env = new DirectorTestSupport(new File("target/host-director").getAbsoluteFile(),
				Collections.singletonList(new File("target/004_esa-1.0.0.jar")));
	}

	@AfterClass
	public static void stop() throws Exception {
		// env stays null when setup failed before creating it, so teardown stops only an
		// environment that exists.
		if (env != null) {
			env.stop();
		}
	}

	@Test
	public void eventOnMonitoredSystemBecomesProblemReport() throws Exception {
		Class<?> listenerType = env.coreClass("com.ibm.esa.problems.IProblemListener");
		// The proxy records each problemChanged event's type. hashCode answers the identity hash
		// because returning null for a primitive result throws NullPointerException.
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (p, m, a) -> {
			if (m.getName().equals("problemChanged")) {
				events.add(String.valueOf(call(a[0], "getType")));
			}
			return m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(p)) : null;
		});
		// Registered before the event is raised, so the problem change it must see cannot happen
		// first.
		env.context.registerService(listenerType.getName(), listener, null);
		env.setUpMonitoredSystem();

		env.run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");

		File index = new File(env.server.getDataDir(), "problems/index.log");
		// Allows up to 30000 ms for the index file to appear and yields its whole text.
		String opened = waitFor(() -> index.isFile() ? new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8) : null, 30000);
		assertNotNull("no problem report at the stand-in", opened);
		// The second tab-separated field of the index is the problem id, which also names the
		// report's folder.
		String problem = opened.split("\t")[1];
		String report = new String(Files.readAllBytes(new File(env.server.getDataDir(), "problems/" + problem + "/report.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(report, report.contains("processor failed") && report.contains("SN00001"));

		Dictionary props = waitFor(() -> {
			Object reader = env.service("com.ibm.esa.problems.IProblemReader");
			Object entries = call(reader, "listProblems", (Object) null);
			for (int i = 0; entries != null && i < Array.getLength(entries); i++) {
				Dictionary d = (Dictionary) call(Array.get(entries, i), "getProperties", (Object) null);
				// The reader's PMR number is the id with its first character replaced by "SR"; for
				// example, an id "P123" would be listed as "SR123".
				if (("SR" + problem.substring(1)).equals(d.get("PMRNumber"))) {
					return d;
				}
			}
			return null;
		}, 20000);
		assertNotNull("the reader does not list the problem", props);
		assertTrue(String.valueOf(props.get("ProblemURI")).endsWith("/problem/" + problem));
		// A status of 1 and the URI suffix show that the reader took its data from the server's
		// answer for this problem.
		assertEquals(Integer.valueOf(1), props.get("PMRStatus"));
		// events holds the getType results as strings, so type 2 is looked up as "2".
		assertTrue(events.toString(), events.contains("2"));
	}
}
