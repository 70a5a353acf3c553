/*
 * String labels for iSCSI configuration choices, grouped by setting: security context, which
 * values come from DHCP or VPD, the server type a discovery IP refers to, the identifier used to
 * acquire parameters, and timeout choices.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

public class ISCSIConfigurationConstants {

	public static final String SECURITY_CONTEXT_NONE = "None";
	public static final String SECURITY_CONTEXT_ONEWAY = "Oneway";
	public static final String SECURITY_CONTEXT_MUTUAL = "Mutual";

	public static final String STATIC_DYNAMIC_DHCP = "All DHCP";
	public static final String STATIC_DYNAMIC_DHCP_EXCEPT_SECURITY = "All DHCP Except Security";
	public static final String STATIC_DYNAMIC_DHCP_EXCEPT_SECURITY_IP = "All DHCP Except Security and IP";

	public static final String STATIC_DYNAMIC_VPD_EXCEPT_TARGETNAME = "All VPD Except Target Name";
	public static final String STATIC_DYNAMIC_VPD = "All VPD";

	public static final String DISCOVERY_IP_USAGE_DHCP = "DHCP Server";
	public static final String DISCOVERY_IP_USAGE_SLP = "SLP Server";
	public static final String DISCOVERY_IP_USAGE_ISNS = "ISNS Server";

	public static final String PARM_ACQUISITION_ID_ETHERNET_MAC = "Ethernet MAC";
	public static final String PARM_ACQUISITION_ID_SCOPE_VENDOR_ID = "Scope/Vendor ID";
	public static final String PARM_ACQUISITION_ID_CLIENT_ALTERNATE_ID = "Client ID";

	/**
	 * Timeout labels embed the millisecond value and unit in their text; no numeric constant
	 * accompanies them here.
	 */
	public static final String TIMEOUT_100ms = "100 ms";
	public static final String TIMEOUT_200ms = "200 ms";
	public static final String TIMEOUT_500ms = "500 ms";
	public static final String TIMEOUT_2000ms = "2000 ms";
	public static final String TIMEOUT_20000ms = "20000 ms";
	
}
