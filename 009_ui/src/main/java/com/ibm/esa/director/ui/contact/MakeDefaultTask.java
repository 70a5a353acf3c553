/*
 * Defines the dialog task that asks the user to confirm making a contact the default. The
 * constructor registers the task id and resource bundle with the parent task. It also keeps the
 * contact collection, its navigation controller and an optional contact id. getUIComponent builds
 * a prompt plus Yes and No buttons that share one MakeDefaultMethodBinding, which hands the click
 * to a MakeDefaultBean built from the same collection and id. getLabel and getUIWeight supply the
 * task's text and sort weight.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaEnableHtmlUnit;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.navigator.model.NavDialogTask;
import com.ibm.usmi.console.widgets.navigator.NavControllerBean;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class MakeDefaultTask extends NavDialogTask
{
	public static final String copyright = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	
	public static final String ID = "com.ibm.esa.director.ui.defaultContact";
	
	private static final int SORT_WEIGHT = 105;
	
	/**
	 * These ids must equal the literals that MakeDefaultMethodBinding.invoke compares against;
	 * changing one without the other leaves that button doing nothing.
	 */
	public static final String YES_BUTTON_ID = "esaDefaultContact_OK_commandButton";
	
	public static final String NO_BUTTON_ID = "esaDefaultContact_Cancel_commandButton";

	NavControllerBean navControllerBean = null;
	
	private ContactCollectionByContact contactCollection;
	
	/**
	 * May be null or empty, in which case MakeDefaultBean falls back to the collection's current
	 * selection.
	 */
	private String newDefaultPid = null;

    
	public MakeDefaultTask(ContactCollectionByContact collection, String newDefaultPid)
	{
		// Strings are loaded with the activator's class loader from the named resource bundle.
		super(ID, Activator.getDefault().getClass().getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources");
		contactCollection = collection;
		
        if (contactCollection != null) 
        {
            // Only set when a collection is given; a null collection leaves the controller null.
            navControllerBean = contactCollection.getNavControllerBean();
        }
        
        this.newDefaultPid = newDefaultPid;
	}
	
	/**
	 * Returns the display string to use to represent the action.
	 * 
	 * @return string - The action text
	 */
	@Override
	public String getLabel() {
		return EsaStringFetcher.getString("SETTINGS_CONTACT_DEFAULT_CONTACT_TASK");
	}

	@Override
	public int getUIWeight() {
		// The sort weight differs when HtmlUnit support is enabled
		if (EsaEnableHtmlUnit.isEnabled())
		{
			return 76;			
		}
		else
		{
			return SORT_WEIGHT;
		}
	}
	
	@Override
	public Object getUIComponent() 
	{
		FacesContext.getCurrentInstance();
		
		HtmlPanelBox container = new HtmlPanelBox();
		container.setId("myDefaultPanelID");
        container.setLayout("pageDirection");
        container.setStyleClass("summaryContentColumn");
        container.setWidth("100%");
        
		HtmlOutputText text = new HtmlOutputText();
		text.setId("esaDefaultContactConfirm_outputText");
		text.setStyleClass("outputText");
		text.setValue(EsaStringFetcher.getString("SETTINGS_CONTACT_DEFAULT_PROMPT"));
		container.getChildren().add(text);
		
		HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
		buttonGrid.setId("esaDefaultContactButtonGrid");
		buttonGrid.setStyleClass("panelGrid");
		// Two columns place Yes and No side by side in one row.
		buttonGrid.setColumns(2);
		buttonGrid.setCellpadding("5");
		buttonGrid.setCellspacing("5");
		
		// One binding and one bean serve both buttons. Each getUIComponent call builds a fresh
		// bean, so an id resolved during one dialog does not carry over to the next.
		MakeDefaultMethodBinding buttonMethodBinding = new MakeDefaultMethodBinding(new MakeDefaultBean(contactCollection, newDefaultPid));
		
		HtmlCommandButton okButton = new HtmlCommandButton();
		okButton.setId(YES_BUTTON_ID);
		okButton.setStyleClass("commandButton");
		okButton.setValue(EsaStringFetcher.getString("SETTINGS_CONTACT_DEFAULT_YES_BUTTON"));
		// The binding is the action listener, so it receives the ActionEvent whose component id
		// selects makeDefault.
		okButton.setActionListener(buttonMethodBinding);
		buttonGrid.getChildren().add(okButton);
		
		
		HtmlCommandButton cancelButton = new HtmlCommandButton();
		cancelButton.setId(NO_BUTTON_ID);
		cancelButton.setStyleClass("commandButton");
		cancelButton.setValue(EsaStringFetcher.getString("SETTINGS_CONTACT_DEFAULT_NO_BUTTON"));
		// Same binding as the Yes button; the NO_BUTTON_ID set above makes invoke call cancel
		// instead.
		cancelButton.setActionListener(buttonMethodBinding);
		buttonGrid.getChildren().add(cancelButton);
		
		container.getChildren().add(buttonGrid);
        return container;	}
}
