/*
 * Stand-in for the support service that the call-home client (com.ibm.ecc.*) reports to. It runs
 * on 127.0.0.1 and keeps what it receives in a data folder:
 *   status/       status-report files (NNNN-<file name>), index.log one line per report or heartbeat
 *   profiles.log  one line per enrolled or updated profile (entity ids are handed out as E<n>)
 *   problems/<id> problem reports (report.txt, state, serviceRequest, notes.txt, acl) and their attachments
 *   inventory/    inventory files (NNNN-<file name>), index.log one line per file
 *   catalog/<update id, "/" as "_">/  update packages; the file "version" holds their version, the file
 *                 "product" the product of the subject they are for (an order of the id "all" lists those)
 * Paths under the context /ecc:
 *   GET  /ping                        200 "ok" (connection test)
 *   POST /status                      status report (body = file, may be empty for a heartbeat)
 *   POST /profile, PUT /profile       enrol a profile (answers the entity id), update one
 *   POST /problem                     open a problem report (answers its id)
 *   POST /problem/<id>/attach         attach a file
 *   GET  /problem/<id>                the report's state: "state=", "serviceRequest=", "authority=", "acl=" lines
 *                                     (404 for an unknown report)
 *   PUT  /problem/<id>                update a report: notes (X-Notes) appended to notes.txt, access entries (X-Acl)
 *   POST /problem/<id>/close          close a report (state CCO)
 *   POST /inventory                   inventory file (body), kept as inventory/NNNN-<file name>, index.log
 *   GET  /updates                     update ids expanded: "id TAB version TAB file TAB file time" lines
 *   POST /updates/order               place an order (answers its id)
 *   GET  /updates/file/<id>/<file>    download a package
 * A problem report is opened in state PRT with the service-request number SR<n> (n = the server's
 * request counter, which a restarted server continues from its data folder); state, service request
 * and access entries are kept in the report's folder.
 * Metadata comes as URL-encoded X-* headers. setRefusing(status) makes every upload (status report,
 * attachment, problem request, inventory) fail with that HTTP status (e.g. 403, 500).
 * Start: java -cp stubs.jar stubs.support.SupportServer [port (8095)] [data folder (./support-data)]
 */
package stubs.support;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportServer {

    public static final String CONTEXT = "/ecc";

    private final File dataDir;
    private final HttpServer server;
    private final AtomicInteger counter = new AtomicInteger();
    private volatile int refusing;

    public SupportServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        new File(dataDir, "status").mkdirs();
        new File(dataDir, "problems").mkdirs();
        new File(dataDir, "catalog").mkdirs();
        new File(dataDir, "inventory").mkdirs();
        counter.set(lastNumber());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(CONTEXT, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL the client's ECC_SERVICE_URL should name. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + CONTEXT;
    }

    public File getDataDir() {
        return dataDir;
    }

    /** 0 to answer normally, else the HTTP status every upload fails with. */
    public void setRefusing(int status) {
        this.refusing = status;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private synchronized void log(String file, String line) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dataDir, file), true), StandardCharsets.UTF_8)) {
            w.write(line + "\n");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            String method = ex.getRequestMethod();
            if (refusing != 0 && (path.equals("/status") || path.endsWith("/attach") || path.startsWith("/problem")
                    || path.equals("/inventory"))) {
                ex.getRequestBody().readAllBytes();
                reply(ex, refusing, "refused");
                return;
            }
            if (path.equals("/ping")) {
                reply(ex, 200, "ok");
            } else if (path.equals("/status") && method.equals("POST")) {
                status(ex);
            } else if (path.equals("/profile") && method.equals("POST")) {
                String id = "E" + counter.incrementAndGet();
                log("profiles.log", "enrol\t" + id + "\t" + header(ex, "X-Handle") + "\t" + header(ex, "X-Subject")
                        + "\t" + header(ex, "X-Contact"));
                reply(ex, 200, id);
            } else if (path.equals("/profile") && method.equals("PUT")) {
                log("profiles.log", "update\t" + header(ex, "X-Entity") + "\t" + header(ex, "X-Subject") + "\tassociations="
                        + header(ex, "X-Associations"));
                reply(ex, 200, "ok");
            } else if (path.equals("/problem") && method.equals("POST")) {
                String id = "P" + counter.incrementAndGet();
                File dir = new File(dataDir, "problems/" + id);
                dir.mkdirs();
                try (PrintWriter w = new PrintWriter(new File(dir, "report.txt"), "UTF-8")) {
                    for (String h : new String[] { "X-Subject", "X-Environment", "X-Location", "X-Submitter", "X-Authority",
                            "X-Report-Id", "X-Description", "X-Local-Id", "X-Severity", "X-Test", "X-Contact", "X-Entity" }) {
                        w.println(h.substring(2) + ": " + header(ex, h));
                    }
                }
                write(new File(dir, "state"), "PRT");
                write(new File(dir, "serviceRequest"), "SR" + id.substring(1));
                log("problems/index.log", new Date() + "\t" + id + "\topened\t" + header(ex, "X-Local-Id"));
                reply(ex, 200, id);
            } else if (path.matches("/problem/[^/]+") && (method.equals("GET") || method.equals("PUT"))) {
                problem(ex, method, new File(dataDir, "problems/" + safe(path.split("/")[2])));
            } else if (path.matches("/problem/[^/]+/close") && method.equals("POST")) {
                File dir = new File(dataDir, "problems/" + safe(path.split("/")[2]));
                if (!dir.isDirectory()) {
                    reply(ex, 404, "no such problem report");
                    return;
                }
                write(new File(dir, "state"), "CCO");
                log("problems/index.log", new Date() + "\t" + dir.getName() + "\tclosed");
                reply(ex, 200, "ok");
            } else if (path.equals("/inventory") && method.equals("POST")) {
                int n = counter.incrementAndGet();
                String stored = String.format("%04d-%s", n, safe(header(ex, "X-Filename")));
                save(ex.getRequestBody(), new File(dataDir, "inventory/" + stored));
                log("inventory/index.log", new Date() + "\t" + stored + "\tdescriptor=" + header(ex, "X-Descriptor")
                        + "\tentity=" + header(ex, "X-Entity") + "\tsubject=" + header(ex, "X-Subject"));
                reply(ex, 200, "I" + n);
            } else if (path.matches("/problem/[^/]+/attach") && method.equals("POST")) {
                File dir = new File(dataDir, "problems/" + safe(path.split("/")[2]));
                if (!dir.isDirectory()) {
                    reply(ex, 404, "no such problem report");
                    return;
                }
                save(ex.getRequestBody(), new File(dir, safe(header(ex, "X-Filename"))));
                reply(ex, 200, "ok");
            } else if (path.equals("/updates") && method.equals("GET")) {
                updates(ex);
            } else if (path.equals("/updates/order") && method.equals("POST")) {
                String id = "O" + counter.incrementAndGet();
                log("orders.log", id + "\t" + header(ex, "X-Update-Id") + "\t" + header(ex, "X-Subject"));
                reply(ex, 200, id);
            } else if (path.startsWith("/updates/file/") && method.equals("GET")) {
                String rest = path.substring("/updates/file/".length());
                int slash = rest.lastIndexOf('/');
                File f = slash < 0 ? null : new File(dataDir, "catalog/" + safe(rest.substring(0, slash)) + "/" + safe(rest.substring(slash + 1)));
                if (f == null || !f.isFile()) {
                    reply(ex, 404, "no such package");
                    return;
                }
                ex.sendResponseHeaders(200, f.length());
                try (OutputStream out = ex.getResponseBody()) {
                    Files.copy(f.toPath(), out);
                }
            } else {
                reply(ex, 404, "unknown request " + method + " " + path);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, e.toString());
        }
    }

    private void status(HttpExchange ex) throws IOException {
        int n = counter.incrementAndGet();
        String name = header(ex, "X-Filename");
        String stored = "";
        if (name.length() > 0) {
            stored = String.format("%04d-%s", n, safe(name));
            save(ex.getRequestBody(), new File(dataDir, "status/" + stored));
        } else {
            ex.getRequestBody().readAllBytes();
        }
        log("status/index.log", new Date() + "\t" + (stored.length() > 0 ? stored : "-") + "\tdescriptor="
                + header(ex, "X-Descriptor") + "\treason=" + header(ex, "X-Reason") + "\tsubject=" + header(ex, "X-Subject"));
        reply(ex, 200, "T" + n);
    }

    /**
     * The highest number handed out so far by a server on this data folder (problem reports P<n>,
     * stored files NNNN-..., entity ids E<n>, orders O<n>), so that a restarted server goes on from it.
     */
    private int lastNumber() throws IOException {
        int last = 0;
        for (String folder : new String[] { "problems", "status", "inventory" }) {
            String[] names = new File(dataDir, folder).list();
            for (int i = 0; names != null && i < names.length; i++) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("^P?(\\d+)").matcher(names[i]);
                if (m.find()) {
                    last = Math.max(last, Integer.parseInt(m.group(1)));
                }
            }
        }
        for (String log : new String[] { "profiles.log", "orders.log" }) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b[EO](\\d+)\\t").matcher(read(new File(dataDir, log)));
            while (m.find()) {
                last = Math.max(last, Integer.parseInt(m.group(1)));
            }
        }
        return last;
    }

    /** Reads (GET) or updates (PUT: notes, access entries) a problem report. */
    private void problem(HttpExchange ex, String method, File dir) throws IOException {
        if (!dir.isDirectory()) {
            ex.getRequestBody().readAllBytes();
            reply(ex, 404, "no such problem report");
            return;
        }
        if (method.equals("PUT")) {
            String notes = header(ex, "X-Notes");
            if (notes.length() > 0) {
                try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "notes.txt"), true), StandardCharsets.UTF_8)) {
                    w.write(notes + "\n");
                }
            }
            String acl = header(ex, "X-Acl");
            if (acl.length() > 0) {
                String old = read(new File(dir, "acl"));
                write(new File(dir, "acl"), old.length() > 0 ? old + "," + acl : acl);
            }
            reply(ex, 200, "ok");
            return;
        }
        reply(ex, 200, "state=" + read(new File(dir, "state")) + "\nserviceRequest=" + read(new File(dir, "serviceRequest"))
                + "\nauthority=service\nacl=" + read(new File(dir, "acl")) + "\n");
    }

    private static String read(File f) throws IOException {
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "";
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Expands one update id: its catalogue entry, or for "all" every entry whose file "product"
     * names the order's subject product, each by its own id. A line per package: id, version,
     * file name and the file's time (milliseconds).
     */
    private void updates(HttpExchange ex) throws IOException {
        String id = header(ex, "X-Update-Id");
        StringBuilder sb = new StringBuilder();
        if (id.equals("all")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)product=([^;]*)").matcher(header(ex, "X-Subject"));
            String product = m.find() ? m.group(1) : null;
            File[] entries = new File(dataDir, "catalog").listFiles();
            if (entries != null) {
                java.util.Arrays.sort(entries);
                for (File dir : entries) {
                    if (read(new File(dir, "product")).equals(product)) list(dir, dir.getName().replace('_', '/'), sb);
                }
            }
        } else {
            list(new File(dataDir, "catalog/" + safe(id)), id, sb);
        }
        reply(ex, 200, sb.toString());
    }

    private static void list(File dir, String id, StringBuilder sb) throws IOException {
        File versionFile = new File(dir, "version");
        if (versionFile.isFile()) {
            String version = read(versionFile);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && !f.getName().equals("version") && !f.getName().equals("product")) {
                        sb.append(id).append('\t').append(version).append('\t').append(f.getName()).append('\t')
                                .append(f.lastModified()).append('\n');
                    }
                }
            }
        }
    }

    /** Stores an upload under its name only once it is whole, so a reader never sees a part of it. */
    private void save(InputStream in, File target) throws IOException {
        File part = File.createTempFile(".upload", ".part", dataDir);
        try (OutputStream out = new FileOutputStream(part)) {
            in.transferTo(out);
        }
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        } else {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        File dir = new File(args.length > 1 ? args[1] : "support-data");
        SupportServer s = new SupportServer(port, dir);
        s.start();
        System.out.println("Support-service stand-in at " + s.getUrl() + ", data in " + dir.getAbsolutePath());
    }
}
