package com.ibm.esa.director.dsa.test;

import com.ibm.esa.director.dsa.cas.CasTest;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.List;
import java.util.Locale;

/**
 * Console-free task that runs a fixed remote command on each selected endpoint. It also serves as
 * its own display info.
 */
public class DsaCollectorTask extends DefaultNoninteractiveTask
	implements ITaskDisplayInfo {
	
	public static final String TASK_ID = "DSACollectionTask";
	private ResourceListCriteria rlc = null;

	/**
	 * no-arg constructor
	 */
	public DsaCollectorTask()
	{
	    // Builds the filter ElementType =
	    // 'com.ibm.usmi.services.manageableendpoint.IManageableEndpoint'. Target selection is
	    // therefore limited to elements of that type.
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("ElementType");
	    buffer.append(" = '");
	    buffer.append(IManageableEndpoint.class.getName());
	    buffer.append("'");
	    rlc = new ResourceListCriteria("System", null,buffer.toString());
	}
	//-------------------------------------------------------------------------

	/**
	 * Return the target specification for this task
	 * @return the target specification for this task
	 */
	public ResourceListCriteria getTargetSpec()
	{
	    return rlc;
	}
	//-------------------------------------------------------------------------

	/**
	 * Execute the task against the targets specified by the activation collection 
	 * @param context The activation context
	 */
	public void execute(IActivationContext context)
	{
		boolean taskSuccess = true;
	   ITaskActivationCollection iac = context.getActivationCollection();
	   //Get the target list and iterate through it
	   List<IManageableElement> systems = iac.getTargets();
	   // Handles at most five targets per run. With 8 targets, only the first 5 in list order are
	   // processed and the rest are skipped, with one message.
	   int nmrSystems = Math.min(systems.size(),5);
	   if ( systems.size() > nmrSystems) {
		   System.out.println("DSA collection limited to " + nmrSystems);
	   }
	   for (int i = 0; i < nmrSystems; i++) {
	        IManageableElement element = systems.get(i);
	        // Targets that are not IManageableEndpoint instances are skipped silently.
	        if (element instanceof IManageableEndpoint) {
	        	IManageableEndpoint endpoint = (IManageableEndpoint)element;
			   // Each target's failure is caught and printed on its own, so one bad endpoint does
			   // not stop the remaining ones.
			   try {
				System.out.println("command return code=" + CasTest.executeRemoteCommand(endpoint,"md c:\\temp\\castest"));
			} catch (Exception ex) {
				System.out.println("Error executing " + LogService.getStackTrace(ex));
				taskSuccess = false;
			}
	        	
	        }
		}  // for each system in list
	   if(true == taskSuccess)
	   {
		   context.setStatusForExecution(-1);
	   }
	   else
	   {
		   context.setStatusForExecution(-2);
	   }
	    
	}
	//-------------------------------------------------------------------------

	/**
	 * Terminates the execution of this task
	 * @param context The activation context
	 */
	public void terminateExecution(IActivationContext context)
	{
	    
	}
		//-------------------------------------------------------------------------

	/**
	 * Returns the task ID of this task
	 * @return the task ID of this task
	 */
	public String getTaskID()
	{
	    return TASK_ID;
	}

	//-------------------------------------------------------------------------

	/**
	 * Indicates if this task is a custom task
	 * @return false - not a custom task
	 */
	public boolean isCustomTask()
	{
	    return false;
	}

	//-------------------------------------------------------------------------

	/**
	 * Indicates if this task spans multiple targets
	 * @return false - not multi-targeted
	 */
	public boolean isMultiTargeted()
	{
	    return false;
	}

	//-------------------------------------------------------------------------

	/**
	 * Returns an integer indicating whether this task runs as a targeted,
	 * non-targeted, or hybrid task
	 * @return 1 - target task (can be targeted at even a single target)
	 */
	public int isTargeted()
	{
	    return 1;
	}

	//-------------------------------------------------------------------------

	/**
	 * Return a boolean indicating whether this task is hidden from the UI
	 * @return false - task is not hidden 
	 */
	public boolean isHidden()
	{
	    return false;
	}

	//-------------------------------------------------------------------------

	/**
	 * Return the display info for this task
	 * @return The display info for this task
	 */
	public ITaskDisplayInfo getDisplayInfo()
	{
	    return this;
	}

	//-------------------------------------------------------------------------
	
	/**
	 * Returns the description for this task
	 * @return the description for this task
	 */
	public String getDescription(Locale locale)
	{
	    return "Collect DSA Data";
	}

	//-------------------------------------------------------------------------

	/**
	 * Returns the title for this task
	 * @return the title for this task
	 */
	public String getTitle(Locale locale)
	{
	    return "Collect DSA Data";
	}

	//-------------------------------------------------------------------------

	/**
	 * Returns the context chooser description for this task
	 * @return the context chooser description for this task
	 */
	public String getContextChooserDescription(Locale locale)
	{
	    return "Collect DSA Data";
	}

}
