package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertResetWatchdogRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.util.ResourceBundle;

/**
 * This class is a representation of the Hawk Alert Watchdog Cmd.
 */
public class AlertWatchdogResponse extends AlertResetWatchdogRequest  
{
	/**
	 * Watchdog code from cmdBytes[2], kept as a signed byte.
	 */
	protected byte watchdogId;

	/**
	 * Creates an AlertWatchdogResponse object from the specified byte array.
	 */
	public AlertWatchdogResponse(byte[] cmdBytes) throws CmdInvalidException 
	{ 
		getCmdFromBytes(cmdBytes);
        setResponseType((byte) 0);
	}

	/**
	* Helper function to populate the AlertWatchdogResponse object based
	* on the byte[] passed in.
	*/
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
	{
		// Only NullPointerException is caught, so an array shorter than three bytes fails with
		// ArrayIndexOutOfBoundsException rather than CmdInvalidException. A length byte other than
		// 2 or 3 is rejected before any field is set.
		try {
			if ((cmdBytes == null) || (cmdBytes.length == 0))
			{
				throw new CmdInvalidException(toString()+ ":getCmdFromBytes()  Byte Array is null or empty.");
			}

			// Check if this is the correct command type.
			if (-83 != cmdBytes[1]) 
			{
				throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Type");
			}

			// Check if this is the correct amount of data length.
			if (   (   2 == cmdBytes[0])
				|| (   3 == cmdBytes[0])
			    )

			{
				 // is valid
			}
			else
			{
				throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Length");
			}

			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			watchdogId = cmdBytes[2];
		}  
		catch (NullPointerException npe)
		{
			ASMLog.error.println("AlertWatchdogResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException();
		}
	}

	/**
	 * This method returns the watchdogID field of this object.
	 */
	public byte getWatchdogID() { return watchdogId; }


 	/**
	 * Get alert descriptor
	 */
	public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException
	{
        HawkAlertDescriptor desc = new HawkAlertDescriptor();

        ResourceBundle  logEntryResource;
        // Looked up on every call; a missing bundle or key throws the unchecked
        // MissingResourceException.
        logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

        // Always replaced by one of the switch branches.
        String retVal = new String();
		// Codes 0 and 1 have their own strings. Every other value, negative ones included, takes
		// WATCHDOG_DEFAULT. All branches set the same severity.
		switch(watchdogId)
		{
		case 0:
			retVal = logEntryResource.getString("WATCHDOG_POST");
			desc.setSeverity((byte) 87);
			break;
		case 1:
			retVal = logEntryResource.getString("WATCHDOG_OS");
			desc.setSeverity((byte) 87);
			break;
		default:
			retVal = logEntryResource.getString("WATCHDOG_DEFAULT");
			desc.setSeverity((byte) 87);
		}
        desc.setDescriptorString(retVal);
		return desc;
	}

	/**
	 * Prints the command fields to the verbose log.
	 */
	public void printCmd() 
	{
		ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
		ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
		ASMLog.verbose.println("Watchdog ID: " + getWatchdogID());
	}
}
