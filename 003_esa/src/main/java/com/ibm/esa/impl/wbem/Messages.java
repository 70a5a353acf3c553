/*
 * Binds localized message texts to the public static String fields below using Eclipse NLS.
 * initializeMessages loads the properties bundle named by BUNDLE_NAME and sets each field from the
 * key with the same name. The static initializer does this once, when the class is first loaded.
 * reloadMessages can be called again to run the binding a second time. The fields are grouped by
 * the part of the plugin that uses them: activator, validation, receiver, subscriber, subscribe
 * commands, and symptom texts.
 */
package com.ibm.esa.impl.wbem;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives access to its static initializeMessages helper.
 */
public class Messages extends NLS {

    /**
     * Base name of the properties bundle; NLS resolves it as
     * com/ibm/esa/impl/wbem/messages.properties plus its locale-specific variants.
     */
    private static final String BUNDLE_NAME = "com.ibm.esa.impl.wbem.messages";
    static {
        // Runs at class load, so the fields are filled before any outside code can read them.
        reloadMessages();
    }

    public static void reloadMessages() {
        // Sets each field by reflection from the bundle key of the same name; this works because
        // the fields are public, static and not final.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /* activator */
    public static String plugin_starting;
    /**
     * Field names must match keys in the properties file exactly; renaming a field without its key
     * leaves that field unbound.
     */
    public static String plugin_started;
    public static String plugin_start_error;
    public static String plugin_stopping;
    public static String plugin_stopped;
    public static String plugin_stop_error;

    /**
     * Message to display when a string is expected.
     */
    public static String not_a_string;
    /**
     * Message to display when an long is expected.
     */
    public static String not_a_long;
    /**
     * Message to display when an integer is expected.
     */
    public static String not_a_integer;
    /**
     * Message to display when a boolean is expected.
     */
    public static String not_a_boolean;
    /**
     * Message to display when a Date is expected.
     */
    public static String not_a_calendar;
    /**
     * Message to display when nothing is specified when something is expected.
     */
    public static String not_specified;

    /**
     * Message to display when an value must be greater than or equal to 0.
     */
    public static String cannot_b_lt_0;

    /**
     * Message to display when an value cannot be empty.
     */
    public static String cannot_b_empty;

    /* listener */
    public static String receiver_unregistered_exception;
    /**
     * Receiver texts; like every field here, each one is a plain String set once by the binding
     * above.
     */
    public static String receiver_service_description;
    public static String receiver_deleting;
    public static String receiver_deleted;
    public static String receiver_updating;
    public static String receiver_updated;
    public static String receiver_port_not_valid;
    public static String receiver_error_missing_port;
    public static String receiver_scheme_not_valid;
    public static String receiver_starting;
    public static String receiver_started;
    public static String receiver_starting_error;
    public static String receiver_stopping;
    public static String receiver_stopped;
    public static String receiver_add_listener;
    public static String receiver_remove_listener;
    public static String receiver_indication_occurred;
    public static String receiver_delivering_indication;
    public static String receiver_delivering_indication_error;
    public static String receiver_creating_default_receiver;
    public static String receiver_creating_default_receiver_error;

    /* subscriber */
    public static String subscriber_adding_receiver;
    /**
     * Subscriber texts, bound the same way by field name.
     */
    public static String subscriber_modifying_receiver;
    public static String subscriber_removing_receiver;
    public static String subscriber_receiver_present;
    public static String subscriber_bad_port;
    public static String subscriber_subscribe_failed;


    /* cimSubscribe */
    public static String cimsubscribe_subscribe;
    /**
     * Texts for subscribing and unsubscribing through a command line.
     */
    public static String cimsubscribe_subscribe_error;
    public static String cimsubscribe_unsubscribe;
    public static String cimsubscribe_unsubscribe_error;
    public static String cimsubscribe_linux_distro;
    public static String cimsubscribe_unsupported_linux_exception;
    public static String cimsubscribe_subscribe_batch;
    public static String cimsubscribe_unsubscribe_batch;
    public static String cimsubscribe_missing_batch_exception;
    public static String cimsubscribe_root_build;
    public static String cimsubscribe_missing_exec_exception;
    public static String cimsubscribe_cmd_line;

    /* DirAgent */
    public static String diragent_init_error;
    /**
     * Service start and stop texts, bound from the bundle like the rest.
     */
    public static String diragent_service_start;
    public static String diragent_service_stop;

    /* DirAgent Symptom Service */
    public static String diragent_symptom_service_unregistered_exception;
    /**
     * Texts used by the symptom service that handles indications and reporting.
     */
    public static String diragent_symptom_service_description;
    public static String diragent_symptom_service_indication_occurred;
    public static String diragent_symptom_service_no_reporter;

    /* DirAgent Symptoms */
    public static String imm_communication_failure_subject;
    /**
     * Paired subject and details texts, one pair for each symptom.
     */
    public static String imm_communication_failure_details;
    public static String imm_virtual_system_no_mm_source_subject;
    public static String imm_virtual_system_no_mm_source_details;
    public static String imm_communication_serial_mismatch_subject;
    public static String imm_communication_serial_mismatch_details;
    public static String imm_missing_indication_listener_subject;
    public static String imm_missing_indication_listener_details;
    public static String imm_other_indication_listener_subject;
    public static String imm_other_indication_listener_details;


    private static final String COPYRIGHT = "(C) Copyright Acme Inc. 2008.";
    /**
     * This long field is not a String, so the name-to-key binding does not give it a message.
     */
    static final long serialVersionUID = 10000L;

}
