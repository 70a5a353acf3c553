package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.SwingDriver;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The general tasks: "Collect now" collects, assembles the report and calls home; the report
 * reaches the support service. Needs a display (run under Xvfb); without one it is skipped.
 */
public class GeneralTasksTest {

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

    @Test
    public void collectNowSendsTheReport() throws Exception {
        frame = SwingDriver.openMainWindow();
        Container tab = SwingDriver.tab(frame, "General settings");
        SwingDriver.press(SwingDriver.button(tab, "Collect now"));
        long end = System.currentTimeMillis() + 60000;
        while (fx.statusFiles().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(fx.statusFiles().toString(), fx.statusFiles().size() == 1 && fx.statusFiles().get(0).startsWith("Rpt.VWP."));
    }
}
