/*
 * Runs the installer from the command line. main takes the source directory from the first
 * argument, points logging at install.log there, warns non-administrators on Windows, loads the
 * properties and probes for a display. When MigrationInstall reports a migration, it stops on a
 * same-version install or a downgrade, performs a 3.x migration and relaunches MDC, or prepares a
 * 2.2.0 migration. Otherwise it runs the Swing wizard through launchWizard, or the CLI installer
 * when no display exists. A finished wizard leads to the code being laid down, the panels'
 * settings being applied and MDC being launched if the user chose it. Static fields carry the
 * run's state, and other classes read it through the three getters.
 */
package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.ui.panels.ActivationKeyPanel;
import com.ibm.esa.mdc.ui.panels.ConnectivityPanel;
import com.ibm.esa.mdc.ui.panels.ContactPanel;
import com.ibm.esa.mdc.ui.panels.GeneralSettingsPanel;
import com.ibm.esa.mdc.ui.panels.ScheduledTaskPanel;
import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.ui.utils.CursorHandler;
import com.ibm.esa.mdc.ui.utils.SplashScreen;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.ui.wizard.handlers.ActivationKeyPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.ConnectivityPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.ContactPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.GeneralPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.ScheduledTaskPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.SummaryPanelHandler;
import com.ibm.esa.mdc.ui.wizard.handlers.TermsConditionsPanelHandler;
import com.ibm.esa.mdc.ui.wizard.panels.SummaryPanel;
import com.ibm.esa.mdc.utils.HighContrastLAF;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.LogManager;

/**
 * The installation wizard handles various operations including new installation, migrating from 2.2 and 3.x
 * versions. The command line interface will be used if the installation is performed in situations such as 
 * no graphics environment available.
 */
public class InstallationWizard implements IConstants
{
   static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, "+
      "5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights"+
      " - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * Component tag passed to every Logger call in this class.
    */
   private static String thisComponent = "InstallationWizard";
   /**
    * Only main sets this to true, so isInstall() returns false unless the process started through
    * this entry point.
    */
   private static boolean isInstall = false;
   /**
    * Trimmed first program argument; it stays null until main assigns it.
    */
   private static String installFromDirectory;
   /**
    * Set by the display probe in main; it decides between the Swing wizard and CLIInstallation on
    * a fresh install.
    */
   private static boolean graphicsEnvironmentPresent = false;
   /**
    * Progress window, created only after the wizard returns 0.
    */
   private static JFrame mainFrame;

   /**
    * Panel singletons captured by launchWizard; main later reads sp to decide whether to start
    * MDC, so launchWizard must run first.
    */
   static ActivationKeyPanel akp;
   static GeneralSettingsPanel gsp;
   static ContactPanel cnp;
   static ScheduledTaskPanel stp;
   static ConnectivityPanel cp;
   static SummaryPanel sp;
   /**
    * Set from the Windows desktop property or the force.high.contrast system property before the
    * wizard opens.
    */
   private static boolean highContrast = false;

   public static boolean isHighContrast()
   {
      // Holds its final value only after main has chosen the look and feel; before that it returns
      // false.
      return highContrast;
   }

   /**
    * This method finds if the current mode of operation is Install or Migration.
    *
    * @return true when running as the installer
    */
   public static boolean isInstall()
   {
      return isInstall;
   }

   /**
    * Return the directory the installation is performed from.
    *
    * @return the installation source directory
    */
   public static String getInstallFromDirectory()
   {
      return installFromDirectory;
   }

   /**
    * Launches the install wizard.
    *
    * @return Return code from the wizard.
    */
   public static int launchWizard()
   {
      // Registers the seven panel handlers with the shared WizardManager, keyed by the numbers 1
      // to 7.
      WizardManager wizard = WizardManager.getInstance();
      wizard.addPanel(1, new TermsConditionsPanelHandler());
      wizard.addPanel(2, new ActivationKeyPanelHandler());
      wizard.addPanel(3, new GeneralPanelHandler());
      wizard.addPanel(4, new ContactPanelHandler());
      wizard.addPanel(5, new ScheduledTaskPanelHandler());
      wizard.addPanel(6, new ConnectivityPanelHandler());
      wizard.addPanel(7, new SummaryPanelHandler());

      // These are fetched after registration, so the static fields refer to the same singleton
      // panels that main applies settings from later.
      gsp = GeneralSettingsPanel.getInstance();
      cnp = ContactPanel.getInstance();
      stp = ScheduledTaskPanel.getInstance();
      cp = ConnectivityPanel.getInstance();
      sp = SummaryPanel.getInstance();
      akp = ActivationKeyPanel.getInstance();

      // main treats 0 as the Finish button; any other code skips installation.
      return wizard.run();
   }

   /**
    * This method will launch MDC by calling the MDC commands as a process. This is a convenient way to launch MDC
    * application. After the new version is on the system and it is time to perform the migration, this method
    * will be helpful.
    */
   public static void launchMDC()
   {
      try
      {
         Runtime rt = Runtime.getRuntime();
         String cmd;
         if (OSHelper.isWindows())
         {
            // Fixed absolute script path; only the OS check chooses between the batch and shell
            // forms.
            cmd = new String("cmd /c /opt/ibm/mdc/MDC.bat");
         }
         else
         {
            cmd = new String("sh /opt/ibm/mdc/MDC.sh &");
         }
         Logger.info(thisComponent, "Executing command: " + cmd);                  
         Process p = rt.exec(cmd);
         // The installer never writes to the child, so its standard input is closed at once; the
         // child's output is not read.
         p.getOutputStream().close();
      }
      catch (Exception e)
      {
         // A failure to start MDC is only printed, and the caller goes on to exit as usual.
         e.printStackTrace();
      }
   }

   /**
    * Entry point of the installer.
    *
    * @param args the first argument is the directory the installation is performed from
    */
   public static void main(String[] args)
   {
      // args[0] is needed for logging and every install path, so without it main exits with code 1
      // before doing anything else.
      if (args.length < 1)
      {
         System.err.println("Installation directory not provided.");
         System.exit(1);
      }

      // Reset the existing configuration
      System.setProperty("log4j.defaultInitOverride", "true");
      // Drops any log4j configuration already loaded, so the only logging setup is the one
      // Logger.setLogFile makes next.
      LogManager.resetConfiguration();

      // Marks the process as the installer for classes that call isInstall().
      isInstall = true;
      // Absolute location for the install wizard.
      installFromDirectory = args[0].trim();
      
      // The log is written as install.log inside the source directory, before any other step that
      // logs.
      Logger.setLogFile(installFromDirectory, "/install.log");
      
      Logger.info(thisComponent, "*** Installation Wizard initialized ***");
      Logger.info(thisComponent, "Installing from directory = " + installFromDirectory);

      // Warn if the user installing is not in the administrators group
      if (OSHelper.isWindows() && !WindowsHelper.isAdministrator())
      {
         try
         {
         // Native look and feel for the warning dialog; if it can't be set, the default is kept.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         }
         catch (Exception e)
         {
            // Unable to set the system look and feel and hence using the default.            
         }
         
         try
         {
         // The display has not been probed yet, so this dialog can fail without a display; the
         // exception is swallowed and the warning stays in the log only.
         JOptionPane.showMessageDialog(null, ResourceManager.getString("administrator.required.for.installation"), "Warning", JOptionPane.WARNING_MESSAGE);
         }
         catch (Exception e)
         {
           // Unable show the user this message.
         }
                  
         // The warning does not block anything; installation goes on as the current user.
         Logger.info(thisComponent, "User not in the administrators group.");
      }
      
      // Load MDC's properties file.
      ResourceManager.loadMDCProperties(true, installFromDirectory);

      // Check if a graphics env is available.
      try
      {
         // Probes for a display: a headless JVM throws HeadlessException, giving the CLI path,
         // while an InternalError such as a failed display connection ends the process with code
         // 5.
         GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
         Logger.info(thisComponent, "Graphics environment available.");
         graphicsEnvironmentPresent = true;
      }
      catch (InternalError error)
      {         
         System.out.println(error.getMessage());
         System.exit(5);
      }
      catch (HeadlessException ex)
      {
         Logger.info(thisComponent, "No graphics environment available.");
         graphicsEnvironmentPresent = false;
      }
      
      // Is this a migration scenario
      MigrationInstall.init(new File(args[0]));
      // MigrationInstall.init receives the untrimmed args[0], unlike installFromDirectory; the
      // migration checks use the versions that init and BuildHelper find.
      if (MigrationInstall.isMigration())
      {
         // See if the old and new are same versions.
         if (BuildHelper.getNewVersion().equals(BuildHelper.getInstalledVersion()))
         {            
            // The same version cannot be migrated onto itself: the message goes to the console and
            // to a dialog when one can be shown, then exit code 1.
            String migrationSameMessage = ResourceManager.getStringNonNLSSub("migration.same",  BuildHelper
                  .getInstalledVersion());
            System.out.println(migrationSameMessage);
            
            try 
            {
               // Fails without a display; the console line printed above carries the message in
               // that case.
               JOptionPane.showMessageDialog(null, migrationSameMessage, "Error", JOptionPane.ERROR_MESSAGE);
            }
            catch(Exception e)
            {
               // Nothing to do.
            }
            Logger.error(thisComponent, "Installed and Upgrade Version are same");
            System.exit(1);
         }
         else if (MigrationInstall.isDowngrade())
         {
            // A downgrade is reported on the console only, logged with both versions, and ends
            // with code 1.
            System.out.println(ResourceManager.getStringNonNLSSub("migration.downgrade",
                  BuildHelper.getInstalledVersion()));
            Logger.error(thisComponent, "Down grade attempted");
            Logger.error(thisComponent, "Installed version is " + BuildHelper.getInstalledVersion());
            Logger.error(thisComponent, "New version is " + BuildHelper.getNewVersion());
            System.exit(1);
         }
         else
         {
            Logger.info(thisComponent, "Performing migration");

            System.out.println(ResourceManager.getString("migration.perform"));
            // migration from v3.x
            if (MigrationInstall.previousVersion.startsWith("3"))
            {
               // A 3.x migration never reaches the wizard: it migrates, reports completion, waits,
               // starts MDC and exits 0.
               MigrationInstall.perform3x();

               Logger.info(thisComponent, "Migration to " + BuildHelper.getNewVersion() + " complete.");

               if (OSHelper.isWindows())
               {
                  System.out.println(ResourceManager.getStringNonNLSSub("migration.complete", BuildHelper
                        .getNewVersion()));

                  // next line doesn't work on non-windows systems
                  try
                  {
                     // The completion script is run through cmd, so this step only runs in the
                     // Windows branch; if it can't start, the console message is still printed.
                     Runtime.getRuntime().exec("cmd /c \"" + installFromDirectory + "/system/bin/MDC.migration.msg.vbs\"");
                  }
                  catch (IOException e)
                  {
                     // Nothing to do.
                  }
               }
               else
               {
                  System.out.println(ResourceManager.getStringNonNLSSub("migration.complete", BuildHelper
                        .getNewVersion()));
               }

               try
               {
                  // Five-second pause after the completion message, before launchMDC starts the
                  // new MDC.
                  Thread.sleep(5 * 1000);
               }
               catch (InterruptedException e)
               {
                  // Nothing to do.
               }

               launchMDC();

               // Exit installer
               System.exit(0);
            }
            else if(MigrationInstall.previousVersion.equals("2.2.0"))
            {
               // After preparing a 2.2.0 migration, no wizard runs; control falls through to the
               // exit with code 0 at the end of main.
               MigrationInstall.prepare22();
            }
         }
      }
      else
      {
         // Fresh install: the wizard runs when a display was found, otherwise the CLI installer.
         if (graphicsEnvironmentPresent)
         {
            // Display the splash screen.
            try
            {
               // A display can still fail here: an InternalError exits with code 5 and a
               // HeadlessException exits with code 6.
               SplashScreen splash = new SplashScreen(SPLASH_TIME);
               splash.displaySplash(ResourceManager.INSTALL_WIZARD_SPLASH_URL);
            }
            catch (InternalError error)
            {
               System.out.println(error.getMessage());
               System.exit(5);
            }
            catch (HeadlessException ex)
            {
               System.out.println(ResourceManager.getString("no.graphics.environment"));
               System.exit(6);
            }

            // Set the look and feel
            try
            {
               Toolkit toolkit = Toolkit.getDefaultToolkit();
               // The desktop property is null where the toolkit doesn't provide it, and then the
               // flag stays false; otherwise it is a Boolean.
               Object highContrastProperty = toolkit.getDesktopProperty("win.highContrast.on");
               if (highContrastProperty != null)
               {
                  highContrast = ((Boolean) highContrastProperty).booleanValue();
               }
               String forceHighContrast = System.getProperty("force.high.contrast");
               // Only the value true, in any case, forces high contrast on; any other value leaves
               // the desktop setting as it was and can't turn it off.
               if (forceHighContrast != null && "true".equalsIgnoreCase(forceHighContrast))
               {
                  Logger.info(thisComponent + ".main()", "Forcing high contrast from MDC.properties");
                  highContrast = true;
               }
               if (highContrast)
               {
                  // Initialize the high contrast properties.
                  new HighContrastLAF(installFromDirectory);
                  // In high contrast the Metal look and feel is installed after the
                  // HighContrastLAF properties are loaded from the source directory.
                  UIManager.setLookAndFeel(new MetalLookAndFeel());
                  Logger.info(thisComponent + ".main()", "Using high contrast from HighContrastLAF.properties");
               }
               else
               {
                  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                  Logger.info(thisComponent + ".main()", "Using current system LAF: " + UIManager.getSystemLookAndFeelClassName());
               }
            }
            catch (Exception e)
            {
               // A look-and-feel failure is only logged; the wizard still runs with whatever look
               // and feel is current.
               Logger.error(thisComponent, e.toString());
            }

            // Launch the wizard
            Logger.info(thisComponent, "Launching Wizard");

            // Only rc 0 leads to installation; any other value, such as a cancel, goes on to exit
            // 0 with nothing installed.
            int rc = launchWizard();
            Logger.info(thisComponent, "wizard return code = " + rc);

            // 0 means the finish button was pressed
            if (rc == 0)
            {
               Logger.info(thisComponent, "user pressed wizard finish button");
               
               // Small progress window that shows each install step's label while the work runs.
               JPanel panel = new JPanel();
               JLabel label = new JLabel(ResourceManager.getString("wizard.installing"));
               panel.add(label);
               mainFrame = new JFrame(ResourceManager.getStringNonNLSSub("wizard.title",
                     BuildHelper.getNewVersion()));

               mainFrame.add(panel);
               mainFrame.pack();

               // This will center the JFrame in the middle of the screen
               Dimension pd = mainFrame.getSize();
               Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
               // Centering example: with a 1920x1080 screen and a 300x80 frame, x = (1920-300)/2 =
               // 810 and y = (1080-80)/2 = 500.
               int x = (screen.width - pd.width) / 2;
               int y = (screen.height - pd.height) / 2;
               mainFrame.setBounds(x, y, pd.width, pd.height);
               
               mainFrame.setVisible(true);
            
               // The accessible name is updated after each label change, so assistive tools report
               // the current step.
               mainFrame.getAccessibleContext().setAccessibleName(label.getText());
               
               // A wait cursor is shown over the panel until CursorHandler.stop near the end.
               CursorHandler.wait(panel);

               Logger.info(thisComponent, "Laying down " + BuildHelper.getNewVersion() + " code.");
               // The code is laid down first, and only then are the settings applied.
               FreshInstall.perform(new File(installFromDirectory));

               Logger.info(thisComponent, "Applying settings.");
               label.setText(ResourceManager.getString("applying.settings"));
               label.repaint();
               mainFrame.getAccessibleContext().setAccessibleName(label.getText());

               // Applies what the user entered in the wizard from the same panel singletons;
               // collection and heartbeat schedules are applied separately.
               GeneralSettingsPanel.getInstance().applySettings(false);
               ContactPanel.getInstance().applySettings(false);
               ScheduledTaskPanel.getInstance().processCollectionScheduleApply(false);
               ScheduledTaskPanel.getInstance().processHeartbeatScheduleApply(false);
               ConnectivityPanel.getInstance().applySettings(false);               

               try
               {
                  // Three-second pause after applying settings, before the launch step.
                  Thread.sleep(3 * 1000);
               }
               catch (InterruptedException e)
               {
                  // Intentionally left blank.
               }

               // Launch the UI.
               if (sp.uiCheckBox.isSelected())
               {
                  Logger.info(thisComponent, "Launching MDC UI.");

                  label.setText(ResourceManager.getString("launching.mdc"));
                  label.repaint();
                  mainFrame.getAccessibleContext().setAccessibleName(label.getText());

                  try
                  {
                     // Keeps the launching message on screen for five seconds before MDC starts.
                     Thread.sleep(5 * 1000);
                  }
                  catch (InterruptedException e)
                  {
                     // Intentionally left blank.
                  }

                  launchMDC();
               }
               else
               {
                  Logger.info(thisComponent, "User selected not to launch MDC UI.");
               }

               // The cursor is restored before the progress window is disposed.
               CursorHandler.stop(panel);

               Logger.info(thisComponent, "Disposing wizard.");
               mainFrame.dispose();
            
               Logger.info(thisComponent, "Installation complete.");

            }
         }                // end graphics env available
         else
         {
            // No graphics environment available.

            CLIInstallation.perform(installFromDirectory);
         }
         // end no graphics environment available
      }                // end is migration
      // Every path that has not exited earlier ends here with code 0, including the CLI install,
      // the 2.2.0 preparation and a wizard that returned non-zero.
      System.exit(0);
   }

}
