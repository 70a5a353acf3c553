/*
 * Turns problems from an IProblemReader service into entries in a status category's status sets,
 * one set per key in StatusSetNameKeys. The constructor opens a tracker that keeps the first
 * reader service. init calls super.init, which builds the sets through createStatusSets. It then
 * registers this object as an IProblemListener service and starts a thread running run. That
 * thread waits until both the sets and a reader exist, reads every current problem once and adds
 * those EsaToUsmiProblemMap has no record for; later events come in through problemChanged. Both
 * paths end in addProblemEntryToUsmi, which maps the problem's system to an endpoint OID and sets
 * its status in the set picked by the encoded error code.
 */
package com.ibm.esa.director.ui.status;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.kernel.status.DefaultStatusCategory;
import com.ibm.usmi.kernel.status.DefaultStatusSet;
import com.ibm.usmi.services.status.IStatusEntry;
import com.ibm.usmi.services.status.IStatusSet;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class ServiceStatusCategory extends DefaultStatusCategory implements
        IProblemListener, Runnable, ServiceTrackerCustomizer {
    public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    // Trace variables
    final String CLASS = this.getClass().getName();

    /**
     * Handle returned by registerService in init; close unregisters it and nulls it, so a second
     * close skips the unregister.
     */
    private ServiceRegistration registration;
    /**
     * Volatile because close writes it on one thread while run polls it on the reader thread; set
     * true in init and false in close.
     */
    private volatile boolean alive;

    private static final long serialVersionUID = 1L;

    public static final String PID = ServiceStatusCategory.class.getName();

    static final int CATEGORY_SORT_WEIGHT = 1;
    static final String STATUS_CATETORY_ID = "ServiceStatusCatetory";

    /**
     * Static, so it is shared by every instance; it is set true only at the end of
     * createStatusSets and nothing here sets it back to false.
     */
    private static boolean STATUS_SETS_READY = false;

    /**
     * Opened in the constructor and closed in close; its callbacks are addingService and
     * removedService below.
     */
    ServiceTracker problemReaderTracker = null;
    /**
     * Volatile because the tracker callbacks write it while run and readEsaProblems read it from
     * the reader thread.
     */
    volatile IProblemReader problemReader = null;

    /**
     * Attached to every status set in createStatusSets; addProblemEntryToUsmi also calls it
     * directly before clearing an entry.
     */
    StatusSetListener listener = new StatusSetListener();

    /**
     * The tracker opens at construction, before init, so a reader may already be held by the time
     * init runs; Activator.getContext must be usable at this point.
     */
    public ServiceStatusCategory() {
        problemReaderTracker = new ServiceTracker(Activator.getContext(),
                IProblemReader.class.getName(), this);
        problemReaderTracker.open();
    }

    @Override
    public Object addingService(ServiceReference ref) {
        if (problemReader == null) {
            problemReader = (IProblemReader) Activator.getContext().getService(
                    ref);
            return problemReader;
        }

        return null;
    }

    @Override
    public void modifiedService(ServiceReference reference, Object service) {
        // Do nothing
    }

    @Override
    public void removedService(ServiceReference reference, Object service) {
        // Clears the reader first, so the reader thread's null checks fail before the service
        // object is released.
        problemReader = null;
        Activator.getContext().ungetService(reference);
    }

    /**
     * Run when the ProblemReader is instantiated so that all current ESA
     * problems can be represented in the appropriate StatusSets.
     */
    public void run() {
        // Runs on the thread started by init, so the first full read happens off the caller's
        // thread.
        final String methodName = "run";

        // Polls every 5 seconds until both conditions hold. It then reads once and the thread
        // ends. It also ends once alive is cleared.
        while (alive) {
            // Both flags are needed: the sets must exist for getStatusSet, and the reader must
            // exist to list problems. After one read the loop breaks, so later problems arrive
            // only through problemChanged.
            if (STATUS_SETS_READY && (problemReader != null)) {
                readEsaProblems();
                break;
            } else {
                //Wait until the status sets are ready and the
                //Problem Reader Service is available before
                //trying the initial read, being sure to surround 
                //with a loop/try/catch block
                try {
                    // Each wait is 5000 ms. An interrupt or other exception is only logged, and
                    // the loop goes on while alive is true.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    if (Log.logger.isLoggable(Level.WARNING)) {
                        Log.logger.logp(Level.WARNING, CLASS, methodName,
                                "Exception in problem reader thread ", e);
                    }
                }
            }
        }
    }

    /**
     * Cleanly close.
     */
    public synchronized void close() {
        // Cleared first so the polling loop in run ends at its next check, even if the reader or
        // the sets never became ready.
        alive = false;
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
        problemReaderTracker.close();
    }

    /**
     * Indicates whether or not the thread is running.
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * Initializes the category and its status entries
     */
    @Override
    public void init() {
        // super.init must come first because it builds the status sets through createStatusSets,
        // which also sets STATUS_SETS_READY.
        super.init();
        final String methodName = "init";
        Log.logger.entering(CLASS, methodName);
        // Set before the thread starts; otherwise run would see false and end at once without
        // reading.
        alive = true;
    
        // Register this instance as providing a service of type
        // ProblemListener.
        Hashtable p = new Hashtable(2);
        // The three entries use the standard OSGi service property keys; service.pid is the class
        // name held in PID.
        p.put("service.description", "ESA Director UI Problem Service");
        p.put("service.vendor", "Example Vendor");
        p.put("service.pid", PID);
        // Publishes this instance under the IProblemListener interface, which is how
        // problemChanged can be reached from outside.
        registration = Activator.getContext().registerService(
                IProblemListener.class.getName(), this, p);
    
        //start the thread that reads the existing ESA problems
        Thread t = new Thread(this);
        t.start();
    
        Log.logger.exiting(CLASS, methodName);
    }

    /**
     * Creates and returns all status sets. <code>super.init()</code> relies on
     * this method.
     * 
     * @see DefaultStatusCategory#init()
     * @see #getBundle(Locale)
     * 
     */
    protected List<IStatusSet> createStatusSets() {
        // Builds one DefaultStatusSet per key in StatusSetNameKeys.STATUS_SET_NAME_KEYS, in that
        // order, then attaches the listener and publishes the list.
        final String methodName = "createStatusSets";
        Log.logger.entering(CLASS, methodName);
        List<IStatusSet> statusSets = new ArrayList<IStatusSet>();

        /* Create all status sets available for this category */
        for (String key : StatusSetNameKeys.STATUS_SET_NAME_KEYS) {
            Object[] descParams = null;
            Object[] nameParams = null;
            
            // When EsaStringFetcher.containsParam reports true for the label key, the product
            // short name is passed as the single label parameter; otherwise labelParams stays
            // null.
            if (EsaStringFetcher.containsParam("PROBLEM_NAME_" + key)) {
                nameParams = new Object[1];
                nameParams[0] = EsaStringFetcher.getProductShortName();
            }

            // Same check for the description key; the two are tested separately, so a set may get
            // parameters for one text and not the other.
            if (EsaStringFetcher.containsParam("PROBLEM_DESC_" + key)) {
                descParams = new Object[1];
                descParams[0] = EsaStringFetcher.getProductShortName();
            }
            
            // Every text is a key made by prefixing the set name; for a key K the task,
            // description and label keys are TASK_ID_K, PROBLEM_DESC_K and PROBLEM_NAME_K.
            statusSets.add(new DefaultStatusSet(
                    1, //adapter id
                    getSortWeight(), //sort weight
                    key, //status set name
                    getCategoryID(), //category id
                    "TASK_ID_"+key, //task id (key from properties file)
                    "PROBLEM_DESC_"+key, //description (key from properties file)
                    "PROBLEM_NAME_"+key, //label (key from properties file)
                    descParams, //descParams
                    nameParams)); //labelParams
        }

        for (IStatusSet statusSet : statusSets) {
            statusSet.addListener(listener);
        }

        // Export knwoledge of the list of status sets to reduce complexity
        // of finding the right one for a Problem. 
        EsaToUsmiProblemMap.statusSetList = statusSets;

        // Set only after the sets are built, have the listener and are published to
        // EsaToUsmiProblemMap, so run cannot start reading before any of those exists.
        STATUS_SETS_READY = true;

        Log.logger.exiting(CLASS, methodName);
        return statusSets;
    }

    /**
     * Reads all problems in the ESA problem log file and creates USMI status
     * entries corresponding to those problems.
     */
    private void readEsaProblems() {
        final String methodName = "readEsaProblems";
        // Stays null when no reader is held, so nothing is processed; it becomes an empty array
        // when reading throws.
        IProblemEntry[] problemLogTable = null;
        try {
            if (problemReader != null) {

                if (Log.logger.isLoggable(Level.INFO)) {
                    Log.logger
                            .logp(Level.INFO, CLASS, methodName,
                                    "ProblemReader object "
                                            + problemReader.toString());
                }

                IProblemEntry[] problemEntries = problemReader
                        .listProblems(null);
                // A null list is treated as having no problems, so the loop below and the count
                // log see length 0.
                if (problemEntries == null) {
                    problemEntries = new IProblemEntry[0];
                    if (Log.logger.isLoggable(Level.INFO)) {
                        Log.logger.logp(Level.INFO, CLASS, methodName,
                                "problemEntries equals null");
                    }
                }
                if (Log.logger.isLoggable(Level.INFO)) {
                    Log.logger.logp(Level.INFO, CLASS, methodName,
                            "ProblemReader problems list object "
                                    + problemReader.listProblems(null));
                }
                // The entries are copied into problemLogTable, which the conversion loop reads,
                // because the catch block may replace problemLogTable with an empty array.
                problemLogTable = new IProblemEntry[problemEntries.length];
                for (int i = 0; i < problemEntries.length; i++) {
                    problemLogTable[i] = problemEntries[i];
                    if (Log.logger.isLoggable(Level.INFO)) {
                        Log
                                .logger
                                .logp(
                                        Level.INFO,
                                        CLASS,
                                        methodName,
                                        problemEntries[i].getProperties(
                                                "en_US")
                                                .toString());
                    }
                }

            }
        } catch (Exception e) {
            // Any failure while listing or logging drops every entry, even ones already copied, so
            // a partial read adds nothing.
            problemLogTable = new IProblemEntry[0];
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName,
                        "Exception reading problem information ", e);
            }
        }
        if (problemLogTable != null) {
            if (Log.logger.isLoggable(Level.INFO)) {
                Log.logger.logp(Level.INFO, CLASS, methodName, "Found "
                        + problemLogTable.length + " problems");
            }
            // Convert each ESA log file entry to a USMI status entry.

            for (IProblemEntry problem : problemLogTable) {
                // A problem for which EsaToUsmiProblemMap returns a record is skipped; only
                // problems with no record are added.
                String usmiProblemID = EsaToUsmiProblemMap
                        .getUsmiRecord(problem);
                if (usmiProblemID == null) {
                    addProblemEntryToUsmi(problem);
                }
            }
        }
    }

    /**
     * Creates a USMi status entry for the given ESA problem. The endpoint is
     * found by mapping the problem's system guid to its oid, and any existing
     * entry for that endpoint in the matching status set is replaced.
     * 
     * @param problem
     */
    private void addProblemEntryToUsmi(IProblemEntry problem) {
        // Returns early, adding nothing, for a null problem, null properties, a system that cannot
        // be resolved to an OID, or a missing ErrorCode.
        final String methodName = "addProblemEntryToUsmi";
        Log.logger.entering(CLASS, methodName, new Object[] { problem });

        if (problem == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName,
                        "Can't add null problem.");
            }
            return;
        }

        // The properties are read in the current LocaleUtility locale, given as its string form,
        // such as en_US.
        Dictionary d = problem.getProperties(LocaleUtility.getLocale()
                .toString());

        if (d == null) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName,
                        "Can't add problem with null dictionary.");
            }
            return;
        }

        String detailsKey = "";
        // A non-empty PMRNumber becomes the details text. For example, 123 is passed as argument 0
        // of PROBLEM_DETAILS_DETAILS_FIELD. An empty or missing number gives null details.
        detailsKey = BeanUtils.safeGetString(d, "PMRNumber");
        if ((detailsKey != null) && (detailsKey.length() > 0)) {
            detailsKey = EsaStringFetcher.getString(
                    "PROBLEM_DETAILS_DETAILS_FIELD",
                    new Object[] { detailsKey });
        } else {
            detailsKey = null;
        }

        long oid = 0;
        boolean oidFound = false;

        try {
            // The System property is treated as a guid and resolved through the resource caching
            // service. Any failure, including a missing System property, is caught and leaves
            // oidFound false.
            ResourceInstance resourceInstance = SystemDataAccessor
                    .guid2ResourceInstance(d.get("System")
                            .toString(), SystemDataAccessor
                            .getResourceCachingService());
            // The OID property value is cast to Long and unboxed; a value of another type throws
            // and is caught by the catch below.
            oid = (Long) resourceInstance.getProperty("OID").getValueObject();
            oidFound = true;
        } catch (Exception e) {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger.logp(Level.WARNING, CLASS, methodName,
                        "Exception getting endpoint associated with a problem ",
                        e);
            }
        }

        if (oidFound) {

            // Without an ErrorCode there is no set to put the problem in; when warnings are
            // enabled, every property is logged to help find why.
            Object objectErrorCode = d.get("ErrorCode");
            if (objectErrorCode == null) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger.logp(Level.WARNING, CLASS, methodName,
                            "Can't add problem without error code.");
                    Enumeration e = d.keys();
                    while (e.hasMoreElements()) {
                        Object obj = e.nextElement();
                        if (obj != null) {
                            String s = obj.toString();
                            if (s != null) {
                                Log.logger.logp(Level.WARNING, CLASS,
                                        methodName, s + ": " + d.get(s));
                            }
                        }
                    }
                }
                return;
            }

            String rawErrorCode = d.get("ErrorCode").toString();
            // The raw code is encoded by CfgEncoder.nameToVariable, and the result is the name
            // passed to getStatusSet here and below.
            rawErrorCode = CfgEncoder.nameToVariable(rawErrorCode);

            List<IStatusEntry> statusEntryList = ((DefaultStatusSet) getStatusSet(rawErrorCode)).getStatusEntries();

            // Only the first entry with the same endpoint OID is replaced. ignoreDelete gets its
            // entry id before clearStatus removes it, so the listener is told about that entry
            // before it goes.
            for (IStatusEntry statusEntry : statusEntryList) {
                if (statusEntry.getManagedEndPointID() == oid) {
                    //Since we are updating this status entry to support
                    //unresolved issues, we will need to dec the count on this one
                    listener.ignoreDelete(statusEntry.getEntryId());

                    //Preparing to update status entry, remove from status set list for this category
                    ((DefaultStatusSet) getStatusSet(rawErrorCode))
                            .clearStatus(statusEntry);
                    break;
                }
            }

            ((DefaultStatusSet) getStatusSet(rawErrorCode)).setStatus(oid,
                    true, true, detailsKey, null);

            // The list is fetched again after setStatus, and the new entry is found by matching
            // the endpoint OID.
            statusEntryList = ((DefaultStatusSet) getStatusSet(rawErrorCode))
                    .getStatusEntries();

            String usmiProblemId = null;
            for (IStatusEntry statusEntry : statusEntryList) {
                if (statusEntry.getManagedEndPointID() == oid) {
                    usmiProblemId = statusEntry.getEntryId();
                    break;
                }
            }
            if (usmiProblemId == null) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log.logger
                            .logp(Level.WARNING, CLASS, methodName,
                                    "ID of USMi status entry that was just created could not be found, record not stored in ESA assoiation map.");
                }
                return;
            }

        } else {
            if (Log.logger.isLoggable(Level.WARNING)) {
                Log.logger
                        .logp(Level.WARNING, CLASS, methodName,
                                "Failed to find endpoint OID, new Problem was not added to a StatusSet.");
            }
        }

        Log.logger.exiting(CLASS, methodName);
    }

    /**
     * Returns the ESA console resource bundle for the given locale, falling
     * back to the LocaleUtility locale when none is given.
     * 
     * @see DefaultStatusCategory#init()
     * 
     * @param locale -
     *            the requested locale, may be null.
     */
    protected ResourceBundle getBundle(Locale locale) {
        // Falls back to the LocaleUtility locale only when locale is null; any given locale is
        // used as is.
        final String methodName = "getBundle";
        Log.logger.entering(CLASS, methodName, new Object[] { locale });

        //Returns the Esa strings (as opposed to the USMi Repository strings) when bundle is requested 
        Locale currentLocale = locale;
        if (currentLocale == null) {
            currentLocale = LocaleUtility.getLocale();
            if (Log.logger.isLoggable(Level.INFO)) {
                Log.logger.info(MessageFormat.format("Locale is null, " +
                    "using LocaleUtility result {0} instead.", currentLocale));
            }
        }

        // ResourceBundle applies its usual locale fallback, and throws MissingResourceException
        // when no bundle for the base name is found.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(
                "com.ibm.esa.director.ui.mri.EsaConsoleResources", currentLocale);

        Log.logger.exiting(CLASS, methodName, resourceBundle);
        return resourceBundle;
    }

    /**
     * Supplies the service status tab task for the StatusCatTaskID property.
     * 
     * @see com.ibm.usmi.kernel.status.DefaultStatusCategory#getProperty(java.lang.String,
     *      java.util.Locale)
     */
    @Override
    public Property getProperty(String propertyName, Locale locale) {
        final String methodName = "getProperty";
        Log.logger.entering(CLASS, methodName, new Object[] { propertyName,
                locale });

        // Only StatusCatTaskID is answered here. If building that Property throws, the warning is
        // logged and the call falls through to the inherited lookup.
        if ((propertyName != null) && (propertyName.equals("StatusCatTaskID"))) {
            try {
                Property prop = new Property(
                    "com.ibm.esa.director.ui.status.serviceTab", 
                    "com.ibm.esa.director.ui.status.serviceTab");
                return prop;
            } catch (Exception e) {
                if (Log.logger.isLoggable(Level.WARNING)) {
                    Log
                            .logger
                            .logp(Level.WARNING, CLASS, methodName,
                                    "Failed to find ESA Active Status tab task: ",
                                    e);
                }
            }
        }

        Log.logger.exiting(CLASS, methodName);
        return super.getProperty(propertyName, locale);
    }

    /**
     * Also supplies the category id given to every status set in createStatusSets.
     */
    public String getCategoryID() {
        Log.logger.entering(CLASS, "getCategoryID");
        return STATUS_CATETORY_ID;
    }

    /**
     * Also used as the sort weight of every status set built in createStatusSets.
     */
    public int getSortWeight() {
        Log.logger.entering(CLASS, "getSortWeight");
        return CATEGORY_SORT_WEIGHT;
    }

    /**
     * Called to signal this category that the problem reader recognized a
     * problem change.
     */
    public void problemChanged(ProblemEvent event) {
        // Prints the event's properties to standard output, then hands the problem to
        // addProblemEntryToUsmi. Exceptions from the body are caught and printed, not propagated
        // to the caller.
        final String methodName = "problemChanged";
        Log.logger.entering(CLASS, methodName, new Object[] { event });

        try {
            System.out.println("#####################################");
            System.out.println("#### UI GOT problem: ");
            IProblemEntry problemEntry = event.getProblemEntry();
            System.out.println("got problem entry, inspection..");
            if (problemEntry == null) {
                System.out.println("### PROBLEM ENTRY WAS NULL");
            } else {
                System.out.println("### problem entr was not null");
                Dictionary d2 = problemEntry.getProperties(LocaleUtility.getLocale()
                        .toString());
                if (d2 == null) {
                    System.out.println("### dictionary WAS NULL");
                } else {
                    System.out.println("### dictionary was not null");
                }
                Enumeration e = d2.keys();
                while (e.hasMoreElements()) {
                    System.out.println("");
                    Object o = e.nextElement();
                    if (o != null) {
                        String s = o.toString();
                        if (s != null) {
                            System.out.println(s + ": " + d2.get(s));
                        }
                    }
                }
            }
            System.out.println("event type was " + event.getType());
            System.out.println("#####################################");

            // Type 5 events are not added to a status set.
            if (event.getType() != 5) {
                // Unlike readEsaProblems, this path does not check EsaToUsmiProblemMap first; a
                // repeat event for the same endpoint and error code replaces that endpoint's entry
                // inside addProblemEntryToUsmi.
                IProblemEntry problem = event.getProblemEntry();
                addProblemEntryToUsmi(problem);
            }

        } catch (Exception exp) {
            System.out.println("### Exception: " + exp);
            exp.printStackTrace();
        }

        Log.logger.exiting(CLASS, methodName);
    }

}
