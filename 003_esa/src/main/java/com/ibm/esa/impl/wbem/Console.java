/*
 * Exposes a set of OSGi console commands for talking to a CIMOM, and registers itself as a
 * CommandProvider service when it is built. The Equinox console calls each public method whose
 * name starts with an underscore, passing a CommandInterpreter. Most commands read host, user and
 * password from it in that order, open a WBEMClient through CIMOMCommunicator, make one query or
 * update, and print the result. The configuration and symptom commands instead look up a service
 * through the stored BundleContext and release it in a finally block. getHelp assembles the help
 * text with addCaption and addCommand, and close unregisters the service.
 */
package com.ibm.esa.impl.wbem;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.wbem.cimom.CIMOMCommunicator;
import com.ibm.esa.wbem.cimom.CIMOMSubcriberHelper;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.wbem.CloseableIterator;
import org.sentrysoftware.wbem.javax.wbem.WBEMException;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.Configuration;

/**
 * This class provides the ESA CIMOM console commands.
 */
public class Console implements CommandProvider {
    private static final String      COPYRIGHT                        = "(C) Copyright Acme Inc. 2008.";
    /**
     * Line ending used by the help builders; it is CRLF on every platform.
     */
    private static final String      NL                           = "\r\n"; //$NON-NLS-1$
    /**
     * Set once in the constructor, which uses it to register; _listsettings and _gensymptom later
     * use it to look up services.
     */
    private BundleContext            context                      = null;
    /**
     * The constructor fills this from registerService; close() unregisters it and sets it to null.
     */
    private ServiceRegistration      registration;

    // Default partition only
    private static final String[]    PROFILE_NAME_SPACES        = { "root/interOP" };
    /**
     * getProfile enumerates this class and reads the property below from each instance; an
     * instance counts only when that property, trimmed, equals FFDC_PROFILE_NAME exactly and
     * case-sensitively.
     */
    private static final String      CIM_REGISTERED_PROFILE     = "CIM_RegisteredProfile";
    private static final String      REGISTERED_NAME_PROP       = "RegisteredName";
    private static final String      FFDC_PROFILE_NAME          = "First Failure Data Capture";

    //separator for config properties
    private static final String      SEPARATOR                     = "##############################";
    /**
     * Printed when an operation returns without throwing.
     */
    private static final String      SUCCESS                       = "SUCCESS";
    private static final String      ERROR                         = "ERROR: ";
    /**
     * Compared with equalsIgnoreCase in _setsacallhome, so "ON" or "Off" are accepted too.
     */
    private static final String      ON_PARAM                      = "on";
    private static final String      OFF_PARAM                     = "off";

    /**
     * This class is responsible for creating the console and registering
     * it as an Eclipse command provider
     *
     * @param context
     *            Bundle Context of the calling bundle
     */
    Console(BundleContext context) {
        super();
        // context must be non-null, since the registration below calls into it straight away.
        this.context = context;

        // register the service
        Hashtable p = new Hashtable();

        // common properties
        p.put("service.vendor", "Acme"); //$NON-NLS-1$ //$NON-NLS-2$

        // service specific properties
        p.put("service.description", "ESA CIMOM Command Provider Service 1.0 - Acme Implementation"); //$NON-NLS-1$ //$NON-NLS-2$

        // register service
        registration = context.registerService(CommandProvider.class.getName(), this, p);
    }

    /**
     * Writes "---", the header, "---" and CRLF; for example "ESA CIMOM Console" becomes "---ESA
     * CIMOM Console---".
     */
    private static void addCaption(StringBuilder s, String header) {
        s.append("---"); //$NON-NLS-1$
        s.append(header);
        s.append("---"); //$NON-NLS-1$
        s.append(NL);
    }
    /**
     * Builds one help line as tab, command, space, parameters, " - ", description, CRLF; for
     * example ("sastatus", "[host] [user] [password]", "...") gives "\tsastatus [host] [user]
     * [password] - ...".
     */
    private static void addCommand(StringBuilder s,
                                   String command, String parms, String description) {
        s.append("\t"); //$NON-NLS-1$
        s.append(command);
        s.append(" "); //$NON-NLS-1$
        s.append(parms);
        s.append(" - "); //$NON-NLS-1$
        s.append(description);
        s.append(NL);
    }

    /**
     * Two-part form for commands that take no parameters: tab, command, " - ", description, CRLF.
     */
    private static void addCommand(StringBuilder s, String command, String description) {
        s.append("\t"); //$NON-NLS-1$
        s.append(command);
        s.append(" - "); //$NON-NLS-1$
        s.append(description);
        s.append(NL);
    }

    // cmmping [CIMOMHost] [CIMOMUser] [CIMOMPass]
    public void _cmmping(CommandInterpreter ci) throws Exception {
        // Uses the shared ping path without the serial comparison, so any reply that does not
        // throw prints SUCCESS.
        cimomPing(ci, false);
    }

    /**
     * Ping the local system's IMM, including a serial number check
     * @param ci
     * @throws Exception
     */
    public void _immping(CommandInterpreter ci) throws Exception {
        // Passing true makes cimomPing compare the serial the CIMOM reports with the one from
        // Utilities.getSerialNumber().
        cimomPing(ci, true);
    }


    // SetSACallHome [CIMOMHost] [CIMOMUser] [CIMOMPass] [on | off ]
    public void _setsacallhome(CommandInterpreter ci) throws Exception {

        // Arguments are read by position; nextArgument returns null for an omitted one, and that
        // null is passed on unchanged.
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();
        String saState = ci.nextArgument();

        // validate the parameter
        if (!(OFF_PARAM.equalsIgnoreCase(saState)) &&
            !(ON_PARAM.equalsIgnoreCase(saState))) {
            // The state is validated before connecting. A null state fails both equalsIgnoreCase
            // checks, so a missing or wrong value never opens a session.
            ci.println(ERROR + "Invalid Service Advisor state parameter."); //$NON-NLS-1$
            return;
        }

        // set the state the caller asked for
        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
        // Only "on", in any case, maps to true; the check above leaves "off" as the only other
        // value that can reach this line.
        boolean saEnable = ON_PARAM.equalsIgnoreCase(saState) ? true : false;
        // Nothing is printed on success; a failure leaves the method as an exception thrown back
        // to the console.
        CIMOMCommunicator.setServiceAdvisorStatus(wbemClient, saEnable);

    }

    // sastatus [CIMOMHost] [CIMOMUser] [CIMOMPass]
    public void _sastatus(CommandInterpreter ci) throws Exception {

        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
        boolean saEnabled = CIMOMCommunicator.isServiceAdvisorEnabled(wbemClient);
        // The boolean is upper-cased, so the output is always TRUE or FALSE.
        ci.println(new Boolean(saEnabled).toString().toUpperCase());
    }

    /**
     * Displays the esa consumer url that will be used for the event listener
     *
     * @param ci
     */
    public void _showesaurl(CommandInterpreter ci) throws Exception {
        ci.println();
        // Needs no connection; CIMOMCommunicator builds the URL locally. It is the same default
        // that _setesaeventlistener uses when no URL is given.
        ci.println(CIMOMCommunicator.createEsaCIMListenerURL());
    }

    /**
     * List the VPD
     *
     * @param ci
     */
    public void _listvpd(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();
        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
        ci.println();
        // Prints whatever text getVPD returns for the connected CIMOM, after a blank line.
        ci.println(CIMOMCommunicator.getVPD(wbemClient));
    }

    /**
     * Sets the esa consumer to the specified url
     *
     * @param ci
     */
    public void _setesaeventlistener(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();
        // Optional fourth argument; when it is omitted, the default listener URL below is used.
        String url = ci.nextArgument();
        URL esaConsumerURL = null;

        ci.println();

        if (url == null) {
            esaConsumerURL = CIMOMCommunicator.createEsaCIMListenerURL();
        } else {
            // A malformed value throws MalformedURLException here, before any connection is made.
            esaConsumerURL = new URL(url);
        }

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // SUCCESS is printed only if this call returns without throwing.
        CIMOMCommunicator.ensureEsaEventListener(wbemClient, esaConsumerURL);
        ci.println(SUCCESS);
    }

    /**
     * Deletes the esa event listener
     *
     * @param ci
     */
    public void _delesaeventlistener(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        ci.println();

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // As with registration, SUCCESS follows only when the removal call returns normally.
        CIMOMCommunicator.removeEsaEventListener(wbemClient);
        ci.println(SUCCESS);
    }

    /**
     * Checks whether the calling CIMOM instance is managed by Director
     *
     * @param ci
     */
    public void _ismanagedbydirector(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        ci.println();

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // Printed as TRUE or FALSE by upper-casing the boolean text.
        boolean isManagedByDirector = CIMOMCommunicator.isManagedByDirector(wbemClient);

        ci.println(new Boolean(isManagedByDirector).toString().toUpperCase());
    }

    /**
     * Checks if calling CIMOMInstance has the listener registered
     *
     * @param ci
     */
    public void _ismanagedbyesa(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        ci.println();

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // The answer comes from whether CIMOMCommunicator finds the listener registered on this
        // CIMOM.
        boolean isManagedByESA = CIMOMCommunicator.hasEsaEventListener(wbemClient);

        ci.println(new Boolean(isManagedByESA).toString().toUpperCase());
    }

    /**
     * Prints out the registered event listeners
     *
     * @param ci
     */
    public void _listeventlisteners(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // Each entry is printed on its own line after a blank line; an empty list prints only the
        // blank line.
        List<String> list = CIMOMCommunicator.getRegisteredEventListeners(wbemClient);

        ci.println();
        for (int i = 0; i < list.size(); i++) {
            ci.println(list.get(i));
        }
    }

    /**
     * Prints out the registered event listeners that match a specified regex
     *
     * @param ci
     */
    public void _listmatchingeventlisteners(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();
        String regEx = ci.nextArgument();

        ci.println();
        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
        List<String> indicationSubscribers = CIMOMCommunicator.getRegisteredEventListeners(wbemClient);
        // Compile pattern as case insensitive
        Pattern regexPattern = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < indicationSubscribers.size(); i++) {
            Matcher matcher = regexPattern.matcher(indicationSubscribers.get(i));
            if (matcher.matches()) {
                ci.println(indicationSubscribers.get(i));
            }
        }
    }

    /**
     * Prints the current settings in Config Admin for IMM and AMM
     *
     * @param ci
     * @throws Exception
     */
    public void _listsettings(CommandInterpreter ci) throws Exception {
        // Looked up by interface name; null means no such service is registered at the moment.
        ServiceReference serviceReference = context.getServiceReference(IConfigurationAdmin.class.getName());
        ci.println();
        if (serviceReference != null) {
            // getService can still return null if the service went away after the lookup, hence
            // the second check.
            IConfigurationAdmin configAdmin = (IConfigurationAdmin) context.getService(serviceReference);
            try {
            if (configAdmin != null) {
                //process IMM
                printConfigAdminSettings(configAdmin, "com.ibm.esa.imm", ci);
                ci.println();
                //process CMM
                printConfigAdminSettings(configAdmin, "com.ibm.esa.amm", ci);
            } else {
                ci.println(ERROR + "Configuration settings cannot be retreived.");
            }
            } finally {
                // Runs on every path once getService has been called, so each get is matched by an
                // unget.
                context.ungetService(serviceReference);
            }
        } else {
            ci.println(ERROR + "Configuration settings cannot be retreived.");
        }
    }

    /**
     * Deletes the listeners registered by Director
     *
     * @param ci
     */
    public void _deldirectoreventlisteners(CommandInterpreter ci) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        ci.println();
        WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);

        // Lists the subscriptions in root/interop whose handler matches this regex, the same
        // pattern DirAgentApiProvider checks. They are deleted only when the list is non-null and
        // non-empty, and nothing is printed either way.
        List<CIMInstance> instancesList = CIMOMSubcriberHelper.listMatchingSubscriptions(wbemClient,
                                                                                         "root/interop",
                                                                                         "http.*/CIMListener/DirectorConsumer/.*");
        if (instancesList != null && !instancesList.isEmpty()) {
            CIMOMSubcriberHelper.deleteInstances(wbemClient, instancesList);
        }
    }

    /**
     * Simulate a symptom read from a symptom properties file
     * @param ci
     * @throws Exception
     */
    public void _gensymptom(CommandInterpreter ci) throws Exception  {
        // The file path is checked before the symptom service is looked up, so bad input returns
        // early with no service use.
        String symptomFilePath = ci.nextArgument();
        if (symptomFilePath ==null) {
            ci.println(ERROR+"Missing symptom properties file");
            return;
        }
        File symptomFile = new File(symptomFilePath);

        // Rejects a path that does not exist or that names a directory.
        if (! (symptomFile.exists() && symptomFile.isFile())) {
            ci.println(ERROR+"Invalid symptom properties file "+symptomFilePath);
            return;
        }

        ServiceReference serviceReference = context.getServiceReference(ISymptomReporter.class.getName());
        ci.println();
        // The next two arguments are read only after the file check and may be null when omitted;
        // they go to Utilities.getSymptomFromFile together with the file.
        String solutionTaken = ci.nextArgument();
        String logMsg = ci.nextArgument();
        if (serviceReference != null) {
            ISymptomReporter symptomReporter = (ISymptomReporter) context.getService(serviceReference);
            try {
            if (symptomReporter != null ) {
                Symptom symptom = Utilities.getSymptomFromFile(solutionTaken, logMsg, symptomFile);
                // The Symptom built from the file is handed to the reporter service as if it had
                // been detected.
                symptomReporter.reportSymptom(symptom);
                ci.println("Symptom sumulated from "+symptomFile);
            } else {
                ci.println(ERROR+"ISymptomProvider is not an Indication Listener");
            }
            } finally {
                // Releases the reporter reference whether or not building or reporting the symptom
                // threw.
                context.ungetService(serviceReference);
            }
        } else {
            ci.println(ERROR+"ISymptomProvider service not available.");
        }
    }

    /**
     * Helper to print out a given pid
     */
    private void printConfigAdminSettings(IConfigurationAdmin configAdmin, String pid, CommandInterpreter ci ) throws IOException {
        // Each of null configuration, null properties or null key enumeration leads to "No data
        // found" between the two separators.
        Configuration config = configAdmin.getConfiguration(pid);

        ci.println(SEPARATOR);
        Dictionary properties =  config!=null ? config.getProperties() : null;
        Enumeration keys = properties != null ? properties.keys() : null;
        if (keys != null ) {
            while (keys.hasMoreElements()) {
                // Keys are cast to String, and each pair prints as key=value, for example
                // "port=5989"; order follows the Dictionary's enumeration.
                String key = (String) keys.nextElement();
                Object value = properties.get(key);
                ci.println(key+"="+value);
            }
        } else {
            ci.println("No data found");
        }
        ci.println(SEPARATOR);
    }

    /**
     * Indicates whether the CIMOM has a registered First Failure Data Capture profile.
     */

    public void _hasffdcprofile(CommandInterpreter ci) throws Exception
    {
        String host = ci.nextArgument();
        String userid = ci.nextArgument();
        String password = ci.nextArgument();
        // Unlike the other commands, this one needs all three arguments; if any is missing it
        // prints the usage line and connects nowhere.
        if (host != null && userid != null && password != null ) {
            List<CIMInstance> list = new ArrayList<CIMInstance>();
            WBEMClient client = CIMOMCommunicator.connect(host, userid, password);
            try {
            // PROFILE_NAME_SPACES has a single entry, so this loop runs once; matching instances
            // collect in list.
            for (String nameSpace : PROFILE_NAME_SPACES) {
                getProfile(list, client, FFDC_PROFILE_NAME, nameSpace) ;
            }
            } finally {
                // Closes the client even when enumeration throws.
                client.close();
            }
            // The list serves only as a found flag, so one match or several both print "Yes".
            if (list.isEmpty()) {
                ci.println("No");
            } else {
                ci.println("Yes");
            }
            list.clear();
        } else {
            ci.println("Syntax hasffdcprofile <CIM host> <CIM userid> <CIM password>");
        }
    }

    /**
     * @param list - CIMInstances that match the criteria is added to this list.
     * @param client - Provides access to the CIM class
     * @param profileName - Name of the requested profile
     * @param nameSpace - Name space identifier used to enumerate.
     * @throws WBEMException - A WBEM Exception
     */
    private void getProfile(List<CIMInstance> list, WBEMClient client, String profileName, String nameSpace) throws WBEMException
    {
        // Object path with only the namespace and the class name set; host, key and other parts
        // are left null.
        CIMObjectPath path =  new CIMObjectPath(null, null, null, nameSpace, CIM_REGISTERED_PROFILE, null);
        // Enumerate all instances of CIM_RegisteredProfile
        CloseableIterator<CIMInstance> iterator = client.enumerateInstances(path, true, false, false, null);
        try {
        // Check for desired instance.
        while (iterator.hasNext()) {
            CIMInstance inst = iterator.next();
            // The property value goes through toString and trim before the exact comparison, so
            // surrounding blanks in the stored name are ignored.
            String registerName = inst.getPropertyValue(REGISTERED_NAME_PROP).toString().trim();
            if (registerName != null && registerName.equals(profileName)) {
                // The caller's list is changed in place; getProfile returns nothing.
                list.add(inst);
            }
        }
        } finally {
            // Releases the enumeration, also when reading it fails.
            iterator.close();
        }
    }


    /**
     * Common CIMOM ping
     * @param ci
     * @param checkSerial - if true, includes VPD serial check
     * @throws Exception
     */
    private void cimomPing(CommandInterpreter ci, boolean checkSerial) throws Exception {
        String host = ci.nextArgument();
        String user = ci.nextArgument();
        String password = ci.nextArgument();

        try {
            ci.println();
            // ping returns the CIMOM's serial number, which is used only when checkSerial is true.
            String cimomSerial = CIMOMCommunicator.ping(host, user, password);

            if (checkSerial) {
                String thisSysSerial = Utilities.getSerialNumber();
                // If either serial is null, no comparison is made and SUCCESS is printed.
                if (cimomSerial != null && thisSysSerial != null) {
                    // Compared case-insensitively, so "abc123" against "ABC123" prints SUCCESS; a
                    // mismatch prints both serials upper-cased.
                    ci.println(cimomSerial.equalsIgnoreCase(thisSysSerial) ? SUCCESS :
                                   "ERROR: Serial number mismatch - " + cimomSerial.toUpperCase() +
                                       " (CIMOM) vs " + thisSysSerial.toUpperCase() + " (local system)");
                } else {
                    ci.println(SUCCESS);
                }
            } else {
                ci.println(SUCCESS);
            }
        } catch (WBEMException wbeme) {
            // Access denied is recognised by its WBEM error ID; other WBEM errors are told apart
            // by their cause.
            int error = wbeme.getID();
            if (WBEMException.CIM_ERR_ACCESS_DENIED == error) {
                ci.println("ERROR: Access denied - check credentials: " + wbeme.getMessage());
            } else {
                Throwable th = wbeme.getCause();
                // A ConnectException cause means the host could not be reached, so the message
                // points at the address or hostname.
                if (th instanceof ConnectException) {
                    ci.println("ERROR: Cannot connect: Check ip address/hostname :" +
                               th.getMessage() + " " + th);
                } else {
                    ci.println("ERROR: " + wbeme.getMessage() + " " + th);
                }
            }
        } catch (Exception ex) {
            // Every other exception is printed instead of rethrown, so the ping commands do not
            // pass errors on to the console.
            ci.println("ERROR: " + ex);
        }
    }

    /**
     * Our service is unloading, so it's time to unregister our
     * command provider
     */
    public synchronized void close() {
        // synchronized and the null reset make repeat calls do nothing after the first unregister.
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }

    /**
     * return the contents of the command line prompt
     */
    public String getHelp() {
        // 1024 is only a starting capacity; StringBuilder grows beyond it if the text is longer.
        StringBuilder s = new StringBuilder(1024);
        s.append(NL);
        // Entries with no parameters use the three-argument addCommand; all others use the
        // four-argument form.
        addCaption(s, "ESA CIMOM Console"); //$NON-NLS-1$
        addCommand(s, "listsettings", "List ConfigAdmin settings for IMM/CMM"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "showesaurl", "Display xESA consumer url that will be used for event listener"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "immping", "[host] [user] [password]", "Ping local system's IMM"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "cmmping", "[host] [user] [password]", "Ping CMM"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "hasffdcprofile", "[host] [user] [password]", "Indicate if an First Failure Data Capture profile exists."); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "listvpd", "[host] [user] [password]", "List CIMOM system Machine Type, Model, Serial and UUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "setsacallhome", "[host] [user] [password] [off|on]", "Enable or disabale Service Advisor call home support"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "sastatus", "[host] [user] [password]", "Determine the Service Advisor status"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "setesaeventlistener", "[host] [user] [password] <esa_consumer_url>", "Registers xESA event listener"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "delesaeventlistener", "[host] [user] [password]", "Remove xESA event listener"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "deldirectoreventlisteners", "[host] [user] [password]", "Remove Director event listeners"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "ismanagedbydirector", "[host] [user] [password]", "Determine whether CIMOM is managed by Director"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "ismanagedbyesa", "[host] [user] [password]", "Determine whether CIMOM is managed by xESA"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "listeventlisteners", "[host] [user] [password]", "List event listeners"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "listmatchingeventlisteners", "[host] [user] [password] [url_regex]", "List event listeners"); //$NON-NLS-1$ //$NON-NLS-2$
        addCommand(s, "gensymptom", "[symptomPropertiesFile] [errorCode] [description]", "Simulate a symptom"); //$NON-NLS-1$ //$NON-NLS-2$
        return s.toString();
    }

}
