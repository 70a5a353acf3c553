/*
 * Stand-in for the support-service client library (vendor library, not served): the transport. Each
 * request is an HTTP call to the support-service stand-in (stubs.support.SupportServer) at
 * ECC_SERVICE_URL of eccConnect.properties (or the system property ecc.service.url), through the
 * customer's HTTP proxy when CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED is YES. Metadata travels as
 * X-* headers (URL-encoded), data as the body. A failed connection gives the message id
 * "Gen.OperationFailed", a refused request its HTTP status (e.g. "403").
 */
package com.ibm.ecc.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServiceTransport {

    private ServiceTransport() {
    }

    public static String endpoint() throws ECCException {
        String url = System.getProperty("ecc.service.url");
        if (url == null) {
            url = Config.readRootProperty("ECC_SERVICE_URL");
        }
        if (url == null || url.length() == 0) {
            throw new ECCException("Gen.OperationFailed", "No support-service endpoint configured (ECC_SERVICE_URL)");
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Sends a request and returns the reply body as text. */
    public static String call(String method, String path, Map<String, String> headers, File body) throws ECCException {
        HttpURLConnection c = open(method, path, headers);
        try {
            if (body != null) {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length());
                try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(body)) {
                    in.transferTo(out);
                }
            }
            int status = c.getResponseCode();
            if (status / 100 != 2) {
                throw new ECCException(String.valueOf(status), read(c.getErrorStream()));
            }
            return read(c.getInputStream());
        } catch (IOException e) {
            throw new ECCException("Gen.OperationFailed", e.toString(), 0, e);
        } finally {
            c.disconnect();
        }
    }

    /** Fetches a reply body into a file. */
    public static void download(String path, File target) throws ECCException {
        HttpURLConnection c = open("GET", path, new LinkedHashMap<String, String>());
        try {
            int status = c.getResponseCode();
            if (status / 100 != 2) {
                throw new ECCException(String.valueOf(status), read(c.getErrorStream()));
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
        } catch (IOException e) {
            throw new ECCException("Gen.OperationFailed", e.toString(), 0, e);
        } finally {
            c.disconnect();
        }
    }

    private static HttpURLConnection open(String method, String path, Map<String, String> headers) throws ECCException {
        try {
            URL url = new URL(endpoint() + path);
            HttpURLConnection c;
            if ("YES".equals(Config.readRootProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED"))) {
                String host = Config.readRootProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1");
                int port = Integer.parseInt(Config.readRootProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1"));
                c = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
                String user = Config.readRootProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1");
                String handle = Config.readRootProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PASSWORD_HANDLE_1");
                if (user != null && user.length() > 0 && handle != null) {
                    String pw = DefaultPlatformExtension.getInstance().retrieveSecurely(handle);
                    String token = user + ":" + (pw == null ? "" : pw);
                    c.setRequestProperty("Proxy-Authorization",
                            "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
                }
            } else {
                c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            }
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(60000);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    c.setRequestProperty(h.getKey(), URLEncoder.encode(h.getValue(), StandardCharsets.UTF_8));
                }
            }
            return c;
        } catch (IOException | RuntimeException e) {
            throw new ECCException("Gen.OperationFailed", e.toString(), 0, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            i.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }
}
