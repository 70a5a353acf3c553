/*
 * Runs the director plug-in end to end inside one OSGi framework that all the tests share. The
 * framework is started once before the tests and stopped after them. Each test types console
 * commands through run, reads the host store, or calls plug-in services by reflection. Results are
 * found by polling with waitFor against capability records and the core's submissions log. The
 * tests run in name order and build on each other: sys1 from test02 is reused by test03 and
 * test07, and the location created in test05 is deleted in test06.
 */
package com.ibm.esa.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.ConsoleCommand;
import stubs.host.HostActivator;
import stubs.host.HostStore;
import stubs.host.Launcher;

/**
 * The plug-in's jobs as the stand-in host runs them: the launcher starts Equinox with the host,
 * core, 007 and 005 bundles (once per JVM), and the console commands are called as typed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginJobsTest {

	/**
	 * Set once in startFramework and never reset, so each test sees the bundles, systems and
	 * configurations that earlier tests left behind.
	 */
	private static Framework framework;
	private static BundleContext context;

	@BeforeClass
	public static void startFramework() throws Exception {
		// The work directory is wiped first so the store and the submissions log hold nothing from
		// a previous run.
		File work = new File("target/host-test").getAbsoluteFile();
		deleteTree(work);
		// A value already set on the command line wins; otherwise the path relative to the module
		// directory is used.
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		// The jars must already be built in the sibling modules' target directories.
		List<File> bundles = Arrays.asList(new File("../core/target/core-1.0.0.jar"),
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("target/005_director-1.0.0.jar"));
		framework = Launcher.start(work, bundles, false);
		context = framework.getBundleContext();
		// automatic enablement: a system found eligible is also monitored
		configure("com.ibm.esa.director.AutomaticEnable", "automatic.enable", "true");
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		// Null when startFramework failed before the launcher returned, so there is nothing to
		// stop.
		if (framework != null) {
			framework.stop();
			// Waits at most 20 seconds; the result of waitForStop is not checked.
			framework.waitForStop(20000);
		}
	}

	// ---- start and stop
	@Test
	public void test01_bundlesStartAndStopAndStartAgain() throws Exception {
		for (String bsn : new String[] { "com.ibm.esa.core", "com.ibm.esa.director.dsa", "com.ibm.esa.director" }) {
			assertEquals(bsn, Bundle.ACTIVE, bundle(bsn).getState());
		}
		// Only ERROR events are kept, from registration to removal, so any error raised while the
		// director stops or starts fails the test, and the list is printed as the message.
		List<FrameworkEvent> errors = new ArrayList<FrameworkEvent>();
		FrameworkListener listener = event -> {
			if (event.getType() == FrameworkEvent.ERROR) {
				errors.add(event);
			}
		};
		context.addFrameworkListener(listener);
		Bundle director = bundle("com.ibm.esa.director");
		director.stop();
		// A stopped bundle is expected to fall back to RESOLVED, not INSTALLED.
		assertEquals(Bundle.RESOLVED, director.getState());
		director.start();
		assertEquals(Bundle.ACTIVE, director.getState());
		context.removeFrameworkListener(listener);
		assertEquals(errors.toString(), 0, errors.size());
	}

	// ---- discovery and eligibility marking
	@Test
	public void test02_addedSystemIsMarkedEligibleAndMonitored() throws Exception {
		// Eligibility and monitoring are written asynchronously after the system is added, hence
		// the poll of up to 30 seconds for its capability record.
		run("hostaddsystem", "sys1", "7978", "AC1", "SN00001", "127.0.0.1");
		ResourceInstance capability = waitFor(() -> capabilityOf("sys1"), 30000);
		assertNotNull("no capability written for sys1", capability);
		// Property values are compared as the strings the store holds.
		assertEquals("2", capability.getProperty("Eligibility").getValue());
		assertTrue(capability.getProperty("EligibilityTokens").getValue().contains("com.ibm.esa.problem.reporting.hardware"));
		assertEquals("true", capability.getProperty("Monitored").getValue());
	}

	// ---- event -> symptom -> filters -> communicator; the same error again is suppressed
	@Test
	public void test03_eventReachesCommunicatorOnceWithinBlackout() throws Exception {
		// sys1 comes from test02; the wait returns at once when its capability exists and gives
		// null after 30 seconds otherwise, which is not asserted.
		waitFor(() -> capabilityOf("sys1"), 30000);
		run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");
		// The condition returns the whole log only once it holds "symptom", so first is that text,
		// or null on timeout.
		String first = waitFor(() -> submissions().contains("symptom") ? submissions() : null, 30000);
		assertNotNull("no symptom reached the communicator", first);
		assertTrue(first, first.contains("error=HW0001"));
		run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");
		// When suppression works there is nothing to wait for, so a fixed pause gives a second
		// submission time to appear.
		Thread.sleep(3000);
		// Exactly one "symptom " occurrence means the repeated event added no submission.
		assertEquals(1, count(submissions(), "symptom "));
	}

	// ---- the error suppressor's window: the same error again is reported once the blackout has passed
	@Test
	public void test04_sameErrorIsReportedAgainAfterTheBlackout() throws Exception {
		// Shortens the blackout so that 1 second after the repeat falls inside it and 3 more
		// seconds fall outside; sys2 and a memory error keep sys1's earlier submissions out of the
		// counts.
		configure("com.ibm.esa.director.internal.symptom.ErrorSuppressor", "blackout.interval", Integer.valueOf(3),
				"blackout.interval.units", Integer.valueOf(1));
		run("hostaddsystem", "sys2", "7979", "AC2", "SN00002", "127.0.0.1");
		assertNotNull(waitFor(() -> capabilityOf("sys2"), 30000));
		run("hostevent", "sys2", "Hardware.Memory.Fault", "1", "memory", "failed");
		// The condition yields "" rather than null once the count reaches 1, so assertNotNull
		// fails only on timeout.
		assertNotNull(waitFor(() -> count(submissions(), "description=memory failed") == 1 ? "" : null, 30000));
		run("hostevent", "sys2", "Hardware.Memory.Fault", "1", "memory", "failed");
		Thread.sleep(1000);
		assertEquals(1, count(submissions(), "description=memory failed"));
		Thread.sleep(3000);
		run("hostevent", "sys2", "Hardware.Memory.Fault", "1", "memory", "failed");
		assertNotNull(waitFor(() -> count(submissions(), "description=memory failed") == 2 ? "" : null, 30000));
	}

	// ---- location, contact and agent status
	@Test
	public void test05_locationAndContactCommandsAndAgentStatus() throws Exception {
		// The output is used only in the failure message below.
		String created = run("esacreateloc");
		String listed = run("esadisplaydirloc");
		// Exactly one location is expected, so no earlier test may create one.
		assertTrue(listed, listed.contains("LOCATIONS = 1"));
		assertTrue(listed, listed.contains("City=Exampleville"));
		run("esachangelocprop");
		assertTrue(run("esadisplaydirloc").contains("NEWVAL"));
		// The location view is updated asynchronously, so it is polled for up to 10 seconds.
		String locations = waitFor(() -> {
			String out = run("esadisplayloc");
			return out.contains("location.city") ? out : null;
		}, 10000);
		assertNotNull(created + listed, locations);
		assertTrue(run("esadisplaydircap").contains("EligibilityTokens"));

		// getMethod finds the public method on the plug-in's class, and setAccessible lets the
		// test call it even when that class is not public to this package.
		Object status = service("com.ibm.esa.director.status.IAgentStatus");
		Method getAgentStatus = status.getClass().getMethod("getAgentStatus");
		getAgentStatus.setAccessible(true);
		// The status stays 1 with a location alone and again once it is the default; it becomes 2
		// only after the contact is configured below.
		assertEquals(1, getAgentStatus.invoke(status));
		// the location made the default one, as the console's location page does
		ResourceInstance location = HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("Location"))[0];
		location.setProperty(new Property("IsDefault", Boolean.TRUE));
		HostActivator.getInstance().getStore().changeResource(location);
		assertEquals(1, getAgentStatus.invoke(status));
		configure("com.ibm.esa.DefaultContact", "contact.name", "Pat Doe", "contact.phone", "555-0100", "contact.email",
				"pat@example.com", "contact.company", "Example", "contact.country", "US");
		// waitFor treats false as not ready, so the poll goes on until the contact is shown; at
		// timeout it returns false and the assertion fails.
		assertTrue(waitFor(() -> run("esadisplaycontact").contains("contact.name=Pat Doe"), 10000));
		assertEquals(2, waitFor(() -> {
			Object s = getAgentStatus.invoke(status);
			return Integer.valueOf(2).equals(s) ? s : null;
		}, 10000));

		// a location no longer the default one is no longer the fallback of a system without one
		Object selector = service("com.ibm.esa.enable.ILocationSelectorService");
		Method selectLocation = selector.getClass().getMethod("selectLocation", String.class);
		selectLocation.setAccessible(true);
		// While the location is the default, an unknown system still gets a location back.
		assertNotNull(selectLocation.invoke(selector, "NOSUCHSYSTEM"));
		location.setProperty(new Property("IsDefault", Boolean.FALSE));
		HostActivator.getInstance().getStore().changeResource(location);
		// The condition turns null into "", so the assertion passes once selection has stopped
		// returning a location.
		assertNotNull(waitFor(() -> selectLocation.invoke(selector, "NOSUCHSYSTEM") == null ? "" : null, 10000));
		// The default flag is restored, so the location leaves this test in the state it had
		// before.
		location.setProperty(new Property("IsDefault", Boolean.TRUE));
		HostActivator.getInstance().getStore().changeResource(location);
	}

	// ---- the test problem and the in-code suites
	@Test
	public void test06_esasendtestproblemReachesCommunicatorAndEsatestRunsSuites() throws Exception {
		// the management server (this machine) made eligible and monitored with the plug-in's own test tasks
		String server = HostActivator.getInstance().getStore().getManagementServer().getGUID();
		// The first OperatingSystem related to the management server by runsOn; get(0) requires at
		// least one.
		String os = HostActivator.getInstance().getStore().getRelatedElements(server, "runsOn", "OperatingSystem", true).get(0).getGUID();
		// A host task's output contains "ended" once the task has finished.
		assertTrue(run("hosttask", "MakeSystemEligibleTask", os).contains("ended"));
		assertTrue(run("hosttask", "MakeMonitoredTask", os).contains("ended"));
		assertTrue(run("esasendtestproblem").contains("Test Service Request Sent"));
		// The log is passed as the message so a timeout shows what was submitted.
		assertNotNull(submissions(), waitFor(() -> submissions().contains("error=ElectronicService.Test") ? "" : null, 30000));

		String out = run("esatest", "unit");
		// Either of two JUnit result forms is accepted as proof that the suites ran.
		assertTrue(out, out.contains("Tests run") || out.contains("OK ("));

		// Exactly one location remains to delete: the one created in test05.
		assertTrue(run("esadeleteloc").contains("Deleted 1 locations"));
	}

	// ---- the host restarted: its new event router gets the plug-in's listener again
	@Test
	public void test07_eventAfterHostRestartReachesCommunicator() throws Exception {
		// The event is sent as soon as the host is active again, and the 30-second poll allows for
		// delivery through its new router.
		Bundle host = bundle("stubs.host");
		host.stop();
		host.start();
		run("hostevent", "sys1", "Hardware.Fan.Fault", "1", "fan", "failed");
		assertNotNull(submissions(), waitFor(() -> submissions().contains("description=fan failed") ? "" : null, 30000));
	}

	// ---- a saved serviceable condition keeps its repeat count
	@Test
	public void test08_savedConditionKeepsItsRepeatCount() throws Exception {
		File source = new File("target/host-test/conditions.cfg");
		// One condition, E900, whose repeat count is a range and must survive the save unchanged.
		Files.write(source.toPath(), "[E900]\nSeverity=CRITICAL\nRepeatCount=[3-9]\n".getBytes("UTF-8"));
		File saved = new File("target/host-test/saved.cfg");
		// Loaded through the director bundle so the class is the one the plug-in uses; its static
		// methods are invoked with a null target.
		Class<?> parser = bundle("com.ibm.esa.director").loadClass("com.ibm.esa.director.symptom.config.ConfigDataParser");
		Hashtable<String, Object> config = new Hashtable<String, Object>();
		config.put("SERVICEABLE_CONDITIONS", source);
		// updateConfig takes the source file from the SERVICEABLE_CONDITIONS entry and writes the
		// saved file, which loadConfig then reads back.
		parser.getMethod("updateConfig", Dictionary.class, File.class).invoke(null, config, saved);
		Object condition = ((List<?>) parser.getMethod("loadConfig", File.class).invoke(null, saved)).get(0);
		assertEquals("[3-9]", condition.getClass().getMethod("getRepeatCount").invoke(condition));
	}

	// ---- the global error suppressor filters a symptom from the moment it is registered
	@Test
	public void test09_globalErrorSuppressorFiltersOnceRegistered() throws Exception {
		List<Object> results = new ArrayList<Object>();
		// OSGi delivers service events synchronously during registration, so the filter is
		// exercised at the moment it becomes a service, before the director's start returns.
		ServiceListener listener = event -> {
			if (event.getType() != ServiceEvent.REGISTERED) {
				return;
			}
			Object filter = context.getService(event.getServiceReference());
			try {
				Object symptom = bundle("com.ibm.esa.core").loadClass("com.ibm.esa.symptom.Symptom").getConstructor().newInstance();
				symptom.getClass().getMethod("setProperties", Dictionary.class).invoke(symptom, new Hashtable<String, Object>());
				Method filterSymptom = filter.getClass().getMethod("filterSymptom", symptom.getClass());
				// A filter that returns the same symptom object lets it pass; any other result
				// counts as stopped.
				results.add(filterSymptom.invoke(filter, symptom) == symptom ? "passed" : "stopped");
			} catch (Exception e) {
				// Reflection wraps thrown exceptions, so the cause is recorded to show the real
				// error in the assertion message.
				results.add(e.getCause() != null ? e.getCause() : e);
			}
		};
		// The filter matches only the symptom filter registered with the Global Error Suppressor
		// description.
		context.addServiceListener(listener, "(&(objectClass=com.ibm.esa.analyze.symptom.ISymptomFilter)"
				+ "(service.description=Global Error Suppressor))");
		try {
			Bundle director = bundle("com.ibm.esa.director");
			director.stop();
			director.start();
		} finally {
			// Removed in finally, so a failed stop or start does not leave the listener attached
			// for later tests.
			context.removeServiceListener(listener);
		}
		// Exactly one registration must be seen during the restart, and it must let the symptom
		// pass.
		assertEquals("[passed]", results.toString());
	}

	// ---- automatic enablement: a configuration without the key turns it off again
	@Test
	public void test10_configurationWithoutAutomaticEnableDisablesIt() throws Exception {
		// The property still holds the value written by startFramework.
		ServiceReference ref = context.getAllServiceReferences("com.ibm.esa.director.config.IAutomaticEnable", null)[0];
		assertEquals("true", ref.getProperty("automatic.enable"));
		// The new table has no automatic.enable key, so the service property is expected to turn
		// to false.
		configure("com.ibm.esa.director.AutomaticEnable", "service.vendor", "IBM");
		try {
			// The same reference is polled, since its properties reflect the service's current
			// registration.
			assertEquals("false", waitFor(() -> "false".equals(ref.getProperty("automatic.enable")) ? "false" : null, 10000));
		} finally {
			// Restores automatic enablement even when the assertion fails.
			configure("com.ibm.esa.director.AutomaticEnable", "automatic.enable", "true");
		}
	}

	// ---- helpers

	private static Bundle bundle(String bsn) {
		// The first bundle with a matching symbolic name is returned.
		for (Bundle b : context.getBundles()) {
			if (bsn.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new AssertionError("no bundle " + bsn);
	}

	/** A service of the plug-in (its classes are the bundles', not the test's: no class check). */
	private static Object service(String name) throws Exception {
		// refs is null when no such service is registered; otherwise the first reference is used.
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	/** Stores a configuration through the product's configuration admin. */
	private static void configure(String pid, Object... keyValues) throws Exception {
		// Waits up to 10 seconds for the configuration admin to be registered.
		Object admin = waitFor(() -> service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Method get = admin.getClass().getMethod("getConfiguration", String.class);
		get.setAccessible(true);
		Object config = get.invoke(admin, pid);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		// The arguments alternate key and value, so ("a", "1", "b", "2") gives {a=1, b=2}.
		for (int i = 0; i < keyValues.length; i += 2) {
			table.put((String) keyValues[i], keyValues[i + 1]);
		}
		Method update = config.getClass().getMethod("update", Dictionary.class);
		update.setAccessible(true);
		update.invoke(config, table);
	}

	/** The ServiceAgent capability written for the operating system of that system, or null. */
	private static ResourceInstance capabilityOf(String systemName) throws Exception {
		HostStore store = HostActivator.getInstance().getStore();
		if (store.lookupSystem(systemName) == null) {
			return null;
		}
		IManageableEndpoint system = store.lookupSystem(systemName);
		// A system that is itself an OperatingSystem uses its own GUID; any other uses the first
		// OperatingSystem it runs on.
		String os = "OperatingSystem".equals(system.getResourceType()) ? system.getGUID()
				: store.getRelatedElements(system.getGUID(), "runsOn", "OperatingSystem", true).get(0).getGUID();
		// Capabilities are matched on ManagedSysGuid, and the first match is taken.
		ResourceInstance[] caps = store.getResources(new ResourceListCriteria("Capability", null, "ManagedSysGuid == '" + os + "'"));
		return caps.length > 0 ? caps[0] : null;
	}

	/** What the core's communicator recorded. */
	private static String submissions() throws Exception {
		// The log sits in the core bundle's data area; a missing file reads as an empty string.
		File f = bundle("com.ibm.esa.core").getBundleContext().getDataFile("submissions.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	private static int count(String text, String part) {
		int n = 0;
		// The search resumes one past the last match start, so overlaps count: "aa" in "aaa" gives
		// 2.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	private static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = condition.call();
			// Both null and Boolean.FALSE mean not ready. The condition is checked at least once
			// and then every 200 ms, and on timeout the last value is returned, which may be null
			// or false.
			if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(200);
		}
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	static String run(String command, String... args) throws Exception {
		return ConsoleCommand.run(context, command, args);
	}

	/**
	 * Children are removed before their parent. listFiles gives null for a plain file or a missing
	 * path, and failed deletes are ignored.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}

}
