package com.ibm.sysmgt.lib.libconfig.bofm;

/**
 * Constants for Boot Order For Multiple System Management Module
 * 
 *
 */
public interface BOFMConstants {

	/**
	 * BOFM Status
	 */
	public static final int BOFM_STATUS_PACKET_SIZE = 304; 
	
	// BOFM States
	/** Start Parse BCFG file operation */
	public static final int BOFM_STATUS_START = 0;
	/** Parse BCFG File */
	public static final int BOFM_STATUS_PARSE = 1;
	/** Error while parsing BCFG file */
	public static final int BOFM_STATUS_PARSE_ERROR = 2;
	/** Doing duplicate check */
	public static final int BOFM_STATUS_DUP_CHECK = 3;
	/** Got duplicated ID */
	public static final int BOFM_STATUS_DUP_CHECK_ERROR = 4;
	/** Starting telnet passwd prompt login */
	public static final int BOFM_STATUS_LOGIN = 5;
	/** Error while connecting to the BC */
	public static final int BOFM_STATUS_CONNECT_FAILED = 6;
	/** BC login failed. */
	public static final int BOFM_STATUS_LOGIN_FAILED = 7;
	/** Doing BC config retrieval */
	public static final int BOFM_STATUS_RETRIEVE = 8;
	/** BC config retrieval failed. */
	public static final int BOFM_STATUS_RETRIEVE_FAILED = 9;
	/** Checking the power state of the impacted blade */
	public static final int BOFM_STATUS_CHECK_PWR = 10;
	/** Powering on the impacted blade */
	public static final int BOFM_STATUS_BLADE_PWR_ON = 11;
	/** Waiting BC to proceed to the next step */
	public static final int BOFM_STATUS_WAIT_CONFIRM = 12;
	/** Starting BC configuration disabling process */
	public static final int BOFM_STATUS_DISABLE = 13;
	/** Failed to disable BC configuration */
	public static final int BOFM_STATUS_DISABLE_FAILED = 14;
	/** Starting BC configuration application process */
	public static final int BOFM_STATUS_APPLY = 15;
	/** Failed to apply BC configuration */
	public static final int BOFM_STATUS_APPLY_FAILED = 16;
	/** Started config file generation process. */
	public static final int BOFM_STATUS_GEN_CONF_FILE = 17;
	/** Failed to generate config file */
	public static final int BOFM_STATUS_GEN_CONF_FILE_FAILED = 18;
	/** Dry Run information is generated. */
	public static final int BOFM_STATUS_DRY_RUN_INFO = 19;
	/** Started auto configuration generation process */
	public static final int BOFM_STATUS_AUTO_GEN_CONF = 20;
	/** Failed to auto generate configuration */
	public static final int BOFM_STATUS_AUTO_GEN_CONF_FAILED = 21;
	/** Internal Error */
	public static final int BOFM_STATUS_INTERNAL_ERROR = 22;
	/** Operation Completed */
	public static final int BOFM_STATUS_DONE = 23;
	
	/**
	 * Entry n is the name of status code n (0-23, 24 entries). Adding a BOFM_STATUS_* code
	 * requires appending its name at the same position, or lookups by code go out of bounds or
	 * show the wrong label.
	 */
	public static final String[] BOFM_STATUS = {
		"Start",
		"Parse",
		"Parse Error",
		"Duplicate check",
		"Duplicate check error",
		"Login",
		"Connection Failed",
		"Login Failed",
		"Retrieve",
		"Retrieve Failed",
		"Check Power",
		"Blade Power On",
		"Waiting Confirm",
		"Disable",
		"Disable Failed",
		"Apply",
		"Apply Failed",
		"Generate Configuration File",
		"Generate Configuration Failed",
		"Dry Run Info",
		"Auto Generate Configuration",
		"Auto Generate Configuration Failed",
		"Internal Error",
		"Done"
	};

	/**
	 * BOFM Action Active
	 */
	public static final int BOFM_ACTION_IDLE = 0;
	/**
	 * These codes double as indices into BOFM_ACTION below, so they must stay 0-4 in this order.
	 */
	public static final int BOFM_ACTION_APPLY = 1;
	public static final int BOFM_ACTION_DRY_RUN = 2;
	public static final int BOFM_ACTION_RETRIEVE = 3;
	public static final int BOFM_ACTION_AUTO_GEN_CONF = 4;
	public static final String[] BOFM_ACTION = {
		"Idle",
		"Apply",
		"Dry Run",
		"Retrieve",
		"Auto Generate Configuration"
	};

	/**
	 * BOFM BC Info
	 */
	public static final int BOFM_BC_PACKET_SIZE = 146;
	/**
	 * These state codes index BOFM_BC. BOFMBCInfo rejects any state not less than BOFM_BC.length,
	 * so a new state needs a name added here or its packets fail to parse.
	 */
	public static final int BOFM_BC_STATE_IGNORE = 0;
	public static final int BOFM_BC_STATE_NORMAL = 1;
	public static final int BOFM_BC_STATE_LOGIN_FAILED = 2;
	public static final int BOFM_BC_STATE_CONNECT_FAILED = 3;
	public static final int BOFM_BC_STATE_RETRIEVE_FAILED = 4;
	public static final int BOFM_BC_STATE_DISABLE_FAILED = 5;
	public static final int BOFM_BC_STATE_APPLY_FAILED = 6;
	/**
	 * The order must match the BOFM_BC_STATE_* codes above: 0 is Ignore through 6 is Apply Failed.
	 */
	public static final String[] BOFM_BC = {
		"Ignore",
		"Normal",
		"Login Failed",
		"Connect Failed",
		"Retrieve Failed",
		"Disable Failed",
		"Apply Failed"
	};

	/**
	 * BOFM Parse Error
	 */
	public static final int BOFM_PARSE_ERROR_PACKET_SIZE = 304;
	/* 
	 * The length of each line is 160 bytes.  Each update will send
	 * 100 lines.  So the number of calls needed depends on
	 * (# lines x 160 / 16000) + 1.
	 */
	
	/**
	 * BOFM Duplicated GUIDs
	 */
	public static final int BOFM_DUP_IDS_PACKET_SIZE = 112;
	/**
	 * Entry 0 carries no label, so the labelled ID types occupy indices 1-5.
	 */
	public static final String[] BOFM_DUP_IDS = {
		"",
		"MAC Address",
		"WWNN",
		"WWPN",
		"SAS WWN",
		"SUID"
	};

	/**
	 * BOFM Dry Run Info
	 */
	public static final int BOFM_DRY_RUN_INFO_PACKET_SIZE = 255;
	/*
	 * The length of each line is 160 bytes.  Each update will send
	 * 100 lines of 255 bytes each.  So the number of calls needed
	 * depends on ((# lines x 160 / 25500) + 1).
	 */

}
