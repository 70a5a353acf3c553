/*
 * Keeps the wizard's Next button in step with the contact panel's validation. After asking the
 * contact controller to discover the country, the handler hides the panel's apply button. It
 * listens to the name, phone, email, street, city and state fields and to the country combo box.
 * Each text change, selection change or entry into the panel reruns validation and passes the
 * result to the tracker. Its button map is the object the tracker stores for this panel, so these
 * results also become the Next state restored on return.
 */
package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.panels.ContactPanel;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.WizardTracker;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ContactPanelHandler implements WizardPanelHandler, DocumentListener, ItemListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private ContactPanel panel;

    @SuppressWarnings("rawtypes")
    private HashMap<java.lang.String, java.lang.Boolean> buttonMap = new HashMap();

    public ContactPanelHandler()
    {
        // Runs before any listener below is attached, so nothing it changes on the panel reaches
        // this handler's callbacks.
        ContactController.getInstance().discoverCountry();

        panel = ContactPanel.getInstance();

        panel.contactApplyButton.setVisible(false);

        panel.contactNameField.getDocument().addDocumentListener(this);
        panel.contactPhoneField.getDocument().addDocumentListener(this);
        
        panel.emailField.getDocument().addDocumentListener(this);
        panel.streetField.getDocument().addDocumentListener(this);
        panel.cityField.getDocument().addDocumentListener(this);
        panel.stateField.getDocument().addDocumentListener(this);

        // A combo box selection change normally fires two item events, a deselect and then a
        // select, so validation runs twice; only the second result is left on Next.
        panel.countryComboBox.addItemListener(this);
        
        setInitialButtonState();
    }

    @Override
    public JPanel getContentPanel()
    {
        return panel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setInitialButtonState()
    {
        buttonMap.put(WizardPanelHandler.backButtonEnabled, new Boolean(true));
        // Next starts disabled, but enteringPanel overwrites this entry before the tracker applies
        // the map, so on each entry the current validation result decides.
        buttonMap.put(WizardPanelHandler.nextButtonEnabled, new Boolean(false));

        buttonMap.put(WizardPanelHandler.cancelButtonEnabled, new Boolean(true));
        buttonMap.put(WizardPanelHandler.backButtonVisible, new Boolean(true));

        buttonMap.put(WizardPanelHandler.nextButtonVisible, new Boolean(true));
        buttonMap.put(WizardPanelHandler.cancelButtonVisible, new Boolean(true));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public HashMap<String, Boolean> getInitialButtonState()
    {
        return buttonMap;
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {    
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (panel.validateSettings(false))
        {
            WizardTracker.getInstance().setNextButtonEnabled(true);
        }
        else
        {
            WizardTracker.getInstance().setNextButtonEnabled(false);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        if (panel.validateSettings(false))
        {
            WizardTracker.getInstance().setNextButtonEnabled(true);
        }
        else
        {
            WizardTracker.getInstance().setNextButtonEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    @Override
    public void enteringPanel()
    { 
        // If all fields are valid, then... 
        if (panel.validateSettings(false))
        {
            // The tracker calls enteringPanel before applying the stored states, so this value is
            // what Next shows when the panel appears.
            WizardTracker.getInstance().setNextButtonEnabled(true);
        }
        else
        {
            WizardTracker.getInstance().setNextButtonEnabled(false);
        }     
    }

    @Override
    public void leavingPanel()
    {    
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // If all fields are valid, then... 
        if (panel.validateSettings(false))
        {
            WizardTracker.getInstance().setNextButtonEnabled(true);
        }
        else
        {
            WizardTracker.getInstance().setNextButtonEnabled(false);
        }
        
    }
}
