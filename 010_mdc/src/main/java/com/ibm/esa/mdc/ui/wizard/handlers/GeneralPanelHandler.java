/*
 * Keeps the wizard's Next button in step with the general settings panel's validation. The handler
 * hides the panel's apply button. It revalidates whenever text is inserted into or removed from
 * the project name or customer number field, and sends the result to the tracker. The tracker
 * records that result on the button and also in this handler's button map.
 */
package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.panels.GeneralSettingsPanel;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.WizardTracker;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GeneralPanelHandler implements WizardPanelHandler, DocumentListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    GeneralSettingsPanel panel;

    @SuppressWarnings("rawtypes")
    private HashMap<String, Boolean> buttonMap = new HashMap();

    public GeneralPanelHandler()
    {
        panel = GeneralSettingsPanel.getInstance();

        panel.settingsApplyButton.setVisible(false);

        panel.projectNameField.getDocument().addDocumentListener(this);
        // Only these two fields trigger revalidation; for example, one typed character calls
        // insertUpdate once and may enable Next.
        panel.customerNumberField.getDocument().addDocumentListener(this);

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
        // Because enteringPanel does nothing, this false is what Next shows on first entry; it
        // changes only after an edit in a watched field passes validation.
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

    /**
     * Attribute changes leave the field text as it is, so no revalidation is needed.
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
     * Empty, so re-entering the panel applies the last stored Next state without checking the
     * fields again.
     */
    @Override
    public void enteringPanel()
    {    
    }

    @Override
    public void leavingPanel()
    {    
    }
}
