package com.ibm.esa.director.ui.settings;

import com.ibm.esa.director.ui.EsaBasePortlet;
import com.ibm.esa.director.ui.beans.AuthorizePageBean;
import com.ibm.esa.director.ui.beans.ProblemRetryPageBean;
import com.ibm.esa.director.ui.util.ECCUtils;
import com.ibm.usmi.console.faces.model.PageSet;
import com.ibm.usmi.console.updates.fragments.ConnectionSettingsPageBean;
import com.ibm.usmi.console.utils.ConsoleThreadContext;

import java.util.ArrayList;

/**
 * class SettingsPageSet
 * Contains the page-level contracts for the settings tabs.
 *
 */
public class SettingsPageSet extends PageSet
{

  public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private ArrayList<SettingsPage> m_dynamicPages = new ArrayList<SettingsPage>();

      /** 
       * Creates a new instance of SettingsPageSet
       */
      public SettingsPageSet()
      {
      addBean(ProblemRetryPageBean.getInstance()); 
      addBean(AuthorizePageBean.getInstance());
    }

    /** 
     * Adds a dynamic page
     */
    public void addDynamicPage(SettingsPage page)
    {
      // Each page is registered as a bean as well as kept in the list.
      addBean(page);
      m_dynamicPages.add(page);
    }

  /** 
       * Wizard's cancel action.
   */
  public String cancel()
  {
      // Closes the page for the portlet of the current request's session. Returning null keeps JSF
      // on the current view.
      EsaBasePortlet.getPortlet(ConsoleThreadContext.getCurrent().getPortletRequest().getPortletSession())
        .closePageRequest();

    return null;
  }

  /** 
   * Called upon 'OK' button press, to
   * tell all pages to write if they can
   */
  public boolean finish()
  {
    // Every write is attempted even after one fails, so a failing bean does not stop the others.
    boolean success = true;

    if (!ConnectionSettingsPageBean.getInstance().write())
    {
      success = false;
    }
    else
    {
      // ECC is reinitialised only after the connection settings wrote successfully.
      try
      {
        ECCUtils.initECC();
      }
      catch (IllegalStateException e)
      {
        success = false;
      }
    }

    // Beans are looked up by the names SettingsTabHandler also uses as tab ids.
    if (!((AuthorizePageBean) getBean("AuthorizePageBean")).write())
    {
      success = false;
    }

    if (!((ProblemRetryPageBean) getBean("ProblemRetryPageBean")).write())
    {
      success = false;
    }

      // The page closes only when all three writes and the ECC re-initialisation succeed.
      // Otherwise it stays open and returns false.
      if (success)
      {              
              EsaBasePortlet.getPortlet(ConsoleThreadContext.getCurrent().getPortletRequest().getPortletSession()).closePageRequest();
        return true;
      }
		return false;
	}

  }
