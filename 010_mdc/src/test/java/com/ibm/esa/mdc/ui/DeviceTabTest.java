package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A device tab (DS6000 / DS8000): add, copy and delete a target through its dialogs; the targets'
 * config file follows. Needs a display (run under Xvfb); without one it is skipped.
 */
public class DeviceTabTest {

    final MdcFixture fx = new MdcFixture();
    File targets;
    JFrame frame;

    @Before
    public void setUp() throws Exception {
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        fx.startSupport();
        File tabs = new File(MdcFixture.ROOT, "system/config/TabManager.properties");
        MdcFixture.write(tabs, MdcFixture.read(tabs).replace("ds68Enabled=false", "ds68Enabled=true"));
        targets = new File(MdcFixture.ROOT, "system/config/dscli_ip");
        System.setProperty("mdc.no.java.console", "true");
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        fx.stop();
        fx.remove();
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks without waiting: the click may open a modal dialog. */
    private static void press(AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    private static JDialog dialog(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    private String waitForTargets(int lines) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        String text = "";
        while (System.currentTimeMillis() < end) {
            text = targets.exists() ? MdcFixture.read(targets).trim() : "";
            if (text.split("\n").length == lines && !text.isEmpty()) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected " + lines + " targets, config file holds:\n" + text);
    }

    private void fill(JDialog d, String host, String user, String password) throws Exception {
        List<JTextField> fields = find(d.getContentPane(), JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText(host);
            fields.get(1).setText(user);
            for (JPasswordField p : find(d.getContentPane(), JPasswordField.class)) {
                p.setText(password);
            }
        });
    }

    @Test
    public void addCopyAndDeleteATarget() throws Exception {
        Starter.main(new String[] { "run" });
        long end = System.currentTimeMillis() + 30000;
        while (frame == null && System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JFrame && f.isShowing() && f.getTitle().startsWith("Microcode Data Collector")) {
                    frame = (JFrame) f;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("main window did not open", frame);
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("DS6000 / DS8000")));
        Container tab = (Container) tabs.getSelectedComponent();

        press(button(tab, "New..."));
        JDialog add = dialog("New DS6000 / DS8000 target");
        fill(add, "127.0.0.1", "admin", "secret");
        press(button(add.getContentPane(), "OK"));
        assertTrue(waitForTargets(1).startsWith("127.0.0.1,admin,"));

        JList<?> list = find(tab, JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        press(button(tab, "Copy..."));
        JDialog copy = dialog("Copy DS6000 / DS8000 target");
        fill(copy, "127.0.0.2", "admin", "secret");
        press(button(copy.getContentPane(), "OK"));
        assertTrue(waitForTargets(2).contains("127.0.0.2,admin,"));

        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().contains("127.0.0.2")
                        || "127.0.0.2".equals(((com.ibm.esa.mdc.model.Target) list.getModel().getElementAt(i)).getHost())) {
                    list.setSelectedIndex(i);
                }
            }
        });
        press(button(tab, "Delete"));
        JDialog confirm = dialog("Delete the selected target?");
        press(button(confirm.getContentPane(), "Yes"));
        String left = waitForTargets(1);
        assertTrue(left, left.startsWith("127.0.0.1,admin,"));
        assertEquals(1, left.split("\n").length);
    }
}
