package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starter run: the main window with its tabs; a device kind turned on under "identify systems"
 * gets its tab and is stored. Needs a display (run under Xvfb); without one it is skipped.
 */
public class MainWindowTest {

    final MdcFixture fx = new MdcFixture();
    JFrame frame;

    @Before
    public void setUp() throws Exception {
        assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        fx.lay();
        fx.startSupport();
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
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    private List<String> tabTitles(JTabbedPane tabs) throws Exception {
        List<String> titles = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
        });
        return titles;
    }

    @Test
    public void windowShowsItsTabsAndAddsTheTabOfATurnedOnDevice() throws Exception {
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
        assertTrue("main window did not open", frame != null);
        Thread.sleep(500);
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
        List<String> titles = tabTitles(tabs);
        assertEquals(titles.toString(), 6, titles.size());
        assertTrue(titles.toString(), titles.contains("Identify systems"));
        assertTrue(titles.toString(), titles.contains("Connectivity"));

        AbstractButton xiv = null;
        for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class)) {
            if ("XIV".equals(b.getText())) {
                xiv = b;
            }
        }
        final AbstractButton box = xiv;
        SwingUtilities.invokeAndWait(() -> box.doClick());
        assertTrue(tabTitles(tabs).toString(), tabTitles(tabs).contains("XIV"));
        String stored = MdcFixture.read(new File(MdcFixture.ROOT, "system/config/TabManager.properties"));
        assertTrue(stored, stored.contains("xivEnabled=true"));
    }
}
