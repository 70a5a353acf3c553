/*
 * Stand-in for the management server's system runtime (host API, not served): the local machine's firmware data.
 */
package com.ibm.sysmgmt.core.runtime;

import java.io.File;

/**
 * Stand-in for the management server's system runtime (its view of the local machine's firmware
 * data). Gives the local system environment read from the SMBIOS/DMI values the kernel exposes
 * (directory /sys/class/dmi/id, or the one named by the system property sysmgmt.dmi.dir).
 */
public class SystemRuntime {

    private static final String DMI_DIR_PROPERTY = "sysmgmt.dmi.dir";
    private static final String DEFAULT_DMI_DIR = "/sys/class/dmi/id";

    private static final SystemRuntime RUNTIME = new SystemRuntime();

    private SystemRuntime() {
    }

    public static SystemRuntime getRuntime() {
        return RUNTIME;
    }

    /**
     * @return the environment of this machine
     * @throws SystemRuntimeException when the firmware data cannot be read
     */
    public SystemEnvironment getEnvironment() throws SystemRuntimeException {
        File dir = new File(System.getProperty(DMI_DIR_PROPERTY, DEFAULT_DMI_DIR));
        if (!dir.isDirectory()) {
            throw new SystemRuntimeException("No system firmware data in " + dir);
        }
        return new SystemEnvironment(dir);
    }
}
