package com.ibm.esa.transmit.ecc;

import static com.ibm.esa.transmit.ecc.TransmitTestSupport.call;
import static com.ibm.esa.transmit.ecc.TransmitTestSupport.waitFor;

import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.ConsoleCommand;
import stubs.host.HostActivator;
import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * Runs the transmission jobs from the host's side: the support-service stand-in on 127.0.0.1 and
 * the launcher with the host, core, 007, 005 and the transmission bundles; the settings a user
 * makes first (automatic enablement, default contact, default location) and a monitored system.
 */
public class DirectorTestSupport {

	public final SupportServer server;
	public final Framework framework;
	public final BundleContext context;

	public DirectorTestSupport(File work, List<File> transmitBundles) throws Exception {
		TransmitTestSupport.deleteTree(work);
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		server = new SupportServer(0, new File(work, "support"));
		server.start();
		System.setProperty("ecc.service.url", server.getUrl());
		List<File> bundles = new java.util.ArrayList<File>(Arrays.asList(new File("../core/target/core-1.0.0.jar"),
				new File("../007_dsa/target/007_dsa-1.0.0.jar"), new File("../005_director/target/005_director-1.0.0.jar")));
		bundles.addAll(transmitBundles);
		framework = Launcher.start(work, bundles, false);
		context = framework.getBundleContext();
	}

	public void stop() throws Exception {
		framework.stop();
		framework.waitForStop(20000);
		server.stop();
	}

	/** Automatic enablement, the default contact and a default location; then sys1 added and monitored. */
	public void setUpMonitoredSystem() throws Exception {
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
		if (waitFor(() -> monitored(), 30000) == null) {
			throw new AssertionError("sys1 not monitored");
		}
	}

	/** The guid of the added system's operating system (the system the plug-in reports for). */
	public String systemGuid() throws Exception {
		ResourceInstance[] os = HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("OperatingSystem"));
		for (ResourceInstance r : os) {
			Property name = r.getProperty("Name");
			if (name != null && name.getValue() != null && name.getValue().startsWith("sys1")) {
				return r.getResourceId();
			}
		}
		return null;
	}

	public Class<?> coreClass(String name) throws ClassNotFoundException {
		for (Bundle b : context.getBundles()) {
			if ("com.ibm.esa.core".equals(b.getSymbolicName())) {
				return b.loadClass(name);
			}
		}
		throw new AssertionError("no core bundle");
	}

	public Object service(String name) throws Exception {
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	/** Stores a configuration through the product's configuration admin. */
	public void configure(String pid, String... keyValues) throws Exception {
		Object admin = waitFor(() -> service("com.ibm.esa.config.IConfigurationAdmin"), 10000);
		Object config = call(admin, "getConfiguration", pid);
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			table.put(keyValues[i], keyValues[i + 1]);
		}
		call(config, "update", table);
	}

	private String monitored() throws Exception {
		for (ResourceInstance r : HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("Capability"))) {
			Property m = r.getProperty("Monitored");
			if (m != null && "true".equals(m.getValue())) {
				return "true";
			}
		}
		return null;
	}

	/** Calls a console command as typed at the osgi> prompt; gives what it printed. */
	public String run(String command, String... args) throws Exception {
		return ConsoleCommand.run(context, command, args);
	}
}
