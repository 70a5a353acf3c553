/*
 * Starts an OSGi framework with the plug-in's bundles and a local support server, then drives the
 * console's pages through ConsoleBrowser and checks both the rendered pages and the services and
 * files behind them. Setup hands the support server's address to the plug-in through a system
 * property, waits up to 30 seconds for the console web server, and teardown stops both. The tests
 * share the framework, the configuration store and the support server's data, and later ones rely
 * on what earlier ones stored, so the name-ascending order fixed on the class is part of their
 * correctness. Helpers call plug-in services by reflection, pick rows and cells out of rendered
 * tables, and wait for support files.
 */
package com.ibm.esa.director.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.director.ui.status.ProblemBean;
import com.ibm.esa.director.ui.summary.IProblemRequestListener;
import com.ibm.esa.director.ui.summary.ProblemRequestNotifier;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.web.ConsoleWebServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.HostActivator;
import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * The console pages as a user meets them: the plug-in runs on the host stand-in (core, 007, 005 and
 * 009 bundles, and 004's problem services with the support-service stand-in), and the pages are
 * browsed on the console's web server. The tests run in name order: the wizard test sets the agent
 * up first, as a new user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsolePagesTest {

    /**
     * Client-id prefixes of the wizard's JSF components; a field name is a prefix joined with the
     * component id, as in CONTACT + "city_inputText".
     */
    private static final String FORM = "gettingStartedWizard_form:";

    private static final String WIZARD = FORM + "gettingStartedWizard_wizard:";

    private static final String CONTACT = FORM + "serviceContactPanel:";

    private static final String LOCATION = FORM + "systemLocationPanel:";

    /**
     * Prefix of the contacts table: row selectors are named NAVIGATOR + "select" with the row
     * index as value, and row actions are posted in NAVIGATOR + "task".
     */
    private static final String NAVIGATOR = "esaContact_form:myEsaNavigatorWidgetByContact:";

    /**
     * Shared by every test and set only in startPlugin.
     */
    private static Framework framework;

    private static ConsoleWebServer console;

    private static SupportServer support;

    @BeforeClass
    public static void startPlugin() throws Exception {
        // Clears earlier runs so the problem and status index files found later come from this
        // run.
        File supportData = new File("target/host-test-support");
        delete(supportData);
        support = new SupportServer(0, supportData);
        support.start();
        // Set before the bundles start, so the property is already visible when the plug-in
        // starts.
        System.setProperty("ecc.service.url", support.getUrl());
        List<File> bundles = new ArrayList<File>();
        // The property can replace the dependency jars as comma-separated paths; the 009 jar under
        // test is always added last.
        String list = System.getProperty("esa.test.bundles", "../core/target/core-1.0.0.jar,../007_dsa/target/007_dsa-1.0.0.jar,"
            + "../005_director/target/005_director-1.0.0.jar,../004_esa/target/004_esa-1.0.0.jar");
        for (String jar : list.split(",")) {
            bundles.add(new File(jar.trim()));
        }
        bundles.add(new File("target/009_ui-1.0.0.jar"));
        framework = Launcher.start(new File("target/host-test"), bundles, false);
        // Polls every 100 ms up to 300 times, about 30 s, since the web server may not be running
        // yet when start returns.
        for (int i = 0; i < 300 && ConsoleWebServer.getRunning() == null; i++) {
            Thread.sleep(100);
        }
        console = ConsoleWebServer.getRunning();
        assertNotNull("the console web server did not start", console);
    }

    @AfterClass
    public static void stopPlugin() throws Exception {
        // The null checks keep teardown from hiding a failed setup behind a NullPointerException.
        if (framework != null) {
            framework.stop();
            // Waits up to 30 s for the bundles to stop before the support server goes away.
            framework.waitForStop(30000);
        }
        if (support != null) {
            support.stop();
        }
    }

    /**
     * Depth-first: children go before their directory, since File.delete removes only empty
     * directories; a missing path lists as null and nothing is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** The text of a file of the support-service stand-in once it is there, or null after the time. */
    private static String supportFile(String path, long millis) throws Exception {
        File file = new File(support.getDataDir(), path);
        // Checks every 200 ms until the deadline and reads the file whole as UTF-8 as soon as it
        // exists.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A service of the plug-in, whatever class space the test sees its type in. */
    private static Object service(String type) throws Exception {
        BundleContext context = framework.getBundleContext();
        // Looks the service up by class name over all class spaces; with several registrations the
        // first reference returned is used, and none gives null.
        ServiceReference[] refs = context.getAllServiceReferences(type, null);
        return refs == null ? null : context.getService(refs[0]);
    }

    /**
     * Fills the wizard's contact fields; state and postal code vary so a test can trigger the
     * postal code check.
     */
    private static Map<String, String> contact(String state, String postalCode) {
        Map<String, String> f = new HashMap<String, String>();
        f.put(CONTACT + "contactName_inputText", "Pat Doe");
        f.put(CONTACT + "companyName_inputText", "Example Co");
        f.put(CONTACT + "telephone_inputText", "555-0100");
        f.put(CONTACT + "email_inputText", "pat@example.com");
        f.put(CONTACT + "city_inputText", "Rochester");
        f.put(CONTACT + "state_inputText", state);
        // The country is posted as the select's option value.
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
        // Returns the text between the end of the marked tag and the next </li>, for example a
        // marked li holding "Summary" gives "Summary".
        return page.substring(page.indexOf('>', i) + 1, page.indexOf("</li>", i));
    }

    /**
     * The getting-started wizard, welcome to finish. An empty required field and a ZIP code of
     * another state are refused on the contact step; after finish the contact, the location, the ID
     * and the automatic monitoring choice are stored where the plug-in reads them, and the agent is
     * set up.
     */
    @Test
    public void gettingStartedWizardStoresTheSettings() throws Exception {
        // Status 1 means not set up; this test runs first, on a fresh configuration.
        assertEquals("not set up before the wizard", 1, agentStatus());
        // a location of the host that is not the default one
        ResourceInstance lab = new ResourceInstance("lab", null, "Location");
        lab.setProperty(new Property("Address", "9 Lab Rd"));
        HostActivator.getInstance().getStore().addResource(lab);

        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        assertEquals(200, browser.status());
        assertEquals("Welcome", step(browser));
        assertTrue(browser.page().contains("the contact the support service calls about problems"));

        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("Service contact", step(browser));

        // Pressing next on an empty contact step must leave the wizard on that step.
        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("an empty required field is refused", "Service contact", step(browser));
        assertTrue(browser.page().contains("messageError"));

        // A complete contact whose postal code does not match its state, refused by the postal
        // code check.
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
        // "on" is what a browser sends for a checked box without value.
        monitoring.put(FORM + "automaticMonitoringPanel:checkbox1", "on");
        browser.submit(monitoring, WIZARD + "next");
        assertEquals("Summary", step(browser));
        assertTrue(browser.page().contains("Pat Doe"));

        browser.submit(new HashMap<String, String>(), WIZARD + "finish");
        assertTrue("finish closes the page: " + browser.page(), browser.page().contains("pageClosed"));

        // Polls up to 100 times at 100 ms, since the status need not change before finish's
        // response returns.
        for (int i = 0; i < 100 && agentStatus() != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("contact and location are set up", 2, agentStatus());
        // Only the lab resource is compared; other locations are not examined here.
        for (ResourceInstance r : HostActivator.getInstance().getStore().getResources(new ResourceListCriteria("Location"))) {
            if (r.getResourceId().equals("lab")) {
                assertEquals("the other location is kept", "9 Lab Rd", r.getProperty("Address").getValue());
            }
        }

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
        // The box reads back as "on" because fields gives that for a checked box without value.
        assertEquals("on", again.fields().get(FORM + "automaticMonitoringPanel:checkbox1"));
    }

    /** The plug-in's agent status (1 not set up, 2 active), read from its service. */
    private static int agentStatus() throws Exception {
        Object status = service("com.ibm.esa.director.status.IAgentStatus");
        assertNotNull(status);
        // Calls getAgentStatus by reflection and unboxes the Integer result.
        return ((Integer) status.getClass().getMethod("getAgentStatus").invoke(status)).intValue();
    }

    /**
     * The summary page shows the agent's status and problems, and its Stop and Start links stop
     * and start the agent through their dialogs.
     */
    @Test
    public void summaryPageStopsAndStartsTheAgent() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/summary/EsaSummary.jsp"));
        // The page text is the assertion message, so a failure shows what the server returned.
        assertEquals(browser.page(), 200, browser.status());
        assertTrue(browser.page().contains("Service agent summary"));
        assertTrue("the problems chart", browser.page().contains("class=\"chart\""));
        // 0 means running, so the agent must not have been left stopped by an earlier test.
        assertEquals(0, controlStatus());

        browser.click("Stop");
        assertTrue(browser.page(), browser.page().contains("Stop the service agent?"));
        browser.submit(new HashMap<String, String>(), "startStop_dialog_OK_commandButton");
        // The OK button of the stop dialog must change the control status to 1 before its response
        // returns.
        assertEquals("stopped", 1, controlStatus());
        assertFalse("the dialog is closed", browser.page().contains("Stop the service agent?"));

        browser.click("Start");
        assertTrue(browser.page().contains("Start the service agent?"));
        browser.submit(new HashMap<String, String>(), "startStop_dialog_OK_commandButton");
        assertEquals("running again", 0, controlStatus());
    }

    /**
     * The summary page's Send test problem and Run operational test links, through their
     * dialogs, reach the support service: a test problem report, and a status report (heartbeat).
     */
    @Test
    public void summaryPageSendsATestProblemAndRunsTheOperationalTest() throws Exception {
        // Depends on the wizard test, which sorts first and sets the agent up.
        assertEquals("the wizard test sets the agent up first", 2, agentStatus());
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/summary/EsaSummary.jsp"));
        browser.click("Send test problem");
        assertTrue(browser.page(), browser.page().contains("Send a test problem to the support service?"));
        browser.submit(new HashMap<String, String>(), "sendTestProblem_dialog_OK_commandButton");
        assertFalse("the dialog is closed", browser.page().contains("Send a test problem to the support service?"));
        // Waits up to 60 s for the problem index; for a line whose second tab-separated column is
        // D, the report is read from problems/D/report.txt.
        String problems = supportFile("problems/index.log", 60000);
        assertNotNull("no test problem at the support service", problems);
        String report = new String(Files.readAllBytes(new File(support.getDataDir(), "problems/" + problems.split("\t")[1]
            + "/report.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("Test problem"));

        // Reloads the summary page so the next click works on a fresh page rather than the one the
        // dialog left.
        browser.get(console.page("/jsps/summary/EsaSummary.jsp"));
        browser.click("Run operational test");
        assertTrue(browser.page(), browser.page().contains("Run the operational test?"));
        browser.submit(new HashMap<String, String>(), "operationalTest_dialog_OK_commandButton");
        // Only the presence of a status index is checked, not its content.
        assertNotNull("no status report at the support service", supportFile("status/index.log", 60000));
    }

    /**
     * Status mapping. The agent's open problems show as status entries of their system: the
     * test problem the summary test sent (for this management server) is listed in the status of the
     * server's properties page, with its service request.
     */
    @Test
    public void systemPropertiesShowTheOpenTestProblemAsStatus() throws Exception {
        // The summary test has already waited for this file, so one second is enough here.
        assertNotNull("the summary test sends a test problem first", supportFile("problems/index.log", 1000));
        String problem = supportFile("problems/index.log", 1000).split("\t")[1];
        ConsoleBrowser browser = new ConsoleBrowser();
        String status = "";
        // Reloads the properties page every 200 ms, up to 100 times, until its status part lists
        // the test problem; status holds the page text from "systemStatus" onward.
        for (int i = 0; i < 100 && !status.contains("<td>Test problem</td>"); i++, Thread.sleep(200)) {
            browser.get(console.page("/console/SystemProperties.jsp"));
            status = browser.page().substring(browser.page().indexOf("systemStatus"));
        }
        // The service request shows as "SR" followed by the problem id without its first
        // character.
        assertTrue(status, status.contains("<td>Test problem</td><td>Service request SR" + problem.substring(1) + "</td>"));
    }

    /**
     * The system location page shows the default location. The page itself has no save button:
     * the default location is changed on the getting-started wizard's location step, and the page then
     * shows the new one (also in a session that showed it before).
     */
    @Test
    public void systemLocationPageShowsTheDefaultLocationTheWizardSaves() throws Exception {
        // The location page's fields use the form id esaContact_form as prefix.
        String page = "esaContact_form:";
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/SystemLocation.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        // The address stored by the wizard test must still be the default location here.
        assertEquals("the location the wizard test stored", "1 Main St", browser.fields().get(page + "streetAddress1Location_inputText"));

        browser.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        // Two nexts lead from welcome past the contact step, whose stored values pass validation.
        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        browser.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("System location", step(browser));
        Map<String, String> location = location();
        location.put(LOCATION + "streetAddress1Location_inputText", "2 Oak Ave");
        // A postal code with a letter in it, refused on the location step.
        location.put(LOCATION + "postalCodeLocation_inputText", "55A01");
        browser.submit(location, WIZARD + "next");
        assertEquals("a malformed ZIP code is refused", "System location", step(browser));
        location.put(LOCATION + "postalCodeLocation_inputText", "55902");
        browser.submit(location, WIZARD + "next");
        // Walks the remaining steps without changes, checking each title, and presses finish on
        // the summary.
        for (String next : new String[] {"Connection", "Authorize IDs", "Automatic monitoring", "Summary"}) {
            assertEquals(next, step(browser));
            browser.submit(new HashMap<String, String>(), WIZARD + (next.equals("Summary") ? "finish" : "next"));
        }
        assertTrue("finish closes the page: " + browser.page(), browser.page().contains("pageClosed"));

        // The same browser, and so the same session that showed the old location, must now show
        // the new one.
        browser.get(console.page("/jsps/settings/SystemLocation.jsp"));
        assertEquals("2 Oak Ave", browser.fields().get(page + "streetAddress1Location_inputText"));
        assertEquals("55902", browser.fields().get(page + "postalCodeLocation_inputText"));
    }

    /** The control status of the agent (0 running, 1 stopped), read from the core's control service. */
    private static int controlStatus() throws Exception {
        Object control = service("com.ibm.esa.control.IControlService");
        assertNotNull(control);
        return ((Integer) control.getClass().getMethod("getControlStatus").invoke(control)).intValue();
    }

    /**
     * The settings page saves the problem reporting and retry options and the support IDs, and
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
        // The visible and hidden count fields are both set, as the page's script keeps them equal.
        f.put(retry + "problem_idNumberOfTimes_hidden", "7");
        f.put(retry + "problem_freqList", "30");
        browser.submit(f, "esaSettings_form:esaSettingsTabbedPanel:ok");
        assertTrue("OK saves and closes the page: " + browser.page(), browser.page().contains("pageClosed"));

        // A new session, so the values shown are read from storage.
        ConsoleBrowser again = new ConsoleBrowser();
        again.get(console.page("/jsps/settings/Settings.jsp"));
        assertEquals("7", again.fields().get(retry + "problem_idNumberOfRetryTimes"));
        assertEquals("30", again.fields().get(retry + "problem_freqList"));

        // A count out of range must keep the page open with an error message.
        f.put(retry + "problem_idNumberOfRetryTimes", "1000");
        f.put(retry + "problem_idNumberOfTimes_hidden", "1000");
        again.submit(f, "esaSettings_form:esaSettingsTabbedPanel:ok");
        assertFalse("a count out of range is refused", again.page().contains("pageClosed"));
        assertTrue(again.page().contains("messageError"));

        // the support IDs tab
        String ids = "esaSettings_form:esaSettings_ibmIdSettingsPanel:";
        ConsoleBrowser third = new ConsoleBrowser();
        third.get(console.page("/jsps/settings/Settings.jsp"));
        // Switches to the support IDs tab by posting the tab field as the page's script would.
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
     * The service contacts page lists the contacts; a new contact (a system chosen on its
     * systems tab, shown in its System group column) is added with its postal code checked, its
     * systems are edited from its row, it is made the default contact, and the former default
     * contact is deleted there.
     */
    @Test
    public void serviceContactsPageManagesTheContacts() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        // When the table has no rows yet, a contact is created first, so a former default contact
        // exists to delete at the end.
        if (!browser.page().contains(NAVIGATOR + "select")) {
            // the first contact becomes the default contact
            openNewContact(browser, "Kim Doe");
            browser.submit(newContact("Kim Doe", "K1A 0B1"), "esaNewContactTabbedPanel_ok_button");
        }
        // Takes the first column of the row whose selector value is 0, the first contact listed,
        // which the test treats as the current default contact.
        String former = browser.page().replaceAll("(?s).*?name=\"" + NAVIGATOR + "select\" value=\"0\" /></td><td>([^<]*)<.*", "$1");

        openNewContact(browser, "Lee Roe");
        browser.submit(newContact("Lee Roe", "V5K 0A1"), "esaNewContactTabbedPanel_ok_button");
        // The refused post keeps the new-contact dialog open, so its name input is still on the
        // page.
        assertTrue("a postal code of another province is refused", browser.page().contains("contactName_inputText"));
        // Resubmits with a valid postal code while switching to the systems tab instead of
        // pressing OK, so the entered values stay in the dialog.
        browser.submit(newContact("Lee Roe", "K1A 0B1"), "_id0:tab", "CONTACT_GROUP_CHOOSER_PAGE");
        // Group 1 is a system's value and group 2 its label; the first system listed is chosen.
        java.util.regex.Matcher system = java.util.regex.Pattern.compile(
            "name=\"myEsaContextChooser\" value=\"([^\"]+)\" />([^<]+)<").matcher(browser.page());
        assertTrue("the systems tab lists the host's systems: " + browser.page(), system.find());
        Map<String, String> systems = new HashMap<String, String>();
        systems.put("myEsaContextChooser", system.group(1));
        browser.submit(systems, "esaNewContactTabbedPanel_ok_button");
        assertFalse("the dialog is closed: " + browser.page(), browser.page().contains("consoleDialog"));
        int row = row(browser.page(), "Lee Roe");
        assertTrue("the new contact is listed", row >= 0);
        assertEquals("the chosen system in the System group column", system.group(2), systemGroup(browser.page(), "Lee Roe"));

        // the row's systems (its properties view), and their Edit systems dialog: the system is taken off, then chosen again
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.editContact");
        assertTrue(browser.page(), browser.page().contains("class=\"outputText\">" + system.group(2) + "<br/>"));
        // Opens the Edit systems dialog from the contact's properties view.
        browser.submit(new HashMap<String, String>(), "editSystem_generatedButton");
        assertTrue(browser.page(), browser.page().contains("name=\"myEsaEditContextChooser\" value=\"" + system.group(1) + "\" checked"));
        Map<String, String> none = new HashMap<String, String>();
        // A null value drops the box from the post, so the contact keeps no system.
        none.put("myEsaEditContextChooser", null);
        browser.submit(none, "esaEditContact_OK_commandButton");
        assertFalse("the dialog is closed: " + browser.page(), browser.page().contains("consoleDialog"));
        assertEquals("None", systemGroup(browser.page(), "Lee Roe"));
        // The row index is read again because the table was rendered anew after the edit.
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row(browser.page(), "Lee Roe") + ":com.ibm.esa.director.ui.editContact");
        browser.submit(new HashMap<String, String>(), "editSystem_generatedButton");
        Map<String, String> chosen = new HashMap<String, String>();
        chosen.put("myEsaEditContextChooser", system.group(1));
        browser.submit(chosen, "esaEditContact_OK_commandButton");
        assertEquals(system.group(2), systemGroup(browser.page(), "Lee Roe"));
        row = row(browser.page(), "Lee Roe");

        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.defaultContact");
        assertTrue(browser.page().contains("Make the selected contact the default contact?"));
        browser.submit(new HashMap<String, String>(), "esaDefaultContact_OK_commandButton");
        // A new session's wizard shows the default contact, so it must show the contact just made
        // default.
        ConsoleBrowser wizard = new ConsoleBrowser();
        wizard.get(console.page("/jsps/wizard/GettingStartedWizard.jsp"));
        wizard.submit(new HashMap<String, String>(), WIZARD + "next");
        assertEquals("the default contact", "Lee Roe", wizard.fields().get(CONTACT + "contactName_inputText"));

        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        // The former default contact is found by the name read at the start.
        row = row(browser.page(), former);
        assertTrue("the former default contact is listed: " + former, row >= 0);
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.deleteContact");
        assertTrue(browser.page().contains("Delete the selected contacts?"));
        browser.submit(new HashMap<String, String>(), "esaDeleteContact_OK_commandButton");
        // After deleting, the former contact's name must not appear in any row.
        assertEquals("the contact is deleted", -1, row(browser.page(), former));
        assertTrue(row(browser.page(), "Lee Roe") >= 0);
    }

    /**
     * A contact's properties are edited in its properties view (the row's Systems dialog): a
     * postal code of another province is refused with the check's message in the dialog, so is a
     * cleared name (the required message), a new name is stored and listed.
     */
    @Test
    public void serviceContactsPropertiesViewEditsTheContact() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        // Depends on the contacts test, which sorts earlier and created this contact.
        int row = row(browser.page(), "Lee Roe");
        assertTrue("the contacts test made Lee Roe: " + browser.page(), row >= 0);
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.editContact");
        Map<String, String> fields = browser.fields();
        String name = null;
        String postalCode = null;
        // Finds the field names by their values, since the properties view's ids are not known in
        // advance; the last field holding each value wins.
        for (Map.Entry<String, String> f : fields.entrySet()) {
            name = "Lee Roe".equals(f.getValue()) ? f.getKey() : name;
            postalCode = "K1A 0B1".equals(f.getValue()) ? f.getKey() : postalCode;
        }
        assertNotNull("the name is an input: " + browser.page(), name);
        Map<String, String> edit = new HashMap<String, String>();
        // A postal code that does not match the state, so OK must be refused with the check's
        // message.
        edit.put(postalCode, "V5K 0A1");
        browser.submit(edit, "navProperties:ok");
        assertTrue(browser.page(), browser.page().contains("The postal code does not belong to the state or province."));
        assertTrue("the dialog stays", browser.page().contains("consoleDialog"));

        // The postal code is put back to a valid one and only the name is cleared, so only the
        // required check fails.
        edit.put(postalCode, "K1A 0B1");
        edit.put(name, "");
        browser.submit(edit, "navProperties:ok");
        assertTrue("a cleared name is refused: " + browser.page(), browser.page().contains("Validation Error: Value is required."));
        assertEquals("the name stays", "Lee Roe", browser.fields().get(name));
        // The valid edit uses the same field names, so only the name changes from the stored
        // values.
        edit.put(name, "Lee Moe");
        browser.submit(edit, "navProperties:ok");
        assertFalse("the dialog is closed: " + browser.page(), browser.page().contains("consoleDialog"));
        assertTrue("the new name is listed", row(browser.page(), "Lee Moe") >= 0);
        assertEquals(-1, row(browser.page(), "Lee Roe"));
    }

    /**
     * A contact edit the contact store fails to keep is refused with a message in its properties
     * view, and the contacts list does not show it as saved.
     */
    @Test
    public void serviceContactsPropertiesViewReportsAnEditThatIsNotStored() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/jsps/settings/ServiceContact.jsp"));
        // Depends on the edit test, which renamed the contact to this name.
        int row = row(browser.page(), "Lee Moe");
        assertTrue("the properties test renamed Lee Roe: " + browser.page(), row >= 0);
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", row + ":com.ibm.esa.director.ui.editContact");
        String name = null;
        for (Map.Entry<String, String> f : browser.fields().entrySet()) {
            name = "Lee Moe".equals(f.getValue()) ? f.getKey() : name;
        }
        assertNotNull("the name is an input: " + browser.page(), name);
        // the plug-in's contact store, whose writes fail from here on
        Class<?> activatorType = null;
        // The activator class is loaded through the plug-in bundle, since the test's own class
        // space need not see the same class.
        for (org.osgi.framework.Bundle b : framework.getBundleContext().getBundles()) {
            if ("com.ibm.esa.director.ui".equals(b.getSymbolicName())) {
                activatorType = b.loadClass("com.ibm.esa.director.ui.Activator");
            }
        }
        Object activator = activatorType.getMethod("getDefault").invoke(null);
        // The private store field is swapped out and put back in the finally block below.
        java.lang.reflect.Field field = activatorType.getDeclaredField("contactPersistance");
        field.setAccessible(true);
        final Object store = field.get(activator);
        // A proxy of the field's interface type: updateContact throws, every other call goes to
        // the original store, and an InvocationTargetException is unwrapped so callers see the
        // store's own exception.
        field.set(activator, java.lang.reflect.Proxy.newProxyInstance(field.getType().getClassLoader(), new Class[] { field.getType() },
            (proxy, method, args) -> {
                if (method.getName().equals("updateContact")) {
                    throw new IllegalStateException("the configuration store cannot be written");
                }
                try {
                    return method.invoke(store, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        try {
            Map<String, String> edit = new HashMap<String, String>();
            edit.put(name, "Lee Poe");
            browser.submit(edit, "navProperties:ok");
        } finally {
            // Restores the original store even if the submit fails, so later tests write normally.
            field.set(activator, store);
        }
        assertTrue(browser.page(), browser.page().contains("The settings could not be saved."));
        assertTrue("the dialog stays", browser.page().contains("consoleDialog"));
        assertEquals("the name is not listed as saved", -1, row(browser.page(), "Lee Poe"));
        assertTrue("the stored name is listed", row(browser.page(), "Lee Moe") >= 0);
    }

    private static void openNewContact(ConsoleBrowser browser, String name) throws Exception {
        // The new-contact task is posted without a row index.
        browser.submit(new HashMap<String, String>(), NAVIGATOR + "task", "com.ibm.esa.director.ui.newContact");
        assertTrue(browser.page().contains("contactName_inputText"));
    }

    /**
     * The new-contact dialog's field ids have no form prefix; country and state are fixed, so the
     * postal code alone decides the check.
     */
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

    /** The System group column of the navigator table's row of that contact. */
    private static String systemGroup(String page, String name) {
        // Matches the row whose first cell is exactly the name and returns its fourth cell; the
        // name is quoted so regex characters in it are literal.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
            "<td>" + java.util.regex.Pattern.quote(name) + "</td><td>[^<]*</td><td>[^<]*</td><td>([^<]*)</td>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** The row of the navigator table whose first column is that text, or -1. */
    private static int row(String page, String name) {
        // Splitting at each row selector leaves one piece per row starting with its index, so a
        // piece beginning '3" />...<td>Name</td>' gives 3; a match anywhere in the piece counts.
        String[] rows = page.split("name=\"" + NAVIGATOR + "select\" value=\"");
        for (int i = 1; i < rows.length; i++) {
            if (rows[i].contains("<td>" + name + "</td>")) {
                return Integer.parseInt(rows[i].substring(0, rows[i].indexOf('"')));
            }
        }
        return -1;
    }

    /** The property tab shows whether the service agent can monitor a system. */
    @Test
    public void propertyTabShowsTheSystemsEligibility() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        browser.get(console.page("/console/SystemProperties.jsp"));
        assertEquals(browser.page(), 200, browser.status());
        assertTrue(browser.page(), browser.page().contains("Service agent"));
        // Any one of the four eligibility texts passes, since the host's system may be in any of
        // these states.
        assertTrue(browser.page(), browser.page().contains("This system is monitored by the service agent.")
            || browser.page().contains("This system can be monitored by the service agent.")
            || browser.page().contains("The service agent cannot monitor this system.")
            || browser.page().contains("It is not known yet whether the service agent can monitor this system."));
    }

    /** The page tasks of the plug-in are listed on the console's home page and open their pages. */
    @Test
    public void homePageListsThePageTasks() throws Exception {
        ConsoleBrowser browser = new ConsoleBrowser();
        // Turns the summary page's address into the console root by replacing its faces path with
        // "/".
        browser.get(console.page("/jsps/summary/EsaSummary.jsp").replace("/faces/jsps/summary/EsaSummary.jsp", "/"));
        assertEquals(200, browser.status());
        assertTrue(browser.page(), browser.page().contains("id=\"com.ibm.esa.director.ui.wizard\""));
        // The connection settings task with this id must not be listed on the home page.
        assertFalse(browser.page().contains("id=\"com.ibm.usmi.console.updates.connectionsettings\""));
    }

    /** The Service tab's transmission dates: an afternoon time in 12-hour form beside its AM/PM marker. */
    @Test
    public void problemDatesShowAnAfternoonTimeIn12HourForm() {
        ProblemBean problem = new ProblemBean();
        // Hour 14, minute 5 and second 9 must render as " 02:05:09 ", the spaces showing the time
        // stands apart from the date and the AM/PM marker.
        problem.setLastChangedDate(new GregorianCalendar(2008, 5, 3, 14, 5, 9).getTime());
        assertTrue(problem.getLastChangedString(), problem.getLastChangedString().contains(" 02:05:09 "));
    }

    /** A summary whose session ended deregisters itself while a problem event notifies the listeners. */
    @Test
    public void problemEventReachesEveryListenerWhenOneDeregistersOnTheWay() {
        final ProblemRequestNotifier notifier = new ProblemRequestNotifier();
        final List<String> notified = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            final String id = "SUMMARY_PAGE_ID" + i;
            // Each listener deregisters itself from inside statusChanged, so the notifier's
            // listener collection changes during problemChanged.
            notifier.register(id, new IProblemRequestListener() {
                public void statusChanged() {
                    notified.add(id);
                    notifier.deregister(id);
                }
            });
        }
        notifier.problemChanged(new ProblemEvent(0, null));
        // All three listeners must still be called exactly once despite the removals.
        assertEquals(3, notified.size());
    }
}
