package com.ibm.sysmgt.lib;

/**
 * Settings of the service-processor library (local ports, timeouts, retry counts), given as Java
 * system properties, e.g. -Dasf.localport=1623. An unset key gives null, and the caller then keeps
 * its built-in default.
 */
public class SPProperties {

    private SPProperties() {
    }

    public static String getProperty(String key) {
        return System.getProperty(key);
    }
}
