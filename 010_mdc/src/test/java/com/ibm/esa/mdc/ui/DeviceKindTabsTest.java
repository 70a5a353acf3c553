package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.SwingDriver;
import com.ibm.esa.mdc.collector.ESXiCollector;
import com.ibm.esa.mdc.model.ESXiTarget;
import com.ibm.esa.mdc.model.MCTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.ESXiPanel;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.cim.CimServer;
import stubs.dsa.DsaTool;
import stubs.mdc.ChassisModule;
import stubs.mdc.DeviceShell;
import stubs.mdc.DeviceStandIns;
import stubs.mdc.LibraryManagerNode;
import stubs.mdc.LinuxServer;
import stubs.mdc.ProtecTierNode;
import stubs.mdc.SshHost;
import stubs.mdc.SystemxHost;
import stubs.mdc.TS3500Cli;

/**
 * Each device tab through the main window: a target is added (with a wrong password) and its test
 * fails, it is edited (the right password) and its test passes, it is copied and the copy
 * deleted; "Collect now" then collects from the device's stand-in and the assembled report
 * reaches the support service with the device's data. The devices reached over SSH are the device
 * shells of stubs.mdc behind one SSH host stand-in on 127.0.0.1; the storage CLIs (dscli, xcli,
 * SMcli) are local stand-ins. Needs a display (run under Xvfb); without one it is skipped.
 */
public class DeviceKindTabsTest {

    static final MdcFixture fx = new MdcFixture();
    static File commands;
    static SshHost host;
    static ProtecTierNode ptNode;
    static SystemxHost sysxHost;
    static ChassisModule cmm;
    static LinuxServer powerServer;
    static LibraryManagerNode lmNode;
    static LinuxServer dsaHost;
    static CimServer esxiCim;
    static JFrame frame;
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static PrintStream stdout;
    static boolean laid;

    @BeforeClass
    public static void setUp() throws Exception {
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        laid = true;
        fx.startSupport();
        File config = new File(MdcFixture.ROOT, "system/config");
        File tabs = new File(config, "TabManager.properties");
        String t = MdcFixture.read(tabs);
        for (String kind : new String[] { "ds68", "xiv", "svc", "ds345", "pt", "sanSW", "hmc", "fsm" }) {
            t = t.replace(kind + "Enabled=false", kind + "Enabled=true");
        }
        // BladeCenter, System x, SAP HANA / BWA
        for (String kind : new String[] { "bladeCenter", "systemx", "sapHanaBwa" }) {
            t = t.replace(kind + "Enabled=false", kind + "Enabled=true");
        }
        t = t.replace("ibmiEnabled=false", "ibmiEnabled=true");
        t = t.replace("powerEnabled=false", "powerEnabled=true").replace("lmEnabled=false", "lmEnabled=true")
                .replace("ts3500Enabled=false", "ts3500Enabled=true").replace("esxiEnabled=false", "esxiEnabled=true");
        MdcFixture.write(tabs, t);
        commands = Files.createTempDirectory("devices").toFile();
        File dscli = DeviceStandIns.install("dscli", commands);
        File xcli = DeviceStandIns.install("xcli", commands);
        File smcli = DeviceStandIns.install("SMcli", commands);
        MdcFixture.write(new File(config, "prereq.properties"), "DSCLI_LOCATION=" + dscli.getAbsolutePath() + "\nXIV_LOCATION="
                + xcli.getAbsolutePath() + "\nSMCLI_LOCATION=" + smcli.getAbsolutePath() + "\n");
        // every device takes admin / pw only
        MdcFixture.write(new File(commands, "dscli.users"), "admin:pw\n");
        MdcFixture.write(new File(commands, "xcli.users"), "admin:pw\n");
        MdcFixture.write(new File(commands, "SMcli.password"), "pw");
        for (String device : new String[] { "brocade", "storwize", "hmc", "fsm" }) {
            DeviceShell.install(device, commands);
        }
        host = new SshHost("admin", "pw", commands);
        DeviceShell.install("bladecenter", commands);
        host.start();
        System.setProperty("stubs.ssh.port", String.valueOf(host.getPort()));
        // a System x server (RHEL 7) on an address of its own, same SSH port; the portable diagnostic tool to push to it
        sysxHost = new SystemxHost("admin", "pw", new File(commands, "sysx"), new File(commands, "sysx-bin"));
        sysxHost.start("127.0.0.3", host.getPort());
        DsaTool.install(new File(MdcFixture.ROOT, "portable_dsa"));
        // a Flex chassis whose management module (CMM) keeps its service data in its own file system
        cmm = new ChassisModule("admin", "pw", new File(commands, "cmm"));
        MdcFixture.write(new File(commands, "cmm/chassis.properties"), "name=stand_in_flex\nmtm=8721HC1\nserial=11STAND\nmm=CMM\n");
        cmm.start("127.0.0.6", host.getPort());
        // the BladeCenter collectors reach the management module's SSH port through this setting
        System.setProperty("mdc.bladecenter.ssh.port", String.valueOf(host.getPort()));
        ptNode = new ProtecTierNode("admin", "pw", new File(commands, "ptnode"), commands);
        ptNode.start();
        powerServer = new LinuxServer("power", "admin", "pw", new File(commands, "powerserver"), new File(commands, "powerbin"));
        powerServer.start();
        lmNode = new LibraryManagerNode("admin", "pw", new File(commands, "lm"));
        lmNode.start();
        System.setProperty("mdc.telnet.port", String.valueOf(lmNode.getPort()));
        // the installation's runtime and the tape library CLI (with the library it reaches)
        Files.createSymbolicLink(new File(MdcFixture.ROOT, "jre").toPath(), new File(System.getProperty("java.home")).toPath());
        TS3500Cli.install(new File(MdcFixture.ROOT, "lib"), "127.0.0.1", "admin", "pw");
        // ESXi: the host (its command line behind the SSH host, its CIM server), the execution host of
        // the diagnostic data tool (Red Hat 7 on 127.0.0.9, the same SSH port) and the tool's packages
        DeviceShell.install("esxi", commands);
        Properties cim = new Properties();
        cim.setProperty("user", "admin");
        cim.setProperty("password", "pw");
        cim.setProperty("machine.type", "7X06");
        cim.setProperty("machine.model", "CTO1WW");
        cim.setProperty("serial", "10ESXI1");
        esxiCim = new CimServer(cim);
        esxiCim.start(CimServer.DEFAULT_PORT);
        dsaHost = new LinuxServer("dsahost", "admin", "pw", new File(commands, "dsahost"), new File(commands, "dsahostbin"));
        MdcFixture.write(new File(commands, "dsahost/etc/redhat-release"), "Red Hat Enterprise Linux Server release 7.9 (Maipo)\n");
        dsaHost.start("127.0.0.9", host.getPort());
        // the node's service console is looked for on this machine
        System.setProperty("mdc.pt.tssc.address", "127.0.0.1");
        System.setProperty("mdc.no.java.console", "true");
        // what the tests and collections print (the console window is off) is kept for the asserts
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                stdout.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }

            public void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                synchronized (out) {
                    out.write(b, off, len);
                }
            }
        }, true));
        frame = SwingDriver.openMainWindow();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (!laid) {
            return;
        }
        if (stdout != null) {
            System.setOut(stdout);
        }
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        if (host != null) {
            host.stop();
        }
        if (ptNode != null) {
            ptNode.stop();
        }
        if (sysxHost != null) {
            sysxHost.stop();
        }
        if (cmm != null) {
            cmm.stop();
        }
        if (powerServer != null) {
            powerServer.stop();
        }
        if (lmNode != null) {
            lmNode.stop();
        }
        if (dsaHost != null) {
            dsaHost.stop();
        }
        if (esxiCim != null) {
            esxiCim.stop();
        }
        fx.stop();
        if (commands != null) {
            MdcFixture.delete(commands);
        }
        fx.remove();
    }

    private static String printed() {
        synchronized (out) {
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Waits (at most 60 s) until the output printed after mark holds text; returns that output. */
    private static String waitForOutput(int mark, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            String s = printed().substring(mark);
            if (s.contains(text)) {
                return s;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no \"" + text + "\" in:\n" + printed().substring(mark));
    }

    private static void set(JDialog d, String field, String value) throws Exception {
        Object c = null;
        // the fields belong to the target dialog object that builds the shown dialog and listens to its buttons
        for (java.awt.event.ActionListener p : SwingDriver.button(d.getContentPane(), "OK").getActionListeners()) {
            for (Class<?> k = p.getClass(); c == null && k.getName().startsWith("com.ibm.esa.mdc"); k = k.getSuperclass()) {
                try {
                    Field f = k.getDeclaredField(field);
                    f.setAccessible(true);
                    c = f.get(p);
                } catch (NoSuchFieldException e) {
                    // not this one
                }
            }
        }
        assertTrue("no field " + field, c != null);
        Object component = c;
        SwingUtilities.invokeAndWait(() -> {
            if (component instanceof JTextField) {
                ((JTextField) component).setText(value);
            } else if (component instanceof JPasswordField) {
                ((JPasswordField) component).setText(value);
            } else if (component instanceof JComboBox) {
                ((JComboBox<?>) component).setSelectedItem(value);
            } else if (component instanceof JList) {
                ((JList<?>) component).setSelectedValue(value, false);
            } else {
                ((AbstractButton) component).doClick();
            }
        });
    }

    private static List<Target> rows(JList<?> list) throws Exception {
        List<Target> rows = new ArrayList<Target>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                rows.add((Target) list.getModel().getElementAt(i));
            }
        });
        return rows;
    }

    private static void select(JList<?> list, String host) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (host.equals(((Target) list.getModel().getElementAt(i)).getHost())) {
                    list.setSelectedIndex(i);
                }
            }
        });
    }

    private static AbstractButton command(Container c, String actionCommand) {
        for (AbstractButton b : SwingDriver.find(c, AbstractButton.class)) {
            if (actionCommand.equals(b.getActionCommand())) {
                return b;
            }
        }
        throw new AssertionError("no button " + actionCommand);
    }

    /**
     * Drives one device tab: New (wrong password), Test (it must fail), Edit (right password),
     * Test (it must print successText), Copy, Delete the copy. userField may be null; extra names dialog fields set on the New dialog (field name,
     * value; a button field is clicked). successText null: a device that can't be had here, whose
     * test must fail again.
     */
    private static void addEditTestCopyDelete(String tabTitle, String dialogKind, String hostField, String userField,
            String passwordField, String successText, String... extra) throws Exception {
        addEditTestCopyDeleteAt("127.0.0.1", tabTitle, dialogKind, hostField, userField, passwordField, successText, extra);
    }

    /** As addEditTestCopyDelete, with the target at address (the copy at 127.0.0.2). */
    private static void addEditTestCopyDeleteAt(String address, String tabTitle, String dialogKind, String hostField,
            String userField, String passwordField, String successText, String... extra) throws Exception {
        Container tab = SwingDriver.tab(frame, tabTitle);
        JList<?> list = SwingDriver.find(tab, JList.class).get(0);

        SwingDriver.press(SwingDriver.button(tab, "New..."));
        JDialog add = SwingDriver.dialog("New " + dialogKind + " target");
        for (int i = 0; i < extra.length; i += 2) {
            set(add, extra[i], extra[i + 1]);
        }
        set(add, hostField, address);
        if (userField != null) {
            set(add, userField, "admin");
        }
        set(add, passwordField, "wrong");
        SwingDriver.press(SwingDriver.button(add.getContentPane(), "OK"));
        waitForRows(list, 1);

        select(list, address);
        int mark = printed().length();
        SwingDriver.press(command(tab, "TestButton"));
        waitForOutput(mark, " test fail"); // "1 test failed." or "There was 1 test failure."
        SwingUtilities.invokeAndWait(() -> { }); // the test runs on the event thread: it has ended
        assertTrue(printed().substring(mark), successText == null || !printed().substring(mark).contains(successText));

        select(list, address);
        SwingDriver.press(SwingDriver.button(tab, "Edit..."));
        JDialog edit = SwingDriver.dialog("Edit " + dialogKind + " target");
        set(edit, passwordField, "pw");
        SwingDriver.press(SwingDriver.button(edit.getContentPane(), "OK"));
        long shut = System.currentTimeMillis() + 10000;
        while (edit.isShowing() && System.currentTimeMillis() < shut) {
            Thread.sleep(50);
        }

        select(list, address);
        mark = printed().length();
        SwingDriver.press(command(tab, "TestButton"));
        waitForOutput(mark, successText != null ? successText : " test fail");

        select(list, address);
        SwingDriver.press(SwingDriver.button(tab, "Copy..."));
        JDialog copy = SwingDriver.dialog("Copy " + dialogKind + " target");
        set(copy, hostField, "127.0.0.2");
        SwingDriver.press(SwingDriver.button(copy.getContentPane(), "OK"));
        waitForRows(list, 2);

        select(list, "127.0.0.2");
        SwingDriver.press(SwingDriver.button(tab, "Delete"));
        JDialog confirm = SwingDriver.dialog("Delete the selected target?");
        SwingDriver.press(SwingDriver.button(confirm.getContentPane(), "Yes"));
        List<Target> left = waitForRows(list, 1);
        assertEquals(address, left.get(0).getHost());
    }

    private static List<Target> waitForRows(JList<?> list, int n) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<Target> rows = rows(list);
        while (rows.size() != n && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            rows = rows(list);
        }
        assertEquals(rows.toString(), n, rows.size());
        return rows;
    }

    /** "Collect now" on the general tasks; returns the report entry of that name that the service received. */
    private static String collectNow(String entry) throws Exception {
        List<String> before = fx.statusFiles();
        SwingDriver.press(SwingDriver.button(SwingDriver.tab(frame, "General settings"), "Collect now"));
        long end = System.currentTimeMillis() + 120000;
        while (fx.statusFiles().size() == before.size() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        List<String> now = fx.statusFiles();
        now.removeAll(before);
        assertEquals(now.toString(), 1, now.size());
        String name = now.get(0);
        assertTrue(name, name.startsWith("Rpt.VWP."));
        File report = new File(fx.supportData, "status").listFiles((d, n) -> n.endsWith(name))[0];
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(report))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                if (e.getName().equals(entry)) {
                    return new String(zin.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        throw new AssertionError("no " + entry + " in the report " + name);
    }

    @Test
    public void ds8000EditAndTest() throws Exception {
        addEditTestCopyDelete("DS6000 / DS8000", "DS6000 / DS8000", "hostField", "userField", "passwordField",
                "All tests were successful.");
        String data = collectNow("dscli.cfg");
        assertTrue(data, data.contains("result of lsrank on 127.0.0.1: ok"));
    }

    @Test
    public void xiv() throws Exception {
        addEditTestCopyDelete("XIV", "XIV", "hostField1", "userField", "passwordField", "All tests were successful.");
        String data = collectNow("xiv.cfg");
        assertTrue(data, data.contains("\"machine_serial_number\",\"78STAND\""));
    }

    @Test
    public void ds3000To5000() throws Exception {
        addEditTestCopyDelete("DS3000 / DS4000 / DS5000", "DS3000 / DS4000 / DS5000", "hostField", null, "optionalPasswordField",
                "All tests were successful.", "secondaryHostField", "127.0.0.1", "serialField", "13STAND");
        String data = collectNow("smcli.cfg");
        assertTrue(data, data.contains("Machine type/model: 1818-53A"));
    }

    @Test
    public void protecTier() throws Exception {
        String port = System.getProperty("stubs.ssh.port");
        System.setProperty("stubs.ssh.port", String.valueOf(ptNode.getPort()));
        try {
            addEditTestCopyDelete("ProtecTIER", "ProtecTIER", "hostField", "userField", "passwordField",
                    "All tests were successful.", "versionField", "3.4");
            String data = collectNow("pt.cfg");
            // the service console answered (through the address setting), the node's own files were read
            assertTrue(data, data.contains("CMD: TSSC_Version\n\n7.4.1") && data.contains("CMD: MTM\n\n3958-DD5"));
        } finally {
            System.setProperty("stubs.ssh.port", port);
        }
    }

    @Test
    public void svcStorwize() throws Exception {
        addEditTestCopyDelete("SVC / Storwize", "SVC / Storwize", "hostField", "useridField", "passwordField", "All tests passed.",
                "ifsButton", "");
        String data = collectNow("svc.cfg");
        assertTrue(data, data.contains("0000020060C14FA2:stand_in_cluster:local"));
    }

    @Test
    public void sanSwitch() throws Exception {
        addEditTestCopyDelete("SAN switch", "SAN switch", "hostField", "userField", "passwordField", "All tests passed.",
                "switchTypeField", "Brocade SAN", "sshButton", "");
        String data = collectNow("sanswitch.cfg");
        assertTrue(data, data.contains("switchName:\tIBM_2498B24_10STAND"));
    }

    @Test
    public void managementConsole() throws Exception {
        addEditTestCopyDelete("Management console (HMC / SDMC)", "Management console (HMC / SDMC)", "hostField", "userField", "passwordField",
                "All tests were successful.");
        String data = collectNow("hmc.cfg");
        assertTrue(data, data.contains("name=stand_in_server,type_model=8286-42A,serial_num=10STAND"));
    }

    @Test
    public void flexSystemManager() throws Exception {
        addEditTestCopyDelete("Flex System Manager", "Flex System Manager", "hostField", "userField", "passwordField",
                "All tests were successful.");
        String data = collectNow("fsm.cfg");
        assertTrue(data, data.contains("stand_in_chassis (8721-HC1 10STAND)"));
    }

    /**
     * "Collect now" for devices whose data is sent in reports of their own: returns, for each part,
     * the first new report whose name holds it.
     */
    private static List<File> collectNowOwnReports(String... parts) throws Exception {
        List<String> before = fx.statusFiles();
        SwingDriver.press(SwingDriver.button(SwingDriver.tab(frame, "General settings"), "Collect now"));
        long end = System.currentTimeMillis() + 120000;
        File[] found = new File[parts.length];
        List<File> reports = new ArrayList<File>();
        while (reports.size() < parts.length && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            reports.clear();
            for (int i = 0; i < parts.length; i++) {
                for (File f : new File(fx.supportData, "status").listFiles()) {
                    String n = f.getName().substring(5);
                    if (found[i] == null && !before.contains(n) && n.contains(parts[i])) {
                        found[i] = f;
                    }
                }
                if (found[i] != null) {
                    reports.add(found[i]);
                }
            }
        }
        SwingUtilities.invokeAndWait(() -> { }); // the collection runs on the event thread: it has ended
        assertEquals("reports " + java.util.Arrays.toString(parts) + " in " + fx.statusFiles(), parts.length, reports.size());
        return reports;
    }

    /** Deletes the tab's target at address, so that the later collections leave the device out. */
    private static void deleteTarget(String tabTitle, String address) throws Exception {
        Container tab = SwingDriver.tab(frame, tabTitle);
        JList<?> list = SwingDriver.find(tab, JList.class).get(0);
        select(list, address);
        SwingDriver.press(SwingDriver.button(tab, "Delete"));
        JDialog confirm = SwingDriver.dialog("Delete the selected target?");
        SwingDriver.press(SwingDriver.button(confirm.getContentPane(), "Yes"));
        waitForHost(list, address, false);
    }

    /** Waits (at most 10 s) until the list holds a target at address, or none. */
    /** Adds a target of this address with user admin on the tab by its New dialog; returns the tab's list. */
    private static JList<?> addTarget(String tabTitle, String address, String password) throws Exception {
        Container tab = SwingDriver.tab(frame, tabTitle);
        JList<?> list = SwingDriver.find(tab, JList.class).get(0);
        SwingDriver.press(SwingDriver.button(tab, "New..."));
        JDialog add = SwingDriver.dialog("New " + tabTitle + " target");
        set(add, "hostField", address);
        set(add, "userField", "admin");
        set(add, "passwordField", password);
        SwingDriver.press(SwingDriver.button(add.getContentPane(), "OK"));
        waitForHost(list, address, true);
        return list;
    }

    private static void waitForHost(JList<?> list, String address, boolean held) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<Target> rows = rows(list);
        while (rows.stream().anyMatch(t -> address.equals(t.getHost())) != held && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            rows = rows(list);
        }
        assertEquals(rows.toString(), held, rows.stream().anyMatch(t -> address.equals(t.getHost())));
    }

    private static String gunzip(File f) throws Exception {
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new FileInputStream(f))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void bladeCenter() throws Exception {
        try {
            addEditTestCopyDelete("BladeCenter", "BladeCenter", "hostField", "userField", "passwordField",
                    "Collection test ... OK");
            // the chassis' service data from its management module, named after its machine type and serial
            String data = MdcFixture.read(collectNowOwnReports(".amm.8852.10STAND.").get(0));
            assertTrue(data, data.contains("Service data of chassis stand_in_bc"));
        } finally {
            deleteTarget("BladeCenter", "127.0.0.1");
        }
    }

    @Test
    public void bladeCenterChassisManagementModule() throws Exception {
        // the service data that a CMM writes to its own file system is fetched over SFTP and removed there
        addTarget("BladeCenter", "127.0.0.6", "pw");
        try {
            String data = gunzip(collectNowOwnReports(".cmm.8721.11STAND.").get(0));
            assertTrue(data, data.contains("Service data of chassis stand_in_flex") && data.contains("Chassis Management Module"));
            assertTrue(!new File(commands, "cmm/service.tgz").exists());
        } finally {
            deleteTarget("BladeCenter", "127.0.0.6");
        }
    }

    @Test
    public void systemX() throws Exception {
        // a host of its own address: 127.0.0.1 is this machine, which the collector tests without logging in
        try {
            addEditTestCopyDeleteAt("127.0.0.3", "System x", "System x", "hostField", "userField", "passwordField",
                    "The diagnostic data tool fits this platform.", "dsaVersionField", "ibm_utl_dsa_310p_rhel7_x86-64.bin");
            // the diagnostic tool's report and the Linux collection, both run on the host and fetched from it
            List<File> reports = collectNowOwnReports(".dsa.", "Rpt.VLP.");
            String dsa = gunzip(reports.get(0));
            assertTrue(dsa, dsa.contains("<DiagnosticData"));
            String linux = gunzip(reports.get(1));
            assertTrue(linux, linux.contains("serial=10STAND") && linux.contains("arch=x86_64"));
        } finally {
            deleteTarget("System x", "127.0.0.3");
        }
    }

    @Test
    public void sapHanaBwa() throws Exception {
        // the appliance (no test or copy on this tab): New, Edit, and at the end Delete
        Container sapTab = SwingDriver.tab(frame, "SAP HANA / BWA");
        JList<?> appliances = SwingDriver.find(sapTab, JList.class).get(0);
        SwingDriver.press(SwingDriver.button(sapTab, "New..."));
        JDialog add = SwingDriver.dialog("New SAP HANA / BWA target");
        set(add, "systemIdField", "HB1");
        set(add, "instanceIdField", "00");
        set(add, "adminPasswordField", "pw");
        SwingDriver.press(SwingDriver.button(add.getContentPane(), "OK"));
        waitForRows(appliances, 1);
        select(appliances, "HB1");
        SwingDriver.press(SwingDriver.button(sapTab, "Edit..."));
        JDialog edit = SwingDriver.dialog("Edit SAP HANA / BWA target");
        set(edit, "instanceIdField", "01");
        SwingDriver.press(SwingDriver.button(edit.getContentPane(), "OK"));
        long shut = System.currentTimeMillis() + 10000;
        while (!"01".equals(((com.ibm.esa.mdc.model.SapHanaBwaTarget) waitForRows(appliances, 1).get(0)).getInstanceId())
                && System.currentTimeMillis() < shut) {
            Thread.sleep(50);
        }
        assertEquals("01", ((com.ibm.esa.mdc.model.SapHanaBwaTarget) waitForRows(appliances, 1).get(0)).getInstanceId());
        try {
            // the appliance's BladeCenter, associated with it on the BladeCenter tab
            Container bcTab = SwingDriver.tab(frame, "BladeCenter");
            SwingDriver.press(SwingDriver.button(bcTab, "New..."));
            JDialog bc = SwingDriver.dialog("New BladeCenter target");
            set(bc, "hostField", "127.0.0.1");
            set(bc, "userField", "admin");
            set(bc, "passwordField", "pw");
            set(bc, "sapHanaBwaYesButton", "");
            set(bc, "sapHanaSystemIdList", "HB1");
            SwingDriver.press(SwingDriver.button(bc.getContentPane(), "OK"));
            waitForRows(SwingDriver.find(bcTab, JList.class).get(0), 1);
            // and its storage (DS3000 / DS4000 / DS5000, through the local storage CLI)
            Container dsTab = SwingDriver.tab(frame, "DS3000 / DS4000 / DS5000");
            SwingDriver.press(SwingDriver.button(dsTab, "New..."));
            JDialog ds = SwingDriver.dialog("New DS3000 / DS4000 / DS5000 target");
            set(ds, "hostField", "127.0.0.4");
            set(ds, "secondaryHostField", "127.0.0.5");
            set(ds, "serialField", "13STAND");
            set(ds, "optionalPasswordField", "pw");
            set(ds, "sapHanaBwaYesButton", "");
            set(ds, "userField", "admin");
            set(ds, "passwordField", "pw");
            set(ds, "sapHanaSystemIdList", "HB1");
            SwingDriver.press(SwingDriver.button(ds.getContentPane(), "OK"));
            waitForHost(SwingDriver.find(dsTab, JList.class).get(0), "127.0.0.4", true);
            // the appliance's report: named after its system id, type and the chassis' machine type and serial
            File report = collectNowOwnReports("HB1_hana_8852_10STAND_").get(0);
            String data = null;
            String storage = null;
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(report))) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    if (e.getName().endsWith("127.0.0.1_bladeCenter/service.txt")) {
                        data = new String(zin.readAllBytes(), StandardCharsets.UTF_8);
                    } else if (e.getName().endsWith("127.0.0.4_dsStorage/supportData.zip")) {
                        storage = new String(zin.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
            assertTrue(String.valueOf(data), data != null && data.contains("Service data of chassis stand_in_bc"));
            assertTrue(String.valueOf(storage), storage != null && storage.contains("support data of stand_in_ds5k"));
        } finally {
            deleteTarget("BladeCenter", "127.0.0.1");
            deleteTarget("DS3000 / DS4000 / DS5000", "127.0.0.4");
            deleteTarget("SAP HANA / BWA", "HB1");
        }
    }

    @Test
    public void powerSystems() throws Exception {
        String port = System.getProperty("stubs.ssh.port");
        System.setProperty("stubs.ssh.port", String.valueOf(powerServer.getPort()));
        try {
            addEditTestCopyDelete("Power Systems", "Power Systems", "hostField", "userField", "passwordField",
                    "Collection test ... OK");
            // the collector script ran on the server as sudo and its report (the server's VPD) came back
            String data = gunzip(collectNowOwnReports("Rpt.VLP.10STAND.stand-in-power.").get(0));
            assertTrue(data, data.contains("CMD: lsvpd\n*VC 5.0\n*TM 9009-42A\n*SE 10STAND"));
            deleteTarget("Power Systems", "127.0.0.1");
        } finally {
            System.setProperty("stubs.ssh.port", port);
        }
    }

    @Test
    public void libraryManager() throws Exception {
        addEditTestCopyDelete("3494 / 3953 library", "3494 / 3953 library", "hostField", "userField", "passwordField",
                "All tests were successful.");
        String data = collectNow("lm.cfg");
        // the code levels, then the formatted database (made by FMTDBFLS.EXE on the console)
        assertTrue(data, data.contains("CMD: CHKFINS\n\nInstalled code levels:\r\nLibrary Manager Overall Code Level 535")
                && data.contains("SSNumber            : 78LMSTD"));
    }

    @Test
    public void ts3500() throws Exception {
        addEditTestCopyDelete("TS3500", "TS3500", "hostField", "userField", "passwordField", "All tests were successful.");
        String data = collectNow("TS3500CLI.cfg");
        assertTrue(data, data.contains("CMD: viewLibraryVPD\n\nLibrary Name,Machine Type,Model,Serial Number,Firmware Level\n"
                + "stand_in_ts3500,3584,L53,78TS350,C260") && data.contains("1,1,1,ULT3580-TD8,10WT000001,HB81"));
    }

    @Test
    public void vmwareEsxi() throws Exception {
        // the execution host first: its test (a Linux x86_64 host fitting the collector package) lets the targets in
        Container tab = SwingDriver.tab(frame, "VMware ESXi");
        ESXiPanel panel = tab instanceof ESXiPanel ? (ESXiPanel) tab : SwingDriver.find(tab, ESXiPanel.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            panel.setHost("127.0.0.9");
            panel.setUser("admin");
            panel.setPassword("pw");
            panel.setDSAVersion("ibm_utl_dsa_" + DsaTool.VERSION + "_rhel7_x86-64.bin");
        });
        SwingDriver.press(SwingDriver.button(tab, "Apply"));
        AbstractButton newTarget = SwingDriver.button(tab, "New...");
        long end = System.currentTimeMillis() + 30000;
        while (!newTarget.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(printed(), newTarget.isEnabled());
        addEditTestCopyDelete("VMware ESXi", "VMware ESXi", "hostField", "userField", "passwordField",
                "Collection test ... OK. VMware ESXi 6.7.0");
        // the diagnostic data tool ran on the execution host and asked the ESXi host's CIM server
        String data = gunzip(collectNowOwnReports(".dsa.127.0.0.1_").get(0));
        assertTrue(data, data.contains("host=\"127.0.0.1\"") && data.contains("7X06CTO1WW:10ESXI1"));
        deleteTarget("VMware ESXi", "127.0.0.1");
    }

    @Test
    public void vmwareEsxiPasswordWithASpace() throws Exception {
        // the diagnostic data tool on the execution host gets the ESXi host's log-in as it was given
        Properties cim = new Properties();
        cim.setProperty("user", "admin");
        cim.setProperty("password", "p w");
        CimServer spaced = new CimServer(cim);
        esxiCim.stop();
        File dsa = new File(MdcFixture.ROOT, "collection/dsa");
        List<String> before = List.of(dsa.list());
        try {
            spaced.start(CimServer.DEFAULT_PORT);
            ESXiCollector esxi = new ESXiCollector("127.0.0.9", "admin", "pw", "ibm_utl_dsa_" + DsaTool.VERSION + "_rhel7_x86-64.bin");
            esxi.setTargetModelObjects(List.of(new ESXiTarget("127.0.0.1", "admin", "p w")));
            esxi.collect("/opt/ibm/mdc/tmp/storage/esxi.cfg");
            assertTrue(printed(), List.of(dsa.list()).stream().anyMatch(n -> n.startsWith("127.0.0.1_") && !before.contains(n)));
        } finally {
            for (String n : dsa.list()) {
                if (!before.contains(n)) {
                    new File(dsa, n).delete();
                }
            }
            spaced.stop();
            esxiCim.start(CimServer.DEFAULT_PORT);
        }
    }

    /**
     * IBM i: its host servers (sign-on, remote command, file, record access), which jt400 speaks,
     * can't be had here and have no stand-in, so the target's test fails at the sign-on both times.
     */
    @Test
    public void ibmI() throws Exception {
        int mark = printed().length();
        addEditTestCopyDelete("IBM i", "IBM i", "hostField", "userField", "passwordField", null);
        String s = printed().substring(mark);
        assertTrue(s, s.contains("Testing connection to IBM i System = 127.0.0.1") && s.contains("Authentication test ... FAILED"));
        deleteTarget("IBM i", "127.0.0.1");
    }

    @Test
    public void deletingATargetSelectsTheOneThatTakesItsPlace() throws Exception {
        try {
            JList<?> list = null;
            for (String address : new String[] { "127.0.0.21", "127.0.0.22", "127.0.0.23" }) {
                list = addTarget("DS6000 / DS8000", address, "pw");
            }
            JList<?> shown = list;
            deleteTarget("DS6000 / DS8000", "127.0.0.22");
            String[] selected = new String[1];
            SwingUtilities.invokeAndWait(() -> selected[0] = ((Target) shown.getSelectedValue()).getHost());
            assertEquals("127.0.0.23", selected[0]);
        } finally {
            deleteTarget("DS6000 / DS8000", "127.0.0.21");
            deleteTarget("DS6000 / DS8000", "127.0.0.23");
        }
    }

    @Test
    public void aPasswordIsStoredWithItsSpaces() throws Exception {
        try {
            addTarget("Management console (HMC / SDMC)", "127.0.0.21", " p w ");
            String stored = null;
            for (String line : MdcFixture.read(new File(MdcFixture.ROOT, "system/config/mc_ip.cfg")).split("\n")) {
                if (line.startsWith("127.0.0.21,")) {
                    stored = MCTarget.getTarget(line).getPassword();
                }
            }
            assertEquals(" p w ", stored);
        } finally {
            deleteTarget("Management console (HMC / SDMC)", "127.0.0.21");
        }
    }
}
