package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaEnableHtmlUnit;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.navigator.model.INavCollectionSelection;
import com.ibm.usmi.console.navigator.model.INavLink;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavTableColumnDescriptor;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavCollectionAdapter;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavTableColumnDescriptor;
import com.ibm.usmi.console.widgets.UINavigator;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.console.widgets.navigator.NavSnapshot;
import com.ibm.usmi.console.widgets.navigator.tasks.NavPropertiesViewTask;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * One navigator node per stored contact. The name column always comes first, and the tasks offered
 * depend on which contacts are selected.
 */
public class ContactCollectionByContact extends NavCollectionAdapter {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89"
			+ " (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights -"
			+ " Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//
	//
	// The override of the ID String used to else where to identify the class
	//
	public static final String HOME_ID_CONTACT_BY_CONTACT = "EsaSettingsContactByContact";

	//
	// List of columns to display in the Table
	//
	private List<INavTableColumnDescriptor> columnDescriptorList = null;

	//
	// List of columns that are available to be displayed in the table
	//
	private List<INavTableColumnDescriptor> additionalColumnDescriptorList = null;

	//
	// List of columns to display in the Table when the user Restores Defaults
	//
	private List<INavTableColumnDescriptor> defaultColumnDescriptorList = null;

	//
	// Column Descriptor for the Name (Used to force the Contact Name to always
	// appear)
	//
	private NavTableColumnDescriptor columnNameColumnDescriptor;

	//
	// Reference to the Controller Bean that currently manages this Collection
	//
	private NavControllerBean navControllerBean = null;

	//
	// Contains the list of Nodes in the Currently Selected Collection
	//
	private List<ContactByContactNode> selectedCollection = null;

	//
	//
	// Create the Column Descriptors that will be used in this Recourse
	//
	public ContactCollectionByContact(String homeIdToUse) {
		// Create the Default Column Name Column
		columnNameColumnDescriptor = new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_CONTACT_NAME",
				31, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources");

		// These three descriptor instances are shared by the current, default and available lists,
		// so the same objects appear in all three.
		NavTableColumnDescriptor emailColumn = new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_EMAIL", 0,
				Activator.getDefault().getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources");
		NavTableColumnDescriptor telephoneColumn = new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_TELEPHONE",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources");
		NavTableColumnDescriptor systemColumn = new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_SYSTEM_GROUP_COLUMN",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources");

		// Create the Column Descriptor List that will appear in the table
		columnDescriptorList = new ArrayList<INavTableColumnDescriptor>();
		// Add the Column Names (We will always show this column to the user)
		columnDescriptorList.add(columnNameColumnDescriptor);
		// Add the rest of the Table Columns
		columnDescriptorList.add(emailColumn);
		columnDescriptorList.add(telephoneColumn);
		// Add the System Group Column in this case
		columnDescriptorList.add(systemColumn);

		//
		// Create the Column Descriptor List that will appear in the table when
		// the user
		// presses the Restore Defaults Button
		defaultColumnDescriptorList = new ArrayList<INavTableColumnDescriptor>();
		// Add the Column Name (We will always show this Column to the user)
		defaultColumnDescriptorList.add(columnNameColumnDescriptor);
		// Add the rest of the columns
		defaultColumnDescriptorList.add(emailColumn);
		defaultColumnDescriptorList.add(telephoneColumn);
		// Add the System Group Column in this case
		defaultColumnDescriptorList.add(systemColumn);

		//
		// Create the Additional Column DescriptorList
		// - The Customize Button will appear.
		additionalColumnDescriptorList = new ArrayList<INavTableColumnDescriptor>();
		// The addition columns that are not being used currently.
		additionalColumnDescriptorList.add(emailColumn);
		additionalColumnDescriptorList.add(telephoneColumn);
		// Add the System Group Column in this case
		additionalColumnDescriptorList.add(systemColumn);
		// Add all of the additional columns that are not being used in the Table
		// currently

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_COMPANY_NAME",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_FAX", 0,
				Activator.getDefault().getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_ALT_FAX",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_ALT_EMAIL",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList
				.add(new NavTableColumnDescriptor(
						"SETTINGS_CONTACT_HELP_DESK_TELEPHONE",
						0, Activator
								.getDefault().getClass().getClassLoader(),
						"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_PAGER", 0,
				Activator.getDefault().getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_STREET1",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_STREET2",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_STREET3",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_CITY", 0,
				Activator.getDefault().getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_STATE", 0,
				Activator.getDefault().getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_COUNTRY",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		additionalColumnDescriptorList.add(new NavTableColumnDescriptor(
				"SETTINGS_CONTACT_POSTAL_CODE",
				0, Activator.getDefault()
						.getClass().getClassLoader(),
				"com.ibm.esa.director.ui.mri.EsaConsoleResources"));

		// Nodes are loaded and a collection change is fired before this instance is handed to the
		// new-contact bean.
		refreshContactInformation();

		// This needs an active JSF request. Outside one, getCurrentInstance() returns null and
		// this constructor throws NullPointerException. It also throws if #{newContactBean}
		// resolves to null.
		FacesContext context = FacesContext.getCurrentInstance();
		ValueBinding vb = context.getApplication().createValueBinding(
				"#{newContactBean}");
		NewContactPageJSPBean ncb = (NewContactPageJSPBean) vb
				.getValue(context);
		// Gives the new-contact bean a reference to this collection instance.
		ncb.setCollectionByContact(this);
	}

	/**
	 * Method returns the list of columns the user can choose from in the
	 * Customize panel
	 */
	public List<INavTableColumnDescriptor> getAvailableTableColumnDescriptors() {
		// Returns the field itself, so changes a caller makes to the list change it here too.
		return additionalColumnDescriptorList;
	}

	public List<INavTableColumnDescriptor> getDefaultTableColumnDescriptors() {
		return defaultColumnDescriptorList;
	}

	public List<INavTableColumnDescriptor> getTableColumnDescriptors() {
		return columnDescriptorList;
	}

	/**
	 * The list is rebuilt from scratch: the name column first, then the given columns in their
	 * given order, with no checks. A name column in the input therefore appears twice, and a null
	 * list throws in the loop.
	 */
	public void setTableColumnDescriptors(
			List<INavTableColumnDescriptor> columns, boolean notifyListeners) {

		//
		// Put the List of Columns that the Customer Wants to Display in the
		// Table
		// Create the New List that will be the current list of columns to
		// display
		columnDescriptorList = new ArrayList<INavTableColumnDescriptor>();
		// Show the Column Name Always on the Table
		columnDescriptorList.add(columnNameColumnDescriptor);
		//
		// Add all of the currently selected columns that the customer wants to
		// display from the Customize Panel
		for (INavTableColumnDescriptor column : columns) {
			columnDescriptorList.add(column);
		}

		//
		// Determine if the Table requires to be rebuilt
		if (notifyListeners) {
			// Listeners receive the caller's list, not the rebuilt one that starts with the name
			// column.
			fireCollectionColumnsChanged(columns);
		}
	}

	public String getLabel() {
		return EsaStringFetcher.getString("SETTINGS_CONTACT_TABLE_ABOVE_LINK"); //$NON-NLS-1$
	}

	/**
	 * Returns the global tasks: new contact and, when enabled, delete, make
	 * default and properties.
	 */
	public List<INavTask> getGlobalTasks(INavCollectionSelection collection)
			throws NavException {
		//
		// Refresh the reference to the NavController
		NavControllerBean mgr = getNavControllerBean();

		//
		// Hold the Object that will store the properties objects
		NavPropertiesViewTask propertiesTask = null;
		// The selection and the properties task are built only when the HTML unit is enabled.
		// Otherwise only the New contact task is returned.
		if (EsaEnableHtmlUnit.isEnabled()) {
			List<INavNode> selectedNodes = collection.getNodeContext();
			//
			// Collect the selected contacts
			selectedCollection = new ArrayList<ContactByContactNode>();
			boolean defaultSelected = false;
			if (selectedNodes != null && selectedNodes.size() > 0) {
				defaultSelected = false;
				for (int i = 0; i < selectedNodes.size(); i++) {
					// If any selected node is not a contact node, the adapter's per-selection
					// tasks are returned instead of these global tasks.
					if (!(selectedNodes.get(i) instanceof ContactByContactNode)) {
						return super.getTasks(collection);
					}
					// Identify the contact
					if (((ContactByContactNode) selectedNodes.get(i))
							.getContactBean().getId().equals(
									"com.ibm.esa.DefaultContact")) {
						defaultSelected = true;
					}
					// Add the Contact that was found
					selectedCollection.add((ContactByContactNode) selectedNodes
							.get(i));
				}
			}

			//
			// Create the Properties view so that we can view the objects
			// properties within the Description Panel
			List<Object> linkOrRelationshipContext = null;
			List<INavLink> linkContext = null;
			if (linkContext != null) {
				linkOrRelationshipContext = new ArrayList<Object>(linkContext);
			}
			//
			// Only build the properties task when a controller is available
			if (mgr != null) {
				// selectedNodes may be null or empty here and is passed on as it is.
				NavSnapshot snapshot = new NavSnapshot(mgr, this, selectedNodes,
						linkOrRelationshipContext);
				String taskCommand = "PROPERTIES_LABEL";
				String label = "Properties"; //$NON-NLS-1$
				INavNode primaryNode = snapshot.getPrimaryNode();

				propertiesTask = new NavPropertiesViewTask(taskCommand, label,
						snapshot, primaryNode);
				propertiesTask
						.setUIWeight(76);
			}
		}

		List<INavTask> taskList = new ArrayList<INavTask>();
		//
		// Allow the user to create a new contact
		taskList.add(new NewContactTask());
		if (EsaEnableHtmlUnit.isEnabled()) {
			//
			// Allow the user to delete selected contacts
			taskList.add(new DeleteContactTask(this, null));
			//
			// Allow the user to make the default task
			taskList.add(new MakeDefaultTask(this, null));
			//
			// Add the Properties as a task
			if (propertiesTask != null) {
				taskList.add(propertiesTask);
			}
		}
		return taskList;
	}

	@Override
	public void setTasksTargetContext(INavNode taskTargetContext) {
		super.setTasksTargetContext(taskTargetContext);
	}

	/**
	 * Returns the adapter's default tasks for a null, missing or empty selection, or when any
	 * selected node is not a contact. selectedCollection is replaced only when every node is a
	 * contact.
	 */
	@Override
	public List<INavTask> getTasks(INavCollectionSelection collection)
			throws NavException {
		//
		// Refresh the reference to the NavController
		getNavControllerBean();

		//
		// If the Collection has not been selected yet
		if (collection == null)
			// Use the Common Methods to Display Default Tasks within the Console
			// Navigator
			return super.getTasks(collection);
		//
		// Get the List of Nodes already Selected within the Collection View
		List<INavNode> selectedNodes = collection.getNodeContext();

		//
		// If no nodes have been selected then use the Common Methods to Display
		// Default Tasks within the Console Navigator
		if (selectedNodes == null)
			return super.getTasks(collection);
		//
		// If there have not be any nodes selected at this current time
		if (selectedNodes.size() == 0)
			// Use the Common Methods to Display Default Tasks within the Console
			// Navigator
			return super.getTasks(collection);

		//
		// Loop through the total list of nodes selected currently
		selectedCollection = new ArrayList<ContactByContactNode>();
		boolean defaultSelected = false;
		for (int i = 0; i < selectedNodes.size(); i++) {
			// Ensure that all of the nodes selected are at the correct level
			if (!(selectedNodes.get(i) instanceof ContactByContactNode))
				// Use the Common Methods to Display Default Tasks within the
				// Console Navigator
				return super.getTasks(collection);
			// Identify the contact
			if (((ContactByContactNode) selectedNodes.get(i)).getContactBean()
					.getId().equals("com.ibm.esa.DefaultContact")) {
				defaultSelected = true;
			}
			// Add the Contact that was found
			selectedCollection.add((ContactByContactNode) selectedNodes.get(i));
		}

		// The default contact blocks both tasks. One non-default contact gets Delete and Make
		// default. Two non-default contacts get only Delete. Any selection that includes the
		// default contact gets an empty list.
		List<INavTask> taskList = new ArrayList<INavTask>();
		//
		// Allow the user to delete selected contacts
		if (!defaultSelected)
			taskList.add(new DeleteContactTask(this, null));
		//
		// Only offer make default for a single non-default contact
		if (selectedCollection.size() == 1 & !defaultSelected) {
			//
			// Allow the user to make the default task
			taskList.add(new MakeDefaultTask(this, null));
		}
		return taskList;
	}

	/**
	 * Method called to refresh the user contact information within the Table
	 * for the user
	 */
	public void refreshContactInformation() {
		// Clearing first keeps repeated refreshes from duplicating nodes. A null or empty contact
		// list returns right after clearing, leaving the table empty and firing no change event.
		final String methodName = "refreshContactInformation"; //$NON-NLS-1$

		//
		// Clear all of the Collections from within the Console Navigator
		clear();
		//
		// Obtain a list of all of the stored contact information
		List<ContactBean> beanList = Activator.getDefault()
				.getContactPersistance().readAllContacts();

		if (beanList == null)
			return;
		if (beanList.size() == 0)
			return;
		for (ContactBean bean : beanList) {
			//
			// Create the Tree Node for the Console Navigator
			INavNode node = null;
			node = new ContactByContactNode(bean);
			//
			// The node requires a string for the Systems/Groups
			try {
				//
				// Create the Contact String List
				String groupString;
				// If this lookup throws, the node is still added, but it has no group string and
				// no back-reference to this collection.
				groupString = UserContactFactory.getMEListForContact(bean
						.getId(), true, 5);
				// Put the Value within the Node
				((ContactByContactNode) node).setGroupString(groupString);
				//
				// Set the Collection by contact to the current contact view by
				// contact
				((ContactByContactNode) node).setCollectionByContact(this);
			} catch (Exception e) {
				if (Log.logger.isLoggable(Level.WARNING)) {
					Log.logger.logp(Level.WARNING, this.getClass().getName(),
							methodName,
							"Exception while trying to get the system/group string: ", //$NON-NLS-1$
							e);
				}

			}
			//
			// Include the node within the list that is currently visible to
			// the user
			addNode(node);

		} // End of Loop through Contacts
		//
		// Ensure that the console navigator gets updated
		fireCollectionChanged();

	}

	/**
	 * @return the selectedCollection
	 */
	public List<ContactByContactNode> getSelectedCollection() {
		// Holds the last selection processed by getGlobalTasks or getTasks. It is null before
		// either one runs.
		return selectedCollection;
	}

	/**
	 * @param selectedCollection
	 *            the selectedCollection to set
	 */
	public void setSelectedCollection(
			List<ContactByContactNode> selectedCollection) {
		this.selectedCollection = selectedCollection;
	}

	/**
	 * @return the columnDescriptorList
	 */
	public List<INavTableColumnDescriptor> getColumnDescriptorList() {
		return columnDescriptorList;
	}

	/**
	 * @param columnDescriptorList
	 *            the columnDescriptorList to set
	 */
	public void setColumnDescriptorList(
			List<INavTableColumnDescriptor> columnDescriptorList) {
		this.columnDescriptorList = columnDescriptorList;
	}

	/**
	 * Method returns a pointer to a Controller Bean stored within the view of
	 * the current JSF page for the Console Navigator
	 */
	public NavControllerBean getNavControllerBean() {
		// Looks up the navigator widget by id in the current view. If the lookup fails or returns
		// null, the previously cached bean is returned, which may be stale or null.
		UINavigator navi = null;
		try {
			navi = (UINavigator) PageCodeBase
					.findComponentInRoot("myEsaNavigatorWidgetByContact");
		} catch (Exception e) {
		}

		if (navi != null) {
			navControllerBean = (NavControllerBean) navi.getNavController();
		}

		return navControllerBean;
	}

	/**
	 * 
	 * @param navControllerBean
	 */
	public void setNavControllerBean(NavControllerBean navControllerBean) {
		// Replaced by the next successful widget lookup in getNavControllerBean.
		this.navControllerBean = navControllerBean;
	}
}
