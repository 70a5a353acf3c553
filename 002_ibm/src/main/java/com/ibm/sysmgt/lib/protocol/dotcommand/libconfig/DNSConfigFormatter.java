/*
 * Builds and parses the DNS dot-command byte arrays exchanged with a service processor: a global
 * enable flag, three DNS server address slots and a table of hostname/IP pairs. Each query builder
 * passes only the command to format, and each set builder also passes a payload. Each FromCmd
 * parser first checks that the reply carries an expected command and throws CmdMismatchException
 * if not, then reads the data only when validate accepts the reply. Host table commands are
 * derived from a base command by appending the pair index and then a field byte.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

public class DNSConfigFormatter extends CommandFormatter
{
    /**
     * Four zero bytes that getDNSServerAddrFromCmd returns when a reply fails validation; every
     * such call returns this same array instance.
     */
    public static byte[] IP_FILLER = { 0x00, 0x00, 0x00, 0x00 };
	/**
	* Max length of hostname supported for DNS
	*/
	public static final short MAX_LENGTH_HOSTNAME = 63;
	  
    /**
     * Constructor 
     */
    public DNSConfigFormatter()
    {
        /* EMPTY */
    }
	
	public static byte[] getEnabledCmd()
	{
		return format(Commands.SPC_DNS_ENABLED);
	}

	public static byte[] getEnabledCmd(boolean bEnabled)
	{
	  return format(Commands.SPC_DNS_ENABLED, bEnabled);
	}

	public static boolean getEnabledFromCmd(byte[] cmd)
	  throws SPException
	{
	  if(!sameCommand(Commands.SPC_DNS_ENABLED, cmd))
	  {
	     throw new CmdMismatchException("Not a DNS enabled cmd");
	  }
      
	  // A reply that fails validation reads as disabled rather than raising an exception.
	  if(validate(cmd))
	      return getBooleanDataFromSLIM(cmd);
      else
	      return false;
   	}

	public static byte[] getDNSServerAddrCmd(int index)
	{
	  byte[] dotcmd = null;
	  // Maps the zero-based slot 0, 1 or 2 to its server command; the provider subtracts one from
	  // its 1-based index first. Any other index leaves dotcmd null, and that null is passed on to
	  // format.
	  switch (index)
	  {
	  case 0:
	    dotcmd = Commands.SPC_DNS_IPADDR1;
	    break;
	  case 1:
	    dotcmd = Commands.SPC_DNS_IPADDR2;
	    break;
	  case 2:
	    dotcmd = Commands.SPC_DNS_IPADDR3;
	    break;
	  default:
	    break;
	  }
	  return format(dotcmd);
	}

	public static byte[] getDNSServerAddrCmd(byte[] addr, int index)
	{
	  byte[] dotcmd = null;
	  switch (index)
	  {
	  case 0:
	    dotcmd = Commands.SPC_DNS_IPADDR1;
	    break;
	  case 1:
	    dotcmd = Commands.SPC_DNS_IPADDR2;
	    break;
	  case 2:
	    dotcmd = Commands.SPC_DNS_IPADDR3;
	    break;
	  default:
	    break;
	  }

	  // The leading true passes the address bytes as the data of a set request.
	  return format(true, dotcmd, addr);
	}

	public static byte[] getDNSServerAddrFromCmd(byte[] cmd)
	  throws SPCmdException
	{
	  if (! (sameCommand(Commands.SPC_DNS_IPADDR1, cmd) ||
	         sameCommand(Commands.SPC_DNS_IPADDR2, cmd) ||
	         sameCommand(Commands.SPC_DNS_IPADDR3, cmd)))
	  {
	    throw new CmdMismatchException("Not a DNS address cmd. ");
	  }

	  byte[] results = IP_FILLER;
	  if (validate(cmd))
	  {
	    results = getData(cmd);
	  }
	  return results;
   }

   /*
   * Methods for DNS Pair
   */
   public static byte[] getDNSPairHostNameCmd(int index)
   {       
   	// The index is cast to a byte and followed by extension 0x1. For example, index 3 yields the
   	// base command, then 3, then 1. The provider passes 1-based indices from 1 to
   	// MAX_NUMBER_DNS_PAIRS.
   	byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)index);
    dotcmd = addExt(dotcmd, (byte)0x1);
    return format(dotcmd);
   }

   public static byte[] getDNSPairHostNameCmd(String hostname, int index)
   {       
 	byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)index);
    dotcmd = addExt(dotcmd, (byte)0x1);
    try {
    	// A String payload is encoded here, and an encoding failure is logged and turned into a
    	// null return instead of an exception.
    	dotcmd = format(true, dotcmd, hostname);
    } catch (UnsupportedEncodingException uee) {
        ASMLog.error.println("DNSConfigFormatter::getDNSPairHostNameCmd failed with exception "+ uee);
        dotcmd = null;
    }
    return dotcmd;
   }

   public static String getDNSPairHostNameFromCmd(byte[] cmd)
     throws SPException
   {
        boolean sameCmd = false;
        // Rebuilds the hostname command for every pair from 1 to 4 and accepts the reply if any of
        // them matches. The loop keeps running after a match, so it only logs.
        for(int i=1; i<= DNSConfigProvider.MAX_NUMBER_DNS_PAIRS; i++) {
        	byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)i);
        	dotcmd = addExt(dotcmd, (byte)0x1);
        	if(sameCommand(dotcmd, cmd)){
        		 ASMLog.info.println("DNSConfigFormatter::getDNSPairHostNameFromCmd: sameCommand=true");
        		 sameCmd = true;
        	}
        }
        		
        if(!sameCmd)
        {
            throw new CmdMismatchException("Not a DNS address cmd. ");
        }

        // A reply that fails validation yields an empty string.
        String results = new String();
        if (validate(cmd))
        {
            results = getASCIIDataFromSLIM(cmd);
        }
        return results;
   }

   public static byte[] getDNSPairIPAddrCmd(int index)
   {
        byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)index);
        dotcmd = addExt(dotcmd, (byte)0x2);
        return format(dotcmd);
   }

   public static byte[] getDNSPairIPAddrCmd(byte[] ipaddr, int index)
   {
       	byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)index);
        dotcmd = addExt(dotcmd, (byte)0x2);
        return format(true, dotcmd, ipaddr);
   }

   public static byte[] getDNSPairIPAddrFromCmd(byte[] cmd)
     throws SPCmdException
   {
        boolean sameCmd = false;
        for(int i=1; i<= DNSConfigProvider.MAX_NUMBER_DNS_PAIRS; i++) {
        	byte[] dotcmd = addExt(Commands.SPC_DNS_HOST_TABLE_BASE, (byte)i);
        	// Same matching as the hostname parser, but with field byte 0x2.
        	dotcmd = addExt(dotcmd, (byte)0x2);
        	if(sameCommand(dotcmd, cmd)){
        		 ASMLog.info.println("DNSConfigFormatter::getDNSPairIPAddrFromCmd: sameCommand=true");
        		 sameCmd = true;
        	}
        }
        		
        if(!sameCmd)
        {
            throw new CmdMismatchException("Not a DNS address cmd. ");
        }

        // Unlike the server address parser, which falls back to IP_FILLER, this returns null when
        // the reply fails validation.
        byte[] results = null;
        if (validate(cmd))
        {
            results = getData(cmd);
        }
        return results;
   }
}
