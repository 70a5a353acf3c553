package com.ibm.esa.mdc.ui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles the actual display button changes and behaviors based on
 * user action of Next, Back, Cancel and Finished button clicks.
 *
 */
public class WizardNavigator implements ActionListener
{
    static final String COPYRIGHT = "Licensed Materials - Property of " + "IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2010, 2010. " + " All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected WizardNavigator()
    {
    }

    /**
     * Implmement our singleton. Static reference to the WizardNavigaotr that controls
     * next, back, cancel and finished buttons.
     */
    private static WizardNavigator instance = null;

    /**
     * Get the singleton instance of this navigation controller
     * 
     * @return WizardNavigator
     */
    public static WizardNavigator getInstance()
    {
        if (instance == null)
        {
            instance = new WizardNavigator();
        }

        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Commands come from WizardManager's buttons. An unrecognised command is ignored.
        if (e.getActionCommand().equals("back"))
        {
            int cp = WizardManager.getInstance().getCurrentPanelIndex();
            // Back and Next move by exactly one index, so panels must be numbered consecutively.
            // There is no range check here; the first and last panels rely on their stored button
            // states.
            WizardManager.getInstance().setDisplayedPanel(cp - 1);   
        }
        else if (e.getActionCommand().equals("next"))
        {
            int cp = WizardManager.getInstance().getCurrentPanelIndex();
            WizardManager.getInstance().setDisplayedPanel(cp + 1);
        }
        else if (e.getActionCommand().equals("cancel"))
        {
            WizardManager.getInstance().canceled();
        }
        else if (e.getActionCommand().equals("finished"))
        {
            WizardManager.getInstance().finished();
        }
    }
}
