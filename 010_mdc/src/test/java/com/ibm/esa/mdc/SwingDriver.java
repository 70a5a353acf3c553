/*
 * Drives the program's Swing windows from the test thread in the same JVM. Most lookups walk the
 * live component tree, and waits are polling loops against a deadline. Only showing components and
 * windows count as matches. Clicks go through invokeLater, so a click that opens a modal dialog
 * does not block the test, which can then wait for that dialog with dialog().
 */
package com.ibm.esa.mdc;

import static org.junit.Assert.assertNotNull;

import com.ibm.esa.mdc.ui.Starter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows in the tests' own JVM (needs a display): finds shown components,
 * clicks buttons, waits for dialogs.
 */
public final class SwingDriver {

    private SwingDriver() {
    }

    /** Starts the main window (Starter run) and returns it once shown. */
    public static JFrame openMainWindow() throws InterruptedException {
        // Starter runs in this JVM, so the frame is looked for among Frame.getFrames every 100 ms
        // for up to 30 s. The match is a showing JFrame whose title starts with the prefix.
        Starter.main(new String[] { "run" });
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JFrame && f.isShowing() && f.getTitle().startsWith("Microcode Data Collector")) {
                    return (JFrame) f;
                }
            }
            Thread.sleep(100);
        }
        // assertNotNull with null always fails, so the test ends here. The return only satisfies
        // the compiler.
        assertNotNull("main window did not open", null);
        return null;
    }

    /** Selects the tab of that title and returns its content. */
    public static Container tab(JFrame frame, String title) throws Exception {
        // This takes the first showing JTabbedPane in depth-first order under the content pane.
        // get(0) throws if none is shown.
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
        // invokeAndWait makes the selection happen on the event thread before the selected
        // component is read below.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        return (Container) tabs.getSelectedComponent();
    }

    /**
     * The search is depth-first. A match comes before its own descendants, siblings keep their
     * container order, and a matching container is still searched inside.
     */
    public static <T extends Component> List<T> find(Container c, Class<T> type) {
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

    /**
     * This returns the first showing button in find order whose text equals exactly. A button with
     * null text never matches.
     */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // AssertionError fails the test just as a failed assert would.
        throw new AssertionError("no button " + text);
    }

    /** Clicks without waiting: the click may open a modal dialog. */
    public static void press(AbstractButton b) {
        // invokeAndWait would not return until a modal dialog opened by the click was closed, and
        // that would hang the test.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** Waits (at most 10 s) for a shown dialog of that title. */
    public static JDialog dialog(String title) throws InterruptedException {
        // Every open window is scanned every 50 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        // On timeout, the message names the dialogs that are shown, e.g. shown: "Error" "Confirm".
        StringBuilder open = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog) {
                open.append('"').append(((JDialog) w).getTitle()).append("\" ");
            }
        }
        throw new AssertionError("no dialog " + title + "; shown: " + open);
    }
}
