/*
 * Drives the host's console commands against a launched framework and a simulated remote host,
 * rhel1, which listens on a loopback address of its own. One test runs a diagnostic collection
 * with wrong and then right credentials, raises a hardware event and looks for the collected data,
 * gzipped, beside the resulting problem report. The other closes one problem and deletes another
 * through the problem view. Both share the env built once in start and read report folders under
 * its support server's data directory. A handler on the dsa logger keeps the log messages, so a
 * failed login can be checked.
 */
package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.mdc.SystemxHost;

/**
 * The host's views through the launcher's console: access to a Red Hat server (stand-in on a
 * loopback address of its own) lets 007 collect its diagnostic data, which goes with the problem of
 * its hardware event; the problem view closes a problem and deletes one (its close requested).
 */
public class HostViewJobsTest {

	private static DirectorTestSupport env;
	private static SystemxHost rhel1;
	/**
	 * Held in a static field so the handler added in start stays on this logger, because
	 * java.util.logging keeps loggers only weakly referenced.
	 */
	private static final Logger dsaLog = Logger.getLogger("com.ibm.esa.director.dsa");
	/**
	 * Synchronized because publish is called on whichever thread logs, not the test's thread.
	 */
	private static final List<String> dsaLogged = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void start() throws Exception {
		File work = new File("target/host-views").getAbsoluteFile();
		env = new DirectorTestSupport(work, Collections.singletonList(new File("target/004_esa-1.0.0.jar")));
		rhel1 = new SystemxHost("root", "secret", new File(work, "rhel1/root"), new File(work, "rhel1/bin"));
		// The port rhel1 ends up on is read back with getPort and handed to the collection code
		// through the stubs.ssh.port property before any test runs.
		rhel1.start("127.1.0.3", 0);
		System.setProperty("stubs.ssh.port", String.valueOf(rhel1.getPort()));
		dsaLog.addHandler(new Handler() {
			public void publish(LogRecord r) {
				dsaLogged.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		env.setUpMonitoredSystem();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Each field is checked for null because start can fail partway and AfterClass still runs;
		// the framework stops before the host it connects to.
		if (env != null) {
			env.stop();
		}
		if (rhel1 != null) {
			rhel1.stop();
		}
	}

	@Test
	public void diagnosticDataOfARemoteSystem() throws Exception {
		env.run("hostaddsystem", "rhel1", "7978", "AC1", "SN77", "127.1.0.3");
		// A wrong password is stored first, so the next collection must fail on authentication.
		assertTrue(env.run("hostaccess", "rhel1", "root", "wrong").contains("recorded"));
		String out = env.run("hosttask", "DSACollectionTask", "rhel1");
		assertTrue(out, out.contains("DSA collection ") && out.contains(" failed") && out.contains("(failed)"));
		// Passes only if the handler added in start received the authentication failure.
		assertTrue(dsaLogged.toString(), dsaLogged.toString().contains("Authentication to 127.1.0.3 failed for root"));

		env.run("hostaccess", "rhel1", "root", "secret");
		out = env.run("hosttask", "DSACollectionTask", "rhel1");
		assertTrue(out, out.contains(" succeeded, DSA file ") && out.contains("(completed)"));

		// The event is raised only once rhel1 is in ESA_MONITORED.
		assertEquals(Boolean.TRUE, waitFor(() -> env.run("hostgroups", "ESA_MONITORED").contains("rhel1"), 30000));
		env.run("hostevent", "rhel1", "Hardware.Processor.Fault", "1", "CPU", "failed");
		File problems = new File(env.server.getDataDir(), "problems");
		// Polls each problem folder until one has a report mentioning SN77 and at least one
		// .xml.gz file; read gives an empty string while report.txt is missing, so early polls
		// return null instead of throwing.
		File data = waitFor(() -> {
			for (File p : problems.listFiles(File::isDirectory)) {
				File[] gz = p.listFiles((d, n) -> n.endsWith(".xml.gz"));
				if (read(new File(p, "report.txt")).contains("SN77") && gz.length > 0) {
					return gz[0];
				}
			}
			return null;
		}, 30000);
		assertNotNull("no problem of rhel1 with the collected data", data);
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(data))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<DiagnosticData"));
		}
	}

	@Test
	public void problemViewClosesAndDeletes() throws Exception {
		env.run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");
		String[] closed = waitFor(() -> listed("processor failed"), 30000);
		assertNotNull("the problem view does not list the problem", closed);
		env.run("hostproblems", "close", closed[0], "replaced", "the", "processor");
		// The folder name is P followed by the service request minus its first two characters, for
		// example SR12345 gives P12345.
		File report = new File(env.server.getDataDir(), "problems/P" + closed[1].substring(2));
		assertEquals("CCO", waitFor(() -> "CCO".equals(read(new File(report, "state"))) ? "CCO" : null, 20000));
		assertTrue(read(new File(report, "notes.txt")).contains("replaced the processor"));

		env.run("hostaddsystem", "sys2", "7978", "AC1", "SN2", "127.0.0.1");
		assertEquals(Boolean.TRUE, waitFor(() -> env.run("hostgroups", "ESA_MONITORED").contains("sys2"), 30000));
		env.run("hostevent", "sys2", "Hardware.Processor.Fault", "1", "fan", "failed");
		String[] deleted = waitFor(() -> listed("fan failed"), 30000);
		assertNotNull("the problem view does not list the problem", deleted);
		env.run("hostproblems", "delete", deleted[0], "no", "longer", "needed");
		File notes = new File(env.server.getDataDir(), "problems/P" + deleted[1].substring(2) + "/notes.txt");
		assertEquals(Boolean.TRUE, waitFor(() -> read(notes).contains("no longer needed"), 20000));
		// Checked at once, without waiting, because the notes were already written above.
		assertNull(listed("fan failed"));
		// sys1's problem is closed, sys2's deleted: neither has an open problem
		assertEquals(Boolean.TRUE, waitFor(() -> {
			// Passes when the group's header line is printed and neither sys1 nor sys2 appears
			// anywhere in the output.
			String group = env.run("hostgroups", "ESA_OPENPROBLEMS");
			return Pattern.compile("(?m)^ESA_OPENPROBLEMS: \\d+ members$").matcher(group).find() && !group.matches("(?s).*sys[12].*");
		}, 20000));
	}

	/** The id and service request of the problem the view lists with that description, once reported; else null. */
	private static String[] listed(String description) throws Exception {
		for (String line : env.run("hostproblems").split("\n")) {
			// A line counts only when it ends with the description and its second field starts
			// with SR, so a problem not yet reported returns null and waitFor keeps polling.
			String[] f = line.trim().split(" ");
			if (line.trim().endsWith(description) && f.length > 1 && f[1].startsWith("SR")) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Missing files read as an empty string and content is trimmed, so polls can compare state
	 * files before they exist.
	 */
	private static String read(File f) throws Exception {
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "";
	}
}
