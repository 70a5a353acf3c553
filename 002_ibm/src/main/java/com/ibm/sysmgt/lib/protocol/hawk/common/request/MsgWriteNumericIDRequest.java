/*
 * Builds the write-numeric-ID request (command type 22) and lays its ID out as a fixed 16-byte,
 * zero-filled payload. The constructor stores the ID, turning null into an empty string.
 * flattenCommandData encodes whatever ID is held when it runs.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

public class MsgWriteNumericIDRequest extends HawkCmd {

    protected String numericId;
    public static final int MAX_NUMERIC_ID_LENGTH = 16;
    

    public MsgWriteNumericIDRequest(String numericID)
    {
        super();
        setCmdLength((byte)17); //MAX_NUMERIC_ID_LENGTH + 1
        setCmdType((byte)22);
        setNumericID(numericID);
        setResponseType((byte)1);
        setIsReadFlag(false);
    }

    public byte[] flattenCommandData()
    {
        String num_id = getNumericID();
        // getBytes uses the platform default charset, so an ID with non-ASCII characters can take
        // more bytes than characters.
        byte[] string_bytes = num_id.getBytes();

        //Handle case where numericID is empty
        if(string_bytes.length == 0)
        {
            string_bytes = new byte[1];
            string_bytes[0] = (byte)0;
        }

        //Always write as if MAX_NUMERIC_ID_LENGTH number of bytes were being written
        _cmd_data = new byte[MAX_NUMERIC_ID_LENGTH];
       
        // At most 16 bytes are copied; a 20-byte ID keeps bytes 0 to 15, and byte 15 is then
        // zeroed, leaving 15 ID bytes.
        System.arraycopy(string_bytes, 0, _cmd_data, 0,
                         Math.min(string_bytes.length, MAX_NUMERIC_ID_LENGTH));

        //Pad the remaining bytes with 0
        for(int i = string_bytes.length; i < MAX_NUMERIC_ID_LENGTH; ++i)
        {
            _cmd_data[i] = (byte)0;
        }

        //Ensure the last byte is the null terminator
        _cmd_data[MAX_NUMERIC_ID_LENGTH - 1] = (byte)0;
               
        return _cmd_data;
    }

    protected void setNumericID(String numeric_id)
    {
        // Mapping null to "" lets flattenCommandData call getBytes without a null check.
        if (null == numeric_id)
            numericId = new String("");
        else
            numericId = numeric_id;
    }

    public String getNumericID()
    {
        return numericId;
    }

    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
        ASMLog.verbose.println("Numeric ID:  " + getNumericID());
    }
}
