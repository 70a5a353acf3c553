/*
 * Exercises the problem jobs of the transmission bundle in a launched framework against the
 * support server: close, refresh, close requests for deleted problems, extended error data, ACL
 * updates, retries and the republishing of retry settings. Symptoms go in through the communicator
 * service. The tests then poll the problem reader until a problem is sent, and read the server's
 * report folder named by its ProblemURI. Two shared lists record the problem listener's events and
 * the delays of the retry jobs scheduled in the job manager. The tests run in name order, and the
 * retry tests reset the server's refusal in finally blocks so later tests see it accepting again.
 */
package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.SYSTEM;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

import stubs.support.SupportServer;

/**
 * The problem jobs of the transmission bundle as the launcher runs them, against the support-service
 * stand-in: close, request close on delete, refresh, extended error data, ACL update, and the retry
 * rule (problem submit from the host's side: DirectorProblemJobTest).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProblemJobsTest {

	/**
	 * Shared by all tests; retryOnIntervalAndCountThenThrough replaces its server, and every later
	 * test uses the new one.
	 */
	private static TransmitTestSupport env;
	/** The problem events told to the registered listener: "type id". */
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** The retry jobs scheduled: their delays. */
	private static final List<Long> retryDelays = Collections.synchronizedList(new ArrayList<Long>());

	@BeforeClass
	public static void start() throws Exception {
		env = new TransmitTestSupport(new File("target/host-test").getAbsoluteFile(),
				Arrays.asList(new File("../core/target/core-1.0.0.jar"), new File("target/004_esa-1.0.0.jar")));
		// The proxy answers every listener call by recording the event's type and its problem
		// entry's id, then returning null.
		env.register("com.ibm.esa.problems.IProblemListener", (p, m, a) -> {
			Object event = a[0];
			events.add(call(event, "getType") + " " + call(call(event, "getProblemEntry"), "getId"));
			return null;
		}, null);
		// retry settings as the settings page stores them: every 2 minutes, at most 2 times
		configure("com.ibm.esa.Retry", "retry.interval", Integer.valueOf(2), "retry.quantity", Integer.valueOf(2));
		// Installed before any test submits, so no retry job is scheduled unrecorded.
		watchRetryJobs();
		assertEquals(Bundle.ACTIVE, env.bundle("com.ibm.esa.transmit.ecc").getState());
	}

	@AfterClass
	public static void stop() throws Exception {
		if (env != null) {
			env.stop();
		}
	}

	// ---- close and request close reach the stand-in; refresh reads the state back
	@Test
	public void closeRequestCloseAndRefresh() throws Exception {
		String id = submitSymptom("E200", "Disk 2 failed");
		// sentProblem returns null until the problem is sent with a service request number, so
		// waitFor keeps polling until then.
		File report = reportFolder((String) waitFor(() -> sentProblem(id), 20000).get("ProblemURI"));
		Object admin = env.service("com.ibm.esa.problems.IProblemAdmin");
		call(admin, "close", id, "replaced the disk");
		assertEquals("CCO", waitFor(() -> "CCO".equals(read(new File(report, "state"))) ? "CCO" : null, 20000));
		// The listener must also have received an event of type 3 for this problem.
		assertTrue(events.toString(), waitFor(() -> events.contains("3 " + id), 10000));

		// the support staff closes another one; refresh reads the state back
		String id2 = submitSymptom("E201", "Disk 3 failed");
		File report2 = reportFolder((String) waitFor(() -> sentProblem(id2), 20000).get("ProblemURI"));
		// Writes the state as the server would after the support side changed it; refresh must
		// read it back and map it to ProblemState 2.
		Files.write(new File(report2, "state").toPath(), "CL1".getBytes(StandardCharsets.UTF_8));
		Object entry = call(admin, "refresh", id2);
		assertEquals(Integer.valueOf(2), ((Dictionary) call(entry, "getProperties", (Object) null)).get("ProblemState"));

		// a close request for a problem deleted here reaches the stand-in as a note
		String id3 = submitSymptom("E202", "Disk 4 failed");
		String uri3 = (String) waitFor(() -> sentProblem(id3), 20000).get("ProblemURI");
		// The deleted-problem update needs only the URI and reaches the server as a note in the
		// report folder.
		call(admin, "update", "deleted-problem", uri3, "no longer needed", SYSTEM);
		File notes = new File(reportFolder(uri3), "notes.txt");
		assertNotNull(waitFor(() -> notes.isFile() && read(notes).contains("no longer needed") ? "ok" : null, 20000));
	}

	// ---- extended error data is attached to the problem's service request
	@Test
	public void extendedErrorDataIsAttached() throws Exception {
		String id = submitSymptom("E300", "Memory error");
		File report = reportFolder((String) waitFor(() -> sentProblem(id), 20000).get("ProblemURI"));
		// Named with the symptom id, so each run's file differs.
		File eed = new File("target/host-test/eed-" + id + ".zip").getAbsoluteFile();
		Files.write(eed.toPath(), "collected data".getBytes(StandardCharsets.UTF_8));
		// Built through the core bundle's class loader, because the communicator accepts only that
		// bundle's Inventory type; the EEDCollector/ id ties the data to this symptom.
		Object inventory = env.coreClass("com.ibm.esa.inventory.Inventory")
				.getConstructor(String.class, String.class, File.class, String.class)
				.newInstance(SYSTEM, "com.ibm.esa.director.EEDCollector/" + id, eed, "data/ibm.xseries.hwproblem");
		call(communicator(), "submitInventory", inventory);
		String attached = waitFor(() -> {
			// The server may prefix the stored name, so any file ending with the zip's name
			// counts.
			for (String name : report.list()) {
				if (name.endsWith(eed.getName())) {
					return read(new File(report, name));
				}
			}
			return null;
		}, 20000);
		assertEquals("collected data", attached);
	}

	// ---- extended error data the support service refuses is told to the listeners as a failure
	@Test
	public void extendedErrorDataRefusedIsAFailure() throws Exception {
		String id = submitSymptom("E301", "Memory error");
		assertNotNull(waitFor(() -> sentProblem(id), 20000));
		File eed = new File("target/host-test/eed-" + id + ".zip").getAbsoluteFile();
		Files.write(eed.toPath(), "collected data".getBytes(StandardCharsets.UTF_8));
		List<String> told = Collections.synchronizedList(new ArrayList<String>());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				// Only messages about this symptom are kept, since other tests' events go to the
				// same logger.
				if (record.getMessage().contains("symptom=" + id)) {
					told.add(record.getMessage());
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger events = Logger.getLogger("com.ibm.esa.transmit.utils.CommunicatorEventHelper");
		events.addHandler(handler);
		// Every request is refused with 500 until the finally block resets it to 0.
		env.server.setRefusing(500);
		try {
			call(communicator(), "submitInventory", env.coreClass("com.ibm.esa.inventory.Inventory")
					.getConstructor(String.class, String.class, File.class, String.class)
					.newInstance(SYSTEM, "com.ibm.esa.director.EEDCollector/" + id, eed, "data/ibm.xseries.hwproblem"));
			assertNotNull(waitFor(() -> told.isEmpty() ? null : "", 20000));
			// The first message about this symptom must report a failure event.
			assertTrue(told.toString(), told.get(0).contains("IBMCommunicatorEvent[failure"));
		} finally {
			env.server.setRefusing(0);
			events.removeHandler(handler);
		}
	}

	// ---- an ACL update grants another entity access to a report
	@Test
	public void aclUpdateGrantsAccess() throws Exception {
		String id = submitSymptom("E400", "Power supply failed");
		String uri = (String) waitFor(() -> sentProblem(id), 20000).get("ProblemURI");
		Class<?> aclType = env.coreClass("com.ibm.esa.transmit.acl.IAclUpdate");
		// The proxy answers the four getters the update needs and toString; every other method
		// returns null.
		Object update = Proxy.newProxyInstance(aclType.getClassLoader(), new Class<?>[] { aclType }, (p, m, a) -> {
			switch (m.getName()) {
			case "getAltEntityId": return "E9999";
			case "getLocalProblemId": return id;
			case "getLocalProblemURI": return uri;
			case "getSystemId": return SYSTEM;
			default: return m.getName().equals("toString") ? "acl update" : null;
			}
		});
		call(communicator(), "submitAclUpdate", update);
		File acl = new File(reportFolder(uri), "acl");
		assertEquals("E9999", waitFor(() -> acl.isFile() ? read(acl) : null, 20000));
	}

	// ---- with the stand-in stopped, the problem is retried on the configured interval and goes
	// through once the stand-in is back
	@Test
	public void retryOnIntervalAndCountThenThrough() throws Exception {
		// Cleared because the list also holds delays recorded by earlier tests.
		retryDelays.clear();
		// The port and data directory are kept so the restarted server takes the same URL and the
		// earlier report folders stay readable.
		int port = env.server.getPort();
		File data = env.server.getDataDir();
		env.server.stop();
		String id = submitSymptom("E600", "Processor failed");
		// The first send fails while the server is down, and the listener receives an event of
		// type 4.
		assertTrue(waitFor(() -> events.contains("4 " + id), 20000));
		// The stored interval of 2 minutes is scheduled as 2 * 60000 = 120000 ms.
		assertEquals(Long.valueOf(2 * 60000L), waitFor(() -> retryDelays.isEmpty() ? null : retryDelays.get(0), 10000));
		// the retry runs (woken now instead of in 2 minutes) and fails again: a second and last retry
		wakeRetryJobs();
		assertNotNull(waitFor(() -> retryDelays.size() >= 2 ? "ok" : null, 20000));
		// the stand-in is back: the second retry goes through
		env.server = new SupportServer(port, data);
		env.server.start();
		wakeRetryJobs();
		Dictionary props = waitFor(() -> sentProblem(id), 20000);
		assertNotNull("retried problem not sent", props);
		// Attempt 1 failed with the server down, attempt 2 (first retry) failed too, and attempt 3
		// (second retry) went through, so NumberOfAttempts is 3.
		assertEquals(Integer.valueOf(3), props.get("NumberOfAttempts"));
	}

	@Test
	public void retryStopsAfterTheConfiguredCount() throws Exception {
		retryDelays.clear();
		env.server.setRefusing(503);
		try {
			String id = submitSymptom("E601", "Fan 2 failed");
			// Attempt 1 is refused and schedules retry 1; waking it gives a refused attempt 2 and
			// retry 2; waking that gives attempt 3.
			assertNotNull(waitFor(() -> retryDelays.size() >= 1 ? "ok" : null, 20000));
			wakeRetryJobs();
			assertNotNull(waitFor(() -> retryDelays.size() >= 2 ? "ok" : null, 20000));
			wakeRetryJobs();
			// third attempt: over the count of 2, no further retry
			assertNotNull(waitFor(() -> attempts(id) == 3 ? "ok" : null, 20000));
			// Gives a third retry time to be scheduled, so its absence is checked.
			Thread.sleep(1000);
			// With retry.quantity at 2, the refused third attempt schedules nothing more.
			assertEquals(2, retryDelays.size());
		} finally {
			env.server.setRefusing(0);
		}
	}

	@Test
	public void clientErrorIsNotRetried() throws Exception {
		retryDelays.clear();
		// Refused with 403, the send fails with event type 4, but no retry job may be scheduled.
		env.server.setRefusing(403);
		try {
			String id = submitSymptom("E602", "Fan 3 failed");
			assertTrue(waitFor(() -> events.contains("4 " + id), 20000));
			Thread.sleep(1000);
			assertTrue(retryDelays.toString(), retryDelays.isEmpty());
		} finally {
			env.server.setRefusing(0);
		}
	}

	// ---- the stored retry settings are published again when the bundle starts
	@Test
	public void storedRetrySettingsArePublishedAfterRestart() throws Exception {
		Bundle transmit = env.bundle("com.ibm.esa.transmit.ecc");
		// Stopping and starting the bundle makes it publish its retry service again from the
		// stored configuration.
		transmit.stop();
		transmit.start();
		ServiceReference retry = env.context.getAllServiceReferences("com.ibm.esa.problems.IProblemRetry", null)[0];
		// waitFor is used because the properties may be published shortly after start returns.
		assertEquals(Integer.valueOf(2), waitFor(() -> retry.getProperty("retry.interval"), 10000));
		assertEquals(Integer.valueOf(2), retry.getProperty("retry.quantity"));
	}

	// ---- helpers

	private static Object communicator() throws Exception {
		return env.service("com.ibm.esa.comm.IIBMCommunicator");
	}

	private static String submitSymptom(String errorCode, String description) throws Exception {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put("TEST", Boolean.FALSE);
		// nanoTime makes the id differ between calls, so each test's problem filter matches only
		// its own symptom.
		String id = "S" + errorCode + "-" + System.nanoTime();
		// TEST is set to FALSE in the symptom's properties.
		Object symptom = env.make("com.ibm.esa.symptom.Symptom", "SymptomId", id, "SystemId", SYSTEM, "ErrorCode", errorCode,
				"Description", description, "ErrorDate", new Date(), "SymptomType", "com.ibm.esa.hardware",
				"ResourceName", SYSTEM, "Properties", props);
		call(communicator(), "submitSymptom", symptom);
		return id;
	}

	/** The properties of the problem as the reader lists it, once it is sent; else null. */
	private static Dictionary sentProblem(String id) throws Exception {
		Object reader = env.service("com.ibm.esa.problems.IProblemReader");
		// The filter string selects by ProblemID; only the first matching entry is read.
		Object entries = call(reader, "listProblems", "(ProblemID=" + id + ")");
		if (entries == null || Array.getLength(entries) == 0) {
			return null;
		}
		Dictionary props = (Dictionary) call(Array.get(entries, 0), "getProperties", (Object) null);
		// Requires ProblemSent to be TRUE and a non-empty PMRNumber; anything less returns null
		// for the caller's waitFor.
		return Boolean.TRUE.equals(props.get("ProblemSent")) && props.get("PMRNumber") != null
				&& ((String) props.get("PMRNumber")).length() > 0 ? props : null;
	}

	private static int attempts(String id) throws Exception {
		Object reader = env.service("com.ibm.esa.problems.IProblemReader");
		Object entries = call(reader, "listProblems", "(ProblemID=" + id + ")");
		if (entries == null || Array.getLength(entries) == 0) {
			return 0;
		}
		Object n = ((Dictionary) call(Array.get(entries, 0), "getProperties", (Object) null)).get("NumberOfAttempts");
		// Returns 0 when the problem is not listed yet or the count is not an Integer, so polling
		// for a count of 3 just keeps waiting.
		return n instanceof Integer ? ((Integer) n).intValue() : 0;
	}

	private static File reportFolder(String uri) {
		assertNotNull("no problem URI", uri);
		// Uses the URI's last segment, for example .../problems/P123 gives dataDir/problems/P123.
		return new File(env.server.getDataDir(), "problems/" + uri.substring(uri.lastIndexOf('/') + 1));
	}

	private static String read(File f) throws Exception {
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "";
	}

	/** Stores a configuration through the product's configuration admin. */
	private static void configure(String pid, Object... keyValues) throws Exception {
		// Waits up to 10 s, because the configuration admin can register after the framework
		// starts.
		Object admin = waitFor(() -> env.service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Object config = call(admin, "getConfiguration", pid);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Keys sit at even positions and must be strings; a trailing key with no value throws
			// ArrayIndexOutOfBoundsException.
			table.put((String) keyValues[i], keyValues[i + 1]);
		}
		call(config, "update", table);
	}

	/** Records the delay of every retry job scheduled in the framework's job manager. */
	private static void watchRetryJobs() throws Exception {
		Bundle jobs = env.bundle("org.eclipse.core.jobs");
		// The job classes are loaded through the jobs bundle so the listener proxy implements the
		// interface the job manager knows.
		Class<?> listenerType = jobs.loadClass("org.eclipse.core.runtime.jobs.IJobChangeListener");
		Object manager = jobs.loadClass("org.eclipse.core.runtime.jobs.Job").getMethod("getJobManager").invoke(null);
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (p, m, a) -> {
			if (m.getName().equals("scheduled")) {
				Object job = call(a[0], "getJob");
				// Only jobs whose class name ends with ProblemRetryJob are counted; getDelay is
				// read from the scheduled event.
				if (job.getClass().getName().endsWith("ProblemRetryJob")) {
					retryDelays.add((Long) call(a[0], "getDelay"));
				}
			}
			// hashCode returns the identity hash because a proxy returning null from a method with
			// an int result throws NullPointerException.
			return m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(p)) : null;
		});
		call(manager, "addJobChangeListener", listener);
	}

	/** Runs the sleeping retry jobs now. */
	private static void wakeRetryJobs() throws Exception {
		Object manager = env.bundle("org.eclipse.core.jobs").loadClass("org.eclipse.core.runtime.jobs.Job")
				.getMethod("getJobManager").invoke(null);
		// find with null returns every job the manager knows; waking each ProblemRetryJob runs its
		// pending attempt now instead of after its delay.
		for (Object job : (Object[]) call(manager, "find", (Object) null)) {
			if (job.getClass().getName().endsWith("ProblemRetryJob")) {
				call(job, "wakeUp");
			}
		}
	}

	// ---- a pureScale symptom without its own subject version keeps the product version
	@Test
	public void pureScaleSubjectKeepsTheProductVersion() throws Exception {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put("TEST", Boolean.FALSE);
		// The machine type, model and serial are given, but no version of the subject's own.
		props.put("PURESCALE_MACHINE_TYPE", "7978");
		props.put("PURESCALE_MACHINE_MODEL", "AC1");
		props.put("PURESCALE_MACHINE_SERIAL", "SN7");
		String id = "SE700-" + System.nanoTime();
		call(communicator(), "submitSymptom", env.make("com.ibm.esa.symptom.Symptom", "SymptomId", id, "SystemId", SYSTEM,
				"ErrorCode", "E700", "Description", "Cluster member failed", "ErrorDate", new Date(),
				"SymptomType", "com.ibm.esa.hardware", "ResourceName", SYSTEM, "Properties", props));
		File report = new File(reportFolder((String) waitFor(() -> sentProblem(id), 20000).get("ProblemURI")), "report.txt");
		// Only the report's first line, its subject, is checked: software type with a version
		// entry.
		String subject = read(report).split("\n")[0];
		assertTrue(subject, subject.startsWith("Subject: type=software") && subject.contains(";version="));
	}
}
