/*
 * Drives the installer wizard in a real window against a freshly laid fixture root. setUp empties
 * the root of its non-dot entries and copies the install sources to a temporary folder. The test
 * starts the wizard's main on its own thread, polls the open windows for a showing dialog that
 * holds buttons, and then works the dialog by button label. find walks the component tree, button
 * picks one button by its text, and click runs the click on the event thread before the next check
 * reads any state.
 */
package com.ibm.esa.mdc.ui.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.RootPaneContainer;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The installer's window: Next stays off until the terms are accepted, and on the activation key
 * page a wrong key leaves it off. Needs a display (run under Xvfb); without one it is skipped.
 */
public class InstallerWindowTest {

    final MdcFixture fx = new MdcFixture();
    File source;
    /**
     * Set only by the polling loop in the test and left null until a dialog is found; button and
     * the field lookup read its content pane, so they work only after that loop succeeds.
     */
    RootPaneContainer frame;

    @Before
    public void setUp() throws Exception {
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        // Dot-named entries are kept; everything else under the root is deleted, so the wizard
        // starts from an empty install folder.
        for (File f : MdcFixture.ROOT.listFiles((d, n) -> !n.startsWith("."))) {
            MdcFixture.delete(f);
        }
        source = Files.createTempDirectory("mdc-install").toFile();
        // A relative path, resolved against the working directory, so the test must run from the
        // module folder.
        MdcFixture.copy(new File("src/main/install").toPath(), source.toPath());
    }

    @After
    public void tearDown() throws Exception {
        // the wizard stays open: closing it ends the JVM (the installer exits), and this test
        // class has its JVM to itself
        if (source != null) {
            MdcFixture.delete(source);
        }
        fx.remove();
    }

    /**
     * Depth-first: a showing match is collected, and every container is searched further, matches
     * included, so buttons nested inside other components are found too.
     */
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

    /**
     * Returns the first showing button whose text equals the label exactly, or fails the test with
     * an AssertionError when none matches.
     */
    private AbstractButton button(String text) {
        for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void click(String text) throws Exception {
        AbstractButton b = button(text);
        SwingUtilities.invokeAndWait(() -> b.doClick());
        // An empty task queued behind the click runs only after events that the click's listeners
        // posted before it, so the enabled states read next are settled.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test(timeout = 120000)
    public void nextNeedsAcceptedTermsAndThenARightKey() throws Exception {
        // the wizard is a modal dialog: main waits until it closes
        Thread wizard = new Thread(() -> InstallationWizard.main(new String[] { source.getAbsolutePath() }));
        // The thread blocks in main while the modal dialog is open; as a daemon it does not keep
        // the JVM alive once the tests end.
        wizard.setDaemon(true);
        wizard.start();
        long end = System.currentTimeMillis() + 30000;
        while (frame == null && System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                // Requiring at least one showing button keeps a dialog that has no buttons yet
                // from being taken; if several match, the last one in the window list wins.
                if (w instanceof JDialog && w.isShowing() && !find(((JDialog) w).getContentPane(), AbstractButton.class).isEmpty()) {
                    frame = (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("installer window did not open", frame);

        // Next is off until the acceptance button has been clicked, then on.
        assertFalse(button("Next >").isEnabled());
        click("I accept the terms in the licence agreement");
        assertTrue(button("Next >").isEnabled());
        click("Next >");

        // The first showing text field on the key page; get(0) throws if the page shows none.
        JTextField key = find(frame.getContentPane(), JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> key.setText("ABCDEFGHIJK"));
        // Flushes the events the text change caused before Next is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(button("Next >").isEnabled());
        // A rejected key must leave no system/build.properties behind.
        assertFalse(new File(MdcFixture.ROOT, "system/build.properties").exists());
    }
}
