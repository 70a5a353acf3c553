package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.HostActivator;
import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * Job 1 from the host's side: an event on a monitored system becomes a symptom in the management
 * server plug-in (005), passes its filter chain, and the transmission bundle reports it to the
 * support-service stand-in; the problem reader lists it and a registered problem listener is told.
 * Runs the launcher with the host, core, 007, 005 and 004 bundles.
 */
public class DirectorProblemJobTest {

	private static SupportServer server;
	private static Framework framework;
	private static BundleContext context;
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void start() throws Exception {
		File work = new File("target/host-director").getAbsoluteFile();
		TransmitTestSupport.deleteTree(work);
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		server = new SupportServer(0, new File(work, "support"));
		server.start();
		System.setProperty("ecc.service.url", server.getUrl());
		framework = Launcher.start(work, Arrays.asList(new File("../core/target/core-1.0.0.jar"),
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("../005_director/target/005_director-1.0.0.jar"),
				new File("target/004_esa-1.0.0.jar"), new File("../011_inventory/target/011_inventory-1.0.0.jar")), false);
		context = framework.getBundleContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(20000);
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void job1_eventOnMonitoredSystemBecomesProblemReport() throws Exception {
		Class<?> listenerType = null;
		for (org.osgi.framework.Bundle b : context.getBundles()) {
			if ("com.ibm.esa.core".equals(b.getSymbolicName())) {
				listenerType = b.loadClass("com.ibm.esa.problems.IProblemListener");
			}
		}
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (p, m, a) -> {
			if (m.getName().equals("problemChanged")) {
				events.add(String.valueOf(call(a[0], "getType")));
			}
			return m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(p)) : null;
		});
		context.registerService(listenerType.getName(), listener, null);

		// the settings a user makes in the console first: automatic enablement, contact, default location
		configure("com.ibm.esa.director.AutomaticEnable", "automatic.enable", "true");
		configure("com.ibm.esa.DefaultContact", "contact.name", "Pat Doe", "contact.phone", "555-0100", "contact.email",
				"pat@example.com", "contact.country", "US");
		// a default location, as the console's location page stores it in the host's resources
		ResourceInstance location = new ResourceInstance("defaultLocation", null, "Location");
		location.setExistence(true);
		location.setProperty(new Property("Name", "Default Location"));
		location.setProperty(new Property("City", "Exampleville"));
		location.setProperty(new Property("Country", "US"));
		location.setProperty(new Property("Telephone", "555-0100"));
		location.setProperty(new Property("IsDefault", Boolean.TRUE));
		ResourceCollection collection = new ResourceCollection();
		collection.addResourceInstance("Location", location);
		((ResourceCachingService) service(ResourceCachingService.class.getName())).updateResourceCollection(collection);

		run("hostaddsystem", "sys1", "7978", "AC1", "SN00001", "127.0.0.1");
		assertNotNull("sys1 not monitored", waitFor(() -> monitored("sys1"), 30000));
		run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");

		File index = new File(server.getDataDir(), "problems/index.log");
		String opened = waitFor(() -> index.isFile() ? new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8) : null, 30000);
		assertNotNull("no problem report at the stand-in", opened);
		String problem = opened.split("\t")[1];
		String report = new String(Files.readAllBytes(new File(server.getDataDir(), "problems/" + problem + "/report.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(report, report.contains("processor failed") && report.contains("SN00001"));

		Dictionary props = waitFor(() -> {
			Object reader = service("com.ibm.esa.problems.IProblemReader");
			Object entries = call(reader, "listProblems", (Object) null);
			for (int i = 0; entries != null && i < Array.getLength(entries); i++) {
				Dictionary d = (Dictionary) call(Array.get(entries, i), "getProperties", (Object) null);
				if (("SR" + problem.substring(1)).equals(d.get("PMRNumber"))) {
					return d;
				}
			}
			return null;
		}, 20000);
		assertNotNull("the reader does not list the problem", props);
		assertTrue(String.valueOf(props.get("ProblemURI")).endsWith("/problem/" + problem));
		assertEquals(Integer.valueOf(1), props.get("PMRStatus"));
		assertTrue(events.toString(), events.contains("2"));
	}

	@Test
	public void job5_inventoryOfMonitoredSystemReachesStandInAndTheDirectorsListener() throws Exception {
		if (!new File("../011_inventory/target/011_inventory-1.0.0.jar").isFile()) {
			return; // 011 is built after this module; its own test covers the workflow
		}
		String guid = waitFor(() -> {
			ResourceInstance[] servers = HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("OperatingSystem"));
			return servers.length > 0 ? servers[0].getResourceId() : null;
		}, 10000);
		File data = new File("target/host-director/SysInfo-test.xml").getAbsoluteFile();
		Files.write(data.toPath(), "<inventory/>".getBytes(StandardCharsets.UTF_8));
		Object inventory = null;
		for (org.osgi.framework.Bundle b : context.getBundles()) {
			if ("com.ibm.esa.core".equals(b.getSymbolicName())) {
				inventory = b.loadClass("com.ibm.esa.inventory.Inventory").getConstructor(String.class, String.class, File.class, String.class)
						.newInstance(guid, "com.ibm.esa.director.inventory", data, "data/ibm.inventory.esa.systeminfo");
			}
		}
		call(service("com.ibm.esa.comm.IIBMCommunicator"), "submitInventory", inventory);
		File index = new File(server.getDataDir(), "inventory/index.log");
		assertNotNull(waitFor(() -> index.isFile() && new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8)
				.contains("SysInfo-test.xml") ? "sent" : null, 20000));
		// 005's transmission listener, told of the success, removes the sent file
		assertNotNull(waitFor(() -> data.exists() ? null : "deleted", 10000));
	}

	// ---- helpers

	private static Object service(String name) throws Exception {
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	private static void configure(String pid, String... keyValues) throws Exception {
		Object admin = waitFor(() -> service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Object config = call(admin, "getConfiguration", pid);
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			table.put(keyValues[i], keyValues[i + 1]);
		}
		call(config, "update", table);
	}

	/** "true" once the system's service-agent capability says it is monitored. */
	private static String monitored(String systemName) throws Exception {
		for (ResourceInstance r : HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("Capability"))) {
			Property m = r.getProperty("Monitored");
			if (m != null && "true".equals(m.getValue())) {
				return "true";
			}
		}
		return null;
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	private static synchronized String run(String command, String... args) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(buffer, true, "UTF-8");
		PrintStream saved = System.out;
		System.setOut(out);
		try {
			LinkedList<String> rest = new LinkedList<String>(Arrays.asList(args));
			CommandInterpreter ci = (CommandInterpreter) Proxy.newProxyInstance(DirectorProblemJobTest.class.getClassLoader(),
					new Class<?>[] { CommandInterpreter.class }, (p, m, a) -> {
						switch (m.getName()) {
						case "nextArgument": return rest.poll();
						case "print": out.print(a[0]); return null;
						case "println": if (a == null) out.println(); else out.println(a[0]); return null;
						default: return null;
						}
					});
			for (ServiceReference ref : context.getServiceReferences(CommandProvider.class.getName(), null)) {
				Object provider = context.getService(ref);
				Method m;
				try {
					m = provider.getClass().getMethod("_" + command, CommandInterpreter.class);
				} catch (NoSuchMethodException e) {
					continue;
				}
				m.setAccessible(true);
				m.invoke(provider, ci);
				return buffer.toString("UTF-8");
			}
			throw new AssertionError("no command " + command);
		} finally {
			System.setOut(saved);
			saved.print(buffer.toString("UTF-8"));
		}
	}
}
