/*
 * Keeps the wizard's Next button in step with the connectivity panel's validation. The handler
 * hides the panel's apply and test buttons. It then revalidates whenever the SSL proxy or internet
 * button fires an action, or text is inserted into or removed from the proxy host or port field,
 * and sends the result to the tracker. Its button map, with all six entries true, is the object
 * the tracker stores for this panel, so those updates also set the Next state that is restored
 * when the panel is shown again.
 */
package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.panels.ConnectivityPanel;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.WizardTracker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * This class will handle control on when the next button is enabled.
 * The connectivity settings, such as the proxy fields, are validated
 * whenever the user changes them.
 *
 */
public class ConnectivityPanelHandler implements WizardPanelHandler, ActionListener, DocumentListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private ConnectivityPanel panel;

    @SuppressWarnings("rawtypes")
    private HashMap<String, Boolean> buttonMap = new HashMap();

    public ConnectivityPanelHandler()
    {
        panel = ConnectivityPanel.getInstance();

        panel.connectivityApplyButton.setVisible(false);
        panel.testConnectionButton.setVisible(false);

        // Either button firing calls actionPerformed below, which revalidates using the current
        // field contents.
        panel.sslProxyButton.addActionListener(this);
        panel.internetButton.addActionListener(this);

        // Each edit of host or port revalidates. For example, deleting the last port digit calls
        // removeUpdate; if validation then fails, the tracker disables Next and stores false for
        // the current panel.
        panel.proxyHostField.getDocument().addDocumentListener(this);
        panel.proxyPortField.getDocument().addDocumentListener(this);

        setInitialButtonState();
    }

    @Override
    public JPanel getContentPanel()
    {
        return panel;
    }

    /**
     * Default our initial appearance for buttons on that panel.
     */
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
     * Catch our actions on the connectivity choices such as proxy
     * and revalidate the settings.
     */
    @Override
    public void actionPerformed(ActionEvent e)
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

    /**
     * Does nothing, so on entry the tracker applies whatever Next state is stored in the map: true
     * at first, or the last value an edit here recorded.
     */
    @Override
    public void enteringPanel()
    {      
    }

    @Override
    public void leavingPanel()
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

    /**
     * Attribute changes don't alter the host or port text, so they are ignored.
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {    
    }
}
