/*
 * Stand-in for the support service's HTTPS end (POST /servlet/SDR), used by the SoftBeat
 * transaction: a JDK HttpsServer on 127.0.0.1 that answers each posted request with the reply
 * computed by SdrService. Its key is a self-signed certificate for CN=127.0.0.1, made with the
 * JDK keytool into a JKS file that the client also uses as its trust store (ibmhes.jks).
 *
 * Start: java stubs.sdr.SdrHttpsStandIn [port [keystore.jks]]   (default 8443, ./sdr-standin.jks)
 */
package stubs.sdr;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdrHttpsStandIn {

    public static final String STOREPASS = "changeit";

    /** Makes the keystore with keytool unless the file exists. */
    public static void makeKeyStore(File jks) throws Exception {
        if (jks.exists())
            return;
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sdr", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "JKS", "-keystore", jks.getPath(),
                "-storepass", STOREPASS, "-keypass", STOREPASS).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0)
            throw new IllegalStateException("keytool failed for " + jks);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); see getAddress().getPort(). */
    public static HttpsServer start(int port, File jks) throws Exception {
        makeKeyStore(jks);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(jks)) {
            ks.load(in, STOREPASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STOREPASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/servlet/SDR", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            byte[] reply = SdrService.reply(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File jks = new File(args.length > 1 ? args[1] : "sdr-standin.jks").getAbsoluteFile();
        HttpsServer server = start(port, jks);
        System.out.println("SDR HTTPS stand-in on https://127.0.0.1:" + server.getAddress().getPort()
                + "/servlet/SDR, trust store " + jks);
    }
}
