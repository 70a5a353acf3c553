/*
 * Stand-in for the platform agent's cimsubscribe tool (host program, not served).
 */
package stubs.cim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.security.auth.Subject;

import org.sentrysoftware.wbem.javax.cim.CIMDataType;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.cim.CIMProperty;
import org.sentrysoftware.wbem.javax.cim.UnsignedInteger16;
import org.sentrysoftware.wbem.javax.wbem.CloseableIterator;
import org.sentrysoftware.wbem.javax.wbem.WBEMException;
import org.sentrysoftware.wbem.javax.wbem.client.PasswordCredential;
import org.sentrysoftware.wbem.javax.wbem.client.UserPrincipal;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClientFactory;

/**
 * Stand-in for the platform agent's cimsubscribe tool, which manages the indication subscriptions
 * of the local CIMOM (here the {@link CimServer} stand-in at 127.0.0.1, port from the system
 * property cim.port, default 5988; user/password from cim.user/cim.password).
 * <ul>
 * <li>{@code -lh}: lists the listener destinations, one {@code Destination=<url>} line each.</li>
 * <li>{@code -b <file>}: runs a batch file, one command a line:
 * {@code filter <ns> <name> <sourceNamespace> <query...>}, {@code handler <ns> <name> <url>},
 * {@code subscription <ns> <filterName> <handlerName>}, {@code delete-subscription <ns> <filterName> <handlerName>},
 * {@code delete-handler <ns> <name>}, {@code delete-filter <ns> <name>}. Creating what exists and
 * deleting what is gone are no errors; a destination still in use stays.</li>
 * </ul>
 * Exit value 0 on success, 1 on a failure.
 */
public class CimSubscribeTool {

    private static final String CS = "CIM_ComputerSystem";

    public static void main(String[] args) {
        try {
            System.exit(run(args, new PrintWriter(System.out, true)));
        } catch (Exception e) {
            System.err.println("cimsubscribe: " + e);
            System.exit(1);
        }
    }

    static int run(String[] args, PrintWriter out) throws Exception {
        if (args.length >= 1 && "-lh".equals(args[0])) {
            WBEMClient client = connect();
            for (CIMInstance i : enumerate(client, "root/interop", "CIM_ListenerDestinationCIMXML")) {
                out.println("Name=" + i.getPropertyValue("Name"));
                out.println("Destination=" + i.getPropertyValue("Destination"));
            }
            return 0;
        }
        if (args.length >= 2 && "-b".equals(args[0])) {
            WBEMClient client = connect();
            int rc = 0;
            try (BufferedReader r = new BufferedReader(new FileReader(args[1]))) {
                String line;
                while ((line = r.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#"))
                        continue;
                    try {
                        batchLine(client, line.split("\\s+", 5));
                    } catch (WBEMException e) {
                        System.err.println("cimsubscribe: " + line + ": " + e.getMessage());
                        rc = 1;
                    }
                }
            }
            return rc;
        }
        System.err.println("usage: cimsubscribe -lh | -b <batch file>");
        return 1;
    }

    private static void batchLine(WBEMClient client, String[] f) throws WBEMException {
        String cmd = f[0];
        String ns = f[1];
        if ("filter".equals(cmd)) {
            CIMProperty<?>[] p = { key("CreationClassName", "CIM_IndicationFilter"), key("Name", f[2]),
                    key("SystemCreationClassName", CS), str("SourceNamespace", f[3]), str("Query", f[4]), str("QueryLanguage", "WQL") };
            create(client, new CIMInstance(path(ns, "CIM_IndicationFilter", p), p));
        } else if ("handler".equals(cmd)) {
            CIMProperty<?>[] p = { key("CreationClassName", "CIM_ListenerDestinationCIMXML"), key("Name", f[2]),
                    key("SystemCreationClassName", CS), str("Destination", f[3]),
                    new CIMProperty<UnsignedInteger16>("PersistenceType", CIMDataType.UINT16_T, new UnsignedInteger16(2), false, false, null) };
            create(client, new CIMInstance(path(ns, "CIM_ListenerDestinationCIMXML", p), p));
        } else if ("subscription".equals(cmd)) {
            CIMProperty<?>[] p = subscriptionKeys(ns, f[2], f[3]);
            create(client, new CIMInstance(path(ns, "CIM_IndicationSubscription", p), p));
        } else if ("delete-subscription".equals(cmd)) {
            delete(client, path(ns, "CIM_IndicationSubscription", subscriptionKeys(ns, f[2], f[3])));
        } else if ("delete-handler".equals(cmd)) {
            try {
                delete(client, named(ns, "CIM_ListenerDestinationCIMXML", f[2]));
            } catch (WBEMException e) {
                // a destination other subscriptions still use stays
                if (e.getID() != WBEMException.CIM_ERR_FAILED)
                    throw e;
            }
        } else if ("delete-filter".equals(cmd)) {
            delete(client, named(ns, "CIM_IndicationFilter", f[2]));
        } else {
            throw new WBEMException("unknown command " + cmd);
        }
    }

    private static CIMProperty<?>[] subscriptionKeys(String ns, String filter, String handler) {
        CIMObjectPath fp = named(ns, "CIM_IndicationFilter", filter);
        CIMObjectPath hp = named(ns, "CIM_ListenerDestinationCIMXML", handler);
        return new CIMProperty<?>[] {
                new CIMProperty<CIMObjectPath>("Filter", new CIMDataType("CIM_IndicationFilter"), fp, true, false, null),
                new CIMProperty<CIMObjectPath>("Handler", new CIMDataType("CIM_ListenerDestinationCIMXML"), hp, true, false, null) };
    }

    private static CIMObjectPath named(String ns, String cls, String name) {
        CIMProperty<?>[] p = { key("CreationClassName", cls), key("Name", name), key("SystemCreationClassName", CS) };
        return path(ns, cls, p);
    }

    private static void create(WBEMClient client, CIMInstance i) throws WBEMException {
        try {
            client.createInstance(i);
        } catch (WBEMException e) {
            if (e.getID() != WBEMException.CIM_ERR_ALREADY_EXISTS)
                throw e;
        }
    }

    private static void delete(WBEMClient client, CIMObjectPath p) throws WBEMException {
        try {
            client.deleteInstance(p);
        } catch (WBEMException e) {
            if (e.getID() != WBEMException.CIM_ERR_NOT_FOUND)
                throw e;
        }
    }

    private static List<CIMInstance> enumerate(WBEMClient client, String ns, String cls) throws WBEMException {
        List<CIMInstance> list = new ArrayList<CIMInstance>();
        CloseableIterator<CIMInstance> it = client.enumerateInstances(new CIMObjectPath(null, null, null, ns, cls, null), true, false, false, null);
        try {
            while (it.hasNext())
                list.add(it.next());
        } finally {
            it.close();
        }
        return list;
    }

    private static CIMProperty<String> key(String name, String value) {
        return new CIMProperty<String>(name, CIMDataType.STRING_T, value, true, false, null);
    }

    private static CIMProperty<String> str(String name, String value) {
        return new CIMProperty<String>(name, CIMDataType.STRING_T, value, false, false, null);
    }

    private static CIMObjectPath path(String ns, String cls, CIMProperty<?>[] props) {
        List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
        for (CIMProperty<?> p : props)
            if (p.isKey())
                keys.add(p);
        return new CIMObjectPath(null, null, null, ns, cls, keys.toArray(new CIMProperty<?>[keys.size()]));
    }

    private static WBEMClient connect() throws WBEMException {
        WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
        CIMObjectPath path = new CIMObjectPath("http", "127.0.0.1", System.getProperty("cim.port", String.valueOf(CimServer.DEFAULT_PORT)), null, null, null);
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserPrincipal(System.getProperty("cim.user", "USERID")));
        subject.getPrivateCredentials().add(new PasswordCredential(System.getProperty("cim.password", "PASSW0RD")));
        client.initialize(path, subject, new Locale[] { Locale.US });
        return client;
    }

    /**
     * Writes the executable bin/cimsubscribe under folder (a shell script that runs this class
     * with the current class path) and points the program at it (system property
     * cimsubscribe.folder). The launcher calls it.
     */
    public static File install(File folder) throws IOException {
        File bin = new File(folder, "bin");
        bin.mkdirs();
        File script = new File(bin, "cimsubscribe");
        try (PrintWriter w = new PrintWriter(script)) {
            w.println("#!/bin/sh");
            w.println("# Stand-in for the platform agent's cimsubscribe tool (see stubs.cim.CimSubscribeTool)");
            w.println("exec \"" + System.getProperty("java.home") + "/bin/java\" -cp \"" + System.getProperty("java.class.path")
                    + "\" -Dcim.port=" + System.getProperty("cim.port", String.valueOf(CimServer.DEFAULT_PORT))
                    + " " + CimSubscribeTool.class.getName() + " \"$@\"");
        }
        script.setExecutable(true, false);
        System.setProperty("cimsubscribe.folder", folder.getAbsolutePath());
        return script;
    }
}
