/*
 * Starts a host with core, 004 and this module's jar, and registers a listener proxy that records
 * each call as "method fileName". The one test stops the support server, submits an inventory
 * through the communicator service, and waits until the failure callback is recorded and no
 * completion callback has been. The finally block rebuilds the server on the same port and data
 * folder, so env.stop later stops a running server.
 */
package com.ibm.esa.transmit.ecc.inventory;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.SYSTEM;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.transmit.ecc.TransmitTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.support.SupportServer;

/**
 * Inventory submit, the failure side: while the support-service stand-in is stopped, the inventory workflow tells
 * the registered inventory transmission listener of the failure (success: DirectorInventoryJobTest).
 */
public class InventoryJobTest {

	private static TransmitTestSupport env;
	/**
	 * Synchronized because the listener is called from the workflow's threads while the test
	 * thread reads it.
	 */
	private static final List<String> told = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void start() throws Exception {
		env = new TransmitTestSupport(new File("target/host-test").getAbsoluteFile(),
				Arrays.asList(new File("../core/target/core-1.0.0.jar"), new File("../004_esa/target/004_esa-1.0.0.jar"),
						new File("target/011_inventory-1.0.0.jar")));
		// The handler takes the first argument to be a File and returns null, which suits listener
		// methods that return nothing.
		env.register("com.ibm.esa.transmit.InventoryTransmissionListener", (p, m, a) -> {
			told.add(m.getName() + " " + ((File) a[0]).getName());
			return null;
		}, null);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (env != null) {
			env.stop();
		}
	}

	@Test
	public void listenerIsToldOfFailureWhileTheStandInIsStopped() throws Exception {
		// Port and data folder are read before stopping, because the replacement server needs
		// both.
		int port = env.server.getPort();
		File folder = env.server.getDataDir();
		env.server.stop();
		try {
			File data = inventoryFile("inv-stopped.xml");
			call(env.service("com.ibm.esa.comm.IIBMCommunicator"), "submitInventory", inventory(data));
			assertNotNull(told.toString(), waitFor(() -> told.contains("transmissionFailed inv-stopped.xml") ? "ok" : null, 20000));
			// The inventory must be reported as failed only, never as complete.
			assertTrue(told.toString(), !told.contains("transmissionComplete inv-stopped.xml"));
		} finally {
			// A new SupportServer is built instead of restarting the stopped one, and env.server
			// is reassigned so env.stop reaches it.
			env.server = new SupportServer(port, folder);
			env.server.start();
		}
	}

	private static File inventoryFile(String name) throws Exception {
		// Written under target/host-test and made absolute, so the path stays valid whatever
		// directory the host resolves against.
		File f = new File("target/host-test/" + name).getAbsoluteFile();
		Files.write(f.toPath(), "<inventory/>".getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static Object inventory(File data) throws Exception {
		// Built by reflection from the host's class, since the test's class path holds other
		// copies of the types; the arguments are the system id, the harvester name, the data file
		// and the inventory type path.
		return env.coreClass("com.ibm.esa.inventory.Inventory").getConstructor(String.class, String.class, File.class, String.class)
				.newInstance(SYSTEM, "com.ibm.esa.director.InventoryHarvester", data, "data/ibm.inventory.esa.systeminfo");
	}
}
