/*
 * Loads the settings tabs that other bundles contribute through the Eclipse extension point
 * "com.ibm.esa.director.ui.settingsTab". Each configuration element's "class" attribute is
 * instantiated and kept if it is an IPropertiesTabTask. SettingsTabHandler wraps each result in a
 * SettingsPage. The class also defines phase type names and a rule for which settings phases apply
 * to a given phase.
 */
package com.ibm.esa.director.ui.settings;

import com.ibm.esa.director.ui.Log;
import com.ibm.usmi.services.task.IPropertiesTabTask;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * class SettingsPageUtility
 * Utility methods
 *
 */
public class SettingsPageUtility
{

  public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String TYPE_ACQUISITION = "acquisition";

  public static final String TYPE_DISTRIBUTION = "distribution";

  public static final String TYPE_INSTALL = "install";

  private static ArrayList<SettingsPageValidator> m_validators = null;

  public SettingsPageUtility()
  {
    super();
  }

  public static void displayValidationWarnings(List<String> taskIds)
  {
    String methodName = "displayValidationWarnings";
  }

  public static List<IPropertiesTabTask> getExtensionDynamicTabs()
  {
    List<IPropertiesTabTask> dynamicPages = new ArrayList<IPropertiesTabTask>();

    IExtensionRegistry registry = Platform.getExtensionRegistry();
    // Looked up again on every call, so bundles added to the registry later are picked up the next
    // time.
    IExtensionPoint point = registry.getExtensionPoint("com.ibm.esa.director.ui.settingsTab");

    IConfigurationElement[] config;
    IExtension[] extensions = point.getExtensions();
    for (int i = 0; i < extensions.length; i++)
    {
      config = extensions[i].getConfigurationElements();
      for (int j = 0; j < config.length; j++)
      {
        try
        {
          // A class that fails to load, or that is not an IPropertiesTabTask, lands in the catch,
          // is logged and is skipped. The other contributions still load.
          IPropertiesTabTask task = (IPropertiesTabTask) config[j].createExecutableExtension("class");

          // A null result is skipped rather than stored.
          if (task != null)
          {
            dynamicPages.add(task);
          }
        }
        catch (Throwable t)
        {
          // The contributor name is logged so a broken contribution can be traced to its bundle.
          Log.logger.log(Level.SEVERE, "Could not create settings tab contributed by "
              + config[j].getContributor().getName(), t);
        }
      }
    }

    // A new list is built for each call; it is empty when no contribution loads.
    return dynamicPages;
  }

  /**
   * Distribution accepts only distribution settings, and install accepts distribution or install.
   * Any other phase, such as acquisition, accepts everything, e.g. ("install", "acquisition")
   * gives false while ("acquisition", "install") gives true. A null phaseType throws.
   */
  private static boolean phaseMatch(String phaseType, String settingsPhaseType)
  {
    if (phaseType.equals(TYPE_DISTRIBUTION))
    {
      return settingsPhaseType.equals(TYPE_DISTRIBUTION);
    }
    else if (phaseType.equals(TYPE_INSTALL))
    {
      return settingsPhaseType.equals(TYPE_DISTRIBUTION) || settingsPhaseType.equals(TYPE_INSTALL);
    }
    else
    {
      return true;
    }
  }

  static class SettingsPageValidator
  {
  }
}
