package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.cim.CimServer;

/**
 * The plug-in whole (005's filter chain, the transmission bundle, 003's CIM indications) with the
 * support-service stand-in: a service processor's alert becomes a problem, which the problem view
 * lists and closes, a system's open problem puts it into the group ESA_OPENPROBLEMS until it is
 * closed, a chassis-module problem is stored with its event details and gets its extended error data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DirectorServiceJobsTest {

	private static DirectorTestSupport env;
	private static CimServer cim;

	@BeforeClass
	public static void start() throws Exception {
		cim = new CimServer(new Properties());
		cim.start(CimServer.DEFAULT_PORT);
		env = new DirectorTestSupport(new File("target/host-service").getAbsoluteFile(),
				Arrays.asList(new File("target/004_esa-1.0.0.jar"), new File("../003_esa/target/003_esa-1.0.0.jar")));
		env.setUpMonitoredSystem();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (env != null) {
			env.stop();
		}
		if (cim != null) {
			cim.stop();
		}
	}

	@Test
	public void alertOfServiceProcessorBecomesProblem() throws Exception {
		env.run("setconfig", "com.ibm.esa.imm", "IMM_ENABLED=true", "IMM_HOSTNAME=127.0.0.1", "IMM_USER=USERID", "IMM_PASSWORD=PASSW0RD");
		assertNotNull("not subscribed", waitFor(() -> cim.list("root/interop", "CIM_IndicationSubscription").isEmpty() ? null : "", 30000));
		assertTrue(cim.sendAlert(6, "Fan 1 failed") > 0);
		File report = waitFor(() -> problem("Fan 1 failed"), 30000);
		assertNotNull("the alert is no problem at the stand-in", report);
		// the problem is kept (the alert's EventTime is a Calendar): the problem view lists it and closes it
		String id = waitFor(() -> {
			for (String line : env.run("hostproblems").split("\n")) {
				String[] f = line.trim().split(" ");
				if (line.trim().endsWith("Fan 1 failed") && f[1].startsWith("SR")) {
					return f[0];
				}
			}
			return null;
		}, 20000);
		assertNotNull("the problem view does not list the alert's problem", id);
		// counted for the management server's system (the agent's own, PrimarySystem) until closed
		assertEquals(Boolean.TRUE, waitFor(() -> env.run("hostgroups", "ESA_OPENPROBLEMS").contains(": 1 members"), 20000));
		env.run("hostproblems", "close", id, "replaced", "the", "fan");
		assertNotNull("not closed", waitFor(() -> "CCO".equals(read(new File(report.getParentFile(), "state"))) ? "" : null, 20000));
		assertEquals(Boolean.TRUE, waitFor(() -> env.run("hostgroups", "ESA_OPENPROBLEMS").contains(": 0 members"), 20000));
	}

	@Test
	public void openProblemPutsSystemIntoOpenProblemsGroup() throws Exception {
		String os = env.systemGuid();
		env.run("hostevent", "sys1", "Hardware.Processor.Fault", "1", "processor", "failed");
		File report = waitFor(() -> problem("processor failed"), 30000);
		assertNotNull("no problem at the stand-in", report);
		assertNotNull("not in ESA_OPENPROBLEMS", waitFor(() -> env.run("hostgroups", "ESA_OPENPROBLEMS").contains(os) ? "" : null, 20000));

		String index = read(new File(env.server.getDataDir(), "problems/index.log"));
		String id = index.substring(index.indexOf(report.getParentFile().getName() + "\topened\t")).split("[\t\n]")[2].trim();
		call(env.service("com.ibm.esa.problems.IProblemAdmin"), "close", id, "replaced the processor");
		assertNotNull("still in ESA_OPENPROBLEMS", waitFor(() -> env.run("hostgroups", "ESA_OPENPROBLEMS").contains(os) ? null : "", 20000));
	}

	@Test
	public void storedChassisProblemKeepsItsEventDetails() throws Exception {
		env.run("hostaddchassis", "bc1");
		assertNotNull("bc1 not monitored", waitFor(() -> env.run("hostgroups", "ESA_MONITORED").contains("bc1") ? "" : null, 30000));
		env.run("esacli", "genammevent", "bc1", "AMM_0x0001F001");
		File report = waitFor(() -> problem("Chassis component fault"), 30000);
		assertNotNull("no problem at the stand-in", report);
		// read back from the stored problem: its symptom with the chassis module's event details
		Dictionary symptom = waitFor(() -> {
			Object entries = call(env.service("com.ibm.esa.problems.IProblemReader"), "listProblems", (Object) null);
			for (int i = 0; i < Array.getLength(entries); i++) {
				Dictionary d = (Dictionary) call(Array.get(entries, i), "getProperties", (Object) null);
				if ("AMM_0x0001F001".equals(d.get("ErrorCode"))) {
					return (Dictionary) call(d.get("Symptom"), "getProperties");
				}
			}
			return null;
		}, 20000);
		assertNotNull("the problem is not stored", symptom);
		assertFalse(((List) symptom.get("EVENT_DETAILS")).isEmpty());
		// the extended error data, which needs the stored problem, is attached to it
		assertNotNull("no extended error data", waitFor(() -> {
			String[] files = report.getParentFile().list((d, n) -> n.startsWith("SR") && n.endsWith(".xml"));
			return files != null && files.length > 0 ? "" : null;
		}, 60000));
	}

	/** The report.txt of the stand-in's problem whose text has this, or null. */
	private static File problem(String text) throws Exception {
		File[] dirs = new File(env.server.getDataDir(), "problems").listFiles(File::isDirectory);
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			File report = new File(dirs[i], "report.txt");
			if (report.isFile() && read(report).contains(text)) {
				return report;
			}
		}
		return null;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
