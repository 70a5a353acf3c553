/*
 * Configures SNMP for a service processor over a DCCommSession, with many operations refused
 * outright. The community trap address is read and written by sending formatted commands through
 * the session's base and decoding the replies. Each hostname (DNS) method and each SNMPv3 agent or
 * user method here throws CmdUnsupportedException without sending anything. Callers of those
 * methods must be ready to catch that exception.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class WisemanSNMPConfigProvider extends SNMPConfigProvider
{
    public WisemanSNMPConfigProvider( DCCommSession session)
    {
        // The methods below reach the processor through the `session` field they inherit, not
        // through a copy held in this class.
        super(session);
    };
    
    //this method allows access to the community address used to notify SNMP
    // agents about traps.
    public boolean setCommunityAddr( int community, int communityAddrIndex, byte[] addr)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        // Builds the write command from the community, the address slot and the raw address bytes,
        // then sends it through session.getBase(). CommandFormatter.validate reduces the reply to
        // a boolean. An SPException raised while sending propagates to the caller, so it is never
        // turned into a false result.
        return CommandFormatter.validate( session.getBase().sendCommand( SNMPConfigFormatter.getCommunityAddrCmd( community, communityAddrIndex, addr)));
    }
    
    public byte[] getCommunityAddr( int community, int communityAddrIndex)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        // The two-argument overload of getCommunityAddrCmd builds the read request.
        // getCommunityAddrFromCmd then turns the reply into raw address bytes, so the caller
        // receives bytes rather than text.
        return SNMPConfigFormatter.getCommunityAddrFromCmd( session.getBase().sendCommand( SNMPConfigFormatter.getCommunityAddrCmd( community, communityAddrIndex)));
    }
    
    public String[] getCommunityHostnames ( int community)
        throws SPException
    {
      // Each hostname-based method fails before touching the session, so only the numeric address
      // methods above can configure trap destinations here.
      throw new CmdUnsupportedException( "Wiseman does not support DNS");
    } //getCommunityHostnames

    public String getCommunityHostname ( int community, int communityHostnameIndex)
        throws SPException
    {
      throw new CmdUnsupportedException( "Wiseman does not support DNS");
    } //getCommunityHostname

    public boolean setCommunityHostnames ( int community, String[] hostname)
        throws SPException
    {
      throw new CmdUnsupportedException( "Wiseman does not support DNS");
    } //setCommunityHostnames
    
    public boolean setCommunityHostname ( int community, int communityHostnameIndex, String hostname)
        throws SPException
    {
      throw new CmdUnsupportedException( "Wiseman does not support DNS");
    } //setCommunityHostname

    public boolean isV3AgentEnabled()
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        // The SNMPv3 methods from here to the end of the class throw as soon as they are called.
        // Their arguments, such as userNumber or a protocol byte, are never checked.
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public void setV3AgentStatus(boolean bEnabled)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public String getUserContext( int userNumber)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public void setUserContext( int userNumber, String context) 
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public byte getUserAuthenticationProtocol( int userNumber)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }   

    public void setUserAuthenticationProtocol( int userNumber, byte argProt)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public byte getUserPrivacyProtocol( int userNumber)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public void setUserPrivacyProtocol( int userNumber, byte argProt)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public void setUserPrivacyPassword( int userNumber, String argsPriv)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public String getUserTrapAddress( int userNumber)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
    public void setUserTrapAddress( int userNumber,  String argTrapAddr)
        throws com.ibm.sysmgt.lib.exception.SPException
    {
        throw new com.ibm.sysmgt.lib.exception.CmdUnsupportedException( "Wiseman does not support SNMPv3");
    }
    
}; //WisemanSNMPConfigProvider
