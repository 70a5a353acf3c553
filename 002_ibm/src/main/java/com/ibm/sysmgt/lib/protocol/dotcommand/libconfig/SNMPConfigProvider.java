package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * Provides configuration information related to SNMP by implementing the {@link com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface} interface.
 * <p>For command formatting and processing methods, see {@link com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SNMPConfigFormatter}
 */
public abstract class SNMPConfigProvider implements SNMPConfigProviderInterface {


    /**
     * Every command goes through this session's base; no method checks it for null, so a null
     * session fails with a NullPointerException at the first command.
     */
    protected DCCommSession session = null;

    //** constants
    public static final byte MAX_NUMBER_COMMUNITIES = 3;
    public static final byte MAX_NUMBER_COMMUNITY_ADDRESSES = 3;

    /**
     * These are static, so one value is shared by every provider instance and every session.
     */
    public static int numCommunities = 0;
    public static int numAddresses = 0;


    /**
     * The session is stored as given and used by every query and setter.
     */
    public SNMPConfigProvider(DCCommSession session) {
        this.session = session;
    }

    /**
     * Queries SNMP trap state.
     *
     * @return  true    traps enabled
     * @return  false   traps disabled
     */
    public boolean trapsEnabled() throws SPException {
        // The reply is parsed directly; no validate call comes before it here.
        byte[] cmd = SNMPConfigFormatter.getTrapsEnabledCmd();
        cmd = session.getBase().sendCommand(cmd);
        return SNMPConfigFormatter.getTrapsEnabledFromCmd(cmd);
    }

    /**
     * Enables/disables traps
     *
     * @param bEnabled true   traps enabled
     * @param bEnabled false  traps disabled
     * @return         true   trap state set
     * @return         false  trap state not set
     */
    public boolean trapsEnabled(boolean bEnabled) throws SPException {
        // The result is whatever CommandFormatter.validate reports for the reply.
        byte[] cmd2 = SNMPConfigFormatter.getTrapsEnabledCmd(bEnabled);
        byte[] cmd = session.getBase().sendCommand(cmd2);
        return CommandFormatter.validate(cmd);
    }

    /**
     * Returns SNMP agent state
     *
     * @return true if agent enabled       is SNMP agent enabled
     * @return false if agent disabled
     */
    public boolean agentEnabled() throws SPException // SNMP agent enabled
    {
        // Only the SNMP v1 agent is reported here; the v3 agent state comes from isV3AgentEnabled.
        return isV1AgentEnabled();
    }

    /**
     * Enables/disables the SNMP agent.
     *
     * @param bEnabled    true - enable agent     enable/disable SNMP agent.
     * @param bEnabled    false - disable agent
     * @return            always true
     * @see               #agentEnabled()
     */
    public boolean agentEnabled(boolean bEnabled) throws SPException {
        // setV1AgentStatus discards the validate result, so this returns true unless an
        // SPException is thrown.
        setV1AgentStatus(bEnabled);
        return true;
    }

    /**
     * return true if SNMP Version 1 Agent is enabled, false otherwise
     */
    public boolean isV1AgentEnabled() throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getV1AgentEnabledCmd();
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        // The boolean from validate is not used, so parsing runs even when it returns false.
        CommandFormatter.validate(cmd);
        return SNMPConfigFormatter.getV1AgentEnabledFromCmd(cmd);
    }

    /**
     * set SNMP V1 Agent enabled/Disabled Status (on or off) depending on true/false passed
     */
    public void setV1AgentStatus(boolean bEnabled) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getV1AgentEnabledCmd(bEnabled);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }

    /**
     * Returns the name of the administrator for this system.
     *
     * @return   administrator contact name
     */
    public String getContactName() throws SPException // administrator contact name
    {
        // This stays null when validate returns false, so callers get null rather than an
        // exception.
        String contact = null;
        byte[] cmd2 = SNMPConfigFormatter.getContactNameCmd();
        byte[] cmd = session.getBase().sendCommand(cmd2);
        if (CommandFormatter.validate(cmd)) {
            contact = SNMPConfigFormatter.getContactNameFromCmd(cmd);
        }
        return contact;
    }

    /**
     * Sets the name of the system administrator.
     *
     * @param name  contact name of administrator
     * @return      true  contact name set
     * @return      false contact name not set
     */
    public boolean setContactName(String name) throws SPException {
        byte[] cmd2 = SNMPConfigFormatter.getContactNameCmd(name);
        byte[] cmd = session.getBase().sendCommand(cmd2);
        return CommandFormatter.validate(cmd);
    }

    /**
     * Returns the location of the system.
     *
     * @return   system location
     */
    public String getSystemLocation() throws SPException // system location
    {
        // This stays null when validate returns false, so callers get null rather than an
        // exception.
        String location = null;
        byte[] cmd2 = SNMPConfigFormatter.getSystemLocationCmd();
        byte[] cmd = session.getBase().sendCommand(cmd2);
        if (CommandFormatter.validate(cmd)) {
            location = SNMPConfigFormatter.getSystemLocationFromCmd(cmd);
        }
        return location;
    }

    /**
     * Sets the location of the system.
     *
     * @param location  location of the system
     * @return          true    system location set
     * @return          false   system location not set
     */
    public boolean setSystemLocation(String location) throws SPException {
        byte[] cmd2 = SNMPConfigFormatter.getSystemLocationCmd(location);
        byte[] cmd = session.getBase().sendCommand(cmd2);
        return CommandFormatter.validate(cmd);
    }

    /**
     * Returns the maximum number of community strings supported.
     *
     * @return      number of community strings supported
     */
    public int getNumberCommunitiesSupported() throws SPException {
        // A fixed limit; the device is not queried for it.
        return (int)MAX_NUMBER_COMMUNITIES;
    }

    /**
     * Returns an array of all community strings
     *
     * @return   array of all community strings
     */
    public String[] getCommunityNames() throws SPException // get all community names
    {
        // The array always has MAX_NUMBER_COMMUNITIES entries; slot 0 holds community 1.
        String[] communities = new String[MAX_NUMBER_COMMUNITIES];

        for (byte i = 0; i < MAX_NUMBER_COMMUNITIES; i++) {
            // Community indexes are 1-based. Each call is its own round trip, so this sends three
            // commands.
            communities[i] = getCommunityName(i + 1);
        }

        return communities;
    }

    /**
     * Returns the requested community name
     *
     * @param index           index of community community name requested
     * @return                community name
     */
    public String getCommunityName(int index) throws SPException // get community name
    {
        // Valid indexes are 1 to MAX_NUMBER_COMMUNITIES. The message hard-codes 3 and has to
        // change with the constant.
        if ((index < 1) || (index > (int)MAX_NUMBER_COMMUNITIES)) {
            ASMLog.verbose.println("Please limit community index to between 1 and 3");
            throw new DataInvalidException("Please limit community index to between 1 and 3");
        }
        ASMLog.verbose.println("Entering SNMP.getCommunityName(" + index + ")");

        String name = null;

        byte[] cmd2 = SNMPConfigFormatter.getCommunityNameCmd(index);
        byte[] cmd = session.getBase().sendCommand(cmd2);
        // The reply goes to the parser without a validate call.
        name = SNMPConfigFormatter.getCommunityNameFromCmd(cmd);

        ASMLog.verbose.println("Leaving SNMPConfigProvider.getCommunityName(" + index + ")");

        return name;
    }

    /**
     * Sets the community name at the specified index
     *
     * @param index           index of community string to set
     * @param name            name of index string to set
     * @return                true    community name set
     * @return                false   community name not set
     */
    public boolean setCommunityName(int index, String name) throws SPException // set community name
    {
        // Same 1-based range check as getCommunityName, with the same hard-coded message.
        if ((index < 1) || (index > (int)MAX_NUMBER_COMMUNITIES)) {
            ASMLog.verbose.println("Please limit community index to between 1 and 3");
            throw new DataInvalidException("Please limit community index to between 1 and 3");
        }
        ASMLog.verbose.println("Entering SNMPConfigProvider.setCommunityName(" + index + ")");

        byte[] cmd2 = SNMPConfigFormatter.getCommunityNameCmd(index, name);
        byte[] cmd = session.getBase().sendCommand(cmd2);
        return CommandFormatter.validate(cmd);
    }

    /**
     * Sets the requested trap IP address
     *
     * @param community       community string for this trap address
     * @param addr            array of trap IP addresses
     * @return                true all addresses set
     * @see                   #getCommunityAddr(int)
     */
    public boolean setCommunityAddr(int community, byte[][] addr) throws SPException {
        // A null addr array throws NullPointerException. Null entries are skipped and their slot
        // is not sent. Position i maps to address index i + 1. The overload's result is not
        // checked, so true comes back whenever nothing is thrown.
        for (int i = 0; i < addr.length; i++) {
            if (addr[i] != null) {
                setCommunityAddr(community, i + 1, addr[i]);
            }
        }
        return true;
    }

    /**
     * Returns the requested trap IP addresses
     *
     * @param community       community string to retrieve addresses for
     * @return                array of trap addresses
     * @see                   #setCommunityAddr(int,byte[][])
     */
    public byte[][] getCommunityAddr(int community) throws SPException {
    	// The slot count comes from the supported-command table, not a constant. For example, 4
    	// child entries of SPC_SNMP_CONFIG_1 give 3 addresses, indexes 1 to 3.
    	int numberAddresses = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_SNMP_CONFIG_1);
    	// one child entry of the command is not an address
    	numberAddresses--;
        ASMLog.info.println("SNMPConfigProvider.getCommunityAddr() " + numberAddresses + " ip addresses are supported. ");

       
        // If the table reports no child entries, the count is -1 and this throws
        // NegativeArraySizeException.
        byte[][] addresses = new byte[numberAddresses][];
        for (int i=0; i < numberAddresses; i++)
        {
        	// Address indexes are 1-based, matching setCommunityAddr.
        	addresses[i] = getCommunityAddr(community, i+1);
        }
        return addresses;
    }
    
    /**
     * The reply is parsed without a validate call.
     */
    public boolean isV3AgentEnabled() throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getV3AgentEnabledCmd();
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getV3AgentEnabledFromCmd(cmd);
    }

    /**
     * The setters below send one command each and discard the validate result; only a thrown
     * SPException reports failure.
     */
    public void setV3AgentStatus(boolean bEnabled) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getV3AgentEnabledCmd(bEnabled);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }

    /**
     * The index is given to both the builder and the parser of the reply.
     */
    public String getUserContext(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserContextCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserContextFromCmd(cmd, userIndex);
    }

    public void setUserContext(int userIndex, String userContext) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserContextCmd(userIndex, userContext);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


    public byte getUserAuthenticationProtocol(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserAuthenticationProtocolCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserAuthenticationProtocolFromCmd(cmd, userIndex);
    }

    public void setUserAuthenticationProtocol(int userIndex, byte authProtocol) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserAuthenticationProtocolCmd(userIndex, authProtocol);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


    public byte getUserPrivacyProtocol(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserPrivacyProtocolCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserPrivacyProtocolFromCmd(cmd, userIndex);
    }

    public void setUserPrivacyProtocol(int userIndex, byte privProtocol) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserPrivacyProtocolCmd(userIndex, privProtocol);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


    public String getUserPrivacyPassword(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserPrivacyPasswordCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserPrivacyPasswordFromCmd(cmd, userIndex);
    }

    public void setUserPrivacyPassword(int userIndex, String pass) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserPrivacyPasswordCmd(userIndex, pass);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


    public byte getUserAuthenticationLevel(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserAuthenticationLevelCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserAuthenticationLevelFromCmd(cmd, userIndex);
    }

    public void setUserAuthenticationLevel(int userIndex, byte authLevel) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserAuthenticationLevelCmd(userIndex, authLevel);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


    /**
     * The same index goes to both the request builder and the reply parser.
     */
    public byte getCommunityAuthenticationLevel(int index) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getCommunityAuthenticationLevelCmd(index);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getCommunityAuthenticationLevelFromCmd(cmd, index);
    }

    public void setCommunityAuthenticationLevel(int index, byte priviledge) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getCommunityAuthenticationLevelCmd(index, priviledge);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }

    public String getUserTrapAddress(int userIndex) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserTrapAddressCmd(userIndex);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        return SNMPConfigFormatter.getUserTrapAddressFromCmd(cmd, userIndex);
    }

    public void setUserTrapAddress(int userIndex, String trapAddress) throws SPException {
        byte[] sendCmd = SNMPConfigFormatter.getUserTrapAddressCmd(userIndex, trapAddress);
        byte[] cmd = session.getBase().sendCommand(sendCmd);
        CommandFormatter.validate(cmd);
    }


}
