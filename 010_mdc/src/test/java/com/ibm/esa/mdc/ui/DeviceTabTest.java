package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.SwingDriver;
import com.ibm.esa.mdc.model.Target;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;

/**
 * A device tab (DS6000 / DS8000): add, copy and delete a target through its dialogs; the targets'
 * config file follows. Needs a display (run under Xvfb); without one it is skipped.
 */
public class DeviceTabTest {

    final MdcFixture fx = new MdcFixture();
    /**
     * The file the tab writes its targets to, which waitForTargets polls.
     */
    File targets;
    File devices;
    /**
     * Set only once the test opens the window, so tearDown must allow for null.
     */
    JFrame frame;

    @Before
    public void setUp() throws Exception {
        // Throws an assumption failure before anything is laid out, so the rest of setUp never
        // runs on a machine without a display.
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        fx.startSupport();
        File tabs = new File(MdcFixture.ROOT, "system/config/TabManager.properties");
        // Only the exact text ds68Enabled=false is replaced; if it is missing, the file is written
        // back unchanged and the tab stays off.
        MdcFixture.write(tabs, MdcFixture.read(tabs).replace("ds68Enabled=false", "ds68Enabled=true"));
        targets = new File(MdcFixture.ROOT, "system/config/dscli_ip");
        // the tab's targets can be edited only once its command-line program is found
        devices = Files.createTempDirectory("devices").toFile();
        File dscli = DeviceStandIns.install("dscli", devices);
        MdcFixture.write(new File(MdcFixture.ROOT, "system/config/prereq.properties"), "DSCLI_LOCATION=" + dscli.getAbsolutePath() + "\n");
        // The property is set for the whole JVM and is not cleared in tearDown.
        System.setProperty("mdc.no.java.console", "true");
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        fx.stop();
        if (devices != null) {
            MdcFixture.delete(devices);
        }
        fx.remove();
    }

    /** Waits (at most 10 s) until the config file holds that many targets, and returns them. */
    private String waitForTargets(int lines) throws Exception {
        // A deadline of 10000 ms with a 50 ms pause between reads gives roughly 200 reads before
        // it fails.
        long end = System.currentTimeMillis() + 10000;
        String text = "";
        while (System.currentTimeMillis() < end) {
            // Removes each comment line together with its newline and trims the rest; a file not
            // yet written counts as empty.
            text = targets.exists() ? MdcFixture.read(targets).replaceAll("(?m)^#.*\n", "").trim() : "";
            // The empty case is excluded because "".split("\n") returns one element, which would
            // otherwise pass as one target.
            if (!text.isEmpty() && text.split("\n").length == lines) {
                return text;
            }
            Thread.sleep(50);
        }
        // The last content read goes into the message, so a timeout shows what the file held.
        throw new AssertionError("expected " + lines + " targets, config file holds:\n" + text);
    }

    /**
     * Takes the first two text fields as host and user and the first password field as the
     * password, so it depends on the dialog's layout order.
     */
    private static void fill(JDialog d, String host, String user, String password) throws Exception {
        List<JTextField> fields = SwingDriver.find(d.getContentPane(), JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText(host);
            fields.get(1).setText(user);
            SwingDriver.find(d.getContentPane(), JPasswordField.class).get(0).setText(password);
        });
    }

    @Test
    public void addCopyAndDeleteATarget() throws Exception {
        frame = SwingDriver.openMainWindow();
        Container tab = SwingDriver.tab(frame, "DS6000 / DS8000");

        SwingDriver.press(SwingDriver.button(tab, "New..."));
        JDialog add = SwingDriver.dialog("New DS6000 / DS8000 target");
        fill(add, "127.0.0.1", "admin", "secret");
        SwingDriver.press(SwingDriver.button(add.getContentPane(), "OK"));
        // Only the start of the line is checked, host then user; whatever follows them is not
        // compared.
        assertTrue(waitForTargets(1).startsWith("127.0.0.1,admin,"));

        JList<?> list = SwingDriver.find(tab, JList.class).get(0);
        // Selects the only target so that Copy... has a source to copy from.
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        SwingDriver.press(SwingDriver.button(tab, "Copy..."));
        JDialog copy = SwingDriver.dialog("Copy DS6000 / DS8000 target");
        fill(copy, "127.0.0.2", "admin", "secret");
        SwingDriver.press(SwingDriver.button(copy.getContentPane(), "OK"));
        // contains is used because the line order of the two targets is not checked.
        assertTrue(waitForTargets(2).contains("127.0.0.2,admin,"));

        // Finds the copy by host rather than by index, reading the model on the event thread;
        // every element is cast to Target, and if several match, the last one stays selected.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if ("127.0.0.2".equals(((Target) list.getModel().getElementAt(i)).getHost())) {
                    list.setSelectedIndex(i);
                }
            }
        });
        SwingDriver.press(SwingDriver.button(tab, "Delete"));
        JDialog confirm = SwingDriver.dialog("Delete the selected target?");
        SwingDriver.press(SwingDriver.button(confirm.getContentPane(), "Yes"));
        // After the delete, exactly one line must remain, and it must be the first target.
        String left = waitForTargets(1);
        assertTrue(left, left.startsWith("127.0.0.1,admin,"));
        assertEquals(1, left.split("\n").length);
    }
}
