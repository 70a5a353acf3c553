/*
 * Adds a tab to a contact's view that lists the systems linked to the contact and offers a button
 * to edit that list. Most INavTask methods are fixed stubs that return null, false or 0, or do
 * nothing; the working part is getUIComponent. That method builds a panel whose list text is bound
 * to EditContactSystemsBean.getSystemString. It also adds an edit button whose action is an
 * EditContactSystemsButtonMethodBinding for the same pid and collection, and that binding opens
 * the edit dialog when clicked.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.vb.EsaBaseValueBinding;
import com.ibm.esa.director.ui.vb.EsaBaseVariableBinding;
import com.ibm.faces.component.html.HtmlCommandExButton;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.widgets.UINavigator;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.console.widgets.utils.UsmcUIUtils;

import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class EditContactSystemsTask implements INavTask {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	/**
	 * Returned by getId as this task's identifier.
	 */
	public static final String ID = "com.ibm.esa.director.ui.editContact";
	
	/**
	 * Pid of the contact whose systems the tab shows; passed to both the display bean and the
	 * button binding.
	 */
	private String contactPid = "";
	
	/**
	 * Static, so it holds the binding made by the most recent getUIComponent call of any instance.
	 */
	public static EditContactSystemsButtonMethodBinding emb = null;
	/**
	 * Navigator controller taken from the page while the panel is built; the button binding is
	 * constructed with it.
	 */
	NavControllerBean ncb = null;
	
	/**
	 * Passed on to the bean and the binding so the view can be refreshed after an edit.
	 */
	ContactCollectionByContact collectionByContact = null;
	
	/**
	 * Constructor
	 * @param pid The pid of the existing contact-location service
	 */
	public EditContactSystemsTask(String pid, ContactCollectionByContact collection) {
		this.contactPid = pid;
		collectionByContact = collection;
	}

	@Override
	public void addSubtask(INavTask subtask) {
		// No subtasks - ignore.
		
	}

	@Override
	public void destroyUIComponent(Object component) {
		// Nothing to clean up
		
	}

	@Override
	public String getContextChooserDescription() {
		// Not Used for this task
		return null;
	}

	@Override
	public String getContextChooserId() {
		// Not Used for this task
		return null;
	}

	@Override
	public List<com.ibm.sysmgmt.resource.collection.Property> getDataParameters() {
		// No parameters used
		return null;
	}

	@Override
	public String getDescription() {
		// We have no description for the tab 
		return null;
	}

	@Override
	public String getIcon() {
		// We have no icon for the tab
		return null;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getJSFNavigationRule() {
		// JSF Navigation not used
		return null;
	}

	@Override
	public int getSortWeight() {
		// Unused
		return 0;
	}

	@Override
	public List<INavTask> getSubtasks() {
		// No subtasks
		return null;
	}

	@Override
	public INavNode getTargetContext() {
		// Not used in this task
		return null;
	}

	@Override
	public List<INavNode> getTargets() {
		// Currently not used
		return null;
	}

	@Override
	public int getTaskType() {
		return 6;
	}

	@Override
	public boolean hasSubtasks() {
		return false;
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isMultiTargeted() {
		return false;
	}

	@Override
	public boolean isTargeted() {
		return true;
	}

	@Override
	public boolean isTargetedAndNonTargeted() {
		return false;
	}

	@Override
	public void run(Map targets) throws NavException {
		
	}

	@Override
	public void setDataParameters(List<Property> dataParameters) {
		// No params for this task
		
	}

	@Override
	public void setSubtasks(List<INavTask> subtasks) {
		// No subtasks
		
	}

	@Override
	public void setTargets(List<INavNode> targets, List<INavNode> otherCompatibleTargets) {
		
	}

	@Override
	public boolean validateTarget(INavNode target) {
		return false;
	}

	@Override
	public int compareTo(INavTask o) {
		// Reports every task as equal for ordering.
		return 0;
	}

	@Override
	public String getLabel() {
		// Tab title read from the resource bundle.
		return EsaStringFetcher.getString("SETTINGS_CONTACT_EDIT_SYSTEM_TAB_TITLE");
	}

	@Override
	public int getUIWeight() {
		return 75;
	}

	@Override
	public Object getUIComponent() {
		
		FacesContext context = FacesContext.getCurrentInstance();
		
		// Create the 'bean' that provides the list of systems associated with the contact.
		EditContactSystemsBean bean = new EditContactSystemsBean(this.contactPid, collectionByContact);
		// The method binding created here is not used further.
		new EditContactSystemsMethodBinding(bean);

		// Create the value binding used to read the system list from the bean.
		EsaBaseValueBinding vb = new EsaBaseValueBinding(EditContactSystemsBean.class, bean);

		
		// Create the container component and set it up. 
		HtmlPanelBox container = new HtmlPanelBox();
		container.setId("myEditSystemsGroupPanelID");
		container.setLayout("pageDirection");    
		container.setStyleClass("summaryContentColumn");
		container.setWidth("100%");

		// Fixed label shown above the list.
		HtmlOutputText text = new HtmlOutputText();
		text.setId("SystemListString_outputText");
		text.setStyleClass("outputText");
		text.setValue(EsaStringFetcher.getString("SETTINGS_CONTACT_SYSTEMS_LIST_LABEL"));
		container.getChildren().add(text);
		
			// Holds a non-breaking space entity, rendered unescaped so it shows as a blank gap and
			// not as literal text.
			HtmlOutputText text2 = new HtmlOutputText();
			text2.setId("SystemListStringSpacer_outputText");
			text2.setStyleClass("outputText");
			text2.setValue("&nbsp;");
			text2.setEscape(false);
			container.getChildren().add(text2);
			
		HtmlOutputText text3 = new HtmlOutputText();
		text3.setId("SystemListStringSystems_outputText");
		text3.setStyleClass("outputText");
		// Binds by property name, so the text comes from getSystemString when the binding is
		// evaluated, not when the panel is built.
		EsaBaseVariableBinding valBind = new EsaBaseVariableBinding(vb, "systemString", String.class);
		text3.setValueBinding("value", valBind);
		// Escaping is off because getSystemString already escapes each name and adds br tags that
		// must render as line breaks.
		text3.setEscape(false);
		container.getChildren().add(text3);
		

		// Create the grid for the chooser button UI.
		HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
		buttonGrid.setId("esaEditSystemsGroupSelectorButtonGrid");
		buttonGrid.setStyleClass("panelGrid");
		buttonGrid.setColumns(3);
		buttonGrid.setCellpadding("5");
		buttonGrid.setCellspacing("5");
		
		// Requires the contact navigator widget with this id to be present in the current view
		// root.
		UINavigator navi = (UINavigator)PageCodeBase.findComponentInRoot("myEsaNavigatorWidgetByContact");
		ncb = (NavControllerBean)navi.getNavController();
		
	
		// Each call replaces the shared static binding with one for this task's pid.
		emb = new EditContactSystemsButtonMethodBinding(ncb, contactPid, collectionByContact);
		
		// The button launches a panel dialog through emb instead of running an action of this
		// task.
		HtmlCommandExButton editButton = UsmcUIUtils.createPanelDialogLaunchButton(context, "editSystem_generatedButton", 
				EsaStringFetcher.getString("SETTINGS_CONTACT_EDIT_SYSTEMS_BUTTON"),
				emb, true);
		
		
		buttonGrid.getChildren().add(editButton);
		
		container.getChildren().add(buttonGrid);

		return container;
	}



}
