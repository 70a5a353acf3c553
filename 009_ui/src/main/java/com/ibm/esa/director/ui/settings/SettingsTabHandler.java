/*
 * Faces-side handler for the settings tabbed panel, looked up by the name "SettingsTabHandler".
 * Its constructor builds a SettingsPageSet and wraps every extension-contributed tab, plus the
 * connection settings task, in a SettingsPage. Each page is registered both in the page set and in
 * this handler's own dynamic page list, then reset runs. Cancel and finish are passed to the page
 * set, and the two selection checks compare the current tab name with page bean names.
 */
package com.ibm.esa.director.ui.settings;

import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.usmi.console.faces.component.UITabbedPanel;
import com.ibm.usmi.console.faces.model.AbstractTabbedPanelHandler;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.PageSet;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.services.task.IPropertiesTabTask;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class SettingsTabHandler extends AbstractTabbedPanelHandler
{

  public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private ArrayList<ITabbedPanelDynamicPage> m_dynamicPages = new ArrayList<ITabbedPanelDynamicPage>();

  /**
   * Resolves the handler through the faces application's expression for "#{SettingsTabHandler}".
   * It needs an active FacesContext; outside a faces request getCurrentInstance returns null and
   * this throws.
   */
  public static SettingsTabHandler getInstance()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    ValueBinding vb = fc.getApplication().createValueBinding("#{SettingsTabHandler}");
    return (SettingsTabHandler) vb.getValue(fc);
  }

  private SettingsPageSet m_beans = null;

  public SettingsTabHandler()
  {
    super();

    // Create Page beans
    m_beans = new SettingsPageSet();

    // Check for dynamic pages
    SettingsPage page = null;
    // Extension tabs are registered first, so they come before the connection settings page in
    // both lists.
    List<IPropertiesTabTask> extensionTabs = SettingsPageUtility.getExtensionDynamicTabs();
    for (IPropertiesTabTask extensionTab : extensionTabs)
    {
      page = new SettingsPage(extensionTab);
      m_dynamicPages.add(page);

      m_beans.addDynamicPage(page);
    }

    // Add the connection settings page
    page = new SettingsPage((IPropertiesTabTask) UsmiService.Task.getByTaskID("com.ibm.usmi.console.updates.connectionsettings"));
    // The connection settings page is always added last. The task lookup result is cast, so a task
    // that is not an IPropertiesTabTask fails with ClassCastException while the handler is being
    // built.
    m_beans.addDynamicPage(page);
    m_dynamicPages.add(page);

    // Runs only after every page is registered, so the inherited reset sees the full page set.
    reset();
  }

  public void setTabbedPanelId(String tabbedPanelId)
  {
    super.setTabbedPanelId(tabbedPanelId);
  }

	public boolean isIbmIdTabSelected()
	{
		// "AuthorizePageBean" is the same key that SettingsPageSet.finish uses with getBean.
		return m_currentTab.equals("AuthorizePageBean");
	}

  public boolean isProblemRetryTabSelected()
  {
    return m_currentTab.equals("ProblemRetryPageBean");
  }

  public String cancelButtonAction()
  {
    return m_beans.cancel();
  }

  public String okButtonAction()
  {
    return super.okButtonAction();
  }

  public PageSet getBeans()
  {
    return m_beans;
  }

  protected boolean finish()
  {
    // Returns true only if the connection settings, authorize and problem retry writes and the ECC
    // re-initialisation all succeed; in that case the page set also closes the page.
    return m_beans.finish();
  }

  public List<ITabbedPanelDynamicPage> getDynamicPages()
  {
    // Returns the handler's own list rather than a copy, so changes made by callers change it too.
    return m_dynamicPages;
  }

  /** 
   * Called to by the new tab action to
   * force navigation to a new tab.
   */
  public void newTab(String newTab)
  {
    super.newTab(newTab);
  }

  public void reset()
  {
    super.reset();

    // Set the size of the Tabs
    UITabbedPanel tabbedPanel = (UITabbedPanel) PageCodeBase.findComponentInRoot("esaSettingsTabbedPanel");
    // If no component named "esaSettingsTabbedPanel" is found, the width is left unchanged.
    if (tabbedPanel != null)
    {
      tabbedPanel.setWidth("100%");
    }
  }
}
