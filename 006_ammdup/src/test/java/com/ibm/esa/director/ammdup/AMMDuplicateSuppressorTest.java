package com.ibm.esa.director.ammdup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventListener;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

import stubs.host.ConsoleCommand;
import stubs.host.HostActivator;
import stubs.host.HostStore;
import stubs.host.Launcher;
import stubs.sp.DcState;
import stubs.sp.DotCommandServer;

/**
 * 006's jobs as the stand-in host runs them: the launcher starts core, 007, 005 and this bundle
 * (once per JVM); the chassis management module is the dot-command stand-in (stubs.sp) on a free
 * port of 127.0.0.1, which the connection-manager stand-in (stubs/mpa) is pointed at.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AMMDuplicateSuppressorTest {

	private static Framework framework;
	private static BundleContext context;
	private static DotCommandServer chassis;
	private static final List<Object> rereported = new CopyOnWriteArrayList<Object>();
	private static final List<IEvent> events = new CopyOnWriteArrayList<IEvent>();
	private static ServiceRegistration recorder;
	/** The suppressor's configuration pid (its class name; the test sees 006's classes only in the framework). */
	private static final String SUPPRESSOR_PID = "com.ibm.esa.director.ammdup.AMMDuplicateSuppressor";

	@BeforeClass
	public static void start() throws Exception {
		chassis = new DotCommandServer("127.0.0.1", 0, new DcState()).start();
		System.setProperty("esa.mm.host", "127.0.0.1");
		System.setProperty("esa.mm.port", String.valueOf(chassis.getPort()));
		File work = new File("target/host-test").getAbsoluteFile();
		deleteTree(work);
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		framework = Launcher.start(work, Arrays.asList(new File("../core/target/core-1.0.0.jar"),
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("../005_director/target/005_director-1.0.0.jar"),
				new File("target/006_ammdup-1.0.0.jar")), false);
		context = framework.getBundleContext();
		// automatic enablement: a system found eligible is also monitored
		configure("com.ibm.esa.director.AutomaticEnable", "automatic.enable", "true");
		// the blade chassis whose management module is the stand-in
		run("hostaddchassis", "chassis1");
		HostActivator.getInstance().getEventRouter().addListener(new IEventListener() {
			public void receiveEvent(IEvent event) { events.add(event); }
			public void receivePublishList(Vector list) { }
			public void receivePublishEventType(IEventType type) { }
			public void receiveUnpublishEventType(IEventType type) { }
		});
		// a first filter (highest ranking) that notes every symptom the checker reports again
		Class<?> filterType = core().loadClass("com.ibm.esa.analyze.symptom.ISymptomFilter");
		Object filter = Proxy.newProxyInstance(filterType.getClassLoader(), new Class<?>[] { filterType }, (p, m, a) -> {
			if (m.getName().equals("filterSymptom")) {
				if (properties(a[0]).get(AMMCallHomeStatusChecker.AMM_CALLHOME_STATUS_CHECKED) != null) {
					rereported.add(a[0]);
				}
				return a[0];
			}
			if (m.getName().equals("isClosed")) return Boolean.FALSE;
			if (m.getName().equals("equals")) return p == a[0];
			if (m.getName().equals("hashCode")) return System.identityHashCode(p);
			if (m.getName().equals("toString")) return "test recorder";
			return null;
		});
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put(Constants.SERVICE_RANKING, Integer.valueOf(Integer.MAX_VALUE));
		recorder = context.registerService(filterType.getName(), filter, props);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (recorder != null) recorder.unregister();
		if (framework != null) {
			framework.stop();
			framework.waitForStop(20000);
		}
		if (chassis != null) chassis.stop();
	}

	@Before
	public void clear() {
		rereported.clear();
		events.clear();
	}

	// ---- an event a chassis sends about one of its blades, while the module calls home itself
	@Test
	public void chassisCallsHome_symptomSuppressedAndEventLogged() throws Exception {
		assertEquals(Bundle.ACTIVE, bundle("com.ibm.esa.director.ammdup").getState());
		addMonitoredSystem("blade1", "SN00011");
		chassis.getState().setLicenseAccepted(true);
		chassis.getState().setServiceAgentEnabled(true);
		run("hostevent", "-sender", "chassis1", "blade1", "Hardware.Processor.Fault", "1", "blade1", "processor", "failed");
		String logged = waitFor(() -> {
			String all = run("hostevents");
			return all.contains("ErrorSuppression") ? all : null;
		}, 30000);
		assertNotNull("no suppression event logged", logged);
		// about the blade the chassis' event was about, naming the problem and the system
		String meid = between(logged, "Hardware.Processor.Fault sev=1 meid=", " ");
		assertTrue(logged, logged.contains("ElectronicService.ErrorSuppression sev=3 meid=" + meid + " "));
		assertTrue(logged, logged.contains("HW0001 on blade1"));
		Thread.sleep(1000);
		assertFalse(submissions(), submissions().contains("blade1 processor failed"));
		// it asked the module (logged on, read its service-agent settings)
		assertTrue(chassis.getState().getReceived().toString(), chassis.getState().getReceived().size() > 0);
	}

	// ---- the same while the module does not call home: the symptom goes on to the communicator
	@Test
	public void chassisDoesNotCallHome_symptomReachesCommunicator() throws Exception {
		addMonitoredSystem("blade2", "SN00012");
		chassis.getState().setLicenseAccepted(true);
		chassis.getState().setServiceAgentEnabled(false);
		run("hostevent", "-sender", "chassis1", "blade2", "Hardware.Processor.Fault", "1", "blade2", "processor", "failed");
		assertNotNull(submissions(), waitFor(() -> submissions().contains("blade2 processor failed") ? "" : null, 30000));
		Thread.sleep(1000);
		assertEquals(1, count(submissions(), "blade2 processor failed"));
		assertEquals(0, suppressions());
	}

	// ---- the service-agent configuration of the module, through 006's connection and library
	@Test
	public void moduleServiceAgentConfigurationRoundTrips() throws Exception {
		chassis.getState().setLicenseAccepted(false);
		chassis.getState().setServiceAgentEnabled(false);
		Object config = serviceAgentConfig();
		assertEquals(Boolean.TRUE, call(config, "isSupportServiceAgentConfiguration"));
		assertEquals(Boolean.FALSE, call(config, "isLicenseAgreementAccepted"));
		call(config, "registerLicenseAgreement");
		assertEquals(Boolean.TRUE, call(config, "setServiceAgentState", Boolean.TRUE));
		closeConnection();
		// a new connection reads what was written
		config = serviceAgentConfig();
		assertEquals(Boolean.TRUE, call(config, "isLicenseAgreementAccepted"));
		assertEquals(Boolean.TRUE, call(config, "getServiceAgentState"));
		assertTrue(chassis.getState().isServiceAgentEnabled());
		assertEquals(Boolean.TRUE, call(config, "setServiceAgentState", Boolean.FALSE));
		assertEquals(Boolean.FALSE, call(config, "getServiceAgentState"));
		closeConnection();
	}

	// ---- the hold-and-release rule: only flagged, unchecked symptoms are held; each is checked once
	@Test
	public void rule1_onlyFlaggedUncheckedSymptomsAreHeld() throws Exception {
		Object plain = symptom("AMM0001", 4711L, false);
		assertSame(plain, filter(plain));
		Object flagged = symptom("AMM0002", 4712L, true);
		assertNull("a flagged symptom is held", filter(flagged));
		Object again = waitFor(() -> rereported.isEmpty() ? null : rereported.get(0), 20000);
		assertNotNull("the held symptom was not released", again);
		assertEquals(Boolean.TRUE, properties(again).get("UNBLOCKABLE"));
		// checked once: the suppressor lets it through now
		assertSame(again, filter(again));
	}

	// ---- a module that cannot be reached counts as "does not call home": the symptom is released
	@Test
	public void rule2_unreachableModuleReleasesTheSymptom() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("esa.mm.port", String.valueOf(port));
		try {
			assertNull(filter(symptom("AMM0003", 4713L, true)));
			assertNotNull("the held symptom was not released", waitFor(() -> rereported.isEmpty() ? null : "", 20000));
			assertEquals(0, suppressions());
		} finally {
			System.setProperty("esa.mm.port", String.valueOf(chassis.getPort()));
		}
	}

	// ---- switched off in its settings, the suppressor holds nothing
	@Test
	public void rule3_disabledSuppressorPassesFlaggedSymptoms() throws Exception {
		configure(SUPPRESSOR_PID, AMMDuplicateSuppressorSettings.ENABLE, Boolean.FALSE);
		try {
			// the configuration admin hands the settings on by itself; the filter's registration shows them
			assertNotNull(waitFor(() -> Boolean.FALSE.equals(ammFilterProperty(AMMDuplicateSuppressorSettings.ENABLE)) ? "" : null, 10000));
			Object flagged = symptom("AMM0004", 4714L, true);
			assertSame(flagged, filter(flagged));
		} finally {
			configure(SUPPRESSOR_PID, AMMDuplicateSuppressorSettings.ENABLE, Boolean.TRUE);
			waitFor(() -> Boolean.TRUE.equals(ammFilterProperty(AMMDuplicateSuppressorSettings.ENABLE)) ? "" : null, 10000);
		}
	}

	// ---- pool sizes the pool refuses (max below core) leave the running pool: flagged symptoms are still held
	@Test
	public void rule4_refusedPoolSizesKeepTheRunningPool() throws Exception {
		configure(SUPPRESSOR_PID, AMMDuplicateSuppressorSettings.POOL_CORE_SIZE, Integer.valueOf(2),
				AMMDuplicateSuppressorSettings.POOL_MAX_SIZE, Integer.valueOf(1));
		try {
			assertNotNull(waitFor(() -> Integer.valueOf(1).equals(ammFilterProperty(AMMDuplicateSuppressorSettings.POOL_MAX_SIZE)) ? "" : null, 10000));
			Thread.sleep(1000);
			assertNull("a flagged symptom is held", filter(symptom("AMM0005", 4715L, true)));
			assertNotNull("the held symptom was not released", waitFor(() -> rereported.isEmpty() ? null : "", 20000));
		} finally {
			configure(SUPPRESSOR_PID, AMMDuplicateSuppressorSettings.ENABLE, Boolean.TRUE);
			waitFor(() -> ammFilterProperty(AMMDuplicateSuppressorSettings.POOL_MAX_SIZE) == null ? "" : null, 10000);
		}
	}

	// ---- helpers

	private static Bundle core() {
		return bundle("com.ibm.esa.core");
	}

	private static Bundle bundle(String bsn) {
		for (Bundle b : context.getBundles()) {
			if (bsn.equals(b.getSymbolicName())) return b;
		}
		throw new AssertionError("no bundle " + bsn);
	}

	/** A service of the plug-in (its classes are the bundles', not the test's). */
	private static Object service(String name) throws Exception {
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	/** Stores a configuration through the product's configuration admin. */
	private static void configure(String pid, Object... keyValues) throws Exception {
		Object admin = waitFor(() -> service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Method get = admin.getClass().getMethod("getConfiguration", String.class);
		get.setAccessible(true);
		Object config = get.invoke(admin, pid);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			table.put((String) keyValues[i], keyValues[i + 1]);
		}
		Method update = config.getClass().getMethod("update", Dictionary.class);
		update.setAccessible(true);
		update.invoke(config, table);
	}

	/** Adds a system (a blade) and waits until 005 has marked it monitored. */
	private static void addMonitoredSystem(String name, String serial) throws Exception {
		run("hostaddsystem", name, "7978", "AC1", serial, "127.0.0.1");
		assertNotNull("not monitored: " + name, waitFor(() -> {
			ResourceInstance cap = capabilityOf(name);
			return cap != null && "true".equals(cap.getProperty("Monitored").getValue()) ? cap : null;
		}, 30000));
	}

	/** The ServiceAgent capability written for the operating system of that system, or null. */
	private static ResourceInstance capabilityOf(String systemName) throws Exception {
		HostStore store = HostActivator.getInstance().getStore();
		IManageableEndpoint system = store.lookupSystem(systemName);
		if (system == null) return null;
		String os = "OperatingSystem".equals(system.getResourceType()) ? system.getGUID()
				: store.getRelatedElements(system.getGUID(), "runsOn", "OperatingSystem", true).get(0).getGUID();
		ResourceInstance[] caps = store.getResources(new ResourceListCriteria("Capability", null, "ManagedSysGuid == '" + os + "'"));
		return caps.length > 0 ? caps[0] : null;
	}

	/** What the core's communicator recorded. */
	private static String submissions() throws Exception {
		File f = core().getBundleContext().getDataFile("submissions.log");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	/** The suppressor's ISymptomFilter service. */
	private static Object ammFilter() throws Exception {
		return waitFor(() -> {
			ServiceReference[] refs = context.getAllServiceReferences("com.ibm.esa.analyze.symptom.ISymptomFilter", null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				if ("AMM Duplicate Suppression Service 1.0".equals(refs[i].getProperty(Constants.SERVICE_DESCRIPTION))) {
					return context.getService(refs[i]);
				}
			}
			return null;
		}, 10000);
	}

	/** A property of the suppressor's filter registration. */
	private static Object ammFilterProperty(String key) throws Exception {
		ServiceReference[] refs = context.getAllServiceReferences("com.ibm.esa.analyze.symptom.ISymptomFilter", null);
		for (int i = 0; refs != null && i < refs.length; i++) {
			if ("AMM Duplicate Suppression Service 1.0".equals(refs[i].getProperty(Constants.SERVICE_DESCRIPTION))) {
				return refs[i].getProperty(key);
			}
		}
		return null;
	}

	private static Object filter(Object symptom) throws Exception {
		Method m = core().loadClass("com.ibm.esa.analyze.symptom.ISymptomFilter").getMethod("filterSymptom",
				core().loadClass("com.ibm.esa.symptom.Symptom"));
		return m.invoke(ammFilter(), symptom);
	}

	/** A symptom as 005 makes one for an event a chassis sent about a blade. */
	private static Object symptom(String errorCode, long meid, boolean mustCheck) throws Exception {
		Class<?> type = core().loadClass("com.ibm.esa.symptom.Symptom");
		Object s = type.getConstructor().newInstance();
		type.getMethod("setErrorCode", String.class).invoke(s, errorCode);
		type.getMethod("setResourceName", String.class).invoke(s, "blade" + meid);
		type.getMethod("setDescription", String.class).invoke(s, "test " + errorCode);
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put("MUST_CHECK_AMM_CALLHOME_STATUS", Boolean.valueOf(mustCheck));
		props.put("EVENT_SENDER_MEID", Long.valueOf(100L));
		props.put("EVENT_SENDER_NAME", "chassis9");
		props.put("EVENT_MEID", Long.valueOf(meid));
		type.getMethod("setProperties", Dictionary.class).invoke(s, props);
		return s;
	}

	private static Dictionary properties(Object symptom) throws Exception {
		return (Dictionary) symptom.getClass().getMethod("getProperties").invoke(symptom);
	}

	// ---- service-agent configuration helpers: the connection manager and library as embedded in the 006 bundle

	private static Object connection;

	private static Object serviceAgentConfig() throws Exception {
		Bundle ammdup = bundle("com.ibm.esa.director.ammdup");
		Object manager = call(ammdup.loadClass("com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager"), "getInstance");
		connection = call(manager, "getDefaultServerConnection", Long.valueOf(100L));
		Object provider = call(connection, "getProvider");
		Class<?> factory = ammdup.loadClass("com.ibm.sysmgt.lib.SPInterfaceFactory");
		Method forProvider = factory.getMethod("getSPInterfaceFactoryForCommProvider",
				ammdup.loadClass("com.ibm.sysmgt.lib.comm.CommProvider"));
		return call(forProvider.invoke(null, provider), "getServiceAgentConfigProvider");
	}

	private static void closeConnection() throws Exception {
		Object manager = call(bundle("com.ibm.esa.director.ammdup").loadClass("com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager"),
				"getInstance");
		for (Method m : manager.getClass().getMethods()) {
			if (m.getName().equals("disconnect")) m.invoke(manager, connection);
		}
	}

	/** Calls a public method by name (a static one when target is a Class); arguments by position. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name);
	}

	/** ErrorSuppression events logged on the host since the test began. */
	private static int suppressions() {
		int n = 0;
		for (IEvent e : events) if ("ErrorSuppression".equals(e.getComponentType())) n++;
		return n;
	}

	private static String between(String text, String before, String after) {
		int from = text.indexOf(before) + before.length();
		return text.substring(from, text.indexOf(after, from));
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
		return n;
	}

	private static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value = condition.call();
			if (value != null || System.currentTimeMillis() > end) return value;
			Thread.sleep(100);
		}
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	private static String run(String command, String... args) throws Exception {
		return ConsoleCommand.run(context, command, args);
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) deleteTree(children[i]);
		f.delete();
	}
}
