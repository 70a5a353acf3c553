package com.ibm.esa.director.internal.tasks.test;

import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.List;
import java.util.Locale;

import org.osgi.util.tracker.ServiceTracker;

/**
 * One of the set of tasks needed to support manual testing.
 */
public class MakeSystemEligibleTask extends DefaultNoninteractiveTask implements ITaskDisplayInfo {
   public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) " +  //$NON-NLS-1$
   "COPYRIGHT 2008.  All Rights Reserved. US Government Users " + //$NON-NLS-1$
   "restricted Rights - Use, Duplication or Disclosure restricted " +  //$NON-NLS-1$
   "by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

   private String TASK_ID = "MakeSystemEligibleTask";

   private ServiceTracker tkr;

   /**
    * getService returns null while no ResourceCachingService is registered, and that null is
    * passed to SystemDataAccessor.
    */
   protected ResourceCachingService getResourceCachingService() {
      return (ResourceCachingService)tkr.getService();
   }

   /**
    * Initializes the task
    */
   public MakeSystemEligibleTask() {
      // The tracker is opened here so that getResourceCachingService can return the service on any
      // later execute call.
      tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), null);
      tkr.open();

      // ElementType = 'com.ibm.usmi.services.manageableendpoint.IManageableEndpoint'
      StringBuffer buffer = new StringBuffer();
      buffer.append("ElementType = '");
      buffer.append("com.ibm.usmi.services.manageableendpoint.IManageableEndpoint");
      buffer.append("'");
      rlc = new ResourceListCriteria("System", null, buffer.toString());
   }

   /**
    * Field initializers run before the constructor body, so this null is replaced by the criteria
    * built in the constructor, and getTargetSpec returns that object.
    */
   private ResourceListCriteria rlc = null;
   /**
    * Defines and returns the target types for which this task is applicable.
    */
   public ResourceListCriteria getTargetSpec() {
      return rlc;
   }

   // FIXME - can any of this be nls'd?
   /**
    * Task title - short text description of the task.
    */
   public static final String TASK_TITLE =  "Make eSA Eligible";
   /**
    * Task description
    */
   public static final String TASK_DESC =  "Make system eligible for eSA";
   /**
    * CC title - short text description of the usage.
    */
   public static final String TASK_CC_DESC =  "Make system eligible for eSA";
   /**
    * Task category
    */
   public static final String TASK_CATEGORY =  "Make system eligible for eSA";

   /**
    * This is the task body.
    */
   public void execute(IActivationContext context)
   {
      ITaskActivationCollection iac = context.getActivationCollection();

      // The size is read once below, so this list must not change while the loop runs.
      List<IManageableElement> systems = iac.getTargets();
      boolean taskSuccess = true;

      int nmrSystems = systems.size();
      System.out.println("ESA "+nmrSystems+" systems");
      for(int i=0; i<nmrSystems; i++) {
         IManageableElement el = systems.get(i);
         // This prints the resource type for every target, including groups that are skipped
         // below.
         System.out.println("ESA ResourceType --> "+el.getResourceType());
         // Group should not be made eligible for monitoring
         if (!(el instanceof IGroup)) {
            // A failure on one system is printed with its stack trace, and the remaining targets
            // are still processed.
            try {
               SystemDataAccessor.setEligibile(getResourceCachingService(), el.getGUID());
            }
            catch (Exception ex) {
               System.out.println("ESA: can't make system eligible: "+LogService.getStackTrace(ex));
               taskSuccess = false;
            }
         }
      }
      // Set task result
      if (taskSuccess)
      {
         context.setStatusForExecution(-1);
      }
      else
      {
         context.setStatusForExecution(-2);
      }
   }

   public void terminateExecution(IActivationContext context)
   {
      // Not supported for run-once tasks
   }

   /**
    * Returns task ID string.
    */
   public String getTaskID()
   {
      return TASK_ID;
   }

   /**
     * Returns false
     */
    public boolean isCustomTask()
   {
       return false;
   }

    /**
     * Returns true
     */
    public boolean isMultiTargeted()
   {
       return true;
   }

   /**
    * Returns int
    */
   public int isTargeted()
   {
      return 1;
   }

   /**
    *Returns false
    */
   public boolean isHidden()
   {
      return false;
   }

   /**
    * Returns ITaskDisplayInfo
    */
   public ITaskDisplayInfo getDisplayInfo()
   {
      // This class is its own display info; the title, description and chooser text come from the
      // constants above.
      return this;
   }

   /**
    * Returns description
    */
   public String getDescription(Locale locale)
   {
      // The locale is ignored, so every locale gets the same English text.
      return TASK_DESC;
   }

   /**
    * Returns title
    */
   public String getTitle(Locale locale)
   {
      return TASK_TITLE;
   }

   /**
    * Returns context chooser description
    */
   public String getContextChooserDescription(Locale locale)
   {
      return TASK_CC_DESC;
   }
}
