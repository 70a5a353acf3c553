/*
 * Keeps the wizard's Next button in step with the activation key panel's validation. The handler
 * watches the key name field's document; when its text changes, or when the panel is entered, it
 * asks the panel to validate and passes the result to the tracker. Its button map starts with all
 * six entries true and is the same object the tracker stores for this panel. So each
 * setNextButtonEnabled call made while this panel is current also rewrites the Next state stored
 * for it.
 */
package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.panels.ActivationKeyPanel;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.WizardTracker;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ActivationKeyPanelHandler implements WizardPanelHandler, DocumentListener, ItemListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private ActivationKeyPanel panel;

    /**
     * Holds all six button keys; processButtons unboxes each one, so a missing key would fail with
     * a NullPointerException when the panel is shown.
     */
    @SuppressWarnings("rawtypes")
    private HashMap<String, Boolean> buttonMap = new HashMap();

    public ActivationKeyPanelHandler()
    {
        panel = ActivationKeyPanel.getInstance();
        // Every insertion or deletion in the key name field reaches insertUpdate or removeUpdate
        // below, one call per edit; for example, typing three characters revalidates three times.
        panel.activationKeyNameField.getDocument().addDocumentListener(this);

        // Filled here so the map is complete by the time the handler is registered and the tracker
        // stores it.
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
        buttonMap.put(WizardPanelHandler.nextButtonEnabled, new Boolean(true));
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

    /**
     * Swing fires this only for attribute changes, which leave the key text unchanged, so no
     * revalidation is needed.
     */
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

    /**
     * When we enter the panel, if our fields, etc are valid change
     * the state of our buttons.
     */
    @Override
    public void enteringPanel()
    {
        // If all fields are valid, then... 
        if (panel.validateSettings(false))
        {
            // The tracker calls enteringPanel before it applies the stored button states, so the
            // value written here is what Next shows when the panel appears.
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
