/*
 * Runs the console installer. On a fresh install it walks the user through a disclaimer, generated
 * license files, an activation key check and the settings prompts in CLIUtilities, then installs,
 * stores contact data and offers a connectivity test and an immediate collection. When
 * MigrationInstall reports a migration, it instead compares the new and installed versions from
 * BuildHelper, refuses an equal version or a downgrade, and otherwise runs the migration chosen by
 * the previous version string. Settings are held in the ContactController and
 * ConnectivityController singletons, which the prompts fill before storage. Declining a step, or
 * an invalid migration, ends the process through System.exit.
 */
package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.ui.Starter;
import com.ibm.esa.mdc.ui.TabManager;
import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.utils.BuildHelper;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.File;
import java.io.IOException;

/**
 * Installation of MDC using Command Line Interface.
 */
public class CLIInstallation implements IConstants {

	/**
	 * Component tag passed with every Logger call in this class.
	 */
	private static String thisComponent = "CLIInstallation";

	// Activation key placeholder; each entry is a key character's code minus one.
	private static int[] keyCodes = { 87, 87, 87, 44, 87, 87, 87, 44, 87,
			87, 87 };

	public static void perform(String installFromDirectory) {
		Logger.info(thisComponent, "*** MDC " + "Command Line "
				+ "Installation Wizard ***");
		System.out.println(ResourceManager.getString("command.line.wizard"));
		System.out.println(ResourceManager.getString("wizard.underline"));

		// Exit codes on this path: 1 when the disclaimer is declined, 2 when declining the license
		// is confirmed.
		if (!MigrationInstall.isMigration()) {

			// Display a disclaimer, license agreement, get the contact data,
			// etc

			System.out.println(ResourceManager.getString("no.graphics.environment"));
			System.out.println(ResourceManager.getString("console.disclaimer"));
			// Disclaimer must be accepted to continue.

			if (!CLIUtilities.loopForValidYN(ResourceManager
					.getString("continue.cli.install") + " ")) {
				System.out
						.println(ResourceManager.getString("installation.terminated"));
				System.exit(1);
			}

			// Generate the license agreement, information, notices, and
			// non-ibm_terms files.
			String licenseAgreementFile = "license_agreement.txt";
			String licenseInformationFile = "license_information.txt";
			String non_ibm_license = "non_ibm_license.txt";
			String notices = "notices.txt";
			// Built with a forward slash, so the license folder sits directly under the install
			// source directory; the same path is shown to the user below.
			String licenseDirectory = installFromDirectory + "/licenses";
							
			CLIUtilities.generateLicenseFiles(installFromDirectory,
					licenseDirectory, licenseAgreementFile,
					licenseInformationFile, non_ibm_license, notices);

			System.out
					.println(ResourceManager.getStringNonNLSSub("license.files.message", licenseDirectory));
			System.out.println(ResourceManager.getStringNonNLSSub("license.agreement.file", licenseAgreementFile));
			System.out.println(ResourceManager.getStringNonNLSSub("license.information.file", licenseInformationFile));
			System.out.println(ResourceManager.getStringNonNLSSub("notices.file", notices));
			System.out.println(ResourceManager.getStringNonNLSSub("non.ibm.terms.file", non_ibm_license));
						
			// The license agreement must be accepted to continue.
			while (!CLIUtilities.loopForValidYN(ResourceManager
					.getString("license.agreement.accept") + " ")) {
				// A "no" to acceptance asks for confirmation; a "yes" there exits with status 2,
				// while a "no" goes back to the acceptance question, so the loop only ends by
				// accepting or exiting.
				if (CLIUtilities.loopForValidYN(ResourceManager
						.getString("license.agreement.decline.confirmation")
						+ " ")) {

					System.out
							.println(ResourceManager.getString("installation.terminated"));
					System.exit(2);
				}
			}
			// Enter activation key to continue.

			System.out.println("\n\n"
					+ ResourceManager.getString("activationKey.Description1"));
			System.out
					.println(ResourceManager.getString("activationKey.Description2"));

			String sKey = null;
			// Holds the typed characters; only the first 11 slots are ever written, because input
			// of any other length is rejected before the copy.
			char[] keyChars = new char[20];
			boolean haveKey = false;

			while (!haveKey) {
				sKey = CLIUtilities.loopUntilNotEmpty(ResourceManager
						.getString("activationKey.Description3") + " ");
				// Each character is accepted when its code minus one equals the matching keyCodes
				// entry. The first mismatch breaks out, and haveKey is set only when index 10, the
				// last, also matches. Any other length skips the check and prints the invalid-key
				// message, and the prompt repeats until a key passes.
				if (sKey.length() == 11) {
					for (int i = 0; i < sKey.length(); i++) {
						keyChars[i] = sKey.charAt(i);
						if ((keyChars[i] - 1) != keyCodes[i])
							break;
						else if (i == 10)
							haveKey = true;
					}
				}
				if (!haveKey)
					System.out
							.println(ResourceManager.getString("activationKey.invalidKey"));
			}

			// Set the environment designation to "p"
			ContactController.getInstance().setEnvironmentDesignationByAbbrev("p");

			//Ensure Direct LAN is allowed
			ConnectivityController.getInstance().setDirectLANallowed(true);
			
			// Set the call home mode to 0
			ConnectivityController.getInstance().setCallHomeMode(0);

			// Discover the contact's country.
			ContactController.getInstance().discoverCountry();

			// Repeat the settings dialog while the user asks to edit them
			do {
				// Every pass asks all settings again in this fixed order and then prints the
				// summary, so answering yes re-runs the full sequence rather than a single field.
				CLIUtilities.getContactData(installFromDirectory);
				CLIUtilities.getCallHomeMode();
				CLIUtilities.getAutoUpdateMode();
				CLIUtilities.getEnvironment();
				CLIUtilities.getScheduledTask();
				CLIUtilities.getScheduledHeartbeatTask();
				CLIUtilities.showSummary();

			} while (CLIUtilities
					.loopForValidYN(ResourceManager.getString("setting.apply.prompt")
							+ " "));

			// Perform installation
			System.out.println("\n" + ResourceManager.getString("wizard.installing"));
			// Contact data gathered above is stored only after the installation step returns.
			FreshInstall.perform(new File(installFromDirectory));

			// Store the contact data.
			CLIUtilities.storeContactData();

			if (CLIUtilities.loopForValidYN("\n"
					+ ResourceManager.getString("run.connectivity.test") + " ")) {
				// runConnectionTest is retried while it returns false and the user agrees to
				// rerun; a "no" breaks out, and a first success skips the loop body entirely.
				while (!ConnectivityController.getInstance()
						.runConnectionTest()) {
					if (!CLIUtilities.loopForValidYN("\n"
							+ ResourceManager
									.getString("rerun.connectivity.test")
							+ " "))
						break;
				}
			}

			if (CLIUtilities.loopForValidYN("\n"
					+ ResourceManager.getString("do.collection.now") + " ")) {
				TabManager.loadStateFile();
				Starter.collect();
			}

			System.out.println(ResourceManager.getString("installation.complete"));

			// Only the launcher name differs by platform; both messages show the same directory
			// path.
			if (OSHelper.isWindows()) {
				System.out
						.println(ResourceManager
								.getStringNonNLSSub("cli.wizard.future",
										"/opt/ibm/mdc/MDC.bat"));
			} else {
				System.out
						.println(ResourceManager
								.getStringNonNLSSub("cli.wizard.future",
										"/opt/ibm/mdc/MDC.sh"));
			}
			Logger.info(thisComponent, "Command Line Wizard complete.");
		} else {

			// Equal versions exit with status 1, as does a detected downgrade below.
			if (BuildHelper.getNewVersion().equals(
					BuildHelper.getInstalledVersion())) {
				System.out.println(ResourceManager
						.getStringNonNLSSub(
								"migration.same",
								BuildHelper.getInstalledVersion()));
				Logger.error(thisComponent,
						"Installed and Upgrade Version are same");
				System.exit(1);
			}

			// Check for a downgrade
			else if (MigrationInstall.isDowngrade())
			{
				System.out.println(ResourceManager.getStringNonNLSSub(
						"migration.downgrade",
						BuildHelper.getInstalledVersion()));
				Logger.error(thisComponent, "Down grade attempted");
				Logger.error(thisComponent,
						"Installed version is "
								+ BuildHelper.getInstalledVersion());
				Logger.error(thisComponent, "New version is "
						+ BuildHelper.getNewVersion());
				System.exit(1);
			} else {
				Logger.info(thisComponent, "Performing migration");

				System.out.println(ResourceManager.getString("migration.perform"));

				// Branching is on the previous version string. Anything starting with "3" runs
				// perform3x and exits the process; exactly "2.2.0" runs prepare22 and returns
				// normally; any other value falls through with only the "migration.perform"
				// message printed.
				if (MigrationInstall.previousVersion.startsWith("3")) {
					MigrationInstall.perform3x();
					Logger.info(thisComponent, "Migration to "
							+ BuildHelper.getNewVersion() + " complete.");

					if (OSHelper.isWindows()) {
						System.out.println(ResourceManager
								.getStringNonNLSSub("migration.complete", BuildHelper
										.getNewVersion()));
						try {
							// Launches the migration message script through cmd /c. A launch
							// failure is swallowed, leaving the console message as the only
							// notice.
							Runtime.getRuntime().exec(
									"cmd /c \"" + installFromDirectory
											+ "/system/bin/MDC.migration.msg.vbs\"");
						} catch (IOException e) {
						}
					} else {
						System.out.println(ResourceManager
								.getStringNonNLSSub("migration.complete", BuildHelper
										.getNewVersion()));
					}
					// Wait a minimum of 5 seconds before terminating.
					try {
						// 5 * 1000 ms gives the five-second pause; an interruption ends the wait
						// early and the exit still follows.
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
					}
					// Status 0 ends the process here, so 3.x migrations never return to the
					// caller.
					System.exit(0);
				} else if (MigrationInstall.previousVersion.equals("2.2.0")) {
					MigrationInstall.prepare22();
					Logger.info(thisComponent, "Migration to "
							+ BuildHelper.getNewVersion() + " complete.");
					System.out.println(ResourceManager.getStringNonNLSSub(
							"migration.complete", BuildHelper.getNewVersion()));
				}

			}
		}
	}

	public static void main(String[] args) {
		// Fixed install source used when this class is launched directly.
		String installDirectory = "/mdc3.2";
		// Properties and the logger are set up before perform, which prints resource strings and
		// logs from its first line.
		ResourceManager.loadMDCProperties(true,installDirectory);
		Logger.initialize();
		// Initialised before perform, which starts by asking MigrationInstall whether this is a
		// migration.
		MigrationInstall.init(new File(installDirectory));
		perform(installDirectory);
	}

}
