/*
 * Implements command handlers that share the signature (locale, args, file buffers, out, err,
 * stdin) and return 0 on success or 125 on failure. Two handlers, genammevent and simevent, build
 * a test event from the arguments and queue it on the event router service. Another handler,
 * diags, prints a report: the thread pool state, memory figures after repeated garbage collection,
 * control and configuration state, timings of a few helper calls and counts of eligible systems.
 * The cleanup handler removes the groups, event filters, discovery profile, scheduled jobs and
 * directories created for eSA, guarded by the constant flags. All state is read from services
 * through SystemDataAccessor or from the file system; the class holds no mutable fields.
 */
package com.ibm.esa.director.cli;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.internal.symptom.SymptomHelper;
import com.ibm.esa.director.internal.tasks.TaskSchedulerThread;
import com.ibm.esa.director.internal.utils.ThreadPoolManager;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.director.symptom.config.ServiceableCondition;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.utils.PropertyHelper;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.kernel.events.DefaultEventDetail;
import com.ibm.usmi.services.cli.ICLI;
import com.ibm.usmi.services.discovery.profile.IExtendedDiscoveryProfileService;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.events.extended.IEventFilter;
import com.ibm.usmi.services.events.extended.IEventFilterService;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Command Line Interface for eSA internal commands
 */
public class EsaCLI implements ICLI
{
  public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + //$NON-NLS-1$
	"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
  
  /**
   * The cleanup handler reads each of these flags; the three directory flags are also passed to
   * cleanDirectory as delDir, so they decide whether the top directory itself is removed as well
   * as whether it is emptied.
   */
  private static final boolean DELETE_GROUPS = true;			//set to false to leave group objects
  private static final boolean DELETE_EVENT_FILTERS = true;		//set to false to leave event filter objects
  private static final boolean DELETE_SERVICE_INV_PROFILE = true; //set to false to leave service inventory profile
  private static final boolean DELETE_WORKSPACE_DIRS = true;	//set to false not to delete esa plugin workspace dirs
  private static final boolean DELETE_ESA_CONFIG_DIR = true;	//set to false not to delete eSA config dir
  private static final boolean DELETE_DSA_DIR = true; 			//set to false not to delete DSA execution dir
  private static final boolean DELETE_JOBS = true;				//set to false not to delete esa jobs
  
  /**
   * Ten bars, one per ten tries of the garbage collection loop in diags, so at most 100 tries fill
   * it.
   */
  private static final String PROGRESS_BAR = "||||||||||"; //$NON-NLS-1$  
  private static final String QUICK = "quick"; //$NON-NLS-1$
  /**
   * Key in the scheduler state properties file whose value is a job ID for deleteEsaJobs.
   */
  private static final String ORIGINAL_SYSINFO_JOB_ID = "SysInfoJob"; //$NON-NLS-1$
  /**
   * Name of a system property; getDirectorSubDir resolves paths against the parent of the
   * directory it names.
   */
  private static final String INSTALL_DIRECORY = "InstallDirectory"; //$NON-NLS-1$
  private static final String DSA_EXEC_DIR = "proddata/dsa"; //$NON-NLS-1$
  private static final String ESA_CONFIG_DIR = "data/esa"; //$NON-NLS-1$
 

  /**
   * Expects exactly two arguments, an endpoint name and an event ID, and queues a critical test
   * event whose text comes from the matching serviceable condition.
   */
  public int genammevent(Locale locale, String[] args, String[] fileBuffers, Writer out, Writer err, Reader stdin) throws Exception
  {
    try
    {
      IEventRouterService eventRouterSvc = SystemDataAccessor.getIEventRouterService();
      if (eventRouterSvc == null)
      {
        err.write("Error: IEventRouterService is not available\n"); //$NON-NLS-1$
        return 125;
      }
      
      if (args != null && args.length == 2)
      {
        String meName = args[0];
        
        // A result of zero or below means no endpoint object was found for the name.
        long meid = EventFactory.getOidForSystemName(meName);
        if (meid <=0)
        {
          genammeventUsage(err, "Cannot find endpoint '" + meName +"'"); //$NON-NLS-1$ //$NON-NLS-2$
          return 125;
        }        
        
        String text = null;
        String ammEventID = args[1];
        
        // Only getName() of this path is used, so the package-like prefix is dropped and the file
        // is read from the bundle's state location.
        File defConfigFile = new File("com/ibm/esa/director/internal/symptom/ServiceableConditions.cfg"); //$NON-NLS-1$ 
        File eventsConfigFile = getWorkspaceFile(defConfigFile.getName());
        ArrayList<ServiceableCondition> serviceableConditions = ConfigDataParser.loadConfig(eventsConfigFile);
        for (int i=0; i<serviceableConditions.size(); i++)
        {
          ServiceableCondition cond = serviceableConditions.get(i);
          // IDs match case-insensitively and the first match wins, so duplicate IDs in the config
          // resolve to the earliest entry.
          if (cond.getId().equalsIgnoreCase(ammEventID))
          {
            text = cond.getDescription();
            break;
          }
        }
        
        if (text == null)
        {
          genammeventUsage(err, "No Serviceable AMM event " + ammEventID + " found"); //$NON-NLS-1$ //$NON-NLS-2$
          return 125;
        }
        
        // The ID is checked against the config before its prefix is checked, so an ID that is
        // listed but lacks the "AMM_0x" prefix fails here with IllegalArgumentException and is
        // reported through the catch below.
        IEvent ammEvent = getTestAMMEvent(ammEventID, text, meid, meName);
        eventRouterSvc.queueEvent(ammEvent);
        out.write("[" + ammEventID + "] " +  text + " for " + meName + " sent\n");         //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        
        return 0;
        
      }
      else
      {
        genammeventUsage(err, "Invalid number of parameters"); //$NON-NLS-1$
        return 125;
      }
    }
    catch (Exception ex)
    {
      // Any failure, including a malformed hex code, is shown as an error line plus usage text and
      // gives 125.
      genammeventUsage(err, ex.getMessage());
      return 125;
    }
  }
  
  
  /**
   * Expects exactly four arguments: endpoint name, dotted event type, text and severity name. The
   * event is queued and a summary line is written to out.
   */
  public int simevent(Locale locale, String[] args, String[] fileBuffers, Writer out, Writer err, Reader stdin) throws Exception
  {
    try
    {
      IEventRouterService eventRouterSvc = SystemDataAccessor.getIEventRouterService();
      if (eventRouterSvc == null)
      {
        err.write("Error: IEventRouterService is not available\n"); //$NON-NLS-1$
        return 125;
      }
    
      if (args == null || args.length != 4)
      {
        simeventUsage(err, "Invalid number of parameters"); //$NON-NLS-1$
        return 125;
      }
      
      String meName = args[0];
      
      long meid = EventFactory.getOidForSystemName(meName);
      if (meid <=0)
      {
        simeventUsage(err, "Cannot find endpoint '" + meName +"'"); //$NON-NLS-1$ //$NON-NLS-2$
        return 125;
      }
      
      String eventType = args[1];
      String eventText = args[2];
      String eventSeverity = args[3];
      
      // Returns -1 for any unrecognized name, including null.
      short severityCode = getEventSeverity(eventSeverity);
      if (severityCode == -1)
      {
        simeventUsage(err, "Invalid severity '" + eventSeverity + "'\n Valid severities are  FATAL,CRITICAL,HARMLESS,MINOR,WARNING,UNKNOWN");  //$NON-NLS-1$//$1 //$NON-NLS-2$
        return 125; 
      }
      
      
      IEvent testEvent = createTestEvent(meid, eventType, eventText, severityCode, meName);      
      eventRouterSvc.queueEvent(testEvent);
      
      out.write("[" + eventType + "] " +  eventText + " (" +eventSeverity + ") for " + meName + " sent\n");         //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }
    catch (Exception ex)
    {
      simeventUsage(err, ex.getMessage());
      return 125;
    }
    
    return 0;
  }
  
  
  
  /**
   * Each report section below has its own try, so a failing service writes an inline error and the
   * next section still runs. Only failures outside those sections reach the outer catch and give
   * 125.
   */
  public int diags(Locale locale, String[] args, String[] fileBuffers, Writer out, Writer err, Reader stdin) throws Exception
  {
    try
    {
     
      out.write(ThreadPoolManager.getInstance().toString());
      
      
      int gcIterations = 4;
      // Passing the single argument "quick" (any case) cuts the collection rounds from four to
      // one. A null args array throws here and ends up in the outer catch.
      if (args.length == 1 && QUICK.equalsIgnoreCase(args[0]))
        gcIterations = 1;
      else 
        gcIterations = 4; 
      
      out.write("\n\n Calculating Memory Totals "); //$NON-NLS-1$
      out.flush();
        
      Runtime runtime = Runtime.getRuntime();
      long usedMem1 = 0;
      long usedMem2 = 0;
      long totalMem = 0;
      long freeMem = 0;
      int i = 0;

      for (int r=0; r< gcIterations; r++)
      {        
        usedMem1 = runtime.totalMemory() - runtime.freeMemory();
        // Starting the previous sample at Long.MAX_VALUE makes the inner loop run at least once
        // per round.
        usedMem2 = Long.MAX_VALUE;
        
        // Collection repeats until used memory stops shrinking or 100 tries pass, so the printed
        // figures come from the last sample of the last round.
        for (i=0; (usedMem1<usedMem2) && (i<100); ++i)
        {
          runtime.runFinalization();
          runtime.gc();
          Thread.yield();
    
          usedMem2 = usedMem1;
          totalMem = runtime.totalMemory();
          freeMem = runtime.freeMemory();
          usedMem1 = totalMem - freeMem;
          
          if (i % 10 == 0)          
          {
            out.write(PROGRESS_BAR.charAt(0));
            out.flush();
          }
        }
      }
    
      // Pads the bar using the try count of the last round. If that round stopped at i = 23, (100
      // - 23) / 10 = 7 more bars are written.
      out.write(PROGRESS_BAR.substring(0, (100-i)/10));  //partial progress bar
      
      // Groups digits with the pattern's separator, so 12345678 prints as 12,345,678 in an English
      // locale.
      NumberFormat formatter = new DecimalFormat("#,###,###"); //$NON-NLS-1$ 
      out.write("\n "); //$NON-NLS-1$
      out.write("\n Total = " + formatter.format(totalMem)); //$NON-NLS-1$
      out.write("\n Free = " + formatter.format(freeMem)); //$NON-NLS-1$
      out.write("\n Used = " + formatter.format(usedMem1)); //$NON-NLS-1$
      out.write("\n ");  //$NON-NLS-1$
      out.flush();
       
      try
      {
        out.write("\n eSA Status = "); //$NON-NLS-1$
        // A state of 0 prints Running, 1 prints Suspended and any other value prints Unknown.
        int esaState = SystemDataAccessor.getControlState();
        if (esaState == 0)
          out.write("Running"); //$NON-NLS-1$
        else if (esaState == 1)
          out.write("Suspended"); //$NON-NLS-1$
        else
          out.write("Unknown"); //$NON-NLS-1$
        out.flush();
        
        boolean configured = SystemDataAccessor.isEsaConfigured();
        out.write("\n eSA configured = " + (configured?"Yes":"No")); //$NON-NLS-1$ //$NON-NLS-2$
        out.flush();
        
        out.write("\n eSA Active = " + (SystemDataAccessor.isEsaActive()?"Yes":"No")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch (Exception ex)
      {
        out.write("<Error: " + ex.toString() + " >");  //$NON-NLS-1$ //$NON-NLS-2$
      }
      out.flush();
      out.write("\n ");  //$NON-NLS-1$
      
      try
      {
        out.write("\n Management Server Properties = ");   //$NON-NLS-1$
        out.flush();
        
        long start = System.currentTimeMillis();
        IManageableComponent me = EndpointUtilities.getManagementServer();
        // The management server is cast to an endpoint; if it is not one, the ClassCastException
        // is caught by this section and printed inline.
        Hashtable endpointData = DiscoveryHelper.getManageableEndpointProperties((IManageableEndpoint)me);  
        long end = System.currentTimeMillis();
      
        out.write(endpointData.toString());
        // The time is wall-clock milliseconds for the endpoint lookup and property fetch together.
        out.write(" \n\n getManagementServerProperties Time = " + (end-start) + " ms");   //$NON-NLS-1$ //$NON-NLS-2$
        out.flush();
        
        
        long serverOid = me.getObjectID();
        start = System.currentTimeMillis();
        // The result is discarded; the call is made only to time it.
        SymptomHelper.meid2guid(serverOid);
        end = System.currentTimeMillis();
        out.write("\n\n SymptomHelper.meid2guid Time = " + (end-start) + " ms");   //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch (Exception ex)
      {
        out.write("<Error: " + ex.toString() + " >");  //$NON-NLS-1$ //$NON-NLS-2$
      }
      out.flush();
      out.write("\n\n");  //$NON-NLS-1$ 
       
      try
      {
        out.write("\n Time to Convert an IEvent to Symptom = ");    //$NON-NLS-1$
        out.flush();
        
	    long start = System.currentTimeMillis();
	    // Severity 4 is the same code getEventSeverity gives for HARMLESS. The created event is
	    // used only to time the conversion below, and the conversion result is discarded.
	    IEvent event = EventFactory.createEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_MISC, 
	    		                                    "Test Event", 
	    		                                    (short) 4);	    
	    SymptomHelper.toSymtpom(event);
	    long end = System.currentTimeMillis();    	    
        
        out.write((end-start) + " ms");   //$NON-NLS-1$
      }
      catch (Exception ex)
      {
        out.write("<Error: " + ex.toString() + " >");  //$NON-NLS-1$ //$NON-NLS-2$
      }
      out.flush();
      out.write("\n\n");   //$NON-NLS-1$
      
      
      //Check Eligibility
      try
      {
        out.write("\n\n Service Agent Systems:"); //$NON-NLS-1$
        out.flush();
        out.write("\n ");  //$NON-NLS-1$
        out.write("\n Eligible = " + SystemDataAccessor.getNumberOfEligible()); //$NON-NLS-1$
        out.flush();
        out.write("\n Monitored = " + SystemDataAccessor.getNumberOfMonitored()); //$NON-NLS-1$
        out.flush();
        out.write("\n Excluded = " + SystemDataAccessor.getNumberOfExcluded()); //$NON-NLS-1$
        out.flush();
        out.write("\n Undetermined = " + SystemDataAccessor.getNumberOfUndetermined()); //$NON-NLS-1$
      }
      catch (Exception ex)
      {
        out.write("<Error: " + ex.toString() + " >");  //$NON-NLS-1$ //$NON-NLS-2$  
      }
      
      out.write("\n\n");  //$NON-NLS-1$
      //END CHECK eligibiity
      
      
    }
    catch (Exception ex)
    {
      err.write("Error: " + ex.toString() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      err.write("\n"); //$NON-NLS-1$
      
      // Reached when writing to out fails or when the args check above throws.
      return 125;
    }
    
    return 0;
  }
  
  
  
  /**
   * Splits the dotted type on '.': the last token becomes the component type and the earlier
   * tokens become the categories. For example, "a.b.C" gives categories [a, b] and type C. An
   * empty type makes remove(-1) throw, and simevent reports that as an error.
   */
  private IEvent createTestEvent(long oid, String eventType, String eventText, short severity, String sender)
  {
    // The current time in milliseconds is used as the component instance, so events created in
    // different milliseconds get different instances.
    String compInstance = String.valueOf(System.currentTimeMillis());

    //extract event type
    ArrayList<String> tokens = new ArrayList<String>();
    
    StringTokenizer st = new StringTokenizer (eventType, "."); //$NON-NLS-1$ 
    while (st.hasMoreTokens())    
      tokens.add(st.nextToken()); 
    
    String compType = tokens.remove (tokens.size() - 1); 
    String[] compCategories = tokens.toArray(new String[0]);
    
    DefaultEvent testEvent = new DefaultEvent(compCategories, compType, compInstance);
    testEvent.setSeverity(severity); 
    testEvent.setTextTemplate(eventText);
    testEvent.setManagedObjectId(oid); 
    testEvent.setSender(sender);
    return testEvent;
  }
  
  
  
  private void simeventUsage(Writer writer, String errorMessage) throws IOException
  {
    if (errorMessage != null)
    {
      writer.write("Error: " + errorMessage + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      writer.write("\n"); //$NON-NLS-1$
    }
    writer.write("Usage: simevent <System Name> <Event Type> <event Text> <FATAL|CRITICAL|HARMLESS|WARNING|UNKNOWN>\n"); //$NON-NLS-1$
    writer.write("When needed enclose parameters with quotes\n"); //$NON-NLS-1$
  }
  
  
  /**
   * Maps names case-insensitively: FATAL to 0, CRITICAL to 1, MINOR to 2, WARNING to 3, HARMLESS
   * to 4 and UNKNOWN to 5.
   */
  private short getEventSeverity(String severity)
  {
    if ("FATAL".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 0; 
    else if ("CRITICAL".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 1; 
    else if ("HARMLESS".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 4; 
    else if ("MINOR".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 2; 
    else if ("WARNING".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 3; 
    else if ("UNKNOWN".equalsIgnoreCase(severity)) //$NON-NLS-1$
      return 5;  
    
    return -1;
  }
  
  
  private void genammeventUsage(Writer writer, String errorMessage) throws IOException
  {
    if (errorMessage != null)
    {
      writer.write("Error: " + errorMessage + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      writer.write("\n"); //$NON-NLS-1$
    }
    writer.write("Usage: smcli esatestcli genammevent <endpoint> <AMM_0xEventID>\n"); //$NON-NLS-1$
  }
  
  
  /**
   * Resolves a file name inside this bundle's state location. The file is not required to exist.
   */
  private File getWorkspaceFile(String fileName)
  {
    Bundle bundle = Activator.getContext().getBundle();
    IPath path = Platform.getStateLocation(bundle);    
    File configFile = new File(path.toFile(), fileName);
    
    return configFile;
  }
  

  /**
   * Builds a critical (severity 1) event of the misc event type. The hex digits after the prefix
   * are attached as a byte-array detail.
   */
  private IEvent getTestAMMEvent(String ammEventID, String text, long meid, String sender)
  {
    List<IEventDetail> details = new ArrayList<IEventDetail>();
    
    //extract encoded value (result)
    if (!ammEventID.startsWith("AMM_0x")) //$NON-NLS-1$ 
      throw new IllegalArgumentException("Invalid AMM event id: " + ammEventID); 
    
    // The six characters skipped are the checked "AMM_0x" prefix.
    String hexCode = ammEventID.substring(6);
    // Integer division ignores a trailing odd digit. For example, "1A2B" gives two bytes, 0x1A and
    // 0x2B.
    byte[] byteArray = new byte[hexCode.length()/2];
    
    // Each pair of digits is parsed base 16 and cast to byte, so values above 7F wrap: "FF" gives
    // 255, stored as -1. A non-hex digit throws NumberFormatException.
    for (int i=0; i<byteArray.length; i++)
      byteArray[i] = (byte)Integer.parseInt(hexCode.substring(i*2, i*2+2), 16);    
    
   //attach event details
    DefaultEventDetail detail = new DefaultEventDetail("event.asm.fw_code", byteArray); //$NON-NLS-1$
    details.add(detail);
    
   //first create an event and add the different properties of the event 
    IEventType eventType = ServiceAndSupportEvents.EVENT_TYPE_MISC;
    DefaultEvent esaEvent = new DefaultEvent(eventType.getComponentCategory(), 
                             eventType.getComponentType(), eventType.getComponentInstance());
    
   //Add the severity (critical)
   esaEvent.setSeverity((short) 1); 

   //Add the User Text
   esaEvent.setTextTemplate(text);
    
   //Add the condition type and value
   esaEvent.setConditionType("TestEvent");  //$NON-NLS-1$
   esaEvent.setConditionValue("Test AMM event");  //$NON-NLS-1$
   
   //Add the Objects that were affected 
   esaEvent.setManagedObjectId(meid);
    
   //Add a Detail 
   esaEvent.addDetailList(details);
   
   //attach sender name
   esaEvent.setSenderName(sender);

   return esaEvent;
  }
  
 
  /**
   * Deletes all ESA groups (locally) and related info (event filters)
   */
  public int cleanup(Locale locale, String[] args,  String[] fileBuffers, Writer out, Writer err, Reader stdin)  throws Exception
  { 
    // These fixed group IDs are looked up one by one; IDs with no matching group are skipped.
    ArrayList<String> esaGroups = new ArrayList<String>();
    esaGroups.add("ESA_UNDETERMINED"); //$NON-NLS-1$
    esaGroups.add("ESA_MONITORED");  //$NON-NLS-1$
    esaGroups.add("ESA_EXCLUDED");  //$NON-NLS-1$
    esaGroups.add("ESA_ELIGIBLE");  //$NON-NLS-1$
    esaGroups.add("ESA_SERVICE_GROUPS");  //$NON-NLS-1$
    
    if (DELETE_GROUPS)
      deleteGroups(esaGroups);
    
    ArrayList<String> esaFilters = new ArrayList<String>();
    // Filters are matched by these message-bundle names, so only filters whose stored name equals
    // the current text are found.
    esaFilters.add(Messages.all_esa_events_filter_name);
    esaFilters.add(Messages.error_detection_reporting_filter_name);
    
    if (DELETE_EVENT_FILTERS)
      deteteFilters(esaFilters);
    
    if (DELETE_SERVICE_INV_PROFILE)
    	deleteProfile("esa.Service.Inventory"); //$NON-NLS-1$
    
    if (DELETE_JOBS)
    	deleteEsaJobs();
    
    if (DELETE_ESA_CONFIG_DIR)
      deleteEsaConfigDir();
    
    if (DELETE_DSA_DIR)
    	deleteDsaDir();
    
    if (DELETE_WORKSPACE_DIRS)
      cleanWorkspaceDirectories();
      
    // Each step's helper catches its own failures, so one failing step does not stop the later
    // ones.
    return 0;
  }
  
  
  /**
   * Reads job IDs from the scheduler state file and deletes each one. A missing state file means
   * nothing is deleted, and a null job service is printed as an exception.
   */
  private void deleteEsaJobs()
  {
	try
	{
      IJobService jobService = (IJobService) SystemDataAccessor.getService(IJobService.class.getName());
      if (jobService == null)
        throw new Exception("IJobService is null"); //$NON-NLS-1$
    
      File stateFile = TaskSchedulerThread.getStateFile();
      if (!stateFile.exists())
        return;
      
      Properties p = PropertyHelper.load(stateFile);
      // Absent keys default to 0, which deleteJob skips.
      deleteJob(jobService, PropertyHelper.getLong(p, "InventoryHarvestJob", 0)); //$NON-NLS-1$
      deleteJob(jobService, PropertyHelper.getLong(p, "SystemMetrixJob", 0)); //$NON-NLS-1$
      deleteJob(jobService, PropertyHelper.getLong(p, "OperationalTestJob", 0)); //$NON-NLS-1$
      deleteJob(jobService, PropertyHelper.getLong(p, ORIGINAL_SYSINFO_JOB_ID, 0));
	}
	catch (Exception ex)
	{
	  ex.printStackTrace();	
	}	  
  }
  
  
  /**
   * Failures are swallowed so that the remaining job IDs are still tried.
   */
  private void deleteJob (IJobService jobService, long jobID)
  {
    try 
    { 
      if (jobID != 0)
        jobService.deleteJob(jobID);   
    }
    catch (Exception ex)
    {
      
    }
  }
  
  
  /**
   * Matches are collected first and deleted in a second pass, so the list being scanned is never
   * changed during the scan. A null service throws inside the try and is only printed.
   */
  private void deteteFilters(ArrayList<String> filters2delete)
  {
    try
    {
      IEventFilterService eventFilterService = (IEventFilterService) SystemDataAccessor.getService(IEventFilterService.class.getName());
      
      List<IEventFilter> delfilters = new ArrayList<IEventFilter>();
      List<IEventFilter> filters = eventFilterService.getFilters();
      
      for (int i=0; i < filters.size(); i++)
      {
        IEventFilter filter = filters.get(i);        
      
        if (filters2delete.contains(filter.getName()))
          delfilters.add(filter);
      }
      
      for (int i=0; i < delfilters.size(); i++)
        eventFilterService.deleteFilter(delfilters.get(i).getKey());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();	
    }
  }
  
  
  /**
   * A null service or list returns silently. Each group has its own try, so one failed delete does
   * not stop the rest.
   */
  private void deleteGroups(ArrayList<String> groupIDs)
  {
	IGroupService igs = (IGroupService) SystemDataAccessor.getService(IGroupService.class.getName());
	if (igs == null || groupIDs == null)
	  return;
	  
    for (int i=0; i<groupIDs.size(); i++)
    {
      try
      {
        IGroup group = igs.getByGroupID(groupIDs.get(i));

        if (group == null)
          continue;
            
        // Read-only is cleared and IsDeleteable is set before delete() is called on the group.
        group.setReadOnly(false);
        group.setProperty( new Property( "IsDeleteable", new Boolean(true) ) );  //$NON-NLS-1$
        group.delete(); 
  	  }
      catch (Exception ex)
      {
  	    ex.printStackTrace();
      }
    }
  }
  
  
  /**
   * A missing service is skipped and any failure is ignored.
   */
  private void deleteProfile(String profileID)
  {
    try
    {
      IExtendedDiscoveryProfileService discServ = (IExtendedDiscoveryProfileService) SystemDataAccessor.getService(IExtendedDiscoveryProfileService.class.getName());
      if (discServ != null)
        discServ.delete(profileID);
    }
    catch (Exception ex)
    {
      
    }	  	  
  }
  
  
  /**
   * Resolves relPath against the parent of the install directory. For example, an install
   * directory D/lwi gives D/data/esa for the config path. If the property is unset, new File(null)
   * throws NullPointerException, which the callers catch.
   */
  private File getDirectorSubDir(String relPath)
  {	  
	File lwiDir = new File(System.getProperty(INSTALL_DIRECORY));
	
	File productDir = lwiDir.getParentFile();
	return new File(productDir, relPath);
  }
  
  
  private void deleteEsaConfigDir()
  {
	try
	{	  
	  File esaConfigDir = getDirectorSubDir(ESA_CONFIG_DIR);
	  // Passing the flag as delDir removes the config directory itself after emptying it.
	  cleanDirectory(esaConfigDir, DELETE_ESA_CONFIG_DIR);
	}
	catch (Exception ex)
	{
	  ex.printStackTrace();	
	}	  
  }
  
  
  private void deleteDsaDir()
  {
	try
	{	  
	  File dsaExecDir = getDirectorSubDir(DSA_EXEC_DIR);
	  cleanDirectory(dsaExecDir, DELETE_DSA_DIR);
	}
	catch (Exception ex)
	{
	  ex.printStackTrace();	
	}	  
  }
  
  
  /**
   * Scans the parent of this bundle's state location and removes every subdirectory there whose
   * name starts with "com.ibm.esa". A null listing, such as from an unreadable directory, leaves
   * the list empty so nothing is deleted.
   */
  private void cleanWorkspaceDirectories()
  { 
    try
    {	
      ArrayList<File> esaWorkspaceDirs = new ArrayList<File>();
	  
	  Bundle bundle = Activator.getContext().getBundle();
	  IPath path = Platform.getStateLocation(bundle);    
	  File pluginMetaDir = path.toFile();

      File esaWorkspaceDir = pluginMetaDir.getParentFile();
      File[] workspaceDirs = esaWorkspaceDir.listFiles();        	
      if (workspaceDirs != null)
      {        	   
       for (int i = 0; i<workspaceDirs.length; i++)
       {
         if (workspaceDirs[i].isDirectory() && workspaceDirs[i].getName().startsWith("com.ibm.esa")) //$NON-NLS-1$
        	 esaWorkspaceDirs.add(workspaceDirs[i]);
       }            	  
      } 	          
      
      if (!esaWorkspaceDirs.isEmpty())        	
        deleteDirectories(esaWorkspaceDirs);            	  
    }
    catch (Exception ex)
    {
      ex.printStackTrace();	
    }
  }
  
  
  /**
   * Each directory has its own try, so one failure does not stop removal of the others.
   */
  private void deleteDirectories (ArrayList<File> directories)
  {
	for (int i=0; i<directories.size(); i++)
	{		
	  try
	  {		  
	    cleanDirectory(directories.get(i), DELETE_WORKSPACE_DIRS);
	  }
      catch (Exception ex)
      {
	    //ignore  
      }
	}
  }
  
  
  /**
   * Deletes files and symbolic links, and recurses into every other subdirectory, always removing
   * the subdirectories themselves. delDir only decides whether path itself is removed. Results of delete() are
   * ignored, so anything that cannot be removed is left in place silently.
   */
  private void cleanDirectory (File path, boolean delDir) throws IOException
  {
    if (path.isDirectory())
    {
      // listFiles() can return null on an I/O error; the loop then throws NullPointerException,
      // which the callers catch.
      File[] DirContents = path.listFiles();
      for (int i=0; i<DirContents.length; i++)
      {
        if (DirContents[i].isFile())
          DirContents[i].delete();
        else if (Files.isSymbolicLink(DirContents[i].toPath()))
          DirContents[i].delete();
        else
        	cleanDirectory(DirContents[i].getCanonicalFile(), true);
      }
    }
    
    // This also removes path when path is a plain file rather than a directory. A path that does
    // not exist is left alone, because delete() just returns false.
    if (delDir)
    	path.delete();
    
    return;
  }
}
