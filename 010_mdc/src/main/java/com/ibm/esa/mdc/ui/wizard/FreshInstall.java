package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Perform a fresh install of MDC.
 */
public class FreshInstall implements IConstants {

	/**
	 * Installs into the fixed /opt/ibm/mdc tree; perform sets the static source and target fields
	 * before the other steps run.
	 */
	private static String thisComponent = "FreshInstall";
	public static List<File> targetDirList;

	// Directory to install from.
	static File installFromDirectory;
	// Directory to install to.
	static File installToDirectory;

	/**
	 * Prepare to install MDC.
	 */
	private static void setupForInstall() {

		// On AIX the space in /opt is adjusted before anything is created or copied.
		if (OSHelper.isAix()) {
			Logger.info(thisComponent,
					"Increasing space in /opt as needed.");
			UnixHelper.aixSpaceAdjustment();
		}

		File opt = new File("/opt");
		File ibm = new File("/opt/ibm");

		// If /opt or /opt/ibm do not exist then make the directories.
		if (opt.exists() == false) {
			Logger.info(thisComponent, "Making directory " + opt.getPath());
			opt.mkdir();
			Logger.info(thisComponent, "Making directory " + ibm.getPath());
			ibm.mkdir();
		}
		if (ibm.exists() == false) {
			Logger.info(thisComponent, "Making directory " + ibm.getPath());
			ibm.mkdir();
		}

		installToDirectory = new File("/opt/ibm/mdc");

		// Create the list of directories to copy.
		targetDirList = new ArrayList<File>();

		// Each target's last name is also the name of its source subdirectory under
		// installFromDirectory.
		targetDirList.add(new File("/opt/ibm/mdc/apache-ftpserver"));
		targetDirList.add(new File("/opt/ibm/mdc/bin"));
		targetDirList.add(new File("/opt/ibm/mdc/callhome_support"));
		targetDirList.add(new File("/opt/ibm/mdc/system"));
		targetDirList.add(new File("/opt/ibm/mdc/lib"));
		targetDirList.add(new File("/opt/ibm/mdc/docs"));
		targetDirList.add(new File("/opt/ibm/mdc/portable_dsa"));

	}

	/**
	 * Copy the files, set up /opt/ibm/mdc
	 * 
	 * @throws IOException
	 * 
	 */
	private static void copyFiles() throws IOException {

		File targetDir;
		String src;
		Iterator<File> it;
		String thisFile;
		File srcFile;
		File destFile;

		// Copy files from the install-from directory.
		if (installToDirectory.exists() == false) {
			Logger.info(thisComponent, "Making directory: "
					+ installToDirectory.getPath());
			installToDirectory.mkdir();

			// Copy the files to each of the target directories.
			it = targetDirList.listIterator();
			while (it.hasNext()) {
				targetDir = it.next();
				src = installFromDirectory + "/"
						+ targetDir.getName();
				Logger.info(thisComponent, "Copy directory: " + src);
				FileUtils.copyDir(new File(src), targetDir);
			}
		} else {
			Logger.error(thisComponent, "MDC already installed.");
			System.err
					.println(ResourceManager.getString("mdc.already.installed"));
			System.exit(1);
		}

		// Copy the JRE directory.
		targetDir = new File("/opt/ibm/mdc/jre");
		String jreSource = installFromDirectory + "/"
				+ targetDir.getName();
		// On Linux the JRE source directory is chosen by UnixHelper; the target is still
		// /opt/ibm/mdc/jre.
		if (OSHelper.isLinux()) {
			// Use the JRE picked for this Linux system.
			jreSource = installFromDirectory+"/"+ UnixHelper.determineLinuxJRE();
		}
		Logger.info(thisComponent, "Copy directory: " + jreSource);
		FileUtils.copyDir(new File(jreSource), targetDir);

		// Copy the MDC.(bat|sh) file up a level and remove from bin/.

		if (OSHelper.isWindows()) {
			destFile = new File("/opt/ibm/mdc/MDC.bat");
			srcFile = new File("/opt/ibm/mdc/bin/MDC.bat");

			FileUtils.copyFile(srcFile, destFile);
			srcFile.delete();
		} else {
			destFile = new File("/opt/ibm/mdc/MDC.sh");
			srcFile = new File("/opt/ibm/mdc/bin/MDC.sh");

			FileUtils.copyFile(srcFile, destFile);
			srcFile.delete();
		}
		
		// Copy release_notes.txt file.
		thisFile = "release_notes.txt";
		srcFile = new File(installFromDirectory + "/" + thisFile);
		destFile = new File("/opt/ibm/mdc/" + thisFile);
		// Unlike the copies above, which pass IOException to the caller, a failure here is only
		// logged.
		try {
			Logger.info(thisComponent, "Coping file: " + srcFile);
			FileUtils.copyFile(srcFile, destFile);
		} catch (IOException ioe) {
			// A failed copy is only logged.
			Logger.error(thisComponent, ioe.getMessage());
		}
		
		// Copy notices.txt file.
		thisFile = "notices.txt";
		srcFile = new File(installFromDirectory + "/" + thisFile);
		destFile = new File("/opt/ibm/mdc/" + thisFile);
		try {
			Logger.info(thisComponent, "Coping file: " + srcFile);
			FileUtils.copyFile(srcFile, destFile);
		} catch (IOException ioe) {
			// A failed copy is only logged.
			Logger.error(thisComponent, ioe.getMessage());
		}

		// Make a shortcut on Windows to MDC.bat.
		if (OSHelper.isWindows()) {
			WindowsHelper.createWindowsShortcut();
		}
	}

	/**
	 * Make the MDC runtime directories.
	 */
	private static void mkRuntimeDirectories() {

		Logger.info(thisComponent, "Creating runtime directories.");
		
		// Each mkdir makes one level: callhome_support comes from the copy, and collection is made
		// before its subdirectories.
		new File("/opt/ibm/mdc/callhome_support/log").mkdir();
		new File("/opt/ibm/mdc/collection").mkdir();
		new File("/opt/ibm/mdc/collection/mdc").mkdir();
		new File("/opt/ibm/mdc/collection/dsa").mkdir();
		new File("/opt/ibm/mdc/logs").mkdir();
		new File("/opt/ibm/mdc/tmp").mkdir();
		
	}

	/**
	 * Remove a directory tree made by this install, without following links.
	 */
	private static void deleteTree(File f) {
		File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/**
	 * Perform fresh install.
	 */
	public static void perform(File srcDir) {

		Logger.info(thisComponent, "Installing from: " + srcDir);

		// Get the source install directory.
		installFromDirectory = srcDir;


		// Look for /opt or /opt/ibm.
		setupForInstall();

		// Copy the directories and make the directories required to run MDC.
		try {
			// A copy failure removes the partial install and ends with an error.
			copyFiles();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(thisComponent, e.getMessage());
			deleteTree(installToDirectory);
			System.exit(1);
		}
		mkRuntimeDirectories();

		// Take care of Unix executables.
		if (!OSHelper.isWindows())
			UnixHelper.chmodUnixFiles();

	}
}
