/*
 * Reads and sets a service processor's DHCP network settings over a DCCommSession, using
 * DHCPConfigFormatter to build each request and decode each reply. The single-value getters each
 * send one command through session.getBase().sendCommand and parse the reply, logging any
 * SPException before rethrowing it. getDHCPConfig first asks IPConfigProvider for the
 * configuration method. For method 0 it copies the static IP settings; otherwise it sends all nine
 * DHCP queries as one batch and fills a DHCPConfig from the replies. The session is set in the
 * constructor and shared by all calls.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.DHCPConfig;
import com.ibm.sysmgt.lib.libconfig.network.DHCPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.IPConfig;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class DHCPConfigProvider implements DHCPConfigProviderInterface
{	
	/**
	 * Bounds getDNSServerAddr(), which reads the servers at indices 0 to 2.
	 */
	protected static final int MAX_DNS_SERVERS_PER_DHCP_SERVER = 3;
	
	/**
	 * Size of the batch arrays in getDHCPConfig; it must equal the number of CMD_INDEX constants
	 * below, which serve as slot indices in both the request array and the exception array.
	 */
	protected static int CMD_COUNT = 9;	
	
	protected static final int CMD_INDEX_IPADDRESS = 0;
	protected static final int CMD_INDEX_NETMASK = 1;
	protected static final int CMD_INDEX_GATEWAY = 2;
	protected static final int CMD_INDEX_HOSTNAME = 3;
	protected static final int CMD_INDEX_DHCP_SERVER = 4;
	protected static final int CMD_INDEX_DOMAIN = 5;
	protected static final int CMD_INDEX_DNS_SERVER_1 = 6;
	protected static final int CMD_INDEX_DNS_SERVER_2 = 7;
	protected static final int CMD_INDEX_DNS_SERVER_3 = 8;
	
	protected DCCommSession session = null;
	
	public DHCPConfigProvider(DCCommSession _session)
	{
		session = _session;
	}
	
	public boolean getEnableStatus() 
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getEnabledCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getEnabledFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getEnableStatus() failed with exception = " + spe);
			throw spe;
		}
	}
	
    public boolean setEnableStatus(boolean bEnabled) 
    throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getEnabledCmd(bEnabled);
			cmd = session.getBase().sendCommand(cmd);
			// Only the reply's validity is reported; no value is decoded from it.
			return CommandFormatter.validate(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::setEnableStatus() failed with exception = " + spe);
			throw spe;
		}
	}
    
	public DHCPConfig getDHCPConfig() 
	throws SPException
	{
		DHCPConfig config = new DHCPConfig();
		
		// A new IPConfigProvider on the same session supplies the configuration method and, for
		// method 0, the static addresses.
		IPConfigProvider ipProv = new IPConfigProvider(1, session);
			
		byte method = ipProv.getIPConfigMethod();

		config.setMethod(method);		
		
		// method 0: take the settings from the static IP configuration
		if(method == 0)
		{			
			IPConfig ipConfig = ipProv.getIPConfig();
			
			config.setHostname(ipConfig.getHostname());
			config.setHostIPAddress(ipConfig.getHostIPAddress());
			config.setGatewayIPAddress(ipConfig.getGatewayIPAddress());
			config.setNetMask(ipConfig.getNetMask());

			
			// In this branch the DHCP server, domain and DNS fields are never set on the returned
			// config.
			return config;			
		}
		
		byte[][] cmd = new byte[CMD_COUNT][];		
		SPCommException[] exc = new SPCommException[CMD_COUNT];
		
		// Each slot gets the request whose CMD_INDEX constant equals its index, so the reply
		// parser below can use the same switch.
		for(int i = 0;i < CMD_COUNT;i++)
		{
			switch(i)
			{
				case CMD_INDEX_IPADDRESS:			cmd[i] = DHCPConfigFormatter.getIPAddressCmd();
													break;
				case CMD_INDEX_NETMASK:				cmd[i] = DHCPConfigFormatter.getNetworkMaskCmd();
													break;
				case CMD_INDEX_GATEWAY:				cmd[i] = DHCPConfigFormatter.getGatewayCmd();
													break;
				case CMD_INDEX_HOSTNAME:			cmd[i] = DHCPConfigFormatter.getHostNameCmd();
													break;
				case CMD_INDEX_DHCP_SERVER:			cmd[i] = DHCPConfigFormatter.getServerAddressCmd();
													break;
				case CMD_INDEX_DOMAIN:				cmd[i] = DHCPConfigFormatter.getDomainNameCmd();
													break;
				// The offset 5 turns the slot index into getDNSCmd's 1-based server number: 6 - 5
				// = 1, 7 - 5 = 2, 8 - 5 = 3.
				case CMD_INDEX_DNS_SERVER_1:		cmd[i] = DHCPConfigFormatter.getDNSCmd(CMD_INDEX_DNS_SERVER_1 - 5);						
													break;
				case CMD_INDEX_DNS_SERVER_2:		cmd[i] = DHCPConfigFormatter.getDNSCmd(CMD_INDEX_DNS_SERVER_2 - 5);
													break;
				case CMD_INDEX_DNS_SERVER_3:		cmd[i] = DHCPConfigFormatter.getDNSCmd(CMD_INDEX_DNS_SERVER_3 - 5);
													break;
			}
		}		
		
		// One call sends all nine requests. The loop below reads replies back from cmd[i] and
		// failures from exc[i], so it relies on the batch send to fill each slot for its own
		// request.
		session.getBase().sendCommand(cmd, exc);
		
		for(int i = 0; i < CMD_COUNT; i++)
		{		
			// Errors are checked in slot order and the first one ends the method, so later replies
			// are not parsed and no partial config is returned.
			if(null != exc[i])
			{
				throw exc[i];
			}
			switch(i)
			{		
				case CMD_INDEX_IPADDRESS:			config.setHostIPAddress(DHCPConfigFormatter.getIPAddressFromCmd(cmd[i]));
													break;
				case CMD_INDEX_NETMASK:				config.setNetMask(DHCPConfigFormatter.getNetworkMaskFromCmd(cmd[i]));
													break;
				case CMD_INDEX_GATEWAY:				config.setGatewayIPAddress(DHCPConfigFormatter.getGatewayFromCmd(cmd[i]));
													break;
				case CMD_INDEX_HOSTNAME:			config.setHostname(DHCPConfigFormatter.getHostNameFromCmd(cmd[i]));
													break;
				case CMD_INDEX_DHCP_SERVER:			config.setDHCPServerAddr(DHCPConfigFormatter.getServerAddressFromCmd(cmd[i]));																		 								
													break;
				case CMD_INDEX_DOMAIN:				config.setDomainName(DHCPConfigFormatter.getDomainNameFromCmd(cmd[i]));								
													break;
				// The 1-based server number selects the expected command, while the second
				// argument counts from 0, so servers 1, 2 and 3 go to 0, 1 and 2.
				case CMD_INDEX_DNS_SERVER_1:		config.setDNSServerAddr(DHCPConfigFormatter.getDNSFromCmd(cmd[i], 1), 0);
													break;
				case CMD_INDEX_DNS_SERVER_2:		config.setDNSServerAddr(DHCPConfigFormatter.getDNSFromCmd(cmd[i], 2), 1);
													break;
				case CMD_INDEX_DNS_SERVER_3:		config.setDNSServerAddr(DHCPConfigFormatter.getDNSFromCmd(cmd[i], 3), 2);
													break;
			}
		}
		return config;
	}
	
	public String getSPSuggestedHostName() 
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getHostNameCmd();
			cmd = session.getBase().sendCommand(cmd);
			// Sends the same hostname query and parses the reply the same way as getHostname.
			return DHCPConfigFormatter.getHostNameFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getSPSuggestedHostName() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public String getDomainName()
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getDomainNameCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getDomainNameFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getDomainName() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public byte[] getDHCPServerAddr()
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getServerAddressCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getServerAddressFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getDHCPServerAddr() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public byte[][] getDNSServerAddr()
	throws SPException
	{
		try{
			// A failure on any server ends the whole read, and because the per-index method
			// already logs and rethrows, such an error is logged twice.
			byte[][] addrs = new byte[MAX_DNS_SERVERS_PER_DHCP_SERVER][];
			for(int i = 0;i < MAX_DNS_SERVERS_PER_DHCP_SERVER;i++)
			{
				addrs[i] = getDNSServerAddr(i);
			}
			return addrs;
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getDNSServerAddr() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public byte[] getDNSServerAddr(int index)
	throws SPException
	{
		try{
			// The index is 0-based here and shifted to the formatter's 1-based numbering, so index
			// 0 reads the primary server. Values outside 0 to 2 reach the formatter's default
			// branch and throw DataInvalidException.
			byte[] cmd = DHCPConfigFormatter.getDNSCmd(index + 1);
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getDNSFromCmd(cmd, index + 1);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getDNSServerAddr() failed with exception = " + spe);
			throw spe;
		}
	}	
	
	public byte[] getHostIPAddress() 
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getIPAddressCmd();
			cmd = session.getBase().sendCommand(cmd);
			// If the reply fails validate, the result is the shared zero address rather than an
			// exception.
			return DHCPConfigFormatter.getIPAddressFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getHostIPAddress() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public byte[] getNetMask() 
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getNetworkMaskCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getNetworkMaskFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getNetMask() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public byte[] getGatewayIPAddress() 
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getGatewayCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getGatewayFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getGatewayIPAddress() failed with exception = " + spe);
			throw spe;
		}
	}
	
	public String getHostname()
	throws SPException
	{
		try{
			byte[] cmd = DHCPConfigFormatter.getHostNameCmd();
			cmd = session.getBase().sendCommand(cmd);
			return DHCPConfigFormatter.getHostNameFromCmd(cmd);
		}catch(SPException spe)
		{
			ASMLog.error.println("DHCPConfigProvider::getHostname() failed with exception = " + spe);
			throw spe;
		}
	}
	
}
