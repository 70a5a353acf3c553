/*
 * Holds an alert frame of any type, since the type byte is not checked: byte 0 is the length, byte
 * 1 the type, and the bytes after them are read as the payload. getAlertDescriptor shows the
 * payload as text for type -31. Every other type gets a fixed descriptor string, and the full
 * frame is written to the verbose log as hex.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GenericAlertResponse extends HawkCmd
{
    protected byte[]  rawData;

    public GenericAlertResponse(byte[] cmdBytes) throws CmdInvalidException 
    { 
        getCmdFromBytes(cmdBytes);
        setResponseType((byte) 0);
    }

    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
    {
        try 
        {
            if((cmdBytes == null) || (cmdBytes.length == 0))
            {
                throw new CmdInvalidException(toString()+ ":getCmdFromBytes()  Byte Array is null or empty.");
            }

            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // The payload starts at index 2 and holds the length byte minus 2 bytes; a length byte
            // of 6 gives 4 bytes, at indexes 2 to 5.
            rawData = IntelByteBuffer.ReadCHARArray(cmdBytes, 
                                                    2,
                                                    cmdBytes[0]-2);
        }
        catch(NullPointerException npe)
        {
            ASMLog.error.println("GenericAlertResponse: getCmdFromBytes() caught exception " + npe);
            throw new CmdInvalidException();
        }
    }

    public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException
    {
        HawkAlertDescriptor desc = new HawkAlertDescriptor();

        // A missing payload cannot be described, so the alert type is reported in hex in the
        // exception.
        if(rawData == null)
        {
            throw new CmdUnsupportedException("Can't process alert (id=" 
                    + Integer.toHexString(getCmdType()) + ")");
        }
		
        // -31: BIOS message alert
        if(getCmdType() == -31)
        {
            // new String(byte[]) decodes the payload with the platform default charset.
            desc.setDescriptorString(new String("BIOS message:  " + new String(rawData)));
        }
        else
        {
            // Callers only ever see this fixed text; the raw bytes go only to the verbose log.
            desc.setDescriptorString("Unknown alert.  See error log for details.");
            StringBuffer buffer = new StringBuffer("Unknown alert: ");
            buffer.append(Integer.toHexString((int)getCmdLength()) 
                    + " "
                    + Integer.toHexString((int)getCmdType()) 
                    + " ");
			
			for(int i=0; i < rawData.length; i++)
			{
				// Masking with 0xff prints a negative byte as two hex digits, so -1 gives "ff" and
				// not "ffffffff"; there is no zero padding, so 0x05 prints as "5".
				buffer.append(Integer.toHexString(rawData[i] & 0xff));
				// The space is added only between bytes, so there is none after the last one.
				if(i != rawData.length-1)
					buffer.append(" ");
			}

			ASMLog.verbose.println("GenericAlertResponse:getAlertDescriptor()   returning '" + 
					buffer.toString() + "'");
        }

        return desc;
    }
}
