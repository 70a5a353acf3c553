package com.ibm.esa.mdc.ui.wizard.handlers;

import com.ibm.esa.mdc.ui.wizard.WizardManager;
import com.ibm.esa.mdc.ui.wizard.WizardPanelHandler;
import com.ibm.esa.mdc.ui.wizard.panels.SummaryPanel;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JPanel;

public class SummaryPanelHandler implements WizardPanelHandler {
  
  static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * This field is static, so each new handler reassigns the panel seen by every instance.
   */
  private static SummaryPanel panel;
  /*
   * This object stores the state for the buttons for an instance
   * of this object. 
   */
  private HashMap<String, Boolean> buttonMap = new HashMap<String, Boolean>();
  
  /**
   * 
   * This class handles the SummaryPanel.
   *  
   */
  public SummaryPanelHandler() {
    
    panel = SummaryPanel.getInstance();
    setInitialButtonState();
    
  }
  
  /**
   * Returns the content panel for this Panel Handler
   */
  public JPanel getContentPanel() {
    
    // summaryTextArea is called here and again in enteringPanel, so it runs every time the panel
    // is fetched or entered.
    panel.summaryTextArea();
    return panel;
    
  }

  /**
   * This method sets the initial state of the Next, Previous, and Cancel buttons.
   * 
   */
  public void setInitialButtonState() {

    // Back, Next and Cancel are all enabled and visible on this page.
    buttonMap.put("backButtonEnabled", new Boolean(true));
    buttonMap.put("nextButtonEnabled", new Boolean(true));
    buttonMap.put("cancelButtonEnabled", new Boolean(true));
    buttonMap.put("backButtonVisible", new Boolean(true));
    buttonMap.put("nextButtonVisible", new Boolean(true));
    buttonMap.put("cancelButtonVisible", new Boolean(true));


  }

  public HashMap<String, Boolean> getInitialButtonState() {

    return buttonMap;

  }

  /**
   * Handles events related to this panel.
   *
   */
  public void actionPerformed(ActionEvent e) {

  }

  public void enteringPanel() {

    // Next is swapped for Finish while this panel is shown. leavingPanel swaps it back, so earlier
    // pages get Next again after going Back.
    WizardManager.getInstance().setFinishButton();
    panel.summaryTextArea();

  }

  public void leavingPanel() {

    WizardManager.getInstance().setNextButton();
    

  }

}
