/*
 * Probes each configured service provider over HTTP, trying its endpoints in order until one
 * answers, and prints one line per attempt. The setters fill in the mode, root directory and
 * connection file before verify runs. verify reads the proxy setting once through proxy and hands
 * it to tryEndpoint for every attempt.
 */
package com.ibm.esa.connectivityverification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

/**
 * Checks that each service provider is reachable: an HTTP request to one of its endpoints gets an
 * answer. The connection settings (direct or through the customer's HTTP proxy) are those of
 * eccConnect.properties in the root directory. Each try is printed; verify() is true when every
 * provider answered. In test mode nothing but the check is done.
 */
public class VerifyConnectivity {

    /**
     * Milliseconds, applied separately to connect and to read, so one endpoint attempt can take
     * about twice this long before it fails.
     */
    static final int TIMEOUT = 10000;

    private final ServiceProvider[] providers;
    private boolean testMode;
    private String rootDirectory;
    /**
     * The root directory is consulted only when this flag is set; otherwise connections are made
     * directly.
     */
    private boolean rootDirectorySpecified;
    private String connectionFile;
    private boolean connectionFileSpecified;

    public VerifyConnectivity(ServiceProvider[] providers) {
        this.providers = providers;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setRootDirectory(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public void setRootDirectorySpecified(boolean specified) {
        this.rootDirectorySpecified = specified;
    }

    public void setConnectionFile(String connectionFile) {
        this.connectionFile = connectionFile;
    }

    public void setConnectionFileSpecified(boolean specified) {
        this.connectionFileSpecified = specified;
    }

    /**
     * Falls back to a direct connection when no root directory was specified, when the properties
     * file is absent, or when the enable flag is not exactly YES.
     */
    private Proxy proxy() throws IOException {
        if (!rootDirectorySpecified || rootDirectory == null) {
            return Proxy.NO_PROXY;
        }
        File f = new File(rootDirectory, "eccConnect.properties");
        if (!f.exists()) {
            return Proxy.NO_PROXY;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        if (!"YES".equals(p.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED"))) {
            return Proxy.NO_PROXY;
        }
        String host = p.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1", "").trim();
        // A missing or non-numeric port makes parseInt throw NumberFormatException, which leaves
        // verify before any endpoint is tried.
        int port = Integer.parseInt(p.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1", "").trim());
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public boolean verify() throws IOException {
        if (connectionFileSpecified) {
            System.out.println("Connection file: " + connectionFile + (testMode ? " (test)" : ""));
        }
        // With nothing to check, the result is false rather than vacuously true.
        if (providers == null || providers.length == 0) {
            System.out.println("No service providers to verify");
            return false;
        }
        Proxy proxy = proxy();
        boolean all = true;
        for (ServiceProvider sp : providers) {
            boolean reached = false;
            // A provider with an empty endpoint array is never reached, so it makes the overall
            // result false.
            for (String endpoint : sp.getEndpoints()) {
                boolean ok = tryEndpoint(endpoint, proxy);
                System.out.println("Connection to " + sp.getName() + " at " + endpoint + " ... " + (ok ? "OK" : "FAILED"));
                if (ok) {
                    reached = true;
                    break;
                }
            }
            // The loop carries on after a failed provider so that every provider gets its report
            // lines.
            all &= reached;
        }
        return all;
    }

    private static boolean tryEndpoint(String endpoint, Proxy proxy) {
        try {
            // A non-HTTP URL fails this cast and a malformed one fails URL construction; both are
            // caught below and count as unreachable.
            HttpURLConnection c = (HttpURLConnection) new URL(endpoint).openConnection(proxy);
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setRequestMethod("GET");
            int status = c.getResponseCode();
            c.disconnect();
            // Any status from 1 to 499 counts as reachable, so 404 or 401 pass while 503 fails.
            // getResponseCode returns -1 for an unparseable reply, which also fails.
            return status > 0 && status < 500;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
