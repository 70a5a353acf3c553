package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * This class is a representation of the Messaging Application Revision Response.
 */
public class MsgApplicationRevisionResponse extends HawkCmd 
{
	/**
	 * Signed byte, so a revision above 127 reads back negative.
	 */
	protected byte revisionNum;
	protected String buildName;

	/**
	 * Creates an MsgApplicationRevisionResponse object from the specified byte array.
	 */
	public MsgApplicationRevisionResponse(byte[] cmdBytes) throws CmdInvalidException 
	{ 
		getCmdFromBytes(cmdBytes);
        setResponseType((byte) 0);
	}

	/**
	* Helper function to populate the MsgApplicationRevisionResponse object based
	* on the byte[] passed in.
	*/
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
	{
		// Only NullPointerException is caught, so an array too short for the indexes read fails
		// with ArrayIndexOutOfBoundsException. A length byte other than 11 or 12 is rejected
		// before any field is set.
		try {
			if ((cmdBytes == null) || (cmdBytes.length == 0))
			{
				throw new CmdInvalidException(toString()+ ":getCmdFromBytes()  Byte Array is null or empty.");
			}

			// Check if this is the correct command type.
			if (-15 != cmdBytes[1]) 
			{
				throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Type");
			}

			// Check if this is the correct amount of data length.
			if (   (   11 == cmdBytes[0])
				|| (   12 == cmdBytes[0])
			    )

			{
				 // is valid
			}
			else
			{
				throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Length");
			}

			// Fields are stored only after both the type and length checks pass.
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			revisionNum = cmdBytes[2];
			buildName = IntelByteBuffer.ReadASCIIZ(cmdBytes, 3, 9); // 3 is to get past revisionNum byte
		}  
		catch (NullPointerException npe)
		{
			ASMLog.error.println("MsgApplicationRevisionResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException();
		}
	}

	/**
	 * Returns revisionNum field of object.
	 */
	public byte getRevisionNumber() { return revisionNum; }
	/**
	 * Returns buildName field of object.
	 */
	public String getBuildName() { return buildName;}

    /**
     * Prints the command fields to the verbose log.
     */
    public void printCmd() 
    {
        ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
		ASMLog.verbose.println("Revision Num:   " + getRevisionNumber());
        ASMLog.verbose.println("Build Name:     " + getBuildName());
    }
}
