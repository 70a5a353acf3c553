/*
 * Stand-in for the support-service client library (vendor library, not served): its settings. The root data
 * directory holds the connection settings (eccConnect.properties), the default profile and the
 * service endpoint (key ECC_SERVICE_URL, e.g. http://127.0.0.1:8095/ecc).
 */
package com.ibm.ecc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Config {

    public static final String CONNECT_FILE = "eccConnect.properties";

    private static File rootDataDirectory;

    private File file;
    private File lockFile;
    private Properties props = new Properties();

    public static void setRootDataDirectory(File dir) throws ECCException {
        if (dir == null || !dir.isDirectory()) {
            throw new ECCException("Gen.InvalidRootDirectory", "Root data directory " + dir + " does not exist");
        }
        rootDataDirectory = dir;
    }

    /** True once a root data directory was set successfully. */
    public static boolean isSetRootDataDirectorySuccessful() {
        return rootDataDirectory != null;
    }

    public static File getRootDataDirectory() {
        return rootDataDirectory;
    }

    /** Loads a settings file of the root directory; with lock, no other Config may lock it till unlock(). */
    public void load(String name, boolean lock) throws ECCException {
        if (rootDataDirectory == null) {
            throw new ECCException("Gen.NoRootDirectory", "Root data directory not set");
        }
        file = new File(rootDataDirectory, name);
        if (lock) {
            File lf = new File(rootDataDirectory, name + ".lock");
            try {
                if (!lf.createNewFile()) {
                    throw new ECCException("Gen.Locked", name + " is locked by another user");
                }
            } catch (IOException e) {
                throw new ECCException("Gen.IOError", e.getMessage(), 0, e);
            }
            lockFile = lf;
        }
        props = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                throw new ECCException("Gen.IOError", e.getMessage(), 0, e);
            }
        }
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    public void setProperty(String key, String value) {
        props.setProperty(key, value == null ? "" : value);
    }

    /** Writes the settings back; only the holder of the lock may write when locked is true. */
    public void store(boolean locked) throws ECCException {
        if (file == null) {
            throw new ECCException("Gen.NotLoaded", "Nothing loaded");
        }
        if (locked && lockFile == null) {
            throw new ECCException("Gen.NotLocked", file.getName() + " was not loaded with a lock");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            throw new ECCException("Gen.IOError", e.getMessage(), 0, e);
        }
    }

    public void unlock() {
        if (lockFile != null) {
            lockFile.delete();
            lockFile = null;
        }
    }

    /** A key of eccConnect.properties in the root directory, or null. */
    static String readRootProperty(String key) {
        if (rootDataDirectory == null) {
            return null;
        }
        File f = new File(rootDataDirectory, CONNECT_FILE);
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        String v = p.getProperty(key);
        return v == null ? null : v.trim();
    }
}
