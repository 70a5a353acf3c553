/*
 * Builds the request byte arrays for partition descriptor, multinode routing table, CEC ID, SP
 * query and partition control commands, and decodes the replies to them. Each request builder
 * fills a zeroed subheader array at fixed offsets and passes it to CommandFormatter.format. Most
 * reply readers first run validateEx, which does the frame check and then a per-command minimum
 * length check, and then read a status byte at a fixed place in the data field. A zero status
 * returns true; any other code throws SPMultiSPCmdFailedException, usually with per-SP status and
 * ID arrays read from the {ID, status} table that follows the subheader. Every member is a static
 * constant or static method, so calls share no state.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SPMultiSPCmdFailedException;
import com.ibm.sysmgt.lib.partition.MultiSPRouteTable;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.Unsigned;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Offsets below are relative to the start of a reply's data field, taken from
 * CommandFormatter.getDataOffset, unless they describe the complex descriptor layout.
 */
public class ComplexDescriptorFormatter {
	// *****************************************************************
	// ***
	// *** dotcommand request & response formatter layer
	// ***
	// *****************************************************************

	private final static int    SC_CD_SIGNATURE_OFF                =    0;
	/**
	 * Complex descriptor header: a 4-byte signature at 0, a 2-byte length at 4, one major version
	 * byte at 6, one scalability byte at 7 and one complex count byte at 8.
	 */
	private final static int    SC_CD_SIGNATURE_LEN                =    4;
	private final static int    SC_CD_LENGTH_OFF                   =    4;
	private final static int    SC_CD_LENGTH_LEN                   =    2;
	private final static int    SC_CD_MAJ_VERS_OFF                 =    6;
	private final static int    SC_CD_MAJ_VERS_LEN                 =    1;
	private final static int    SC_CD_SCALABILITY_OFF              =    7;
	private final static int    SC_CD_SCALABILITY_LEN              =    1;
	private final static int    SC_CD_COMPLEX_COUNT_OFF            =    8;
	private final static int    SC_CD_COMPLEX_COUNT_LEN            =    1;
	/**
	 * Eight 16-byte chassis UUID slots follow the header back to back, at 9, 25, 41 and so on up
	 * to 121. The last one ends at 121 + 16 = 137, where the chassis structures begin.
	 */
	private final static int    SC_CD_CHASSIS1_UUID_OFF            =    9;
	private final static int    SC_CD_CHASSIS_UUID_LEN             =    16;
	private final static int    SC_CD_CHASSIS2_UUID_OFF            =    25;
	private final static int    SC_CD_CHASSIS3_UUID_OFF            =    41;
	private final static int    SC_CD_CHASSIS4_UUID_OFF            =    57;
	private final static int    SC_CD_CHASSIS5_UUID_OFF            =    73;
	private final static int    SC_CD_CHASSIS6_UUID_OFF            =    89;
	private final static int    SC_CD_CHASSIS7_UUID_OFF            =    105;
	private final static int    SC_CD_CHASSIS8_UUID_OFF            =    121;
	/**
	 * Eight chassis structures of 33 bytes each start at 137, so slot n begins at 137 + (n - 1) *
	 * 33. For example, slot 8 is at 137 + 7 * 33 = 368 and ends at 401.
	 */
	private final static int    SC_CD_CHASSIS1_STRUCT_OFF          =    137;
	private final static int    SC_CD_CHASSIS_STRUCT_LEN           =    33;
	private final static int    SC_CD_CHASSIS2_STRUCT_OFF          =    170;
	private final static int    SC_CD_CHASSIS3_STRUCT_OFF          =    203;
	private final static int    SC_CD_CHASSIS4_STRUCT_OFF          =    236;
	private final static int    SC_CD_CHASSIS5_STRUCT_OFF          =    269;
	private final static int    SC_CD_CHASSIS6_STRUCT_OFF          =    302;
	private final static int    SC_CD_CHASSIS7_STRUCT_OFF          =    335;
	private final static int    SC_CD_CHASSIS8_STRUCT_OFF          =    368;
	/**
	 * Field offsets inside one 33-byte chassis structure. They are added to a
	 * SC_CD_CHASSISn_STRUCT_OFF value, not to the data offset.
	 */
	private final static int    SC_CD_CS_LCID_OFF                  =    0;
	private final static int    SC_CD_CS_LCID_LEN                  =    1;
	private final static int    SC_CD_CS_PID_OFF                   =    1;
	private final static int    SC_CD_CS_PID_LEN                   =    1;
	private final static int    SC_CD_CS_PWR_STATE_OFF             =    2;
	private final static int    SC_CD_CS_PWR_STATE_LEN             =    1;
	private final static int    SC_CD_CS_PART_CNT_OFF              =    3;
	private final static int    SC_CD_CS_PART_CNT_LEN              =    1;
	private final static int    SC_CD_CS_PART_ATTR_OFF             =    4;
	private final static int    SC_CD_CS_PART_ATTR_LEN             =    1;
	private final static int    SC_CD_CS_PART_FLGS_OFF             =    5;
	private final static int    SC_CD_CS_PART_FLGS_LEN             =    1;
	private final static int    SC_CD_CS_MRGE_TO_OFF               =    6;
	private final static int    SC_CD_CS_MRGE_TO_LEN               =    1;
	private final static int    SC_CD_CS_PART_PLAT_OPT_OFF         =    7;
	private final static int    SC_CD_CS_PART_PLAT_OPT_LEN         =    4;
	private final static int    SC_CD_CS_SERIALNUM_OFF             =    11;
	private final static int    SC_CD_CS_SERIALNUM_LEN             =    8;
	private final static int    SC_CD_CS_UUID_CKSUM_OFF            =    19;
	private final static int    SC_CD_CS_UUID_CKSUM_LEN            =    2;
	/**
	 * The three port groups are spaced 4 bytes apart (21, 25, 29), each holding status, number and
	 * node ID. Bytes 24 and 28 have no named field.
	 */
	private final static int    SC_CD_CS_PORT1_STATUS_OFF          =    21;
	private final static int    SC_CD_CS_PORT1_STATUS_LEN          =    1;
	private final static int    SC_CD_CS_PORT1_NUM_OFF             =    22;
	private final static int    SC_CD_CS_PORT1_NUM_LEN             =    1;
	private final static int    SC_CD_CS_PORT1_NODEID_OFF          =    23;
	private final static int    SC_CD_CS_PORT1_NODEID_LEN          =    1;
	private final static int    SC_CD_CS_PORT2_STATUS_OFF          =    25;
	private final static int    SC_CD_CS_PORT2_STATUS_LEN          =    1;
	private final static int    SC_CD_CS_PORT2_NUM_OFF             =    26;
	private final static int    SC_CD_CS_PORT2_NUM_LEN             =    1;
	private final static int    SC_CD_CS_PORT2_NODEID_OFF          =    27;
	private final static int    SC_CD_CS_PORT2_NODEID_LEN          =    1;
	private final static int    SC_CD_CS_PORT3_STATUS_OFF          =    29;
	private final static int    SC_CD_CS_PORT3_STATUS_LEN          =    1;
	private final static int    SC_CD_CS_PORT3_NUM_OFF             =    30;
	private final static int    SC_CD_CS_PORT3_NUM_LEN             =    1;
	private final static int    SC_CD_CS_PORT3_NODEID_OFF          =    31;
	private final static int    SC_CD_CS_PORT3_NODEID_LEN          =    1;

    /**
     * Capacities of the {ID, status} table for the two table sizes the subheaders use: 3 and 7
     * secondary SP entries.
     */
    private final static int    VIGIL_SECONDARYSP_MAX              = 3;
    private final static int    HERMES_SECONDARYSP_MAX             = 7;

    /**
     * One secondary SP entry is 2 bytes, ID first and status second. Entry i therefore sits at
     * table start + i * 2.
     */
    final static int SP_ID_POS                               = 0;
    final static int SP_ID_LEN                               = 1;
    final static int SP_STATUS_POS                           = 1;
    final static int SP_STATUS_LEN                           = 1;
    final static int SP_TOTAL_LEN                            = (SP_ID_LEN +
                                                                SP_STATUS_LEN);

    // //////////////////////////////////////////////////////////////////////////
    // PartitionDescriptorSet
    //
    // return status(1) buffer(1) checksum(2)
    // hostReplyLength(2) secondarySPReplyLength(X)
    //
    // This table represents the return status of a partition descriptor set
    // command.
    // It contains the subheader followed by the subdata.
    // /////////////////////////////////////////////////////////////////////////
    final static int    PDSUBHDR_POS_STATUS         = 0;
    /**
     * Partition descriptor subheader: status at 0, buffer ID at 1, a 2-byte checksum at 2 and a
     * 2-byte reply length at 4, 6 bytes in all.
     */
    final static int    PDSUBHDR_LEN_STATUS         = 1;
    final static int    PDSUBHDR_POS_BUFFERID       = 1;
    final static int    PDSUBHDR_LEN_BUFFERID       = 1;
    final static int    PDSUBHDR_POS_CHKSUM         = 2;
    final static int    PDSUBHDR_LEN_CHKSUM         = 2;
    final static int    PDSUBHDR_POS_REPLYLEN       = 4;
    final static int    PDSUBHDR_LEN_REPLYLEN       = 2;
    final static int    PDSUBHDR_LEN                = (PDSUBHDR_LEN_STATUS+
                                                       PDSUBHDR_LEN_BUFFERID+
                                                       PDSUBHDR_LEN_CHKSUM+
                                                       PDSUBHDR_LEN_REPLYLEN);
    /**
     * 6 + 3 * 2 = 12 bytes: the subheader plus a 3-entry SP table.
     */
    final static int    PDSUBHDR_FIXED_LEN          = (PDSUBHDR_LEN+
                                                       VIGIL_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    /**
     * 0x800 + 12 = 2060 bytes; the Hermes variant below gives 0x800 + 20 = 2068.
     */
    final static int    PD_MAX_LEN                  = (0x800+PDSUBHDR_FIXED_LEN);

    /**
     * 6 + 7 * 2 = 20 bytes. This is the minimum data length validateResponseSubHeaders accepts for
     * a descriptor read.
     */
    final static int    PDSUBHDR_HERMES_FIXED_LEN   = (PDSUBHDR_LEN+
                                                       HERMES_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    final static int    PD_MAX_HERMES_LEN           = (0x800+PDSUBHDR_HERMES_FIXED_LEN);

    /**
     * Partition descriptor delete subheader: status and buffer ID only (2 bytes). The fixed
     * lengths are 2 + 6 = 8 for three SPs and 2 + 14 = 16 for seven.
     */
    final static int    PDDELSUBHDR_POS_STATUS      = 0;
    final static int    PDDELSUBHDR_POS_BUFFERID    = 1;
    final static int    PDDELSUBHDR_LEN             = (1+1);
    final static int    PDDELSUBHDR_FIXED_LEN       = (PDDELSUBHDR_LEN+
                                                       VIGIL_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    final static int    PDDELSUBHDR_HERMES_FIXED_LEN= (PDDELSUBHDR_LEN+
                                                       HERMES_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);

    // ///////////////////////////////////////////////////////////////////////////
    // MultiNodeRoutingTableSet
    // status(1), buffer id(1), secondarySP count(1), spare (1)
    // ///////////////////////////////////////////////////////////////////////////
    final static int    MNRTSUBHDR_POS_STATUS       = 0;
    /**
     * Routing table subheader is 4 bytes. The 3-entry SP table follows it at 4, so the fixed part
     * is 10 bytes (18 for seven entries), and the host name table starts at 10.
     */
    final static int    MNRTSUBHDR_LEN_STATUS       = 1;
    final static int    MNRTSUBHDR_POS_BUFFERID     = 1;
    final static int    MNRTSUBHDR_LEN_BUFFERID     = 1;
    final static int    MNRTSUBHDR_POS_SPCOUNT      = 2;
    final static int    MNRTSUBHDR_LEN_SPCOUNT      = 1;
    final static int    MNRTSUBHDR_POS_RESERVED     = 3;
    final static int    MNRTSUBHDR_LEN_RESERVED     = 1;
    final static int    MNRTSUBHDR_LEN              = (MNRTSUBHDR_LEN_STATUS+
                                                       MNRTSUBHDR_LEN_BUFFERID+
                                                       MNRTSUBHDR_LEN_SPCOUNT+
                                                       MNRTSUBHDR_LEN_RESERVED);
    final static int    MNRTSUBHDR_FIXED_LEN        = (MNRTSUBHDR_LEN+
                                                       VIGIL_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    final static int    MNRTSUBHDR_HERMES_FIXED_LEN = (MNRTSUBHDR_LEN+
                                                       HERMES_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);

    /**
     * Each secondary SP's host name takes one 64-byte slot in the host table, so entry i starts at
     * 10 + i * 64.
     */
    final static int    MNRTSUBHDR_POS_HOSTNAME           = 0;
    final static int    MNRTSUBHDR_LEN_HOSTNAME           = 64;

    /**
     * Length of the host name entry stored for each secondary SP.
     */
    final static int    MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP = MNRTSUBHDR_LEN_HOSTNAME;

    // ///////////////////////////////////////////////////////////////////////////
    // MultiNodeRoutingTableDelete
    // status(1), buffer id(1), secondarySP count(1), spare (1)
    // ///////////////////////////////////////////////////////////////////////////
    final static int    MNRTDELSUBHDR_POS_STATUS    = 0;
    /**
     * Same 4-byte layout as the routing table set subheader. The 3-entry fixed part is 10 bytes,
     * the size of the delete request data built below.
     */
    final static int    MNRTDELSUBHDR_LEN_STATUS    = 1;
    final static int    MNRTDELSUBHDR_POS_BUFFERID  = 1;
    final static int    MNRTDELSUBHDR_LEN_BUFFERID  = 1;
    final static int    MNRTDELSUBHDR_POS_SPCOUNT   = 2;
    final static int    MNRTDELSUBHDR_LEN_SPCOUNT   = 1;
    final static int    MNRTDELSUBHDR_POS_RESERVED  = 3;
    final static int    MNRTDELSUBHDR_LEN_RESERVED  = 1;
    final static int    MNRTDELSUBHDR_LEN           = (MNRTDELSUBHDR_LEN_STATUS+
                                                       MNRTDELSUBHDR_LEN_BUFFERID+
                                                       MNRTDELSUBHDR_LEN_SPCOUNT+
                                                       MNRTDELSUBHDR_LEN_RESERVED);
    final static int    MNRTDELSUBHDR_FIXED_LEN     = (MNRTDELSUBHDR_LEN+
                                                       VIGIL_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    final static int    MNRTDELSUBHDR_HERMES_FIXED_LEN = (MNRTDELSUBHDR_LEN+
                                                       HERMES_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);

    // ///////////////////////////////////////////////////////////////////////////
    // MultiNodeExchangeIDs
    // status(1), buffer id(1), id(1)
    // ///////////////////////////////////////////////////////////////////////////
    final static int    MNIDSUBHDR_POS_STATUS       = 0;
    /**
     * CEC ID exchange data: status at 0, buffer ID at 1, the ID at 2, 3 bytes in total.
     */
    final static int    MNIDSUBHDR_LEN_STATUS       = 1;
    final static int    MNIDSUBHDR_POS_BUFFERID     = 1;
    final static int    MNIDSUBHDR_LEN_BUFFERID     = 1;
    final static int    MNIDSUBHDR_POS_CECID        = 2;
    final static int    MNIDSUBHDR_LEN_CECID        = 1;
    final static int    MNIDSUBHDR_TOTAL_LEN        = (MNIDSUBHDR_LEN_STATUS+
                                                       MNIDSUBHDR_LEN_BUFFERID+
                                                       MNIDSUBHDR_LEN_CECID);

    // ///////////////////////////////////////////////////////////////////////////
    // MultiNodeQuerySP
    // results(1)
    // ///////////////////////////////////////////////////////////////////////////
    final static int    MNQRYSUBHDR_POS_RSP         = 0;
    /**
     * SP query replies carry their single result in the first data byte.
     */
    final static int    MNQRYSUBHDR_LEN_RSP         = 1;
    final static int    MNQRYSUBHDR_TOTAL_RSPLEN    = (MNQRYSUBHDR_LEN_RSP);

    // ////////////////////////////////////////////////////////////////////////////
    // PartitionControlSet
    //
    // return status(1) spare(1)
    //
    // This table represents the return status of a partition Control
    // set command.
    // It contains the subheader followed by the subdata.
    // /////////////////////////////////////////////////////////////////////////////
    final static int    PCSUBHDR_POS_STATUS         = 0;
    /**
     * Partition control reply: status at 0 and one reserved byte. The SP table starts at 2, so the
     * fixed part is 2 + 6 = 8 for three SPs and 2 + 14 = 16 for seven.
     */
    final static int    PCSUBHDR_LEN_STATUS         = 1;
    final static int    PCSUBHDR_POS_RESERVED       = 1;
    final static int    PCSUBHDR_LEN_RESERVED       = 1;
    final static int    PCSUBHDR_LEN                = (PCSUBHDR_LEN_STATUS+
                                                       PCSUBHDR_LEN_RESERVED);
    final static int    PCSUBHDR_FIXED_LEN          = (PCSUBHDR_LEN+
                                                       VIGIL_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);
    final static int    PCSUBHDR_HERMES_FIXED_LEN   = (PCSUBHDR_LEN+
                                                       HERMES_SECONDARYSP_MAX*
                                                       SP_TOTAL_LEN);

    /**
     * A delete-local-active-configuration reply must have exactly this many data bytes: the status
     * alone.
     */
    final static int    DELLOCACTSUBHDR_LEN         = 1;

	/**
	 * Has no state to set up; every member is used statically.
	 */
	public ComplexDescriptorFormatter() {
	}

	// //////////////////////////////////////////////////////////////////
	// COMMAND
	// //////////////////////////////////////////////////////////////////

    public final static byte PT_SUCCESS             = (byte)0x00;
    /**
     * Overall status codes found in the status byte of a reply. getStatusCodeMsg maps each of them
     * to a resource key.
     */
    public final static byte PT_INVALID_HEADER      = (byte)0x01;
    public final static byte PT_NO_DESCRIPTOR       = (byte)0x02;
    public final static byte PT_CHECKSUM_ERROR      = (byte)0x03;
    public final static byte PT_VERSION_MISMATCH    = (byte)0x04;
    public final static byte PT_PREVIOUS_DESCRIPTOR = (byte)0x05;
    public final static byte PT_INVALID_WRITE       = (byte)0x06;
    public final static byte PT_DESCRIPTOR_LOCKED   = (byte)0x07;
    public final static byte PT_READ_LENGTH_ERROR   = (byte)0x08;
    public final static byte PT_NO_ROUTING_TABLE    = (byte)0x09;
    public final static byte PT_MULTI_SP_FAILED     = (byte)0x0a;
    public final static byte PT_MEMBERSHIP_OVERLAP  = (byte)0x0b;
    public final static byte PT_MULTI_SP_MISMATCH   = (byte)0x0c;
    public final static byte PT_CONNECTION_FAILURE  =(byte)0x0d;
    public final static byte PT_SP_LOGIN_FAILURE    = (byte)0x0e;
    public final static byte PT_NOT_PRIMARY_SP      = (byte)0x0f;
    public final static byte PT_SP_DOES_NOT_EXIST   = (byte)0xff;

	// checksum is stored little-endian in the subheader
	private static void setPartitionDescriptorCmdDataChecksum(byte[] header, int checksum) {
		// Writes the low byte first at index 2, then the high byte at index 3. For example, 0x1234
		// gives header[2] = 0x34 and header[3] = 0x12. Bits above 16 are dropped.
		for (int i = 0; i < PDSUBHDR_LEN_CHKSUM; i++) {
			header[PDSUBHDR_POS_CHKSUM + i] = (byte) checksum;
			checksum >>>= 8;
		}
	}

	// reply length is stored little-endian in the subheader
	private static void setPartitionDescriptorCmdDataReplyLength(byte[] header, int length) {
		// Same little-endian scheme at indexes 4 and 5. For example, a length of 300 (0x012C)
		// gives 0x2C and then 0x01.
		for (int i = 0; i < PDSUBHDR_LEN_REPLYLEN; i++) {
			header[PDSUBHDR_POS_REPLYLEN + i] = (byte) length;
			length >>>= 8;
		}
	}

	/**
	 * Returns an 8-byte zeroed array with only the buffer ID at index 1. The status byte and all
	 * three {ID, status} entries stay zero.
	 */
	private static byte[] getPartitionDescriptorDeleteCmdData(byte bufferID) {
		byte[] data = new byte[PDDELSUBHDR_FIXED_LEN];
		data[PDDELSUBHDR_POS_BUFFERID] = bufferID;
		return data;
	}

	/**
	 * Wraps the 8-byte delete data in an SPC_PART_PD_DEL frame, with the first flag of
	 * CommandFormatter.format set to true.
	 */
	public static byte[] getPartitionDescriptorDeleteCmd(byte bufferID) {
		byte[] cmd = CommandFormatter.format(true,
				Commands.SPC_PART_PD_DEL,
				getPartitionDescriptorDeleteCmdData(bufferID));
		return cmd;
	}

	/**
	 * The data field is a single zero byte.
	 */
	public static byte[] getDeleteLocalActivePartitionConfigurationCmd() {
		byte[] cmd = CommandFormatter.format(true,
				Commands.SPC_PART_DEL_LOCAL_ACTIVE_CONFIG, new byte[] {
						(byte) (0),
				});
		return cmd;
	}

	// ////////////////////////////////////////////////////////////
	//
	// Command: SPC_PART_RTABLE (Multinode Routing Table Set)
	//
	// Command Data: status(1) buffer id(1) secondary SP count(1) spare(1)
	// {ID(1) status(1)} * 3
	// {hostName(64)} * N
	// ////////////////////////////////////////////////////////////

	private static byte[] getRoutingDescriptorCmdData(byte bufferID)
			throws DataInvalidException {
		// Passing null host names makes the count zero. The result is the bare 10-byte fixed part
		// with only the buffer ID set and a secondary SP count of 0.
		return getRoutingDescriptorCmdData(bufferID, null, null, null, null);
	}

	/**
	 * Lays out the routing table data: 4-byte subheader, 3-entry {ID, status} table, then one
	 * 64-byte host slot per SP. The ids array must have at least as many entries as hostNames. The
	 * public overload checks that their lengths match.
	 */
	private static byte[] getRoutingDescriptorCmdData(byte bufferID,
			String[] hostNames, String[] loginIDs, String[] passwords, byte[] ids)
			throws DataInvalidException {
		final int hostTableOffset = MNRTSUBHDR_FIXED_LEN;
		// A null hostNames array stands for zero secondary SPs, so the other arrays are not read
		// at all.
		int numberofSecondarySPs = hostNames == null ? 0 : hostNames.length;

		// ///////////////////////////////////////////////
		// Make sure we don't exceed number of SPs
		// ///////////////////////////////////////////////

		if (numberofSecondarySPs > VIGIL_SECONDARYSP_MAX) {
			// Over three entries is refused before any allocation. This also keeps the count byte
			// and the fixed 3-entry ID table from overflowing.
			throw new DataInvalidException("Number of entries(0x"
					+ Integer.toHexString(numberofSecondarySPs)
					+ ") exceeds maximum (0x"
					+ Integer.toHexString(VIGIL_SECONDARYSP_MAX) + ").");
		}

		// The array size is 10 + n * 64. For example, two host names give 10 + 128 = 138 bytes,
		// with the host slots at 10 and 74.
		byte[] data = new byte[hostTableOffset + numberofSecondarySPs
				* MNRTSUBHDR_LEN_HOSTNAME];

		// ///////////////////////////////////////////////////
		// reserved, buffer id
		// ///////////////////////////////////////////////////
		data[MNRTSUBHDR_POS_BUFFERID] = bufferID;

		// ///////////////////////////////////////////////////
		// secondary sp count
		// ///////////////////////////////////////////////////
		data[MNRTSUBHDR_POS_SPCOUNT] = (byte) numberofSecondarySPs;

		// ///////////////////////////////////////////////////
		// secondary array: {ID(1), status(1)}*N
		// ///////////////////////////////////////////////////
		for (int i = 0; i < numberofSecondarySPs; i++) {
			// Entry i's ID goes to 4 + i * 2. Its status byte at 5 + i * 2 is left zero, as are
			// all bytes not written here.
			data[MNRTSUBHDR_LEN + 0 + i * SP_TOTAL_LEN
					+ SP_ID_POS] = ids[i];
		}

		// ///////////////////////////////////////////////////
		// host string data [ {hoststring} * N]
		// ///////////////////////////////////////////////////

		for (int i = 0; i < numberofSecondarySPs; i++) {
			// Copies the characters with no terminator. A name shorter than 64 is followed by the
			// zero bytes the new array already holds, while a 64-character name fills its slot
			// entirely.
			System.arraycopy(hostNames[i].getBytes(), 0, data,
					hostTableOffset + 0 + i * MNRTSUBHDR_LEN_HOSTNAME,
					hostNames[i].length());
		}

		return data;
	}

	/**
	 * Builds a 10-byte zeroed array with only the buffer ID set. The count stays 0, so no host
	 * slots follow.
	 */
	private static byte[] getRoutingDescriptorDeleteCmdData(byte bufferID) {
		// ///////////////////////////////////////////
		// reserved (1), buffer ID (1) + spacer(8)
		// ///////////////////////////////////////////
		byte[] data = new byte[MNRTDELSUBHDR_FIXED_LEN];

		data[MNRTDELSUBHDR_POS_BUFFERID] = bufferID;
		return data;
	}

	/**
	 * Sends SPC_PART_RTABLE_DEL with the 10-byte delete data and the first flag true.
	 */
	public static byte[] getRoutingDescriptorDeleteCmd(byte bufferID)
			throws DataInvalidException {
		byte[] cmd = CommandFormatter.format(true,
				Commands.SPC_PART_RTABLE_DEL,
				getRoutingDescriptorDeleteCmdData(bufferID));
		return cmd;
	}

	/**
	 * Sends SPC_PART_RTABLE with an empty table (count 0, 10 data bytes), and with the first flag
	 * false, unlike the populated overload below.
	 */
	public static byte[] getRoutingDescriptorCmd(byte bufferID)
			throws DataInvalidException {
		byte[] cmd = CommandFormatter.format(false,
				Commands.SPC_PART_RTABLE,
				getRoutingDescriptorCmdData(bufferID));
		return cmd;
	}

	/**
	 * Validates the four parallel arrays, then builds the populated SPC_PART_RTABLE command with
	 * the first flag true. Null arrays fail with a NullPointerException at the length check.
	 */
	public static byte[] getRoutingDescriptorCmd(byte bufferID,
			String[] hostNames, String[] loginIDs, String[] passwords, byte[] ids)
			throws DataInvalidException {

		// All four arrays must have the same length, because entry i of each describes the same
		// secondary SP.
		if ((hostNames.length != loginIDs.length) ||
		    (loginIDs.length != passwords.length) ||
		    (passwords.length != ids.length)) {
			throw new DataInvalidException("Element count mismatch. hostnames.length=0x"
					+ Integer.toHexString(hostNames.length)
					+ ", loginIDs.length=0x"
					+ Integer.toHexString(loginIDs.length)
                    + ", passwords.length=0x"
                    + Integer.toHexString(passwords.length)
					+ ", ids.length=0x"
					+ Integer.toHexString(ids.length));

		}

		// ///////////////////////////////////////////
		// Strings cannot exceed buffer size
		// ///////////////////////////////////////////
		for (int i = 0; i < hostNames.length; i++) {
			// The check counts characters, so a 64-character name is accepted and fills its slot.
			// The limit of three entries is enforced later, inside getRoutingDescriptorCmdData.
			if (hostNames[i].length() > MNRTSUBHDR_LEN_HOSTNAME) {
				throw new DataInvalidException("hostnames[" + i + "].length()(0x"
						+ Integer.toHexString(hostNames[i].length())
						+ ") exceeds allowable length.");
			}
		}

		// Can still throw DataInvalidException when more than three host names are given.
		byte[] cmd = CommandFormatter
				.format(true,
						Commands.SPC_PART_RTABLE,
						getRoutingDescriptorCmdData(bufferID, hostNames,
								loginIDs, passwords, ids));

		return cmd;
	}

	/**
	 * Unpacks the route table's parallel arrays and hands them to the validating overload, so the
	 * same length, name-size and count rules apply.
	 */
	public static byte[] getRoutingDescriptorCmd(byte bufferID,
			MultiSPRouteTable routeTable) throws DataInvalidException {
		return getRoutingDescriptorCmd(bufferID, routeTable.getHostNames(),
				routeTable.getLogins(), routeTable.getPasswords(),
				routeTable.getIDs());
	}

    /**
     * Sends a CEC ID of 0 in the third byte.
     */
    private static byte[] getCECIDCmdData(byte buffID) {
        return getCECIDCmdData(buffID,(byte)0);
    }

    /**
     * Data layout: status 0 at index 0, buffer ID at 1, CEC ID at 2, matching the MNIDSUBHDR
     * offsets.
     */
    private static byte[] getCECIDCmdData(byte buffID, byte cecId) {
        byte[] data = new byte[1+1+1];  //status, buffer ID, cecID
        data[0] = 0;
        data[1] = buffID;
        data[2] = cecId;
        return data;
    }

    /**
     * The one-argument form sends ID 0 and sets the first flag false. The two-argument form below
     * sends the given ID with the flag true.
     */
    public static byte[] getCECIDCmd(byte bufferID) {
        byte[] cmd = CommandFormatter.format(false,
                Commands.SPC_PART_GETID,
                getCECIDCmdData(bufferID));
        return cmd;
    }

    public static byte[] getCECIDCmd(byte bufferID, byte cecID) {
        byte[] cmd = CommandFormatter.format(true,
                Commands.SPC_PART_GETID,
                getCECIDCmdData(bufferID, cecID));
        return cmd;
    }

    /**
     * Builds a 3-byte read request: the 16-bit offset in bytes 0 and 1, written through
     * IntelByteBuffer, and the byte count in byte 2. The reply is read back with
     * getComplexDescriptorBytesFromCmd.
     */
    public static byte[] getComplexDescriptorBytesCmd(short offset, byte length)
    throws DataInvalidException {
        byte[] args = new byte[2 + 1]; // offset(2), length(1)
        IntelByteBuffer.WriteSHORT(args, offset, 0);
        args[2] = length;
        return CommandFormatter.format(false, Commands.SPC_SC_CD_READ, args);
    }

	/**
	 * The SP query commands carry no data field; their replies are decoded by
	 * getQuerySPResultFromCmd, getPartitionStateFromCmd or getPartitionModeFromCmd.
	 */
	public static byte[] getQuerySPisPrimaryCmd() {
		return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PRIMARY);
	}

	public static byte[] getQuerySPisSecondaryCmd() {
		return CommandFormatter.format(Commands.SPC_PART_QUERYSP_SECONDARY);
	}

	public static byte[] getQuerySPisStandaloneCmd() {
		return CommandFormatter.format(Commands.SPC_PART_QUERYSP_STANDALONE);
	}

	public static byte[] getQuerySPPartitionStateCmd() {
		return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PARTITION_STATE);
	}

	public static byte[] getQuerySPPartitionModeCmd() {
		return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PARTITION_MODE);
	}

	/**
	 * Copies the checksum bytes first and appends the action code as the final byte. For example,
	 * a 2-byte checksum gives 3 bytes with the action at index 2. A null checkSum throws a
	 * NullPointerException.
	 */
	private static byte[] getComplexControlCmdData(
			byte[] checkSum, byte action) {
		byte[] data = new byte[checkSum.length + 1];

		System.arraycopy(checkSum, 0, data, 0, checkSum.length);

		data[checkSum.length] = action;

		return data;
	}

	/**
	 * Action code 5 is appended after the checksum; the power on and power off builders below use
	 * 1 and 0.
	 */
	public static byte[] getComplexControlShutdownCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_SC_PARTITION_CONTROL,
				getComplexControlCmdData(checkSum, (byte) 5)); // shutdown
	}

	public static byte[] getComplexControlPowerOnCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_SC_PARTITION_CONTROL,
				getComplexControlCmdData(checkSum, (byte) 1)); // power on
	}

	public static byte[] getComplexControlPowerOffCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_SC_PARTITION_CONTROL,
				getComplexControlCmdData(checkSum, (byte) 0)); // power off
	}

	/**
	 * Sends SPC_PART_STANDALONE_ON with an empty data field. The checkSum argument does not go
	 * into the command.
	 */
	public static byte[] getComplexControlStandaloneEnterCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_PART_STANDALONE_ON,
				new byte[] {});
	}

	public static byte[] getComplexControlStandaloneExitCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_PART_STANDALONE_OFF,
				new byte[] {});
	}

	/**
	 * Like the standalone enter and exit builders, this sends an empty data field under its own
	 * command code.
	 */
	public static byte[] getPartitionControlStandaloneUntilResetCmd(byte[] checkSum) {
		return CommandFormatter.format(
				true, // request ack
				Commands.SPC_PART_STANDALONE_UNTILRESET,
				new byte[] {});
	}

    /**
     * Returns true or throws. A reply whose command matches neither case passes regardless of its
     * length.
     */
    private static boolean validateResponseSubHeaders(byte[] result)
                                           throws ResultFormatException,
                                           CmdMismatchException {
        // Checked against the reply's data field, not the whole frame.
        int rspDataLength = CommandFormatter.getDataLength(result);
        if (CommandFormatter.sameCommand(Commands.SPC_SC_CD_READ, result)) {
            // A descriptor read reply must hold the 6-byte subheader and the seven {ID, status}
            // entries (20 bytes), which a failed read reports per SP.
            if (rspDataLength < PDSUBHDR_HERMES_FIXED_LEN) {
                throw new ResultFormatException("Unexpected response length 0x"+
                                                Integer.toHexString(rspDataLength)+
                                                ", minimum 0x"+
                                                Integer.toHexString(
                                                         PDSUBHDR_HERMES_FIXED_LEN)+
                                                ".");
            }
        } else if (CommandFormatter.sameCommand(Commands.SPC_SC_PARTITION_CONTROL, result)) {
            // Response status only (1-byte)
            if (rspDataLength < (PCSUBHDR_LEN_STATUS)) {
                throw new ResultFormatException("Unexpected response length 0x"+
                                                Integer.toHexString(rspDataLength)+
                                                ", minimum 0x"+
                                                Integer.toHexString(
                                                         (PCSUBHDR_LEN_STATUS))+
                                                ".");
            }
        }
        // Only the descriptor read and partition control replies have their subheader length
        // checked here; any other reply passes.
        return true;
    }

    /**
     * The frame-level check must come first, since the subheader check relies on the data length
     * and command code that CommandFormatter reads from the frame.
     */
    public static boolean validateEx(byte[] result)
                                    throws SPException {
        CommandFormatter.validate(result);
        validateResponseSubHeaders(result);
        return true;
    }

    /**
     * For a descriptor read, the overall status is the last byte of the data field, not byte 0.
     * For example, a 20-byte data field at offset k gives status cmdRsp[k + 19]. The 20-byte
     * minimum from validateEx keeps this index inside the data field.
     */
    private static byte getComplexDescriptorOverallStatusFromCmd(byte[] cmdRsp)
    throws SPException {
        validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        return cmdRsp[(rspDataOffset+CommandFormatter.getDataLength(cmdRsp)-1)];
    }

    /**
     * Reads the 2-byte checksum field at data bytes 2 and 3 as an unsigned value, after
     * validation.
     */
    protected static int getComplexDescriptorCRC16FromCmd(byte[] cmdRsp)
    throws SPException {
        validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        return Unsigned.toInt(cmdRsp, rspDataOffset + PDSUBHDR_POS_CHKSUM, PDSUBHDR_LEN_CHKSUM);
    }

	/**
	 * Returns the data length only after the reply passes validateEx.
	 */
	private static int getPartitionDescriptorReplyLengthFromCmd(byte[] cmdRsp)
			throws SPException {
		validateEx(cmdRsp);
		return CommandFormatter.getDataLength(cmdRsp);
	}

	/**
	 * Never returns false. A zero status returns true, and any other code throws with the code,
	 * seven per-SP status bytes and seven IDs.
	 */
	public static boolean getComplexDescriptorBytesStatusFromCmd(byte[] cmdRsp)
	throws SPMultiSPCmdFailedException, SPException {
		byte statusCode = getComplexDescriptorOverallStatusFromCmd(cmdRsp);
		if (PT_SUCCESS==statusCode) {
			return true;
		}
		// The per-SP arrays are read only on failure. By then validateEx has confirmed the 20
		// bytes they occupy.
		throw new SPMultiSPCmdFailedException(
		                statusCode,
		                getComplexDescriptorAllSPStatusFromCmd(cmdRsp),
		                getComplexDescriptorAllCECIDFromCmd(cmdRsp));
	}

    /**
     * Reads seven IDs at data offsets 6, 8 and so on up to 18. It does not validate by itself; its
     * caller has already run validateEx.
     */
    private static byte[] getComplexDescriptorAllCECIDFromCmd(byte[] cmdRsp)
    throws SPException {
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        byte[] ids = new byte[HERMES_SECONDARYSP_MAX];
        for (int i=0;i<ids.length;i++) {
            // Entry i sits after the 6-byte subheader at 6 + i * 2. The matching status is the
            // next byte, read by the status helper below.
            ids[i] = cmdRsp[(rspDataOffset+(PDSUBHDR_LEN)+(i*2)+SP_ID_POS)];
        }
        return ids;
    }

    /**
     * Reads seven status bytes at data offsets 7, 9 and so on up to 19. These are the odd
     * positions beside the IDs above.
     */
    private static byte[] getComplexDescriptorAllSPStatusFromCmd(byte[] cmdRsp)
    throws SPException {
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        byte[] status = new byte[HERMES_SECONDARYSP_MAX];
        for (int i=0;i<status.length;i++) {
            status[i] = cmdRsp[(rspDataOffset+(PDSUBHDR_LEN)+(i*2)+SP_STATUS_POS)];
        }
        return status;
    }

	/**
	 * Because the status check throws on any code other than PT_SUCCESS, the caller gets either
	 * the data field as CommandFormatter.getData returns it or an exception.
	 */
	public static byte[] getComplexDescriptorBytesFromCmd(byte[] cmd)
	throws SPMultiSPCmdFailedException, SPException {
        if (getComplexDescriptorBytesStatusFromCmd(cmd)) {
            return CommandFormatter.getData(cmd);
        }
        return null;
	}

    //builds a complex descriptor from the raw byte stream
    public static Complex_Descriptor getComplexDescriptorFromByteStream(byte[] stream)
    throws SPMultiSPCmdFailedException, SPException {
        // The raw bytes are handed to Complex_Descriptor, which does the parsing. No status or
        // length check is done here.
        Complex_Descriptor cD = new Complex_Descriptor(stream);
        return cD;
    }

	/**
	 * A delete reply keeps its overall status in the first data byte.
	 */
	private static byte getPartitionDescriptorDeleteOverallStatusFromCmd(byte[] cmdRsp)
	throws SPException {
		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		return cmdRsp[(rspDataOffset+PDDELSUBHDR_POS_STATUS)];
	}

	/**
	 * Returns true on status 0. Otherwise it throws with the code, three status bytes and three
	 * IDs taken from the table at data offset 2.
	 */
	public static boolean getPartitionDescriptorDeleteStatusFromCmd(
			byte[] cmdRsp) throws SPMultiSPCmdFailedException, SPException {
		byte status = getPartitionDescriptorDeleteOverallStatusFromCmd(cmdRsp);
		if (PT_SUCCESS==status) {
			return true;
		}
		throw new SPMultiSPCmdFailedException(
		        status,
		        getPartitionDescriptorDeleteAllSPStatusFromCmd(cmdRsp),
		        getPartitionDescriptorDeleteAllCECIDFromCmd(cmdRsp));
	}

	/**
	 * Reads three IDs at data offsets 2, 4 and 6, just past the 2-byte delete subheader.
	 */
	private static byte[] getPartitionDescriptorDeleteAllCECIDFromCmd(byte[] cmdRsp)
	throws SPException {
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		byte[] ids = new byte[ VIGIL_SECONDARYSP_MAX ];
		for (int i=0;i<ids.length;i++) {
			ids[i] = cmdRsp[(rspDataOffset+(PDDELSUBHDR_LEN)+(i*2)+SP_ID_POS)];
		}
		return ids;
	}

	/**
	 * Reads three status bytes at data offsets 3, 5 and 7.
	 */
	private static byte[] getPartitionDescriptorDeleteAllSPStatusFromCmd(byte[] cmdRsp)
	throws SPException {
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		byte[] status = new byte[ VIGIL_SECONDARYSP_MAX ];
		for (int i=0;i<status.length;i++) {
			status[i] = cmdRsp[(rspDataOffset+(PDDELSUBHDR_LEN)+(i*2)+SP_STATUS_POS)];
		}
		return status;
	}

    /**
     * Routing table replies keep their overall status at data byte 0, ahead of the buffer ID and
     * SP count.
     */
    private static byte getRoutingDescriptorOverallStatusFromCmd(byte[] cmdRsp)
    throws SPException {
    	validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        return cmdRsp[(rspDataOffset+MNRTSUBHDR_POS_STATUS)];
    }

	/**
	 * Returns true on status 0. Otherwise it throws with three status bytes and three IDs from the
	 * table at data offset 4.
	 */
	public static boolean getRoutingDescriptorStatusFromCmd(byte[] cmdRsp)
	throws SPMultiSPCmdFailedException, SPException {
		byte statusCode = getRoutingDescriptorOverallStatusFromCmd(cmdRsp);
		if (PT_SUCCESS==statusCode) {
			return true;
		}
        throw new SPMultiSPCmdFailedException(
                            statusCode,
							getRoutingDescriptorAllSPStatusFromCmd(cmdRsp),
							getRoutingDescriptorAllCECIDFromCmd(cmdRsp));
	}

    /**
     * Takes the smaller of the count byte at data offset 2 and the number of whole 64-byte host
     * slots the data length holds after the 10-byte fixed part. That way the host reads that
     * follow stay inside the data field.
     */
    private static int getRoutingDescriptorSecondarySPCountFromCmd(byte[] cmd) {
        int hostTableOffset = (MNRTSUBHDR_LEN + VIGIL_SECONDARYSP_MAX * SP_TOTAL_LEN);
        // Java integer division truncates toward zero, so the result is never negative. For
        // example, a data length of 138 gives (138 - 10) / 64 = 2, and a length of 4 gives (-6) /
        // 64 = 0.
        int numberBasedOnSize = (CommandFormatter.getDataLength(cmd) - hostTableOffset) /
                                (MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP);
        int reportedSPCount = Unsigned.toInt(cmd,
                                             CommandFormatter.getDataOffset(cmd) + MNRTSUBHDR_POS_SPCOUNT,
                                             MNRTSUBHDR_LEN_SPCOUNT);
        // Example: the reply reports 3 SPs but the size allows 2, so 2 is used.
        if (numberBasedOnSize < reportedSPCount) {
            return numberBasedOnSize;
        } else {
            return reportedSPCount;
        }
    }

    /**
     * Reads three status bytes at data offsets 5, 7 and 9, the second byte of each entry after the
     * 4-byte subheader.
     */
    private static byte[] getRoutingDescriptorAllSPStatusFromCmd(byte[] cmdRsp) {
        byte[] status = new byte[ VIGIL_SECONDARYSP_MAX ];
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        for (int i=0;i<status.length;i++) {
            status[i] = cmdRsp[(rspDataOffset+MNRTSUBHDR_LEN+(i*SP_TOTAL_LEN)+SP_STATUS_POS)];
        }
        return status;
    }

    private static byte[] getRoutingDescriptorAllCECIDFromCmd(byte[] cmdRsp) {
        byte[] ids = new byte[ VIGIL_SECONDARYSP_MAX ];
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
        for (int i=0;i<ids.length;i++) {
            ids[i] = cmdRsp[(rspDataOffset+MNRTSUBHDR_LEN+(i*SP_TOTAL_LEN)+SP_ID_POS)];
        }
        return ids;
    }

	/**
	 * Checks the status first, so a failed reply throws before any table is read. It then builds a
	 * table of min(reported count, slots that fit) entries with host names and IDs.
	 */
	public static MultiSPRouteTable getRoutingDescriptorRouteTableFromCmd(byte[] cmdRsp)
	throws SPMultiSPCmdFailedException, SPException {
        getRoutingDescriptorStatusFromCmd(cmdRsp);
        // Must follow the status check. The count comes from the clamped helper, which reads the
        // count byte without validating the frame.
        int numberofSPs = getRoutingDescriptorSecondarySPCountFromCmd(cmdRsp);
        int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		String[] hosts = new String[numberofSPs];
		String[] logins = new String[numberofSPs];
		String[] passwords = new String[numberofSPs];
		byte[] ids = new byte[numberofSPs];
        int entry;
		final int hostTableOffset = (MNRTSUBHDR_LEN + VIGIL_SECONDARYSP_MAX * SP_TOTAL_LEN);

		// ////////////////////////////////////////////////
		// Hostnames.
		// ////////////////////////////////////////////////

		for (entry = 0; entry < numberofSPs; entry++) {
			// Slot n begins at data offset 10 + n * 64. For example, the third host (n = 2) is at
			// 138.
			int offset = rspDataOffset + hostTableOffset + entry * MNRTSUBHDR_LEN_HOSTNAME;
			String s = StringHelper.leftJustifiedASCIIString(
			            MNRTSUBHDR_LEN_HOSTNAME,
			            '\0',
			            cmdRsp,
			            offset,
			            MNRTSUBHDR_LEN_HOSTNAME);
			// The fixed-width 64-byte text from leftJustifiedASCIIString is passed through
			// StringHelper.fromCString before it is stored.
			hosts[entry] = StringHelper.fromCString(s);
		}

		// ////////////////////////////////////////////////
		// CEC ID's
		// ////////////////////////////////////////////////

		for (entry = 0; entry < numberofSPs; entry++) {
			// IDs come from the same {ID, status} table the request wrote, at 4 + entry * 2.
			ids[entry] = cmdRsp[rspDataOffset+MNRTSUBHDR_LEN+(entry * SP_TOTAL_LEN) + SP_ID_POS];
		}

		// ////////////////////////////////////////////////
		// Logins... cannot retrieve these.
		// ////////////////////////////////////////////////
		for (entry = 0; entry < numberofSPs; entry++) {
			logins[entry] = new String("");
		}

		// ////////////////////////////////////////////////
		// Passwords... cannot retrieve these.
		// ////////////////////////////////////////////////
		for (entry = 0; entry < numberofSPs; entry++) {
			passwords[entry] = new String("");
		}

		return new MultiSPRouteTable(numberofSPs, hosts, logins, passwords, ids);
	}

	
	/**
	 * Returns true on status 0. Otherwise it logs a dump of the frame and throws with the code
	 * alone, with no per-SP arrays.
	 */
	public static boolean getdeleteLocalActivePartitionConfigStatusFromCmd(
			byte[] cmdRsp) throws SPMultiSPCmdFailedException, SPException {
		byte statusCode;

		// This is a frame-level check only. The exact length of this reply is checked below.
		CommandFormatter.validate(cmdRsp);
		// Matching replies must carry exactly one data byte. Both 0 and 2 are rejected, even
		// though the message text says "minimum".
		int rspDataLength = CommandFormatter.getDataLength(cmdRsp);
		if (CommandFormatter.sameCommand(
				Commands.SPC_PART_DEL_LOCAL_ACTIVE_CONFIG, cmdRsp)) {
			// When the reply's command differs, this length check is skipped and the status is
			// still read from the first data byte.
			if (rspDataLength != DELLOCACTSUBHDR_LEN) {
				// The frame and a hex dump go to the verbose log before throwing, which keeps the
				// bad reply visible.
				CommandFormatter.printCmdOn(ASMLog.verbose, cmdRsp);
				Dump.dump(ASMLog.verbose, "deleteLocalActivePartitionConfiguration rsp", cmdRsp,
						CommandFormatter.getDataLength(cmdRsp)
						+ CommandFormatter.getDataOffset(cmdRsp));
				throw new ResultFormatException("Unexpected response length 0x"
						+ Integer.toHexString(rspDataLength)
						+ ", minimum 0x"
						+ Integer.toHexString(DELLOCACTSUBHDR_LEN) + ".");
			}
		}
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		statusCode = cmdRsp[(rspDataOffset + 0)];
		if (statusCode == 0) {
			return true;
		} else {
			CommandFormatter.printCmdOn(ASMLog.verbose, cmdRsp);
			Dump.dump(ASMLog.verbose, "deleteLocalActivePartitionConfiguration rsp", cmdRsp,
					CommandFormatter.getDataLength(cmdRsp)
					+ CommandFormatter.getDataOffset(cmdRsp));
			// This form carries only the overall code; the reply holds no per-SP table.
			throw new SPMultiSPCmdFailedException(statusCode);
		}
	}
	
	/**
	 * Returns true on status 0. Otherwise it throws with three status bytes and three IDs from the
	 * table at data offset 4, after the 4-byte delete subheader.
	 */
	public static boolean getRoutingDescriptorDeleteStatusFromCmd(byte[] cmdRsp)
	throws SPMultiSPCmdFailedException, SPException {
		byte statusCode;

		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		statusCode = cmdRsp[rspDataOffset + MNRTDELSUBHDR_POS_STATUS];
		if (statusCode == 0) {
			return true;
		}
		throw new SPMultiSPCmdFailedException(
		                statusCode,
		                getRoutingDescriptorDeleteAllSPStatusFromCmd(cmdRsp),
		                getRoutingDescriptorDeleteAllCECIDFromCmd(cmdRsp));
	}

	/**
	 * Reads three status bytes at data offsets 5, 7 and 9.
	 */
	private static byte[] getRoutingDescriptorDeleteAllSPStatusFromCmd(byte[] cmdRsp) {
		byte[] status = new byte[ VIGIL_SECONDARYSP_MAX ];
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		for (int i=0;i<status.length;i++) {
			status[i] = cmdRsp[(rspDataOffset+(MNRTDELSUBHDR_LEN)+(i*SP_TOTAL_LEN)+SP_STATUS_POS)];
		}
		return status;
	}

	/**
	 * Reads three IDs at data offsets 4, 6 and 8.
	 */
	private static byte[] getRoutingDescriptorDeleteAllCECIDFromCmd(byte[] cmdRsp) {
		byte[] ids = new byte[ VIGIL_SECONDARYSP_MAX ];
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		for (int i=0;i<ids.length;i++) {
			ids[i] = cmdRsp[(rspDataOffset+(MNRTDELSUBHDR_LEN)+(i*SP_TOTAL_LEN)+SP_ID_POS)];
		}
		return ids;
	}

	/**
	 * Returns true on a zero status byte at data offset 0. Otherwise it throws with the code only.
	 */
	public static boolean getCECIDStatusFromCmd(byte[] cmdRsp)
	throws SPException, SPMultiSPCmdFailedException {
		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		byte statusCode = cmdRsp[(rspDataOffset+MNIDSUBHDR_POS_STATUS)];
		if (statusCode == 0) {
			return true;
		}
		throw new SPMultiSPCmdFailedException(statusCode);
	}

	/**
	 * The status is checked first, so a failed reply throws rather than returning a meaningless ID
	 * byte.
	 */
	public static byte getCECIDFromCmd(byte[] cmdRsp)
	throws  SPMultiSPCmdFailedException, SPException {
		getCECIDStatusFromCmd(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		// The ID sits at data offset 2, after the status and buffer ID bytes.
		byte cecID = cmdRsp[(rspDataOffset+MNIDSUBHDR_POS_CECID)];
		return cecID;
	}

	/**
	 * The yes/no answer is taken from the reply by CommandFormatter.getBooleanDataFromSLIM once
	 * the frame passes validateEx.
	 */
	public static boolean getQuerySPResultFromCmd(byte[] cmdRsp) throws SPException {
		validateEx(cmdRsp);
		return CommandFormatter.getBooleanDataFromSLIM(cmdRsp);
	}

	/**
	 * Returns the first data byte as it stands, with no status check. The mode reader below does
	 * the same for its own command's reply.
	 */
	public static byte getPartitionStateFromCmd(byte[] cmdRsp) throws SPException {
		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		return cmdRsp[(rspDataOffset +
		               MNQRYSUBHDR_POS_RSP
		               )];
	}

	public static byte getPartitionModeFromCmd(byte[] cmdRsp) throws SPException {
		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		return cmdRsp[(rspDataOffset +
	               MNQRYSUBHDR_POS_RSP
	               )];
	}

	/**
	 * Partition control replies keep their status in the first data byte. validateEx guarantees at
	 * least that one byte.
	 */
	private static byte getComplexControlOverallStatusFromCmd(byte[] cmdRsp) throws SPException {
		validateEx(cmdRsp);
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		return cmdRsp[(rspDataOffset+PCSUBHDR_POS_STATUS)];
	}

	/**
	 * Returns true on PT_SUCCESS. Otherwise it throws with the code, seven status bytes and seven
	 * IDs from the table at data offset 2.
	 */
	public static boolean getComplexControlStatusFromCmd(byte[] cmdRsp)
	throws SPMultiSPCmdFailedException, SPException {
		byte status = getComplexControlOverallStatusFromCmd(cmdRsp);
		if (PT_SUCCESS==status) {
			return true;
		}

		throw new SPMultiSPCmdFailedException(
		                    status,
		                    getComplexControlAllSPStatusFromCmd(cmdRsp),
		                    getComplexControlAllCECIDFromCmd(cmdRsp));
	}
    /**
     * Counts the 2-byte entries after the 2-byte subheader and throws unless there are exactly
     * three.
     */
    private static int getPartitionControlSecondarySPCountFromCmd(byte[] cmd) throws SPException {
        validateEx(cmd);
        // The division truncates, so data lengths of 8 and 9 both give (len - 2) / 2 = 3 and pass,
        // while 16 gives 7 and throws.
        int numberBasedOnSize = (CommandFormatter.getDataLength(cmd) - 2) /
                                (SP_TOTAL_LEN);
        if (numberBasedOnSize != VIGIL_SECONDARYSP_MAX) {
            throw new ResultFormatException("Unexpected secondary SP count "+
                                               Integer.toString(numberBasedOnSize)+
                                               " != "+
                                               Integer.toString(VIGIL_SECONDARYSP_MAX)+
                                               ".");
        }
        return numberBasedOnSize;
    }

	/**
	 * Reads seven IDs at data offsets 2, 4 and so on up to 14.
	 */
	private static byte[] getComplexControlAllCECIDFromCmd(byte[] cmdRsp)
	throws SPException {
		validateEx(cmdRsp);
		byte[] ids = new byte[ HERMES_SECONDARYSP_MAX ];
        final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
		for (int i=0;i<ids.length;i++) {
			ids[i] = cmdRsp[(rspDataOffset+(PCSUBHDR_LEN)+(i*SP_TOTAL_LEN)+SP_ID_POS)];
		}
		return ids;
	}

	/**
	 * Reads seven status bytes at data offsets 3, 5 and so on up to 15.
	 */
	private static byte[] getComplexControlAllSPStatusFromCmd(byte[] cmdRsp)
	throws SPException {
		validateEx(cmdRsp);
        byte[] status = new byte[ HERMES_SECONDARYSP_MAX ];
		final int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);

		for (int i=0;i<status.length;i++) {
			status[i] = cmdRsp[(rspDataOffset+(PCSUBHDR_LEN)+(i*SP_TOTAL_LEN) + SP_STATUS_POS)];
		}
		return status;
	}

	/**
	 * Maps the code to a resource key and loads the partition Resources bundle. It then fills the
	 * message's {0} with the code. A key missing from the bundle makes ResourceBundle.getString
	 * throw MissingResourceException.
	 */
	public static String getStatusCodeString(byte statusCode)
	{
	    String msg = getStatusCodeMsg(statusCode);
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.dotcommand.partition.Resources");
        Object[] args = new Object[1];
        // Byte.toString gives the signed decimal form. For example, (byte) 0xff becomes "-1" and
        // 0x0a becomes "10".
        args[0] = Byte.toString(statusCode);
        String statusCodeString = MessageFormat.format(rb.getString(msg), args);
        return statusCodeString;
	}

	/**
	 * Codes 0x00 to 0x0f map to keys with a decimal suffix. For example, 0x0a gives
	 * "SP.mnpar.status.10" and 0x0f gives "SP.mnpar.status.15". These cover every PT_ constant
	 * above.
	 */
	private static String getStatusCodeMsg(byte statusCode)
	{
	        String Message;
	        switch (statusCode)
	        {
	        // Each case is written as a (byte) cast so it compares with the signed byte value.
	        // Without the cast, 0xff would be the int 255 and would not compile as a byte case.
	        case (byte) 0x00:
	            Message = "SP.mnpar.status.0";
	            break;
	        case (byte) 0x01:
	            Message = "SP.mnpar.status.1";
	            break;
	        case (byte) 0x02:
	            Message = "SP.mnpar.status.2";
	            break;
	        case (byte) 0x03:
	            Message = "SP.mnpar.status.3";
	            break;
	        case (byte) 0x04:
	            Message = "SP.mnpar.status.4";
	            break;
	        case (byte) 0x05:
	            Message = "SP.mnpar.status.5";
	            break;
	        case (byte) 0x06:
	            Message = "SP.mnpar.status.6";
	            break;
            case (byte) 0x07:
                Message = "SP.mnpar.status.7";
                break;
            case (byte) 0x08:
                Message = "SP.mnpar.status.8";
                break;
            case (byte) 0x09:
                Message = "SP.mnpar.status.9";
                break;
            case (byte) 0x0a:
                Message = "SP.mnpar.status.10";
                break;
            case (byte) 0x0b:
                Message = "SP.mnpar.status.11";
                break;
            case (byte) 0x0c:
                Message = "SP.mnpar.status.12";
                break;
            case (byte) 0x0d:
                Message = "SP.mnpar.status.13";
                break;
            case (byte) 0x0e:
                Message = "SP.mnpar.status.14";
                break;
            case (byte) 0x0f:
                Message = "SP.mnpar.status.15";
                break;
            // 0xff keeps a hexadecimal key suffix, unlike the decimal suffixes of the other codes.
            case (byte) 0xff:
                Message = "SP.mnpar.status.0xff";
                break;
            // Any code not listed, for example 0x10, falls back to the "unknown" key rather than
            // failing the lookup.
            default:
                Message = "SP.mnpar.status.unknown";
                break;
            }
	        return Message;
	}
}
