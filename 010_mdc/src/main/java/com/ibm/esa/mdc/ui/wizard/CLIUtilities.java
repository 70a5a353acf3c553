package com.ibm.esa.mdc.ui.wizard;

import com.ibm.esa.mdc.ui.controllers.ConnectivityController;
import com.ibm.esa.mdc.ui.controllers.ContactController;
import com.ibm.esa.mdc.ui.controllers.HeartbeatController;
import com.ibm.esa.mdc.ui.controllers.ScheduledTaskController;
import com.ibm.esa.mdc.ui.utils.DeviceModel;
import com.ibm.esa.mdc.ui.utils.DeviceModelList;
import com.ibm.esa.mdc.ui.utils.UnixHelper;
import com.ibm.esa.mdc.ui.utils.WindowsHelper;
import com.ibm.esa.mdc.utils.CountryManager;
import com.ibm.esa.mdc.utils.FileUtils;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.OSHelper;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Console prompts and setup steps for the command-line wizard; all methods are static and share
 * the controller singletons below.
 */
public class CLIUtilities {

	final static String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	final static String thisComponent = "CLIUtilities";
	static ContactController cc = ContactController.getInstance();
	static ConnectivityController cnc = ConnectivityController.getInstance();
	static ScheduledTaskController stc = ScheduledTaskController.getInstance();
	static HeartbeatController hbc = HeartbeatController.getInstance();
	private static final Scanner stdin = new Scanner(System.in);

	/**
	 * Get the installer data from the user.
	 * 
	 * @param workingDirectory
	 */
	public static void getContactData(String workingDirectory) {

		// Get the IBM Customer Number.
		cc.setCustomerNumber(getCustomerNumber(cc.getCustomerNumber()));
		
		// Get the project name.
		cc.setProjectName(getProjectName(cc.getProjectName()));

		// Get the webid.
		cc.setProwebId(getProwebId(cc.getProwebId()));

		// Get the contact name.
		cc.setContactName(getGenericData("enter.contact.name", cc
				.getContactName()));

		// Get the contact phone.
		cc.setContactPhone(getGenericData("enter.contact.phone", cc
				.getContactPhone()));

		// Get the e-mail.
		cc.setEmail(getGenericData("enter.contact.email", cc.getEmail()));

		// Get the city
		cc.setCity(getGenericData("enter.contact.city", cc.getCity()));

		// Get the street address.
		cc.setStreet(getGenericData("enter.contact.street", cc.getStreet()));

		// Get the state.
		cc.setState(getGenericData("enter.contact.state", cc.getState()));

		// Generate the counties.txt file.
		String countryFile = workingDirectory + "/counties.txt";
		// The list file is written before the country prompt so the user can look up an index in
		// it; a write failure is only logged and the path is still printed.
		generateCountryFile(workingDirectory + "/counties.txt");

		// Point the user to the country list in the counties.txt file.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"country.description", countryFile));

		// Get the country.
		cc.setCountryByIndex(getCountry(cc.getCountryByIndex()));
	}

	/**
	 * Store contact data. Apply scheduled tasks.
	 */
	public static void storeContactData() {

		// Store the contact data.
		cc.store();

		// Store call home mode.
		cnc.storeCallHomeMode();

		// Store auto-update mode.
		cnc.storeAutoUpdateMode();

		// Schedule collection task
		stc.processApply();

		// Schedule update task
		cnc.processUpdate();

		// Schedule heartbeat task
		hbc.processHeartbeatSchedule();
	}

	/**
	 * Write the country list, one "index TAB name" line per country, to the
	 * given file.
	 */
	public static void generateCountryFile(String outFile) {

		FileOutputStream fos = null;
		File file = new File(outFile);

		try {
			fos = new FileOutputStream(file);

			// Writes lines in index order, not list order: pass N scans the list for index N.
			// Indexes above the list size are never written, and for a duplicate index only the
			// first match is written.
			ArrayList<CountryManager.Country> countries = CountryManager.countries;
			// Maintain order based on index number.
			for (int index = 0; index <= countries.size(); index++) {
				Iterator<CountryManager.Country> countryIterator = countries.iterator();
				while (countryIterator.hasNext()) {
					CountryManager.Country country = countryIterator.next();

					if (country.getIndex() == index) {
						String line = new Integer(country.getIndex())
								.toString() + "\t" + country.getCountry()
								+ "\n";
						// getBytes uses the platform default charset.
						fos.write(line.getBytes());
						break;
					}
				}
			}

			fos.close();
		} catch (IOException ioe) {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// Ignored; the original error is logged below.
				}
			}
			// The error is logged and not rethrown, so the wizard carries on without a complete
			// country file.
			ioe.printStackTrace();
			Logger.error(thisComponent, "Unable to open file " + outFile);
		}
	}

	/**
	 * Create the license agreement, license information and non-IBM terms
	 * files and copy the notices file.
	 * 
	 * @param installFromDirectory
	 * @param licenseDirectory
	 */
	public static void generateLicenseFiles(String installFromDirectory,
			String licenseDirectory, String licenseAgreementFile,
			String licenseInformationFile, String nonIbmTermsFile, String notices) {

		InputStream is;
		File license_directory = new File(licenseDirectory);
		// Make base license directory.

		if (license_directory.exists() == false)
			license_directory.mkdir();

		is = ResourceManager.getLicenseAgreementInputStream();
		// If either of these writes fails, licenseFileWriter exits with status 55 before the
		// non-IBM terms are fetched. mkdir creates one level only, so the parent of
		// licenseDirectory must already exist.
		licenseFileWriter(is, licenseDirectory + "/" + licenseAgreementFile);
		is = ResourceManager.getLicenseInformationInputStream();
		licenseFileWriter(is, licenseDirectory + "/" + licenseInformationFile);
		try {

			is = ResourceManager.getNonIBMTermsURL().openStream();
			licenseFileWriter(is, licenseDirectory + "/" + nonIbmTermsFile);
			FileUtils.copyFile(new File(installFromDirectory + "/" + notices), new File(licenseDirectory + "/" + notices));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Logger.error(thisComponent, ioe.getMessage());
			// Status 56 covers failure to open the non-IBM terms or to copy the notices file; the
			// agreement and information files are already written by then.
			System.exit(56);
		}

	}

	/**
	 * Read the UTF-16 input stream to get the license.
	 * 
	 * @param is
	 * @param outFile
	 *            to write to.
	 */
	private static void licenseFileWriter(InputStream is, String outFile) {
		FileOutputStream fos;
		String line;
		BufferedReader br;
		try {
			fos = new FileOutputStream(new File(outFile));
			// The resource is decoded as UTF-16, where a byte order mark picks the byte order and
			// big-endian is the default. It is written back in the platform charset with "\n" line
			// endings on every OS.
			br = new BufferedReader(new InputStreamReader(is,"UTF-16"));

			while ((line = br.readLine()) != null) {
				line += "\n";
				fos.write(line.getBytes());
			}

			// Wind up.
			is.close();
			fos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Logger.error(thisComponent, ioe.getMessage());
			System.exit(55);
		}

	}

	/**
	 * Read from the keyboard.
	 * 
	 * @return value read from the keyboard.
	 */
	private static String readInput() {

		// At end of input nextLine throws NoSuchElementException, which ends any prompt loop that
		// calls this.
		return stdin.nextLine();

	}

	/**
	 * Prompt the user for a Y or N.
	 * 
	 * @param prompt
	 * @return true for Y, false for N.
	 */
	public static boolean loopForValidYN(String prompt) {

		// Only Y, y, N or n, after trimming, ends the loop; an empty or other answer prompts
		// again, so there is no default.
		while (true) {
			System.out.print(prompt);
			String ans = readInput();
			if (ans.trim().equals("Y") || ans.trim().equals("y"))
				return true;
			if (ans.trim().equals("N") || ans.trim().equals("n"))
				return false;
		}
	}

	/**
	 * Prompt the user for data and do not return until not empty
	 * 
	 * @param prompt
	 * @return the value entered.
	 */
	public static String loopUntilNotEmpty(String prompt) {

		String ans = "";
		while (true) {
			System.out.print(prompt);
			ans = readInput();
			// The answer is not trimmed, so whitespace alone counts as non-empty.
			if (!ans.isEmpty())
				break;
		}

		return ans;
	}

	/**
	 * An empty answer keeps the existing name if there is one; otherwise only letters, digits and
	 * underscore are accepted. The answer is not trimmed, so spaces are rejected.
	 * existingProjectName must not be null.
	 */
	public static String getProjectName(String existingProjectName) {

		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.project.name", existingProjectName)
					+ " ");
			String ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0 && ! existingProjectName.isEmpty()) {
				return existingProjectName;
			}

			// Short strings.
			if (ans.length() < 1) {
				System.out.println(ResourceManager
						.getString("project.name.invalid"));
				continue;
			}

			// Valid name.
			if (ans.matches("^[a-zA-Z0-9_]+$")) {
				return ans;
			}

			System.out.println(ResourceManager
					.getString("project.name.invalid.characters"));
		}

	}
	
	
	/**
	 * Needs at least 4 characters, all letters or digits, with no upper limit. For example "12ab"
	 * is accepted, "123" gets the length message and "12-ab" the character message.
	 * existingCustomerNumber must not be null.
	 */
	public static String getCustomerNumber(String existingCustomerNumber) {

		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.ibm.customer.number", existingCustomerNumber)
					+ " ");
			String ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0 && ! existingCustomerNumber.isEmpty()) {
				return existingCustomerNumber;
			}

			// Short strings.
			if (ans.length() < 4) {
				System.out.println(ResourceManager
						.getString("ibm.customer.number.invalid.length"));
				continue;
			}

			// Valid number.
			if (ans.matches("^[a-zA-Z0-9]+$")) {
				return ans;
			}

			System.out.println(ResourceManager
					.getString("ibm.customer.number.invalid.character"));
		}

	}

	/**
	 * Get the prowebid. If nothing is entered, the existing value is kept when
	 * it is not empty; otherwise the trimmed entry is returned.
	 * 
	 * @param existingProwebId
	 * @return the prowebid.
	 */
	public static String getProwebId(String existingProwebId) {
		// Unlike the other prompts there is no loop: an empty answer with no existing value
		// returns "". The emptiness check runs before trimming, so "  " also returns "".
		String ans = "";
		System.out.print(ResourceManager.getStringNonNLSSub(
				"enter.prowebid.name", existingProwebId)
				+ " ");
		ans = readInput();
		// Accept the value already present.
		if (ans.length() == 0 && ! existingProwebId.isEmpty()) {
			return existingProwebId;
		}

		// User has entered a value.
		return ans.trim();
	}

	/**
	 * Fill in generic contact data.
	 * @param prompt
	 * @param existingData
	 * @return the value entered or the existing one.
	 */
	public static String getGenericData(String prompt, String existingData) {

		// Any non-empty answer is returned as typed, untrimmed, so whitespace alone is accepted.
		// With no existing value an empty answer prompts again.
		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(prompt,
					existingData)
					+ " ");
			String ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0 && ! existingData.isEmpty()) {
				return existingData;
			}

			// Any non-empty value is accepted.
			if (!ans.isEmpty()) {
				return ans;
			}
		}

	}

	/**
	 * Get call home mode.
	 */
	public static void getCallHomeMode() {
		String ans;
		// The map only turns the stored index into the letter shown as the default. containsValue
		// checks the answer, so "A" is rejected. An index other than 0 or 1 has no entry and get
		// returns null.
		HashMap<String, String> modeList = new HashMap<String, String>();
		modeList.put("0", "a");
		modeList.put("1", "m");
		int existingCallHomeMode = ConnectivityController.getInstance()
				.getCallHomeModeIndex();
		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.call.home.mode",
					modeList.get(new Integer(existingCallHomeMode).toString()))
					+ " ");
			ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0) {
				// An empty answer leaves the stored mode unchanged; the setter is not called.
				return;
			}

			// Valid mode entered.
			if (modeList.containsValue(ans)) {
				break;
			}

			System.out.println(ResourceManager
					.getString("invalid.call.home.mode"));
		}

		// Set the new call home mode.
		if (ans.equals("a")) {
			ConnectivityController.getInstance().setCallHomeMode(0);
		} else {
			ConnectivityController.getInstance().setCallHomeMode(1);
		}
	}

	/**
	 * Get auto update mode.
	 */
	public static void getAutoUpdateMode() {
		String ans;
		// Same scheme as the call home mode, with a third letter: a=0, m=1, n=2.
		HashMap<String, String> modeList = new HashMap<String, String>();
		modeList.put("0", "a");
		modeList.put("1", "m");
		modeList.put("2", "n");
		int existingAutoUpdateMode = ConnectivityController.getInstance()
				.getAutoUpdateMode();
		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.auto.update.mode",
					modeList.get(new Integer(existingAutoUpdateMode).toString()))
					+ " ");
			ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0) {
				return;
			}

			// Valid mode entered.
			if (modeList.containsValue(ans)) {
				break;
			}

			System.out.println(ResourceManager
					.getString("invalid.auto.update.mode"));
		}

		// Set the new auto update mode.
		if (ans.equals("a")) {
			ConnectivityController.getInstance().setAutoUpdateMode(0);
		} else if (ans.equals("m")) {
			ConnectivityController.getInstance().setAutoUpdateMode(1);
		} else {
			ConnectivityController.getInstance().setAutoUpdateMode(2);
		}
	}

	/**
	 * Get the environment designation.
	 */
	public static void getEnvironment() {

		String ans;

		// Same scheme: p=0, t=1. An empty answer keeps the stored designation.
		HashMap<String, String> envList = new HashMap<String, String>();
		envList.put("0", "p");
		envList.put("1", "t");
		int existingEnvironment = ContactController.getInstance()
				.getEnvironmentDesignationIndex();
		while (true) {
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.environment",
					envList.get(new Integer(existingEnvironment).toString()))
					+ " ");
			ans = readInput();
			// Accept the value already present.
			if (ans.length() == 0) {
				return;
			}

			// Valid environment entered.
			if (envList.containsValue(ans)) {
				break;
			}

			System.out.println(ResourceManager.getString("invalid.environment"));
		}

		// Set the new environment designation.
		if (ans.equals("p")) {
			ContactController.getInstance().setEnvironmentDesignation(0);
		} else {
			ContactController.getInstance().setEnvironmentDesignation(1);
		}
	}

	/**
	 * Get the currently scheduled task.
	 */
	public static void getCurrentScheduledTask() {
		if (OSHelper.isWindows())
			WindowsHelper.queryWindows("MicrocodeDataCollector");
		else
			UnixHelper.retrieveCronSettings("/opt/ibm/mdc/bin/MDC.collector.sh", false);
	}

	/**
	 * Get scheduled task settings.
	 */
	public static void getScheduledTask() {

		// If the scheduled task is already enabled then offer to disable it or
		// to modify its settings.
		if (ScheduledTaskController.getInstance().isEnabled()) {
			// Answering Y to "is enabled" turns the task off. The day of month is asked before the
			// hour of day.
			if (loopForValidYN(ResourceManager
					.getString("scheduled.task.is.enabled"))) {
				ScheduledTaskController.getInstance().setEnabled(false);

			} else {
				if (loopForValidYN(ResourceManager
						.getString("scheduled.task.change.settings")
						+ " ")) {
					processDayOfMonth();
					processHourOfDay();
				}
			}
		} else {
			if (loopForValidYN(ResourceManager
					.getString("scheduled.task.enable"))) {
				ScheduledTaskController.getInstance().setEnabled(true);
				processDayOfMonth();
				processHourOfDay();
			} else {
				ScheduledTaskController.getInstance().setEnabled(false);
			}
		}
	}

	/**
	 * Get scheduled heartbeat task settings.
	 */
	public static void getScheduledHeartbeatTask() {

		// If the heartbeat task is already enabled then offer to disable it,
		// otherwise offer to enable it.
		if (hbc.isEnabled()) {
			// The heartbeat task only has an on/off choice and no schedule fields.
			if (loopForValidYN(ResourceManager
					.getString("heartbeat.task.is.enabled"))) {
				hbc.setEnabled(false);

			}
		} else {
			if (loopForValidYN(ResourceManager
					.getString("heartbeat.task.enable"))) {
				hbc.setEnabled(true);
			}
		}
	}

	/**
	 * Get day of the month.
	 */
	private static void processDayOfMonth() {
		String ans;
		while (true) {
			// Find the day of the month.
			System.out
					.print(ResourceManager.getStringNonNLSSub(
							"enter.day.of.month",
							ScheduledTaskController.getInstance()
									.getDayOfMonth())
							+ " ");
			ans = readInput();

			// Accept the value already present.
			if (ans.length() == 0) {
				return;
			}

			// Non-numeric values.
			Pattern p = Pattern.compile("[^0-9]+");
			Matcher m = p.matcher(ans);
			if (m.find()) {
				System.out.print(ResourceManager
						.getString("invalid.day.of.month"));
				continue;
			}

			int num;
			try {
				num = new Integer(ans);
			} catch (NumberFormatException nfe) {
				// Too large for an int, so out of range.
				num = -1;
			}
			// Only 1-28 is accepted, days that exist in every month. The typed string is stored as
			// is, so "07" stays "07".
			if (num <= 0 || num > 28) {
				System.out.print(ResourceManager
						.getString("day.of.month.out.of.range"));
				continue;
			}
			break;
		}

		ScheduledTaskController.getInstance().setDayOfMonth(ans);
	}

	/**
	 * Get the hour of the day.
	 */
	private static void processHourOfDay() {
		String ans;
		while (true) {
			// Find the hour of the day.
			System.out
					.print(ResourceManager.getStringNonNLSSub(
							"enter.hour.of.day",
							ScheduledTaskController.getInstance().getHourOfDay())
							+ " ");
			ans = readInput();

			// Accept the value already present.
			if (ans.length() == 0) {
				return;
			}

			// Non-numeric values.
			Pattern p = Pattern.compile("[^0-9]+");
			Matcher m = p.matcher(ans);
			if (m.find()) {
				System.out.print(ResourceManager
						.getString("invalid.hour.of.day"));
				continue;
			}

			// Out-of-range.
			int num;
			try {
				num = new Integer(ans);
			} catch (NumberFormatException nfe) {
				// Too large for an int, so out of range.
				num = -1;
			}
			// Hours are 0-23, stored as typed.
			if (num < 0 || num > 23) {
				System.out.print(ResourceManager
						.getString("hour.of.day.out.of.range"));
				continue;
			}
			break;
		}

		ScheduledTaskController.getInstance().setHourOfDay(ans);
	}

	/**
	 * Get the installer's country.
	 * 
	 * @return the country index.
	 */
	public static int getCountry(int existingCountryIndex) {
		String ans;

		// Converted from an int, this is never empty, so an empty answer always keeps the existing
		// index.
		String existingCountry = new Integer(existingCountryIndex).toString();

		String existingCountryName = null;
		while (true) {
			existingCountryName = CountryManager
					.retrieveCountryByISO(CountryManager
							.retrieveISOByIndex(existingCountryIndex));
			System.out.print(ResourceManager.getStringNonNLSSub(
					"enter.country", existingCountryName, existingCountry)
					+ " ");
			ans = readInput();

			// Accept value if exists.
			if (ans.length() == 0 && ! existingCountry.isEmpty()) {
				return existingCountryIndex;
			}

			// Non-numeric values.
			Pattern p = Pattern.compile("[^0-9]+");
			Matcher m = p.matcher(ans);
			if (m.find()) {
				System.out.println(ResourceManager
						.getString("invalid.country.number"));
				continue;
			}

			int index;
			try {
				index = new Integer(ans);
			} catch (NumberFormatException nfe) {
				// Too large for an int, so out of range.
				index = -1;
			}
			// Assumes country indexes run from 0 without gaps. For example, 200 countries give
			// csize 199 and the message shows "[0-199]".
			int csize = CountryManager.countries.size() - 1;
			if (index < 0 || index > csize) {
				System.out.println(ResourceManager.getStringNonNLSSub(
						"country.number.out.range", new String("[0-" + csize
								+ "]")));
				continue;
			}
			return index;

		}

	}

	/**
	 * Show the configuration summary.
	 */
	public static void showSummary() {

		// Get the call home mode.
		String callhomeSummary = ResourceManager.getString("call.home.mode.0");
		// Any index other than 1 shows the mode 0 text; the environment below works the same way.
		if (cnc.getCallHomeModeIndex() == 1)
			callhomeSummary = ResourceManager.getString("call.home.mode.1");

		// Get the environment.
		String envSummary = ResourceManager
				.getString("environment.designation.0");
		if (cc.getEnvironmentDesignationIndex() == 1)
			envSummary = ResourceManager.getString("environment.designation.1");

		// Summary of all settings.
		System.out.println(ResourceManager.getString("settings.summary"));

		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.customer.number", cc.getCustomerNumber()));
		// Project name.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.project.name", cc.getProjectName()));

		// ProWeb id.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.prowebid.name", cc.getProwebId()));

		// Call home mode.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.call.home.mode", callhomeSummary));

		// Environmental designation.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.environment", envSummary));

		System.out.println();

		// Scheduled task enabled?
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.scheduled.task.enabled",
				new Boolean(stc.isEnabled()).toString()));

		// Day of month.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.scheduled.task.day.of.month", stc.getDayOfMonth()));

		// Hour of day.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.scheduled.task.hour.of.day", stc.getHourOfDay()));

		System.out.println();

		// Scheduled heartbeat task enabled?
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.scheduled.task.heartbeat.enabled",
				new Boolean(hbc.isEnabled()).toString()));

		System.out.println();

		// Contact name.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.name", cc.getContactName()));

		// Contact phone number.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.phone", cc.getContactPhone()));

		// E-mail.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.email", cc.getEmail()));

		// City.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.city", cc.getCity()));

		// state.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.state", cc.getState()));

		// Country for installer.
		System.out.println(ResourceManager.getStringNonNLSSub(
				"summary.contact.country", cc.getCountry()));

	}

	/**
	 * Numbers start at 1, which is why the selection parser subtracts 1.
	 */
	private static void showdevices(List<DeviceModel> lst) {
		int index = 1;
		for (DeviceModel device : lst) {
			System.out.println(index + ". " + device);
			index++;
		}
	}

	public static List<DeviceModel> getSelectedDevices() {
		String ans = null;
		List<DeviceModel> lst = DeviceModelList.getNonApplianceDevicesList();
		List<DeviceModel> selectedDevices = new ArrayList<DeviceModel>();
		while (true) {
			// Nothing to select if there are no devices.
			if (lst.size() == 0) {
				System.out
						.println(ResourceManager
								.getString("psc.error.device.configuration"));
				break;
			}
			showdevices(lst);
			System.out.println(ResourceManager
					.getString("select.psc.device"));

			ans = readInput();

			// An empty selection returns no devices.
			if (ans.length() == 0) {
				break;
			}
			// Ensure a user can not include duplicates in the selection
			String[] selectedIndexes = ans.split(" ");
			Set<String> uniquenums = new TreeSet<String>();
			List<String> ulist = new ArrayList<String>();
			uniquenums.addAll(Arrays.asList(selectedIndexes));
			ulist.addAll(uniquenums);

			try {
				for (int index = 0; index < ulist.size(); index++) {
					// "0", an out-of-range number or a non-number throws, and the catch below
					// handles all of them.
					selectedDevices.add(lst.get((Integer.parseInt(ulist.get(index)) - 1)));
				}
				break;
			} catch (Exception e) {
				System.out.println(ResourceManager
						.getString("device.selection.error.msg"));
				// Clearing drops devices added before the failing token, so the next attempt
				// starts empty.
				selectedDevices.clear();
			}
		}

		return selectedDevices;
	}

}
