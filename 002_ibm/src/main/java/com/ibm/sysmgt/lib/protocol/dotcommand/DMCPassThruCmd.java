/*
 * Base for commands passed through the SP to a device picked by an RS-485 address byte. Subclasses
 * fill in the address, length and type fields and parse replies in getCmdFromBytes. sendSPCommand
 * frames the header bytes inside a dot command, sends it over the session's base and returns the
 * reply data.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.util.debug.ASMLog;

abstract public class DMCPassThruCmd
{
    /**
     * Command bytes handed to CommandFormatter.format, with the four-byte frame as its data.
     */
    public static byte DMCACCESS_DOTCMD[] =
    {
        (byte) 0xff, (byte) 0x0e, (byte) 0x05
    };

    protected byte _rs485addr;
    protected byte _cmd_length;
    protected byte _cmd_type;
    protected byte[] _cmd_data;

    /**
     * Example: type 0x05 gives checksum 0xFB, so type plus checksum is 0 mod 256. Only the three
     * header fields and the checksum go into the frame; _cmd_data is not included.
     */
    public byte[] formatCommandtoBytes()
    {
        byte[] cmdArray = new byte[4];

        cmdArray[0] = _rs485addr;
        cmdArray[1] = _cmd_length;
        cmdArray[2] = _cmd_type;

        // Checksum byte: negated command type
        cmdArray[3] = (byte)(0 - _cmd_type);

        return cmdArray;
    }

    @Override
    public abstract String toString();

    abstract public void getCmdFromBytes(byte[] cmdArr) throws CmdInvalidException;

    /**
     * Returns the reply data minus its first two bytes, or an empty array when the reply fails
     * validation. The reply data must hold at least two bytes, or the array allocation throws.
     * Communication and command exceptions are rethrown unchanged.
     */
    public byte[] sendSPCommand(DCCommSession session) throws SPCommException, SPCmdException
    {
        DotCmdBase spCmdBase = ((DotCmdBase)session.getBase());

        // Expansion devices are reached through their underlying base
        if( 4 == spCmdBase.getManagementHardwareFamily() )
        {
            ExpansionDeviceBase expDevBase = (ExpansionDeviceBase)spCmdBase;
            spCmdBase = (DotCmdBase)expDevBase.getUnderlyingBase(); 
        }
        
        byte[] returnCmdArray;
        byte[] spCmdData = this.formatCommandtoBytes();

        try
        {
            byte[] sendCmdArray = CommandFormatter.format(true, DMCACCESS_DOTCMD, spCmdData, spCmdData.length);
            for (int i = 0; i < sendCmdArray.length; i++)
            {
                ASMLog.info.print(Integer.toHexString(sendCmdArray[i]) + " ");
            }
            ASMLog.info.println();

            returnCmdArray = spCmdBase.sendCommand(sendCmdArray);
            // Logs at most the first 15 reply bytes.
            for (int i = 0; i < returnCmdArray.length && i < 15; i++)
            {
                ASMLog.info.print(Integer.toHexString(returnCmdArray[i]) + " ");
            }
            ASMLog.info.println();

            if(CommandFormatter.validate(returnCmdArray))
            {
                byte [] receiveData = CommandFormatter.getData(returnCmdArray);
                // Drop the first two bytes of the response data
                byte [] returnData = new byte[receiveData.length - 2];
                System.arraycopy(receiveData, 2, returnData, 0, returnData.length);
                return returnData;
            }
         }
        catch (SPCommException communicationException)
        {
            throw communicationException;
        }
        catch (SPCmdException commandException)
        {
            throw commandException;
        }

        return new byte[0];
    }

    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:  " + this.getCmdLength());
        ASMLog.verbose.println("Cmd Type ID: " + this.getCmdType());
    }

    public void setRS485Address(byte rs485addr)
    {
        _rs485addr = rs485addr;
    }

    public byte getRS485Address()
    {
        return _rs485addr;
    }

    public void setCmdType(byte cmd_type)
    {
        _cmd_type = cmd_type;
    }

    public byte getCmdType()
    {
        return _cmd_type;
    }

    public void setCmdLength(byte len)
    {
        _cmd_length = len;
    }

    public byte getCmdLength()
    {
        return _cmd_length;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not affect this command. A null
     * argument throws NullPointerException. getCmdData returns the stored array itself.
     */
    public void setCmdData(byte[] cmd_data)
    {
        _cmd_data = new byte[cmd_data.length];
        System.arraycopy(cmd_data, 0, _cmd_data, 0, cmd_data.length);
    }

    public byte[] getCmdData()
    {
        return _cmd_data;
    }
}
