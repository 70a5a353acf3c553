package com.ibm.sysmgt.lib.comm.localrs485;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.dotcommand.ConnectionStateClosed;
import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.ExpansionDeviceFormatter;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;

import java.sql.Timestamp;

/**
 * This class is the Java representation of an expansion device connected
 * through the RS485 bus of an underlying <code>SPCmdBase</code>.  This class
 * adds the dot command prefix for the device to every command sent through
 * it and strips it from the responses.
 */
public class ExpansionDeviceBase extends DotCmdBase
{
  // ---------------------------------------------------------------------------
  // - Public static final fields
  // ---------------------------------------------------------------------------

  /** Maximum number of expansion devices. */
  public static final int MAXIMUM_EXPANSION_DEVICE_COUNT = 16;

  // ---------------------------------------------------------------------------
  // - Protected fields
  // ---------------------------------------------------------------------------

  /** The SPCmdBase used for sending RS485 commands to and logging in to. */
  protected SPCmdBase spbase = null;

  /** The index of the expansion device for which this base communicates. */
  protected byte index = (byte) 1;

  /** The prefix added to all (dot) commands sent */
  protected byte[] prefix = null;

  /** holds data for the expansion device for which this base communicates. */
  protected ExpansionDevice expDevice = null;

  /** Just the prefix for all log strings. */
  protected String logPrefix = null;

  // ---------------------------------------------------------------------------
  // - Public methods
  // ---------------------------------------------------------------------------

  /**
   * Factory to get an instance of this class. This object should be used to
   * talk to the expansion device.
   *
   * @param session The session to pass to the underlying class.
   * @param _index the dot command index of the expansion device.
   *
   * @return an instance to a non-logged in object.
   * @exception DestinationInvalidException if there is not an expansion device with that index.
   */
  public static ExpansionDeviceBase getExpansionDeviceBase(DCCommSession session,
                                                           byte _index)
                                                           throws
    DestinationInvalidException
  {
    String logPrefix = "LIB - COMM.EXP -- " +
      "ExpansionDeviceBase.getExpansionDeviceBase(index=" + _index + ")";
    // Build support check command
    byte[] cmd = new byte[Commands.SPC_EXP_DEV_QUERY_UNIT_X.length];

    // All but the last byte of the template are copied, and the last byte is then set to the unit
    // index. For index 3, the command ends in 3 whatever the template's last byte was.
    System.arraycopy(Commands.SPC_EXP_DEV_QUERY_UNIT_X, 0, cmd, 0, cmd.length - 1);

    cmd[cmd.length - 1] = _index;


    // check to see if expansion device is available
    if (session.getSupportedCommands().isSupportedCommand(cmd))
    {
      ASMLog.info.println(logPrefix + " creating new " + 
                          "ExpansionDeviceBase with index " + _index);
      // Create expansion device base for this index
      ExpansionDeviceBase expDevBase = new ExpansionDeviceBase(session.getBase(),
                                                               _index);

      ExpansionDevice dev = new ExpansionDevice();
      dev.setDotCommandIndex(_index);

      try
      {
        // Every SPException from the info query, including a communication failure, is reported as
        // an invalid destination.
        populateExpansionDevice(session.getBase(), dev);
      }
      catch(SPException spx)
      {
        // If populate fails, assume that invalid index was given
        throw new DestinationInvalidException(logPrefix +
          " couldn't talk to that expansion device index: " + spx);
      }
      // The device data is attached only after it has been filled in, so a base from this factory
      // never starts with null device data.
      expDevBase.setExpansionDevice(dev);
      return expDevBase;
    }
    else
    {
      ASMLog.warning.println(logPrefix + " ExpansionDeviceBase not created: " +
        CommandFormatter.getDisplayStringDotCmd(cmd) + " command not supported");
      throw new DestinationInvalidException("no expansion device with that " +
                                            "index");
    }
  }

  /**
   * This factory is like getExpansionDeviceBases, returning only the base
   * attached at the given side.
   *
   * @param session The session to pass to the underlying class.
   * @param uuid the UUID of the expansion device to get.
   * @param side the byte to indicate which side you wish to connect to, one of
   *     ExpansionDevice.SIDE_A or ExpansionDevice.SIDE_B.
   *
   * @return an instance to a non-logged in object, or null if no matching
   *     device is attached at that side.
   *
   * @exception DestinationInvalidException if the side is invalid.
   *
   * @see getExpansionDeviceBases(DCCommSession, UUID)
   */
  public static ExpansionDeviceBase getExpansionDeviceBase(DCCommSession session,
                                                           UUID uuid,
                                                           byte side)
                                                           throws SPException
  {
    String logPrefix = "LIB - COMM.EXP -- " +
      "ExpansionDeviceBase.getExpansionDeviceBase(side=" + side + ")";
    ASMLog.verbose.println(logPrefix);
    // This throws when neither side matches, so a null return here means only the other side held
    // the match.
    ExpansionDeviceBase[] expDevs = getExpansionDeviceBases(session, uuid);

    // Only SIDE_A and SIDE_B are accepted. SIDE_ALL and SIDE_NONE are rejected as invalid.
    if (side == ExpansionDevice.SIDE_A)
    {
      return expDevs[0];
    }
    else if (side == ExpansionDevice.SIDE_B)
    {
      return expDevs[1];
    }
    else
    {
      throw new DestinationInvalidException("specified invalid side for " +
                                            "expansion device");
    }
  }

  /**
   * This factory returns a 2 entry array of ExpansionDeviceBase objects, with
   * side A at index 0 and side B at index 1, for the devices matching the uuid.
   *
   * @param session The session to pass to the underlying class.
   * @param uuid The UUID of the expansion device.
   *
   * @return a 2 entry array of expansion device bases, an entry is null if no
   *    matching device is attached at that side.
   *
   * @exception DestinationInvalidException if the the UUID does not describe a
   *    valid expansion device or there is an unsupported number of devices.
   */
  public static ExpansionDeviceBase[] getExpansionDeviceBases(DCCommSession session,
                                                              UUID uuid)
                                                              throws SPException
  {
    String logPrefix = "LIB - ExpansionDeviceBase.getExpansionDeviceBase(uuid)";

    // Devices whose info query failed are still in this list, with only the fields the query
    // response set.
    ExpansionDevice[] expDevs = getExpansionDevices(session);
    ExpansionDeviceBase[] retBases = {null, null};
    ExpansionDeviceBase goodBase = null;

    // An empty device list also reaches the final else branch and throws the unsupported-count
    // exception.
    if (expDevs.length == 1)
    {
      if (uuid.valueEquals(expDevs[0].getUUID()))
      {
        goodBase = new ExpansionDeviceBase(session.getBase(),
                                         expDevs[0].getDotCommandIndex());
        goodBase.setExpansionDevice(expDevs[0]);
        // A matching device whose side is neither exactly SIDE_A nor SIDE_B fills neither slot.
        if (expDevs[0].getSide() == ExpansionDevice.SIDE_A)
          retBases[0] = goodBase;
        else if (expDevs[0].getSide() == ExpansionDevice.SIDE_B)
          retBases[1] = goodBase;
        else
          ASMLog.error.println(logPrefix + " UUID matches, but no devices are attached");
      }
      else
        ASMLog.warning.println(logPrefix + " UUID does not match");
    }
    else if (expDevs.length == 2)
    {
      // check device 0
      if (uuid.valueEquals(expDevs[0].getUUID()))
      {
        goodBase = new ExpansionDeviceBase(session.getBase(),
                                expDevs[0].getDotCommandIndex());
        goodBase.setExpansionDevice(expDevs[0]);
        if (expDevs[0].getSide() == ExpansionDevice.SIDE_A)
          retBases[0] = goodBase;
        else if (expDevs[0].getSide() == ExpansionDevice.SIDE_B)
          retBases[1] = goodBase;
        else
          ASMLog.error.println(logPrefix + " UUID matches, but no device 0 is not attached");
      }
      else
      {
        ASMLog.error.println(logPrefix + " UUID for device 0 does not match");
      }
      // check device 1
      if (uuid.valueEquals(expDevs[1].getUUID()))
      {
        // If both devices match the UUID and report the same side, device 1 replaces device 0 in
        // that slot.
        goodBase = new ExpansionDeviceBase(session.getBase(),
                                expDevs[1].getDotCommandIndex());
        goodBase.setExpansionDevice(expDevs[1]);
        if (expDevs[1].getSide() == ExpansionDevice.SIDE_A)
          retBases[0] = goodBase;
        else if (expDevs[1].getSide() == ExpansionDevice.SIDE_B)
          retBases[1] = goodBase;
        else
          ASMLog.error.println(logPrefix + " UUID matches, but no device 1 is not attached");
      }
      else
      {
        ASMLog.error.println(logPrefix + " UUID for device 1 does not match");
      }
    }
    else
    {
      ASMLog.warning.println(logPrefix + " Found more than 2 devices " +
                             "(this is unsupported)");
      throw new DestinationInvalidException("unsupported number of expansion devices");
    }

    // This check guarantees that a returned array has at least one non-null entry.
    if (null == retBases[0] && null == retBases[1])
      throw new DestinationInvalidException("specified invalid side for expansion device");

    return retBases;
  }

  /**
   * This factory returns all known expansion devices.
   *
   * @param session the session from which to get all expansion devices.
   *
   * @return a list of expansion devices.
   *
   * @exception SPException if the query command fails or its returned data
   *     cannot be properly interpreted.
   */
  public static ExpansionDevice[] getExpansionDevices(DCCommSession session)
                                                      throws SPException
  {
    String logPrefix = "LIB - ExpansionDeviceBase.getExpansionDeviceBase(session)";
    byte[] cmd = session.getBase().sendCommand(
      ExpansionDeviceFormatter.getExpansionDeviceQueryCmd());

    ExpansionDevice[] devices =
      ExpansionDeviceFormatter.getExpansionDevicesFromCmd(cmd);

    ASMLog.verbose.println(logPrefix + " Found " + devices.length + " for " +
                              "session");
    // A failed info query is logged and skipped, so one bad unit does not stop the rest from being
    // returned.
    for(int i=0; i<devices.length; i++)
    {
      try
      {
        // Fill out data categories for this unit using DC21.x commands
        populateExpansionDevice(session.getBase(), devices[i]);
      }
      catch(SPException spe)
      {
        ASMLog.warning.println("ExpansionDeviceBase.getExpansionDevices() " +
            "Caught "+spe+" while querying device: "+i);
      }
    }
    return(devices);
  }

  /**
   * Populate the data in the parameterized ExpansionDevice.
   *
   * @param _spbase the base session.
   * @param device device for which data is to be filled.
   *
   * @throws SPException if the info command fails or its returned data cannot
   *     be properly interpreted.
   */
  protected static void populateExpansionDevice(SPCmdBase _spbase,
                                                ExpansionDevice device)
                                                throws SPException
  {
    String logPrefix = "LIB - ExpansionDeviceBase.populateExpansionDevice";
    /*
     * Send the 21.x info command for the device's dot command index.
     */
    byte[] cmd = ExpansionDeviceFormatter.getExpansionDeviceInfoCmd(
      device.getDotCommandIndex());
    // This goes straight to the underlying base, so no unit prefix is added; the index is carried
    // inside the info command.
    byte[] result = _spbase.sendCommand(cmd);
    ExpansionDeviceFormatter.getExpansionDeviceInfoFromCmd(result, device);

    ASMLog.verbose.println("populated ExpansionDevice with info from 21.x " +
                           "command results at " + getCurrentTime());
  }

  /**
   * This method is a shortcut to get the number of expansion devices
   * of the local SP.
   *
   * @param session the session from which to get the count of expansion devices.
   *
   * @return the total count of expansion devices.
   *
   * @exception SPException if the query command fails or its returned data
   *     cannot be properly interpreted.
   */
  public static int getExpansionDeviceCount(DCCommSession session)
                                            throws SPException
  {
    // Each count method sends its own query, so calling both costs two round trips.
    byte[] rsp = session.getBase().sendCommand(
      ExpansionDeviceFormatter.getExpansionDeviceQueryCmd());

    return ExpansionDeviceFormatter.getExpansionDeviceCountFromCmd(rsp);
  }

  /**
   * Get the total count of expansion device enclosures.
   *
   * @param session the session from which to get the count of expansion devices.
   *
   * @return the count of expansion device enclosures.
   *
   * @exception SPException if the query command fails or its returned data
   *     cannot be properly interpreted.
   */
  public static int getExpansionDeviceEnclosureCount(DCCommSession session)
                                                     throws SPException
  {
    byte[] rsp = session.getBase().sendCommand(
      ExpansionDeviceFormatter.getExpansionDeviceQueryCmd());

    return ExpansionDeviceFormatter.getExpansionDeviceEnclosureCountFromCmd(rsp);
  }


  /**
   * Power on or off all attached, directly connected expansion devices.
   * @param _spbase the base through which the power command is sent.
   * @param newState the new power state.
   *
   * @throws SPException on failure of the command.
   */
  public static void powerAllExpDevs(SPCmdBase _spbase,
                                     byte newState)
                                     throws SPException
  {
    byte[] cmd = ExpansionDeviceFormatter.getExpansionDevicePowerCmd(newState);

    // The response is discarded; only an exception signals failure.
    _spbase.sendCommand(cmd);
  }


  // ---------------------------------------------------------------------------
  // - Protected methods
  // ---------------------------------------------------------------------------

  /**
   * Constructor for this class.  This object should be used to talk to the expansion
   * device.
   *
   * @param _spbase the SPCmdBase through which commands are sent.
   *
   * @param _index the dot command index of the expansion device to talk through.
   */
  protected ExpansionDeviceBase(SPCmdBase _spbase,
                                byte _index)
  {
    // The base starts in the closed state, and logon does nothing for this class.
    super(ConnectionStateClosed.getInstance());
    this.spbase = _spbase;
    index = _index;
    logPrefix = "LIB - COMM.EXP -- ExpansionDeviceBase(" + index + ")";

    // The prefix is the query unit command with the index as its last byte
    prefix = new byte[Commands.SPC_EXP_DEV_QUERY_UNIT_X.length];
    // The prefix must be built the same way as the factory's support-check command so that
    // commands reach the same unit.
    System.arraycopy(Commands.SPC_EXP_DEV_QUERY_UNIT_X, 0, prefix, 0,
                     Commands.SPC_EXP_DEV_QUERY_UNIT_X.length - 1);
    prefix[prefix.length - 1] = index;
  }

  /**
   * Get information about the device.
   */
  public ExpansionDevice getExpansionDevice() throws SPException
  {
    return(expDevice);
  }

  /**
   * Set the device data; a null input is logged as an error.
   */
  protected void setExpansionDevice(ExpansionDevice _expDevice)
  {
    if(null==_expDevice)
    {
      ASMLog.error.println(logPrefix+".setExpansionDevice() received null input.");
    }
    expDevice = _expDevice;
  }

  /**
   * Get the underlying SP object that is wrapped by this object.
   */
  public SPCmdBase getUnderlyingBase()
  {
    return spbase;
  }

  /**
   * Get an array of ints that can be used to build up the connection layers
   *   between the local and this SP instance.
   *
   * @return an array of ints indicating the connection layers; the first
   *   element is this layer, followed by the underlying base's stack.
   */
  public int[] getConnectionStack()
  {
    // The underlying base must be a DotCmdBase, or this cast throws ClassCastException. The same
    // applies to the timeout methods.
    int[] underlying = ((DotCmdBase)spbase).getConnectionStack();
    int prop = 2048;
    // This layer goes first and the underlying stack follows. For an underlying {a, b} the result
    // is {2048, a, b}.
    int[] stack = new int[underlying.length + 1];


    stack[0] = prop;
    for (int i = 0; i < underlying.length; i++)
    {
      stack[i + 1] = underlying[i];
    }
    return stack;
  }

  // ---------------------------------------------------------------------------
  // - Part of StateContext interface
  // ---------------------------------------------------------------------------

  /**
   * Logon is a no-op for an expansion device base.
   */
  public void stateLogon() throws SPException
  {
  }

  /**
   * Logoff is a no-op for an expansion device base.
   */
  public void stateLogoff() throws SPException
  {
    ASMLog.verbose.println(logPrefix + ".stateLogoff() no-op");
  }

  /**
   * Test the connection by sending a command and validating the response.
   *
   * @return true if the response validated, false otherwise.
   */
  public boolean stateTestConnection()
  {
    ASMLog.verbose.println(logPrefix + ".stateTestConnection entered.");
    boolean passed = false;
    // The test command goes through this base's own send path, so it carries the unit prefix and
    // exercises the unit, not only the underlying base.
    byte[] cmd = CommandFormatter.format(Commands.SPC_BLUELIGHT_CMD);
    try
    {
      cmd = sendCommand(cmd);
      if (CommandFormatter.validate(cmd))
      {
        passed = true;
        ASMLog.verbose.println(logPrefix + ".stateTestConnection passed");
      }
    }
    catch(SPException spx)
    {
    }
    if (!passed)
    {
      ASMLog.verbose.println(logPrefix + ".stateTestConnection() Failed");
    }
    return(passed);
  }

  /**
   * Reset the connection by logging off.
   */
  public void stateResetConnection()
  {
    // Reset failures are logged and never thrown to the caller.
    try { stateLogoff(); } catch(SPException spx) {
      ASMLog.warning.println("ExpansionDeviceBase.stateResetConnection() " +
          "Caught "+spx);
    }
  }

  /**
   * send any command.  The dot command prefix for this device is added before
   * sending through the underlying base and removed from the response.
   *
   * @param cmd command to send.
   *
   * @return command byte[] with result
   *
   * @throws SPCommException from the underlying base.
   */
  public byte[] stateSendCommand(byte[] cmd) throws SPCommException
  {
    // The unit prefix is placed in front of the caller's command before it goes to the underlying
    // base.
    byte[] dotcmd = CommandFormatter.addDotCmdPrefix(cmd, prefix);

    dotcmd = spbase.sendCommand(dotcmd);

    try
    {
      // If the prefix cannot be removed, the error is logged and thrown to the caller.
      cmd = CommandFormatter.removeDotCmdPrefix(dotcmd, prefix);
    }
    catch(DataInvalidException dix)
    {
      ASMLog.error.println(logPrefix + ".stateSendCommand() " +
          "removing prefix caught:" + dix);
      throw new SPCommException(logPrefix + " removing prefix failed: " + dix);
    }
    return(cmd);
  }

  /**
   * Send array of commands in a one-shot synchronous call.
   *
   * @param cmd array of commands to send; replaced with the responses.
   * @param exc array of exceptions for responses, where the array index
   *     refers to the same index as in the command.
   */
  public void stateSendCommand(byte[][] cmd,
                               SPCommException[] exc)
  {
    byte[][] dotcmd = new byte[cmd.length][];
    int i = 0;

    for(i=0; i<cmd.length; i++)
    {
      dotcmd[i] = CommandFormatter.addDotCmdPrefix(cmd[i], prefix);
    }

    // Responses are read back from dotcmd, so this depends on the underlying base writing its
    // responses into the array it was given.
    spbase.sendCommand(dotcmd, exc);

    for(i=0; i<dotcmd.length; i++)
    {
      // When removing the prefix fails, that entry of cmd keeps its previous contents.
      try { cmd[i] = CommandFormatter.removeDotCmdPrefix(dotcmd[i], prefix); }
      catch(DataInvalidException dix) { ASMLog.error.println(logPrefix + ".stateSendCommand() " +
          "removing prefix caught:"+dix);
        if (exc[i] == null) exc[i] = new SPCommException(logPrefix + " removing prefix failed: " + dix); }
    }
  }

  /**
   * send any command over the RS485.
   *
   * @param cmd command to send to input line.
   *
   * @return command byte[] with result
   *
   * @throws SPCommException from the underlying SPCmdBase instance.
   *
   * @see SPCmdBase
   */
  public byte[] stateSendRS485Command(byte[] cmd) throws SPCommException
  {
    // No unit prefix is added here; the command is passed on to the underlying base unchanged.
    return spbase.sendRS485Command(cmd);
  }

  /**
   * Get the ID of the management hardware.
   */
  public byte getManagementHardwareFamily()
  {
    return(4);
  }

  /**
   * Set timeout on the underlying base.
   */
  public boolean setTimeout(int _timeout)
  {
    return(((DotCmdBase)spbase).setTimeout(_timeout));
  }

  /**
   * Get timeout of the underlying base.
   */
  public int getTimeout()
  {
    return(((DotCmdBase)spbase).getTimeout());
  }

  /**
   * Get the buffer size of the underlying base.
   *
   * @return limit on transmission size.
   */
  public int bufferSize() { return(spbase.bufferSize()); }

  /**
   * Send a command through RS485 to the device at its bus address, without
   * the dot command prefix of this base.
   *
   * @param cmd a complete command to send
   *
   * @return a command buffer
   *
   * @throws SPException with general or RS485 errors.
   */
  public byte[] sendRS485DMCCommand(byte[] cmd)
                                    throws SPException
  {
    ASMLog.verbose.println(logPrefix + ".sendRS485DMCCommand() entered.");
    byte nodeBusAddr = (byte)0;

    // The device data is set by the factories, so only a base built some other way would have null
    // here.
    if(expDevice==null)
    {
      throw new CommSessionStateException("can't use sendRS485DMCCommand() " +
                                          "until logged in");
    }
    // The bus address becomes the first byte. For a command {x, y} and bus address 5 the payload
    // is {5, x, y}.
    byte[] rs485Cmd = new byte[cmd.length+1];
    nodeBusAddr = expDevice.getBusAddress();
    rs485Cmd[0] = nodeBusAddr;
    System.arraycopy(cmd, 0, rs485Cmd, 1, cmd.length);
    byte[] dotCmd = CommandFormatter.format(Commands.SPC_RS485_TO_DMC, rs485Cmd, rs485Cmd.length);
    // This is sent through the underlying base directly, so this base's unit prefix is not added.
    return spbase.sendCommand(dotCmd);
  }

  /**
   * Utility that gets the current time for debug logs.
   */
  protected static String getCurrentTime()
  {
    // Timestamp.toString gives local time in yyyy-mm-dd hh:mm:ss.fffffffff form.
    Timestamp ts = new Timestamp(System.currentTimeMillis());
    return ts.toString();
  }

  /**
   * send any command.
   */
  public byte[] sendCommand(byte[] cmd) throws SPCommException
  { return stateSendCommand(cmd); }

  /**
   * Send array of commands.
   */
  public void sendCommand(byte[][] cmd,
                            SPCommException[] exc)
  { stateSendCommand(cmd, exc); }

  /**
   * logoff.
   */
  public void logoff() throws SPException { stateLogoff(); }

  /**
   * Test the connection.
   *
   * @return true if the connection test passed.
   */
  public boolean testConnection() { return stateTestConnection(); }

  public static byte[] getExpansionDeviceAttachmentSide(DCCommSession session) 
    throws SPException
  {
    byte[] cmd1 = CommandFormatter.format(false, Commands.SPC_PART_GETUUID, 
      new byte[] {(byte)0x00, (byte)0x00});

    byte[] rsp = session.getBase().sendCommand(cmd1);

    byte[] side = new byte[4];
    // The four-byte array is replaced by the formatter's result, which must hold at least one byte
    // because side[0] is read next.
    side = ExpansionDeviceFormatter.getExpansionDeviceEnclosureSide(rsp);

    // These are raw response values, 1 and 2. They are not the ExpansionDevice SIDE constants,
    // where side B is 16.
    if(side[0] == (byte)0x01)
    {
      ASMLog.info.println("getExpansionDeviceAttachmentSide [0] got SIDE_A");
    }
    else if(side[0] == (byte)0x02)
    {
      ASMLog.info.println("getExpansionDeviceAttachmentSide [0] got SIDE_B");
    }
    else
    {
      ASMLog.info.println("getExpansionDeviceAttachmentSide got[0] SIDE_NONE");
    }

    return side;
  }

  public static byte[] getExpansionDeviceInfo(DCCommSession session)
    throws SPException
  {
    byte[] cmd1 = CommandFormatter.format(true, Commands.SPC_DMC_ALERT_CABLES, 
      new byte[] {(byte)0x02, (byte)0x02, (byte)0xCD, (byte)0x33});

    byte[] rsp = session.getBase().sendCommand(cmd1);

    byte[] expDeviceInfo = new byte[2];

    // The two-byte array is replaced by the formatter's result, which must hold at least two bytes
    // because entries 0 and 1 are logged.
    expDeviceInfo = ExpansionDeviceFormatter.getExpansionDeviceInformation(rsp);

    ASMLog.info.println("getExpansionDeviceInfo [0] " +expDeviceInfo[0] );
    ASMLog.info.println("getExpansionDeviceInfo [1] " +expDeviceInfo[1] );

    return expDeviceInfo;
  }
}
