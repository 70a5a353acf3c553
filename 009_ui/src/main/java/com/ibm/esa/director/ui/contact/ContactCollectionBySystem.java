package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.navigator.model.INavCollectionSelection;
import com.ibm.usmi.console.navigator.model.INavTableColumnDescriptor;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavTableColumnDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts grouped by system. refreshContactInformation only clears, so this collection holds no
 * nodes and offers only the New contact task.
 */
public class ContactCollectionBySystem extends NavCollectionAdapter {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89" +
		" (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights -" +
		" Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	//
	//
	// The override of the ID String used to else where to identify the class
	//
	public static final String HOME_ID_CONTACT_BY_SYSTEM = "EsaSettingsContactBySystem";
	//
	// List of columns to display
	//
	private List<INavTableColumnDescriptor> columnDescriptorList = null;
	//
	// Contains the list of Nodes in the Currently Selected Collection
	//
	private List<ContactByContactNode> selectedCollection = null;
	//
	//
	// Create the Column Descriptors that will be used in this Recourse
	//
	public ContactCollectionBySystem(String homeIdToUse) {
		//Create the Column Descriptor List
		columnDescriptorList = new ArrayList<INavTableColumnDescriptor>();
		// The system/group column comes first and the contact name second, the reverse of the
		// by-contact view.
		columnDescriptorList.add(new NavTableColumnDescriptor("SETTINGS_CONTACT_SYSTEM_GROUP_COLUMN", 0, Activator.getDefault().getClass().getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources")); //$NON-NLS-1$ 
		columnDescriptorList.add(new NavTableColumnDescriptor("SETTINGS_CONTACT_CONTACT_NAME", 0, Activator.getDefault().getClass().getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources")); //$NON-NLS-1$

		//
		refreshContactInformation();
	}

	/**
	 * The available columns are the displayed ones, so customizing offers nothing beyond the
	 * current table.
	 */
	public List<INavTableColumnDescriptor> getAvailableTableColumnDescriptors() {
		return getTableColumnDescriptors();
	}

	public List<INavTableColumnDescriptor> getTableColumnDescriptors() {
		return columnDescriptorList;
	}
	
	public String getLabel() {
		return EsaStringFetcher.getString("SETTINGS_CONTACT_TABLE_ABOVE_LINK"); //$NON-NLS-1$
	}
	
		
	/**
	 * Returns the global tasks, which only allow the user to create a new
	 * contact.
	 */
	public List<INavTask> getGlobalTasks(INavCollectionSelection selection)
	throws NavException {
		List<INavTask> taskList = new ArrayList<INavTask>();
		//
		// Allow the user to create a new contact
		taskList.add(new NewContactTask());
		return taskList;
	}
	
	/**
	 * Per-selection tasks are always the adapter's defaults, whatever is selected.
	 */
	@Override
	public List<INavTask> getTasks(INavCollectionSelection collection)
		throws NavException
	{
		//
		// Use the Common Methods to Display Default Tasks within the Console Navigator
		return super.getTasks(collection);
	}
	
	/**
	 * Method called to refresh the user contact information within the 
	 * Table for the user
	 */
	public void refreshContactInformation() {
		//
		// Clear all of the Collections from within the Console Navigator
		clear();
	}

	/**
	 * @return the selectedCollection
	 */
	public List<ContactByContactNode> getSelectedCollection() {
		// Null until setSelectedCollection is called. Nothing else in this class assigns it.
		return selectedCollection;
	}

	/**
	 * @param selectedCollection the selectedCollection to set
	 */
	public void setSelectedCollection(List<ContactByContactNode> selectedCollection) {
		this.selectedCollection = selectedCollection;
	}



	/**
	 * @return the columnDescriptorList
	 */
	public List<INavTableColumnDescriptor> getColumnDescriptorList() {
		return columnDescriptorList;
	}

	/**
	 * @param columnDescriptorList the columnDescriptorList to set
	 */
	public void setColumnDescriptorList(
			List<INavTableColumnDescriptor> columnDescriptorList) {
		// Replaces the list returned by both getTableColumnDescriptors and
		// getAvailableTableColumnDescriptors.
		this.columnDescriptorList = columnDescriptorList;
	}


}
