package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
*  OOBEventTrigger configures which alert events the SP sends,
*  using dot commands over a DCCommSession.
*/
public class OOBEventTrigger implements EventTriggerProviderInterface {

  /** the DCCommSession for talking to SP */
  protected DCCommSession session;

  /**
  * Define an array of all possible events.
  * <pre>
  *   1 -  All critical events. Handled by <tt>setEnabledEvents()</tt>.
  *  28 -  All supported events. Handled by <tt>setEnabledEvents()</tt>.
  * </pre>
  * <i>Critical Events</i>
  * <pre>
  *   8 -  VRM
  *   3 -  Voltage
  *   2 -  Temperature
  *   4 -  Tamper
  *   6 -  Power
  *   5 -  MultiFan
  *   7 -  Hard Drive
  *  44 -  Multiple Switch
  *  45 -  Incompatible HW/Config
  * </pre>
  * <i>Non-Critical Events</i>
  * <pre>
  *   9 -  All non-critical
  *  13 -  Voltage
  *  12 -  Temperature
  *  11 -  Fan Failure
  *  51 -  Fan speeding up
  *  10 -  RPS
  *  29 -  Secondary Power
  *  47 -  KVM/USB Switching Failure
  *  46 -  Redundant Module
  * </pre>
  * <i>System Events</i>
  * <pre>
  *  27 -  All System Events
  *  16 -  POST watchdog
  *  17 -  OS watchdog
  *  18 -  Loader watchdog
  *  19 -  Application
  *  20 -  Power Off
  *  21 -  Power On
  *  22 -  Boot Failure
  *  23 -  PFA
  *  15 -  System Log 75%
  *  52 -  Partition Config Error
  *  48 -  System Inventory Report
  *  50 -  Network Protocol Stack Report
  * </pre>
  */
  public static byte[] eventList = {2, 3, 4, 5, 6, 7, 8, 10, 11, 51, 12, 13, 15, 29,
    14, 16, 17, 18, 19, 20, 21, 22, 23, 52, 48, 53, 54, 69, 44, 45, 46,
    47, 50, 58, 56, 59, 55, 57, 67, 66, 64, 65, 68, 63, 74, 73, 71, 76, 72, 75, 70, 61, 60};

  /**
   * Members of group trigger 1, written in hex. 0x2C and 0x2D are 44 and 45 from the list above.
   * When the group is applied, members the SP does not support are skipped.
   */
  protected static byte[] criticalEvents = {0x08, 0x03, 0x02, 0x04, 0x06, 0x05, 0x07,
    0x2C, 0x2D};

  /**
   * Members of group trigger 9. 0x33 is 51, 0x1D is 29, and 0x2F and 0x2E are 47 and 46.
   */
  protected static byte[] nonCriticalEvents = {0x0D, 0x0C, 0x0B, 0x33, 0x0A, 0x1D,
    0x2F, 0x2E};

  /**
   * Members of group trigger 27. 0x10 to 0x17 are 16 to 23, 0x0F is 15, 0x34 is 52, 0x30 is 48 and
   * 0x32 is 50.
   */
  protected static byte[] systemEvents = {0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16,
    0x17, 0x0F, 0x34, 0x30, 0x32};

  /**
   * This stays null until the first getSupportedEvents call. After that it holds the supported
   * subset of eventList, in eventList order, and is never refreshed for this instance.
   */
  protected byte[] supportedMask = null;

  /**
  * Construct an Dot Command Event trigger instance
  * @param  session The communication session
  */
  public OOBEventTrigger(DCCommSession session) {
    this.session = session;
  }

  /**
  * Get a list of which event types are supported.
  *
  * @return An array of the event types that are supported
  * @throws SPException
  */
  public byte[] getSupportedEvents()
         throws SPException {

    // The first call does one support lookup for each eventList entry. Later calls reuse that
    // result.
    if (null == supportedMask) {
      initSupportedMask();
    }

    // The cached array itself is returned, so a caller's changes to it show up in later calls and
    // in getEnabledEvents.
    return supportedMask;

  }

  /**
  * Get an array of which events are enabled (or disabled).
  *
  * @param enabled If true, those events that are enabled will be included in
  *     the resulting array.  If false, only those that are disabled will
  *     be returned.
  *
  * @return A list of which events match the <tt>enabled</tt> criteria.
  * @throws SPException
  */
  public byte[] getEnabledEvents(boolean enabled)
         throws SPException {

    // This call only fills supportedMask; the loops below read the field directly.
    getSupportedEvents();
    boolean[] include = new boolean[supportedMask.length];
    int count = 0;

    for (int i=0; i<supportedMask.length; i++) {
      // Each supported event costs one SP round trip. A read that fails counts as disabled, so
      // with enabled false such events appear in the result.
      if (isEventEnabled(supportedMask[i])==enabled) {
        include[i] = true;
        count++;
      }
      else {
        include[i] = false;
      }
    }

    // The second pass copies in supportedMask order. For example, supported {2, 3, 4} with only 3
    // enabled gives {3} for true and {2, 4} for false.
    byte[] maskArray = new byte[count];

    count = 0;
    for (int i=0; i<supportedMask.length; i++) {
      if (include[i]) {
        maskArray[count++] = supportedMask[i];
      }
    }
    return maskArray;
  }

  /**
  *  Get a list of all known/possible event types
  *  @return  a byte array of of possible alerts that are defined
  */
  public byte[] getPossibleEvents()
         throws SPException {
    return eventList;
  }

  /**
  * Enable alert sending for a given event
  *
  * @param trigger Event type to enable
  * @return Was this method successful?
  */
  public boolean enableEvent(byte trigger)
         throws SPException {

    return setEnabledEvents(true, new byte[] {trigger});
  }

  /**
  * Disable alert sending for a given event
  *
  * @param trigger Event type to disable
  * @return Was this method successful?
  */
  public boolean disableEvent(byte trigger)
         throws SPException {

    return setEnabledEvents(false, new byte[] {trigger});
  }

  /**
  * Enable or disable alert sending for a list of given event triggers.
  *
  * The group triggers 1 (all critical), 9 (all non-critical) and
  * 27 (all system) skip events that aren't supported on the target system;
  * 28 applies to all supported events. Any other unsupported event causes
  * a DataInvalidException.
  *
  * @param enabled   true - enable all of the event types in triggers
  *                  false - disable
  * @param triggers  A list of all event types that are to be enabled or disabled.
  * @return Was this method successful?
  * @see #setEnabledEvent
  */
  public boolean setEnabledEvents(boolean enabled, byte[] triggers)
         throws SPException {

    // Triggers are applied in array order. The first exception stops the loop, and the earlier
    // triggers stay changed on the SP.
    for (int i=0; i<triggers.length; i++) {
      if (triggers[i] == (byte)0x01) {
        // preCheck is true here, so group members the SP does not support are skipped instead of
        // failing the whole group.
        setEnabledEvents(enabled, criticalEvents, true);
      }
      else if (triggers[i] == (byte)0x09) {
        setEnabledEvents(enabled, nonCriticalEvents, true);
      }
      else if (triggers[i] == (byte)0x1B) {
        setEnabledEvents(enabled, systemEvents, true);
      }
      else if (triggers[i] == (byte)0x1C) {
        // Trigger 28 re-enters this method with the supported list. eventList holds none of 1, 9,
        // 27 or 28, so the recursion goes one level deep and every element reaches
        // setEnabledEvent.
        setEnabledEvents(enabled, getSupportedEvents());
      }
      else {
        // Single codes are not prechecked. An unsupported or unmapped code throws
        // DataInvalidException.
        setEnabledEvent(enabled, triggers[i]);
      }
    }
    // This is reached only when no exception was thrown. The booleans returned by setEnabledEvent
    // do not affect this result.
    return true;
  }

  /**
  * Enable or disable alert sending for a given event. This method
  * is primarily for internal class use.  It provides the option of first
  * checking to see if the event is supported.
  *
  * @param enabled  true - enable
  *                 false - disable
  * @param triggers  event types to enable or disable
  * @param preCheck  Check for support before attempting to enable or disable
  * @return Was this method successful?
  */
  protected boolean setEnabledEvents(boolean enabled, byte[] triggers, boolean preCheck)
         throws SPException {

    for (int i=0; i<triggers.length; i++) {

      // With preCheck false, setEnabledEvent still checks support and throws if the event is
      // unsupported.
      if (!preCheck || isEventSupported(triggers[i])) {
        setEnabledEvent(enabled, triggers[i]);
      }
    }
    return true;
  }

  /**
  * Is this event supported on the current system?
  *
  * @param eventType Event type as specified in ASMEvent.EVT_TYPE.
  * @return Return true if the event is supported, otherwise false
  */
  public boolean isEventSupported(byte eventType)
         throws DataInvalidException {
    try {
      // mapEvent throws for codes it does not know, and the catch below turns that into false.
      // Callers therefore see unknown and unsupported codes the same way.
      byte[] command = mapEvent(eventType);
      return session.getSupportedCommands().isSupportedCommand(command);

    }
    //if the command is not recognized then it is not supported
    catch (DataInvalidException die) {
      return false;
    }
  }

  /**
  * Enable or disable alert sending for a single supported event.
  *
  * @param enabled   true - enable, false - disable
  * @param eventType event type to change
  * @return true if the SP response validates
  * @throws DataInvalidException if the event is not supported
  */
  public boolean setEnabledEvent(boolean enabled, byte eventType)
         throws SPException {

    // Support is checked before sending, so an unsupported command never reaches the SP. By the
    // time the send calls mapEvent again, it has already succeeded once.
    if (!isEventSupported(eventType)) {
      throw new DataInvalidException("Event is not supported");
    }

    // This returns the validation result of the SP reply. A reply that fails validation gives
    // false rather than an exception.
    return CommandFormatter.validate(session.getBase().sendCommand(
        CommandFormatter.format(mapEvent(eventType), enabled)));
  }

  /**
  * This method maps an eventType to a command (an array of bytes) for sending to SP.
  * @param eventType ASMEvent Type as specified in ASMEvent.EVT_TYPE.
  * @throws DataInvalidException if the eventType is not recognized
  */
  protected byte[] mapEvent(byte eventType)
         throws DataInvalidException {

    /* convert for slim */
    switch (eventType) {

      case 2:
        return Commands.SPC_ALERT_CRIT_TEMP;

      case 3:
        return Commands.SPC_ALERT_CRIT_VOLT;

      case 4:
        return Commands.SPC_ALERT_CRIT_TAMPER;

      case 5:
        return Commands.SPC_ALERT_CRIT_MULTI_FAN;

      case 6:
        return Commands.SPC_ALERT_CRIT_POWER;

      case 7:
        return Commands.SPC_ALERT_CRIT_HARDDRIVE;

      case 8:
        return Commands.SPC_ALERT_CRIT_VRM;

      case 10:
        return Commands.SPC_ALERT_NONCRIT_RPS;

      case 11:
        return Commands.SPC_ALERT_NONCRIT_FAN;

      case 12:
        return Commands.SPC_ALERT_NONCRIT_TEMP;

      case 13:
        return Commands.SPC_ALERT_NONCRIT_VOLT;

      case 14:
        return Commands.SPC_ALERT_NONCRIT_EVENT_LOG_FULL;

      case 15:
        return Commands.SPC_ALERT_SYSTEM_SYSTEM_LOG75;

      case 16:
        return Commands.SPC_ALERT_SYSTEM_WATCHDOG_POST;

      case 17:
        return Commands.SPC_ALERT_SYSTEM_WATCHDOG_OS;

      case 18:
        return Commands.SPC_ALERT_SYSTEM_WATCHDOG_LOADER;

      case 19:
        return Commands.SPC_ALERT_SYSTEM_APP;

      case 20:
        return Commands.SPC_ALERT_SYSTEM_POWER_OFF;

      case 21:
        return Commands.SPC_ALERT_SYSTEM_POWER_ON;

      case 22:
        return Commands.SPC_ALERT_SYSTEM_BOOT_FAILURE;

      case 23:
        return Commands.SPC_ALERT_SYSTEM_PFA;

      case 24:
        return Commands.SPC_ALERT_SYSTEM_REMOTE_LOGIN;

      case 29:
        return Commands.SPC_ALERT_NONCRIT_SECONDARY;

      case 44:
        return Commands.SPC_ALERT_CRIT_MULTIPLE_SWITCH;

      case 45:
        return Commands.SPC_ALERT_CRIT_INCOMPATIBLE_HW_CFG;

      case 46:
        return Commands.SPC_ALERT_NONCRIT_REDUNDANT_MODULE;

      case 47:
        return Commands.SPC_ALERT_NONCRIT_KVM_USB_SWITCHING;

      case 48:
        return Commands.SPC_ALERT_SYSTEM_SYSTEM_INVENTORY;

      case 50:
        return Commands.SPC_ALERT_SYSTEM_NETWORK_STACK;

      case 51:
        return Commands.SPC_ALERT_NONCRIT_FAN_SPEED;

      case 52:
        return Commands.SPC_ALERT_SYSTEM_PARTITION_CONFIG;

      case 53:
        return Commands.SPC_ALERT_SYSTEM_BLADE_THROTTLE;

      case 54:
        return Commands.SPC_ALERT_SYSTEM_POWER_MANAGEMENT;

      case 55:
        return Commands.SPC_ALERT_CRIT_BLADE;

      case 56:
        return Commands.SPC_ALERT_CRIT_IO;

      case 57:
        return Commands.SPC_ALERT_CRIT_STORAGE;

      case 58:
        return Commands.SPC_ALERT_CRIT_CHASSIS;

      case 59:
        return Commands.SPC_ALERT_CRIT_FAN;

      case 60:
        return Commands.SPC_ALERT_NONCRIT_BLADE_THROTTLE;

      case 61:
        return Commands.SPC_ALERT_NONCRIT_POWER_MANAGEMENT;

      case 63:
        return Commands.SPC_ALERT_NONCRIT_EVENT_BLADE_WARN;

      case 64:
        return Commands.SPC_ALERT_NONCRIT_EVENT_IO_WARN;

      case 65:
        return Commands.SPC_ALERT_NONCRIT_STORAGE_WARN;

      case 66:
        return Commands.SPC_ALERT_NONCRIT_POWER_WARN;

      case 67:
        return Commands.SPC_ALERT_NONCRIT_CHASSIS_WARN;

      case 68:
        return Commands.SPC_ALERT_NONCRIT_FAN_WARN;

      case 69:
        return Commands.SPC_ALERT_SYSTEM_REMOTE_LOGIN;

      case 70:
        return Commands.SPC_ALERT_SYSTEM_BLADE_INFO;

      case 71:
        return Commands.SPC_ALERT_SYSTEM_IO_INFO;

      case 72:
        return Commands.SPC_ALERT_SYSTEM_STORAGE_INFO;

      case 73:
        return Commands.SPC_ALERT_SYSTEM_POWER_INFO;

      case 74:
        return Commands.SPC_ALERT_SYSTEM_CHASSIS_INFO;

      case 75:
        return Commands.SPC_ALERT_SYSTEM_FAN_INFO;

      case 76:
        return Commands.SPC_ALERT_SYSTEM_PWR_UPDOWN;

      default:
        // The failure is logged before the throw. isEventSupported catches this exception and
        // reports false.
        ASMLog.info.println("mapEvent didn't find command for event=" + eventType);
        throw new DataInvalidException(eventType + " is not a valid ASMEvent.EVT_TYPE enum. ");
    }
  }

  /**
  *  get the list of events from firmware
  *  this list will include events that firmware supports
  */
  protected void initSupportedMask()
           throws SPException {

    //first get a list of all possible events
    byte[] b = getPossibleEvents();

    // This is a two-pass scan: the first pass counts so the result is sized exactly, and the
    // second copies entries in eventList order.
    boolean[] isSupported = new boolean [b.length];
    int count = 0;

    //for each possible alert, ask the firmware if it is supported on this system
    for (int i=0; i<b.length; i++) {
      try {

        if (isEventSupported(b[i])) {
          count++;
          isSupported[i] = true;
        }
        else {
          isSupported[i] = false;
        }
      }
      //if there is a problem in the possible alert list
      catch (DataInvalidException die) {
        // A bad entry is logged and left out instead of aborting the whole scan.
        ASMLog.error.println("OOBEventTrigger.initSupportedMask()  possible event list is corrupted.");
        ASMLog.error.println(die.toString());
        isSupported[i] = false;
      }
    }

    //allocate enough space for supported mask
    supportedMask = new byte[count];

    //count is being used as an index now
    count = 0;
    for (int i=0; i<b.length; i++) {
      if (isSupported[i]) {
        supportedMask[count++] = b[i];
      }
    }
  }

  /**
  *  Check with the firmware to see if an event is enabled
  *  @param event   event to check for
  *  @return   true if event is enabled ... false if it is disabled
  */
  private boolean isEventEnabled(byte event) {
    // Any SPException, including an unmapped event from mapEvent, is logged and reported as
    // disabled.
    try {
      byte[] cmd = CommandFormatter.format(mapEvent(event));

      cmd = session.getBase().sendCommand(cmd);

      return CommandFormatter.getBooleanDataFromSLIM(cmd);
    }
    catch (SPException spe) {
      ASMLog.info.println("OOBEventTrigger::isEventEnabled()  caught "+ spe);
    }

    return false;
  }

  // Alert mode static parameters.
  private static final byte ALERT_ENHANCED_MODE = 0x01;
  private static final byte ALERT_LEGACY_MODE = 0x00;

  // Return values to read back event mode
  private static final String enhancedMode = "true";
  private static final String legacyMode = "false";
  private static final String unsupportedMode = "unsupported";

  /**
   * Read whether SP supports OOB service enhanced event mode. The method reads back
   * current event mode if supported. If not, it sends back proper string to notify
   * this service.
   *
   * @return "true" for enhanced mode, "false" for legacy mode,
   *         "unsupported" if the mode cannot be read
   */
  public String isAlertEventEnhanceMode() throws SPException {
    byte[] result;

    // Any SPException from the read is reported as "unsupported" rather than thrown, including a
    // reply that fails validation or echoes another command.
    try {
     result = sendReadDotCommand(Commands.SPC_ALERT_MODE_INFO, new byte[0]);
    } catch (SPException spx) {
      ASMLog.info.println("Event Mode is not supported");
      return unsupportedMode;
    }

    // Only a first data byte of 1 means enhanced; every other value reads as legacy.
    return (result[0] == (byte) 1) ? enhancedMode : legacyMode;
  }

  /**
   * Set the alert event mode on the SP.
   *
   * @param alert_mode  the alert event mode to write
   * @exception  SPException  if the command fails
   */
  public void setAlertEventMode(byte alert_mode) throws SPException {
      // The reply must validate and echo the same command. Otherwise CmdFailedException or
      // CmdMismatchException is thrown.
      sendWriteDotCommand(Commands.SPC_ALERT_MODE_INFO,
                                       new byte[] {alert_mode});
  }

  // ******** helper functions for sending dot commands to firmware *********

   private byte[] sendReadDotCommand(byte[] cmdBytes, byte[] data) throws SPException {
      String methodName = "sendReadDotCommand";
      ASMLog.verbose.println(this.getClass().getName() + "::" + methodName + " entered");

      //get the command
      byte[] cmd = getReadDotCommand(cmdBytes , data);

      //if we could generate a command
      if(cmd != null) {

         //send the command
         byte[] ret = session.getBase().sendCommand(cmd);
         // This throws CmdInvalidException when SLIM validation fails and CmdMismatchException
         // when the reply echoes a different command.
         byte[] val = extractBytesData(ret, cmdBytes);

         ASMLog.verbose.println(this.getClass().getName() + "::" + methodName + " exited");

         return val;

      //if we couldn't generate the command return null
      } else {
         return null;
      }

   }

   private byte[] extractBytesData(byte[] cmd, byte[] cmdBytes) throws SPException {

      //if the command was invalid
      if(!validateReturnDotCommand(cmd, cmdBytes)) {
         throw new CmdInvalidException("Invalid dot command " + cmd);
      }

      return CommandFormatter.getData(cmd);
   }

   private byte[] getReadDotCommand(byte[] cmdBytes, byte[] data) throws SPCmdException {

      byte[] cmd = null;

      //try to format the command
      cmd = CommandFormatter.format(false, cmdBytes, data);

      //return the command if we created a valid one

      return cmd;
   }

   private byte[] getWriteDotCommand(byte[] cmdBytes, byte[] data) throws SPCmdException {

      byte[] cmd = null;

      //try to format the command
      cmd = CommandFormatter.format(true, cmdBytes, data);

      //return the command if we created a valid one

      return cmd;
   }

   /**
    * Unlike the read helper, this returns the whole reply packet, not just its data.
    */
   private byte[] sendWriteDotCommand(byte[] cmdBytes, byte[] data) throws SPException {
      String methodName = "sendWriteDotCommand";
      ASMLog.verbose.println(this.getClass().getName() + "::" + methodName + " entered");

      //get the command
      byte[] cmd = getWriteDotCommand(cmdBytes , data);

      //send the command
      byte[] ret = session.getBase().sendCommand(cmd);

      //if the command failed
      if(!validateReturnDotCommand(ret, cmdBytes)) {

         //create the exception
         SPException spe = new CmdFailedException();

         //log the failure
         ASMLog.error.println(this.getClass().getName() + "::" + methodName + " failed" + spe);

         //throw the command failed exception
         throw spe;
      }

      ASMLog.verbose.println(this.getClass().getName() + "::" + methodName + " exited");

      return ret;

   }

   /**
    * This returns false only when the SLIM packet does not validate. A valid reply for a different
    * command throws CmdMismatchException instead of returning false.
    */
   private boolean validateReturnDotCommand(byte[] cmd, byte[] cmdBytes) throws SPException {

      /* for slim */
      if( !CommandFormatter.validate(cmd))
         return false;

      byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt(cmd);

      // last command byte of the returned dot command
      int ext = dotCmd[cmdBytes.length-1];
      // compare the command and its last byte with what was sent
      if(CommandFormatter.sameCommand(cmdBytes, CommandFormatter.format(dotCmd)) &&
         (cmdBytes[cmdBytes.length-1] == ext)) {
         return true;
      } else {
         throw new CmdMismatchException("Dot command mismatch.");
      }
   }

}
