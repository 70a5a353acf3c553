/*
 * Carries out the confirm and cancel actions of the delete-contact dialog. delete removes the
 * single contact whose id was given, or, without an id, every contact selected in the collection,
 * using the persistence from Activator in both cases. After deleting it closes the dialog, leaves
 * the properties view, clears the navigator selection and refreshes the collection, in that order.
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

public class DeleteContactBean
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    
    private ContactCollectionByContact contactCollection = null;
    private NavControllerBean navControllerBean = null;
    private String contactIdToDelete;
    

    
    /**
     * A null collection leaves navControllerBean null, which turns off the navigation and
     * selection steps in delete and skips the refresh.
     */
    public DeleteContactBean(ContactCollectionByContact collection, String contactIdToDelete)
    {
        this.contactCollection = collection;
        if( this.contactCollection != null )
        {
        	this.navControllerBean = contactCollection.getNavControllerBean();
        }
        this.contactIdToDelete = contactIdToDelete;
    }
    
    

    /**
     * Delete the contact given by id, or else the currently selected contacts
     *
     */
    public void delete()
    {
        final String methodName = "delete";
        
        
        // A non-empty id wins over the selection, so a dialog opened for one contact deletes only
        // that contact even when others are selected.
        if (this.contactIdToDelete != null && contactIdToDelete.length() > 0)
        {
        	Activator.getDefault().getContactPersistance().deleteContact(contactIdToDelete);
        }
        else
        {
	        //---- make sure there's something to delete ----
	        List<ContactByContactNode> nodesToDelete = this.contactCollection.getSelectedCollection();
            
	        // A null selection returns before closeDialog, so the dialog stays shown. An empty
	        // list falls through and only closes it.
	        if(nodesToDelete == null)
	        {
	            return;
	        }
	        
	        for(int i=0; i<nodesToDelete.size(); i++)
	        {
    	        //---- delete the node ----
    	        String idToDelete = nodesToDelete.get(i).getContactBean().getId();
    	        Activator.getDefault().getContactPersistance().deleteContact(idToDelete);
	        }
        }

        this.closeDialog();
      
        //---- have to return to table view ----
        if( this.navControllerBean != null && this.navControllerBean.getCurrentView().getViewId().equals("PROPERTIES") )
        {
            try
            {
                this.navControllerBean.goBack();
            }
            catch(Exception e)
            {
                if( Log.logger.isLoggable(Level.WARNING) )
                {
                    Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception while trying to return to table view after delete: ", e);
                }
            }
        }
        
        
        //---- reset the selected objects list of the navcontroller ----
        if( this.navControllerBean != null )
        {
            try
            {
                // A new empty list replaces the selection, so selected objects for the deleted
                // contacts are dropped.
                this.navControllerBean.setSelectedObjects(new ArrayList<Object>());
            }
            catch(Exception e)
            {
                if( Log.logger.isLoggable(Level.WARNING) )
                {
                    Log.logger.logp(Level.WARNING, getClass().getName(), methodName, "Exception while trying to clear selected objects after delete: ", e);
                }
            }
        }
        
        //---- refresh the contact collection information ----
        if( this.contactCollection != null )
        {
        	this.contactCollection.refreshContactInformation();
        }
        
        
        return;
    }
    

    /**
     * Just closes the dialog
     *
     */
    public void cancel()
    {
        this.closeDialog();
    }
    
    /**
     * Gets the navigator GUI service from the current thread context, where it is stored under the
     * interface's class name. The call must therefore run on a thread whose context holds that
     * attribute.
     */
    private void closeDialog()
    {
        INavGuiService guiService = (INavGuiService)ThreadContextService.getCurrent().getAttribute(INavGuiService.class.getName());
        guiService.hideDialog();
    }
}
