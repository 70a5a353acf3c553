package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SPMultiSPCmdFailedException;
import com.ibm.sysmgt.lib.partition.MultiSPRouteTable;
import com.ibm.sysmgt.lib.partition.PartitionManagementInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.CRC;
import com.ibm.util.StringHelper;
import com.ibm.util.Unsigned;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Format the various raw SP commands necessary to support SP multinode
 * support.
 */
public class MultiNodePartitionFormatter extends CommandFormatter
    implements PartitionManagementInterface {

  // Constants for the secondary SP count saved from the partition descriptors
  private static final int VIGIL_SECONDARYSP_MAX = 3;
  /**
   * Vigil replies carry 3 per-SP entries and Hermes replies 7. These sizes fix the length of every
   * per-SP status and CECID array handed to SPMultiSPCmdFailedException.
   */
  private static final int HERMES_SECONDARYSP_MAX = 7;

  // Field positions and lengths for SP CECID and Status.
  static final int SP_ID_POS = 0;
  static final int SP_ID_LEN = 1;
  static final int SP_STATUS_POS = 1;
  static final int SP_STATUS_LEN = 1;
  /**
   * Each per-SP entry is 2 bytes: the CECID first, then its status.
   */
  static final int SP_TOTAL_LEN = (SP_ID_LEN+SP_STATUS_LEN);

  // Field positions and lengths for partition descriptor status fields
  static final int PDSUBHDR_POS_STATUS = 0;
  static final int PDSUBHDR_LEN_STATUS = 1;
  static final int PDSUBHDR_POS_BUFFERID = 1;
  static final int PDSUBHDR_LEN_BUFFERID = 1;
  static final int PDSUBHDR_POS_CHKSUM = 2;
  static final int PDSUBHDR_LEN_CHKSUM = 2;
  static final int PDSUBHDR_POS_REPLYLEN = 4;
  static final int PDSUBHDR_LEN_REPLYLEN = 2;
  /**
   * 6 bytes: status, buffer ID, a 2-byte checksum at 2 and a 2-byte reply length at 4.
   */
  static final int PDSUBHDR_LEN = PDSUBHDR_LEN_STATUS + PDSUBHDR_LEN_BUFFERID +
      PDSUBHDR_LEN_CHKSUM + PDSUBHDR_LEN_REPLYLEN;

  /**
   * 6 + 3 * 2 = 12; the descriptor starts at data offset 12.
   */
  static final int PDSUBHDR_FIXED_LEN = PDSUBHDR_LEN +
      3 * SP_TOTAL_LEN; /* 3 status entries for Vigil */
  /**
   * 2060 is the 12-byte fixed header plus 2048 bytes. A read asks the SP for replies up to this
   * size.
   */
  static final int PD_MAX_LEN = 2060;

  /**
   * 6 + 7 * 2 = 20; the Hermes descriptor starts at data offset 20.
   */
  static final int PDSUBHDR_HERMES_FIXED_LEN = PDSUBHDR_LEN +
      7 * SP_TOTAL_LEN;/* 7 status entries for Hermes */
  /**
   * 2068 is the 20-byte Hermes fixed header plus the same 2048 bytes.
   */
  static final int PD_MAX_HERMES_LEN = 2068;

  // Field positions and lengths for partition descriptor delete status fields
  static final int PDDELSUBHDR_POS_STATUS = 0;
  static final int PDDELSUBHDR_POS_BUFFERID = 1;
  static final int PDDELSUBHDR_LEN = 2;
  /**
   * 2 + 3 * 2 = 8.
   */
  static final int PDDELSUBHDR_FIXED_LEN = PDDELSUBHDR_LEN +
      3*SP_TOTAL_LEN; /* 3 status entries for Vigil */
  /**
   * 2 + 7 * 2 = 16.
   */
  static final int PDDELSUBHDR_HERMES_FIXED_LEN = PDDELSUBHDR_LEN +
      7*SP_TOTAL_LEN; /* 7 status entries for Hermes */

  // Field positions and lengths for routing table status fields
  static final int MNRTSUBHDR_POS_STATUS = 0;
  static final int MNRTSUBHDR_LEN_STATUS = 1;
  static final int MNRTSUBHDR_POS_BUFFERID = 1;
  static final int MNRTSUBHDR_LEN_BUFFERID = 1;
  static final int MNRTSUBHDR_POS_SPCOUNT = 2;
  static final int MNRTSUBHDR_LEN_SPCOUNT = 1;
  static final int MNRTSUBHDR_POS_RESERVED = 3;
  static final int MNRTSUBHDR_LEN_RESERVED = 1;
  /**
   * 4 bytes: status, buffer ID, SP count and one reserved byte.
   */
  static final int MNRTSUBHDR_LEN = MNRTSUBHDR_LEN_STATUS +
      MNRTSUBHDR_LEN_BUFFERID + MNRTSUBHDR_LEN_SPCOUNT +
      MNRTSUBHDR_LEN_RESERVED;
  /**
   * 4 + 3 * 2 = 10; hostname slots start at data offset 10.
   */
  static final int MNRTSUBHDR_FIXED_LEN = MNRTSUBHDR_LEN +
      3* /* Vigil - max # of secondary SPs */
      (SP_STATUS_LEN + SP_ID_LEN); /* status and ID for each secondary SP */
  /**
   * 4 + 7 * 2 = 18.
   */
  static final int MNRTSUBHDR_HERMES_FIXED_LEN = MNRTSUBHDR_LEN +
      7* /* Hermes - max # of secondary SPs */
      (SP_STATUS_LEN + SP_ID_LEN); /* status and ID for each secondary SP */
  static final int MNRTSUBHDR_POS_HOSTNAME = 0;

  static final int MNRTSUBHDR_LEN_HOSTNAME = 64;
  /**
   * Each secondary SP adds one 64-byte hostname slot after the fixed part.
   */
  static final int MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP =
      MNRTSUBHDR_LEN_HOSTNAME;/*64*/

  // Field positions and lengths for routing table delete status fields
  static final int MNRTDELSUBHDR_POS_STATUS = 0;
  static final int MNRTDELSUBHDR_LEN_STATUS = 1;
  static final int MNRTDELSUBHDR_POS_BUFFERID = 1;
  static final int MNRTDELSUBHDR_LEN_BUFFERID = 1;
  static final int MNRTDELSUBHDR_POS_SPCOUNT = 2;
  static final int MNRTDELSUBHDR_LEN_SPCOUNT = 1;
  static final int MNRTDELSUBHDR_POS_RESERVED = 3;
  static final int MNRTDELSUBHDR_LEN_RESERVED = 1;
  /**
   * 4 bytes, the same layout as the routing table subheader.
   */
  static final int MNRTDELSUBHDR_LEN = MNRTDELSUBHDR_LEN_STATUS +
      MNRTDELSUBHDR_LEN_BUFFERID +
      MNRTDELSUBHDR_LEN_SPCOUNT +
      MNRTDELSUBHDR_LEN_RESERVED;
  /**
   * 4 + 3 * 2 = 10; the delete reply must be exactly this long.
   */
  static final int MNRTDELSUBHDR_FIXED_LEN = MNRTDELSUBHDR_LEN+
      3*(SP_STATUS_LEN + SP_ID_LEN);
  /**
   * 4 + 7 * 2 = 18.
   */
  static final int MNRTDELSUBHDR_HERMES_FIXED_LEN = MNRTDELSUBHDR_LEN+
      7*(SP_STATUS_LEN + SP_ID_LEN);

  // Field positions and lengths for secondary SP ID status fields
  static final int MNIDSUBHDR_POS_STATUS= 0;
  static final int MNIDSUBHDR_LEN_STATUS= 1;
  static final int MNIDSUBHDR_POS_BUFFERID = 1;
  static final int MNIDSUBHDR_LEN_BUFFERID = 1;
  static final int MNIDSUBHDR_POS_CECID= 2;
  static final int MNIDSUBHDR_LEN_CECID = 1;
  /**
   * 3 bytes: status, buffer ID and CECID.
   */
  static final int MNIDSUBHDR_TOTAL_LEN = MNIDSUBHDR_LEN_STATUS +
      MNIDSUBHDR_LEN_BUFFERID + MNIDSUBHDR_LEN_CECID;

  // Field positions and lengths for query SP responses.
  static final int MNQRYSUBHDR_POS_RSP = 0;
  static final int MNQRYSUBHDR_LEN_RSP = 1;
  /**
   * Query replies are a single byte.
   */
  static final int MNQRYSUBHDR_TOTAL_RSPLEN = MNQRYSUBHDR_LEN_RSP;

  // Field positions and lengths for partition control subheader
  static final int PCSUBHDR_POS_STATUS = 0;
  static final int PCSUBHDR_LEN_STATUS = 1;
  static final int PCSUBHDR_POS_RESERVED = 1;
  static final int PCSUBHDR_LEN_RESERVED = 1;
  static final int PCSUBHDR_LEN = (PCSUBHDR_LEN_STATUS +
      PCSUBHDR_LEN_RESERVED); // 2
  static final int PCSUBHDR_FIXED_LEN = 3*SP_TOTAL_LEN+PCSUBHDR_LEN;  // 8
  static final int PCSUBHDR_HERMES_FIXED_LEN = 7*SP_TOTAL_LEN+PCSUBHDR_LEN; // 16

  // Field positions and lengths for partition delete local active config command
  static final int DELLOCACTSUBHDR_LEN = 1;       // Only status byte is present


  // Internal use status codes
  /**
   * Command executed successfully.
   */
  public final static byte PT_SUCCESS = 0x0;
  /**
   * Signature or version number incorrect in descriptor.
   */
  public final static byte PT_INVALID_HEADER = 0x1;
  /**
   * There is no partition descriptor.
   */
  public final static byte PT_NO_DESCRIPTOR = 0x2;
  /**
   * Checksum error on read descriptor.
   */
  public final static byte PT_CHECKSUM_ERROR = 0x3;
  /**
   * Version mismatch between SP/HPT firmware and descriptor
   */
  public final static byte PT_VERSION_MISMATCH = 0x4;
  /**
   * Partition descriptor does not match controllers.
   */
  public final static byte PT_PREVIOUS_DESCRIPTOR = 0x5;
  /**
   * Generic invalid partition descriptor write failure..
   */
  public final static byte PT_INVALID_WRITE = 0x6;
  /**
   * Partitioning is locked from writing new PDs now.
   */
  public final static byte PT_DESCRIPTOR_LOCKED = 0x7;
  /**
   * Unable to read partition descriptor.
   */
  public final static byte PT_READ_LENGTH_ERROR = 0x8;
  /**
   * No routing table.
   */
  public final static byte PT_NO_ROUTING_TABLE = 0x9;
  /**
   * Multiple SP command failed.
   */
  public final static byte PT_MULTI_SP_FAILED = 0xa;
  /**
   * Another multi-node partition exists with overlapping membership.
   */
  public final static byte PT_MEMBERSHIP_OVERLAP = 0xb;
  /**
   * Configuration across SPs in multi-node partition mismatch.
   */
  public final static byte PT_MULTI_SP_MISMATCH = 0xc;
  /**
   * Connection failure to partition SP.
   */
  public final static byte PT_CONNECTION_FAILURE = 0xd;
  public final static byte PT_SP_LOGIN_FAILURE = 0xe;
  public final static byte PT_NOT_PRIMARY_SP = 0xf; /* Command received by secondary SP.  Use the appropriate formatter. */
  /**
   * As a Java byte this is -1. getStatusCodeMsg matches it with the same cast, so the two must
   * stay in step.
   */
  public final static byte PT_SP_DOES_NOT_EXIST = (byte) (0xff);  // SP id does not exist in Multi SP Rtable cmd rsp


  ///////////////////////////////////
  // The following private methods are used by the public methods to
  //   construct commands for and retrieve command results from the SP.
  ///////////////////////////////////
  private static byte[] getPartitionDescriptorCmdData(byte bufferID) {
    return getPartitionDescriptorCmdData(bufferID, null);
  }

  private static byte[] getPartitionDescriptorCmdData(byte bufferID,
      byte[] pd) {
    // Data is the 12-byte fixed header followed by the descriptor, if any. The per-SP ID and
    // status bytes in the header are left zero on the way out.
    int length = PDSUBHDR_FIXED_LEN, checksum = 0;
    if (pd != null) {
      length = length + pd.length;
      checksum = CRC.crcUnknown_asInt(pd);
    }
    byte[] data = new byte[length];
    data[PDSUBHDR_POS_BUFFERID] = bufferID;

    // Set the checksum
    setPartitionDescriptorCmdDataChecksum(data, checksum);

    if (pd != null) { // copy the pd in after the fixed header
      System.arraycopy(pd, 0, data, PDSUBHDR_FIXED_LEN, pd.length);
      // For a write the reply length is set to the fixed header size alone, 12, since only status,
      // checksum and per-SP entries come back.
      setPartitionDescriptorCmdDataReplyLength(data, PDSUBHDR_FIXED_LEN);
    } else {
      // For a read the checksum stays 0 and the reply length is the maximum descriptor reply,
      // 2060.
      setPartitionDescriptorCmdDataReplyLength(data, PD_MAX_LEN);
    }
    return data;
  }


  private static byte[] getHermesPartitionDescriptorCmdData(byte bufferID) {
    return getHermesPartitionDescriptorCmdData(bufferID, null);
  }

  private static byte[] getHermesPartitionDescriptorCmdData(byte bufferID,
      byte[] pd) {
    // Hermes form of the same layout with a 20-byte fixed header for 7 SP entries.
    int length = PDSUBHDR_HERMES_FIXED_LEN, checksum = 0;
    if (pd != null) {
      length = length + pd.length;
      checksum = CRC.crcUnknown_asInt(pd);
    }
    byte[] data = new byte[length];
    data[PDSUBHDR_POS_BUFFERID] = bufferID;

    // Set the checksum
    setPartitionDescriptorCmdDataChecksum(data, checksum);

    if (pd != null) { // copy the pd in after the fixed header
      System.arraycopy(pd, 0, data, PDSUBHDR_HERMES_FIXED_LEN, pd.length);
      // Hermes write: reply length is the 20-byte fixed header only.
      setPartitionDescriptorCmdDataReplyLength(data, PDSUBHDR_HERMES_FIXED_LEN);
    } else {
      // Hermes read: checksum 0 and reply length 2068.
      setPartitionDescriptorCmdDataReplyLength(data, PD_MAX_HERMES_LEN);
    }
    return data;
  }




  private static void setPartitionDescriptorCmdDataChecksum(
      byte[] header,int checksum) {
    // Stores the low 16 bits of the checksum low byte first, e.g. 0x1234 puts 0x34 at data byte 2
    // and 0x12 at data byte 3. Higher bits are dropped.
    for (int i = 0; i < PDSUBHDR_LEN_CHKSUM; ++i) {
      header[PDSUBHDR_POS_CHKSUM + i] = (byte) checksum;
      // shift over in preparation for next assignment
      checksum >>>= Byte.SIZE;
    }
  }

  private static void setPartitionDescriptorCmdDataReplyLength(
      byte[] header, int length) {
    // Same low-byte-first layout for the 2-byte reply length, e.g. 2060 (0x080C) puts 0x0C at byte
    // 4 and 0x08 at byte 5. Values above 0xFFFF lose their high bits.
    for (int i= 0; i < PDSUBHDR_LEN_REPLYLEN; ++i) {
      header[PDSUBHDR_POS_REPLYLEN + i] = (byte) length;
      length >>>= Byte.SIZE;
    }
  }

  private static byte[] getRoutingDescriptorCmdData(byte bufferID)
   throws DataInvalidException {
    return getRoutingDescriptorCmdData(bufferID, null, null, null, null);
  }

  private static byte[] getRoutingDescriptorCmdData(byte bufferID, String[] hostnames,
      String[] logins, String[] passwords,
      byte[] ids) throws DataInvalidException {
    // A null hostnames array means no secondary SPs. The data is then just the 10-byte fixed part.
    int numberofSecondarySPs = hostnames == null? 0 : hostnames.length;
    // At most 3 secondary SPs fit in the Vigil fixed part; more would overrun the ID slots.
    if (numberofSecondarySPs > VIGIL_SECONDARYSP_MAX) {
      throw new DataInvalidException("Number of entries(0x"+
          Integer.toHexString(numberofSecondarySPs)+") exceeds maximum (0x"+
          Integer.toHexString(VIGIL_SECONDARYSP_MAX)+").");
    }
    // For example, 2 SPs give 10 + 2 * 64 = 138 bytes.
    byte[] data = new byte[MNRTSUBHDR_FIXED_LEN +
                           MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP * numberofSecondarySPs];

    data[MNRTSUBHDR_POS_BUFFERID] = (byte) bufferID;

    // Set the number of entries
    data[MNRTSUBHDR_POS_SPCOUNT] = (byte)numberofSecondarySPs;

    // Set the ids
    for (int i = 0; i < numberofSecondarySPs;i++) {
      // IDs go at 4 + 2 * i, so 4, 6 and 8. The status byte after each ID is left zero. ids must
      // hold at least as many entries as hostnames.
      int offset = MNRTSUBHDR_LEN + (SP_TOTAL_LEN * i) + SP_ID_POS;
      data[offset] = ids[i];
    }

    // Set the hostnames
    for (int i = 0; i < numberofSecondarySPs;i++) {
      // Hostname slot i starts at 10 + 64 * i, so 10, 74 and 138.
      int offset = MNRTSUBHDR_FIXED_LEN + MNRTSUBHDR_POS_HOSTNAME +
      MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP * i;
      // Only the hostname's bytes are copied. The remainder of the 64-byte slot stays zero, which
      // the reply parser relies on to end the name.
      System.arraycopy(hostnames[i].getBytes(), 0, data, offset,
          hostnames[i].length());
    }

    return data;
  }

  /**
   * 10 bytes with only the buffer ID set; status, count and per-SP entries are zero.
   */
  private static byte[] getRoutingDescriptorDeleteCmdData(byte bufferID) {
    byte[] data = new byte[MNRTDELSUBHDR_FIXED_LEN];
    data[MNRTDELSUBHDR_POS_BUFFERID] = (byte) bufferID;
    return data;
  }



  /**
   * The read form always sends CECID 0.
   */
  private static byte[] getCECIDCmdData(byte bufferID) {
    return getCECIDCmdData(bufferID, (byte)0);
  }

  /**
   * 3 bytes: status 0, then the buffer ID, then the CECID.
   */
  private static byte[] getCECIDCmdData(byte bufferID, byte cecID) {
    byte[] data = new byte[MNIDSUBHDR_TOTAL_LEN];
    data[MNIDSUBHDR_POS_BUFFERID] = (byte) bufferID;
    data[MNIDSUBHDR_POS_CECID] = (byte) cecID;
    return data;
  }

  /**
   * Create the command to retrieve the current SP Vigil
   * partition descriptor.
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionDescriptorCmd
   */
  public static byte[] getPartitionDescriptorCmd(byte bufferID)
  throws DataInvalidException {
    // Command code is SPC_PART_PD.
    // Set write to false since we are doing a read..
    return CommandFormatter.format(false,
        Commands.SPC_PART_PD, getPartitionDescriptorCmdData(bufferID));
  }

  /**
   * Create the command to retrieve the current SP Hermes
   * partition descriptor.
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionDescriptorCmd
   */
  public static byte[] getHermesPartitionDescriptorCmd(byte bufferID)
  throws DataInvalidException {
    // Command code is SPC_PART_PD.
    // Set write to false since we are doing a read..
    return CommandFormatter.format(false,
        Commands.SPC_PART_PD, getHermesPartitionDescriptorCmdData(bufferID));
  }

  /**
   * Create the command to program a partition descriptor in the SP so
   * MPART can be used.
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionDescriptorCmd
   */
  public static byte[] getPartitionDescriptorCmd(byte bufferID, byte[] pd)
  throws DataInvalidException {
    // Command code is SPC_PART_PD.  It is a write operation.
    return CommandFormatter.format(true, Commands.SPC_PART_PD,
        getPartitionDescriptorCmdData(bufferID, pd));
  }

  private static byte[] getPartitionDescriptorDeleteCmdData(byte bufferID) {
    // 8 zero bytes except the buffer ID at position 1.
    byte[] data= new byte[PDDELSUBHDR_FIXED_LEN];
    data[PDDELSUBHDR_POS_BUFFERID] = bufferID;
    return data;
  }

  /**
   * Create the command to delete a partition descriptor in the SP.
   */
  public static byte[] getPartitionDescriptorDeleteCmd(byte bufferID) {
    return CommandFormatter.format(true, Commands.SPC_PART_PD_DEL,
        getPartitionDescriptorDeleteCmdData(bufferID));
  }

  /**
   * Create the command to delete the active (or running)
   * partition configuration in the SP.
   */
  public static byte[] getDeleteLocalActivePartitionConfigurationCmd() {
    // One zero byte, matching the single status byte the reply carries.
    return CommandFormatter.format(true, Commands.SPC_PART_DEL_LOCAL_ACTIVE_CONFIG,
        new byte[] {0x00});
  }

  /**
   * Get the routing descriptor just for the current SP from the SP
   */
  public static byte[] getRoutingDescriptorCmd(byte bufferID)
  throws DataInvalidException {
    byte[] cmd = CommandFormatter.format(false,Commands.SPC_PART_RTABLE,
        getRoutingDescriptorCmdData(bufferID));
    return cmd;
  }

  /**
   * Delete the routing descriptor from the SP
   */
  public static byte[] getRoutingDescriptorDeleteCmd(byte bufferID)
  throws DataInvalidException {
    byte[] cmd = CommandFormatter.format(true,Commands.SPC_PART_RTABLE_DEL,
        getRoutingDescriptorDeleteCmdData(bufferID));
    return cmd;
  }

  /**
   * Create the command to program a routing descriptor in the SP so
   * MPART can be used.
   */
  public static byte[] getRoutingDescriptorCmd(byte bufferID, String[] hostnames,
      String[] loginIDs, String[] passwords,
      byte[] ids)
  throws DataInvalidException {
    // All four arrays must be non-null and of equal length, so each SP's entries line up by index.
    // Empty arrays are allowed and produce a table with no secondary SPs.
    if ((hostnames.length == loginIDs.length) &&
        (loginIDs.length == passwords.length) &&
        (passwords.length == ids.length)) {
      for (int i = 0; i < hostnames.length; i++) {
        // A hostname longer than 64 characters would not fit its 64-byte slot and would spill into
        // the next one.
        if (hostnames[i].length() > MNRTSUBHDR_LEN_HOSTNAME) {
          throw new DataInvalidException("hostnames["+i+"].length()(0x"+
         Integer.toHexString(hostnames[i].length())+
         ") exceeds allowable length.");
        }
      }
      byte[] cmd = CommandFormatter.format(true,
          Commands.SPC_PART_RTABLE, getRoutingDescriptorCmdData(bufferID, hostnames,
              loginIDs, passwords, ids));
      return cmd;
    } else {
      throw new DataInvalidException("Element count mismatch. "+
        "hostnames.length=0x"+Integer.toHexString(hostnames.length)+
          ", loginIDs.length=0x"+Integer.toHexString(loginIDs.length)+
          ", passwords.length=0x"+Integer.toHexString(passwords.length)+
          ", ids.length=0x"+Integer.toHexString(ids.length));
    }
  }

  /**
   * Create the command to program a routing descriptor in the SP so
   * MPART can be used.
   */
  public static byte[] getRoutingDescriptorCmd(byte bufferID, MultiSPRouteTable routeTable)
    throws DataInvalidException {
    // routeTable must be non-null. Its arrays go through the same count and length checks as the
    // array form.
    return getRoutingDescriptorCmd(bufferID,routeTable.getHostNames(),
                                          routeTable.getLogins(),
                                          routeTable.getPasswords(),
                                          routeTable.getIDs());
  }

  /**
  * Create the command to get the CECID for the default partition.
  */
  public static byte[] getCECIDCmd(byte bufferID) {
    byte[] cmd = CommandFormatter.format(false, Commands.SPC_PART_GETID,
        getCECIDCmdData(bufferID));
    return cmd;
  }


  /**
  * Create the command to get the CECID for the specified partition.
  */
  public static byte[] getCECIDCmd(byte bufferID, byte cecID) {
    // Unlike the one-argument form, this is sent as a write and carries the given CECID.
    byte[] cmd = CommandFormatter.format(true, Commands.SPC_PART_GETID,
        getCECIDCmdData(bufferID, cecID));
    return cmd;
  }

  /**
   * Create the command to query the target SP to see if it is currently a
   * primary SP.
   */
  public static byte[] getQuerySPisPrimaryCmd() {
    return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PRIMARY);
  }

  /**
   * Create the command to query the target SP to see if it is currently a
   * secondary SP.
   */
  public static byte[] getQuerySPisSecondaryCmd() {
    return CommandFormatter.format(Commands.SPC_PART_QUERYSP_SECONDARY);
  }

  /**
   * Create the command to query the target SP to see if it is currently a
   * standalone SP.
   */
  public static byte[] getQuerySPisStandaloneCmd() {
    return CommandFormatter.format(Commands.SPC_PART_QUERYSP_STANDALONE);
  }


  /**
   * Create the command to query the target SP's partition state.  The state values
   * are defined under getPartitionStateFromCmd.
   */
  public static byte[] getQuerySPPartitionStateCmd() {
    return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PARTITION_STATE);
  }

  /**
   * Create the command to query the target SP's partition mode.  The mode values
   * are defined under getPartitionModeFromCmd.
   */
  public static byte[] getQuerySPPartitionModeCmd() {
    return CommandFormatter.format(Commands.SPC_PART_QUERYSP_PARTITION_MODE);
  }


  private static byte[] getPartitionControlCmdData() {
    // Control commands send an all-zero 8-byte block, the same size as the Vigil control reply.
    byte[] data = new byte[PCSUBHDR_FIXED_LEN];
    return data;
  }

  private static byte[] getHermesPartitionControlCmdData() {
    // The Hermes block is 16 zero bytes, sized for 7 SP entries.
    byte[] data = new byte[PCSUBHDR_HERMES_FIXED_LEN];
    return data;
  }

  /**
   * Create the command to perform the primary SP power off and return
   * function.
   */
  public static byte[] getPartitionControlPowerOffCmd()  {
    return CommandFormatter.format(true, Commands.SPC_PART_POWEROFF,
        getPartitionControlCmdData());
  }

  /**
   * Create the command to perform the primary SP power off and return
   * function.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlPowerOffCmd()  {
    return CommandFormatter.format(true, Commands.SPC_PART_POWEROFF,
        getHermesPartitionControlCmdData());
  }

   /**
   * Create the command to perform the primary SP shutdown and power off
   * function.
   */
  public static byte[] getPartitionControlShutdownPowerOffCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_SHUTDOWNPOWEROFF,
        getPartitionControlCmdData());
  }

   /**
   * Create the command to perform the primary SP shutdown and power off
   * function.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlShutdownPowerOffCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_SHUTDOWNPOWEROFF,
        getHermesPartitionControlCmdData());
  }

  /**
   * Create the command to perform the primary SP power on and boot function.
   */
  public static byte[] getPartitionControlPowerOnBootCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_POWERONBOOT,
        getPartitionControlCmdData());
  }

  /**
   * Create the command to perform the primary SP power on and boot function.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlPowerOnBootCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_POWERONBOOT,
        getHermesPartitionControlCmdData());
  }

  /**
   * Create the command to cause a new multi-partitioning partition
   * descriptor (if present) to be activated and used.
   */
  public static byte[] getPartitionControlActivateCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_ACTIVATE,
        getPartitionControlCmdData());
  }

  /**
   * Create the command to cause a new multi-partitioning partition
   * descriptor (if present) to be activated and used.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlActivateCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_ACTIVATE,
        getHermesPartitionControlCmdData());

  }

  /**
   * Create the command to cause the SP to enter standalone mode.
   */
  public static byte[] getPartitionControlStandaloneEnterCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_STANDALONE_ON,
        getPartitionControlCmdData());
  }

  /**
   * Create the command to cause the SP to enter standalone mode.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlStandaloneEnterCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_STANDALONE_ON,
        getHermesPartitionControlCmdData());
  }

  /**
   * Create the command to cause the SP to leave standalone mode.
   */
  public static byte[] getPartitionControlStandaloneExitCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_STANDALONE_OFF,
        getPartitionControlCmdData());
  }

  /**
   * Create the command to cause the SP to leave standalone mode.
   * This function is for Hermes.
   */
  public static byte[] getHermesPartitionControlStandaloneExitCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_STANDALONE_OFF,
        getHermesPartitionControlCmdData());
  }

  /**
   * Create the command to cause the SP to enter standalone mode until the SP
   * where this is being issued resets.
   */
  public static byte[] getPartitionControlStandaloneUntilResetCmd() {
    return CommandFormatter.format(true, Commands.SPC_PART_STANDALONE_UNTILRESET,
        getPartitionControlCmdData());
  }

  /**
   * Validate the response header and the subcommand header status.
   */
  private static boolean validateResponseSubHeaders(byte[] result) throws ResultFormatException,CmdMismatchException {
    // Check the subcommand status, data size
    int rspDataLength = CommandFormatter.getDataLength(result);
    // Branches are matched by command code, and each enforces the reply size its parser needs. The
    // per-SP reads after a failed status stay in range only because of these minimums.
    if (CommandFormatter.sameCommand(Commands.SPC_PART_PD, result)) {
      // At least 12 bytes, so the 3 per-SP entries at 6 through 11 can be read.
      if (rspDataLength < PDSUBHDR_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(PDSUBHDR_FIXED_LEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_PD_DEL, result)) {
      // At least 8 bytes, covering the entries at 2 through 7.
      if (rspDataLength < PDDELSUBHDR_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(PDDELSUBHDR_FIXED_LEN)+
            ".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_RTABLE, result)) {
      // A routing table reply is the 10-byte fixed part plus whole 64-byte hostname slots. So 10,
      // 74, 138 and 202 pass, while 75 or 9 fail.
      if ((rspDataLength < MNRTSUBHDR_FIXED_LEN) ||
          ((rspDataLength - MNRTSUBHDR_FIXED_LEN) %
              MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP != 0)) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_RTABLE_DEL, result)) {
      // Exactly 10 bytes: the delete reply carries no hostname slots.
      if (rspDataLength != MNRTDELSUBHDR_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+" != 0x"+Integer.toHexString(MNRTDELSUBHDR_FIXED_LEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_GETID, result)) {
      // Exactly 3 bytes: status, buffer ID and CECID.
      if (rspDataLength != MNIDSUBHDR_TOTAL_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+" != 0x"+Integer.toHexString(MNIDSUBHDR_TOTAL_LEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_QUERYSP_PRIMARY, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_QUERYSP_SECONDARY, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_QUERYSP_STANDALONE, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_QUERYSP_PARTITION_STATE, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_QUERYSP_PARTITION_MODE, result)) {
      // All five query commands reply with exactly one byte.
      if (rspDataLength != MNQRYSUBHDR_TOTAL_RSPLEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+" != 0x"+Integer.toHexString(
            MNQRYSUBHDR_TOTAL_RSPLEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_SHUTDOWNPOWEROFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_POWERONBOOT, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_ACTIVATE, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_ON, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_OFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_UNTILRESET, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_POWEROFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_GETUUID, result)) {
      // At least 8 bytes, so entries at 2 through 7 can be read. SPC_PART_GETUUID is held to the
      // same minimum.
      if (rspDataLength < PCSUBHDR_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(
            PCSUBHDR_FIXED_LEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_DEL_LOCAL_ACTIVE_CONFIG, result)) {
      // The reply is exactly one status byte.
      if (rspDataLength != DELLOCACTSUBHDR_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(
            DELLOCACTSUBHDR_LEN)+".");
      }
    } else {
      // A reply for any command not listed above is rejected, even if it is otherwise well formed.
      throw new CmdMismatchException();
    }

    return true;
  }

  /**
   * Validate the response header and the subcommand header status.
   */
  private static boolean hermesValidateResponseSubHeaders(byte[] result) throws ResultFormatException,CmdMismatchException {
    // Check the subcommand status, data size
    int rspDataLength = CommandFormatter.getDataLength(result);
    // At least 20 bytes, so the 7 per-SP entries at 6 through 19 can be read.
    if (CommandFormatter.sameCommand(Commands.SPC_PART_PD, result)) {
      if (rspDataLength < PDSUBHDR_HERMES_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(PDSUBHDR_HERMES_FIXED_LEN)+".");
      }
    } else if (CommandFormatter.sameCommand(Commands.SPC_PART_SHUTDOWNPOWEROFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_POWERONBOOT, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_ACTIVATE, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_ON, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_OFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_STANDALONE_UNTILRESET, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_POWEROFF, result) ||
        CommandFormatter.sameCommand(Commands.SPC_PART_GETUUID, result)) {
      // At least 16 bytes, covering 7 entries at 2 through 15.
      if (rspDataLength < PCSUBHDR_HERMES_FIXED_LEN) {
        throw new ResultFormatException("Unexpected response length 0x"+Integer.toHexString(
            rspDataLength)+", minimum 0x"+Integer.toHexString(PCSUBHDR_HERMES_FIXED_LEN)+".");
      }
    } else {
      // Only descriptor and control replies pass here; routing, CECID, query and delete replies
      // throw CmdMismatchException.
      throw new CmdMismatchException();
    }

    return true;
  }

  // The following methods are to be used by MPART client code to
  //   retrieve application related data from command results.
  ///////////////////////////////////

  /**
   * This method validates the command response is properly formatted.
   * If it is not, an exception explaining why is thrown.
   */
  public static boolean validateEx(byte[] result) throws SPException {
    // Frame-level validation runs first. The subheader checks then use the data length and command
    // code of the reply.
    CommandFormatter.validate(result);
    validateResponseSubHeaders(result);
    return true;
  }

  /**
   * This method validates the command response is properly formatted for Hermes (HD4).
   * If it is not, an exception explaining why is thrown.
   */
  public static boolean hermesValidateEx(byte[] result) throws SPException {
    CommandFormatter.validate(result);
    hermesValidateResponseSubHeaders(result);
    return true;
  }

  /**
   * Get the status code for the overall status for the PD.
   */
  private static byte getPartitionDescriptorOverallStatusFromCmd(
      byte[] cmdRsp) throws SPException {
    validateEx(cmdRsp);
    return cmdRsp[PDSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  /**
   * Get the status code for the overall status for the PD
   * for Hermes (HD4).
   */
  private static byte getHermesPartitionDescriptorOverallStatusFromCmd(
      byte[] cmdRsp) throws SPException {
    validateEx(cmdRsp);
    return cmdRsp[PDSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  protected static int getPartitionDescriptorCRC16FromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // The 2-byte checksum at data offset 2.
    return Unsigned.toInt(cmdRsp, PDSUBHDR_POS_CHKSUM + CommandFormatter.getDataOffset(
        cmdRsp),
        PDSUBHDR_LEN_CHKSUM);
  }

  protected static int getHermesPartitionDescriptorCRC16FromCmd(byte[] cmdRsp)
  throws SPException {
    hermesValidateEx(cmdRsp);
    return Unsigned.toInt(cmdRsp, PDSUBHDR_POS_CHKSUM + CommandFormatter.getDataOffset(
        cmdRsp),
        PDSUBHDR_LEN_CHKSUM);
  }

  private static int getPartitionDescriptorReplyLengthFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // The 2-byte reply length at data offset 4.
    return Unsigned.toInt(cmdRsp, PDSUBHDR_POS_REPLYLEN + CommandFormatter.getDataOffset(
        cmdRsp),
        PDSUBHDR_LEN_REPLYLEN);
  }


  /**
   * Get the status of the PD command based on the result.
   * <branch label="PD Get Error">
   *   if the overall command status is not 0, error returned
   * </branch>
   * <parameters>
   * <parameter name="cmdRsp">result of doing the partition descriptor read command to the SP</parameter>
   * </parameters>
   * @return
   * <returns>
   * Returns true if no error occurred.
   * </returns>
   * @exception SPMultiSPCmdFailedException
   * <errors>
   * <error>If the overall status in cmdRsp is not success an error will be thrown</error>
   * </errors>
   * @exception SPException
   * <errors>
   * <error>If cmdRsp is not a valid PD command result an error will be thrown</error>
   * </errors>
   */
  public static boolean getPartitionDescriptorStatusFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte statusCode = getPartitionDescriptorOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == statusCode) {
      return true;
    } else {
      // On failure the exception carries the overall status plus the 3 per-SP statuses and CECIDs.
      // The 12-byte minimum checked during validation keeps these reads inside the reply.
      throw new SPMultiSPCmdFailedException(statusCode,
          getPartitionDescriptorAllSPStatusFromCmd(cmdRsp),
          getPartitionDescriptorAllCECIDFromCmd(cmdRsp));
    }
  }

  /**
   * Get the status of the PD command based on the result.
   * <branch label="PD Get Error">
   *   if the overall command status is not 0, error returned
   * </branch>
   * <parameters>
   * <parameter name="cmdRsp">result of doing the partition descriptor read command to the SP</parameter>
   * </parameters>
   * @return
   * <returns>
   * Returns true if no error occurred.
   * </returns>
   * @exception SPMultiSPCmdFailedException
   * <errors>
   * <error>If the overall status in cmdRsp is not success an error will be thrown</error>
   * </errors>
   * @exception SPException
   * <errors>
   * <error>If cmdRsp is not a valid PD command result an error will be thrown</error>
   * </errors>
   */
  public static boolean getHermesPartitionDescriptorStatusFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte statusCode = getHermesPartitionDescriptorOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == statusCode) {
      return true;
    } else {
      // Hermes failure: 7 per-SP statuses and CECIDs, read from the 20-byte header.
      throw new SPMultiSPCmdFailedException(statusCode,
          getHermesPartitionDescriptorAllSPStatusFromCmd(cmdRsp),
          getHermesPartitionDescriptorAllCECIDFromCmd(cmdRsp));
    }
  }

  /**
   * get CECIDs from SLIM command
   */
  private static byte[] getPartitionDescriptorAllCECIDFromCmd(byte[] cmdRsp)
  throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] ids = new byte[VIGIL_SECONDARYSP_MAX];
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // Entry i of the descriptor header: CECID at 6 + 2 * i and status at 7 + 2 * i, e.g. i = 2
      // gives bytes 10 and 11.
      ids[i] = cmdRsp[PDSUBHDR_LEN + (i *(SP_TOTAL_LEN)) + SP_ID_POS +
          rspDataOffset];
    }
    return ids;
  }

  /**
   * get CECIDs from SLIM command. for Hermes
   */
  private static byte[] getHermesPartitionDescriptorAllCECIDFromCmd(byte[] cmdRsp)
  throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] ids = new byte[HERMES_SECONDARYSP_MAX];
    for (int i = 0; i < HERMES_SECONDARYSP_MAX; i++) {
      // Same layout for 7 entries, the last at bytes 18 and 19.
      ids[i] = cmdRsp[PDSUBHDR_LEN + (i *(SP_TOTAL_LEN)) + SP_ID_POS +
          rspDataOffset];
    }
    return ids;
  }

  private static byte[] getPartitionDescriptorAllSPStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] status = new byte[VIGIL_SECONDARYSP_MAX];
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      status[i] = cmdRsp[PDSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  private static byte[] getHermesPartitionDescriptorAllSPStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] status = new byte[HERMES_SECONDARYSP_MAX];
    for (int i = 0; i < HERMES_SECONDARYSP_MAX; i++) {
      status[i] = cmdRsp[PDSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  /**
   * Retrieve the PartitionDescriptor object from the command
   * result.
   * <branch label="Pre-check">
   *   Check the PD command status. Return pd if status succeeded
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was used to create cmdRsp was not successful
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionDescriptorFromCmd
   */
  public static PartitionDescriptor getPartitionDescriptorFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    PartitionDescriptor pD = null;
    // The status call runs first because it validates the reply and throws on a failed status. The
    // CRC and descriptor parsing therefore see only well-formed, successful replies.
    if (getPartitionDescriptorStatusFromCmd(cmdRsp)) {
      int rspDataLength = CommandFormatter.getDataLength(cmdRsp);
      // The CRC covers only the descriptor bytes after the 12-byte fixed header. For example, a
      // data length of 1036 is checked over the 1024 bytes starting at data offset 12. A reply
      // holding only the header is checked over zero bytes.
      int crc16 = CRC.crcUnknown_asInt(cmdRsp,
          CommandFormatter.getDataOffset(cmdRsp)+PDSUBHDR_FIXED_LEN,
          rspDataLength - (PDSUBHDR_FIXED_LEN));
      int checksum = getPartitionDescriptorCRC16FromCmd(cmdRsp);
      if (checksum != crc16) {
        throw new ResultFormatException("CRC check failed: 0x"+
            Integer.toHexString(checksum)+" != 0x"+Integer.toHexString(crc16));
      }
      pD = new PartitionDescriptor(cmdRsp, CommandFormatter.getDataOffset(cmdRsp)+
        PDSUBHDR_FIXED_LEN, rspDataLength - (PDSUBHDR_FIXED_LEN));
    }
    // getPartitionDescriptorStatusFromCmd either returns true or throws, so the returned
    // descriptor is never null.
    return pD;
  }

  /**
   * Retrieve the PartitionDescriptor object from the command
   * result. Also covers Hermes partition cases.
   * <branch label="Pre-check">
   *   Check the PD command status. Return pd if status succeeded
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was used to create cmdRsp was not successful
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getHermesPartitionDescriptorFromCmd
   */
  public static PartitionDescriptor getHermesPartitionDescriptorFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    PartitionDescriptor pD = null;
    if (getHermesPartitionDescriptorStatusFromCmd(cmdRsp)) {
      int rspDataLength = CommandFormatter.getDataLength(cmdRsp);
      // Same check with the 20-byte Hermes header, e.g. a data length of 1044 leaves 1024
      // descriptor bytes.
      int crc16 = CRC.crcUnknown_asInt(cmdRsp,
          CommandFormatter.getDataOffset(cmdRsp)+PDSUBHDR_HERMES_FIXED_LEN,
          rspDataLength - PDSUBHDR_HERMES_FIXED_LEN);
      int checksum = getHermesPartitionDescriptorCRC16FromCmd(cmdRsp);
      if (checksum != crc16) {
        throw new ResultFormatException("CRC check failed: 0x"+
            Integer.toHexString(checksum)+" != 0x"+Integer.toHexString(crc16));
      }
      pD = new PartitionDescriptor(cmdRsp, CommandFormatter.getDataOffset(cmdRsp)+
        PDSUBHDR_HERMES_FIXED_LEN, rspDataLength - (PDSUBHDR_HERMES_FIXED_LEN));
    }
    // getHermesPartitionDescriptorStatusFromCmd either returns true or throws, so the returned
    // descriptor is never null.
    return pD;
  }


  private static byte getPartitionDescriptorDeleteOverallStatusFromCmd(
      byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    return cmdRsp[PDDELSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  /**
   * Get the status of the PD Delete command based on the result.
   * <branch label="PD delete">
   *   Check the PD command status.  0 - success returned
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was used to create cmdRsp was not successful
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionDescriptorDeleteStatusFromCmd
   */
  public static boolean getPartitionDescriptorDeleteStatusFromCmd(
      byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte status = getPartitionDescriptorDeleteOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == status) return true;
    // The delete reply's per-SP entries start at data offset 2.
    throw new SPMultiSPCmdFailedException(status,
        getPartitionDescriptorDeleteAllSPStatusFromCmd(cmdRsp),
        getPartitionDescriptorDeleteAllCECIDFromCmd(cmdRsp));
  }

  /**
   * get PartitionDescriptorDelete SP CECIDs
   */
  private static byte[] getPartitionDescriptorDeleteAllCECIDFromCmd(
      byte[] cmdRsp) throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] ids = new byte[VIGIL_SECONDARYSP_MAX];
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // CECID at 2 + 2 * i and status at 3 + 2 * i, so 2 through 7.
      ids[i] = cmdRsp[PDDELSUBHDR_LEN + (i *(SP_TOTAL_LEN)) + SP_ID_POS +
          rspDataOffset];
    }
    return ids;
  }

  private static byte[] getPartitionDescriptorDeleteAllSPStatusFromCmd(
      byte[] cmdRsp)
  throws SPException {
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    byte[] status = new byte[VIGIL_SECONDARYSP_MAX];
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      status[i] = cmdRsp[PDDELSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }


  /**
   * get the routing table status code from SLIM command
   */
  private static byte getRoutingDescriptorOverallStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    return cmdRsp[MNRTSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  /**
   * Get the status of the Routing Descriptor command based on the result.
   * <branch label="Routing Descriptor Get">
   *   if the overall command status is not 0, error returned
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was used to create cmdRsp was not successful
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getRoutingDescriptorStatusFromCmd
   */
  public static boolean getRoutingDescriptorStatusFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte statusCode = getRoutingDescriptorOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == statusCode) {
      return true;
    } else {
      throw new SPMultiSPCmdFailedException(statusCode,
          getRoutingDescriptorAllSPStatusFromCmd(cmdRsp),
          getRoutingDescriptorAllCECIDFromCmd(cmdRsp));
    }
  }

  /**
   * Get the number of secondary SPs from the MultiNode
   * routing table command (SLIM) response.
   */
  private static int getRoutingDescriptorSecondarySPCountFromCmd(
      byte[] cmdRsp) {
    // Callers validate first, so the data length is at least 10 here and this is never negative.
    int numberBasedOnSize =
        (CommandFormatter.getDataLength(cmdRsp) - MNRTSUBHDR_FIXED_LEN) /
        MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP;
    int reportedSPCount =
        Unsigned.toInt(cmdRsp, MNRTSUBHDR_POS_SPCOUNT+CommandFormatter.getDataOffset(
            cmdRsp),
            MNRTSUBHDR_LEN_SPCOUNT);
    // Uses the smaller of the count in the response and the count the data length can hold. A
    // reported count larger than the hostname slots that arrived can then never index past the
    // buffer. For example, 138 data bytes give (138 - 10) / 64 = 2 slots, so a reported 3 yields
    // 2.
    return(numberBasedOnSize < reportedSPCount)?numberBasedOnSize:reportedSPCount;
  }

  /**
   * get the routing status for a subcommand from SLIM command
   */
  private static byte[] getRoutingDescriptorAllSPStatusFromCmd(byte[] cmdRsp) {
    byte[] status = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // Routing table entries start after the 4-byte subheader: status at 5 + 2 * i, ending at
      // byte 9 of the 10-byte minimum.
      status[i] = cmdRsp[MNRTSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  /**
   * Get the secondary SP CECIDs from the SLIM command response.
   */
  private static byte[] getRoutingDescriptorAllCECIDFromCmd(byte[] cmdRsp) {
    byte[] ids = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // CECIDs at 4 + 2 * i.
      ids[i] = cmdRsp[MNRTSUBHDR_LEN + (i *(SP_TOTAL_LEN)) + SP_ID_POS +
          rspDataOffset];
    }
    return ids;
  }

  /**
   * Get the route table object from SLIM command
   * <branch label="Get table association method">
   *   Call getrouting routing table status method
   * </branch>
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getRoutingDescriptorRouteTableFromCmd
   */
  public static MultiSPRouteTable getRoutingDescriptorRouteTableFromCmd(
      byte[] cmdRsp) throws SPMultiSPCmdFailedException,
      SPException {
        // The return value is not needed: the call either returns true or throws, and it also
        // validates the reply before the offsets below are used.
        getRoutingDescriptorStatusFromCmd(cmdRsp);
    String[] hosts, logins, passwords;
    byte[] ids;
    int numberofSPs = getRoutingDescriptorSecondarySPCountFromCmd(cmdRsp);
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    hosts = new String[numberofSPs];
    logins = new String[numberofSPs];
    passwords = new String[numberofSPs];
    ids = new byte[numberofSPs];

    for (int entry = 0; entry < numberofSPs; entry++) {
      // Slot for entry n is at 10 + 64 * n past the data offset, matching the layout written by
      // getRoutingDescriptorCmdData.
      int offset = rspDataOffset + MNRTSUBHDR_FIXED_LEN + (entry *
           MNRTSUBHDR_VARIABLE_HOST_LEN_PERSP) + MNRTSUBHDR_POS_HOSTNAME;

      // Each hostname is read from its full 64-byte slot; the zero padding written after shorter
      // names is removed by fromCString.
      String temp = StringHelper.leftJustifiedASCIIString(
          MNRTSUBHDR_LEN_HOSTNAME, (char)0, (byte[])cmdRsp, offset,
          MNRTSUBHDR_LEN_HOSTNAME);
       hosts[entry] = StringHelper.fromCString(temp);
    }
    for (int entry = 0; entry < numberofSPs; entry++) {
      // The IDs are read back from the same 4 + 2 * n positions the write used.
      ids[entry] = cmdRsp[rspDataOffset + MNRTSUBHDR_LEN + (entry *(SP_TOTAL_LEN)) +
          SP_ID_POS];
    }
    // The reply layout has no login or password fields, so each entry is given an empty string.
    for (int entry = 0; entry < numberofSPs; entry++) {
      logins[entry] = new String("");
    }
    for (int entry = 0; entry < numberofSPs; entry++) {
      passwords[entry] = new String("");
    }
    return new MultiSPRouteTable(numberofSPs, hosts, logins,
        passwords, ids);
  }

  /**
   * get the delete local active partition configuration status from CMD
   */
  public static boolean getdeleteLocalActivePartitionConfigStatusFromCmd(
      byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    CommandFormatter.validate(cmdRsp);
    // Check for correct data length of delete active config command
    int rspDataLength = CommandFormatter.getDataLength(cmdRsp);
    if (CommandFormatter.sameCommand(Commands.SPC_PART_DEL_LOCAL_ACTIVE_CONFIG, cmdRsp)) {
      if (rspDataLength != DELLOCACTSUBHDR_LEN) {
        CommandFormatter.printCmdOn(ASMLog.verbose, cmdRsp);
        Dump.dump(ASMLog.verbose, "deleteLocalActivePartitionConfiguration rsp",
            cmdRsp,
            CommandFormatter.getDataLength(cmdRsp)+
            CommandFormatter.getDataOffset(cmdRsp));
        throw new ResultFormatException("Unexpected response length 0x"+
        Integer.toHexString(rspDataLength)+", minimum 0x"+
        Integer.toHexString(DELLOCACTSUBHDR_LEN)+".");
      }
    }
    // Check status code returned
    byte statusCode =
    cmdRsp[CommandFormatter.getDataOffset(cmdRsp)];
    // The dump is written only on failure, before throwing. The exception carries just the status,
    // because this reply has no per-SP entries.
    if (statusCode == PT_SUCCESS) return true;
    CommandFormatter.printCmdOn(ASMLog.verbose, cmdRsp);
    Dump.dump(ASMLog.verbose, "deleteLocalActivePartitionConfiguration rsp",
        cmdRsp,
        CommandFormatter.getDataLength(cmdRsp)+
        CommandFormatter.getDataOffset(cmdRsp));
    throw new SPMultiSPCmdFailedException(statusCode);
  }

  /**
   * get the routing descriptor delete status from CMD
   */
  public static boolean getRoutingDescriptorDeleteStatusFromCmd(
      byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    validateEx(cmdRsp);
    byte statusCode = cmdRsp[MNRTDELSUBHDR_POS_STATUS +
                             CommandFormatter.getDataOffset(
        cmdRsp)];
    if (statusCode == PT_SUCCESS) return true;
    throw new SPMultiSPCmdFailedException(statusCode,
        getRoutingDescriptorDeleteAllSPStatusFromCmd(cmdRsp),
        getRoutingDescriptorDeleteAllCECIDFromCmd(cmdRsp));
  }

  /**
   * get RoutingDescriptorDelete status for each secondary SP
   */
  private static byte[] getRoutingDescriptorDeleteAllSPStatusFromCmd(
      byte[] cmdRsp) {
    byte[] status = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // Routing delete entries use the same 4 + 2 * i layout as the routing table, within the
      // required 10 bytes.
      status[i] = cmdRsp[MNRTDELSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  /**
   * get RoutingDescriptorDelete ID's from command
   */
  private static byte[] getRoutingDescriptorDeleteAllCECIDFromCmd(
      byte[] cmdRsp) {
    byte[] ids = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      ids[i] = cmdRsp[MNRTDELSUBHDR_LEN + (i *(SP_TOTAL_LEN)) + SP_ID_POS +
          rspDataOffset];
    }
    return ids;
  }

  /**
   * get CECID command status from SLIM command
   */
  public static boolean getCECIDStatusFromCmd(byte[] cmdRsp)
  throws SPException,SPMultiSPCmdFailedException {
    validateEx(cmdRsp);
    byte statusCode = cmdRsp[MNIDSUBHDR_POS_STATUS +
                             CommandFormatter.getDataOffset(
        cmdRsp)];
    if (statusCode == PT_SUCCESS) return true;
    // The CECID reply has no per-SP entries, so only the status is reported.
    throw new SPMultiSPCmdFailedException(statusCode);
  }

  /**
   * Get the byte representing the CECID for the target SP from
   * the SLIM command response.
   * <branch label="CECID Status Get">
   *   get cecid from command. Checks status
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was used to create cmdRsp was not successful
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getCECIDFromCmd
   */
  public static byte getCECIDFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    getCECIDStatusFromCmd(cmdRsp);
    // The CECID is the third data byte, after status and buffer ID, and is returned only when the
    // status is success.
    return cmdRsp[MNIDSUBHDR_POS_CECID + CommandFormatter.getDataOffset(
        cmdRsp)];
  }


  /**
   * Determine from the results of the command whether the target SP
   * is currently acting as a primary or secondary in a partition.
   */
  public static boolean getQuerySPResultFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // Validation first confirms the reply is exactly one byte.
    return CommandFormatter.getBooleanDataFromSLIM(cmdRsp);
  }

  /**
   * Get the state of the SP partition.
   *
   * @see PartitionManagementInterface
   */
  public static byte getPartitionStateFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // The state is the single reply byte at data offset 0.
    return cmdRsp[MNQRYSUBHDR_POS_RSP +
                  CommandFormatter.getDataOffset(cmdRsp)];
  }

  /**
   * Get the mode of the SP partition.
   *
   * @see PartitionManagementInterface
   */
  public static byte getPartitionModeFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // The mode is the single reply byte at data offset 0.
    return cmdRsp[MNQRYSUBHDR_POS_RSP +
                  CommandFormatter.getDataOffset(cmdRsp)];
  }

  private static byte getPartitionControlOverallStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    // The overall status is the first data byte of the control reply.
    return cmdRsp[PCSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  private static byte getHermesPartitionControlOverallStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    hermesValidateEx(cmdRsp);
    return cmdRsp[PCSUBHDR_POS_STATUS + CommandFormatter.getDataOffset(
        cmdRsp)];
  }

  /**
   * Get the status from the command result for the SPC_PART_POWEROFF,
   * SPC_PART_POWERONBOOT, SPC_PART_ACTIVATE, SPC_PART_STANDALONE_ON,
   * and SPC_PART_STANDALONE_OFF commands.
   * <branch label="Failure">
   *   Command failed then returns.
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was issued to create cmdRsp was not successful on all or
   * part of the partition.
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result.
   * @return
   * <ret>result of command.  True if success.</ret>
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionControlStatusFromCmd
   */
  public static boolean getPartitionControlStatusFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte status = getPartitionControlOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == status) return true;
    throw new SPMultiSPCmdFailedException(status,
        getPartitionControlAllSPStatusFromCmd(cmdRsp),
        getPartitionControlAllCECIDFromCmd(cmdRsp));
  }

  /**
   * Get the status from the command result for the SPC_PART_POWEROFF,
   * SPC_PART_POWERONBOOT, SPC_PART_ACTIVATE, SPC_PART_STANDALONE_ON,
   * and SPC_PART_STANDALONE_OFF commands.
   * <for Hermes only>
   * <branch label="Failure">
   *   Command failed then returns.
   * </branch>
   * @exception SPMultiSPCmdFailedException indicates the command
   * that was issued to create cmdRsp was not successful on all or
   * part of the partition.
   * @exception SPException indicates the data being parsed does not
   * represent a valid PD command result.
   * @return
   * <ret>result of command.  True if success.</ret>
   * @see com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiNodePartitionFormatter#getPartitionControlStatusFromCmd
   */
  public static boolean getHermesPartitionControlStatusFromCmd(byte[] cmdRsp)
  throws SPMultiSPCmdFailedException,SPException {
    byte status = getHermesPartitionControlOverallStatusFromCmd(cmdRsp);
    if (PT_SUCCESS == status) return true;
    throw new SPMultiSPCmdFailedException(status,
        getHermesPartitionControlAllSPStatusFromCmd(cmdRsp),
        getHermesPartitionControlAllCECIDFromCmd(cmdRsp));
  }


  private static int getPartitionControlSecondarySPCountFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    int numberBasedOnSize =
        (CommandFormatter.getDataLength(cmdRsp) - PCSUBHDR_LEN) /
        (SP_TOTAL_LEN);
    // Integer division means data lengths 8 and 9 both give (len - 2) / 2 = 3. A 16-byte Hermes
    // control reply gives 7 and is rejected here.
    if (numberBasedOnSize != VIGIL_SECONDARYSP_MAX) {
      throw new ResultFormatException("Unexpected secondary SP count " +
          Integer.toString(numberBasedOnSize)
          +" != " +
          Integer.toString(VIGIL_SECONDARYSP_MAX)+".");
    }
    return numberBasedOnSize;
  }

  private static byte[] getPartitionControlAllCECIDFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    byte[] ids = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      // Control reply entries follow the 2-byte subheader: CECID at 2 + 2 * i and status at 3 + 2
      // * i.
      ids[i] = cmdRsp[PCSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_ID_POS + rspDataOffset];
    }
    return ids;
  }

  private static byte[] getHermesPartitionControlAllCECIDFromCmd(byte[] cmdRsp)
  throws SPException {
    hermesValidateEx(cmdRsp);
    byte[] ids = new byte[HERMES_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < HERMES_SECONDARYSP_MAX; i++) {
      // Hermes control entries use the same layout for i up to 6, ending at byte 15.
      ids[i] = cmdRsp[PCSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_ID_POS + rspDataOffset];
    }
    return ids;
  }

  private static byte[] getPartitionControlAllSPStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    byte[] status = new byte[VIGIL_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < VIGIL_SECONDARYSP_MAX; i++) {
      status[i] = cmdRsp[PCSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  private static byte[] getHermesPartitionControlAllSPStatusFromCmd(byte[] cmdRsp)
  throws SPException {
    validateEx(cmdRsp);
    byte[] status = new byte[HERMES_SECONDARYSP_MAX];
    int rspDataOffset = CommandFormatter.getDataOffset(cmdRsp);
    for (int i = 0; i < HERMES_SECONDARYSP_MAX; i++) {
      status[i] = cmdRsp[PCSUBHDR_LEN + (i *(SP_TOTAL_LEN)) +
          SP_STATUS_POS + rspDataOffset];
    }
    return status;
  }

  public static String getStatusCodeString(byte statusCode)
  {
    String Message = MultiNodePartitionFormatter.getStatusCodeMsg(statusCode);
    // getBundle and getString throw MissingResourceException if the bundle or the key is missing.
    // Every key returned by getStatusCodeMsg must therefore exist in the bundle.
    ResourceBundle bundle = ResourceBundle.getBundle(
        "com.ibm.sysmgt.lib.protocol.dotcommand.partition.Resources");
    // Byte.toString gives the signed decimal value, so status 0xff is passed to the message as
    // "-1".
    Object[] args = {
        Byte.toString(statusCode)
    };
    // The signed status string fills argument {0} of the looked-up pattern.
    String formatted = MessageFormat.format(
        bundle.getString(Message),args);
    return formatted;
  }

  /**
   * Return an internal string reference for the status
   * code.
   */
  private static String getStatusCodeMsg(byte statusCode) {
    String Message;
    // Codes 0 through 15 and 0xff each have their own resource key. Every other value, including
    // the negative bytes other than -1, maps to the unknown key.
    switch (statusCode) {
    case 0:
    {
      Message = "SP.mnpar.status.0";
      break;
    }
    case 1:
    {
      Message = "SP.mnpar.status.1";
      break;
    }
    case 2:
    {
      Message = "SP.mnpar.status.2";
      break;
    }
    case 3:
    {
      Message = "SP.mnpar.status.3";
      break;
    }
    case 4:
    {
      Message = "SP.mnpar.status.4";
      break;
    }
    case 5:
    {
      Message = "SP.mnpar.status.5";
      break;
    }
    case 6:
    {
      Message = "SP.mnpar.status.6";
      break;
    }
    case 7:
    {
      Message = "SP.mnpar.status.7";
      break;
    }
    case 8:
    {
      Message = "SP.mnpar.status.8";
      break;
    }
    case 9:
    {
      Message = "SP.mnpar.status.9";
      break;
    }
    case 10:
    {
      Message = "SP.mnpar.status.10";
      break;
    }
    case 11:
    {
      Message = "SP.mnpar.status.11";
      break;
    }
    case 12:
    {
      Message = "SP.mnpar.status.12";
      break;
    }
    case 13:
    {
      Message = "SP.mnpar.status.13";
      break;
    }
    case 14:
    {
      Message = "SP.mnpar.status.14";
      break;
    }
    case 15:
    {
      Message = "SP.mnpar.status.15";
      break;
    }
    // The case label needs the (byte) cast because statusCode is a signed byte; 0xff as an int
    // would never match.
    case (byte) 0xff:
    {
      Message = "SP.mnpar.status.0xff";
      break;
    }
    default:
    {
      Message = "SP.mnpar.status.unknown";
      break;
    }
    }

    return Message;
  }
}
