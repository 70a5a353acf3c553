/*
 * Holds localized strings that Eclipse NLS loads from the messages bundle into the public static
 * fields whose names match the bundle keys. The loading runs once in the static initializer and
 * again on each call to reloadMessages. MessageConverter reads fields by name through reflection,
 * so the audit-id fields must keep names identical to those ids. EventFactory takes its sender
 * name from here.
 */
package com.ibm.esa.director.internal.eventlog;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The base name of the properties resource; NLS resolves locale variants from it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.esa.director.internal.eventlog.messages";//$NON-NLS-1$

    static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

    /**
     * The sender name set on every event that EventFactory builds.
     */
    public static String event_sender;

	public static String test_problem_text;
    public static String global_error_suppression_activated;
    public static String date_format;
    public static String local_error_suppression_activated;
    public static String local_error_specific_suppression_activated;
    public static String serviceable_error_detected;
    public static String eed_collection_initiated;
    public static String eed_dsa_collected;
    public static String eed_inventory_collected;
    public static String operational_test_timeout;

    /**
     * These names double as audit message ids. Renaming one breaks the reflective lookup, and the
     * event text then falls back to the raw id.
     */
    public static String ea_service_information_send_success_software;
    public static String ea_service_information_send_failed_hardware_i;
    public static String ea_service_information_send_failed_software_i;
    public static String ea_service_information_send_success_hardware;
    public static String ea_service_request_opened;

    /**
     * Formatted with the error code as its only argument when the audit call supplies two
     * arguments.
     */
    public static String ea_service_request_open_failure_i;
    
    public static String ea_heartbeat_send_success;
    public static String ea_heartbeat_send_failed_i;
    public static String ea_heartbeat_close_failed;

    public static String control_stop;
    public static String control_start;

    public static String all_esa_events_filter_name;
    public static String all_esa_events_filter_desc;
    public static String error_detection_reporting_filter_name;
    public static String error_detection_reporting_filter_desc;

    /**
     * Used as the detail name for the failure cause attached to an open-failure event.
     */
    public static String ea_service_request_open_failure_cause;
    public static String amm_enabled_problem_submission_suppressed;
    
	/**
	 * Overwrites every field with the bundle's current values; events that were already built keep
	 * their earlier text.
	 */
	public static void reloadMessages() {

		// reload the message strings from the bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
