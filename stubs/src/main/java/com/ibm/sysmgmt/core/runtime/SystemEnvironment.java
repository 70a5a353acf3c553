/*
 * Stand-in for the management server's system environment (host API, not served): serial number and product name.
 */
package com.ibm.sysmgmt.core.runtime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the management server's system environment: serial number and product name of the
 * local machine, read from the DMI files product_serial and product_name.
 */
public class SystemEnvironment {

    private final File dmiDir;

    SystemEnvironment(File dmiDir) {
        this.dmiDir = dmiDir;
    }

    public String getSerialNumber() throws SystemRuntimeException {
        return read("product_serial");
    }

    public String getSystemProduct() throws SystemRuntimeException {
        return read("product_name");
    }

    private String read(String name) throws SystemRuntimeException {
        File file = new File(dmiDir, name);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new SystemRuntimeException("Cannot read " + file + ": " + e);
        }
    }
}
