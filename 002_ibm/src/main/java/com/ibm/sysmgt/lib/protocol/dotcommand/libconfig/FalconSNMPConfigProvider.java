/*
 * Reads and writes a service processor's SNMP community settings, namely per-community addresses
 * and hostnames. Each call builds a command with SNMPConfigFormatter, sends it through the
 * inherited session's base connection and checks or parses the reply. The hostname-list methods
 * loop over the single-hostname methods using 1-based slot indexes. The slot count comes from the
 * session's supported-command tree.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IPFormatter;
import com.ibm.util.debug.ASMLog;

public class FalconSNMPConfigProvider extends SNMPConfigProvider {

  public FalconSNMPConfigProvider(DCCommSession session_) {
    super(session_);
  }

  /**
   * Returns null when validate reports a failed reply. Otherwise the address is decoded with the
   * ASCII variant of the formatter.
   */
  public byte[] getCommunityAddr(int community, int addrIndex) throws SPException {
    byte[] cmd = SNMPConfigFormatter.getCommunityAddrCmd(community, addrIndex);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
      return SNMPConfigFormatter.getCommunityAddrFromCmdForASCII(cmd);
    else
      return null;

  }

  public boolean setCommunityAddr(int community, int addrIndex, byte[] addr) throws SPException {
    // The raw address bytes are turned into text form first, because the set command carries the
    // address as a string rather than raw bytes.
    String s = IPFormatter.getStringForRawAddress(addr);
    ASMLog.verbose.println("FalconSNMPConfigProvider.setCommunityAddr() address is " + s);
    return
        CommandFormatter.validate(
            session.getBase().sendCommand(SNMPConfigFormatter.getCommunityAddrCmd(community,
                                                                                  addrIndex, s)));
  }

  public String[] getCommunityHostnames(int community) throws SPException {
    // get the number of SNMP hostnames supported by the SP.
    int numberEntries = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_SNMP_CONFIG_1);
    // one child entry is not a hostname.
    --numberEntries;
    ASMLog.info.println("FalconSNMPConfigProvider.getCommunityHostnames() " + numberEntries +
                        " hostnames are supported. ");

    // If the SNMP config command has exactly one child entry, numberEntries is 0 and an empty
    // array is returned without sending anything.
    String hostnames[] = new String[numberEntries];

    // Slots on the processor are 1-based, so hostnames[0] comes from slot 1 and hostnames[2] from
    // slot 3.
    for(int i = 0; i < numberEntries; ++i)
      hostnames[i] = getCommunityHostname(community, i + 1);
    return hostnames;
  }

  /**
   * The raw reply is handed straight to getCommunityHostnameFromCmd, which extracts the name.
   */
  public String getCommunityHostname(int community, int hostIndex) throws SPException {
    return
        SNMPConfigFormatter.getCommunityHostnameFromCmd(
            session.getBase().sendCommand(SNMPConfigFormatter.getCommunityHostnameCmd(community,
                                                                                      hostIndex)));
  }

  /**
   * names[i] is written to slot i+1. The boolean from each setCommunityHostname is not checked, so
   * true only means no exception was thrown.
   */
  public boolean setCommunityHostnames(int community, String[] names) throws SPException {
    for(int i = 0; i < names.length; ++i)
      setCommunityHostname(community, i + 1, names[i]);
    return true;
  }

  public boolean setCommunityHostname(int community, int hostIndex, String hostname) throws
      SPException {
    return
        CommandFormatter.validate(
            session.getBase().sendCommand(SNMPConfigFormatter.getCommunityHostnameCmd(community,
        hostIndex, hostname)));
  }

}
