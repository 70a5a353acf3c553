/*
 * JSF method binding for the operational test dialog's buttons. invoke reads the clicked
 * component's id from the ActionEvent in parms[0]. The OK button closes the dialog and then starts
 * the operational test task through the OSGi task service. Cancel only closes the dialog, and any
 * other id does nothing. The StateHolder methods save and restore just the transient flag.
 */
package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;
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

public class OperationalTestDialogMethodBinding extends MethodBinding implements StateHolder {


    /** Our standard copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " +
                                           "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                           "Government Users restricted Rights - Use, Duplication or " +
                                           "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Constructor
	 */
	public OperationalTestDialogMethodBinding() {
		super();
	}

	/* (non-Javadoc)
	 * @see javax.faces.el.MethodBinding#getType(javax.faces.context.FacesContext)
	 */
	@Override
	public Class getType(FacesContext context) throws MethodNotFoundException {
		// No return type is reported; invoke always returns null.
		return null;
	}

    /**
	 * Process a command from one of the dialog's command buttons.
	 * <ul>
     * <li>Close the dialog</li>
     * <li>Start the operational test</li>
	 * </ul>
	 */
    @Override
    public Object invoke(FacesContext context, Object[] parms) throws EvaluationException, MethodNotFoundException
    {

        // Get command ID using ActionEvent parm passed
        final ActionEvent ae = (ActionEvent) parms[0];
        // The cast and the lookup throw if parms is empty or its first element is not an
        // ActionEvent.
        final String compID = ae.getComponent().getId();

        if (compID.equals("operationalTest_dialog_OK_commandButton"))
        {
            // The dialog is closed before the task lookup, so it closes even when starting the
            // test fails.
            closeDialog();
            
            // start the operational test task
            ServiceReference sr = null;
            try
            {
                // Any exception from the lookup, the service call or the activation is caught
                // below and logged at SEVERE, so the page action always completes.
                sr = Activator.getContext().getServiceReference(ITaskService.class.getName());
                ITaskService taskService = (ITaskService) Activator.getContext().getService(sr);

                if (taskService != null)
                {
                    ITask testSRtask = taskService.getByTaskID(OP_TEST_TASK_ID);
                    if (testSRtask != null)
                    {
                        // The task is started with null for both extra arguments.
                        taskService.activateNoninteractiveTask(testSRtask, null, null);
                    }
                    else
                    {
                        Log.logger.logp(Level.WARNING, this.getClass().getName(), "invoke",
                                "Cannot get a reference to the ESA " + "task " + OP_TEST_TASK_ID);
                        
                    }
                }
                else
                {
                    Log.logger.logp(Level.SEVERE, this.getClass().getName(), "invoke",
                            "Cannot get a reference to ITaskService while trying to start operational test.");
                }
            }
            catch (Exception e)
            {
                Log.logger.logp(Level.SEVERE, this.getClass().getName(), "invoke",
                        "Exception trying to start opertional test.",e);
            }
            finally
            {
                // The service is released only when a reference was obtained, which keeps the
                // getService and ungetService calls balanced.
                if (sr != null)
                {
                    Activator.getContext().ungetService(sr);
                }
            }
        }
        else if (compID.equals("operationalTest_dialog_Cancel_commandButton"))
        {
            closeDialog();
        }
        return null;
    }

    
    private void closeDialog()
    {
        // The navigation GUI service is taken from the current thread's context attributes, keyed
        // by its interface name.
        INavGuiService guiService = (INavGuiService)ThreadContextService.getCurrent().getAttribute(INavGuiService.class.getName());
        guiService.hideDialog();
    }

    /**
     * Support of the StateHolder interface. restore the state for this object
     */
    public void restoreState(FacesContext context, Object state)
    {

        // Expects the array produced by saveState, whose index 0 holds the transient flag.
        Object values[] = (Object[]) state;
        int i = 0;
        m_transient = (Boolean) values[i++];
    }

    /**
     * Support of the StateHolder interface. save the current state of this object
     */
    public Object saveState(FacesContext context)
    {

        ArrayList list = new ArrayList();

        list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);

        // A one-element Object[] holding the flag as a Boolean, which restoreState reads back.
        return list.toArray();
    }

    /**
     * Support of the StateHolder interface. 
     */
    public boolean isTransient()
    {
        return this.m_transient;
    }
    /**
     * Support of the StateHolder interface. 
     */
    public void setTransient(boolean tran)
    {
        this.m_transient = tran;
    }
    private boolean m_transient = false;

    /**
     * Task id that invoke looks up to start the operational test.
     */
    public static final String OP_TEST_TASK_ID = "ESAOperationalTest";


}
