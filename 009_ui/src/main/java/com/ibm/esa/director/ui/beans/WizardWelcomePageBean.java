package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

  /**
   * Welcome Wizard backing bean. The users choice to have the welcome page
   * displayed is held in this bean.
   */

  public abstract class WizardWelcomePageBean extends AbstractEsaWizardPage 
  {
    public static final String copyright =
      "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
        + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted "
        + "Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
        + "Contract with IBM Corp.";

    public static final String ID = "com.ibm.esa.director.ui";

    private static Log log = LogFactory.getLog(ID);

    /**
     * Creates the bean and loads the welcome page setting.
     */
    public WizardWelcomePageBean(String persistenceID)
    {
      // read() runs in the constructor, so every new bean starts with the welcome page enabled.
      read();
    }

    abstract public String getWizardTOCTitle();

    abstract public String getWizardTitle();

    abstract public String getWizardDescription();

    abstract public String getPageName();
    
    private boolean m_showWelcome = true;

    public boolean isShowWelcome()
    {
      return m_showWelcome;
    }

    public void setShowWelcome(boolean showWelcome)
    {
      m_showWelcome = showWelcome;
    }

    /**
     * This resets the flag to true and discards any earlier setShowWelcome choice.
     */
    public void read()
    {
      // Always enable the Welcome Screen
      m_showWelcome = true;
    }

    /**
     * Success is reported although nothing is stored, so a choice lasts only as long as this
     * instance.
     */
    public boolean write()
    {
      // Nothing is persisted
      return true;
    }

  }
