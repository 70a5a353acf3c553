package com.ibm.esa.mdc.ui.wizard;

import java.util.HashMap;

/**
 * This class is used to maintain a listing of all custom panel handlers and a 
 * listing associated with the JButtons for each panel. The class maintains the
 * index of the current panel and provides us a convenient way to process button
 * behaviors as the panel displays and move's beyond.
 *
 */
public class WizardTracker
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static WizardTracker instance = null;

    /**
     * Values are the handlers' own String-to-Boolean maps, stored raw and cast back where they are
     * read.
     */
    @SuppressWarnings("rawtypes")
    HashMap<Integer, HashMap> buttonMap;

    HashMap<Integer, WizardPanelHandler> phMap;

    /**
     * 0 means no panel is shown yet, so panel indexes must start at 1. A panel at index 0 would
     * never receive leavingPanel.
     */
    int currentIndex = 0;

    /**
     * Define our WizardTracker to maintain the mapping of panels and
     * state of critcal user interface components.
     */
    @SuppressWarnings("rawtypes")
    protected WizardTracker()
    {
        phMap = new HashMap<Integer, WizardPanelHandler>();
        buttonMap = new HashMap<Integer, HashMap>();
    }

    /**
     * Get the singelton reference to our wizard tracker which will map content panel
     * handlers to their respective display buttons in the wizard manager.
     *
     * @return the shared WizardTracker
     */
    public static WizardTracker getInstance()
    {
        if (instance == null)
        {
            instance = new WizardTracker();
        }

        return instance;
    }

    /**
     * Add a callback handler to the tracker.  This handler overrides
     * our default JPanel functionality for each added panel.
     *
     * @param index
     * @param ph
     */
    public void addPanelHandler(int index, WizardPanelHandler ph)
    {
        phMap.put(new Integer(index), ph);

        // Stores the handler's map itself, so the next-enabled changes written later also appear
        // in the handler's own map.
        buttonMap.put(new Integer(index), ph.getInitialButtonState());
    }

    /**
     * Enable or disable the next button in the WizardManager.  The button
     * state map of the current panel is updated as well so the state is kept
     * when the panel is displayed again.
     *
     * @param b true enables next, false disables
     */
    @SuppressWarnings("unchecked")
    public void setNextButtonEnabled(boolean b)
    {
        WizardManager.getInstance().nextButton.setEnabled(b);
        WizardManager.getInstance().nextButton.repaint();

        // When we come back to this panel, restore the control button states from this.
        HashMap<String, Boolean> pb = buttonMap.get(new Integer(currentIndex));
        // processButtons reapplies the stored map on every display; without this write Next would
        // revert when the panel is shown again. This is valid only while a panel is displayed: at
        // index 0 there is no stored map. The write goes to the current panel, whichever handler
        // calls it.
        pb.put(WizardPanelHandler.nextButtonEnabled, new Boolean(b));
    }

    /**
     * Display the corresponding content panel for the wizard panel handler
     * referenced by the index provided in the setDisplayedPanel method. This 
     * method will also call the required handler interaction steps for when 
     * we're entering and leaving a panel.  
     *
     * @param index index of the panel that we need to display
     */
    public void setDisplayedPanel(int index)
    {
        // If a panel is currently displayed, let its handler know we're leaving it
        if (currentIndex != 0)
        {
            WizardPanelHandler wph = phMap.get(currentIndex);
            wph.leavingPanel();
        }

        // The index changes before enteringPanel, so setNextButtonEnabled calls made there record
        // into the new panel's map, which processButtons then applies. Showing the same index
        // again calls leavingPanel and then enteringPanel on the same handler.
        currentIndex = index;
        WizardPanelHandler wph = phMap.get(currentIndex);

        wph.enteringPanel();

        processButtons(wph);
    }

    /**
     * Here we are executed each time a panel is displayed. At this
     * point we are only concerned with applying the button visiblity
     * and enabled states stored for the panel.
     *
     * @param wph
     */
    @SuppressWarnings("unchecked")
    private void processButtons(WizardPanelHandler wph)
    {
        // All six keys must be present. A missing key yields null, and the unboxing below throws.
        HashMap<String, Boolean> pb = buttonMap.get(new Integer(currentIndex));

        WizardManager.getInstance().backButton.setEnabled(pb.get(WizardPanelHandler.backButtonEnabled).booleanValue());
        WizardManager.getInstance().backButton.setVisible(pb.get(WizardPanelHandler.backButtonVisible).booleanValue());

        WizardManager.getInstance().nextButton.setEnabled(pb.get(WizardPanelHandler.nextButtonEnabled).booleanValue());
        WizardManager.getInstance().nextButton.setVisible(pb.get(WizardPanelHandler.nextButtonVisible).booleanValue());

        WizardManager.getInstance().cancelButton.setEnabled(pb.get(WizardPanelHandler.cancelButtonEnabled).booleanValue());
        WizardManager.getInstance().cancelButton.setVisible(pb.get(WizardPanelHandler.cancelButtonVisible).booleanValue());
    }
}
