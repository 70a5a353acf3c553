/*
 * start brings up a CIM server on its default port and a fresh OSGi framework with temporary
 * storage. It registers stub host services in the framework's own context and then runs the
 * bundle's Activator directly against that context. stop undoes these steps in reverse order:
 * activator, framework, CIM server. Tests take reported symptoms from the queue and put
 * configuration dictionaries into configurations for the proxied configuration admin to return.
 */
package com.ibm.esa.impl.wbem;

import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.control.IControlService;
import com.ibm.esa.notification.INotificationCacheService;
import com.ibm.esa.symptom.Symptom;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.cm.Configuration;

import stubs.cim.CimServer;

/**
 * Starts what the bundle's jobs need, all on this machine: an OSGi framework whose context runs
 * the bundle's activator, the host services the bundle looks up (symptom reporter, notification
 * cache, configuration admin; recorded in memory) and the service processor's CIM server stand-in
 * on 127.0.0.1:5988 (the port the code connects to).
 */
public class WbemTestSupport {

    public static final String USER = "USERID";
    public static final String PASSWORD = "PASSW0RD";

    /**
     * Every symptom reported through the registered reporter is added here; tests poll it with a
     * timeout.
     */
    public final BlockingQueue<Symptom> symptoms = new LinkedBlockingQueue<Symptom>();
    /**
     * Keyed by PID; a PID with no entry gives null properties.
     */
    public final Map<String, Dictionary> configurations = new HashMap<String, Dictionary>();
    public Framework framework;
    public BundleContext context;
    Activator activator;
    public CimServer cim;

    public void start() throws Exception {
        cim = new CimServer(new Properties());
        cim.start(CimServer.DEFAULT_PORT);

        // Each start uses a new temporary directory, and the storage is cleaned on first init, so
        // no framework state carries over from one test to the next.
        File storage = Files.createTempDirectory("wbem-osgi").toFile();
        Map<String, String> props = new HashMap<String, String>();
        props.put(Constants.FRAMEWORK_STORAGE, storage.getPath());
        props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // The first FrameworkFactory found on the class path is used.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(props);
        framework.start();
        context = framework.getBundleContext();

        // The method reference symptoms::add stands in for the reporter, so ISymptomReporter has a
        // single abstract method that takes the symptom.
        context.registerService(ISymptomReporter.class.getName(), (ISymptomReporter) symptoms::add, null);
        context.registerService(INotificationCacheService.class.getName(), new INotificationCacheService() {
        }, null);
        context.registerService(IConfigurationAdmin.class.getName(), configurationAdmin(), null);
        // The control service always reports RUNNING, and suspend and resume do nothing.
        context.registerService(IControlService.class.getName(), new IControlService() {
            public int getControlStatus() {
                return RUNNING;
            }

            public void suspend() {
            }

            public void resume() {
            }
        }, null);

        // The activator starts only after the host services are registered, so any lookups it
        // makes during start find them.
        activator = new Activator();
        activator.start(context);
    }

    public void stop() throws Exception {
        // The null checks let stop run after a start that failed partway through.
        if (activator != null)
            activator.stop(context);
        if (framework != null) {
            framework.stop();
            // Waits at most 10 seconds for the framework to stop before the CIM server is stopped.
            framework.waitForStop(10000);
        }
        if (cim != null)
            cim.stop();
    }

    /** The service-processor settings dictionary the API commands take. */
    public static Hashtable<String, Object> args(String password) {
        Hashtable<String, Object> args = new Hashtable<String, Object>();
        args.put("HOST", "127.0.0.1");
        args.put("USER", USER);
        args.put("PASSWORD", password);
        return args;
    }

    /** A configuration admin that answers from {@link #configurations}. */
    private IConfigurationAdmin configurationAdmin() {
        return (IConfigurationAdmin) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IConfigurationAdmin.class }, (proxy, method, margs) -> {
                    if (!method.getName().equals("getConfiguration"))
                        throw new UnsupportedOperationException(method.getName());
                    String pid = (String) margs[0];
                    // Each Configuration proxy reads configurations when getProperties is called,
                    // so an entry added after the lookup is still seen.
                    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Configuration.class },
                            (p, m, a) -> {
                                if (m.getName().equals("getProperties"))
                                    return configurations.get(pid);
                                if (m.getName().equals("getPid"))
                                    return pid;
                                throw new UnsupportedOperationException(m.getName());
                            });
                });
    }
}
