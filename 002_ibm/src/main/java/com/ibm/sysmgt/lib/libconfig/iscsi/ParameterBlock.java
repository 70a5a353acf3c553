/*
 * Converts an Initiator and its up to two Target objects into a packed iSCSI boot parameter block,
 * and parses such a block back into an Initiator. createVPDBlock sizes a zero-filled array with
 * getParameterBlockSize and writes the 420-byte fixed area field by field through the copy
 * helpers. It appends extended parameters (long names, four-part boot LUNs, the upper halves of
 * IPv6 addresses) from currentEPOffset onward, and calls setChecksum last. parseVPDBlock checks
 * the length field, walks the extended-parameter headers to record their offsets in instance
 * fields, then decodes each field with the matching read helper. Every helper reads and writes the
 * shared arrayVPDBytes, so an instance holds one block at a time.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/** 
 * This class represents a parameter data block and has the ability to read
 * from and write to the data block.
 */
public class ParameterBlock {

	// Maximum number of targets per initiator
	private final static int MAX_NUM_INITIATORS						= 2;

	// VPD Offset Version Section
	private static final int OFFSET_VERSION							= 0x00;
	/**
	 * Offsets 0 through 4 form the header: a version byte, a level byte, a two-byte length and a
	 * checksum byte. Every fixed field offset below is counted from the start of the block.
	 */
	private static final int LENGTH_VERSION							= 1;

	private static final byte VERSION_1								= 0x01;

	// VPD Offset Level Section
	private static final int OFFSET_LEVEL							= 0x01;
	private static final int LENGTH_LEVEL							= 1;

	private static final byte LEVEL_1								= 0x01;

	// VPD Offset Data Structure Section
	private static final int OFFSET_DATA_STRUCTURE_LENGTH			= 0x02;
	/**
	 * The length is stored low byte first and covers the whole block, extended parameters
	 * included; a block with no extended parameters holds 0x1A4 as the bytes 0xA4, 0x01.
	 */
	private static final int LENGTH_DATA_STRUCTURE_LENGTH			= 2;

	// VPD Offset Checksum Section
	private static final int OFFSET_CHECKSUM						= 0x04;
	/**
	 * setChecksum picks this byte so that all bytes of the block sum to zero modulo 256.
	 */
	private static final int LENGTH_CHECKSUM						= 1;

	// VPD Offset Static/Dynamic Initiator Configuration Section
	private static final int OFFSET_STATICDYNAMIC					= 0x05;
	/**
	 * One mode byte, holding one of the values 0 to 4 below, decides which of the later fields
	 * createVPDBlock writes and parseVPDBlock reads.
	 */
	private static final int LENGTH_STATICDYNAMIC					= 1;

	/** coresponds to 0x00 */
	public static final byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP										= (byte) 0x00;

	/** coresponds to 0x01 */
	public static final byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY						= (byte) 0x01;

	/** coresponds to 0x02 */
	public static final byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP			= (byte) 0x02;

	/** coresponds to 0x03 */
	public static final byte STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME						= (byte) 0x03;

	/** coresponds to 0x04 */
	public static final byte STATICDYNAMIC_ALL_PARMS_PRESENT										= (byte) 0x04;

	// VPD Offset Options Section
	private static final int OFFSET_OPTIONS							= 0x06;
	/**
	 * The four option bytes pack bit fields. Byte 0 holds the DHCP options format flag (0x40), the
	 * inverted boot LUN flag (0x20), a credential store flag (0x10) and target 1's security
	 * context in its low nibble. Byte 1 holds target 1's transport in bits 7-6, target 2's context
	 * in bits 5-2 and target 2's transport in bits 1-0. Byte 2 holds target presence (0x80, 0x40),
	 * the IP and iSCSI acquisition modes (bits 5-4 and 3-2) and the discovery IP usage (bits 1-0).
	 * Bit 0 of byte 3 marks IPv6 addresses.
	 */
	private static final int LENGTH_OPTIONS							= 4;

	/** coresponds to 0x00 */
	public static final byte PARM_ACQUISITION_OPTION_ENMAC											= (byte) 0x00;

	/** coresponds to 0x01 */
	public static final byte PARM_ACQUISITION_OPTION_SCOPE_VENDORID									= (byte) 0x01;

	/** coresponds to 0x02 */
	public static final byte PARM_ACQUISITION_OPTION_CLIENTID										= (byte) 0x02;

	/** coresponds to 0x00 */
	public static final byte DISCOVERY_IP_USAGE_DHCP_SERVER											= (byte) 0x00;

	/** coresponds to 0x01 */
	public static final byte DISCOVERY_IP_USAGE_SLP_SERVER											= (byte) 0x01;

	/** coresponds to 0x02 */
	public static final byte DISCOVERY_IP_USAGE_ISNS_SERVER											= (byte) 0x02;

	/**
	 * Codes for the 4-bit security context fields. createVPDBlock writes only 0, 5 or 7, and
	 * parsing names only 5 (Oneway) and 7 (Mutual), reporting any other code as None.
	 */
	public static final byte TARGET_SECURITY_CONTEXT_NOSECURITY										= (byte) 0x00;
	public static final byte TARGET_SECURITY_CONTEXT_ONEWAYSECURITY									= (byte) 0x05;
	public static final byte TARGET_SECURITY_CONTEXT_MUTUALSECURITY									= (byte) 0x07;
	public static final byte TARGET_SECURITY_CONTEXT_IPSEC_PRESHARED_KEY_EPID						= (byte) 0x08;
	public static final byte TARGET_SECURITY_CONTEXT_IPSEC_X509_EPID								= (byte) 0x09;
	public static final byte TARGET_SECURITY_CONTEXT_IPSEC_PRESHARED_KEY_CHAP_ID					= (byte) 0x0C;
	public static final byte TARGET_SECURITY_CONTEXT_IPSEC_X509_CHAP_ID								= (byte) 0x0D;

	public static final byte TARGET_SECURITY_TRANSPORT_UDP											= (byte) 0x00;
	public static final byte TARGET_SECURITY_TRANSPORT												= (byte) 0x01;
	public static final byte TARGET_SECURITY_TUNNEL_UDP												= (byte) 0x02;
	public static final byte TARGET_SECURITY_TUNNEL													= (byte) 0x03;

	// VPD Offset Retry Count Section
	private static final int OFFSET_RETRY_COUNT						= 0x0A;
	private static final int LENGTH_RETRY_COUNT						= 1;

	// VPD Offset Timeout Section
	private static final int OFFSET_TIMEOUT_VALUE					= 0x0B;
	private static final int LENGTH_TIMEOUT_VALUE					= 1;

	/**
	 * Codes for the 4-bit timeout nibbles, with target 1 in the low nibble and target 2 in the
	 * high one. getTimeoutEncoding reports any code not listed here, such as 3, as 20000 ms.
	 */
	public static final byte TIMEOUT_VALUE_100						= (byte) 0x00;
	public static final byte TIMEOUT_VALUE_200						= (byte) 0x01;
	public static final byte TIMEOUT_VALUE_500						= (byte) 0x02;
	public static final byte TIMEOUT_VALUE_2000						= (byte) 0x04;
	public static final byte TIMEOUT_VALUE_20000					= (byte) 0x08;

	// VPD Offset Scope/Vendor ID Section
	private static final int OFFSET_SCOPE_VENDORID					= 0x0C;
	/**
	 * An eight-byte text field, written only in the DHCP modes and only when the vendor-specific
	 * format or Scope/Vendor ID acquisition is chosen.
	 */
	private static final int LENGTH_SCOPE_VENDORID					= 8;

	// VPD Offset Client Alternate ID Section
	private static final int OFFSET_CLIENT_ALT_ID					= 0x14;
	private static final int LENGTH_CLIENT_ALT_ID					= 8;

	// VPD Offset Discovery IP Address Section
	private static final int OFFSET_DISCOVERY_IPADDRESS				= 0x1C;
	private static final int LENGTH_DISCOVERY_IPADDRESS				= 8;

	// VPD Offset Initiator IP Address Section
	private static final int OFFSET_INITIATOR_IPADDRESS    			= 0x24;
	/**
	 * Each address field takes eight bytes. An IPv4 address sits in the last four of them; for
	 * IPv6 the eight bytes hold the lower 64 bits and the upper half goes into the extended IPv6
	 * parameter.
	 */
	private static final int LENGTH_INITIATOR_IPADDRESS    			= 8;

	// VPD Offset Initiator IQN Section
	private static final int OFFSET_INITIATOR_IQN          			= 0x2C;
	/**
	 * Names of up to 72 bytes fit here. Longer ones keep their last 72 bytes here and put their
	 * leading bytes into an extended name parameter.
	 */
	private static final int LENGTH_INITIATOR_IQN          			= 72;

	// VPD Offset Initiator CHAP ID Section
	private static final int OFFSET_INITIATOR_CHAP_ID      			= 0x74;
	private static final int LENGTH_INITIATOR_CHAP_ID      			= 16;

	// VPD Offset Initiator CHAP Password Section
	private static final int OFFSET_INITIATOR_CHAP_PW      			= 0x84;
	private static final int LENGTH_INITIATOR_CHAP_PW      			= 24;

	// VPD Offset Subnet Mask Section
	private static final int OFFSET_SUBNETMASK						= 0x9C;
	private static final int LENGTH_SUBNETMASK						= 8;

	// VPD Offset VLAN Section
	private static final int OFFSET_VLAN_TAG						= 0xA4;
	/**
	 * A two-byte little-endian number, parsed from decimal text by copyNumericStringIntoVPD.
	 */
	private static final int LENGTH_VLAN_TAG						= 2;

	// VPD Offset Gateway IP Address Section
	private static final int OFFSET_GATEWAY_IPADDRESS				= 0xA6;
	private static final int LENGTH_GATEWAY_IPADDRESS				= 8;

	// VPD Offset Target1 Section
	private static final int OFFSET_TARGET1_IPADDRESS				= 0xAE;
	private static final int LENGTH_TARGET1_IPADDRESS				= 8;

	private static final int OFFSET_TARGET1_TCP_PORT				= 0xB6;
	private static final int LENGTH_TARGET1_TCP_PORT				= 2;

	private static final int OFFSET_TARGET1_NAME					= 0xB8;
	private static final int LENGTH_TARGET1_NAME					= 72;

	private static final int OFFSET_TARGET1_BOOT_LUN				= 0x100;
	/**
	 * A one-byte boot LUN. parseVPDBlock reads it only when the block has no extended parameters;
	 * otherwise it reads the four-part LUN parameter instead.
	 */
	private static final int LENGTH_TARGET1_BOOT_LUN				= 1;

	private static final int OFFSET_TARGET1_CHAP_ID					= 0x101;
	private static final int LENGTH_TARGET1_CHAP_ID					= 16;

	private static final int OFFSET_TARGET1_CHAP_PW					= 0x111;
	private static final int LENGTH_TARGET1_CHAP_PW					= 24;

	// VPD Offset Target2 Section
	private static final int OFFSET_TARGET2_IPADDRESS				= 0x129;
	/**
	 * Target 2's fields repeat target 1's layout shifted by 0x7B, which is 123 = 8 + 2 + 72 + 1 +
	 * 16 + 24, the size of one target section.
	 */
	private static final int LENGTH_TARGET2_IPADDRESS				= 8;

	private static final int OFFSET_TARGET2_TCP_PORT				= 0x131;
	private static final int LENGTH_TARGET2_TCP_PORT				= 2;

	private static final int OFFSET_TARGET2_NAME					= 0x133;
	private static final int LENGTH_TARGET2_NAME					= 72;

	private static final int OFFSET_TARGET2_BOOT_LUN				= 0x17B;
	private static final int LENGTH_TARGET2_BOOT_LUN				= 1;

	private static final int OFFSET_TARGET2_CHAP_ID					= 0x17C;
	private static final int LENGTH_TARGET2_CHAP_ID					= 16;

	private static final int OFFSET_TARGET2_CHAP_PW					= 0x18C;
	private static final int LENGTH_TARGET2_CHAP_PW					= 24;

	/**
	 * Size of the fixed area. The last fixed field, target 2's CHAP password, starts at 0x18C
	 * (396) and runs 24 bytes, ending at 420 = 0x1A4. Extended parameters begin at this offset.
	 */
	private static final int BASE_PARAMETER_COUNT					= 0x01A4;

	// Extended parameter header layout
	public static final int OFFSET_EPID								= 0;
	public static final int LENGTH_EPID								= 1;
	public static final int OFFSET_EPCT								= 1;
	public static final int LENGTH_EPCT								= 2;
	public static final int OFFSET_EPOPT							= 3;
	public static final int LENGTH_EPOPT							= 1;
	public static final int OFFSET_EPVALUE							= 4;
	/**
	 * Each extended parameter starts with a 4-byte header: one ID byte, a two-byte little-endian
	 * count and one option byte. The value follows at offset 4.
	 */
	public static final int EP_HEADER_LENGTH						= OFFSET_EPVALUE;

	/**
	 * Tags written in front of the upper IPv6 text in each 24-byte slot, for example
	 * INIT:fe80:0:0:0, and stripped again when the slot is read.
	 */
	public static final String IPV6_DISC							= "DISC";
	public static final String IPV6_GATE							= "GATE";
	public static final String IPV6_SUBNET							= "SUBN";
	public static final String IPV6_INITIATOR						= "INIT";
	public static final String IPV6_TARGET1							= "TGT1";
	public static final String IPV6_TARGET2							= "TGT2";

	// extended parm: 4 byte header followed by six 24 byte upper address fields
	private static final int LENGTH_IPV6_GAI						= EP_HEADER_LENGTH + 6 * 24;

	/**
	 * Each slot holds the upper four 16-bit groups of one address as zero-padded text.
	 */
	private static final int LENGTH_IPV6_UPPER_ADDR					= 24;

	// offset in the ipv6 extended parameter, 4 byte header first
	private static final int OFFSET_IPV6_DISC						= 4;
	/**
	 * The slots start 24 bytes apart after the 4-byte header: 4, 28, 52, 76, 100 and 124. The last
	 * slot ends at 148, which equals LENGTH_IPV6_GAI.
	 */
	private static final int OFFSET_IPV6_GATE						= 28;
	private static final int OFFSET_IPV6_SUBN						= 52;
	private static final int OFFSET_IPV6_INIT						= 76;
	private static final int OFFSET_IPV6_TGT1						= 100;
	private static final int OFFSET_IPV6_TGT2						= 124;

	// header followed by four 2 byte LUN parts
	private static final int LENGTH_T1_FULL_LUN						= EP_HEADER_LENGTH + (4 * 2);
	/**
	 * Both full LUN parameters are 12 bytes: the 4-byte header plus four two-byte parts.
	 */
	private static final int LENGTH_T2_FULL_LUN						= EP_HEADER_LENGTH + (4 * 2);

	private static final int LENGTH_INITIATOR_EXTENDED_NAME			= 155;

	private static final int LENGTH_T1_EXTENDED_NAME				= 155;

	private static final int LENGTH_T2_EXTENDED_NAME				= 155;

	// Extended parameter IDs
	public static final byte EPID_IMPORT_PKCS						= 1;
	public static final byte EPID_IMPORTSTORE_PKCS					= 2;
	public static final byte EPID_T1_IPSEC_SECRET					= 3;
	public static final byte EPID_T2_IPSEC_SECRET					= 4;
	/**
	 * parseVPDBlock can step over IDs 5, 7, 8, 9, 10 and 11 only. Meeting any other ID ends its
	 * walk, so parameters placed after it are not located.
	 */
	public static final byte EPID_IPV6_GAI							= 5;
	public static final byte EPID_DISK_IMAGE_INDENT					= 6;
	public static final byte EPID_T1_FULL_LUN						= 7;
	public static final byte EPID_T2_FULL_LUN						= 8;
	public static final byte EPID_INITIATOR_EXTENDED_NAME			= 9;
	public static final byte EPID_T1_EXTENDED_NAME					= 10;
	public static final byte EPID_T2_EXTENDED_NAME					= 11;
	public static final byte EPID_INITIATOR_EXTENDED_SECRET			= 12;

	/**
	 * The block being built or parsed. parseVPDBlock stores the caller's array itself rather than
	 * a copy.
	 */
	private byte[] arrayVPDBytes = null;
	/**
	 * Used for the length field, the checksum and every read bound. It is set from
	 * getParameterBlockSize when building and from the stored length field when parsing.
	 */
	private int total_parameter_block_size = BASE_PARAMETER_COUNT;

	/**
	 * The offset of the next free extended-parameter byte while building, and the walk cursor
	 * while parsing. Each appended parameter advances it by its full size, header included.
	 */
	private int currentEPOffset = BASE_PARAMETER_COUNT;
	/**
	 * Start of the IPv6 extended parameter. It stays -1 until copyIPStringIntoVPD creates the
	 * parameter or the parse walk finds it.
	 */
	private int ipv6Offset = -1;

	/**
	 * Starts of the full boot LUN parameters found by parseVPDBlock, or -1 when a parameter is
	 * absent.
	 */
	int bootLunT1Offset = -1;
	int bootLunT2Offset = -1;

	/**
	 * Starts of the extended name parameters found by parseVPDBlock. copyVDPIntoIQNString treats
	 * -1 as meaning the name has no extension.
	 */
	int extendedIQNInitiatorOffset = -1;
	int extendedIQNT1Offset = -1;
	int extendedIQNT2Offset = -1;

	/**
	 * Constructor - Creates a ParameterBlock object.
	 */
	public ParameterBlock() {
	} // end of ParameterBlock()

	/**
	 * Return size of this parameter block in bytes
	 * 
	 * @return The parameter data block length.
	 */
	public int getParameterBlockLength() {
		return (total_parameter_block_size);
	} // end of getParameterBlockLength()

	/**
	 * Input the Initiator object to write to the VPD.
	 * 
	 * @param initiatorIn
	 *            initiator object to use when creating VPD
	 * 
	 * @return true if the parameter data block was created, false otherwise.
	 */
	public boolean createVPDBlock(Initiator initiatorIn) {
	
		// A null initiator returns before anything is reset or allocated, so the previous block
		// and state stay as they were.
		if (initiatorIn == null) {
			ASMLog.error.println("ERROR: initiator null");
			return false;
		}
		// The cursors are reset so that a reused instance appends extended parameters right after
		// the fixed area again. This must happen before any address or name write below.
		currentEPOffset = BASE_PARAMETER_COUNT;
		ipv6Offset = -1;

		// The total must cover every extended parameter written below. For example, a
		// 100-character initiator IQN plus one IPv6 address gives 420 + (100 - 72 + 4) + 148 = 600
		// bytes.
		total_parameter_block_size = getParameterBlockSize(initiatorIn);

		boolean hasEP = false;
		if (total_parameter_block_size > BASE_PARAMETER_COUNT) {
			hasEP = true;
		}
		Target[] targets = new Target[2];
		targets[0] = initiatorIn.getT1();
		targets[1] = initiatorIn.getT2();

		String initiatorType = initiatorIn.getInitiatorType();

		// All DHCP must name no target, and every other mode needs at least one target.
		// getInitiatorType must not return null.
		if (initiatorType.equalsIgnoreCase("All DHCP")) {
			if (targets[0] != null || targets[1] != null) {
				ASMLog.error.println("ERROR: All DHCP initiator cannot specify targets");
				return false;
			}
		} else {
			if (targets[0] == null && targets[1] == null) {
				ASMLog.error.println("ERROR: both targets null and not all DHCP initiator");
				return false;
			}
		}

		// Java zero-fills the new array, so any field not written below reads back as zero or as
		// an empty string.
		arrayVPDBytes = new byte[getParameterBlockLength()];

		arrayVPDBytes[OFFSET_VERSION] = VERSION_1; //version 1
		arrayVPDBytes[OFFSET_LEVEL] = LEVEL_1; //level 1
		// The length is written low byte first; for example, 452 (0x1C4) becomes 0xC4 followed by
		// 0x01.
		arrayVPDBytes[OFFSET_DATA_STRUCTURE_LENGTH    ]   = (byte)(getParameterBlockLength()&0xFF);
		arrayVPDBytes[OFFSET_DATA_STRUCTURE_LENGTH + 1]   = (byte)(getParameterBlockLength()>>8);

		setStaticDynamicMode( initiatorType );

		// The option bits are assembled in a separate four-byte array and copied into the block in
		// one step further down.
		byte[] options = new byte[LENGTH_OPTIONS];
		setOptionsDefaults(options);

		boolean useBootLUN = initiatorIn.isBootLun();
		// In the three DHCP modes the boot LUN flag is forced off, so no LUN is written, and the
		// DHCP-specific option fields are set instead.
		if (initiatorType.equalsIgnoreCase("All DHCP")
				|| initiatorType.equalsIgnoreCase("All DHCP Except Security")
				|| initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) {
			useBootLUN = false;
			boolean dhcpIsVendorSpecific = initiatorIn.isDhcpVendorSP();
			setOptionsDHCPOptionsFormat(options,dhcpIsVendorSpecific);

			String parmAcquisitionMode = initiatorIn.getIdForParaAcq();
			setOptionsParameterAcquisitionMode(options,parmAcquisitionMode);

			if ((dhcpIsVendorSpecific ) || (parmAcquisitionMode.equalsIgnoreCase("Scope/Vendor ID"))) {
				String scopeVendorID = initiatorIn.getScopeVendorID();
				// An empty scope or vendor ID is replaced by a fixed default before being written.
				if ("".equals(scopeVendorID))
					scopeVendorID = "IBM ISAN";
				copyStringIntoVPD(scopeVendorID,OFFSET_SCOPE_VENDORID,LENGTH_SCOPE_VENDORID);
			}

			if (parmAcquisitionMode.equalsIgnoreCase("Client ID")) {
				copyStringIntoVPD(initiatorIn.getClientForParaAcq(),OFFSET_CLIENT_ALT_ID,LENGTH_CLIENT_ALT_ID);
			}

			if (initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) {
				setOptionsDiscoveryIPUsage(options, initiatorIn.getDiscIPUsage());
				// Only this mode stores a discovery server address. An IPv6 address here creates
				// the IPv6 extended parameter at the current cursor.
				copyIPStringIntoVPD(initiatorIn.getDiscoveryIP(),OFFSET_DISCOVERY_IPADDRESS, OFFSET_IPV6_DISC, IPV6_DISC);
			}
		} else {
			// In the static modes the inverted boot LUN bit is cleared when boot LUNs are used and
			// set when they are not.
			setOptionsUseBootLUNs(options,useBootLUN);
		}

		// Presence bits and security contexts are set per target slot, with index 0 for T1 and
		// index 1 for T2.
		if (targets[0] == null) {
			setOptionsTargetPresence(options,0,false);
		} else {
			setOptionsTargetSecurityContext(options,targets[0].getSecurityContext(), 0);
			setOptionsTargetPresence(options,0,true);
		}

		if (targets[1] == null) {
			setOptionsTargetPresence( options,1,false);
		} else {
			setOptionsTargetSecurityContext(options,targets[1].getSecurityContext(), 1);
			setOptionsTargetPresence(options,1,true);
		}

		// Byte 3 of the assembled options is zero. The IPv6 flag in the block is therefore decided
		// by the address writes that follow this copy.
		copyByteArrayIntoVPD(options,OFFSET_OPTIONS,LENGTH_OPTIONS);

		// All DHCP stores nothing beyond the header, the mode and the options, so the checksum is
		// set and the method ends here.
		if (initiatorType.equalsIgnoreCase("All DHCP")) {
			return(setChecksum());
		}

		// The initiator address is written in every mode except All DHCP Except Security.
		if ( !(initiatorType.equalsIgnoreCase("All DHCP Except Security")) ) {
			copyIPStringIntoVPD(initiatorIn.getIpAddress(), OFFSET_INITIATOR_IPADDRESS, OFFSET_IPV6_INIT, IPV6_INITIATOR);
		}

		// The initiator's own CHAP credentials are stored only when some target uses Mutual
		// security. parseVPDBlock applies the same test before reading them back.
		if ( ((targets[0] != null) && (targets[0].getSecurityContext().equalsIgnoreCase("Mutual")) )
				|| ( (targets[1] != null) && (targets[1].getSecurityContext().equalsIgnoreCase("Mutual")) ) ) {
			copyStringIntoVPD(initiatorIn.getChapID(),OFFSET_INITIATOR_CHAP_ID,LENGTH_INITIATOR_CHAP_ID);
			copyStringIntoVPD(initiatorIn.getChapPW(),OFFSET_INITIATOR_CHAP_PW,LENGTH_INITIATOR_CHAP_PW);
		}

		// Text that is not numeric, or that is too large for two bytes, logs an error and leaves
		// the VLAN field zero.
		copyNumericStringIntoVPD(initiatorIn.getVlanID(),OFFSET_VLAN_TAG,LENGTH_VLAN_TAG);

		// Target CHAP credentials are written for the Oneway and Mutual contexts, the same
		// contexts for which parseVPDBlock reads them.
		if( (targets[0] != null) && (targets[0].getSecurityContext().equalsIgnoreCase("Oneway") || targets[0].getSecurityContext().equalsIgnoreCase("Mutual"))) {
			copyStringIntoVPD(targets[0].getChapID(),OFFSET_TARGET1_CHAP_ID,LENGTH_TARGET1_CHAP_ID);
			copyStringIntoVPD(targets[0].getChapPW(),OFFSET_TARGET1_CHAP_PW,LENGTH_TARGET1_CHAP_PW);
		}

		if(	(targets[1] != null) && ( targets[1].getSecurityContext().equalsIgnoreCase("Oneway") || targets[1].getSecurityContext().equalsIgnoreCase("Mutual") ) ) {
			copyStringIntoVPD(targets[1].getChapID(),OFFSET_TARGET2_CHAP_ID,LENGTH_TARGET2_CHAP_ID);
			copyStringIntoVPD(targets[1].getChapPW(),OFFSET_TARGET2_CHAP_PW,LENGTH_TARGET2_CHAP_PW);
		}

		// Retry counts, timeouts, the initiator IQN, subnet, gateway and target addressing are
		// written only outside the two DHCP Except modes. Those two modes get just the checksum.
		if ( !(initiatorType.equalsIgnoreCase("All DHCP Except Security")) &&
				!(initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) ) {
			// Target 1's count goes in the high nibble and target 2's in the low nibble, so counts
			// 3 and 5 give 0x35. If parsing fails, the byte keeps what was computed up to that
			// point, which is 0xFF when the first count fails.
			byte retryCount = -1;
			try {
				retryCount = (byte) (((new Byte(initiatorIn.getTarget1RTCount())).byteValue()) << 4);
				retryCount |= (byte) (    (new Byte(initiatorIn.getTarget2RTCount())).byteValue() &0xF);
			} catch (Exception x) {
				ASMLog.warning.println("WARNING: invalid retry count... will use default");
				ASMLog.warning.println(x);
			}
			arrayVPDBytes[OFFSET_RETRY_COUNT] = retryCount;

			// 0x88 puts code 8 (20000 ms) in both nibbles, so a timeout string that is not
			// recognized keeps that default for its target.
			byte timeoutEncoding = (byte)0X88;
			timeoutEncoding = setTimeoutEncoding(timeoutEncoding, 0, initiatorIn.getTarget1Timeout());
			timeoutEncoding = setTimeoutEncoding(timeoutEncoding, 1, initiatorIn.getTarget2Timeout());
			arrayVPDBytes[OFFSET_TIMEOUT_VALUE] = timeoutEncoding;

			// Longer names are split, and the cursor moves past the new parameter; a 100-character
			// name adds 100 - 72 + 4 = 32 bytes.
			if (initiatorIn.getInitiatorIQN().length() <= 72)
				copyStringIntoVPD(initiatorIn.getInitiatorIQN(),OFFSET_INITIATOR_IQN,LENGTH_INITIATOR_IQN);
			else {
				copyIQNStringIntoVPD(initiatorIn.getInitiatorIQN(),OFFSET_INITIATOR_IQN,LENGTH_INITIATOR_IQN, currentEPOffset, EPID_INITIATOR_EXTENDED_NAME);
				currentEPOffset += initiatorIn.getInitiatorIQN().length() - LENGTH_INITIATOR_IQN + 4; // 4 = size of header
			}

			// Subnet and gateway follow the same IPv4/IPv6 split as the other addresses and share
			// the one IPv6 extended parameter.
			copyIPStringIntoVPD(initiatorIn.getSubnet(),OFFSET_SUBNETMASK,OFFSET_IPV6_SUBN,IPV6_SUBNET);
			copyIPStringIntoVPD(initiatorIn.getGateway(),OFFSET_GATEWAY_IPADDRESS,OFFSET_IPV6_GATE,IPV6_GATE);

			if (targets[0] != null) {
				copyIPStringIntoVPD(targets[0].getIpAddress(),OFFSET_TARGET1_IPADDRESS,OFFSET_IPV6_TGT1,IPV6_TARGET1);
				copyNumericStringIntoVPD(targets[0].getTcpPort(),OFFSET_TARGET1_TCP_PORT,LENGTH_TARGET1_TCP_PORT);
				// Target names are stored only in All VPD mode; in All VPD Except Target Name the
				// field stays zero.
				if (initiatorType.equalsIgnoreCase("All VPD")) {
					if (targets[0].getTargetIQN().length() <= 72){
						copyStringIntoVPD(targets[0].getTargetIQN(), OFFSET_TARGET1_NAME, LENGTH_TARGET1_NAME);
					} else {
						copyIQNStringIntoVPD(targets[0].getTargetIQN(), OFFSET_TARGET1_NAME, LENGTH_TARGET1_NAME, currentEPOffset, EPID_T1_EXTENDED_NAME);
						currentEPOffset += targets[0].getTargetIQN().length() - LENGTH_TARGET1_NAME + 4; // 4 = size of header
					}
				}
				// The LUN text goes into a 12-byte extended parameter at the cursor, and the
				// cursor moves only if that parameter was written. The same text is also parsed as
				// a decimal number for the one-byte base field, so a dashed LUN such as 1-2 leaves
				// that byte zero.
				if (useBootLUN) {
					if (copyBootLunIntoVPD(targets[0].getBootLun(), currentEPOffset, LENGTH_T1_FULL_LUN, EPID_T1_FULL_LUN))
						currentEPOffset += LENGTH_T1_FULL_LUN;
					copyNumericStringIntoVPD(targets[0].getBootLun(), OFFSET_TARGET1_BOOT_LUN, LENGTH_TARGET1_BOOT_LUN);
				}
			}

			if (targets[1] != null) {
				copyIPStringIntoVPD(targets[1].getIpAddress(),OFFSET_TARGET2_IPADDRESS,OFFSET_IPV6_TGT2,IPV6_TARGET2);
				copyNumericStringIntoVPD(targets[1].getTcpPort(),OFFSET_TARGET2_TCP_PORT,LENGTH_TARGET2_TCP_PORT);
				if (initiatorType.equalsIgnoreCase("All VPD")) {
					if (targets[1].getTargetIQN().length() <= 72) {
						copyStringIntoVPD(targets[1].getTargetIQN(), OFFSET_TARGET2_NAME, LENGTH_TARGET2_NAME);
					} else {
						copyIQNStringIntoVPD(targets[1].getTargetIQN(), OFFSET_TARGET2_NAME, LENGTH_TARGET2_NAME, currentEPOffset, EPID_T2_EXTENDED_NAME);
						currentEPOffset += targets[1].getTargetIQN().length() - LENGTH_TARGET2_NAME + 4; // 4 = size of header
					}
				}
				// Target 2's LUN parameter follows any parameters appended for target 1, in the
				// same layout.
				if (useBootLUN) {
					copyBootLunIntoVPD(targets[1].getBootLun(), currentEPOffset, LENGTH_T2_FULL_LUN, EPID_T2_FULL_LUN);
					currentEPOffset += LENGTH_T2_FULL_LUN;
					copyNumericStringIntoVPD(targets[1].getBootLun(), OFFSET_TARGET2_BOOT_LUN, LENGTH_TARGET2_BOOT_LUN);
				}
			}
		}
		else {
			return(setChecksum());
		}
		// The checksum is computed last because it covers every byte written above.
		return(setChecksum());
	}

	/**
	 * Input the VPD byte array to parse into a Initiator object.
	 * 
	 * @param initiatorName
	 *            name of initiator to use when creating Initiator object
	 * 
	 * @param parmBlockBytes
	 *            byte array containing VPD to be parsed into an Initiator object
	 * 
	 * @return Initiator - The initiator object read from the VPD byte array.
	 */
	public Initiator parseVPDBlock(String initiatorName, byte[] parmBlockBytes) {

		// Parsing reuses the building state, so every cursor and offset is reset and nothing from
		// an earlier block carries over.
		arrayVPDBytes = parmBlockBytes;
		currentEPOffset = BASE_PARAMETER_COUNT;
		ipv6Offset = -1;
		bootLunT1Offset = -1;
		bootLunT2Offset = -1;
		extendedIQNInitiatorOffset = -1;
		extendedIQNT1Offset = -1;
		extendedIQNT2Offset = -1;

		byte tempEpid = EPID_IMPORT_PKCS;
		String length = null;
		int value = 0;

		// The two-byte length is read low byte first; the bytes 0xA4, 0x01 give 420, a block
		// without extended parameters.
		for (int i = 0; i < 2; i++) {
			value = value + ((arrayVPDBytes[OFFSET_DATA_STRUCTURE_LENGTH + i] & 0xFF) << (8 * i));
		}

		total_parameter_block_size = value;

		// A length below the fixed 420 bytes, or one beyond the supplied array, makes the block
		// unusable, and null is returned.
		boolean hasEP = false;
		if (total_parameter_block_size > BASE_PARAMETER_COUNT) {
			hasEP = true;
		} else if (total_parameter_block_size < BASE_PARAMETER_COUNT) {
			// the length field is smaller than the base parameter block
			ASMLog.error.println("ERROR: invalid parameter block size!");
			return null;
		}

		if (total_parameter_block_size > arrayVPDBytes.length) {
			// the length field is larger than the data actually provided
			ASMLog.error.println("ERROR: invalid parameter block size!");
			return null;
		}

		// Walks the extended parameters in order, recording where each known one starts and
		// stepping past it. The walk stops at an ID of zero, at the stated length, or at an
		// unrecognized ID. tempEpid starts non-zero only so that the loop is entered.
		if (hasEP) {
			while (tempEpid != 0) {
				if (currentEPOffset >= value)
					break; // we've traversed all the extended parms
				tempEpid = arrayVPDBytes[currentEPOffset];
				if (tempEpid == EPID_IPV6_GAI) {
					// IPv6 and LUN parameters are stepped over by their fixed sizes (148 and 12
					// bytes), without consulting the stored count.
					ipv6Offset = currentEPOffset;
					currentEPOffset += LENGTH_IPV6_GAI;
				} else if(tempEpid == EPID_T1_FULL_LUN) {
					bootLunT1Offset = currentEPOffset;
					currentEPOffset += LENGTH_T1_FULL_LUN;
				} else if(tempEpid == EPID_T2_FULL_LUN) {
					bootLunT2Offset = currentEPOffset;
					currentEPOffset += LENGTH_T2_FULL_LUN;
				} else if(tempEpid == EPID_T1_EXTENDED_NAME) {
					extendedIQNT1Offset = currentEPOffset;
					// Name parameters vary in size: the step is the 4-byte header plus the stored
					// count, so a count of 28 moves the cursor 32 bytes.
					length = copyVPDIntoNumericString(currentEPOffset+1, 2);
					currentEPOffset += (EP_HEADER_LENGTH + Integer.parseInt(length));
				} else if(tempEpid == EPID_T2_EXTENDED_NAME) {
					extendedIQNT2Offset = currentEPOffset;
					length = copyVPDIntoNumericString(currentEPOffset+1, 2);
					currentEPOffset += (EP_HEADER_LENGTH + Integer.parseInt(length));
				} else if(tempEpid == EPID_INITIATOR_EXTENDED_NAME) {
					extendedIQNInitiatorOffset = currentEPOffset;
					length = copyVPDIntoNumericString(currentEPOffset+1, 2);
					currentEPOffset += (EP_HEADER_LENGTH + Integer.parseInt(length));
				}
				else {
					break;
				}
			}
		}

		Initiator initiatorOut = new Initiator();

		initiatorOut.setDescription(initiatorName);

		// The mode byte drives the same branches as in createVPDBlock, so each field is read only
		// in the modes in which it was written.
		String initiatorType = getStaticDynamicMode();
		initiatorOut.setInitiatorType(initiatorType);

		byte[] optionBytes = copyVPDIntoByteArray(OFFSET_OPTIONS,LENGTH_OPTIONS);
		if (initiatorType.equalsIgnoreCase("All DHCP")
				|| initiatorType.equalsIgnoreCase("All DHCP Except Security")
				|| initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) {
			initiatorOut.setDhcpVendorSP(getOptionsDHCPOptionsFormat(optionBytes));

			String parmAcquisitionMode = getOptionsParameterAcquisitionModeString(optionBytes);
			initiatorOut.setIdForParaAcq(parmAcquisitionMode);

			if ( (initiatorOut.isDhcpVendorSP() )|| (parmAcquisitionMode.equalsIgnoreCase("Scope/Vendor ID")) ) {
				initiatorOut.setScopeVendorID(copyVPDIntoString(OFFSET_SCOPE_VENDORID,LENGTH_SCOPE_VENDORID));
			}

			if (parmAcquisitionMode.equalsIgnoreCase("Client ID")) {
				initiatorOut.setClientForParaAcq(copyVPDIntoString(OFFSET_CLIENT_ALT_ID,LENGTH_CLIENT_ALT_ID));
			}

			if (initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) {
				initiatorOut.setDiscIPUsage(getOptionsDiscoveryIPUsageString(optionBytes));
				// Without extended parameters only the IPv4 read is possible. Otherwise the IPv6
				// flag in option byte 3 decides how the address is read.
				if (!hasEP)
					initiatorOut.setDiscoveryIP(copyVPDIntoIPString(OFFSET_DISCOVERY_IPADDRESS));
				else
					initiatorOut.setDiscoveryIP(copyVPDIntoIPString(OFFSET_DISCOVERY_IPADDRESS, ipv6Offset + OFFSET_IPV6_DISC, IPV6_DISC));
			}
		} else {
			// In the static modes the inverted boot LUN bit is read; a clear bit means boot LUNs
			// are used.
			initiatorOut.setBootLun(getOptionsUseBootLUNs(optionBytes));
		}

		if (initiatorType.equalsIgnoreCase("All DHCP")) {
			return(initiatorOut);
		}

		if ( !(initiatorType.equalsIgnoreCase("All DHCP Except Security")) ) {
			if (!hasEP)
				initiatorOut.setIpAddress(copyVPDIntoIPString(OFFSET_INITIATOR_IPADDRESS));
			else
				initiatorOut.setIpAddress(copyVPDIntoIPString(OFFSET_INITIATOR_IPADDRESS, ipv6Offset + OFFSET_IPV6_INIT, IPV6_INITIATOR));
		}

		initiatorOut.setVlanID(copyVPDIntoNumericString(OFFSET_VLAN_TAG,LENGTH_VLAN_TAG));

		// Set when any target uses Mutual security, the condition under which createVPDBlock
		// stored the initiator's CHAP fields.
		boolean hasInitiatorCHAP = false;

		// Target 1 is rebuilt only when its presence bit (0x80 of option byte 2) is set. Its
		// description is the initiator name followed by targ1.
		if (getOptionsTargetPresence(optionBytes,0)) {
			Target targetOut = new Target();
			targetOut.setDescription(initiatorName + "targ1");

			if ( !(initiatorType.equalsIgnoreCase("All DHCP Except Security")||
					initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) ) {
				if (!hasEP)
					targetOut.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET1_IPADDRESS));
				else
					targetOut.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET1_IPADDRESS, ipv6Offset+OFFSET_IPV6_TGT1, IPV6_TARGET1));

				targetOut.setTcpPort(copyVPDIntoNumericString(OFFSET_TARGET1_TCP_PORT,LENGTH_TARGET1_TCP_PORT));

				// With extended parameters, the name is rebuilt from the extended part followed by
				// the 72-byte base part. If no T1 name parameter was found, the base part alone is
				// returned.
				if (initiatorType.equalsIgnoreCase("All VPD")) {
					if (!hasEP)
						targetOut.setTargetIQN(copyVPDIntoString(OFFSET_TARGET1_NAME,LENGTH_TARGET1_NAME));
					else
						targetOut.setTargetIQN(copyVDPIntoIQNString(OFFSET_TARGET1_NAME, extendedIQNT1Offset, LENGTH_TARGET1_NAME, LENGTH_T1_EXTENDED_NAME));
				}

				if (initiatorOut.isBootLun()) {
					if (!hasEP)
						targetOut.setBootLun(copyVPDIntoNumericString(OFFSET_TARGET1_BOOT_LUN,LENGTH_TARGET1_BOOT_LUN));
					else {
						// Each of the four two-byte parts is read low byte first, turned into hex
						// text and joined with dashes; the parts 0, 0, 0, 0x1A give 0-0-0-1a. The
						// trailing dash is cut off at the end.
						String[] lunParts = {"0", "0", "0", "0"};
						String bootLun = "";
						for (int i=0;i<4;i++) {
							lunParts[i] = copyVPDIntoHexNumericString(bootLunT1Offset+EP_HEADER_LENGTH+i*2, 2);
							bootLun += (lunParts[i] + "-");
						}
						targetOut.setBootLun(bootLun.substring(0, bootLun.length()-1));
					}
				}
			}

			// The security context comes from the option bits in every mode, so CHAP fields are
			// read even in the DHCP Except modes.
			String securityContext = getOptionsTargetSecurityContextString(optionBytes,0);
			targetOut.setSecurityContext(securityContext);

			if (securityContext.equalsIgnoreCase("Oneway") || securityContext.equalsIgnoreCase("Mutual") ) {
				targetOut.setChapID(copyVPDIntoString(OFFSET_TARGET1_CHAP_ID,LENGTH_TARGET1_CHAP_ID));
				targetOut.setChapPW(copyVPDIntoString(OFFSET_TARGET1_CHAP_PW,LENGTH_TARGET1_CHAP_PW));

				if (securityContext.equalsIgnoreCase("Mutual") ) {
					hasInitiatorCHAP = true;
				}
			}

			initiatorOut.setT1(targetOut);
			initiatorOut.setTarget1(targetOut.getDescription());
		}

		// Target 2 mirrors target 1, using presence bit 0x40, the target 2 offsets and the
		// description suffix targ2.
		if (getOptionsTargetPresence(optionBytes,1)) {
			Target targetOut = new Target();
			targetOut.setDescription(initiatorName + "targ2");

			if (!(initiatorType.equalsIgnoreCase("All DHCP Except Security") ||
					initiatorType.equalsIgnoreCase("All DHCP Except Security and IP") ) ) {
				if (!hasEP)
					targetOut.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET2_IPADDRESS));
				else
					targetOut.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET2_IPADDRESS, ipv6Offset+OFFSET_IPV6_TGT2, IPV6_TARGET2));

				targetOut.setTcpPort(copyVPDIntoNumericString(OFFSET_TARGET2_TCP_PORT,LENGTH_TARGET2_TCP_PORT));

				if (initiatorType.equalsIgnoreCase("All VPD")) {
					if (!hasEP)
						targetOut.setTargetIQN(copyVPDIntoString(OFFSET_TARGET2_NAME,LENGTH_TARGET2_NAME));
					else
						targetOut.setTargetIQN(copyVDPIntoIQNString(OFFSET_TARGET2_NAME, extendedIQNT2Offset, LENGTH_TARGET2_NAME, LENGTH_T2_EXTENDED_NAME));
				}

				if (initiatorOut.isBootLun()) {
					if (!hasEP)
						targetOut.setBootLun(copyVPDIntoNumericString(OFFSET_TARGET2_BOOT_LUN,LENGTH_TARGET2_BOOT_LUN));
					else {
						String[] lunParts = {"0", "0", "0", "0"};
						String bootLun = "";
						for (int i=0;i<4;i++) {
							lunParts[i] = copyVPDIntoHexNumericString(bootLunT2Offset+EP_HEADER_LENGTH+i*2, 2);
							bootLun += (lunParts[i] + "-");
						}
						targetOut.setBootLun(bootLun.substring(0, bootLun.length()-1));
					}
				}
			}

			String securityContext = getOptionsTargetSecurityContextString(optionBytes,1);
			targetOut.setSecurityContext(securityContext);

			if (securityContext.equalsIgnoreCase("Oneway") || securityContext.equalsIgnoreCase("Mutual")) {
				targetOut.setChapID(copyVPDIntoString(OFFSET_TARGET2_CHAP_ID,LENGTH_TARGET2_CHAP_ID));
				targetOut.setChapPW(copyVPDIntoString(OFFSET_TARGET2_CHAP_PW,LENGTH_TARGET2_CHAP_PW));

				if (securityContext.equalsIgnoreCase("Mutual") ) {
					hasInitiatorCHAP = true;
				}
			}

			initiatorOut.setT2(targetOut);
			initiatorOut.setTarget2(targetOut.getDescription());
		}

		if (hasInitiatorCHAP) {
			initiatorOut.setChapID(copyVPDIntoString(OFFSET_INITIATOR_CHAP_ID,LENGTH_INITIATOR_CHAP_ID));
			initiatorOut.setChapPW(copyVPDIntoString(OFFSET_INITIATOR_CHAP_PW,LENGTH_INITIATOR_CHAP_PW));
		}

		// Retry counts, timeouts, the initiator IQN, subnet and gateway are stored only outside
		// the two DHCP Except modes, so they are read only there.
		if (!(initiatorType.equalsIgnoreCase("All DHCP Except Security")) &&
				!(initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) ) {
			// The retry byte 0x35 gives target 1 a count of 3 and target 2 a count of 5.
			int t1RetryValue    = ((arrayVPDBytes[OFFSET_RETRY_COUNT] & 0xF0)>>4);
			initiatorOut.setTarget1RTCount(String.valueOf(t1RetryValue));
			int t2RetryValue    = (arrayVPDBytes[OFFSET_RETRY_COUNT] & 0x0F);
			initiatorOut.setTarget2RTCount(String.valueOf(t2RetryValue));
			initiatorOut.setTarget1Timeout(getTimeoutEncoding(0));
			initiatorOut.setTarget2Timeout(getTimeoutEncoding(1));

			if (!hasEP) {
				initiatorOut.setInitiatorIQN(copyVPDIntoString(OFFSET_INITIATOR_IQN,LENGTH_INITIATOR_IQN));
				initiatorOut.setSubnet(copyVPDIntoIPString(OFFSET_SUBNETMASK));
				initiatorOut.setGateway(copyVPDIntoIPString(OFFSET_GATEWAY_IPADDRESS));
			} else {
				initiatorOut.setInitiatorIQN(copyVDPIntoIQNString(OFFSET_INITIATOR_IQN, extendedIQNInitiatorOffset, LENGTH_INITIATOR_IQN, LENGTH_INITIATOR_EXTENDED_NAME));
				initiatorOut.setSubnet(copyVPDIntoIPString(OFFSET_SUBNETMASK, ipv6Offset+OFFSET_IPV6_SUBN, IPV6_SUBNET));
				initiatorOut.setGateway(copyVPDIntoIPString(OFFSET_GATEWAY_IPADDRESS, ipv6Offset+OFFSET_IPV6_GATE, IPV6_GATE));
			}

			return(initiatorOut);
		}

		return(initiatorOut);
	}

	/** Utility method to support extended IQN names */
	private String copyVDPIntoIQNString( int offset1, int offset2, int length1, int length2 )
	{
		// An offset2 of -1 means no extended name was found, so only the base field is read,
		// stopping at its first zero byte.
		if(offset2 == -1)
			return copyVPDIntoString(offset1,length1);

		// The two-byte count at header offset 1 is the length of the leading part. The full name
		// is that part followed by the base field, which reverses the split made in
		// copyIQNStringIntoVPD.
		int extendedIQNLength = Integer.parseInt(copyVPDIntoNumericString(offset2+OFFSET_EPCT, 2));
		String IQNname = "";
		// extendedIQNLength might be 0 if EPID exists, but no value exists,
		// we should not try to read in the extended name parameter.
		if(extendedIQNLength > 0)
			IQNname = copyVPDIntoString(offset2+OFFSET_EPVALUE, extendedIQNLength);
		IQNname += copyVPDIntoString(offset1,length1);
		return IQNname;

	}

	/** Utility method to support extended IQN names */
	private boolean copyIQNStringIntoVPD( String IQNName, int baseOffset, int baseLength, int extendedOffset, byte epid )
	{
		// A null or empty name writes nothing and returns false.
		if(IQNName == null || IQNName.length() == 0)
			return false;
		// Bytes use the platform default charset. A 100-byte name puts bytes 28 to 99 in the base
		// field, and bytes 0 to 27, with a count of 28, after a 4-byte header at extendedOffset.
		byte baseNames[] = IQNName.getBytes();
		int copyLength = baseNames.length;
		int extendedCopyLength = 0;
		if(copyLength > LENGTH_INITIATOR_IQN) {
			extendedCopyLength = copyLength - LENGTH_INITIATOR_IQN;
			copyLength = LENGTH_INITIATOR_IQN;
		}
		// Copies the base part; for a name shorter than baseLength, the loop that follows zeroes
		// the rest of the field so no older, longer name is left behind.
		System.arraycopy(baseNames, extendedCopyLength, arrayVPDBytes, baseOffset, copyLength);

		//now fill in space so that old names are really gone.
		for (int i=baseNames.length; i<baseLength; i++)
			arrayVPDBytes[baseOffset+i] = 0;

		// extendedCopyLength might be 0 if we are just copying a base name over.
		if(extendedCopyLength != 0) {
			// Writes the extended header: the ID byte, the little-endian count of leading bytes,
			// and an option byte of zero, followed by the leading bytes. The caller then advances
			// currentEPOffset by the count plus 4.
			arrayVPDBytes[extendedOffset+OFFSET_EPID] = epid;
			copyNumericStringIntoVPD(String.valueOf(extendedCopyLength), extendedOffset+OFFSET_EPCT, 2);
			arrayVPDBytes[extendedOffset+OFFSET_EPOPT] = 0;
			System.arraycopy(baseNames,0, arrayVPDBytes, extendedOffset+OFFSET_EPVALUE, extendedCopyLength);
		}
		return true;
	}

	/** Utility method to read an ipv6 address */
	private String copyVPDIntoIPString( int offset1, int offset2, String ipAddrHeader )
	{
		// bit 0 of the last options byte marks ipv6 mode
		if((arrayVPDBytes[OFFSET_OPTIONS + 3] & 0x01) == 1) {
			// In IPv6 mode the upper 64 bits come from the 24-byte text slot with its tag and
			// colon removed, so INIT:fe80:0:0:0 becomes fe80:0:0:0.
			String ipEpPart = copyVPDIntoString(offset2, LENGTH_IPV6_UPPER_ADDR);

			ipEpPart = ipEpPart.replaceFirst(ipAddrHeader+":",""); // get rid of header

			// The lower 64 bits are the eight base-field bytes, read as four big-endian 16-bit
			// groups. Base bytes 00 00 00 00 00 01 00 02 give 0:0:1:2, and the result
			// fe80:0:0:0:0:0:1:2 comes back in uncompressed form.
			byte[] ipFragments = copyVPDIntoByteArray(offset1, 8);
			String ipTextFragments[] = new String[4];
			int value = 0;
			for(int i=0;i<4;i++) {
				value = (ipFragments[2*i] & 0xFF) << 8;
				value += (ipFragments[2*i + 1] & 0xFF);
				ipTextFragments[i] = Integer.toHexString(value);
			}

			String ipBpPart = ipTextFragments[0] + ":" + ipTextFragments[1] + ":"+ ipTextFragments[2] + ":" + ipTextFragments[3];
			return ipEpPart + ":" + ipBpPart;
		}
		// With the IPv6 flag clear, the base field is read as a dotted IPv4 address.
		return copyVPDIntoIPString( offset1 );
	}

	/** Utility method to write an ipv6 address*/
	private boolean copyIPStringIntoVPD( String ipData, int offset1, int offset2, String addrHeader )
	{
		// Null or empty input logs an error and writes nothing.
		if (ipData == null || ipData.length() == 0) {
			ASMLog.error.println("the input ip address is empty");
			return false;
		}

		byte[]    ipFragments = null;
		boolean isV4 = true;
		InetAddress tempAddress = null;

		// Determine which ip v4 or v6
		if (getIpVersion(ipData) == 4) {
			// getIpVersion decides from the text alone. Text with neither a colon nor a dot leaves
			// tempAddress null, and the method returns false. getByName checks the text and, for a
			// host name rather than a literal address, resolves it through a name lookup.
			isV4 = true;
			try {
				tempAddress = Inet4Address.getByName(ipData);
			} catch (UnknownHostException e) {
				ASMLog.error.println("ERROR:invalid ipv4 address. offset = " + offset1);
				return false;
			}
		} else if (getIpVersion(ipData) == 6) {
			isV4 = false;

			// The IPv6 extended parameter is created on first use at the cursor, which then moves
			// 148 bytes. Its count field holds 148, header included, and later IPv6 addresses
			// reuse the same parameter.
			if (ipv6Offset == -1) { // set up the extended parameter for ipv6
				// it hasn't been created yet
				ipv6Offset = currentEPOffset;
				currentEPOffset += LENGTH_IPV6_GAI;
				arrayVPDBytes[ipv6Offset + OFFSET_EPID] = EPID_IPV6_GAI;
				copyNumericStringIntoVPD(String.valueOf(LENGTH_IPV6_GAI), ipv6Offset+OFFSET_EPCT, 2);
				arrayVPDBytes[ipv6Offset + OFFSET_EPOPT] = 0;
			}

			try {
				tempAddress = Inet6Address.getByName(ipData);
			}
			catch (UnknownHostException e) {
				ASMLog.error.println("ERROR:invalid ipv6 address. offset = " + offset1);
				return false;
			}
		}

		if (tempAddress == null)
			return false;
		ipFragments = tempAddress.getAddress();
		if (ipFragments == null)
			return false;
		// The IPv6 flag in option byte 3 is shared by every address field, so the last address
		// written decides how parseVPDBlock reads all of them.
		if (isV4)  {
			// ipv4
			arrayVPDBytes[OFFSET_OPTIONS + 3] &= ~0x01; // clear bit 0 --> ipv4
			return copyIPStringIntoVPD( ipData, offset1);
		}

		// ipv6
		arrayVPDBytes[OFFSET_OPTIONS + 3] |= 1; // set bit 0 --> ipv6

		// The first eight of the sixteen address bytes become four hex groups, stored as tagged
		// text in this address's slot; the last eight go into the base field as raw bytes. For
		// example, fe80::1:2 gives INIT:fe80:0:0:0 and the base bytes 00 00 00 00 00 01 00 02.
		String ipTextFragments[] = new String[4];
		int value = 0;
		for(int i=0;i<4;i++) {
			value = (ipFragments[2*i] & 0xFF) << 8;
			value += (ipFragments[2*i + 1] & 0xFF);
			ipTextFragments[i] = Integer.toHexString(value);
		}

		String epip = addrHeader + ":" + ipTextFragments[0] + ":" + ipTextFragments[1] + ":"+ ipTextFragments[2] + ":" + ipTextFragments[3];
		copyStringIntoVPD( epip, ipv6Offset+offset2, LENGTH_IPV6_UPPER_ADDR );
		byte[] ipLowerPart = new byte[8];
		System.arraycopy(ipFragments, 8, ipLowerPart, 0, 8);
		return copyByteArrayIntoVPD( ipLowerPart, offset1, 8 );
	}

	/** Utility method for reading boot luns from the extended parameter */
	private String copyVPDIntoHexNumericString( int offset, int length )
	{
		// Reads up to length bytes, clipped to the stated block length, as an unsigned
		// little-endian number and returns it as lower-case hex text; the bytes 0x1A, 0x00 give
		// 1a.
		int truncLength = length;
		if ( (offset + length) > getParameterBlockLength()) {
			truncLength = (getParameterBlockLength() - offset);
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
		}
		long value = 0;
		for(int i=0; i<truncLength; i++) {
			value = value + ((arrayVPDBytes[offset+i] & 0xFF) << (8*i));
		}
		return(Long.toHexString( value));
	}

	/** Utility method for copying boot luns into extended parameter */
	private boolean copyBootLunIntoVPD ( String data, int offset, int length, byte epid )
	{
		// An empty or null LUN writes nothing and returns false, so a caller can skip advancing
		// the cursor.
		if (data == null || data.length() == 0)
			return false;
		String[] lunParts = null;
		lunParts = data.split("-");
		arrayVPDBytes[offset + OFFSET_EPID] = epid;
		// The count field holds the character length of the LUN text. parseVPDBlock does not read
		// it and always steps 12 bytes.
		copyNumericStringIntoVPD(String.valueOf(data.length()), offset+OFFSET_EPCT, 2);
		arrayVPDBytes[offset + OFFSET_EPOPT] = 0;
		// pad 0's

		String[] finalLunParts = {"0", "0", "0", "0"};
		// Fewer than four dash-separated parts are right-aligned with leading zeros, so 1-2
		// becomes 0, 0, 1, 2.
		int offsetLunPartNum = 0;
		offsetLunPartNum = 4 - lunParts.length;
		if(offsetLunPartNum < 0) offsetLunPartNum=0;
		for(int i=0;i<lunParts.length;i++) {
			finalLunParts[i+offsetLunPartNum] = lunParts[i];
		}
		// Each part is read by Integer.valueOf as decimal, turned back into text, and stored by
		// copyHexNumericStringIntoVPD in base 16 as two bytes, low byte first. Part 26 is
		// therefore stored as 0x26, which copyVPDIntoHexNumericString reads back as the same text
		// 26.
		for (int i=0; i<4; i++) {
			copyHexNumericStringIntoVPD(Integer.valueOf(finalLunParts[i]).toString(), offset + OFFSET_EPVALUE + i*2, 2);
		}
		return true;
	}
	/** Utility method for copying boot luns into extended parameter */
	private boolean copyHexNumericStringIntoVPD( String data, int offset, int length)
	{
		// Parses hex text and stores it low byte first in length bytes. A value that needs more
		// bytes, such as hex 10000 in two bytes, logs an error and writes nothing.
		int value = 0;
		try {
			value = Integer.valueOf(data,16);
		} catch (Exception x) {
			ASMLog.error.println("ERROR: invalid string, offset=" + offset);
			return false;
		}
		byte dataBytes[] = new byte[length];
		for (int i=0; i<length; i++) {
			if (value > 0) {
				dataBytes[i] = (byte)(value & 0xFF);
				value = value >>> 8;
			} else {
				dataBytes[i] = 0;
			}
		}
		if (value > 0) {
			ASMLog.error.println("ERROR: number too large, offset=" + offset);
			return false;
		}
		System.arraycopy(dataBytes, 0, arrayVPDBytes, offset, length);
		return true;
	}

	/**
	 * Returns 2 when the initiator's total block size exceeds the per-block limit, otherwise 1.
	 * The limit is 916 bytes unless capabilitiesInfo supplies one.
	 */
	public static int getParameterBlockNum(Initiator initiator, CapabilitiesInfo capabilitiesInfo)
	{
		int parameterTotalSize = getParameterBlockSize(initiator);
		int perBlockSize = 920 - 4;
		if(capabilitiesInfo != null)
			perBlockSize = capabilitiesInfo.getMaxParmBlockSize();

		return parameterTotalSize > perBlockSize ? 2 : 1;
	}

	/** calculates the size of the parameter block*/
	public static int getParameterBlockSize(Initiator initiatorIn)
	{
		// Adds to the fixed 420 bytes each extended parameter that createVPDBlock will append.
		// This total must agree with the cursor arithmetic there, because the array is allocated
		// from it. Each addition is printed to standard output.
		int parameterTotalSize = BASE_PARAMETER_COUNT;
		System.out.println(initiatorIn.getDescription() + "--------------------------------------------------");
		// A long name adds its overflow plus a 4-byte header, so a 100-character initiator IQN
		// adds 32 bytes.
		if(initiatorIn.getInitiatorIQN().length() > LENGTH_INITIATOR_IQN) {
			parameterTotalSize += (initiatorIn.getInitiatorIQN().length() - LENGTH_INITIATOR_IQN + 4);
			System.out.println("initiator extended length: " + (initiatorIn.getInitiatorIQN().length() - LENGTH_INITIATOR_IQN + 4));
		}

		// A single 148-byte IPv6 parameter is counted if at least one address is IPv6, however
		// many there are. The discovery address is checked only in All DHCP Except Security and IP
		// mode.
		boolean isIPv6 = false;
		if(initiatorIn.getIpAddress()!=null && getIpVersion(initiatorIn.getIpAddress()) == 6)
			isIPv6 = true;
		if(initiatorIn.getSubnet()!=null && getIpVersion(initiatorIn.getSubnet()) == 6)
			isIPv6 = true;
		if(initiatorIn.getGateway()!=null && getIpVersion(initiatorIn.getGateway()) == 6)
			isIPv6 = true;
		if("All DHCP Except Security and IP".equalsIgnoreCase(initiatorIn.getInitiatorType())
				&& getIpVersion(initiatorIn.getDiscoveryIP()) == 6)
			isIPv6 = true;

		Target target = initiatorIn.getT1();
		if (target != null)
		{
			if(target.getTargetIQN().length() > LENGTH_TARGET1_NAME) {
				parameterTotalSize += (target.getTargetIQN().length() - LENGTH_TARGET1_NAME + 4);
				System.out.println("target1 extended length: " + (target.getTargetIQN().length() - LENGTH_TARGET1_NAME + 4));
			}
			// A 12-byte full LUN parameter is counted when the target has a LUN and the initiator
			// enables boot LUNs.
			if (target.getBootLun()!= null && initiatorIn.isBootLun()) {
				parameterTotalSize += LENGTH_T1_FULL_LUN;
				System.out.println("lun1 extended length: " + LENGTH_T1_FULL_LUN);
			}
			// Target addresses are tested for a colon directly, the same test getIpVersion uses
			// for IPv6.
			if(target.getIpAddress() != null && target.getIpAddress().indexOf(":") != -1)
				isIPv6 = true;
		}

		target = initiatorIn.getT2();
		if (target != null)
		{
			if(target.getTargetIQN().length() > LENGTH_TARGET2_NAME) {
				parameterTotalSize += (target.getTargetIQN().length() - LENGTH_TARGET2_NAME + 4);
				System.out.println("target2 extended length: " + (target.getTargetIQN().length() - LENGTH_TARGET2_NAME + 4));
			}
			if (target.getBootLun()!= null && initiatorIn.isBootLun()) {
				parameterTotalSize += LENGTH_T2_FULL_LUN;
				System.out.println("lun2 extended length: " + LENGTH_T2_FULL_LUN);
			}

			if(target.getIpAddress() != null && target.getIpAddress().indexOf(":") != -1)
				isIPv6 = true;
		}

		if(isIPv6) {
			parameterTotalSize += LENGTH_IPV6_GAI;
			System.out.println("ipv6 extended length: " + LENGTH_IPV6_GAI);
		}
		System.out.println("total count is " + parameterTotalSize);
		return parameterTotalSize;
	}

	/**
	 * Returns the internal array itself. It is null until createVPDBlock passes its checks or
	 * parseVPDBlock runs.
	 */
	public byte[] getVPDBlock(){

		return(arrayVPDBytes);
	}

	/**
	 * Maps the mode byte to its display string; any byte outside 1 to 4, including 0, reads as All
	 * DHCP.
	 */
	private String  getStaticDynamicMode(){
		String staticDynamicMode = "All DHCP";

		byte staticDynamicByte =  arrayVPDBytes[OFFSET_STATICDYNAMIC];
		if (staticDynamicByte == STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY) 
			staticDynamicMode = "All DHCP Except Security";
		else if (staticDynamicByte == STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP)
			staticDynamicMode = "All DHCP Except Security and IP";
		else if (staticDynamicByte == STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME)
			staticDynamicMode = "All VPD Except Target Name";
		else if (staticDynamicByte == STATICDYNAMIC_ALL_PARMS_PRESENT)
			staticDynamicMode = "All VPD";
		
		return(staticDynamicMode);
	}

	/**
	 * The reverse mapping, ignoring case; a string that is not recognized is stored as 0, which
	 * means All DHCP.
	 */
	private void setStaticDynamicMode(String mode){
		byte modeByte = STATICDYNAMIC_ALL_PARMS_VIA_DHCP;

		if (mode.equalsIgnoreCase("All DHCP Except Security"))
			modeByte = STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY;
		else if (mode.equalsIgnoreCase("All DHCP Except Security and IP"))
			modeByte = STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP;
		else if (mode.equalsIgnoreCase("All VPD Except Target Name"))
			modeByte = STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME;
		else if (mode.equalsIgnoreCase("All VPD"))
			modeByte = STATICDYNAMIC_ALL_PARMS_PRESENT;

		arrayVPDBytes[OFFSET_STATICDYNAMIC] = modeByte;
	}

	/**
	 * Clears all four option bytes and sets the DHCP options format bit. The DHCP modes later
	 * overwrite that bit with the vendor flag.
	 */
	private byte[] setOptionsDefaults(byte[] options){
		for (int i=0; i<options.length; i++) {
			options[i] = 0;
		}
		options = setOptionsDHCPOptionsFormat(options, true);
		return options;
	}

	private boolean getOptionsDHCPOptionsFormat(byte[] options){	
		return ((options[0] & 0x40) != 0 );
	}

	private byte[] setOptionsDHCPOptionsFormat(byte[] options, boolean dhcpOptionsFormat){
		if (dhcpOptionsFormat) {
			options[0] |= 0x40;
		}
		else {
			options[0] &= ~0x40;
		}
		return options;
	}

	/**
	 * The bit is inverted: 0x20 clear means boot LUNs are used, so a zeroed option byte reads as
	 * enabled.
	 */
	private boolean getOptionsUseBootLUNs(byte[] options){	
		return ((options[0] & 0x20) == 0 );
	}

	private byte[] setOptionsUseBootLUNs(byte[] options, boolean useBootLUNs){
		if (useBootLUNs) {
			options[0] &= ~0x20;
		}
		else {
			options[0] |= 0x20;
		}
		return options;
	}

	private boolean getOptionsClearPersistentCredentialStore(byte[] options){
		return ((options[0] & 0x10) != 0 );
	}

	private byte[] setOptionsClearPersistentCredentialStore(byte[] options, boolean cpcs){
		if (cpcs) {
			options[0] |= 0x10;
		} else {
			options[0] &= ~0x10;
		}
		return options;
	}

	/**
	 * Target 0 uses bit 0x80 and target 1 uses bit 0x40 of option byte 2. Any other index logs an
	 * error and reads as absent.
	 */
	private boolean getOptionsTargetPresence(byte[] options, int targetIndex){
		if ((targetIndex < 0) || (targetIndex > 1)) {
			ASMLog.error.println("ERROR: invalid target index=" + targetIndex);
			return (false);
		}

		byte mask = (byte)(0x80 >> targetIndex);
		return ((options[LENGTH_OPTIONS-2] & mask) != 0 );
	}

	/**
	 * The index is bounded by MAX_NUM_INITIATORS, which is 2, so only indexes 0 and 1 change a
	 * bit.
	 */
	private byte[] setOptionsTargetPresence(byte[] options, int targetIndex, boolean present){
		if ((targetIndex < 0) || (targetIndex >= MAX_NUM_INITIATORS)) {
			ASMLog.warning.println("WARNING: invalid target index=" + targetIndex);
			return(options);
		}

		byte mask = (byte)(0x80 >> targetIndex);
		if (present) {
			options[LENGTH_OPTIONS-2] |= mask;
		}
		else {
			options[LENGTH_OPTIONS-2] &= ~mask;
		}
		return options;
	}

	/**
	 * Acquisition codes 1 and 2 map to their names; 0 and any other code read as Ethernet MAC.
	 */
	private String getOptionsParameterAcquisitionModeString(byte[] options){
		String mode = "Ethernet MAC";

		byte modeByte = getOptionsParameterAcquisitionMode(options);
		if (modeByte == PARM_ACQUISITION_OPTION_SCOPE_VENDORID) {
			mode = "Scope/Vendor ID";
		}
		else if (modeByte == PARM_ACQUISITION_OPTION_CLIENTID) {
			mode = "Client ID";
		}
		return mode;
	}

	/**
	 * Both two-bit acquisition fields are written with the same value. If they differ on reading,
	 * a warning is logged and the iSCSI field (bits 3-2) is used.
	 */
	private byte getOptionsParameterAcquisitionMode(byte[] options){
		byte iSCSIParmAcquisitionMode       = (byte) ( ( (options[LENGTH_OPTIONS-2] & 0x0C) ) >>> 2 );
		byte ipParmAcquisitionMode          = (byte) ( ( (options[LENGTH_OPTIONS-2] & 0x30) ) >>> 4 );

		if (iSCSIParmAcquisitionMode != ipParmAcquisitionMode) {
			ASMLog.warning.println("WARNING: IP and iSCSI parm acquisition modes not the same... will use latter");
		}

		return iSCSIParmAcquisitionMode;
	}

	private byte[] setOptionsParameterAcquisitionMode(byte[] options, String mode){
		byte modebyte = PARM_ACQUISITION_OPTION_ENMAC;

		if (mode.equalsIgnoreCase("Scope/Vendor ID")) {
			modebyte = PARM_ACQUISITION_OPTION_SCOPE_VENDORID;
		} else if (mode.equalsIgnoreCase("Client ID")) {
			modebyte = PARM_ACQUISITION_OPTION_CLIENTID;
		}
		return setOptionsParameterAcquisitionMode(options, modebyte);
	}

	/**
	 * Writes the mode into both bits 5-4 and bits 3-2; Client ID (2) sets 0x20 and 0x08, giving
	 * 0x28 across those bits.
	 */
	private byte[] setOptionsParameterAcquisitionMode(byte[] options, byte mode){
		options[LENGTH_OPTIONS-2] &= ~0x30;
		options[LENGTH_OPTIONS-2] |= (byte)(mode << 4);

		options[LENGTH_OPTIONS-2] &= ~0x0C;
		options[LENGTH_OPTIONS-2] |= (byte)(mode << 2);

		return options;
	}

	private String getOptionsDiscoveryIPUsageString(byte[] options){
		String mode = "DHCP Server";

		byte usage = getOptionsDiscoveryIPUsage(options);
		if (usage == DISCOVERY_IP_USAGE_SLP_SERVER) {
			mode = "SLP Server";
		} else if (usage == DISCOVERY_IP_USAGE_ISNS_SERVER) {
			mode = "ISNS Server";
		}

		return mode;
	}

	/**
	 * Discovery usage sits in the low two bits of option byte 2. Code 3 has no name, so it reads
	 * as DHCP Server.
	 */
	private byte getOptionsDiscoveryIPUsage(byte[] options){
		return (byte) ( (options[LENGTH_OPTIONS-2]) & (byte)0x03 );
	}

	private byte[] setOptionsDiscoveryIPUsage(byte[] options, String usage){
		byte usagebyte = DISCOVERY_IP_USAGE_DHCP_SERVER;

		if (usage.equalsIgnoreCase("SLP Server")) {
			usagebyte = DISCOVERY_IP_USAGE_SLP_SERVER;
		} else if (usage.equalsIgnoreCase("ISNS Server")) {
			usagebyte = DISCOVERY_IP_USAGE_ISNS_SERVER;
		}
		return setOptionsDiscoveryIPUsage(options, usagebyte);
	}

	private byte[] setOptionsDiscoveryIPUsage(byte[] options, byte usage){
		options[LENGTH_OPTIONS-2] &= ~0x03;
		options[LENGTH_OPTIONS-2] |= usage;
		return options;
	}


	private String getOptionsTargetSecurityContextString(byte[]options,int target){
		String securityContext = "None";

		byte tsc = getOptionsTargetSecurityContext(options, target);

		if (tsc == TARGET_SECURITY_CONTEXT_ONEWAYSECURITY) {
			securityContext = "Oneway";
		} else if (tsc == TARGET_SECURITY_CONTEXT_MUTUALSECURITY) {
			securityContext = "Mutual";
		}

		return securityContext;
	}


	/**
	 * Target 0's context is the low nibble of option byte 0, and target 1's is bits 5-2 of byte 1,
	 * shifted down. Any other index reads as 0.
	 */
	private byte getOptionsTargetSecurityContext(byte[] options, int target){
		byte securityContext = TARGET_SECURITY_CONTEXT_NOSECURITY;
		if(target == 0)
			securityContext = (byte)(options[0]&0x0F);
		else if(target == 1)
			securityContext = (byte)((options[1]&0x3C)>>2);
		return securityContext;
	}

	private byte[] setOptionsTargetSecurityContext(byte[] options, String securityContext, int target){
		byte contextByte = TARGET_SECURITY_CONTEXT_NOSECURITY;

		if (securityContext.equalsIgnoreCase("Oneway")) {
			contextByte = TARGET_SECURITY_CONTEXT_ONEWAYSECURITY;
		}
		else if (securityContext.equalsIgnoreCase("Mutual")) {
			contextByte = TARGET_SECURITY_CONTEXT_MUTUALSECURITY;
		}

		return setOptionsTargetSecurityContext(options, contextByte, target);
	}

	/**
	 * Clears the target's field before OR-ing the code in; Mutual (7) for target 1 turns byte 1
	 * into (byte 1 & 0xC3) | 0x1C.
	 */
	private byte[] setOptionsTargetSecurityContext(byte[] options, byte tsc, int target){
		if (target == 0)
		{
			options[0]&=0xF0;
			options[0]|=tsc;
		}
		else if (target == 1)
		{
			options[1]&=0xC3;
			options[1]|=(byte)(tsc<<2);
		}
		return options;
	}

	private byte getOptionsTargetSecurityTransport(byte[] options, int target){
		byte tst = TARGET_SECURITY_TRANSPORT_UDP;
		if (target == 0)
			tst =(byte)((options[1]&0xC0)>>6);
		else if (target == 1)
			tst =(byte)(options[1]&0x03);

		return tst;
	}

	private byte[] setOptionsTargetSecurityTransport(byte[] options, byte tst, int target){
		if (target == 0)
		{
			options[1]&=0x3F;
			options[1]|=(byte)(tst<<6);
		}
		else if (target == 1)
		{
			options[1]&=0xFC;
			options[1]|=tst;
		}
		return options;
	}

	/**
	 * Reads at most length bytes, clipped to both the stated block length and the array, stops at
	 * the first zero byte, and decodes the bytes as ASCII. An offset past the array returns an
	 * empty string, and the bytes 'a', 'b', 0 give ab.
	 */
	private String copyVPDIntoString(int offset, int length){
		String str = null;
		int truncLength = length;

		if ( (offset + length) > getParameterBlockLength()) {
			truncLength = Math.max(0, getParameterBlockLength() - offset);
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
		}
		if (offset < 0 || offset > arrayVPDBytes.length) {
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
			return "";
		}
		truncLength = Math.min(truncLength, arrayVPDBytes.length - offset);
		int fieldDataLength;
		for (fieldDataLength=0; fieldDataLength<truncLength; fieldDataLength++) {
			if (arrayVPDBytes[offset + fieldDataLength] == 0) {
				break;
			}
		}
		truncLength = Math.min(truncLength, fieldDataLength);
		try {
			str = new String ( arrayVPDBytes, offset, truncLength, "ASCII");
		} catch (UnsupportedEncodingException uex) {
			ASMLog.error.println(uex);
			str = "";
		}

		return str;
	}

	/**
	 * Copies the default-charset bytes of data, which must not be null, then zero-fills up to
	 * length so an older, longer value leaves no trailing bytes.
	 */
	private boolean copyStringIntoVPD(String data, int offset, int length){
		byte[] dataBytes = data.getBytes();
		System.arraycopy(dataBytes,0, arrayVPDBytes, offset, dataBytes.length);
		//now fill in space so that old names are really gone.
		for (int i=dataBytes.length; i<length; i++) {
			arrayVPDBytes[offset+i] = 0;
		}

		return true;
	}


	/**
	 * Reads bytes low first as an unsigned number and returns decimal text, clipped to the stated
	 * block length; the bytes 0xBC, 0x0C give 3260.
	 */
	private String copyVPDIntoNumericString(int offset, int length){
		int value     = 0;
		int truncLength = 0;

		truncLength = length;

		if ( (offset + length) > getParameterBlockLength()) {
			truncLength = (getParameterBlockLength() - offset);
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
		}
		for(int i=0; i<truncLength; i++) {
			value = value + ((arrayVPDBytes[offset+i] & 0xFF) << (8*i));
		}

		return(new Integer(value).toString());
	}

	/**
	 * Parses decimal text and stores it low byte first in length bytes, so 3260 in two bytes
	 * becomes 0xBC, 0x0C. Text that does not parse, or a value such as 70000 that needs a third
	 * byte, logs an error and writes nothing. Zero and negative values are stored as all-zero
	 * bytes.
	 */
	private boolean copyNumericStringIntoVPD(String data, int offset, int length){
		int value = 0;
		try {
			value = new Integer(data);
		} catch (Exception x) {
			ASMLog.error.println("ERROR: invalid string, offset=" + offset);
			return false;
		}
		byte[] dataBytes = new byte[length];
		for (int i=0; i<length; i++) {
			if (value > 0) {
				dataBytes[i] = (byte)(value & 0xFF);
				value = value >>> 8;
			} else {
				dataBytes[i] = 0;
			}
		}
		if (value > 0) {
			ASMLog.error.println("ERROR: number too large, offset=" + offset);
			return false;
		}
		System.arraycopy(dataBytes, 0, arrayVPDBytes, offset, length);
		return true;
	}

	/**
	 * Returns a new array, shorter than length when the read would run past the stated block
	 * length.
	 */
	private byte[] copyVPDIntoByteArray(int offset, int length){
		int truncLength = length;
		if ( (offset + length) > getParameterBlockLength()) {
			truncLength = Math.max(0, getParameterBlockLength() - offset);
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
		}
		byte[] bytes = new byte[ truncLength ];
		System.arraycopy(arrayVPDBytes,offset,bytes,0 ,bytes.length);
		return bytes;
	}

	/**
	 * Copies the shorter of length and the source array's length, one byte at a time.
	 */
	private boolean copyByteArrayIntoVPD(byte[] sourceByteArray, int offset, int length){
		int i = 0;
		while ((i < length) && (i < sourceByteArray.length)) {
			arrayVPDBytes[offset] = sourceByteArray[i];
			i++;
			offset++;
		}
		return true;
	}

	/**
	 * Reads only the last four of the eight address bytes, as dotted decimal; these are the bytes
	 * copyIPStringIntoVPD fills for IPv4.
	 */
	private String  copyVPDIntoIPString(int offset){
		int truncLength = LENGTH_INITIATOR_IPADDRESS;
		if ( (offset + LENGTH_INITIATOR_IPADDRESS) > getParameterBlockLength()) {
			truncLength = (getParameterBlockLength() - offset);
			ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset=" + offset);
		}
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(( arrayVPDBytes[offset+4] & 0xFF) );
		sBuf.append(".");
		sBuf.append(( arrayVPDBytes[offset+5] & 0xFF) );
		sBuf.append(".");
		sBuf.append(( arrayVPDBytes[offset+6] & 0xFF) );
		sBuf.append(".");
		sBuf.append(( arrayVPDBytes[offset+7] & 0xFF) );

		return(sBuf.toString());
	}

	private boolean copyIPStringIntoVPD( String ipData, int offset ){
		try {
			StringTokenizer st = new StringTokenizer(ipData);
			String ipTxt1 = st.nextToken(".");
			String ipTxt2 = st.nextToken(".");
			String ipTxt3 = st.nextToken(".");
			String ipTxt4 = st.nextToken();
			byte ipByte1 = (new Integer( ipTxt1)).byteValue();
			byte ipByte2 = (new Integer( ipTxt2)).byteValue();
			byte ipByte3 = (new Integer( ipTxt3)).byteValue();
			byte ipByte4 = (new Integer( ipTxt4)).byteValue();

			arrayVPDBytes[ offset   ] = 0;
			arrayVPDBytes[offset +1] = 0;
			arrayVPDBytes[offset +2] = 0;
			arrayVPDBytes[offset +3] = 0;

			arrayVPDBytes[offset +4] = ipByte1;
			arrayVPDBytes[offset +5] = ipByte2;
			arrayVPDBytes[offset +6] = ipByte3;
			arrayVPDBytes[offset +7] = ipByte4;
			return true;
		} catch (Exception x) {
			ASMLog.error.println("ERROR: parse IP address failed, offset=" + offset);
			return false;
		}
	}

	/**
	 * Shifts the target's nibble down (index 0 uses bits 3-0, index 1 uses bits 7-4) and maps its
	 * code to text.
	 */
	private String getTimeoutEncoding(int targetIndex){
		int timeoutEncoding = (arrayVPDBytes[OFFSET_TIMEOUT_VALUE] >> (targetIndex*4)) & 0x0F;

		if (timeoutEncoding == TIMEOUT_VALUE_100) {
			return("100 ms");
		} else if (timeoutEncoding == TIMEOUT_VALUE_200) {
			return("200 ms");
		} else if (timeoutEncoding == TIMEOUT_VALUE_500) {
			return("500 ms");
		} else if (timeoutEncoding == TIMEOUT_VALUE_2000) {
			return("2000 ms");
		} else {
			return("20000 ms");
		}
	}

	/**
	 * Clears the target's nibble and ORs in the new code; text that is not recognized leaves the
	 * incoming value unchanged. For example, 0x88 with 500 ms for index 0 gives 0x82, and then 200
	 * ms for index 1 gives 0x12.
	 */
	private byte setTimeoutEncoding(byte timeoutEncoding, int targetIndex, String timeoutStr) {
		int mask = ~(0xF<<(targetIndex*4));
		if (timeoutStr.equalsIgnoreCase("100 ms")) {
			timeoutEncoding &= mask;
		}
		else if (timeoutStr.equalsIgnoreCase("200 ms")) {
			timeoutEncoding &= mask;
			timeoutEncoding |= (TIMEOUT_VALUE_200<<(targetIndex*4));
		}
		else if (timeoutStr.equalsIgnoreCase("500 ms")) {
			timeoutEncoding &= mask;
			timeoutEncoding |= (TIMEOUT_VALUE_500<<(targetIndex*4));
		}
		else if (timeoutStr.equalsIgnoreCase("2000 ms")) {
			timeoutEncoding &= mask;
			timeoutEncoding |= (TIMEOUT_VALUE_2000<<(targetIndex*4));
		} 
		else if (timeoutStr.equalsIgnoreCase("20000 ms")) {
			timeoutEncoding &= mask;
			timeoutEncoding |= (TIMEOUT_VALUE_20000<<(targetIndex*4));
		}
		return((byte)(timeoutEncoding&0xFF));
	}

	/**
	 * Zeroes the checksum byte first so its old value does not enter the sum, then stores the
	 * result from calculateChecksum.
	 */
	private boolean setChecksum(){
		byte checksum = 0;

		arrayVPDBytes[OFFSET_CHECKSUM] = 0;
		checksum = calculateChecksum(arrayVPDBytes, getParameterBlockLength());
		arrayVPDBytes[OFFSET_CHECKSUM] = checksum;

		return true;
	}

	/**
	 * Adds the bytes modulo 256 and negates the sum. If the bytes sum to 0x37 the checksum is
	 * 0xC9, so the whole block sums to zero.
	 */
	private byte calculateChecksum(byte[] arrayBytes, int length){
		byte sum = 0;

		for (int i=0; i<length; i++) {
			sum = (byte)(sum + arrayBytes[i]);
		}

		byte checksum = (byte)(0 - sum);
		return checksum;
	}

	/**
	 * Classifies by characters only: any colon gives 6, otherwise any dot gives 4, and anything
	 * else, including null, gives -1. The address itself is not checked here.
	 */
	private static int getIpVersion( String ipData )
	{
		if( ipData == null )
			return -1;
		if( ipData.indexOf(":") != -1 )
			return 6;

		if( ipData.indexOf(".") != -1 )
			return 4;

		return -1;
	}

}
