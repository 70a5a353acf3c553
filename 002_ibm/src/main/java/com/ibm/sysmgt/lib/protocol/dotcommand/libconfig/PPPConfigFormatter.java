package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.debug.ASMLog;

/**
 * Encapsulate Dot Command specifics to configure modem properties.<br>
 * Modem properties are: <br> enabled, authorization protocol, client IP address,
 * server IP address, subnet mask. <br>
 * <br>
 */
public class PPPConfigFormatter extends CommandFormatter {

  // *** PPP_ENABLED command

  /**
   *  Returns the command that gets the enabled state of PPP
   *  @return  command byte array
   */
  public static byte[] getPPPEnabledCmd() {
    // The read form is the command alone with no data. The overload below builds the write form.
    return CommandFormatter.format(Commands.SPC_PPP_ENABLED);
  }

  /**
   *  Returns the command that sets the enabled state of PPP
   *  @param  enabled     true to enable PPP, false to disable
   *  @return  command byte array
   */
  public static byte[] getPPPEnabledCmd(boolean enabled) {
    // This is the write form, with the boolean carried as data.
    return CommandFormatter.format(Commands.SPC_PPP_ENABLED, enabled);
  }

  /**
   *  Gets the enabled state of PPP in the cmd byte array
   *  @param cmd  command to parse
   *  @return  enabled state
   *  @throws  SPException
   */
  public static boolean getPPPEnabledFromCmd(byte[] cmd)
         throws SPException {
    // The command identity is checked first, so a reply for another command throws instead of
    // being parsed.
    if (!CommandFormatter.sameCommand(Commands.SPC_PPP_ENABLED, cmd)) {
      throw new CmdMismatchException("Not an SPC_PPP_ENABLED cmd ");
    }

    /* for slim */
    if (CommandFormatter.validate(cmd)) {
      return CommandFormatter.getBooleanDataFromSLIM(cmd);
    }

    // Execution reaches here whenever validation fails. A failed read then returns false, which
    // looks the same as PPP being disabled.
    ASMLog.error.println("PPPConfigFormatter.getPPPEnabledFromCmd() Unreachable statement reached. ");
    return false;
  }

  // *** AUTHORIZATION command

  /**
   *  Returns a command to get PPP authorization
   *  @return   the authorization protocol command bytes
   */
  public static byte[] getAuthorizationProtocolCmd() {
    return CommandFormatter.format(Commands.SPC_PPP_PPP_AUTH_PROTOCOL);
  }

  /**
   *  Returns a command to set PPP authorization
   *  @param authorizationProtocol   the authorization protocol value
   *  @return    the authorization protocol command bytes
   */
  public static byte[] getAuthorizationProtocolCmd(byte authorizationProtocol) {
    return CommandFormatter.format(true, Commands.SPC_PPP_PPP_AUTH_PROTOCOL,
                                 new byte[] {authorizationProtocol});
  }

  /**
   *  Gets the PPP authorization value from the command byte array
   *  @param cmd   the command to parse
   *  @return    the PPP authorization
   */
  public static byte getAuthorizationProtocolFromCmd(byte[] cmd)
         throws SPException {
    if (!CommandFormatter.sameCommand(Commands.SPC_PPP_PPP_AUTH_PROTOCOL, cmd)) {
      throw new CmdMismatchException("not an SPC_PPP_PPP_AUTH_PROTOCOL cmd. ");
    }

    /* for slim */
    if (CommandFormatter.validate(cmd)) {
      byte[] b = CommandFormatter.getData(cmd);
      // Only the first data byte is used, so the data must hold at least one byte.
      return b[0];
    }

    ASMLog.error.println("PPPConfigFormatter.getAuthorizationProtocol() Unreachable statement reached. ");
    // A packet that fails validation yields 0 rather than an exception.
    return (byte)0;
  }

  // *** REMOTE IP

  /**
   *  Returns a command to get the IP address of the client
   *  @return    the command bytes
   */
  public static byte[] getClientIPAddressCmd() {
    return CommandFormatter.format(Commands.SPC_PPP_PPP_REMOTEIP);
  }

  /**
   *  Returns a command bytes to set the IP address of the client
   *  @param address   the IP address in 4 bytes of the form WWXXYYZZ
   *                   where WW is the first octet and ZZ is the last
   *  @return    the command to configure the client IP
   *  @exception  DataInvalidException if the IP is malformed
   */
  public static byte[] getClientIPAddressCmd(byte[] address)
         throws DataInvalidException {
    if (address.length != 4) {
      throw new DataInvalidException("IP Address is incorrectly formed.");
    }

    return CommandFormatter.format(true, Commands.SPC_PPP_PPP_REMOTEIP, address);
  }

  /**
   *  Returns the client ip address from the command bytes
   *  @param cmd  the command to parse
   *  @return  4 bytes of the client ip address
   */
  public static byte[] getClientIPAddressFromCmd(byte[] cmd)
         throws SPException {
    if (!CommandFormatter.sameCommand(Commands.SPC_PPP_PPP_REMOTEIP, cmd)) {
      throw new CmdMismatchException("Not an SPC_PPP_PPP_REMOTEIP cmd");
    }

    /* for slim */
    if (CommandFormatter.validate(cmd)) {
      // The data is returned as the SP sent it; its length is not checked against 4 here.
      return CommandFormatter.getData(cmd);
    }

    ASMLog.error.println("PPPConfigFormatter.getClientIPAddressFromCmd() Unreachable statement reached. ");
    // The result is null when the packet fails validation, so callers must test for it.
    return null;
  }

  // *** SPC_PPP_IPADDR

  /**
   *  Returns a command to get the IP address of the SP
   *  @return    the command bytes
   */
  public static byte[] getServerIPAddressCmd() {
    return CommandFormatter.format(Commands.SPC_PPP_IPADDR);
  }

  /**
   *  Returns the command to set the IP address of the SP
   *  @param  address   the 4 byte IP address of the form WWXXYYZZ where
   *                    WW is the first octet and ZZ is the last
   *  @return    the command to configure the server ip
   *  @exception  DataInvalidException
   */
  public static byte[] getServerIPAddressCmd(byte[] address)
         throws DataInvalidException {
    // The same 4-byte rule as the client address applies, checked before any formatting.
    if (address.length != 4) {
      throw new DataInvalidException("Incorrectly formed IP address.");
    }

    return CommandFormatter.format(true, Commands.SPC_PPP_IPADDR, address);
  }

  /**
   *  Returns the IP address of the SP from the cmd array
   *  @param cmd  the command to parse
   *  @return  4 bytes of the IP address
   */
  public static byte[] getServerIPAddressFromCmd(byte[] cmd)
         throws SPException {
    if (!CommandFormatter.sameCommand(Commands.SPC_PPP_IPADDR, cmd)) {
      throw new CmdMismatchException("not an SPC_PPP_IPADDR cmd");
    }

    /* for slim */
    if (CommandFormatter.validate(cmd)) {
      return CommandFormatter.getData(cmd);
    }

    ASMLog.error.println("PPPConfigFormatter.getServerIPAddressFromCmd() Unreachable statement reached. ");
    // The result is null when the packet fails validation, so callers must test for it.
    return null;
  }

  // *** the subnet mask ***

  /**
   *  Returns the command to get the subnet mask
   */
  public static byte[] getSubnetMaskCmd() {
    return CommandFormatter.format(Commands.SPC_PPP_HOST_SUBNETMASK);
  }

  /**
   *  Returns the subnet mask from the cmd bytes
   *  @param cmd the command to parse
   *  @return  the subnet mask
   */
  public static byte[] getSubnetMaskFromCmd(byte[] cmd)
         throws SPException {
    if (!CommandFormatter.sameCommand(Commands.SPC_PPP_HOST_SUBNETMASK, cmd)) {
      throw new CmdMismatchException("Not an SPC_PPP_HOST_SUBNETMASK command. ");
    }

    /* for slim */
    if (CommandFormatter.validate(cmd)) {
      return CommandFormatter.getData(cmd);
    }

    ASMLog.error.println("PPPConfigFormatter.getSubnetMaskFromCmd() Unreachable statement reached. ");
    // The result is null when the packet fails validation, so callers must test for it.
    return null;
  }

  /**
   *  Gets the command to set the subnet mask
   *  @param mask  must be 4 bytes
   *  @return    the command to set the subnet mask
   *  @exception  DataInvalidException if mask is not 4 bytes
   */
  public static byte[] getSubnetMaskCmd(byte[] mask)
         throws DataInvalidException {
    if (mask.length != 4) {
      throw new DataInvalidException("mask must be 4 bytes, not " + mask.length);
    }

    return CommandFormatter.format(true, Commands.SPC_PPP_HOST_SUBNETMASK, mask);
  }

}
