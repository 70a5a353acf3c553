/*
 * Builds DHCP network requests and unpacks their replies, with each request and reply pair sharing
 * one command constant from Commands. A getXCmd method formats the request. The matching
 * getXFromCmd first uses sameCommand to check that the reply belongs to that command, throwing
 * CmdMismatchException otherwise, and then extracts the data. Address readers fall back to a
 * four-byte zero address when validate rejects the reply, while the text and boolean readers go
 * through the SLIM helpers. DNS servers are picked by a 1-based index from 1 to 3.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

public class DHCPConfigFormatter extends CommandFormatter
{
	/**
	 * Returned in place of reply data when validate reports false, so the address readers return
	 * zeros instead of throwing.
	 */
	public static byte[] IP_FILLER = new byte[] {0, 0, 0, 0};
	
	public static final short MAX_LENGTH_HOSTNAME = 63;	
	
	public static byte[] getIPAddressCmd()
	{
		return format(Commands.SPC_NET_DHCP_IP);
	}
	
	public static byte[] getIPAddressFromCmd(byte[] cmd) throws SPCmdException
	{
		// The command check comes first, so a reply for a different command is rejected even if it
		// would validate.
		if(!sameCommand(Commands.SPC_NET_DHCP_IP, cmd))
		{
			throw new CmdMismatchException("Not an ip address cmd. ");
		}
		byte[] results = IP_FILLER;
		if(validate(cmd))
		{
			results = getData(cmd);
		}
		return results;
	}
	
	public static byte[] getHostNameCmd()
	{
		return format(Commands.SPC_NET_DHCP_HOSTNAME);
	}
	
	public static String getHostNameFromCmd(byte[] cmd)
	throws SPCmdException, SPDataException
	{
		if(!sameCommand(Commands.SPC_NET_DHCP_HOSTNAME, cmd))
		{
			throw new CmdMismatchException("Not a DHCP host name cmd. ");
		}
		
		// Text decoding is left to getASCIIDataFromSLIM, and there is no fallback value like the
		// one the address readers use.
		return getASCIIDataFromSLIM(cmd);
	}
	
	public static byte[] getGatewayCmd()
	{
		return format(Commands.SPC_NET_DHCP_GATEWAY);
	}
	
	public static byte[] getGatewayFromCmd(byte[] cmd)
	throws SPCmdException
	{
		if(!sameCommand(Commands.SPC_NET_DHCP_GATEWAY, cmd))
		{
			throw new CmdMismatchException("Not a DHCP gateway cmd. ");
		}
		
		byte[] results = IP_FILLER;
		if(validate(cmd))
		{
			results = getData(cmd);
		}
		return results;
	}
	
	public static byte[] getNetworkMaskCmd()
	{
		return format(Commands.SPC_NET_DHCP_NET_MASK);
	}
	
	public static byte[] getNetworkMaskFromCmd(byte[] cmd)
	throws SPCmdException
	{
		if(!sameCommand(Commands.SPC_NET_DHCP_NET_MASK, cmd))
		{
			throw new CmdMismatchException("Not a DHCP network mask cmd. ");
		}
		
		byte[] results = IP_FILLER;
		if(validate(cmd))
		{
			results = getData(cmd);
		}
		return results;
	}
	
	public static byte[] getDomainNameCmd()
	{
		return format(Commands.SPC_NET_DHCP_DOMAIN_NAME);
	}
	
	public static String getDomainNameFromCmd(byte[] cmd)
	throws SPCmdException, SPDataException
	{
		validate(cmd);		
		if(!sameCommand(Commands.SPC_NET_DHCP_DOMAIN_NAME, cmd))
		{
			throw new CmdMismatchException("Not a DHCP domain name cmd. ");
		}
		
		return getASCIIDataFromSLIM(cmd);
	}
	
	public static byte[] getServerAddressCmd()
	{
		return format(Commands.SPC_NET_DHCP_SERVER_IP);
	}
	
	public static byte[] getServerAddressFromCmd(byte[] cmd)
	throws SPCmdException
	{
		if(!sameCommand(Commands.SPC_NET_DHCP_SERVER_IP, cmd))
		{
			throw new CmdMismatchException("Not a DHCP IP cmd");
		}

		byte[] results = IP_FILLER;
		if(validate(cmd))
		{
			results = getData(cmd);
		}
		return results;
	}
	
	public static byte[] getDNSCmd(int index) 
	throws DataInvalidException
	{
		// Index 1, 2 and 3 select the primary, secondary and tertiary server; any other value,
		// including 0, throws DataInvalidException.
		switch(index)
		{
			case 1:	return format(Commands.SPC_NET_DHCP_PRIMARY_DNS);
			
			case 2: return format(Commands.SPC_NET_DHCP_SECONDARY_DNS);
			
			case 3: return format(Commands.SPC_NET_DHCP_TERTIARY_DNS);
			
			default:
				throw new DataInvalidException(index + " is not a valid DNS indicator");
		}
		
	}
	
	public static byte[] getDNSFromCmd(byte[] cmd, int index)
	throws SPCmdException, SPDataException
	{
		// The index maps to the same constant getDNSCmd uses, so a reply is accepted only when it
		// matches the server asked for: getDNSFromCmd(reply, 2) on a primary-DNS reply throws
		// CmdMismatchException.
		byte[] dotcmd = null;
		switch(index)
		{
			case 1:	dotcmd = Commands.SPC_NET_DHCP_PRIMARY_DNS;
					break;
			
			case 2: dotcmd = Commands.SPC_NET_DHCP_SECONDARY_DNS;
					break;
			
			case 3: dotcmd = Commands.SPC_NET_DHCP_TERTIARY_DNS;
					break;
			
			default:
				throw new DataInvalidException(index + " is not a valid DNS indicator");
		}
		if(!sameCommand(dotcmd, cmd))
		{
			throw new CmdMismatchException("Not a DHCP DNS cmd");
		}
		
		byte[] results = IP_FILLER;
		if(validate(cmd))
		{
			results = getData(cmd);
		}
		return results;		
	}
	
	public static byte[] getEnabledCmd()
	{
		// The no-argument form builds the read request, and the boolean overload below builds the
		// request that sets the flag.
		return format(Commands.SPC_NET_DHCP);
	}
	
	public static byte[] getEnabledCmd(boolean bEnabled)
	{
		return format(Commands.SPC_NET_DHCP, bEnabled);
	}
	
	public static boolean getEnabledFromCmd(byte[] cmd)
	throws SPException
	{
		validate(cmd);
		if(!sameCommand(Commands.SPC_NET_DHCP, cmd))
		{
			throw new CmdMismatchException("Not a DHCP enabled cmd");
		}
		
		// The flag is decoded from the reply data by getBooleanDataFromSLIM.
		return getBooleanDataFromSLIM(cmd);
	}

};
