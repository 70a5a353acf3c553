package com.ibm.esa.mdc.ui.wizard;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * This interface defines the structure of each individual panel that is added to the wizard.
 * Each individual panel is actually a custom panel that will interface between the backing 
 * JPanel contents. It's here that we'll define the behaviors of our content panel as well 
 * as respond to listener events associated with the contents.
 *
 */
public interface WizardPanelHandler
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Properties controlling our wizard panel behaviors
     */
    static final String backButtonEnabled = "backButtonEnabled";
    /**
     * Every map returned by getInitialButtonState must hold all six keys with non-null values,
     * because WizardTracker unboxes each one whenever the panel is shown.
     */
    static final String nextButtonEnabled = "nextButtonEnabled";
    static final String cancelButtonEnabled = "cancelButtonEnabled";

    /**
     * The tracker keeps the map returned by getInitialButtonState and writes the next-enabled key
     * into it. The handlers here return their own field, not a copy.
     */
    static final String backButtonVisible = "backButtonVisible";
    static final String nextButtonVisible = "nextButtonVisible";
    /**
     * leavingPanel runs on the old panel before the index changes. enteringPanel runs on the new
     * one before these stored states are applied to the buttons.
     */
    static final String cancelButtonVisible = "cancelButtonVisible";

    /**
     * @return our JPanel content, default to JPanel, but provide the option to tailor content
     */
    public JPanel getContentPanel();

    /**
     * Handle action events for this panel.
     * @param ae
     */
    public void actionPerformed(ActionEvent ae);

    /**
     * Define the state of our action buttons back,next cancel for when this panel is displayed.
     * @return map of button property names to their state
     */
    public HashMap<String, Boolean> getInitialButtonState();

    /**
     * Define the initial display state of our action buttons back,next cancel for when this 
     * panel is displayed.
     */
    public void setInitialButtonState();

    /**
     * Assist in controlling the components our panel displays when we enter the panel.
     */
    public void enteringPanel();

    /**
     * Assist in controlling the components of our panel displays when we leave.
     */
    public void leavingPanel();
}
