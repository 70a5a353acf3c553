/*
 * Carries out general service-processor actions over a DCCommSession: restart, reset to defaults,
 * the failover-disabled interval and the host OS type. Each method formats a dot command, sends it
 * through comm.getBase() and validates the reply. Getters then take the data field and check its
 * length before decoding. Several methods turn CmdInvalidException into CmdUnsupportedException,
 * reporting the command as missing from older firmware. The restart and reset paths log certain
 * communication exceptions and carry on as if the command succeeded.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.GeneralConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GeneralConfigProvider implements GeneralConfigProviderInterface 
{
  /**
   * The session used by every method, set once by the constructor.
   */
  protected DCCommSession comm=null;

  public GeneralConfigProvider(DCCommSession _comm) { 
    comm=_comm; 
  }

  public boolean restartMP() throws SPException {
    // The restart-without-failover command is preferred when the processor's supported-command
    // list includes it. Otherwise the plain restart is sent.
    if( comm.getSupportedCommands().isSupportedCommand(Commands.SPC_SP_RESTART_NO_FAILOVER) )
      return sendRestartMPCommand(Commands.SPC_SP_RESTART_NO_FAILOVER);
    else
      return sendRestartMPCommand(Commands.SPC_SP_RESTART);
  }

  public void resetToDefaultConfig() throws SPException {
    ASMLog.verbose.println("LIB - DC.CFG GeneralConfigProvider::resetToDefaultConfig() Entered. ");
    try { 
      // The boolean result of validate is discarded, so only a thrown exception can end the reset
      // early. Any SPCommException is logged and swallowed.
      CommandFormatter.validate(
          comm.getBase().sendCommand(
              CommandFormatter.format(true,Commands.SPC_SP_RESET_CONFIG,new byte[]{})));
    }
    catch(SPCommException spce) {
      ASMLog.info.println("LIB - DC.CFG GeneralConfigProvider::resetToDefaultConfig() Caught " + 
                          spce + ", treating it like success. ");
    }
  }


  public int getFailoverDisabledInterval() throws SPException {
    byte[] cmd;
    try { 
      cmd = comm.getBase().sendCommand(
          CommandFormatter.format(Commands.MM_DISABLE_FAILOVER));
      // When validate returns false, control falls through to the CmdFailedException at the end of
      // the method.
      if( CommandFormatter.validate(cmd) ) {
        cmd = CommandFormatter.getData(cmd);
        if( 2 != cmd.length )
          throw new DataInvalidException("incorrect bytes for ushort");
        // The two-byte payload is read as an unsigned short, giving 0 to 65535.
        return IntelByteBuffer.ReadUSHORT(cmd,0);
      }
    } catch( CmdInvalidException cie ) {
      ASMLog.info.println("LIB - DC.CFG -- GeneralConfigProvider.getFailoverDisabledInterval() caught CmdInvalidException, treating like unsupported.");
      throw new CmdUnsupportedException("backlevel SP FW");
    } 
    throw new CmdFailedException("Unreachable statement reached.");
  }

  public void setFailoverDisabledInterval(int _interval) throws SPException {
    // The interval is encoded as an unsigned short payload. The boolean result of validate is not
    // used.
    byte[] cmd = CommandFormatter.formatUShort(Commands.MM_DISABLE_FAILOVER, _interval);
    cmd = comm.getBase().sendCommand(cmd);  
    CommandFormatter.validate(cmd);
  }

  public void forceFailover() throws SPException {
    // The interval is zeroed first, then the plain restart is sent rather than the no-failover
    // variant. The restart's boolean is dropped.
    setFailoverDisabledInterval(0);
    sendRestartMPCommand(Commands.SPC_SP_RESTART);
  }

  /**
   * cmd is a command identifier, sent as a set command with an empty payload. Both catch blocks
   * return true, so a caller gets true whether the link dropped or another communication error was
   * logged as an error.
   */
  protected boolean sendRestartMPCommand(byte[] cmd) throws SPException { 
    String logPrefix = "LIB - DC.CFG GeneralConfigProvider::sendRestartMPCmd()";
    ASMLog.verbose.println(logPrefix + " Entered. ");
    try { 
      return CommandFormatter.validate(
          comm.getBase().sendCommand(
              CommandFormatter.format(true,cmd,new byte[]{})));
    }
    catch(CommConnectionException cce) {  
      ASMLog.info.println(logPrefix + " Caught " + cce + ", treating it like success. ");
      return true;
    }
    catch(SPCommException spce) {
      ASMLog.error.println(logPrefix + " Caught " + spce + ", treating it like an error. ");
      return true;
    }
  }

  public byte getHostOS() throws SPException {
    byte[] cmd;
    try {
      cmd = comm.getBase().sendCommand(
          CommandFormatter.format(Commands.SPC_HOST_OS));
      if( CommandFormatter.validate(cmd) ) {
        cmd = CommandFormatter.getData(cmd);
        // The host OS reply must be exactly one byte. Any other length throws
        // DataInvalidException.
        if( 1 != cmd.length )
          throw new DataInvalidException("incorrect bytes for Host O/S");
        return cmd[0];
      }
    } catch( CmdInvalidException cie ) {
      ASMLog.info.println("LIB - DC.CFG -- GeneralConfigProvider.getHostOS() caught CmdInvalidException, treating like unsupported.");
      throw new CmdUnsupportedException("backlevel SP FW");
    }
    // Reached only when validate returns false without throwing.
    throw new CmdFailedException("Unreachable statement reached.");
  }

  public void setHostOS(byte hostOS) throws SPException {
    try {
      // The OS code is wrapped in a one-byte payload. A CmdInvalidException from the processor is
      // reported as unsupported, just as in getHostOS.
      byte[] data = new byte[1];
      data[0] = hostOS;
      byte[] cmd = CommandFormatter.format(true, Commands.SPC_HOST_OS, data);  
      cmd = comm.getBase().sendCommand(cmd);
      CommandFormatter.validate(cmd);
    } catch( CmdInvalidException cie ) {
      ASMLog.info.println("LIB - DC.CFG -- GeneralConfigProvider.setHostOS() caught CmdInvalidException, treating like unsupported.");
      throw new CmdUnsupportedException("backlevel SP FW");
    }
  }
}
