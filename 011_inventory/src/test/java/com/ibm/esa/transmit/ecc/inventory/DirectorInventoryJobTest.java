package com.ibm.esa.transmit.ecc.inventory;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.esa.transmit.ecc.DirectorTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Inventory submit from the host's side: an inventory of a monitored system, submitted as 005's inventory
 * reporter does, goes through the inventory workflow to the support-service stand-in, and 005's
 * inventory transmission listener is told (it removes the sent file).
 */
public class DirectorInventoryJobTest {

	private static DirectorTestSupport env;

	@BeforeClass
	public static void start() throws Exception {
		env = new DirectorTestSupport(new File("target/host-director").getAbsoluteFile(),
				Arrays.asList(new File("../004_esa/target/004_esa-1.0.0.jar"), new File("target/011_inventory-1.0.0.jar")));
	}

	@AfterClass
	public static void stop() throws Exception {
		if (env != null) {
			env.stop();
		}
	}

	@Test
	public void inventoryReachesTheStandInAndTheDirectorsListenerIsTold() throws Exception {
		env.setUpMonitoredSystem();
		String guid = env.systemGuid();
		assertNotNull("no system", guid);
		File data = new File("target/host-director/SysInfo-test.xml").getAbsoluteFile();
		Files.write(data.toPath(), "<inventory/>".getBytes(StandardCharsets.UTF_8));
		Object inventory = env.coreClass("com.ibm.esa.inventory.Inventory")
				.getConstructor(String.class, String.class, File.class, String.class)
				.newInstance(guid, "com.ibm.esa.director.inventory", data, "data/ibm.inventory.esa.systeminfo");
		call(env.service("com.ibm.esa.comm.IIBMCommunicator"), "submitInventory", inventory);

		File index = new File(env.server.getDataDir(), "inventory/index.log");
		assertNotNull("inventory not at the stand-in", waitFor(() -> index.isFile()
				&& new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("SysInfo-test.xml") ? "sent" : null, 20000));
		File[] stored = new File(env.server.getDataDir(), "inventory").listFiles((d, n) -> n.endsWith("SysInfo-test.xml"));
		assertEquals("<inventory/>", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
		// 005's transmission listener, told of the success, removes the sent file
		assertNotNull("005's listener not told", waitFor(() -> data.exists() ? null : "deleted", 10000));
	}
}
