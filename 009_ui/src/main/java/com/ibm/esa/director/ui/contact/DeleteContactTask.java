/*
 * A navigator dialog task that asks the user to confirm deleting contacts. getUIComponent builds a
 * vertical panel holding the prompt text and a two-column grid with Yes and No buttons. Both
 * buttons share one DeleteContactMethodBinding that wraps a DeleteContactBean built from the
 * task's collection and id, so the clicked button's id decides the action. Texts come from
 * EsaStringFetcher, and NavDialogTask receives the plugin's class loader and resource bundle name.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaEnableHtmlUnit;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.navigator.model.NavDialogTask;

import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class DeleteContactTask extends NavDialogTask
{
    
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public static final String ID = "com.ibm.esa.director.ui.deleteContact";
    
    //---- position of the task within views ----
    private final static int SORT_WEIGHT = 110;

    /**
     * These ids must match the literals checked in DeleteContactMethodBinding.invoke.
     */
    public static final String YES_BUTTON_ID = "esaDeleteContact_OK_commandButton";
    public static final String NO_BUTTON_ID = "esaDeleteContact_Cancel_commandButton";
    
    private String pidToDelete;
    
    private ContactCollectionByContact contactCollection;
    
    /**
     * pidToDelete may be null or empty, in which case confirming deletes the current selection in
     * the collection.
     */
    public DeleteContactTask( ContactCollectionByContact collection, String pidToDelete )
    {
        super( ID, Activator.getDefault().getClass().getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources" );
        this.contactCollection = collection;
        this.pidToDelete = pidToDelete;
    }

    @Override
    public String getLabel()
    {
        return EsaStringFetcher.getString("SETTINGS_CONTACT_DELETE_CONTACT_TASK");
    }

    /**
     * Returns 76 (100 - 24) when EsaEnableHtmlUnit.isEnabled() is true, otherwise SORT_WEIGHT,
     * which is 110.
     */
    public int getUIWeight()
    {
        if ( EsaEnableHtmlUnit.isEnabled() )
        {
            return 100 - 24;
        }
        else
        {
            return SORT_WEIGHT;
        }
    
    }

    public Object getUIComponent()
    {
        // Get the faces context object
        FacesContext.getCurrentInstance();

        // Create a panel box container that aligns components of the dialogs vertically
        HtmlPanelBox container = new HtmlPanelBox();
        container.setId("myDeletePanelID");
        container.setLayout("pageDirection");
        container.setStyleClass("summaryContentColumn"); 
        container.setWidth("100%");
        
        
        // Create the output component that displays the dialog prompt text
        HtmlOutputText text = new HtmlOutputText();
        text.setId("esaDeleteContactConfirm_outputText");
        text.setStyleClass("outputText");
        text.setValue(EsaStringFetcher.getString("SETTINGS_CONTACT_DELETE_PROMPT"));
        container.getChildren().add(text);

        // Create panel grid to hold the buttons
        HtmlPanelGrid buttonGrid = new HtmlPanelGrid();
        buttonGrid.setId("esaDeleteContactButtonGrid");
        buttonGrid.setStyleClass("panelGrid");
        // Two columns place the Yes and No buttons side by side in one row.
        buttonGrid.setColumns(2);
        buttonGrid.setCellpadding("5");
        buttonGrid.setCellspacing("5");

        
        // A new bean and binding are made on each call, and that one binding is shared by both
        // buttons below.
        DeleteContactMethodBinding buttonMethodBinding = new DeleteContactMethodBinding( new DeleteContactBean(this.contactCollection, this.pidToDelete) );
        // Create the OK button
        HtmlCommandButton okButton = new HtmlCommandButton();
        okButton.setId( YES_BUTTON_ID ); 
        okButton.setStyleClass("commandButton"); 
        okButton.setValue( EsaStringFetcher.getString("SETTINGS_CONTACT_DELETE_YES_BUTTON") );
        okButton.setActionListener( buttonMethodBinding );
        buttonGrid.getChildren().add(okButton);

        // Create the Cancel button
        HtmlCommandButton cancelButton = new HtmlCommandButton();
        cancelButton.setId(NO_BUTTON_ID);
        cancelButton.setStyleClass("commandButton");
        cancelButton.setValue( EsaStringFetcher.getString("SETTINGS_CONTACT_DELETE_NO_BUTTON") ); 
        cancelButton.setActionListener( buttonMethodBinding );
        buttonGrid.getChildren().add(cancelButton);
        
        container.getChildren().add(buttonGrid);

        return container;
    }

    
    
    
}
