/*
 * Static helpers that build and parse per-network-interface IP configuration commands. Most
 * settings have three methods: a query builder, an overload that also takes a value and builds a
 * set command, and a FromCmd method that validates the reply and extracts its data. All of them
 * address the setting through getSubCommand, which extends the network base command with the
 * interface number and the setting's extension byte.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

/**
 * Formats commands to get and set various IP config settings.
 */
public class IPConfigFormatter extends CommandFormatter {

  public static byte[] getDHCPEnabledCmd(int networkInterface) {
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_DHCP_EXT));
  }

  public static byte[] getDHCPEnabledCmd(int networkInterface, boolean enabled) {
    // Uses the boolean overload of format, so the enabled flag travels as command data rather than
    // as a raw byte.
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_DHCP_EXT),enabled);
  }

  public static byte[] getIPConfigStateCmd(int networkInterface, byte state) {
    // Addresses the same DHCP extension as getDHCPEnabledCmd but sends a single raw state byte as
    // a set command. This allows more than the two values a boolean can carry.
    return CommandFormatter.format(true,getSubCommand(networkInterface,Commands.SPC_IP_DHCP_EXT),new byte[]{state});
  }

  public static boolean getDHCPEnabledFromCmd(byte[] cmd) throws SPException {
    // The result of validate is ignored, so parsing continues unless validate throws.
    CommandFormatter.validate(cmd);
    return CommandFormatter.getBooleanDataFromSLIM(cmd);
  }

  public static byte getIPConfigStatusFromCmd(byte[] cmd) throws SPException {
    CommandFormatter.validate(cmd);
    byte[] data = CommandFormatter.getData(cmd);
    // Only the values 0, 1 and 2 are accepted and returned unchanged. For example, data[0] of 3
    // throws DataInvalidException, and null data throws as well.
    if( data != null ) {
      switch( data[0] ) {
        case 0:
          return 0;
        case 1:
          return 1;
        case 2:
          return 2;
        default:
          ASMLog.error.println("IPConfigFormatter.getIPConfigStatusFromCmd() Incorrect IP Config Method read from SP (" + data[0] + ")");
          throw new DataInvalidException("Incorrect IP Config Method read from SP (" + data[0] + ")");
      }
    } else {
      ASMLog.error.println("IPConfigFormatter.getIPConfigStatusFromCmd() Null IP Config Method read from SP");
      throw new DataInvalidException("Null IP Config Method read from SP");
    }
  }

  public static byte[] getHostIPAddressCmd(int networkInterface) {
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_IPADDR_EXT));
  }

  public static byte[] getHostIPAddressCmd(int networkInterface, byte[] ipAddress) {
    return CommandFormatter.format(true,getSubCommand(networkInterface,Commands.SPC_IP_IPADDR_EXT),ipAddress);
  }  

  public static byte[] getHostIPAddressFromCmd(byte[] cmd) throws SPException {
    CommandFormatter.validate(cmd);
    // The data bytes are returned as sent by the processor, with no length check. The net mask and
    // gateway parsers behave the same way.
    return CommandFormatter.getData(cmd);
  }

  public static byte[] getNetMaskCmd(int networkInterface) {
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_HOST_SUBNETMASK_EXT));
  }

  public static byte[] getNetMaskCmd(int networkInterface, byte[] netMask) {
    return CommandFormatter.format(true,getSubCommand(networkInterface,Commands.SPC_IP_HOST_SUBNETMASK_EXT),netMask);
  }

  public static byte[] getNetMaskFromCmd(byte[] cmd) throws SPException {
    CommandFormatter.validate(cmd);
    return CommandFormatter.getData(cmd);
  }


  public static byte[] getGatewayIPAddressCmd(int networkInterface) {
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_GATEWAY_EXT));
  }

  public static byte[] getGatewayIPAddressCmd(int networkInterface, byte[] gatewayIPAddress) {
    return CommandFormatter.format(true,getSubCommand(networkInterface,Commands.SPC_IP_GATEWAY_EXT),gatewayIPAddress);
  }

  public static byte[] getGatewayIPAddressFromCmd(byte[] cmd) throws SPException {
    CommandFormatter.validate(cmd);
    return CommandFormatter.getData(cmd);
  }

  public static byte[] getHostnameCmd(int networkInterface) {
    return CommandFormatter.format(getSubCommand(networkInterface,Commands.SPC_IP_HOSTNAME_EXT));
  }

  public static byte[] getHostnameCmd(int networkInterface, String hostname) throws DataInvalidException {
    try {
      // The hostname is encoded into the command. An UnsupportedEncodingException is converted to
      // DataInvalidException.
      byte[] cmd = CommandFormatter.format(true,getSubCommand(networkInterface,Commands.SPC_IP_HOSTNAME_EXT),hostname);
      return cmd;
    } catch( UnsupportedEncodingException uee ) {
      throw new DataInvalidException("Invalid hostname string.");
    }
  }

  public static String getHostnameFromCmd(byte[] cmd) throws SPException {
    CommandFormatter.validate(cmd);
    // The hostname is decoded as ASCII from the SLIM data of the reply.
    return CommandFormatter.getASCIIDataFromSLIM(cmd);
  }

  private static byte[] getSubCommand(int networkInterface,byte[] extension) {
    // networkInterface is narrowed to a byte, so values above 255 wrap, for example 256 becomes 0.
    // Only the first byte of the extension array is appended after it.
    byte[] base = CommandFormatter.addExt(Commands.SPC_NET_BASE,(byte)networkInterface);
    return CommandFormatter.addExt(base,extension[0]);
  }

}
