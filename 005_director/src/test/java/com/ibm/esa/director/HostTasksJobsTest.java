package com.ibm.esa.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.ConsoleCommand;
import stubs.host.HostActivator;
import stubs.host.HostStore;
import stubs.host.JobService;
import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * The plug-in's host tasks, scheduled jobs, groups and command line as the stand-in host runs
 * them (registered through the bundle's plugin.xml). The launcher starts the host, core, 007 and 005
 * bundles once for this class, with the support-service stand-in on 127.0.0.1; the agent is configured
 * (default contact and location) and two systems are added: sys1 (eligible, monitored) and sys2
 * (a machine type no policy names: excluded).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostTasksJobsTest {

	private static Framework framework;
	private static BundleContext context;
	private static SupportServer support;
	private static File work;
	private static String os1;
	private static String os2;

	@BeforeClass
	public static void startFramework() throws Exception {
		work = new File("target/host-tasks").getAbsoluteFile();
		deleteTree(work);
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		support = new SupportServer(0, new File(work, "support"));
		support.start();
		System.setProperty("ecc.service.url", support.getUrl());
		List<File> bundles = Arrays.asList(new File("../core/target/core-1.0.0.jar"),
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("target/005_director-1.0.0.jar"));
		framework = Launcher.start(work, bundles, false);
		context = framework.getBundleContext();

		configure("com.ibm.esa.director.AutomaticEnable", "automatic.enable", "true");
		configure("com.ibm.esa.DefaultContact", "contact.name", "Pat Doe", "contact.phone", "555-0100", "contact.email",
				"pat@example.com", "contact.company", "Example", "contact.country", "US");
		// a location made the default one, as the console's location page does
		run("esacreateloc");
		HostStore store = HostActivator.getInstance().getStore();
		ResourceInstance location = store.getResources(new ResourceListCriteria("Location"))[0];
		location.setProperty(new Property("IsDefault", Boolean.TRUE));
		store.changeResource(location);

		run("hostaddsystem", "sys1", "7978", "AC1", "SN00001", "127.0.0.1");
		run("hostaddsystem", "sys2", "x", "XX1", "SN00002", "127.0.0.2");
		os1 = osOf("sys1");
		os2 = osOf("sys2");
		assertNotNull("sys1 not marked", waitFor(() -> capability(os1), 30000));
		assertNotNull("sys2 not marked", waitFor(() -> capability(os2), 30000));
		Object status = service("com.ibm.esa.director.status.IAgentStatus");
		assertNotNull("agent not configured", waitFor(() -> Integer.valueOf(2).equals(call(status, "getAgentStatus")) ? "" : null, 10000));
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(20000);
		}
		if (support != null) {
			support.stop();
		}
	}

	// ---- the inventory task harvests into the state folder and sends only what changed
	@Test
	public void test02_inventoryIsHarvestedAndSentOnlyWhenChanged() throws Exception {
		assertTrue(run("hosttask", "ServiceAgentInventory", os1).contains("(completed)"));
		assertEquals(1, count(submissions(), "inventory.hardware"));
		File[] harvested = stateFolder().listFiles((d, n) -> n.startsWith(os1) && n.endsWith(".xml"));
		assertEquals(1, harvested.length);
		assertTrue(new String(Files.readAllBytes(harvested[0].toPath()), "UTF-8").contains("sys1"));

		// nothing changed: nothing is sent again
		assertTrue(run("hosttask", "ServiceAgentInventory", os1).contains("(completed)"));
		assertEquals(1, count(submissions(), "inventory.hardware"));

		// a changed property of the system: its inventory is sent again
		HostStore store = HostActivator.getInstance().getStore();
		ResourceInstance os = store.getResources(new ResourceListCriteria("OperatingSystem", null, "Guid == '" + os1 + "'"))[0];
		os.setProperty(new Property("Description", "changed"));
		store.changeResource(os);
		assertTrue(run("hosttask", "ServiceAgentInventory", os1).contains("(completed)"));
		assertEquals(2, count(submissions(), "inventory.hardware"));

		// the transmission listener removes a file once it is sent
		Object listener = service("com.ibm.esa.transmit.InventoryTransmissionListener");
		call(listener, "transmissionComplete", harvested[0]);
		assertTrue(!harvested[0].exists());
		// a failed transmission: the file goes and the checksum is reset, so the next run sends it again
		File[] latest = stateFolder().listFiles((d, n) -> n.startsWith(os1) && n.endsWith(".xml"));
		assertEquals(1, latest.length);
		call(listener, "transmissionFailed", latest[0]);
		assertTrue(!latest[0].exists());
		assertTrue(run("hosttask", "ServiceAgentInventory", os1).contains("(completed)"));
		assertEquals(3, count(submissions(), "inventory.hardware"));
	}

	// ---- a guid shorter than 32 bytes keeps its checksum in a whole 40-byte record
	@Test
	public void test01_checksumOfAShortGuidIsFound() throws Exception {
		Class<?> repo = bundle("com.ibm.esa.director").loadClass("com.ibm.esa.director.internal.inventory.ChecksumRepository");
		Object checksums = repo.getMethod("getInstance").invoke(null);
		call(checksums, "setChecksum", "SHORTGUID1", 77L);
		assertEquals(77L, call(checksums, "getChecksum", "SHORTGUID1"));
		assertEquals(0, new File(stateFolder(), "CheckSums.crc32").length() % 40);
	}

	// ---- the operational test sends a heartbeat and waits for its result
	@Test
	public void test05_operationalTestSendsHeartbeat() throws Exception {
		assertTrue(run("hosttask", "ESAOperationalTest").contains("(completed)"));
		File index = new File(support.getDataDir(), "status/index.log");
		assertTrue(index.isFile());
	}

	// ---- the test service request: its event becomes a problem, and the task waits until the
	// problem is open (the problem manager's part played here: it tells the problem listeners)
	@Test
	public void test03_sendTestServiceRequestWaitsForTheOpenProblem() throws Exception {
		FutureTask<String> task = new FutureTask<String>(() -> run("hosttask", "EsaSendTestServiceRequest", os1));
		new Thread(task).start();
		assertNotNull(waitFor(() -> submissions().contains("error=ElectronicService.Test") ? "" : null, 30000));
		IEvent event = null;
		for (IEvent e : HostActivator.getInstance().getEventRouter().getRecentEvents()) {
			if ("Test".equals(e.getComponentType()) && e.getMEID() == HostActivator.getInstance().getStore().getElement(os1)
					.getObjectID()) {
				event = e;
			}
		}
		assertNotNull(event);
		Bundle core = bundle("com.ibm.esa.core");
		Class<?> entryType = core.loadClass("com.ibm.esa.problems.IProblemEntry");
		String id = String.valueOf(event.hashCode());
		Hashtable<String, String> props = new Hashtable<String, String>();
		props.put("ErrorCode", "ElectronicService.Test");
		Object entry = Proxy.newProxyInstance(entryType.getClassLoader(), new Class<?>[] { entryType },
				(p, m, a) -> "getId".equals(m.getName()) ? id : "getProperties".equals(m.getName()) ? props : null);
		Object opened = core.loadClass("com.ibm.esa.problems.ProblemEvent").getConstructor(int.class, entryType)
				.newInstance(Integer.valueOf(2), entry);
		ServiceReference[] listeners = context.getAllServiceReferences("com.ibm.esa.problems.IProblemListener", null);
		for (int i = 0; listeners != null && i < listeners.length; i++) {
			call(context.getService(listeners[i]), "problemChanged", opened);
		}
		assertTrue(task.get(30, TimeUnit.SECONDS).contains("(completed)"));
	}

	// ---- diagnostic data collection through 007 (this machine: ended by 007's platform rule
	// unless it is a distribution the tool supports; a remote system without access: no access point)
	@Test
	public void test04_dsaCollectionGoesThrough007() throws Exception {
		String out = run("hosttask", "DSACollectionTask", os1);
		assertTrue(out, out.contains("DSA collection " + os1 + " failed") && out.contains("No DSA Campatible Service Access Points"));
		assertTrue(out, out.contains("(failed)"));
	}

	// ---- system information and metrics written as XML and handed to the communicator
	@Test
	public void test06_systemInfoAndMetrics() throws Exception {
		int before = count(submissions(), "esa.systeminfo");
		assertTrue(run("hosttask", "ESAServiceAgentInfo", os1).contains("(completed)"));
		assertEquals(before + 1, count(submissions(), "esa.systeminfo"));
		File[] written = stateFolder().listFiles((d, n) -> n.startsWith("SysInfo-"));
		assertTrue(written.length > 0);
		String xml = new String(Files.readAllBytes(written[0].toPath()), "UTF-8");
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("SN00001"));
		// untargeted: each monitored system (sys1 only; sys2 is excluded)
		assertTrue(run("hosttask", "EsaSystemMetrixTask").contains("(completed)"));
		assertEquals(before + 2, count(submissions(), "esa.systeminfo"));
	}

	// ---- eligibility and monitoring tasks on several systems
	@Test
	public void test07_eligibilityAndMonitoringTasks() throws Exception {
		// each on the systems its target spec allows: excluded / not yet evaluated (none here) / eligible
		assertTrue(run("hosttask", "EvaluateEligibilityTask", os2).contains("(completed)"));
		assertTrue(run("hosttask", "CheckUnknownSystemEligibilityTask").contains("(completed)"));
		assertTrue(run("hosttask", "StartMonitoringTask", os1).contains("(completed)"));
		assertTrue(run("hosttask", "ActivateServiceAgent", os1).contains("(completed)"));
		assertEquals("true", capability(os1).getProperty("Monitored").getValue());
		assertEquals("1", capability(os2).getProperty("Eligibility").getValue());
	}

	// ---- the test tasks make a system eligible and monitored
	@Test
	public void test08_testTasks() throws Exception {
		assertTrue(run("hosttask", "MakeSystemEligibleTask", os2).contains("(completed)"));
		assertTrue(run("hosttask", "MakeMonitoredTask", os2).contains("(completed)"));
		assertEquals("2", capability(os2).getProperty("Eligibility").getValue());
		assertEquals("true", capability(os2).getProperty("Monitored").getValue());
	}

	// ---- the discovery test task fills in machine type, model and serial of a system it knows
	@Test
	public void test09_discoveryHelperTaskFillsMissingMachineData() throws Exception {
		run("hostaddsystem", "moonunit");
		assertTrue(run("hosttask", "DiscoveryHelperTask", "moonunit").contains("(completed)"));
		HostStore store = HostActivator.getInstance().getStore();
		ResourceInstance server = store.getResources(new ResourceListCriteria("Server", null, "Name == 'moonunit'"))[0];
		assertEquals("8842", server.getProperty("MachineType").getValue());
		assertEquals("KPGKF3B", server.getProperty("SerialNumber").getValue());
	}

	// ---- the scheduler's daily, weekly and monthly jobs are with the host, and a run starts the task
	@Test
	public void test10_scheduledJobsRunTheirTasks() throws Exception {
		JobService jobs = HostActivator.getInstance().getJobService();
		assertNotNull(waitFor(() -> jobs.getJobs().size() >= 5 ? "" : null, 30000));
		long now = System.currentTimeMillis(), hour = 3600 * 1000L;
		JobService.Job monthly = null;
		// a repeating job whose first quarter hour came while the host started has run once
		for (JobService.Job job : jobs.getJobs()) {
			String text = job.toString();
			Calendar next = Calendar.getInstance();
			next.setTime(job.getNextRun());
			if (text.contains("[ServiceAgentInventory]")) {
				assertTrue(text, text.matches(".*repeat=2 runs=[01]") && job.getNextRun().getTime() - now <= 24 * hour);
			} else if (text.contains("[ESAOperationalTest]")) {
				assertTrue(text, text.matches(".*repeat=3 runs=[01]") && job.getNextRun().getTime() - now <= 7 * 24 * hour);
			} else if (text.contains("repeat=4")) {
				assertTrue(text, text.contains("[EsaSystemMetrixTask]") && job.getNextRun().getTime() - now > 27 * 24 * hour);
				monthly = job;
			} else {
				// the two one-time runs of the system information task, 36 hours and a week ahead
				assertTrue(text, text.contains("[EsaSystemMetrixTask]") && text.contains("repeat=0"));
				long ahead = Math.round((job.getNextRun().getTime() - now) / (double) hour);
				assertTrue(text, ahead == 36 || ahead == 7 * 24);
				continue;
			}
			// the repeating jobs start on a quarter hour
			assertEquals(text, 0, next.get(Calendar.MINUTE) % 15);
			assertEquals(text, 0, next.get(Calendar.SECOND));
		}
		assertNotNull(monthly);
		int before = count(submissions(), "esa.systeminfo");
		assertTrue(run("hostjobs", "run", String.valueOf(monthly.getID())).contains("Started"));
		assertNotNull(waitFor(() -> count(submissions(), "esa.systeminfo") > before ? "" : null, 30000));
	}

	// ---- each group lists the systems matching its criteria
	@Test
	public void test11_groupsListMatchingSystems() throws Exception {
		run("hostaddsystem", "sys3", "y", "YY1", "SN00003", "127.0.0.3");
		String os3 = osOf("sys3");
		assertNotNull(waitFor(() -> capability(os3), 30000));
		assertTrue(run("hostgroups", "ESA_ELIGIBLE").contains(os1));
		assertTrue(!run("hostgroups", "ESA_ELIGIBLE").contains(os3));
		assertTrue(run("hostgroups", "ESA_MONITORED").contains(os1));
		assertTrue(!run("hostgroups", "ESA_MONITORED").contains(os3));
		assertTrue(run("hostgroups", "ESA_EXCLUDED").contains(os3));
		assertTrue(!run("hostgroups", "ESA_EXCLUDED").contains(os1));
		assertTrue(!run("hostgroups", "ESA_OPENPROBLEMS").contains(os1));

		HostStore store = HostActivator.getInstance().getStore();
		// an open service request on sys1 (the count the plug-in keeps in its capability)
		ResourceInstance cap = capability(os1);
		cap.setProperty(new Property("OpenProblems", Integer.valueOf(1)));
		store.changeResource(cap);
		assertTrue(run("hostgroups", "ESA_OPENPROBLEMS").contains(os1));
		// a system without the plug-in's capability is undetermined
		assertTrue(!run("hostgroups", "ESA_UNDETERMINED").contains(os3));
		store.removeResource(capability(os3).getResourceReference());
		assertTrue(run("hostgroups", "ESA_UNDETERMINED").contains(os3));
		assertTrue(!run("hostgroups", "ESA_EXCLUDED").contains(os3));
	}

	// ---- the command line
	@Test
	public void test12_cli() throws Exception {
		String out = run("esacli", "simevent", "sys1", "Hardware.Processor.Fault", "cpu failed", "CRITICAL");
		assertTrue(out, out.contains("simevent returned 0"));
		assertNotNull(waitFor(() -> submissions().contains("description=cpu failed") ? "" : null, 30000));
		// a chassis-module event of the catalogue, for a chassis (monitored: automatic enablement)
		run("hostaddchassis", "bc1", "127.0.0.50");
		String chassis = HostActivator.getInstance().getStore().lookupSystem("bc1").getGUID();
		assertNotNull(waitFor(() -> capability(chassis), 30000));
		out = run("esacli", "genammevent", "bc1", "AMM_0x0001F001");
		assertTrue(out, out.contains("[AMM_0x0001F001] Chassis component fault") && out.contains("genammevent returned 0"));
		assertNotNull(submissions(), waitFor(() -> submissions().contains("error=AMM_0x0001F001") ? "" : null, 30000));
		out = run("esacli", "diags", "quick");
		assertTrue(out, out.contains("diags returned 0") && out.contains("eSA configured = Yes") && out.contains("Monitored = "));
	}

	// ---- cleanup removes the plug-in's groups, jobs, profile and folders, inside the launcher's folders only
	@Test
	public void test13_cleanupRemovesThePluginsTraces() throws Exception {
		File plugins = new File(work, "workspace/.metadata/.plugins");
		File dsa = new File(work, "proddata/dsa");
		File config = new File(work, "data/esa");
		assertTrue(config.mkdirs() && new File(config, "esa.properties").createNewFile());
		assertTrue(new File(plugins, "com.ibm.esa.director").isDirectory() && dsa.isDirectory());
		File other = new File(plugins, "org.example.other");
		assertTrue(other.mkdirs());

		String out = run("esacli", "cleanup");
		assertTrue(out, out.contains("cleanup returned 0"));
		String groups = run("hostgroups");
		for (String id : new String[] { "ESA_SERVICE_GROUPS", "ESA_ELIGIBLE", "ESA_EXCLUDED", "ESA_MONITORED", "ESA_UNDETERMINED" }) {
			assertTrue(groups, !groups.contains(id));
		}
		String jobs = run("hostjobs");
		assertTrue(jobs, !jobs.contains("ServiceAgentInventory") && !jobs.contains("ESAOperationalTest") && !jobs.contains("repeat=4"));
		assertTrue(!new File(plugins, "com.ibm.esa.director").exists() && !dsa.exists() && !config.exists());
		assertTrue(other.isDirectory() && new File(work, "lwi").isDirectory());
	}

	// ---- helpers

	private static File stateFolder() {
		return new File(work, "workspace/.metadata/.plugins/com.ibm.esa.director");
	}

	private static Bundle bundle(String bsn) {
		for (Bundle b : context.getBundles()) {
			if (bsn.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new AssertionError("no bundle " + bsn);
	}

	/** A service of the plug-in (its classes are the bundles', not the test's: no class check). */
	private static Object service(String name) throws Exception {
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new AssertionError("no method " + name);
	}

	/** Stores a configuration through the product's configuration admin. */
	private static void configure(String pid, Object... keyValues) throws Exception {
		Object admin = waitFor(() -> service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Object config = call(admin, "getConfiguration", pid);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			table.put((String) keyValues[i], keyValues[i + 1]);
		}
		call(config, "update", table);
	}

	/** The guid of the operating system of that system (the system the plug-in works on). */
	private static String osOf(String name) throws Exception {
		HostStore store = HostActivator.getInstance().getStore();
		IManageableEndpoint system = store.lookupSystem(name);
		return "OperatingSystem".equals(system.getResourceType()) ? system.getGUID()
				: store.getRelatedElements(system.getGUID(), "runsOn", "OperatingSystem", true).get(0).getGUID();
	}

	/** The ServiceAgent capability written for that operating system, or null. */
	private static ResourceInstance capability(String os) throws Exception {
		ResourceInstance[] caps = HostActivator.getInstance().getStore()
				.getResources(new ResourceListCriteria("Capability", null, "ManagedSysGuid == '" + os + "'"));
		return caps.length > 0 ? caps[0] : null;
	}

	/** What the core's communicator recorded. */
	private static String submissions() throws Exception {
		File f = bundle("com.ibm.esa.core").getBundleContext().getDataFile("submissions.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	private static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = condition.call();
			if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(200);
		}
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	private static String run(String command, String... args) throws Exception {
		return ConsoleCommand.run(context, command, args);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}

	@Test
	public void test14_cleanupKeepsWhatALinkPointsTo() throws Exception {
		File outside = new File(work, "outside");
		assertTrue(outside.mkdirs() && new File(outside, "keep.txt").createNewFile());
		File config = new File(work, "data/esa");
		assertTrue(config.mkdirs());
		Files.createSymbolicLink(new File(config, "link").toPath(), outside.toPath());

		String out = run("esacli", "cleanup");
		assertTrue(out, out.contains("cleanup returned 0"));
		assertTrue(!config.exists() && new File(outside, "keep.txt").isFile());
	}
}
