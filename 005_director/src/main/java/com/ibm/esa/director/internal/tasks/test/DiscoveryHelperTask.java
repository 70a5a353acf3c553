/*
 * Runs as a non-interactive task over a set of endpoint targets and fills in machine type, model
 * and serial for each one. For each target it looks up the display name in BeavertonHostDB and
 * finds the matching ComputerSystem resource in ResourceCachingService. It writes the values into
 * that resource and then reports the changed property names to IManageableElementService through a
 * TestEndpoint wrapper. The constructor opens the two service trackers and builds the target
 * criteria. The execute method walks the targets, reports progress, counts successes and sets
 * status -1 when every target succeeds or -2 when any does not. The remaining methods return fixed
 * display information.
 */
package com.ibm.esa.director.internal.tasks.test;

import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.osgi.util.tracker.ServiceTracker;

/**
 * This task looks for matching endpoints and populates
 * missing MTS values in the caches and Directoy EP properties 
 * 
 */

public class DiscoveryHelperTask extends DefaultNoninteractiveTask implements ITaskDisplayInfo {

    /**
     * Identifier returned by getTaskID.
     */
    public static final String TASK_ID = "DiscoveryHelperTask";
    /**
     * Both trackers are opened in the constructor and never closed in the shown code. The getters
     * below return whatever service the tracker holds at that moment, or null when none is
     * registered.
     */
    private ServiceTracker tkr;
    private ServiceTracker mesTkr;

    
    /**
     * Instance field initializers run before the constructor body whatever their position in the
     * class, so the assignment to rlc here is not undone by the "= null" on its declaration
     * further down.
     */
    public DiscoveryHelperTask() {

      tkr = new ServiceTracker(Activator.getContext(),ResourceCachingService.class.getName(),null);
      tkr.open();

      mesTkr = new ServiceTracker(Activator.getContext(),IManageableElementService.class.getName(),null);
      mesTkr.open();

      StringBuffer buffer = new StringBuffer();
      buffer.append("ElementType");
      buffer.append(" = '");
      buffer.append("com.ibm.usmi.services.manageableendpoint.IManageableEndpoint");
      buffer.append("'");
      // Targets are resources of type "System" filtered to those whose ElementType equals the
      // IManageableEndpoint interface name.
      rlc = new ResourceListCriteria("System", null, buffer.toString());

    }
    
    protected ResourceCachingService getResourceCachingService() {
      return (ResourceCachingService) tkr.getService();
    }
    protected IManageableElementService getIManageableElementService() {
      return (IManageableElementService) mesTkr.getService();
    }



  /**
   * Set once in the constructor and returned by getTargetSpec.
   */
  private ResourceListCriteria rlc = null;

    public ResourceListCriteria getTargetSpec() {
        return rlc;
    }

    public void terminateExecution(IActivationContext activationContext) {
        // nothing
    }

    /**
     * Every target counts toward allSystems, but only IManageableEndpoint targets are processed
     * and can count as successful. A single non-endpoint target therefore makes the overall status
     * -2. With zero targets, 0 == 0 and the status is -1.
     */
    public void execute( IActivationContext context ) {

    ITaskActivationCollection iac = context.getActivationCollection(); 
   
    List<IManageableElement> systems = iac.getTargets(); 
    int successful = 0, allSystems = systems.size(); 
    for (int i = 0; i < allSystems; i++) {
      IManageableElement element = systems.get(i); // get the managable element for the selected system
      if(element instanceof IManageableEndpoint) {


         System.out.println("IManageableEndpoint --> " + DiscoveryHelper.getManageableEndpointProperties(
                                                                  (IManageableEndpoint)element));

         if (populateMissingMTSNproperties(element))
           successful++;  // if populating was successfull, count it

         // Progress is the share of targets visited so far. For example, with 4 targets, i = 1
         // gives (2 / 4) * 100 = 50. It is only reported for endpoint targets.
         double percComplete = (double)(i + 1) / (double)allSystems; 
         context.updateProgress("PROGRESSCATEGORYOVERALL", (int)(percComplete*100)); 
      } 
    } 
    
    // Sends 100 unconditionally, because the in-loop update is skipped when the last target is not
    // an endpoint.
    context.updateProgress("PROGRESSCATEGORYOVERALL", 100L); 
    boolean taskSuccess = (successful == allSystems); 
    if (taskSuccess) { 
         System.out.println("All set");
        context.setStatusForExecution(-1); 
    } else { 
         System.out.println(""+successful+" out of "+allSystems+" were successful");
        context.setStatusForExecution(-2); 
    } 

    } 

    /**
     * Set to true and never changed in the shown code. When it is false, the resource cache is
     * neither read nor written, and only the notification to the element service is sent.
     */
    boolean updateComputerSystemRI = true;

    /**
     * Returns false only when an exception is thrown, for example a missing caching service or a
     * null display name. Finding no resource instance, or having no known values, still returns
     * true.
     */
    private boolean populateMissingMTSNproperties(IManageableElement element) {
       IManageableEndpoint endpoint = (IManageableEndpoint)element;

       // get host's guid for debuging
       String guid = endpoint.getGUID();

       try
       {
          // safeGet returns null when the endpoint has no DisplayName property.
          // getSystemProperties then throws NullPointerException, and the catch below turns that
          // into false.
          String sysName = (String) safeGet("DisplayName", endpoint);
          Hashtable hostDB = BeavertonHostDB.getSystemProperties(sysName);
          String knownModel, knownType, knownSerial;

          // For a name that matches no host, all three values are null, so no property is added
          // and nothing is written or sent.
          knownModel = (String)hostDB.get("system.ibm.machine.model");
          knownType = (String)hostDB.get("system.ibm.machine.type");
          knownSerial = (String)hostDB.get("system.serial");

         ResourceCachingService rcService = getResourceCachingService();
	      // Thrown here so that the catch below reports it and returns false for this target.
	      if(rcService == null) throw new Exception("ResourceCachingService is null");
          ResourceInstance ri = null;
          ArrayList<Property> changedProperties = new ArrayList<Property>();

          if (updateComputerSystemRI)
          {
             // Tries the display name first and then its short or long form. A null result is only
             // logged, and the notification is still sent below.
             ri = getBeavertonComputerSystemResourceInstance(sysName);
             if (ri == null)
             {
                System.out.println("ResourceInstance for "+sysName+" is null");
             }
          }

             if (knownModel != null) {
                changedProperties.add(new Property("Model", knownModel,
                                        1));
             }
             if (knownType != null) {
                changedProperties.add(new Property("MachineType", knownType,
                                        1));
             }
             if (knownSerial != null) {
                changedProperties.add(new Property("SerialNumber", knownSerial,
                                        1));
             }

             // if we have any update to do
             if (changedProperties.size() > 0)
             {
                // create a new helper endpoint to change values
                TestEndpoint notificationEndpoint = new TestEndpoint(endpoint);

                if (updateComputerSystemRI)
                {
                   System.out.println("Saving RI "+guid+" "+changedProperties);
                }
                // create a string array with names of updated properties
                String[] changedPropertiesName = new String[changedProperties.size()];
                // Each pass copies one property into the resource instance, records its name and
                // adds it to the notification endpoint. changedPropertiesName therefore keeps the
                // same order as changedProperties.
                for (int i = 0; i < changedProperties.size(); i++)
                {
                   if (updateComputerSystemRI)
                   {
                      // A new Property is built from the name and value, so the resource instance
                      // and the notification endpoint do not hold the same Property object.
                      if (ri != null) {
                         // update the value in ResourceInstance
                         ri.setProperty(new Property(changedProperties.get(i).getName(),
                                                     changedProperties.get(i).getValue(),
                                                     1));
                      }
                   }
                   changedPropertiesName[i] = changedProperties.get(i).getName();
                   // add the property to the helper IME
                   notificationEndpoint.setProperty(changedProperties.get(i));
                }
                if (updateComputerSystemRI)
                   // save the modified new RI in resource cache
                   if (ri != null)
                   {
                      // Written once, after every property has been set, so the cache receives a
                      // single change for this resource.
                      rcService.changeResource(ri);
                   }
                System.out.println("Updated properties: "+changedProperties);
       

                // now notify director collectors about the modifications
                IManageableElementService mes = getIManageableElementService();
                // When the element service is missing, the cache has already been changed, but no
                // notification is sent and the method still returns true.
                if (mes != null)
                {
                   System.out.println("sending "+element.getElementType()+" endpoint="+DiscoveryHelper.getManageableEndpointProperties(notificationEndpoint));
                   mes.notifyPropertiesChanged(notificationEndpoint,changedPropertiesName);
                }
                else
                {
                   System.out.println("CAN'T NOTIFY: IManageableElementService is null");
                }
                // all done
             } 
          return true;
       }
       catch ( Exception ex) 
       {
           // The stack trace goes to standard output, and the target is counted as failed.
           System.out.println("Error populating MTS for "+guid+": "+ LogService.getStackTrace(ex)); 
           return false;
       } 
    }

   
  /**
   * Makes at most two lookups: first the name as given, then a single alternative form. A dotted
   * name is retried in short form, so "tappa.lab.example" becomes "tappa". A name without a dot
   * gets the domain appended, so "tappa" becomes "tappa.lab.example". Returns null if neither
   * lookup finds a resource.
   */
  public ResourceInstance getBeavertonComputerSystemResourceInstance(String systemName) throws Exception
  {
    ResourceInstance ri = getComputerSystemResourceInstance(systemName);
    if (ri != null)
    {
      return ri;      // found it
    }
    else
    {     // from short to long, or from long to short
       if (systemName.indexOf(".") != -1)
       {   // try short
          ri = getComputerSystemResourceInstance(removeDomainName(systemName));
       }
       else
       {   // try long
          ri = getComputerSystemResourceInstance(systemName+".lab.example");
       }
    }
    return ri;
  }


	public ResourceInstance getComputerSystemResourceInstance(String name)
		throws Exception {
		// Matches only a stored Name that is all lowercase or all uppercase. "Tappa" becomes
		// 'tappa' || 'TAPPA', so a mixed-case stored name such as "Tappa" is not found.
		String query = "Name == '"+name.toLowerCase()+"' || Name == '"+name.toUpperCase()+"'";
		ResourceListCriteria criteria = new ResourceListCriteria("ComputerSystem", null, query); 
		ResourceInstance[] queryResult = getResourceCachingService().getResources(criteria);
		if (queryResult==null || queryResult.length==0) return null;
		// When several resources match, only the first in the returned order is used.
		return queryResult[0];
	}


    /**
     * Keeps the text before the first dot, so "a.b.c" gives "a". A name with no dot comes back
     * unchanged.
     */
    private String removeDomainName(String fqdn) {
      int i = fqdn.indexOf(".");
      if (i != -1) {
        return fqdn.substring(0, i);
      }
      return fqdn;
    }

 
    /**
     * Returns null for a null or empty key or a missing property. Otherwise it returns the
     * property's value object, read with the JVM default locale.
     */
    private Object safeGet(String key, IManageableEndpoint endpoint) {
        if (key!=null && key.length()>0) {
            Property prop = endpoint.getProperty(key, Locale.getDefault());
            if (prop!=null) {
                return prop.getValueObject();
            }
        }
        return null;
    }

    // ITaskDisplayInfo 

    /**
     * A unique string that identifies this task.
     */
    public String getTaskID() {
        return TASK_ID;
    }
    
    /**
     * Does this task only appear on the custom tasks list?
     */
    public boolean isCustomTask() {
        return false;
    }
    
    /**
     * Whether this task supports more than one target.
     */
    public boolean isMultiTargeted() {
        return true;
    }

    /**
     * Targeting mode of this task.
     */
    public int isTargeted() {
        return 1; 
    }
    
    /**
     * Whether this task should be shown at all.
     */
    public boolean isHidden() {
        return false;
    }
    
    /** 
     * Getter for this task's ITaskDisplayInfo.
     */
    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }


    /**
     * Gets this task's description.
     */
    public String getDescription(Locale locale) {
        // The locale is ignored, so the same English text is returned for every locale, and the
        // same holds for the title and the context chooser description.
        return TASK_DESC;
    }
    
    /**
     * Gets this task's title.
     */
    public String getTitle(Locale locale) {
        return TASK_TITLE;
    }
    
    /**
     * Gets this task's context chooser description.
     */
    public String getContextChooserDescription(Locale locale) {
        return TASK_CC_DESC;
    }
    /**
     * Gets this task's category.
     */
    public String getCategory() {
        return "EsaTaskCategory";
    }

    /**
     * All three texts are the same string.
     */
    public static final String TASK_TITLE = "Set Machine Type, Model and Serial";
    public static final String TASK_DESC = "Set Machine Type, Model and Serial";
    public static final String TASK_CC_DESC = "Set Machine Type, Model and Serial";

}
