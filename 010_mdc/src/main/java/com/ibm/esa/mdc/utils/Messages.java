/*
 * Holds the program's user-facing message texts as public static String fields with built-in
 * English defaults, and replaces them at class load with values from a locale-specific properties
 * bundle found on the class path. Class initialization calls setLocale with the default locale.
 * That builds a resource name from the language and country, loads it into the shared messages
 * Properties, and falls back to messages.properties when that load fails. It then copies into each
 * non-final, non-transient field the property whose key equals the field's name, by reflection.
 * Callers read the fields directly and fill their {0} and {1} placeholders with the sprintf
 * helpers, while main prints a three-column comparison of bundle and field values for one locale.
 */
package com.ibm.esa.mdc.utils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Formatter;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.DataFormatException;

/**
 * All state is static and lives in the class itself, so every reader sees the same message texts,
 * including any reloaded by a later setLocale call.
 */
public class Messages {
	/**
	 * Final and transient, so skippedField excludes it from reflection; it only supplies the base
	 * name of the fallback bundle, giving messages.properties.
	 */
	private static final transient String BUNDLE_NAME = "messages";

	/**
	 * Transient, so it is never treated as a message field; it holds the Properties from the most
	 * recent load, is replaced by a new object on each initializeMessages call, and is what main
	 * hands to dumpFields.
	 */
	static transient Properties messages;

	/**
	 * Each non-final String field below is a built-in default that copyPropertiesToFields
	 * overwrites when the loaded bundle has a key spelled exactly like the field name, so renaming
	 * a field disconnects it from its translations. Any new field here must be a String, or be
	 * made final or transient, because setField assigns a String to every other field whose name
	 * appears as a key.
	 */
	public static String MDC_OK = "OK";
	public static String MDC_FAILED = "FAILED";
	public static String MDC_ping_test = "Ping test ... {0}";
	public static String MDC_authentication_test = "Authentication test ... {0}";
	public static String MDC_collection_test = "Collection test ... {0}";
	public static String MDC_summary = "Summary:";
	public static String MDC_all_successful = "All tests were successful.";
	/**
	 * Plural and singular forms are separate fields, so a count has to be matched to the right
	 * form before substitution; sprintf(MDC_test_failures, "2") gives "There were 2 test
	 * failures.".
	 */
	public static String MDC_test_failures = "There were {0} test failures.";
	public static String MDC_test_failure = "There was {0} test failure.";
	public static String MDC_MTM = "MTM: {0}";
	public static String MDC_Serial_number = "Serial number: {0}";
	public static String MDC_TS3500_test_connection = "Testing connection to TS3500 = {0}";
	public static String MDC_PT_tssc_console_test = "TSSC Console test ... {0}";
	public static String MDC_NO_CONNECT = "Cannot connect to system at {0}";
	public static String MDC_NO_PING = "Cannot ping to system at {0}";
	public static String MDC_unknown_MC_type = "Cannot determine IBM Power Management Console type for system: {0}";
	public static String MDC_unknown_FSM_type = "Cannot determine IBM Flex System Manager type for system: {0}";
	/**
	 * The leading newline is part of the text, so printing it leaves a blank line before the
	 * message.
	 */
	public static String MDC_collecting_PSC_data = "\nCollecting extended support data.  This may take a while.  Please be patient.";
	/**
	 * The usage lines contain a literal tab between the command name and its options.
	 */
	public static String MDC_PT_test_usage1 = "PT_test	[-h|-? this help message] [host or ip address as found in pt_ips file]";
	public static String MDC_PT_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the pt_ips file.";
	public static String MDC_PT_connection_test = "Testing connection to ProtecTIER node = {0}";
	public static String MDC_PT_config_not_found = "ProtecTIER config file not found = {0}";
	public static String MDC_PT_not_configured = "No ProtecTIER nodes have been configured";
	public static String MDC_PT_host_not_found = "Designated host not found in pt_ips file = {0}";
	public static String MDC_PT_user_not_found = "User name not found in pt_ips file for host = {0}";
	public static String MDC_PT_password_not_found = "Password not found in pt_ips file for host = {0}";
	public static String MDC_PT_node_not_found = "Node number not found in pt_ips file for host = {0}";
	public static String MDC_PT_vers_not_found = "ProtecTIER manager version not found in pt_ips file for host = {0}";
	public static String MDC_PT_collecting_from = "Collecting from PT: {0}";
	public static String MDC_PT_TSSC_version = "TSSC Console Version: {0}";
	public static String MDC_LM_test_usage1 = "LM_test	[-h|-? this help message] [host or ip address as found in LM_ips file]";
	public static String MDC_LM_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the LM_ips file.";
	public static String MDC_LM_connection_test = "Testing connection to Library Manager = {0}";
	public static String MDC_LM_config_not_found = "Library Manager config file not found = {0}";
	public static String MDC_LM_not_configured = "No 3494 or 3953 Library Managers have been configured";
	public static String MDC_LM_host_not_found = "Designated host not found in LM_ips file = {0}";
	public static String MDC_LM_user_not_found = "User name not found in LM_ips file for host = {0}";
	public static String MDC_LM_password_not_found = "Password not found in LM_ips file for host = {0}";
	public static String MDC_LM_collecting_from = "Collecting from LM: {0}";
	public static String MDC_TS3500_test_usage1 = "TS3500_test	[-h|-? this help message] [host or ip address as found in TS3500_ips file]";
	public static String MDC_TS3500_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the TS3500_ips file.";
	public static String MDC_TS3500_connection_test = "Testing connection to TS3500 = {0}";
	public static String MDC_TS3500_config_not_found = "TS3500 config file not found = {0}";
	public static String MDC_TS3500_not_configured = "No TS3500 libraries have been configured";
	/**
	 * These three have no placeholder, so sprintf would return them unchanged and they can be
	 * printed as they are.
	 */
	public static String MDC_TS3500_host_not_found = "Designated host not found in TS3500_ips file.";
	public static String MDC_TS3500_user_not_found = "User name not found in TS3500_ips file.";
	public static String MDC_TS3500_password_not_found = "Password not found in TS3500_ips file.";
	public static String MDC_TS3500_collecting_from = "Collecting from TS3500: {0}";
	public static String MDC_SS_test_usage1 = "SS_test	[-h|-? this help message] [host or ip address as found in sanswid.cfg file]";
	public static String MDC_SS_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the sanswid.cfg file.";
	public static String MDC_SS_config_not_found = "sanswid.cfg config file not found = {0}";
	public static String MDC_SS_not_configured = "No SAN Switches have been configured";
	public static String MDC_SS_host_not_found = "Designated host not found in sanswid.cfg file = {0}";
	public static String MDC_SS_user_not_found = "User name not found in sanswid.cfg file.";
	public static String MDC_SS_password_not_found = "Password not found in sanswid.cfg file.";
	public static String MDC_SS_protocol_not_found = "Protocol not found in sanswid.cfg file.";
	public static String MDC_SS_type_not_found = "SAN Switch type not found in sanswid.cfg file.";
	public static String MDC_SS_invalid_type = "SAN Switch type invalid in sanswid.cfg file: {0}";
	public static String MDC_SS_invalid_protocol = "SAN Switch protocol invalid in sanswid.cfg file: {0}";
	public static String MDC_SS_connection_test = "Testing connection to SAN Switch = {0}";
	public static String MDC_SS_collecting_from = "Collecting from SAN Switch: {0}";
	public static String MDC_NS_test_usage1 = "NS_test	[-h|-? this help message] [host or ip address as found in nseries_ip.cfg file]";
	public static String MDC_NS_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the nseries_ip.cfg file.";
	public static String MDC_NS_config_not_found = "nseries_ip.cfg config file not found = {0}";
	public static String MDC_NS_not_configured = "No NSeries systems have been configured";
	public static String MDC_NS_host_not_found = "Designated host not found in nseries_ip.cfg file = {0}";
	public static String MDC_NS_user_not_found = "User name not found in nseries_ip.cfg file.";
	public static String MDC_NS_password_not_found = "Password not found in nseries_ip.cfg file.";
	public static String MDC_NS_protocol_not_found = "Protocol not found in nseries_ip.cfg file.";
	public static String MDC_NS_type_not_found = "SAN Switch type not found in nseries_ip.cfg file.";
	public static String MDC_NS_invalid_type = "SAN Switch type invalid in nseries_ip.cfg file: {0}";
	public static String MDC_NS_invalid_protocol = "Protocol invalid in nseries_ip.cfg file: {0}";
	public static String MDC_NS_connection_test = "Testing connection to NSeries system: {0}";
	public static String MDC_NS_collecting_from = "Collecting from NSeries system: {0}";
	public static String MDC_COLLECTION_FAILURE_SEE_FILE = "See {0} for further details.";
	public static String MDC_SVC_config_not_found = "SVCLI configuration file {0} not available";
	public static String MDC_SVC_test_usage1 = "SVC_test	[-h|-? this help message] [host or ip address as found in sanswid.cfg file]";
	public static String MDC_SVC_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the svcli_ips file.";
	public static String MDC_SVC_not_configured = "No SVC or Storwize systems have been configured";
	public static String MDC_SVC_collecting_from = "Collecting from SVC or Storwize system: {0}";
	public static String MDC_IFS_collecting_from = "Collecting from IBM Flash system: {0}";
	public static String MDC_SVC_collection_complete = "Collection for SAN Volume Controller {0} completed.";
	public static String MDC_SVC_host_not_found = "Designated host not found in svcli_ips file = {0}";
	public static String MDC_SVC_user_not_found = "User name not found in svcli_ips file for host = {0}";
	public static String MDC_SVC_password_not_found = "Password not found in svcli_ips file for host = {0}";
	public static String MDC_SVC_node_not_found = "Node number not found in svcli_ips file for host = {0}";
	public static String MDC_SVC_vers_not_found = "SVC version not found in svcli_ips file for host = {0}";
	/**
	 * Has two placeholders, so it needs the three-argument sprintf:
	 * sprintf(MDC_SVC_connection_test, "SVC", "host1") gives "Testing connection to SVC system:
	 * host1".
	 */
	public static String MDC_SVC_connection_test = "Testing connection to {0} system: {1}";
	public static String MDC_SVC_ssh_key_properties_not_found = "The ssh key properties file was not found = {0}";
	public static String MDC_SVC_ssh_key_file_location_not_found = "Value for SVC_KEY_FILE_LOCATION not found in ssh key properties file = {0}";
	public static String MDC_SVC_ssh_key_file_does_not_exist = "Unable to find SVC key file {0}";
	public static String MDC_SVC_not_reachable = "SVC Controller is not reachable {0}";
	/**
	 * Takes the return code in {0}; the fields that follow carry no placeholder.
	 */
	public static String MDC_SVC_SSH = "SSH failed with return code {0}";
	public static String MDC_SVC_SSH_2 = "No SSH server.";
	public static String MDC_SVC_SSH_4 = "Connection Failed.";
	public static String MDC_SVC_SSH_5 = "Authentication failed.";
	public static String MDC_SVC_SSH_25344 = "Bad key file.";
	public static String MDC_SVC_SSH_1280 = "Possible causes may be wrong key for this SVC or keyfile and userid mismatch";
	public static String MDC_SVC_SSH_unk = "Unknown error.";
	public static String MDC_SMCLI_config_not_found = "SMCLI configuration file {0} not available";
	public static String MDC_SMCLI_test_usage1 = "SMCLI_test	[-h|-? this help message] [host or ip address as found in smcli_ip file]";
	public static String MDC_SMCLI_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the smcli_ip file.";
	public static String MDC_SMCLI_not_configured = "No FAStT controllers have been configured";
	public static String MDC_SMCLI_collecting_from = "Collecting from FAStT controller: {0}";
	/**
	 * Ends with a newline, which dumpFields trims from both report columns before printing.
	 */
	public static String MDC_SMCLI_serial_number_not_found = "Skipping controller with {0} because serial number not provided.\n";
	public static String MDC_SMCLI_serial_number_invalid = "Skipping controller {0} because serial number not valid.  Serial number must contain only alphanumeric characters and be between 7 and 9 characters in length.";
	public static String MDC_SMCLI_skipping_already = "Skipping collection of supportdata because already collected for this storage subsystem.";
	public static String MDC_SMCLI_cannot_detect = "Unable to detect storage subsystem type.  Skipping support data collection.";
	public static String MDC_SMCLI_connection_test = "Testing connection to SMCLI controller: {0}";
	public static String MDC_SMCLI_host_not_found = "Designated host not found in smcli_ip file = {0}";
	public static String MDC_SMCLI_prereq_not_found = "SMCLI prereq not available";
	public static String MDC_SMCLI_not_reachable = "SM Controller is not reachable {0}";
	public static String MDC_PM_needs_both_FAStT_specified = "\nExtended service data performance monitor info cannot be collected from host {0}.\nMust specify both FAStT controllers.";
	public static String MDC_DSCLI_config_not_found = "DSCLI configuration file {0} not available";
	public static String MDC_DSCLI_connection_test = "Testing connection to DSCLI controller: {0}";
	public static String MDC_DSCLI_host_not_found = "Designated host not found in dscli_ip file = {0}";
	public static String MDC_DSCLI_user_not_found = "User name not found in dscli_ips file for host = {0}";
	public static String MDC_DSCLI_test_usage1 = "DSCLI_test	[-h|-? this help message] [host or ip address as found in dscli_ip file]";
	public static String MDC_DSCLI_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the dscli_ip file.";
	public static String MDC_DSCLI_password_not_found = "Password not found in dscli_ips file for host = {0}";
	public static String MDC_DSCLI_not_configured = "No DSCLI systems have been configured";
	public static String MDC_DSCLI_prereq_not_found = "DSCLI prereq not available";
	public static String MDC_DSCLI_obtaining_storage_units = "\nObtaining storage units from DS Management Console: {0}";
	public static String MDC_DSCLI_not_reachable = "DS Management Console is not reachable {0}";
	public static String MDC_DSCLI_collecting_from = "Collecting for storage unit: {0}";
	public static String MDC_DSCLI_no_ping = "DS Management Console is not reachable {0}";
	public static String MDC_XIV_config_not_found = "XIV configuration file {0} not available";
	public static String MDC_XIV_not_configured = "No XIV controllers have been configured";
	public static String MDC_XIV_password_not_found = "Password not found in xiv_ip file for host = {0}";
	public static String MDC_XIV_user_not_found = "User name not found in xiv_ips file for host = {0}";
	public static String MDC_XIV_test_usage1 = "XIV_test	[-h|-? this help message] [host or ip address as found in xiv_ip file]";
	public static String MDC_XIV_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the xiv_ip file.";
	public static String MDC_XIV_prereq_not_found = "XIV prereq not available";
	public static String MDC_XIV_connection_test = "Testing connection to XIV controller: {0}";
	public static String MDC_XIV_host_not_found = "Designated host not found in xiv_ip file = {0}";
	public static String MDC_XIV_not_reachable = "XIV controller is not reachable {0}";
	public static String MDC_XIV_collecting_from = "Collecting from XIV controller: {0}";
	public static String MDC_MC_test_usage1 = "MC_test	[-h|-? this help message] [host or ip address as found in mc_ip.cfg file]";
	public static String MDC_MC_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the mc_ip.cfg file.";
	public static String MDC_MC_config_not_found = "mc_ip.cfg config file not found = {0}";
	public static String MDC_MC_not_under_contract = "No IBM HMC machines are covered by contract";
	public static String MDC_MC_not_configured = "No IBM HMCs have been configured";
	public static String MDC_MC_host_not_found = "Designated host not found in mc_ip.cfg file = {0}";
	public static String MDC_MC_user_not_found = "User name not found in mc_ip.cfg file.";
	public static String MDC_MC_password_not_found = "Password not found in mc_ip.cfg file.";
	public static String MDC_MC_connection_test = "Testing connection to IBM HMC: {0}";
	public static String MDC_MC_collecting_from = "Collecting from IBM HMC: {0}";
	public static String MDC_FSM_test_usage1 = "FSM_test	[-h|-? this help message] [host or ip address as found in mc_ip.cfg file]";
	public static String MDC_FSM_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the fsm_ip.cfg file.";
	public static String MDC_FSM_config_not_found = "fsm_ip.cfg config file not found = {0}";
	public static String MDC_FSM_not_under_contract = "No IBM FSM machines are covered by contract";
	public static String MDC_FSM_not_configured = "No IBM FSMs have been configured";
	public static String MDC_FSM_host_not_found = "Designated host not found in fsm_ip.cfg file = {0}";
	public static String MDC_FSM_user_not_found = "User name not found in fsm_ip.cfg file.";
	public static String MDC_FSM_password_not_found = "Password not found in fsm_ip.cfg file.";
	public static String MDC_FSM_connection_test = "Testing connection to IBM FSM: {0}";
	public static String MDC_FSM_collecting_from = "Collecting from IBM FSM: {0}";
	public static String MDC_ESXi_test_usage1 = "ESXi_test	[-h|-? this help message] [host or ip address as found in mc_ip.cfg file]";
	public static String MDC_ESXi_test_usage2 = "	If no host or ip address is specified, the command will test all hosts listed in the fsm_ip.cfg file.";
	public static String MDC_ESXi_config_not_found = "esxii_ip.cfg config file not found = {0}";
	public static String MDC_ESXi_not_configured = "No ESXi's have been configured";
	public static String MDC_ESXi_host_not_found = "Designated host not found in esx_ip.cfg file = {0}";
	public static String MDC_ESXi_user_not_found = "User name not found in esx_ip.cfg file.";
	public static String MDC_ESXi_password_not_found = "Password not found in esx_ip.cfg file.";
	public static String MDC_ESXi_connection_test = "Testing connection to ESXi: {0}";
	public static String MDC_ESXi_collecting_from = "Collecting from IBM ESXi: {0}";
	public static String MDC_IBMi_connection_test = "Testing connection to IBM i System = {0}";
	public static String MDC_IBMi_config_not_found = "IBM i config file not found = {0}";
	public static String MDC_IBMi_not_configured = "No IBM i Systems have been configured";
	public static String MDC_IBMi_host_not_found = "Designated host not found in ibmi_ips file = {0}";
	public static String MDC_IBMi_user_not_found = "User name not found in ibmi_ips file for host = {0}";
	public static String MDC_IBMi_password_not_found = "Password not found in ibmi_ips file for host = {0}";
	public static String MDC_IBMi_collecting_from = "Collecting from IBM i: {0}";
	public static String MDC_AS_not_configured = "No Associates System have been configured";
	public static String MDC_AS_host_not_found = "Designated host not found in associated_systems.cfg file = {0}";
	public static String MDC_AS_connection_test = "Testing connection to Associated System : {0}";
	public static String MDC_AS_user_not_found = "User name not found in associated_systems.cfg file.";
	public static String MDC_AS_password_not_found = "Password not found in associated_systems.cfg file.";
	public static String MDC_Check_Updates = "Performing check updates.";
	public static String MDC_Check_Updates_Found = "MDC latest updates found.";
	public static String MDC_Download_Updates = "Downloading MDC updates started.";
	public static String MDC_Extract_Process = "Extracting the latest: {0}.";
	public static String MDC_Launch_Process = "Installing latest verstion of MDC. Install will close the current GUI";

	static {
		// The static block comes after every field declaration, and static initializers run in
		// textual order, so the English defaults are assigned first and then overwritten by the
		// bundle; placed above the fields, the defaults would overwrite the loaded values.
		// Exceptions are dropped so that a bad or missing bundle never makes class loading fail.
		try {
			// load the messages for the default locale; failures keep the built-in values
			setLocale(Locale.getDefault());
		} catch (Exception e) {
		}
	}

	/**
	 * Private so no outside code creates instances; initializeMessages creates throwaway instances
	 * only to reach the class loader.
	 */
	private Messages() {
	}

	/**
	 * Set the locale for the messages.  Note the locale should have been
	 * bundled with the application.
	 * <p>
	 * <b>Usage:</b><br>
	 * {@code try {
	 *     Messages.setLocale(user language_country);
	 * } catch (Exception e) {
	 * }
	 * }
	 *
	 * @param localeName
	 * @throws Exception
	 */
	public static void setLocale(String localeName) throws Exception {
		// need to convert the token name to a java recognizable token
		int index = localeName.indexOf('_');
		// Splits at the first underscore: "en_US" gives index 2, language "en" and country "US",
		// while "de_DE_x" gives country "DE_x". A name with no underscore gives index -1, so
		// substring throws StringIndexOutOfBoundsException before anything is loaded and the
		// current field values stay as they are.
		String language = localeName.substring(0, index);
		String country = localeName.substring(index + 1);
		setLocale(new Locale(language, country));
	}

	/**
	 * Set the locale for the messages.  Note the locale should have been
	 * bundled with the application.
	 * <p>
	 * This method reloads the messages bundle for the given locale.
	 *
	 * @param locale
	 * 
	 * @exception Exception
	 */
	private static void setLocale(Locale locale) throws Exception {
		// All loading work is delegated; any exception from assigning fields propagates to the
		// caller, which for the static block means it is dropped.
		initializeMessages(locale);
	}

	/**
	 * Return the bundle name for the specified locale
	 * 
	 * @param locale
	 * @return the name of the bundle name
	 */
	private static String bundleFilename(Locale locale) {
		// Builds a class-path resource path under resources/, for example Locale("en", "US") gives
		// "resources/messages_en_US.properties"; only language and country are used, so a locale
		// variant has no effect.
		String name = "resources/messages_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties";
		return name;
	}

	/**
	 * Create a Properties object for the requested locale and populate it
	 * with values from the matching bundle.  Then populate the internal
	 * fields with the values from that properties object.  If the requested
	 * bundle is not found, try the default.
	 * <p>
	 * We use a static method here to eliminate the need to instantiate a Messages
	 * object in order to access the internal fields.  Statics take care of the
	 * initialization.
	 * 
	 * @param locale
	 * 
	 * @exception DataFormatException
	 * @exception Exception
	 */
	private static void initializeMessages(Locale locale) throws DataFormatException, Exception {
		String filename = "";

		// A new Properties object each time means keys from an earlier locale are not carried over
		// in messages. Fields whose key is absent from the new bundle still keep whatever value
		// they had, which may be a previous bundle's text rather than the English default.
		messages = new Properties();

		// first attempt to load the messages bundle indicated by the locale
		try {
			// Properties.load does not close the file, so we should
			filename = bundleFilename(locale);
			// getResourceAsStream returns null when the resource is absent, and Properties.load
			// then throws NullPointerException, which sends control to the fallback branch just as
			// a read error would.
			InputStream in = new Messages().getClass().getClassLoader().getResourceAsStream(filename);
			messages.load(in);
			in.close();
		} catch (Exception e) {
			// otherwise use the default messages.properties file
			filename = BUNDLE_NAME + ".properties";
			// The fallback is looked up at the class-path root, not under resources/.
			InputStream in = new Messages().getClass().getClassLoader().getResourceAsStream(filename);
			// If the fallback is also missing or unreadable the error is dropped, leaving messages
			// empty or partly filled; with an empty set every lookup returns null and no field
			// changes.
			try {
				messages.load(in);
				in.close();
			} catch (Exception e1) {
			}
		}

		// Runs after either branch, so fields are updated from whatever was loaded, even when
		// nothing was.
		copyPropertiesToFields(messages);
	}

	/**
	 * Copy values from a Properties object into internal fields.  Use the keys
	 * in the Properties object as the naming key for the internal field.
	 * <p>
	 * Ignore internal fields named "this$0" since they have no values anyway.
	 *
	 * @param fileProps
	 * @exception DataFormatException
	 * @exception Exception
	 */
	private static void copyPropertiesToFields(Properties fileProps) throws DataFormatException, Exception {
		// getDeclaredFields returns every field declared here, including private, final and
		// transient ones, in no guaranteed order; skippedField filters out those that must not be
		// assigned.
		Field[] fields = Messages.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (skippedField(fields[i])) {
				// ignore it
			} else {
				// An exception from setField ends the loop, so fields already visited hold new
				// values while the rest keep their earlier ones.
				String fieldName = fields[i].getName();
				// The field name itself is the property key, e.g. a line MDC_OK=... in the bundle;
				// a missing key yields null, which setField treats as keep the current value.
				String fileValue = fileProps.getProperty(fieldName);
				// now set the field from the property value
				setField(fieldName, fileValue);
			}
		}
	}

	/**
	 * Dump all fields returned by the reflector to System.out
	 * 
	 * @param fileProps
	 * 
	 * @exception DataFormatException
	 * @exception Exception
	 */
	static void dumpFields(Properties fileProps) throws DataFormatException, Exception {
		// Walks the same filtered fields as copyPropertiesToFields, so each row corresponds to a
		// field that loading could assign.
		Field[] fields = Messages.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (skippedField(fields[i])) {
				// ignore it
			} else {
				String fieldName = fields[i].getName();
				// A key absent from fileProps gives null, which the formatter prints as the text
				// null.
				String fileValue = fileProps.getProperty(fieldName);
				// trim off the carriage control characters for the report
				if (fileValue != null && fileValue.endsWith("\n")) {
					// Only one trailing newline is removed, so a value ending in two keeps one.
					fileValue = fileValue.substring(0, fileValue.length() - 1);
				}
				// getField returns an empty string rather than null on failure, so the endsWith
				// check on fieldValue needs no null test.
				String fieldValue = getField(fieldName);
				// trim off the carriage control characters for the report
				if (fieldValue.endsWith("\n")) {
					fieldValue = fieldValue.substring(0, fieldValue.length() - 1);
				}

				StringBuilder sb = new StringBuilder();
				// Locale.US fixes the formatting rules regardless of which locale's messages are
				// being reported.
				Formatter fmt = new Formatter(sb, Locale.US);

				// Each value is left-justified and padded to 40 characters, with two spaces
				// between columns; longer values are printed whole, so the following columns shift
				// on that row.
				fmt.format("%1$-40s  %2$-40s  %3$-40s", fieldName, fileValue, fieldValue);

				// Formatter.toString returns the contents of the StringBuilder it writes into, so
				// this prints the formatted row.
				System.out.println(fmt.toString());

			}
		}
	}

	/**
	 * Reads a static field by name and returns its text; an unknown name, an inaccessible field or
	 * a null value all end in the catch and yield an empty string.
	 */
	static String getField(String fieldName) {
		String value;

		try {
			Field field = Messages.class.getDeclaredField(fieldName);
			// For a static field Field.get ignores its object argument, so passing the Class
			// object behaves the same as passing null.
			value = field.get(Messages.class).toString();
		} catch (Exception e) {
			value = "";
		}

		return value;
	}

	/**
	 * Test for a field that should be skipped over.  We do that for fields
	 * that are transient or final, and for a synthetic "this$0" field.
	 * 
	 * @param field
	 * @return true if the field is to be skipped
	 */
	private static boolean skippedField(Field field) {
		String outerClass = "this$0";

		// skip over fields that are explicitly not to be processsed
		if (Modifier.isTransient(field.getModifiers())) {
			// Transient marks fields that hold loading machinery rather than message text, here
			// messages and BUNDLE_NAME.
			return true;
		} else if (Modifier.isFinal(field.getModifiers())) {
			// A static final field cannot be assigned through Field.set, so such fields are
			// excluded before setField would fail on them.
			return true;
		} else {
			// skip over the synthetic outer instance field
			String fieldName = field.getName();
			// Matched by exact name only; any other field that is neither transient nor final is
			// processed.
			if (fieldName.equals(outerClass)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Sets the field (static internal member of the Messages class) in question
	 * with the given value.  If value is null, then we will skip over the field.
	 * 
	 * @param fieldName
	 * @param valueString
	 */
	private static void setField(String fieldName, String valueString) throws Exception {
		Field field;
		Class<Messages> messagesClass = Messages.class;
		// Looked up before the null check, so an undeclared name throws NoSuchFieldException even
		// when there is no value; names coming from getDeclaredFields always exist.
		field = messagesClass.getDeclaredField(fieldName);
		// Null means the bundle had no such key, and returning here keeps the field's current
		// text.
		if (valueString == null) {
			return;
		}
		try {
			Class<String> stringClass = String.class;
			Class<String>[] parameterTypes = new Class[] { String.class };
			Object[] parameters = new Object[] { valueString };
			// Builds a new String through the String(String) constructor obtained by reflection,
			// so the field receives a distinct String object with the same characters as the
			// property value.
			Constructor<String> constructor = stringClass.getConstructor(parameterTypes);
			Object newValue = constructor.newInstance(parameters);
			// The field is static, so the object argument is ignored; a final field or a
			// non-String field type would make this call throw.
			field.set(Messages.class, newValue);
		} catch (Exception e) {
			// Any reflective failure is rethrown with the field name and the cause's text, which
			// stops copyPropertiesToFields and reaches setLocale's caller.
			throw new Exception("Failed to assign a value to field " + fieldName + "(" + e.toString() + ")");
		}
	}

	/**
	 * Do a string substitution.  Replace the "{0}" in the format string with the value string.
	 * 
	 * @param format
	 * @param value
	 * @return the substituted string
	 */
	public static String sprintf(String format, String value) {
		// String.replace replaces every occurrence, so a format with {0} twice gets the value in
		// both places; sprintf(MDC_ping_test, MDC_OK) gives "Ping test ... OK". Unlike
		// MessageFormat, apostrophes and other braces pass through unchanged, and a null value
		// throws NullPointerException.
		String output = format.replace("{0}", value);

		return output;
	}

	/**
	 * Do a string substitution.  Replace the "{0}" and "{1}" in the format string with the arguments.
	 * 
	 * @param format
	 * @param first
	 * @param second
	 * @return the substituted string
	 */
	public static String sprintf(String format, String first, String second) {
		// {0} is replaced first, so if first itself contains the text {1}, that text is also
		// replaced by second in the next step.
		String output = format.replace("{0}", first);
		output = output.replace("{1}", second);

		return output;
	}

	/**
	 * Used to dump the contents of this class into a human readable format to
	 * System.out.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Default locale name for the report; a first argument such as "fr_FR" replaces it and
		// must contain an underscore for setLocale to split it.
		String localeName = "en_US";

		if (args.length > 0) {
			localeName = args[0];
		}

		try {
			Messages.setLocale(localeName);
			// Passes the Properties just loaded, so the middle column shows the bundle's raw value
			// and the last column the field after copying; they differ where the key is absent and
			// the field kept its earlier text.
			dumpFields(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Exits with status 0 even when loading or dumping failed, so the printed stack trace is
		// the only sign of failure.
		System.exit(0);
	}

}
