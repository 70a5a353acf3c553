/*
 * Builds the write-system-name request (command type 18), whose payload is the name in a fixed
 * 16-byte buffer, cut to 15 characters so a terminating zero can follow. The constructor stores
 * the name unchanged, and it is encoded only when flattenCommandData runs.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class MsgWriteSystemNameRequest extends HawkCmd {

    protected String sysName;
    public static final int MAX_SYSTEM_NAME_LENGTH = 16;
    

    public MsgWriteSystemNameRequest(String systemName)
    {
        super();
        setCmdLength((byte)17); //MAX_SYSTEM_NAME_LENGTH + 1
        setCmdType((byte)18);
        setSystemName(systemName);
        setResponseType((byte)1);
        setIsReadFlag(false);
    }

    public byte[] flattenCommandData()
    {
        //Assume if we don't trunc we can still squeeze in the null at the
        //end.
        String name = sysName;
        // A 20-character name becomes its first 15 characters; a name of 15 or fewer is kept
        // whole.
        if(name.length() > (MAX_SYSTEM_NAME_LENGTH - 1))
            name = name.substring(0, MAX_SYSTEM_NAME_LENGTH - 1);

        _cmd_data = new byte[MAX_SYSTEM_NAME_LENGTH];
        int off = IntelByteBuffer.WriteASCIIZ(_cmd_data, name, 0);

        // Zero-fills from the offset WriteASCIIZ returns through byte 15.
        for(int i = off; i < MAX_SYSTEM_NAME_LENGTH; ++i)
            _cmd_data[i] = (byte)0;
               
        return _cmd_data;
    }

    protected void setSystemName(String sys_name)
    {
        sysName = sys_name;
    }

    public String getSystemName()
    {
        return sysName;
    }

    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
        ASMLog.verbose.println("System Name: " + getSystemName());
    }
}
