package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.services.scheduler.IJobActivation;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

import org.osgi.framework.ServiceReference;

/**
 * Method binding called when the command button in the 
 * "ensure problems are working" dialog is selected.
 * 
 */
public class SendTestProblemDialogMethodBinding extends MethodBinding implements 
	StateHolder
{
	public static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	// The StateHolder interface requires a getter and setter.
	private boolean m_transient = false;
	
	public static final String SEND_TASK_ID = "EsaSendTestServiceRequest";

	/**
	 * invoke always returns null, so no result type is reported.
	 */
	public Class getType(FacesContext context) throws MethodNotFoundException
	{
		return null;
	}

	public Object invoke(FacesContext context, Object[] parms)
			throws EvaluationException, MethodNotFoundException
	{
		// parms must hold an ActionEvent at index 0; anything else throws ClassCastException or
		// ArrayIndexOutOfBoundsException.
		ActionEvent ae = (ActionEvent)parms[0];
		// Dispatch is by the id of the firing button; any other id falls through and does nothing.
		String compID = ae.getComponent().getId();

		// if this is the OK button
		if (compID.equals("sendTestProblem_dialog_OK_commandButton"))
		{
			// Close the dialog.
			closeDialog();

			// Run the task that sends a problem.
			try {
				// A failure to send is only logged, so navigation to the problems page still
				// happens.
				esasendtestproblem();
			} catch (Exception e) {
				Log.logger.logp(Level.SEVERE,this.getClass().getName(), "invoke", 
						"Exception trying to send a test problem.",e );
			}
			
			// Navigate to page with problem list.	
			ITask task = UsmiService.Task.getByTaskID("com.ibm.usmi.console.activeAlerts.ProblemsUITask");
			// If the problems task is not found, the dialog just closes with no navigation.
			if (task != null)
			{
				// Run the task that navigates to the problems page.
				try{
					UsmiService.Task.activateTask(task,null,null);
				} catch (MessageException e){
					if (Log.logger.isLoggable(Level.WARNING)) {
						Log.logger.logp(Level.WARNING,this.getClass().getName(),
								"invoke", "Exception trying to activate the problem ui Task.", e);
					}
				}
			}
					
		}
		// If this is the Cancel button, just close the dialog.  The user does
		// not want to run the task.
		else if (compID.equals("sendTestProblem_dialog_Cancel_commandButton") )
		{
			closeDialog();
		}
		
		return null;
	}

	/**
	 * Close the dialog.
	 * 
	 * 
	 */
	private void closeDialog()
	{
		// Get an instance of the GUI service.
		INavGuiService guiService = (INavGuiService) ThreadContextService.getCurrent().getAttribute(
				INavGuiService.class.getName());

		// Call the dialog close method.
		guiService.hideDialog();

	}
	
	/*
	 * esasendtestproblem: Launch SendTestServiceRequestTask which sends a test service request for verification
	 * Might throw a NullPointerException
	 */
	public void esasendtestproblem() throws Exception
	{
		// get the service reference
		ServiceReference sr = Activator.getContext().getServiceReference(ITaskService.class.getName());
	    
		// get the service object
		ITaskService taskService =  (ITaskService)Activator.getContext().getService(sr);
	    
		try {
		// getService yields null when the service is no longer registered.
		if (taskService == null) {
			System.out.println("\n Cannot get a reference to ITaskService");
			return;
		}
		else 
		{
			// get the testSRtask
			ITask testSRtask = taskService.getByTaskID(SendTestProblemDialogMethodBinding.SEND_TASK_ID);
		
			if (testSRtask ==null ) 		
			{
				System.out.println("\n Cannot get a reference to SendTestServiceRequestTask");
				return;
			}
			else 
			{
				// Runs without user interaction; the activation id is printed to standard out.
				IJobActivation job = taskService.activateNoninteractiveTask(testSRtask, null, null);
	  		
				System.out.println("\n Test Service Request Sent ... " + job.getActivationID());
			}
  	  	}
		} finally {
			if (taskService != null) {
				Activator.getContext().ungetService(sr);
			}
		}
	}

	/**
	 * state must be the array from saveState: index 0 holds the transient flag as a Boolean.
	 */
	public void restoreState(FacesContext context, Object state)
	{
		Object[] values = (Object[])state;
		int i = 0;
		
		// Restore fields.
		m_transient = ((Boolean)values[i++]).booleanValue();
	
	}

	/**
	 * Yields a one-element array such as {Boolean.FALSE}; the order must match restoreState.
	 */
	public Object saveState(FacesContext context)
	{
		ArrayList<Object> list = new ArrayList<Object>();
		
		// Save fields.
		list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);
			
		return list.toArray();
	}

	public boolean isTransient()
	{
		return m_transient;
	}

	public void setTransient(boolean tran)
	{
		m_transient = tran;
	}

}
