/*
 * Sets up and tears down an OSGi test environment for the transmission jobs. It empties the work
 * folder, starts a SupportServer on a free port and publishes its URL in ecc.service.url, then
 * launches the framework with the given bundles. It then registers proxy services under
 * core-bundle interfaces: a system provider, a location, a location selector and a contact. The
 * interface classes come from the bundles' class loaders, so the helpers load them by name, build
 * proxies and invoke methods by reflection. Call stop afterwards to end the framework and then the
 * server.
 */
package com.ibm.esa.transmit.ecc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * Starts what the transmission jobs need, as the launcher joins it: the support-service stand-in on
 * 127.0.0.1 (a free port) and Equinox with the host, core and transmission bundles; and stands in for
 * the management-server plug-in's services the workflows read (the system "sys1", its location and
 * contact). The plug-in's classes are the bundles', not the test's, so they are used by reflection.
 */
public class TransmitTestSupport {

	/**
	 * The only name getSystem answers for and the single entry getSystems returns.
	 */
	public static final String SYSTEM = "sys1";

	public SupportServer server;
	public Framework framework;
	public BundleContext context;

	public TransmitTestSupport(File work, List<File> bundles) throws Exception {
		// Clears files left by an earlier run before the server and framework write into the
		// folder.
		deleteTree(work);
		// A value already set, for example on the command line, is kept.
		if (System.getProperty("esa.runtime.bundles") == null) {
			System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());
		}
		// Port 0 lets the server pick a free port, so the URL is read from the server and set
		// before the framework starts.
		server = new SupportServer(0, new File(work, "support"));
		server.start();
		System.setProperty("ecc.service.url", server.getUrl());
		framework = Launcher.start(work, bundles, false);
		context = framework.getBundleContext();
		Hashtable<String, Object> system = new Hashtable<String, Object>();
		system.put("system.manufacturer", "IBM");
		system.put("system.ibm.machine.type", "7978");
		system.put("system.ibm.machine.model", "AC1");
		system.put("system.model", "7978AC1");
		system.put("system.serial", "SN00001");
		system.put("system.name", SYSTEM);
		system.put("system.host.name", "sys1.example");
		system.put("system.os.arch", "amd64");
		system.put("system.os.name", "Linux");
		// getSystem hands out a fresh copy on each call, so a caller that edits it leaves later
		// results unchanged. Any other name gives null, and methods other than these two return
		// null.
		register("com.ibm.esa.transmit.SystemProvider", (proxy, m, args) -> {
			if (m.getName().equals("getSystem")) {
				return SYSTEM.equals(args[0]) ? new Hashtable<String, Object>(system) : null;
			}
			return m.getName().equals("getSystems") ? java.util.Collections.singletonList(SYSTEM) : null;
		}, null);
		Hashtable<String, Object> location = new Hashtable<String, Object>();
		location.put("location.country", "US");
		location.put("location.city", "Exampleville");
		location.put("location.phone", "555-0199");
		// Every interface method returns null; the data lives in the registration's properties.
		// The selector below returns this registration's reference.
		final ServiceRegistration locationReg = register("com.ibm.esa.enable.ILocation", (p, m, a) -> null, location);
		register("com.ibm.esa.enable.ILocationSelectorService", (p, m, a) -> locationReg.getReference(), null);
		Hashtable<String, Object> contact = new Hashtable<String, Object>();
		contact.put("contact.name", "Pat Doe");
		contact.put("contact.email", "pat@example.com");
		contact.put("contact.phone", "555-0100");
		register("com.ibm.esa.enable.IContact", (p, m, a) -> null, contact);
	}

	public void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			// Waits up to 20 s so the bundles are down before the server they talk to goes away.
			framework.waitForStop(20000);
		}
		if (server != null) {
			server.stop();
		}
	}

	public Bundle bundle(String bsn) {
		for (Bundle b : context.getBundles()) {
			if (bsn.equals(b.getSymbolicName())) {
				return b;
			}
		}
		// An AssertionError makes a missing bundle fail the test directly.
		throw new AssertionError("no bundle " + bsn);
	}

	/** A class of the core bundle. */
	public Class<?> coreClass(String name) throws ClassNotFoundException {
		return bundle("com.ibm.esa.core").loadClass(name);
	}

	/** Registers a service object made of a handler, under an interface of the core bundle. */
	public ServiceRegistration register(String iface, InvocationHandler handler, Dictionary props) throws Exception {
		Class<?> c = coreClass(iface);
		// Object's methods are answered here, so the registry gets identity-based hashCode and
		// equals and toString returns a readable name; every other call goes to the handler.
		Object service = Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				default: return iface + " stand-in";
				}
			}
			return handler.invoke(proxy, m, args);
		});
		return context.registerService(iface, service, props);
	}

	public Object service(String name) throws Exception {
		// Returns null when nothing is registered under that name; otherwise the service of the
		// first reference.
		ServiceReference[] refs = context.getAllServiceReferences(name, null);
		return refs == null ? null : context.getService(refs[0]);
	}

	/** Calls a public method by name and argument count. */
	public static Object call(Object target, String method, Object... args) throws Exception {
		// Matches on name and argument count only, not on parameter types, and takes the first
		// match in getMethods order.
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				try {
					return m.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Unwraps the exception so the test sees the target's own one; a cause that is
					// not an Exception stays wrapped.
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
			}
		}
		throw new AssertionError("no method " + method + " on " + target.getClass());
	}

	/** Makes an object of a core class with the given setters (name, value pairs). */
	public Object make(String className, Object... setters) throws Exception {
		Object o = coreClass(className).getDeclaredConstructor().newInstance();
		// Arguments come in pairs: make(c, "Name", "x") calls setName("x").
		for (int i = 0; i < setters.length; i += 2) {
			call(o, "set" + setters[i], setters[i + 1]);
		}
		return o;
	}

	public static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			T value;
			try {
				value = condition.call();
			} catch (RuntimeException e) {
				value = null;
			}
			// Returns the first value that is neither null nor Boolean.FALSE, or whatever the last
			// call gave once the deadline passes. A RuntimeException counts as not ready yet.
			if ((value != null && !Boolean.FALSE.equals(value)) || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(100);
		}
	}

	public static void deleteTree(File f) {
		// Children go first because File.delete fails on a non-empty folder. A missing path has no
		// children, so nothing is deleted and nothing is thrown.
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}
}
