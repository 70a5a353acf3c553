package com.ibm.esa.director.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.usmi.console.web.ConsoleWebServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.Launcher;

/**
 * The console pages as a user meets them: the plug-in runs on the host stand-in (core, 007, 005 and
 * 009 bundles), and the pages are browsed on the console's web server.
 */
public class ConsolePagesTest {

    private static final String FORM = "gettingStartedWizard_form:";

    private static final String WIZARD = FORM + "gettingStartedWizard_wizard:";

    private static final String CONTACT = FORM + "serviceContactPanel:";

    private static final String LOCATION = FORM + "systemLocationPanel:";

    private static final String NAVIGATOR = "esaContact_form:myEsaNavigatorWidgetByContact:";

    private static Framework framework;

    private static ConsoleWebServer console;

    @BeforeClass
    public static void startPlugin() throws Exception {
        List<File> bundles = new ArrayList<File>();
        String list = System.getProperty("esa.test.bundles",
            "../core/target/core-1.0.0.jar,../007_dsa/target/007_dsa-1.0.0.jar,../005_director/target/005_director-1.0.0.jar");
        for (String jar : list.split(",")) {
            bundles.add(new File(jar.trim()));
        }
        bundles.add(new File("target/009_ui-1.0.0.jar"));
        framework = Launcher.start(new File("target/host-test"), bundles, false);
        for (int i = 0; i < 300 && ConsoleWebServer.getRunning() == null; i++) {
            Thread.sleep(100);
        }
        console = ConsoleWebServer.getRunning();
        assertNotNull("the console web server did not start", console);
    }

    @AfterClass
    public static void stopPlugin() throws Exception {
        if (framework != null) {
            framework.stop();
            framework.waitForStop(30000);
        }
    }

    /** A service of the plug-in, whatever class space the test sees its type in. */
    private static Object service(String type) throws Exception {
        BundleContext context = framework.getBundleContext();
        ServiceReference[] refs = context.getAllServiceReferences(type, null);
        return refs == null ? null : context.getService(refs[0]);
    }

    private static Map<String, String> contact(String state, String postalCode) {
        Map<String, String> f = new HashMap<String, String>();
        f.put(CONTACT + "contactName_inputText", "Pat Doe");
        f.put(CONTACT + "companyName_inputText", "Example Co");
        f.put(CONTACT + "telephone_inputText", "555-0100");
        f.put(CONTACT + "email_inputText", "pat@example.com");
        f.put(CONTACT + "city_inputText", "Rochester");
        f.put(CONTACT + "state_inputText", state);
        f.put(CONTACT + "country_List", "US");
        f.put(CONTACT + "postalCode_inputText", postalCode);
        return f;
    }

    private static Map<String, String> location() {
        Map<String, String> f = new HashMap<String, String>();
        f.put(LOCATION + "systemTelephone_inputText", "555-0101");
        f.put(LOCATION + "countryLocation_List", "US");
        f.put(LOCATION + "streetAddress1Location_inputText", "1 Main St");
        f.put(LOCATION + "cityLocation_inputText", "Rochester");
        f.put(LOCATION + "stateLocation_inputText", "MN");
        f.put(LOCATION + "postalCodeLocation_inputText", "55901");
        f.put(LOCATION + "building_inputText", "B2");
        return f;
    }

    /** The step the wizard shows: the step list marks it. */
    private static String step(ConsoleBrowser browser) {
        String page = browser.page();
        int i = page.indexOf("wizardStepSelected");
        assertTrue("no wizard step on: " + page, i >= 0);
        return page.substring(page.indexOf('>', i) + 1, page.indexOf("</li>", i));
    }

    /**
     * Job: the getting-started wizard, welcome to finish. An empty required field and a ZIP code of
     * another state are refused on the contact step; after finish the contact, the location, the ID
     * and the automatic monitoring choice are stored where the plug-in reads them, and the agent is
     * set up.
     */
    @Test
    public void gettingStartedWizardStoresTheSettings() throws Exception {
        assertEquals("not set up before the wizard", 1, agentStatus());

        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        assertEquals(200, browser.status());
        assertEquals("Welcome", step(browser));
        assertTrue(browser.page().contains("the contact the support service calls about problems"));

        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("Service contact", step(browser));

        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("an empty required field is refused", "Service contact", step(browser));
        assertTrue(browser.page().contains("messageError"));

        browser.submit(contact("MN", "10001"), WIZARD + "next");
        assertEquals("a ZIP code of another state is refused", "Service contact", step(browser));
        assertTrue(browser.page().contains("The postal code does not belong to the state or province."));

        browser.submit(contact("MN", "55901"), WIZARD + "next");
        assertEquals("System location", step(browser));
        browser.submit(location(), WIZARD + "next");
        assertEquals("Connection", step(browser));
        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("Authorize IDs", step(browser));
        Map<String, String> id = new HashMap<String, String>();
        id.put(FORM + "authorizePanel:authorize_ibmidField", "patdoe2");
        browser.submit(id, WIZARD + "next");
        assertEquals("Automatic monitoring", step(browser));
        Map<String, String> monitoring = new HashMap<String, String>();
        monitoring.put(FORM + "automaticMonitoringPanel:checkbox1", "on");
        browser.submit(monitoring, WIZARD + "next");
        assertEquals("Summary", step(browser));
        assertTrue(browser.page().contains("Pat Doe"));

        browser.submit(new HashMap<String, String>(), WIZARD + "finish");
        assertTrue("finish closes the page: " + browser.page(), browser.page().contains("pageClosed"));

        for (int i = 0; i < 100 && agentStatus() != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("contact and location are set up", 2, agentStatus());

        // a new session reads the stored contact and location again
        ConsoleBrowser again = new ConsoleBrowser();
        again.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        again.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("Pat Doe", again.fields().get(CONTACT + "contactName_inputText"));
        assertEquals("55901", again.fields().get(CONTACT + "postalCode_inputText"));
        again.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("System location", step(again));
        assertEquals("1 Main St", again.fields().get(LOCATION + "streetAddress1Location_inputText"));
        again.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("Connection", step(again));
        again.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("patdoe2", again.fields().get(FORM + "authorizePanel:authorize_ibmidField"));
        again.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("on", again.fields().get(FORM + "automaticMonitoringPanel:checkbox1"));
    }

    /** The plug-in's agent status (1 not set up, 2 active), read from its service. */
    private static int agentStatus() throws Exception {
        Object status = service("com.ibm.esa.director.status.IAgentStatus");
        assertNotNull(status);
        return ((Integer) status.getClass().getMethod("getAgentStatus").invoke(status)).intValue();
    }

    /**
     * Job: the summary page shows the agent's status and problems, and its Stop and Start links stop
     * and start the agent through their dialogs.
     */
    @Test
    public void summaryPageStopsAndStartsTheAgent() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/summary/EsaSummary.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        assertTrue(browser.page().contains("Service agent summary"));
        assertTrue("the problems chart", browser.page().contains("class=\"chart\""));
        assertEquals(0, controlStatus());

        browser.click("Stop");
        assertTrue(browser.page(), browser.page().contains("Stop the service agent?"));
        browser.submit(new HashMap<String, String>(), "startStop_dialog_OK_commandButton");
        assertEquals("stopped", 1, controlStatus());
        assertFalse("the dialog is closed", browser.page().contains("Stop the service agent?"));

        browser.click("Start");
        assertTrue(browser.page().contains("Start the service agent?"));
        browser.submit(new HashMap<String, String>(), "startStop_dialog_OK_commandButton");
        assertEquals("running again", 0, controlStatus());
    }

    /** The control status of the agent (0 running, 1 stopped), read from the core's control service. */
    private static int controlStatus() throws Exception {
        Object control = service("com.ibm.esa.control.IControlService");
        assertNotNull(control);
        return ((Integer) control.getClass().getMethod("getControlStatus").invoke(control)).intValue();
    }

    /**
     * Job: the settings page saves the problem reporting and retry options and the support IDs, and
     * shows them again; a retry count out of range is refused.
     */
    @Test
    public void settingsPageSavesRetryOptionsAndIds() throws Exception {
        String retry = "esaSettings_form:esaSettings_problemRetrySettingsPanel:";
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/Settings.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        assertTrue(browser.page().contains(">Problem reporting</button>"));
        assertTrue(browser.page().contains(">Support IDs</button>"));
        assertTrue(browser.page().contains(">Connection</button>"));

        Map<String, String> f = new HashMap<String, String>();
        f.put(retry + "problem_idNumberOfRetryTimes", "7");
        f.put(retry + "problem_idNumberOfTimes_hidden", "7");
        f.put(retry + "problem_freqList", "30");
        browser.submit(f, "esaSettings_form:esaSettingsTabbedPanel:ok");
        assertTrue("OK saves and closes the page: " + browser.page(), browser.page().contains("pageClosed"));

        ConsoleBrowser again = new ConsoleBrowser();
        again.get(console.page("/jsps/settings/Settings.jsp"));
        assertEquals("7", again.fields().get(retry + "problem_idNumberOfRetryTimes"));
        assertEquals("30", again.fields().get(retry + "problem_freqList"));

        f.put(retry + "problem_idNumberOfRetryTimes", "1000");
        f.put(retry + "problem_idNumberOfTimes_hidden", "1000");
        again.submit(f, "esaSettings_form:esaSettingsTabbedPanel:ok");
        assertFalse("a count out of range is refused", again.page().contains("pageClosed"));
        assertTrue(again.page().contains("messageError"));

        // the support IDs tab
        String ids = "esaSettings_form:esaSettings_ibmIdSettingsPanel:";
        ConsoleBrowser third = new ConsoleBrowser();
        third.get(console.page("/jsps/settings/Settings.jsp"));
        third.submit(new HashMap<String, String>(), "esaSettings_form:esaSettingsTabbedPanel:tab", "AuthorizePageBean");
        assertTrue(third.page(), third.fields().containsKey(ids + "authorize_ibmidField"));
        Map<String, String> id = new HashMap<String, String>();
        id.put(ids + "authorize_ibmidField", "patdoe1");
        third.submit(id, "esaSettings_form:esaSettingsTabbedPanel:ok");
        assertTrue("OK saves the ID and closes the page: " + third.page(), third.page().contains("pageClosed"));
        ConsoleBrowser fourth = new ConsoleBrowser();
        fourth.get(console.page("/jsps/settings/Settings.jsp"));
        fourth.submit(new HashMap<String, String>(), "esaSettings_form:esaSettingsTabbedPanel:tab", "AuthorizePageBean");
        assertEquals("patdoe1", fourth.fields().get(ids + "authorize_ibmidField"));
    }

    /**
     * Job: the service contacts page lists the contacts; a new contact (a system chosen on its
     * systems tab) is added with its postal code checked, made the default contact, and the former
     * default contact is deleted there.
     */
    @Test
    public void serviceContactsPageManagesTheContacts() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        if (!browser.page().contains(NAVIGATOR + "select")) {
            // the first contact becomes the default contact
            openNewContact(browser, "Kim Doe");
            browser.submit(newContact("Kim Doe", "K1A 0B1"), "esaNewContactTabbedPanel_ok_button");
        }
        String former = browser.page().replaceAll("(?s).*?name=\"" + NAVIGATOR + "select\" value=\"0\" /></td><td>([^<]*)<.*", "$1");

        openNewContact(browser, "Lee Roe");
        browser.submit(newContact("Lee Roe", "V5K 0A1"), "esaNewContactTabbedPanel_ok_button");
        assertTrue("a postal code of another province is refused", browser.page().contains("contactName_inputText"));
        browser.submit(newContact("Lee Roe", "K1A 0B1"), "_id0:tab", "CONTACT_GROUP_CHOOSER_PAGE");
        java.util.regex.Matcher system = java.util.regex.Pattern.compile(
            "name=\"myEsaContextChooser\" value=\"([^\"]+)\" />([^<]+)<").matcher(browser.page());
        assertTrue("the systems tab lists the host's systems: " + browser.page(), system.find());
        Map<String, String> systems = new HashMap<String, String>();
        systems.put("myEsaContextChooser", system.group(1));
        browser.submit(systems, "esaNewContactTabbedPanel_ok_button");
        assertFalse("the dialog is closed: " + browser.page(), browser.page().contains("consoleDialog"));
        int row = row(browser.page(), "Lee Roe");
        assertTrue("the new contact is listed", row >= 0);

        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.defaultContact");
        assertTrue(browser.page().contains("Make the selected contact the default contact?"));
        browser.submit(new HashMap<String, String>(), "esaDefaultContact_OK_commandButton");
        ConsoleBrowser wizard = new ConsoleBrowser();
        wizard.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        wizard.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("the default contact", "Lee Roe", wizard.fields().get(CONTACT + "contactName_inputText"));

        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        row = row(browser.page(), former);
        assertTrue("the former default contact is listed: " + former, row >= 0);
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.deleteContact");
        assertTrue(browser.page().contains("Delete the selected contacts?"));
        browser.submit(new HashMap<String, String>(), "esaDeleteContact_OK_commandButton");
        assertEquals("the contact is deleted", -1, row(browser.page(), former));
        assertTrue(row(browser.page(), "Lee Roe") >= 0);
    }

    private static void openNewContact(ConsoleBrowser browser, String name) throws Exception {
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", "com.ibm.esa.director.ui.newContact");
        assertTrue(browser.page().contains("contactName_inputText"));
    }

    private static Map<String, String> newContact(String name, String postalCode) {
        Map<String, String> f = new HashMap<String, String>();
        f.put("contactName_inputText", name);
        f.put("companyName_inputText", "Example Co");
        f.put("telephone_inputText", "555-0102");
        f.put("email_inputText", "contact@example.com");
        f.put("country_inputText", "CA");
        f.put("state_inputText", "ON");
        f.put("postalCode_inputText", postalCode);
        return f;
    }

    /** The row of the navigator table whose first column is that text, or -1. */
    private static int row(String page, String name) {
        String[] rows = page.split("name=\"" + NAVIGATOR + "select\" value=\"");
        for (int i = 1; i < rows.length; i++) {
            if (rows[i].contains("<td>" + name + "</td>")) {
                return Integer.parseInt(rows[i].substring(0, rows[i].indexOf('"')));
            }
        }
        return -1;
    }

    /** Job: the property tab shows whether the service agent can monitor a system. */
    @Test
    public void propertyTabShowsTheSystemsEligibility() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/console/SystemProperties.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        assertTrue(browser.page(), browser.page().contains("Service agent"));
        assertTrue(browser.page(), browser.page().contains("This system is monitored by the service agent.")
            || browser.page().contains("This system can be monitored by the service agent.")
            || browser.page().contains("The service agent cannot monitor this system.")
            || browser.page().contains("It is not known yet whether the service agent can monitor this system."));
    }

    /** The page tasks of the plug-in are listed on the console's home page and open their pages. */
    @Test
    public void homePageListsThePageTasks() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/summary/EsaSummary.jsp").replace("/faces/jsps/summary/EsaSummary.jsp", "/"));
        assertEquals(200, browser.status());
        assertTrue(browser.page(), browser.page().contains("id=\"com.ibm.esa.director.ui.wizard\""));
        assertFalse(browser.page().contains("id=\"com.ibm.usmi.console.updates.connectionsettings\""));
    }
}
