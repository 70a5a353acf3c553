/*
 * Swaps which stored contact holds the fixed default id, then tidies the console view. The
 * constructor captures the contact collection, its navigation controller and an optional target
 * id. makeDefault resolves the target, falling back to the first selected contact, and exchanges
 * ids between the target and the current default through the persistence service. It then hides
 * the dialog, leaves a PROPERTIES view, clears the selection and refreshes the collection; cancel
 * only hides the dialog.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class MakeDefaultBean
{
	public static final String copyright = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private ContactCollectionByContact contactCollection = null;
	
	private NavControllerBean navControllerBean = null;
	
	/**
	 * Id of the contact to promote; when null or empty, makeDefault fills it from the first
	 * selected contact, so a later call on the same bean reuses that id.
	 */
	private String newDefaultId;
	
	public MakeDefaultBean(ContactCollectionByContact collection, String newDefaultId)
	{
	    contactCollection = collection;
	    
	    if (contactCollection != null) 
	    {
	        navControllerBean = contactCollection.getNavControllerBean();
	    }
	    this.newDefaultId = newDefaultId;
	}
	
	public void makeDefault()
	{
		String methodName = "makeDefault";
		
		// Without an explicit id the selection decides; a null selection list ends the call before
		// anything is read or changed.
		if (newDefaultId == null || newDefaultId.length() == 0)
		{
			List<ContactByContactNode> nodesToDefault = contactCollection.getSelectedCollection();
			
			if (nodesToDefault == null)
			{
				return;
			}
			
			// Only the first selected contact is used; any further selections are ignored.
			newDefaultId = nodesToDefault.get(0).getContactBean().getId();
		}
		
		
		ContactBean newDefaultBean = Activator.getDefault().getContactPersistance().readContact(newDefaultId);
		ContactBean oldDefaultBean = Activator.getDefault().getContactPersistance().readContact("com.ibm.esa.DefaultContact");
		
		// Both records are removed under their current ids before the swap, so the two creates
		// below write to ids no longer held. Example: promoting contact A while the default is D
		// leaves A's data under the default id and D's data under A's former id.
		Activator.getDefault().getContactPersistance().deleteContact(newDefaultBean.getId());
		Activator.getDefault().getContactPersistance().deleteContact(oldDefaultBean.getId());

		// Keeps the default id, because oldDefaultBean's id is overwritten on the next line.
		String defaultId = oldDefaultBean.getId();
		oldDefaultBean.setId(newDefaultBean.getId());
		newDefaultBean.setId(defaultId);
		
		Activator.getDefault().getContactPersistance().createContact(newDefaultBean);
		Activator.getDefault().getContactPersistance().createContact(oldDefaultBean);
		
		// Runs only after the swap, so the dialog stays open if any persistence call above throws.
		closeDialog();
		
		// Navigation failures here and below are only logged, so the swap already stored is kept
		// and the refresh still runs.
		if (navControllerBean != null && navControllerBean.getCurrentView().getViewId().equals("PROPERTIES"))
		{
			try {
				navControllerBean.goBack();
			}
			catch (Exception e)
			{
				if (Log.logger.isLoggable(Level.WARNING))
				{
					Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Exception while trying to return to table view after make default: ", e);
				}
			}
		}
		
		//
		// Clear the selection
		//
        if (navControllerBean != null)
        {
            try {
                navControllerBean.setSelectedObjects(new ArrayList());
            }
            catch (Exception e)
            {
                if (Log.logger.isLoggable(Level.WARNING))
                {
                    Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Exception while trying to clear selected objects after make default: ", e);
                }
            }
        }
		
	    //
	    // Refresh the content
	    //
        if (contactCollection != null)
        {
            // Reloads the collection so the table shows the swapped default.
            contactCollection.refreshContactInformation();
        }
	}

	public void cancel()
	{
		closeDialog();
	}
	
	private void closeDialog()
	{
		// The GUI service is taken from the current thread's context, keyed by the interface name.
		INavGuiService guiService = (INavGuiService)ThreadContextService.getCurrent().getAttribute(INavGuiService.class.getName());
		
		guiService.hideDialog();
	}
}
