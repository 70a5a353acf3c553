package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.SwingDriver;
import com.ibm.esa.mdc.model.Target;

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

import stubs.mdc.DeviceShell;
import stubs.mdc.DeviceStandIns;
import stubs.mdc.ProtecTierNode;
import stubs.mdc.SshHost;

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
        host.start();
        System.setProperty("stubs.ssh.port", String.valueOf(host.getPort()));
        ptNode = new ProtecTierNode("admin", "pw", new File(commands, "ptnode"), commands);
        ptNode.start();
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
     * value; a button field is clicked).
     */
    private static void addEditTestCopyDelete(String tabTitle, String dialogKind, String hostField, String userField,
            String passwordField, String successText, String... extra) throws Exception {
        Container tab = SwingDriver.tab(frame, tabTitle);
        JList<?> list = SwingDriver.find(tab, JList.class).get(0);

        SwingDriver.press(SwingDriver.button(tab, "New..."));
        JDialog add = SwingDriver.dialog("New " + dialogKind + " target");
        for (int i = 0; i < extra.length; i += 2) {
            set(add, extra[i], extra[i + 1]);
        }
        set(add, hostField, "127.0.0.1");
        if (userField != null) {
            set(add, userField, "admin");
        }
        set(add, passwordField, "wrong");
        SwingDriver.press(SwingDriver.button(add.getContentPane(), "OK"));
        waitForRows(list, 1);

        select(list, "127.0.0.1");
        int mark = printed().length();
        SwingDriver.press(command(tab, "TestButton"));
        waitForOutput(mark, " test fail"); // "1 test failed." or "There was 1 test failure."
        SwingUtilities.invokeAndWait(() -> { }); // the test runs on the event thread: it has ended
        assertTrue(printed().substring(mark), !printed().substring(mark).contains(successText));

        select(list, "127.0.0.1");
        SwingDriver.press(SwingDriver.button(tab, "Edit..."));
        JDialog edit = SwingDriver.dialog("Edit " + dialogKind + " target");
        set(edit, passwordField, "pw");
        SwingDriver.press(SwingDriver.button(edit.getContentPane(), "OK"));
        long shut = System.currentTimeMillis() + 10000;
        while (edit.isShowing() && System.currentTimeMillis() < shut) {
            Thread.sleep(50);
        }

        select(list, "127.0.0.1");
        mark = printed().length();
        SwingDriver.press(command(tab, "TestButton"));
        waitForOutput(mark, successText);

        select(list, "127.0.0.1");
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
        assertEquals("127.0.0.1", left.get(0).getHost());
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
}
