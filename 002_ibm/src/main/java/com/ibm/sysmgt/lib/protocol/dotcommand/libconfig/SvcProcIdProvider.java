package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * Each method is a single round trip over the command base taken from the session at construction.
 */
public class SvcProcIdProvider implements SvcProcIdProviderInterface
{
    private SPCmdBase spComm;
	//constants for maximum lengths for textID and numericID
	public final static int MAX_LENGTH_TEXT_ID = 15;
	/**
	 * Text and numeric limits of 15 leave one byte for the terminator in the formatter's 16-byte
	 * buffer.
	 */
	public final static int MAX_LENGTH_NUMERIC_ID = 15;
	/**
	 * This is the whole director record: an 8-byte MOID, up to 32 name bytes, and a zero byte.
	 */
	public final static int MAX_LENGTH_DIRECTOR_ID = 41;
	public final static int MAX_LENGTH_ASSET_TAG = 65;
	/**
	 * Constructor
	 */
	public SvcProcIdProvider(DCCommSession session)
	{
		// The base is fetched once and reused by every call.
		spComm = session.getBase();
	}

	//Text ID
	/**
	 * Returns User defined (ASCII) ID for the IPMI device or the system OEM
	 */

	public String getTextId() throws SPException
	{
		String textID = null;
		byte[] cmd2 = SvcProcIdFormatter.getSPIdTextCmd();
		byte[] cmd = spComm.sendCommand(cmd2);
		// Unlike the other getters, a false validate result throws CmdFailedException, so this
		// never returns null.
		if(SvcProcIdFormatter.validate(cmd))
		{
			textID = SvcProcIdFormatter.getSPIdTextFromCmd(cmd);
		}
		else
		{
			throw new CmdFailedException("Unreachable statement reached.");
		}

		return textID;
	}
	/**
	 *Set User defined (ASCII) ID for the IPMI device or the system OEM
	 */
	public boolean setTextId(String id) throws SPException
	{
		try
		{
			byte[] cmd2 = SvcProcIdFormatter.getSPIdTextCmd(id, textIdMaxLength());
			// This prints the array reference, not the command bytes.
			ASMLog.info.println("Write textID cmd: " + cmd2);
			byte[] cmd = spComm.sendCommand(cmd2);
			return SvcProcIdFormatter.validate(cmd); 
		}
		catch(SPException spe)
		{
			// This only logs; the same exception propagates. Unchecked exceptions, such as the
			// index error from an over-long id, bypass this handler.
			ASMLog.error.println("SvcProcID::setTextId() failed to write.  Exception = " + spe);
			throw spe;
		}
	}
	
	
	/**
	 * Returns maximum length (bytes) supported for textID
	 */
	public int textIdMaxLength()
	{
		return MAX_LENGTH_TEXT_ID;
	}
	//Asset Tag
	/**
	 * Returns asset tag
	 */
	public String getAssetTag() throws SPException
	{
		try
		{
			byte[] cmd2 = SvcProcIdFormatter.getSPAssetTagCmd();
	        byte[] cmd = spComm.sendCommand(cmd2);
	        // The validate result is discarded; the parser still raises CmdMismatchException for a
	        // reply to a different command.
	        SvcProcIdFormatter.validate(cmd);
			return SvcProcIdFormatter.getSPAssetTagFromCmd(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::getAssetTag() read failed.  Exception = " + spe);
			throw spe;
		}	
	}
	/**
	 * Sets asset tag
	 */
	public boolean setAssetTag(String tag) throws SPException
	{
		try
		{
			byte[] cmd2 = SvcProcIdFormatter.getSPAssetTagCmd(tag, assetTagMaxLength());
            byte[] cmd = spComm.sendCommand(cmd2);
            return SvcProcIdFormatter.validate(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::setAssetTag() failed to write.  Exception = " + spe);
			throw spe;
		}		
	}
	/**
	 * Returns maximum length (bytes) supported for assetTag
	 */
	public int assetTagMaxLength()
	{
		return MAX_LENGTH_ASSET_TAG;
	}
	
	//Numeric ID
	/**
	 * Returns User defined (ASCII) numeric ID for the IPMI device or the system OEM
	 */
	public String getNumericId() throws SPException
	{
		try
		{
			byte[] cmd2 = SvcProcIdFormatter.getSPIdNumericCmd();
            byte[] cmd = spComm.sendCommand(cmd2);
            SvcProcIdFormatter.validate(cmd);
			return SvcProcIdFormatter.getSPIdNumericFromCmd(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::getNumericId() read failed.  Exception = " + spe);
			throw spe;
		}
	}
	
	/**
	 * Sets User defined (ASCII) numeric ID for the IPMI device or the system OEM
	 * Null PAD numericID
	 */
	public boolean setNumericId(String id) throws SPException
	{
		try
		{
			// No length is passed here; the formatter's 16-byte buffer sets the limit.
			byte[] cmd2 = SvcProcIdFormatter.getSPIdNumericCmd(id);
            byte[] cmd = spComm.sendCommand(cmd2);
            return SvcProcIdFormatter.validate(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::setNumericId() failed to write.  Exception = " + spe);
			throw spe;
		}

	}
	/**
	 * Returns maximum length (bytes) supported for numericId
	 */
	public int numericIdMaxLength()
	{	
		return MAX_LENGTH_NUMERIC_ID;
	}
	//System MOID
	/**
	 * Returns MOID of the assigned director
	 */
	public byte[] getDirectorMOID() throws SPException
	{
		try
		{
			// getDirectorMOID and getDirectorName each send their own SPC_SYSTEM_ID query, so
			// reading both takes two round trips.
			byte[] cmd2 = SvcProcIdFormatter.getDirectorIDCmd();
			byte[] cmd = spComm.sendCommand(cmd2);
            SvcProcIdFormatter.validate(cmd);
			return SvcProcIdFormatter.getDirectorMOIDFromCmd(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::getDirectorMOID() read failed.  Exception = " + spe);
			throw spe;
		}
	}
	/**
	 * Returns name of assigned director
	 */
	public String getDirectorName() throws SPException
	{
		try
		{
			byte[] cmd2 = SvcProcIdFormatter.getDirectorIDCmd();
            byte[] cmd = spComm.sendCommand(cmd2);
            SvcProcIdFormatter.validate(cmd);
			return SvcProcIdFormatter.getDirectorNameFromCmd(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::getDirectorName() read failed.  Exception = " + spe);
			throw spe;
		}
	}
	/**
	 * Sets MOID and name of assigned director
	 */
	public boolean setDirectorID(byte[] moid, String name) throws SPException
	{
		try
		{
			// moid must hold at least 8 bytes, and names longer than 32 bytes are cut.
			byte [] cmd2 = SvcProcIdFormatter.getDirectorIDCmd(moid, name);
			byte[] cmd = spComm.sendCommand(cmd2);
			return SvcProcIdFormatter.validate(cmd);
		}
		catch(SPException spe)
		{
			ASMLog.error.println("SvcProcID::setDirectorID() failed to write.  Exception = " + spe);
			throw spe;
		}	
	}
	/**
	 * Returns maximum length (bytes) supported for director id
	 */
	public int directorIDMaxLength()
	{
		return MAX_LENGTH_DIRECTOR_ID;
	}

}
