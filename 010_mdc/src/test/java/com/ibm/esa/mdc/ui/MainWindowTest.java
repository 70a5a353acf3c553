package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.SwingDriver;
import com.ibm.esa.mdc.utils.SecureManager;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starter run: the main window with its tabs; a device kind turned on under "identify systems"
 * gets its tab and is stored; a proxy set on the connectivity tab goes to the call-home settings,
 * its password to the password store; "Collect now" of the general tasks collects, assembles the
 * report and calls home, and the report reaches the support service. Needs a display (run under
 * Xvfb); without one it is skipped.
 */
public class MainWindowTest {

    final MdcFixture fx = new MdcFixture();
    /**
     * Null unless a test opened the window, which is why tearDown checks it.
     */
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

    /**
     * Reads the titles on the event thread; the list is returned only after invokeAndWait has
     * finished, so it is complete.
     */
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
        frame = SwingDriver.openMainWindow();
        // A fixed 500 ms pause gives the window time to add its tabs before they are counted.
        Thread.sleep(500);
        JTabbedPane tabs = SwingDriver.find(frame.getContentPane(), JTabbedPane.class).get(0);
        List<String> titles = tabTitles(tabs);
        // Exactly six tabs are expected at the start; the titles are given as the failure message.
        assertEquals(titles.toString(), 6, titles.size());
        assertTrue(titles.toString(), titles.contains("Identify systems"));
        assertTrue(titles.toString(), titles.contains("Connectivity"));

        // Scans every button for the one with that text; if several match, the last one is used.
        AbstractButton xiv = null;
        for (AbstractButton b : SwingDriver.find(frame.getContentPane(), AbstractButton.class)) {
            if ("XIV".equals(b.getText())) {
                xiv = b;
            }
        }
        final AbstractButton box = xiv;
        // doClick toggles the checkbox and fires its listeners as a user click would.
        SwingUtilities.invokeAndWait(() -> box.doClick());
        assertTrue(tabTitles(tabs).toString(), tabTitles(tabs).contains("XIV"));
        // The stored flag is read straight after the click has been handled on the event thread.
        String stored = MdcFixture.read(new File(MdcFixture.ROOT, "system/config/TabManager.properties"));
        assertTrue(stored, stored.contains("xivEnabled=true"));
    }

    @Test
    public void proxySettingsAreStored() throws Exception {
        frame = SwingDriver.openMainWindow();
        Container tab = SwingDriver.tab(frame, "Connectivity");
        // Selecting the HTTP proxy option comes first; the 300 ms pause lets the fields respond
        // before they are filled.
        SwingDriver.press(SwingDriver.button(tab, "HTTP proxy"));
        Thread.sleep(300);
        // The fields are used by position: host, port, then user ID.
        List<JTextField> fields = SwingDriver.find(tab, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("127.0.0.1");
            fields.get(1).setText("3128");
            fields.get(2).setText("proxyuser");
            SwingDriver.find(tab, JPasswordField.class).get(0).setText("proxypw");
        });
        SwingDriver.press(SwingDriver.button(tab, "Apply"));
        // Apply opens a result dialog, which is closed before the stored file is read.
        JDialog done = SwingDriver.dialog("Connectivity settings");
        SwingDriver.press(SwingDriver.button(done.getContentPane(), "Close"));

        Properties ecc = MdcFixture.load(new File(MdcFixture.ROOT, "callhome_support/eccConnect.properties"));
        assertEquals("YES", ecc.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_ENABLED"));
        // With a customer proxy enabled, the direct LAN connection is expected to be set to NO.
        assertEquals("NO", ecc.getProperty("DIRECT_LAN_CONNECT_ALLOWED"));
        assertEquals("127.0.0.1", ecc.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1"));
        assertEquals("3128", ecc.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1"));
        assertEquals("proxyuser", ecc.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1"));
        // The properties file holds only a handle, and retrieveSecurely turns it back into the
        // password that was typed.
        String handle = ecc.getProperty("CUSTOMER_SUPPLIED_HTTP_PROXY_PASSWORD_HANDLE_1");
        assertEquals("proxypw", new SecureManager().retrieveSecurely(handle));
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
        // Exactly one file must arrive, and its name must start with Rpt.VWP.
        assertTrue(fx.statusFiles().toString(), fx.statusFiles().size() == 1 && fx.statusFiles().get(0).startsWith("Rpt.VWP."));
    }
}
