package com.ibm.esa.director.ui.summary;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.beans.SummaryBean;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

/**
 * This class exists as a MethodBinding for the OK and Cancel buttons of the
 * start/stop dialog.  OK toggles the start/stop state of the ESA agent,
 * and both buttons close the dialog.
 */
public class StartStopDialogMethodBinding extends MethodBinding implements StateHolder
	{
	public static final String copyright = "Licensed Materials - Property of IBM, "
			+"5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users "
			+"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+"Contract with IBM Corp.";

	/**
	 * Private instance vars.
	 */
	private boolean m_transient = false;

    /**
     * MethodBinding override.
     */
    public Class getType( FacesContext context ) throws MethodNotFoundException
    	{
    	return null;
    	}

	/**
	 * MethodBinding override.  This is the code that is executed when the
	 * binding is "invoked".  In this case, it's pretty much trivial.
	 */
	public Object invoke(FacesContext context, Object[] params) throws EvaluationException, MethodNotFoundException
		{
		// params[0] must be the ActionEvent of the clicked button. An empty array or another type
		// fails here, before any work is done.
		ActionEvent ae = (ActionEvent)params[0];
		String compID = ae.getComponent().getId();

		// If user clicked OK button.. toggle start/stop.
		if( compID.equals("startStop_dialog_OK_commandButton") )
			{
			// The dialog is hidden before the toggle, so it closes even when toggling throws. That
			// exception is logged here and not passed on.
			closeDialog();
			try
				{
				toggleStartStop();
				}
			catch( Exception e )
				{
				Log.logger.logp(Level.SEVERE, this.getClass().getName(), "invoke",
						"Exception trying to toggle start/stop.", e);
				}
			}

		// Just close the dialog.
		else if( compID.equals("startStop_dialog_Cancel_commandButton") )
			{
			closeDialog();
			}

		// Clicks from any other component id do nothing, and this binding always returns null.
		return null;
		}

	/**
	 * Close the dialog.  This shouldn't really be a big surprise.
	 */
	private void closeDialog()
		{
		// Requires an INavGuiService stored in the current thread context under its class name.
		INavGuiService guiService =
			(INavGuiService) ThreadContextService
			.getCurrent()
			.getAttribute(INavGuiService.class.getName());

		guiService.hideDialog();
		}

	/**
	 * This method does what its name implies; it toggles the start/stop state
	 * of the ESA agent.  The UI is also updated, since obviously the status
	 * will change as a result.
	 */
	public void toggleStartStop()
		{
		// First, toggle the state of the agent.
		IControlService esaControlService = Activator.getDefault().getEsaControlService();
		// With no control service, the agent is left alone and the summary status is not
		// refreshed.
		if( esaControlService != null )
			{
			// Any control status other than 1 counts as running, so it leads to suspend().
			boolean currentlyStopped = false;
			// A control status of 1 means the agent is stopped.
			if( esaControlService.getControlStatus() == 1 )
				{
				currentlyStopped = true;
				}

			if( !currentlyStopped )
				{
				// Stop agent
				esaControlService.suspend();
				}
			else
				{
				// Start agent
				esaControlService.resume();
				}

			// Last, update the UI to reflect the current status of the agent.
			SummaryBean sb = SummaryBean.getInstance();
			// The summary is refreshed only when a SummaryBean instance exists.
			if( sb != null )
				{
				sb.updateStatus(LocaleUtility.getLocale());
				}
			}
		}

    /**
     * StateHolder override.
     */
    public void restoreState(FacesContext context, Object object)
    	{
        // Expects the array built by saveState, whose element 0 is a Boolean holding the transient
        // flag.
        Object values[] = (Object [])object;
        int i=0;
        m_transient = ((Boolean)values[i++]).booleanValue();
    	}

    /**
     * StateHolder override.
     */
    public Object saveState(FacesContext context)
    	{
    	List<Object> list = new ArrayList<Object>();
        // The saved state is a one-element array holding only the transient flag.
        list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);
        return list.toArray();
    	}

    /**
     * StateHolder override.
     */
    public boolean isTransient()
    	{
        return m_transient;
    	}

    /**
     * StateHolder override.
     */
    public void setTransient(boolean tran)
    	{
        m_transient = tran;
    	}
	}
