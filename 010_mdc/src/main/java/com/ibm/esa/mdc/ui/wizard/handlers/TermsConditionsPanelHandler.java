package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.WizardTracker;
import com.ibm.esa.mdc.ui.wizard.panels.TermsConditionsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * This class displays a panel to show the terms and conditions of software
 * license agreement.
 * 
 */
public class TermsConditionsPanelHandler implements WizardPanelHandler, ActionListener {

    static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * The panel and buttonMap are static. Constructing another handler replaces the panel that all
     * instances share, and it refills the shared map.
     */
    public static TermsConditionsPanel panel;

    public static int Index = 0;
    /*
     * This object stores the state for the buttons of this panel.
     */
    private static HashMap<String, Boolean> buttonMap = new HashMap<String, Boolean>();

    /**
     * Class constructor
     * 
     */
    public TermsConditionsPanelHandler() {

        // A new panel is created on every construction. Accept and Decline both report to this
        // handler's actionPerformed.
        panel = new TermsConditionsPanel();
        panel.addAcceptButtonListener(this);
        panel.addDeclineButtonListener(this);

        setInitialButtonState();

    }

    /**
     * Returns the panel for this class
     * 
     */
    public JPanel getContentPanel() {

        return panel;

    }

    public HashMap<String, Boolean> getInitialButtonState() {

        return buttonMap;

    }

    /**
     * Enables the Next button when the terms are accepted and disables it when
     * they are declined.
     */
    public void actionPerformed(ActionEvent e) {

        // This reads the selection state rather than the event source. If neither button is
        // selected, the Next button is left unchanged.
        if (panel.acceptButton.isSelected()) {
            WizardTracker.getInstance().setNextButtonEnabled(true);
        }
        else if (panel.declineButton.isSelected()) {
            WizardTracker.getInstance().setNextButtonEnabled(false);

        }

    }

    /**
     * This method sets the initial state of the Next, Previous, and Cancel buttons.
     * 
     */
    public void setInitialButtonState() {

        // Back and Next start disabled. Next becomes enabled only once Accept is selected.
        buttonMap.put("backButtonEnabled", new Boolean(false));
        buttonMap.put("nextButtonEnabled", new Boolean(false));
        buttonMap.put("cancelButtonEnabled", new Boolean(true));
        buttonMap.put("backButtonVisible", new Boolean(true));
        buttonMap.put("nextButtonVisible", new Boolean(true));
        buttonMap.put("cancelButtonVisible", new Boolean(true));

    }

    public void enteringPanel() {

    }

    public void leavingPanel() {

    }

}
