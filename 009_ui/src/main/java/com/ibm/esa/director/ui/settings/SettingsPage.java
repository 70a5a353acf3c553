/*
 * Adapts an IPropertiesTabTask so it can be shown as a dynamic tab in the settings tabbed panel.
 * When the task also implements ITabbedPanelPage, most calls are passed on to it. Otherwise the
 * adapter falls back to the task's display info for title and description. In that case it also
 * uses fixed defaults: no icon, no properties title, and validation that always passes. The tab's
 * component comes from the task itself. write reports success without asking the task to save
 * anything.
 */
package com.ibm.esa.director.ui.settings;

import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.services.task.IPropertiesTabTask;

import javax.faces.component.UIComponent;

/**
 * class SettingsPage
 * Adapts Settings Pages from other OSGi bundles 
 * so they behave like Properties Pages from the ESA OSGi bundle.
 *
 */
public class SettingsPage implements ITabbedPanelDynamicPage
{

  public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private IPropertiesTabTask m_task = null;

  public SettingsPage(IPropertiesTabTask task)
  {
    m_task = task;
  }

  public String getTaskId()
  {
    return m_task.getTaskID();
  }

  public UIComponent getPage()
  {
    // Both arguments are passed as null, and the result is cast, so a task that returns something
    // other than a UIComponent throws ClassCastException.
    return (UIComponent) m_task.getUIComponent(null, null);
  }

  public String getIconImage()
  {
	if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).getIconImage();
    }
		return null;
	}

  public String getPropertiesDescription()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).getPropertiesDescription();
    }

    // The fallback reads the description from the task's display info in the locale that
    // LocaleUtility reports.
    return m_task.getDisplayInfo().getDescription(LocaleUtility.getLocale());
  }

  public String getPropertiesTabTitle()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).getPropertiesTabTitle();
    }

    return m_task.getDisplayInfo().getTitle(LocaleUtility.getLocale());
  }

  public String getPropertiesTitle()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).getPropertiesTitle();
    }

    return null;
  }

  public boolean isIconRendered()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).isIconRendered();
    }

    return false;
  }

  public String getPageName()
  {
    // SettingsPage does not override hashCode, so the name uses the identity hash, e.g.
    // "customSettingsPage" + 12345678. Separate instances usually get different names, though that
    // is not guaranteed.
    return "customSettingsPage" + hashCode();
  }

  public boolean isHidden()
  {
    return false;
  }

  public void performPostProcessing()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      ((ITabbedPanelPage) m_task).performPostProcessing();
    }
  }

  public void performPreProcessing()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      ((ITabbedPanelPage) m_task).performPreProcessing();
    }
  }

  public void reset()
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      ((ITabbedPanelPage) m_task).reset();
    }
  }

  public PageStatus validate(boolean displayMessages)
  {
    if (m_task instanceof ITabbedPanelPage)
    {
      return ((ITabbedPanelPage) m_task).validate(displayMessages);
    }

	// A task without the ITabbedPanelPage contract is always treated as valid.
	return PageStatus.VALID;
  }

  public boolean write()
  {
    return true;
  }

}
