package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.vb.EsaBaseValueBinding;
import com.ibm.esa.director.ui.vb.EsaBaseVariableBinding;
import com.ibm.faces.component.html.HtmlCommandExButton;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.faces.utils.UIFacesUtils;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.widgets.UIContextChooser;
import com.ibm.usmi.console.widgets.UIUsmcForm;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;
import com.ibm.usmi.console.widgets.navigator.mb.NavControllerBeanBasedMethodBinding;
import com.ibm.usmi.console.widgets.utils.UsmcUIUtils;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.event.ActionEvent;

/**
 * Launch binding for the Edit Systems button. It builds the chooser panel and shows it as a modal
 * dialog.
 */
public class EditContactSystemsButtonMethodBinding extends NavControllerBeanBasedMethodBinding implements StateHolder {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	private boolean m_transient = false;
	
	private String pid;
	
	/**
	 * Handed to each new bean so the contact view can be refreshed after OK.
	 */
	private ContactCollectionByContact collectionByContact = null;

	/** Default constructor for method bindings is required by JSF.
	 */
	public EditContactSystemsButtonMethodBinding() {
	}
	
	/**
	 * Constructor.
	 * @param navController
	 */
	public EditContactSystemsButtonMethodBinding(NavControllerBean navController, String pid, ContactCollectionByContact collectionByContact) {
		super(navController);
		this.pid = pid;
		this.collectionByContact = collectionByContact;
	}

	//Description of method invoke in superclass MethodBinding
	@Override
	@SuppressWarnings("unchecked")
	public Object invoke(FacesContext context, Object[] parms, NavControllerBean navController) throws EvaluationException, MethodNotFoundException {
		
		// Shows the edit panel as a modal dialog unless a form panel dialog is already visible.
		
		 ActionEvent ve = ((ActionEvent)parms[0]);
		 // parms[0] must be the ActionEvent of the clicked button.
		 UIComponent source = ve.getComponent();
		 // Skipped when a form panel dialog is already visible, so no second dialog is stacked on
		 // top of it.
		 if (!UIUsmcForm.isFormPanelDialogVisible(source)) {
			  
			 INavGuiService guiService = (INavGuiService)ThreadContextService.getCurrent().getAttribute(INavGuiService.class.getName());
			 UIComponent editPanel = (UIComponent)getEditPanelUIComponent();
			 guiService.showDialog(EsaStringFetcher.getString("SETTINGS_CONTACT_EDIT_SYSTEMS_DIALOG_TITLE"), editPanel);
		 }
	
		return null;
	}
	
	public Object getEditPanelUIComponent() {
		int i = 0;
		
		// Create the 'bean' that maps the chooser value property to the chooser UI component.
		EditContactSystemsBean bean = new EditContactSystemsBean(pid, collectionByContact);
		// Create an instance of the method binding that processes the OK and Cancel 
		// buttons on the group chooser UI.
		EditContactSystemsMethodBinding mb = new EditContactSystemsMethodBinding(bean);

		// Create the value binding that gets the System Chooser Selection.

		EsaBaseValueBinding vb = new EsaBaseValueBinding(EditContactSystemsBean.class, bean);

		// "chooserValue" must match the bean's getter and setter names, and List.class must match
		// the type they use.
		EsaBaseVariableBinding chooserBinding = new EsaBaseVariableBinding(vb, "chooserValue", List.class);

		// Create the container component and set it up. 
		HtmlPanelBox container = new HtmlPanelBox();
		container.setId("myEditGroupPanelID");
		container.setLayout("pageDirection");    
		container.setStyleClass("summaryContentColumn");
		container.setWidth("100%");
		
		HtmlPanelGrid groupSelectorGrid = new HtmlPanelGrid();
		groupSelectorGrid.setId("esaEditGroupSelectorContactGrid");
	
		groupSelectorGrid.setStyleClass("panelGrid");
		groupSelectorGrid.setColumns(1);
		

		// Create the context chooser and set up its properties.
		UIContextChooser contextChooser = new UIContextChooser();
		contextChooser.setHomeID("RESOURCE_NAVIGATOR");
		contextChooser.setModelID("USMI");
		contextChooser.setAllResourcesDisabled(false);
		// EditContactSystemsMethodBinding looks the chooser up by this id to destroy it, so both
		// must stay the same.
		contextChooser.setId("myEsaEditContextChooser");
		contextChooser.setValueBinding("value", chooserBinding);

		// Create the grid for the chooser button UI.
		HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
		buttonGrid.setId("esaEditGroupSelectorButtonGrid");
		buttonGrid.setStyleClass("panelGrid");
		buttonGrid.setColumns(3);
		buttonGrid.setCellpadding("5");
		buttonGrid.setCellspacing("5");

	
		// Button OK
		FacesContext context = FacesContext.getCurrentInstance();
		// i++ gives the OK button index 0 and the Cancel button index 1.
		HtmlCommandExButton okButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(context,  i++, 
				UIFacesUtils.makeVariableName(EditContactSystemsBean.YES_BUTTON_ID),
				EsaStringFetcher.getString("BUTTON_OK"),
				mb, true);
		// The id must equal YES_BUTTON_ID because the shared method binding tells OK from Cancel
		// by component id.
		okButton.setId(EditContactSystemsBean.YES_BUTTON_ID);		
		buttonGrid.getChildren().add(okButton);

		// Button Cancel 
		HtmlCommandExButton cancelButton = UsmcUIUtils.createAjaxifiedPanelDialogButton(context, i++, 
				UIFacesUtils.makeVariableName(EditContactSystemsBean.NO_BUTTON_ID),
				EsaStringFetcher.getString("BUTTON_CANCEL"),
				mb, true);
		// Must equal NO_BUTTON_ID for the same reason.
		cancelButton.setId(EditContactSystemsBean.NO_BUTTON_ID);
		buttonGrid.getChildren().add(cancelButton);
		
		groupSelectorGrid.getChildren().add(contextChooser);
		groupSelectorGrid.getChildren().add(buttonGrid);
		
		container.getChildren().add(groupSelectorGrid);
		return container;
	}

	/**
	 * Reads values in the order saveState writes them: the transient flag, pid and
	 * collectionByContact.
	 */
	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		int i = 0;
		m_transient   = ((Boolean)values[i++]).booleanValue();
		pid = (String)values[i++];
		collectionByContact = (ContactCollectionByContact)values[i++];
	}

	@Override
	public Object saveState(FacesContext context) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(m_transient ? Boolean.TRUE : Boolean.FALSE);
		list.add(pid);
		list.add(collectionByContact);
		return list.toArray();
	}

	@Override
	public boolean isTransient() {
		return m_transient;
	}

	@Override
	public void setTransient(boolean tran) {
		m_transient = tran;
	}

}
