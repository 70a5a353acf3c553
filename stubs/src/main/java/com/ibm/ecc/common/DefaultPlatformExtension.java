/*
 * Stand-in for the support-service client library (vendor library, not served): the host program's extension
 * point, here its secure store of credentials. The base keeps them in memory; a host program
 * names its own subclass in the key PLATFORM_EXTENSION_CLASS of eccConnect.properties (or the
 * system property ecc.platform.extension), and the client loads that one.
 */
package com.ibm.ecc.common;

import java.util.HashMap;
import java.util.Map;

public class DefaultPlatformExtension {

    private final Map<String, String> store = new HashMap<String, String>();

    public void storeSecurely(String value, String handle) throws ECCException {
        store.put(handle, value);
    }

    public String retrieveSecurely(String handle) throws ECCException {
        return store.get(handle);
    }

    public String deleteSecurely(String handle) throws ECCException {
        return store.remove(handle);
    }

    private static DefaultPlatformExtension instance;
    private static String instanceClass;

    private static DefaultPlatformExtension handedIn;

    /**
     * The host program hands in its extension object (one that a class name cannot reach, e.g. a
     * class of an OSGi bundle); it is used unless the settings name another class.
     */
    public static synchronized void setInstance(DefaultPlatformExtension extension) {
        handedIn = extension;
        instance = null;
    }

    /** The extension named by the settings, or the one handed in, or the in-memory base. */
    public static synchronized DefaultPlatformExtension getInstance() {
        String name = System.getProperty("ecc.platform.extension");
        if (name == null) {
            name = Config.readRootProperty("PLATFORM_EXTENSION_CLASS");
        }
        if (instance == null || (name != null && !name.equals(instanceClass))) {
            instance = null;
            if (name != null) {
                try {
                    instance = (DefaultPlatformExtension) Class.forName(name).getDeclaredConstructor().newInstance();
                    instanceClass = name;
                } catch (Exception | LinkageError e) {
                    System.err.println("Platform extension " + name + " not loaded: " + e);
                }
            }
            if (instance == null) {
                instance = handedIn != null ? handedIn : new DefaultPlatformExtension();
                instanceClass = null;
            }
        }
        return instance;
    }
}
