/*
 * Stand-in for the service processor's CIM server and the platform agent's local CIMOM (devices/servers that cannot be had).
 */
package stubs.cim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a service processor's CIM server (and for the platform agent's local CIMOM): a
 * small CIM-XML responder over HTTP, bound to 127.0.0.1. It keeps an in-memory repository that
 * starts with the service processor's computer system (type, model, serial, GUID), its
 * service-advisor (call-home) service and the registered FFDC profile, and it serves the
 * operations the program uses: EnumerateInstances, GetInstance, CreateInstance, DeleteInstance (not
 * of an instance another one still refers to) and the call-home method CallHomeStateChange. Requests must carry the configured user and password
 * (HTTP basic authentication). {@link #sendAlert} delivers a CIM_AlertIndication to every
 * subscribed listener destination, as the service processor does, always to 127.0.0.1.
 * <p>
 * Settings (properties file or defaults): user, password, machine.type, machine.model, serial,
 * guid, callhome (2 on, 3 off).
 * <p>
 * Run alone: {@code java stubs.cim.CimServer [port] [settings.properties]}; then type
 * {@code alert <severity> <description>}, {@code list} or {@code quit}.
 */
public class CimServer {

    public static final int DEFAULT_PORT = 5988;

    /** Subclasses the enumeration of a class also returns. */
    private static final Map<String, String[]> SUBCLASSES = new TreeMap<String, String[]>(String.CASE_INSENSITIVE_ORDER);
    static {
        // Enumerating a parent class also returns only the subclasses listed in this table. A CIM
        // server instead follows its full class hierarchy, so a subclass missing from this table
        // is left out here when its parent class is enumerated.
        SUBCLASSES.put("CIM_ComputerSystem", new String[] { "IBM_ComputerSystem" });
        SUBCLASSES.put("CIM_ListenerDestination", new String[] { "CIM_ListenerDestinationCIMXML" });
    }

    private static final java.util.Set<String> DEFAULT_KEYS = java.util.Set.of("creationclassname", "name",
            "systemcreationclassname", "systemname", "filter", "handler", "instanceid");

    private final Properties settings;
    private final List<Inst> repository = new ArrayList<Inst>();
    private HttpServer server;
    private int port;
    private int messageId;

    public CimServer(Properties settings) {
        this.settings = settings;
        String serial = get("serial", "SN12345");
        String type = get("machine.type", "7946");
        String model = get("machine.model", "AC1");
        Inst cs = new Inst("root/cimv2", "IBM_ComputerSystem");
        cs.put("CreationClassName", "string", true, "IBM_ComputerSystem");
        cs.put("Name", "string", true, "SP:" + serial);
        cs.putArray("IdentifyingDescriptions", "string", "CIM:GUID", "CIM:Model:SerialNumber");
        cs.putArray("OtherIdentifyingInfo", "string", get("guid", "4A1B2C3D4E5F60718293A4B5C6D7E8F9"), type + model + ":" + serial);
        repository.add(cs);
        Inst sa = new Inst("root/cimv2", "IBM_ServiceAdvisorService");
        sa.put("CreationClassName", "string", true, "IBM_ServiceAdvisorService");
        sa.put("Name", "string", true, "ServiceAdvisor");
        sa.put("SystemName", "string", true, "SP:" + serial);
        sa.put("ThisSystemCallsHome", "uint16", false, get("callhome", "2"));
        repository.add(sa);
        Inst profile = new Inst("root/interop", "CIM_RegisteredProfile");
        profile.put("InstanceID", "string", true, "FFDC");
        profile.put("RegisteredName", "string", false, "First Failure Data Capture");
        repository.add(profile);
    }

    private String get(String key, String def) {
        return settings.getProperty(key, def);
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** @return a copy of the instances of a class (exact name) in a namespace */
    public synchronized List<Map<String, String>> list(String namespace, String className) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Inst i : repository) {
            if (i.ns.equalsIgnoreCase(namespace) && i.cls.equalsIgnoreCase(className)) {
                Map<String, String> m = new LinkedHashMap<String, String>();
                for (P p : i.props.values())
                    m.put(p.name, p.text());
                result.add(m);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                // M-POST and others: the client falls back to POST
                ex.sendResponseHeaders(501, -1);
                return;
            }
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"cimom\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String reply = answer(body);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/xml; charset=\"utf-8\"");
            ex.getResponseHeaders().add("CIMOperation", "MethodResponse");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic "))
            return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return pair.equals(get("user", "USERID") + ":" + get("password", "PASSW0RD"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ---------------------------------------------------------------- CIM-XML operations

    synchronized String answer(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element message = child(doc.getDocumentElement(), "MESSAGE");
        String id = message.getAttribute("ID");
        Element req = child(message, "SIMPLEREQ");
        Element call = child(req, "IMETHODCALL");
        StringBuilder rsp = new StringBuilder();
        rsp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"")
           .append(esc(id)).append("\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP>");
        if (call != null) {
            String op = call.getAttribute("NAME");
            String ns = namespace(child(call, "LOCALNAMESPACEPATH"));
            rsp.append("<IMETHODRESPONSE NAME=\"").append(op).append("\">");
            try {
                rsp.append(intrinsic(op, ns, call));
            } catch (CimError e) {
                rsp.append(e.xml());
            }
            rsp.append("</IMETHODRESPONSE>");
        } else {
            Element mcall = child(req, "METHODCALL");
            String method = mcall.getAttribute("NAME");
            rsp.append("<METHODRESPONSE NAME=\"").append(esc(method)).append("\">");
            try {
                rsp.append(extrinsic(method, mcall));
            } catch (CimError e) {
                rsp.append(e.xml());
            }
            rsp.append("</METHODRESPONSE>");
        }
        rsp.append("</SIMPLERSP></MESSAGE></CIM>");
        return rsp.toString();
    }

    private String intrinsic(String op, String ns, Element call) throws CimError {
        if ("EnumerateInstances".equals(op)) {
            // EnumerateInstances reads only ClassName here and ignores the other request
            // parameters, such as PropertyList and DeepInheritance. Every matching instance is
            // therefore returned with all of its properties, whereas a CIM server applies those
            // parameters to trim the reply.
            String cls = child(param(call, "ClassName"), "CLASSNAME").getAttribute("NAME");
            StringBuilder sb = new StringBuilder("<IRETURNVALUE>");
            for (Inst i : repository) {
                if (i.ns.equalsIgnoreCase(ns) && isA(i.cls, cls)) {
                    sb.append("<VALUE.NAMEDINSTANCE>").append(i.nameXml()).append(i.xml()).append("</VALUE.NAMEDINSTANCE>");
                }
            }
            return sb.append("</IRETURNVALUE>").toString();
        }
        if ("GetInstance".equals(op)) {
            Inst i = find(Ref.parse(ns, child(param(call, "InstanceName"), "INSTANCENAME")));
            return "<IRETURNVALUE>" + i.xml() + "</IRETURNVALUE>";
        }
        if ("DeleteInstance".equals(op)) {
            Inst target = find(Ref.parse(ns, child(param(call, "InstanceName"), "INSTANCENAME")));
            Ref ref = target.ref();
            for (Inst other : repository) {
                for (P p : other.props.values()) {
                    if (ref.equals(p.ref))
                        throw new CimError(1, "CIM_ERR_FAILED: still referenced by " + other.ref());
                }
            }
            repository.remove(target);
            return "";
        }
        if ("CreateInstance".equals(op)) {
            Inst i = Inst.parse(ns, child(param(call, "NewInstance"), "INSTANCE"));
            if (i.keys().isEmpty()) {
                // no Key qualifiers sent: the usual key properties of the classes served here
                for (P p : i.props.values())
                    p.key = DEFAULT_KEYS.contains(p.name.toLowerCase());
            }
            if (i.keys().isEmpty())
                throw new CimError(4, "CIM_ERR_INVALID_PARAMETER");
            for (Inst other : repository) {
                if (other.ref().equals(i.ref()))
                    throw new CimError(11, "CIM_ERR_ALREADY_EXISTS");
            }
            repository.add(i);
            return "<IRETURNVALUE>" + i.nameXml() + "</IRETURNVALUE>";
        }
        throw new CimError(7, "CIM_ERR_NOT_SUPPORTED");
    }

    private String extrinsic(String method, Element call) throws CimError {
        Element path = child(call, "LOCALINSTANCEPATH");
        if (path == null)
            throw new CimError(4, "CIM_ERR_INVALID_PARAMETER");
        Inst target = find(Ref.parse(namespace(child(path, "LOCALNAMESPACEPATH")), child(path, "INSTANCENAME")));
        if (!"CallHomeStateChange".equals(method) || !target.cls.equalsIgnoreCase("IBM_ServiceAdvisorService"))
            throw new CimError(17, "CIM_ERR_METHOD_NOT_FOUND");
        String state = null;
        for (Element p : children(call, "PARAMVALUE")) {
            if ("RequestedState".equals(p.getAttribute("NAME")))
                state = text(child(p, "VALUE"));
        }
        if (!"2".equals(state) && !"3".equals(state))
            return "<RETURNVALUE PARAMTYPE=\"uint32\"><VALUE>5</VALUE></RETURNVALUE>";
        target.put("ThisSystemCallsHome", "uint16", false, state);
        return "<RETURNVALUE PARAMTYPE=\"uint32\"><VALUE>0</VALUE></RETURNVALUE>";
    }

    private boolean isA(String cls, String requested) {
        if (cls.equalsIgnoreCase(requested))
            return true;
        String[] subs = SUBCLASSES.get(requested);
        if (subs != null) {
            for (String s : subs)
                if (s.equalsIgnoreCase(cls))
                    return true;
        }
        return false;
    }

    private Inst find(Ref ref) throws CimError {
        for (Inst i : repository) {
            if (i.ref().equals(ref))
                return i;
        }
        throw new CimError(6, "CIM_ERR_NOT_FOUND");
    }

    // ---------------------------------------------------------------- indications

    /**
     * Sends a CIM_AlertIndication (source namespace root/cimv2) once to each destination subscribed
     * to it, always on 127.0.0.1 (port and path from the destination).
     *
     * @return the number of destinations that took it (HTTP 200)
     */
    public int sendAlert(int severity, String description) {
        java.util.Set<String> destinations = new java.util.LinkedHashSet<String>();
        synchronized (this) {
            for (Inst s : repository) {
                if (!s.cls.equalsIgnoreCase("CIM_IndicationSubscription"))
                    continue;
                P h = s.props.get("handler");
                if (h == null || h.ref == null)
                    continue;
                // the alerts come from root/cimv2: a filter on another source namespace does not take them
                P f = s.props.get("filter");
                String source = null;
                for (Inst filter : repository) {
                    if (f != null && filter.ref().equals(f.ref) && filter.props.get("sourcenamespace") != null)
                        source = filter.props.get("sourcenamespace").value;
                }
                if (source != null && !source.equalsIgnoreCase("root/cimv2"))
                    continue;
                for (Inst d : repository) {
                    if (d.ref().equals(h.ref) && d.props.get("destination") != null)
                        destinations.add(d.props.get("destination").value);
                }
            }
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss.SSS'000+000'");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        Inst alert = new Inst("root/cimv2", "CIM_AlertIndication");
        alert.put("Description", "string", false, description);
        alert.put("PerceivedSeverity", "uint16", false, String.valueOf(severity));
        alert.put("AlertType", "uint16", false, "5");
        alert.put("EventTime", "datetime", false, fmt.format(new Date()));
        alert.put("SystemName", "string", false, "SP:" + get("serial", "SN12345"));
        alert.put("ProviderName", "string", false, "ServiceProcessor");
        alert.put("OwningEntity", "string", false, "IBM");
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\""
                + (++messageId) + "\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\">"
                + "<EXPPARAMVALUE NAME=\"NewIndication\">" + alert.xml() + "</EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>";
        int delivered = 0;
        for (String dest : destinations) {
            try {
                URL u = new URL(dest);
                // A CIM server posts the indication to the host named in the destination URL. Here
                // only the destination's port (80 when the URL gives none) and its path are kept,
                // and the host is always replaced by 127.0.0.1.
                URL local = new URL("http", "127.0.0.1", u.getPort() < 0 ? 80 : u.getPort(), u.getFile());
                if (post(local, xml) == 200)
                    delivered++;
            } catch (IOException e) {
                System.err.println("[cim] " + dest + ": " + e);
            }
        }
        return delivered;
    }

    private static int post(URL url, String xml) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
        c.setRequestProperty("CIMExport", "MethodRequest");
        c.setRequestProperty("CIMExportMethod", "ExportIndication");
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        c.setFixedLengthStreamingMode(b.length);
        c.getOutputStream().write(b);
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    // ---------------------------------------------------------------- model

    static final class CimError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        CimError(int code, String text) {
            super(text);
            this.code = code;
        }

        String xml() {
            return "<ERROR CODE=\"" + code + "\" DESCRIPTION=\"" + esc(getMessage()) + "\"/>";
        }
    }

    /** A property: plain value, array or reference. */
    static final class P {
        String name, type, value;
        boolean key;
        List<String> values;
        Ref ref;

        String text() {
            return ref != null ? ref.toString() : values != null ? values.toString() : value;
        }

        String xml() {
            if (ref != null)
                return "<PROPERTY.REFERENCE NAME=\"" + esc(name) + "\" REFERENCECLASS=\"" + esc(ref.cls) + "\">" + ref.valueXml() + "</PROPERTY.REFERENCE>";
            if (values != null) {
                StringBuilder sb = new StringBuilder("<PROPERTY.ARRAY NAME=\"" + esc(name) + "\" TYPE=\"" + type + "\"><VALUE.ARRAY>");
                for (String v : values)
                    sb.append("<VALUE>").append(esc(v)).append("</VALUE>");
                return sb.append("</VALUE.ARRAY></PROPERTY.ARRAY>").toString();
            }
            return "<PROPERTY NAME=\"" + esc(name) + "\" TYPE=\"" + type + "\">" + (value == null ? "" : "<VALUE>" + esc(value) + "</VALUE>") + "</PROPERTY>";
        }
    }

    /** An instance path: namespace, class and key values (compared without case in names). */
    static final class Ref {
        final String ns, cls;
        final TreeMap<String, Object> keys = new TreeMap<String, Object>();

        Ref(String ns, String cls) {
            this.ns = ns.toLowerCase();
            this.cls = cls;
        }

        static Ref parse(String ns, Element instanceName) {
            Ref r = new Ref(ns, instanceName.getAttribute("CLASSNAME"));
            for (Element kb : children(instanceName, "KEYBINDING")) {
                Element kv = child(kb, "KEYVALUE");
                Element vr = child(kb, "VALUE.REFERENCE");
                r.keys.put(kb.getAttribute("NAME").toLowerCase(), kv != null ? text(kv) : parseReference(ns, vr));
            }
            return r;
        }

        static Ref parseReference(String ns, Element valueReference) {
            Element e = firstElement(valueReference);
            if ("INSTANCEPATH".equals(e.getTagName())) {
                Element nsPath = child(e, "NAMESPACEPATH");
                return parse(namespace(child(nsPath, "LOCALNAMESPACEPATH")), child(e, "INSTANCENAME"));
            }
            if ("LOCALINSTANCEPATH".equals(e.getTagName()))
                return parse(namespace(child(e, "LOCALNAMESPACEPATH")), child(e, "INSTANCENAME"));
            return parse(ns, e);
        }

        String nameXml() {
            StringBuilder sb = new StringBuilder("<INSTANCENAME CLASSNAME=\"" + esc(cls) + "\">");
            for (Map.Entry<String, Object> k : keys.entrySet()) {
                sb.append("<KEYBINDING NAME=\"").append(esc(k.getKey())).append("\">");
                if (k.getValue() instanceof Ref)
                    sb.append(((Ref) k.getValue()).valueXml());
                else
                    sb.append("<KEYVALUE VALUETYPE=\"string\">").append(esc((String) k.getValue())).append("</KEYVALUE>");
                sb.append("</KEYBINDING>");
            }
            return sb.append("</INSTANCENAME>").toString();
        }

        String valueXml() {
            return "<VALUE.REFERENCE><LOCALINSTANCEPATH>" + namespaceXml(ns) + nameXml() + "</LOCALINSTANCEPATH></VALUE.REFERENCE>";
        }

        public boolean equals(Object o) {
            if (!(o instanceof Ref))
                return false;
            Ref r = (Ref) o;
            return ns.equals(r.ns) && cls.equalsIgnoreCase(r.cls) && keys.equals(r.keys);
        }

        public int hashCode() {
            return ns.hashCode() ^ cls.toLowerCase().hashCode() ^ keys.hashCode();
        }

        public String toString() {
            return ns + ":" + cls + keys;
        }
    }

    /** An instance with its properties (keyed by lower-case name, in insertion order). */
    static final class Inst {
        final String ns, cls;
        final LinkedHashMap<String, P> props = new LinkedHashMap<String, P>();

        Inst(String ns, String cls) {
            this.ns = ns.toLowerCase();
            this.cls = cls;
        }

        void put(String name, String type, boolean key, String value) {
            P p = new P();
            p.name = name;
            p.type = type;
            p.key = key;
            p.value = value;
            props.put(name.toLowerCase(), p);
        }

        void putArray(String name, String type, String... values) {
            P p = new P();
            p.name = name;
            p.type = type;
            p.values = new ArrayList<String>(List.of(values));
            props.put(name.toLowerCase(), p);
        }

        List<P> keys() {
            List<P> keys = new ArrayList<P>();
            for (P p : props.values())
                if (p.key)
                    keys.add(p);
            return keys;
        }

        Ref ref() {
            Ref r = new Ref(ns, cls);
            for (P p : keys())
                r.keys.put(p.name.toLowerCase(), p.ref != null ? p.ref : p.value);
            return r;
        }

        String nameXml() {
            return ref().nameXml();
        }

        String xml() {
            StringBuilder sb = new StringBuilder("<INSTANCE CLASSNAME=\"" + esc(cls) + "\">");
            for (P p : props.values())
                sb.append(p.xml());
            return sb.append("</INSTANCE>").toString();
        }

        static Inst parse(String ns, Element instance) {
            Inst i = new Inst(ns, instance.getAttribute("CLASSNAME"));
            for (Node n = instance.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element))
                    continue;
                Element e = (Element) n;
                P p = new P();
                p.name = e.getAttribute("NAME");
                p.type = e.getAttribute("TYPE");
                p.key = isKey(e);
                if ("PROPERTY".equals(e.getTagName())) {
                    Element v = child(e, "VALUE");
                    p.value = v != null ? text(v) : null;
                } else if ("PROPERTY.ARRAY".equals(e.getTagName())) {
                    p.values = new ArrayList<String>();
                    Element va = child(e, "VALUE.ARRAY");
                    if (va != null)
                        for (Element v : children(va, "VALUE"))
                            p.values.add(text(v));
                } else if ("PROPERTY.REFERENCE".equals(e.getTagName())) {
                    Element vr = child(e, "VALUE.REFERENCE");
                    p.type = "reference";
                    p.ref = vr != null ? Ref.parseReference(ns, vr) : null;
                } else {
                    continue;
                }
                i.props.put(p.name.toLowerCase(), p);
            }
            return i;
        }

        private static boolean isKey(Element property) {
            for (Element q : children(property, "QUALIFIER")) {
                if ("Key".equalsIgnoreCase(q.getAttribute("NAME"))) {
                    Element v = child(q, "VALUE");
                    return v == null || "true".equalsIgnoreCase(text(v));
                }
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- XML helpers

    static String namespace(Element localNamespacePath) {
        StringBuilder sb = new StringBuilder();
        if (localNamespacePath != null) {
            for (Element n : children(localNamespacePath, "NAMESPACE")) {
                if (sb.length() > 0)
                    sb.append('/');
                sb.append(n.getAttribute("NAME"));
            }
        }
        return sb.length() == 0 ? "root/cimv2" : sb.toString().toLowerCase();
    }

    static String namespaceXml(String ns) {
        StringBuilder sb = new StringBuilder("<LOCALNAMESPACEPATH>");
        for (String part : ns.split("/"))
            sb.append("<NAMESPACE NAME=\"").append(esc(part)).append("\"/>");
        return sb.append("</LOCALNAMESPACEPATH>").toString();
    }

    private static Element param(Element call, String name) throws CimError {
        for (Element p : children(call, "IPARAMVALUE")) {
            if (name.equalsIgnoreCase(p.getAttribute("NAME")))
                return p;
        }
        throw new CimError(4, "CIM_ERR_INVALID_PARAMETER");
    }

    static Element child(Node parent, String tag) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                return (Element) n;
        }
        return null;
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                return (Element) n;
        }
        return null;
    }

    static List<Element> children(Node parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                list.add((Element) n);
        }
        return list;
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    static String esc(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- stand-alone run

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Properties settings = new Properties();
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(new File(args[1]))) {
                settings.load(in);
            }
        }
        CimServer server = new CimServer(settings);
        server.start(port);
        System.out.println("CIM server stand-in on 127.0.0.1:" + server.getPort() + " (user " + server.get("user", "USERID") + ")");
        System.out.println("Commands: alert <severity> <description> | list | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("alert")) {
                String[] f = line.split("\\s+", 3);
                int severity = f.length > 1 ? Integer.parseInt(f[1]) : 6;
                String desc = f.length > 2 ? f[2] : "Test alert";
                System.out.println("delivered to " + server.sendAlert(severity, desc) + " destination(s)");
            } else if (line.equals("list")) {
                for (Map<String, String> d : server.list("root/interop", "CIM_ListenerDestinationCIMXML"))
                    System.out.println(d.get("Name") + " -> " + d.get("Destination"));
            } else if (line.equals("quit")) {
                break;
            }
        }
        server.stop();
    }
}
