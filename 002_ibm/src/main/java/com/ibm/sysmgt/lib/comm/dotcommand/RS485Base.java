/*
 * Runs a login session to a device on an RS485 bus, relaying every exchange through the parent
 * connection taken from the DCCommSession. getBusMembers() reads the device table with the
 * SPC_RS485_PRIMARY_SP_ACCESS command and caches the parsed entries. openDestination() passes an
 * index to the CSSession connection state, and stateOpenDestination() picks that entry, writes it
 * back with the same command and marks the parent's RS485 session active. The userid step then
 * stores a two-byte key that the password step needs. stateLogoff() sends the logoff and marks the
 * parent inactive; stateResetConnection() logs off and clears the table, target and key.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommAlreadyOpenException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.RemoteFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * This class handles RS485 logic for the Sockets (and others) implementation
 * of SPCommClient
**/
public class RS485Base extends CmdBaseSession
{
    ////////////////////////////////////////////////////////////////////
    ////------------------------------------------
    //// Variables
    ////------------------------------------------
    protected DCCommSession parentSession;
    /**
     * Taken from parentSession.getBase(); the cast throws if that base is not a DotCmdBase. Every
     * command of this session is sent through it.
     */
    protected DotCmdBase parentBase;

    protected String userid = null;
    protected String password = null;
    /**
     * Two bytes from the userid reply; set by stateSendUserid() and consumed by
     * stateSendPassword().
     */
    protected byte[] pwKey = null;

    /**
     * Device table cached by getBusMembers(); stateOpenDestination() refuses to run while it is
     * null.
     */
    protected DeviceTableEntry[] primaryDevices = null;
    protected DeviceTableEntry targetEntry = null;
    /**
     * -1 means no destination has been chosen; stateLogon() passes this value on, so a logon
     * before setDestination() fails with DataInvalidException.
     */
    protected int targetIndex = -1;

    ////////////////////////////////////////////////////////////////////

    public RS485Base(DCCommSession _parentSession)
    {
        // The connection state is the shared CSSession instance, which openDestination() casts
        // back to.
        super(CSSession.getDefaultInstance());

        parentSession = _parentSession;
        parentBase = (DotCmdBase)parentSession.getBase();
        
    }

    //-----------------------------------------------------------------------//

    // Delegation methods
    public int bufferSize()
    {
        return parentBase.bufferSize();
    }

    public boolean setTimeout(int _timeout)
    {
        // The timeout cannot be set on this session; getTimeout() reports 0, the value DotCmdBase
        // names TIMEOUT_INFINITE.
        return false;
    }

    public int getTimeout()
    {
        return 0;
    }

    ////////////////////////////////////////////////////////////////////
    ////------------------------------------------
    //// Inheriting Communication methods
    ////------------------------------------------
    /**
     *Open the destination for comm
     *@throws SPException
     */

    public void openDestination(int index) throws SPException
    {
        boolean bFound = false;
        ((CSSession)getConnectionState()).openDestination(this, new Integer(index));
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateOpenDestination(java.lang.Object)
     */
    void stateOpenDestination(Object obj) throws SPException
    {
        // The argument must be an Integer; openDestination() and stateLogon() both box the index.
        int index = ((Integer)obj).intValue();
        if (null == primaryDevices)
        {
            ASMLog.error.println("RS485Base::openDestination() "
                                 +"no devices to search");
            throw new CommSessionStateException("Do not have a list of primary "
                                                +"devices to search. ");
        }

        // Throws before any login traffic if the index falls outside the cached table.
        setDestination(index);

        // Only after the login write is accepted is the parent's RS485 session marked active, so a
        // rejected login leaves it untouched.
        sendLogin();

        //////////
        ////  If we are at this point, we have opened the RS485 session.
        ////      Inform the underlying connection state.  (NOP in most cases.)
        //////////
        parentBase.setRS485SessionActive();
    }

    public void setDestination(int index) throws DataInvalidException
    {
        try
        {
            // The array access throws before either field is written, so a bad index keeps the
            // previous target. With three entries, index 3 or -1 lands in the catch.
            targetEntry = primaryDevices[index];
            targetIndex = index;
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            ASMLog.error.println("RS485Base::openDestination(); " +
                                 index +
                                 " is not a valid index for the Device Table. "
                                );
            // index is not valid
            throw new DataInvalidException(index +
                                           " is not a valid entry.");
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendUserid(java.lang.String)
     */
    public void stateSendUserid(String userid) throws SPException
    {
        byte[] result = null;

        // Use RemoteFormatter to send userID
        result = RemoteFormatter.getSendUserID(userid);

        // Use SendComm method to send command
        result = parentBase.sendRS485Command(result);

        if (CommandFormatter.validate(result))
        {
            // Command is valid, retrieve the password key
            pwKey = new byte[2];
            // The reply data must hold at least two bytes; a shorter array throws
            // ArrayIndexOutOfBoundsException here.
            result = CommandFormatter.getData(result);
            pwKey[0] = result[0];
            pwKey[1] = result[1];
            this.userid = userid;
            setUserid(userid);
        }
        else
        {
            ASMLog.error.println(
            "RS485Base.sendUserid: Invalid command");
            throw new CmdInvalidException();
        }

    }

    public void setUserid(String _userid)
    {
        userid = _userid;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendPassword(java.lang.String)
     */
    void stateSendPassword(String password) throws SPException
    {
        byte[] result = null;

        // Use RemoteFormatter method to prepare command
        result = RemoteFormatter.getSendPassword(password, pwKey);

        // Use sendCommand method to send the command
        result = parentBase.sendRS485Command(result);

        // The password is stored only after the reply validates, so a failed attempt keeps the
        // previous value for later logons.
        if (!RemoteFormatter.validatePasswordResponse(result))
        {
            ASMLog.error.println(
            "RS485Base.sendPassword: password send failed.");
            throw new DataInvalidException("Invalid response to the password "
                                           +"command. ");
        }
	setPassword(password);
    }

    public void setPassword(String _password)
    {
        password = _password;
    }


    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateConnect()
     */
    void stateConnect() throws SPException
    {
        /// NOP
    }
    /**
     * Ordinary commands go out on the parent's RS485 path, not through this object's own RS485
     * methods, which always throw.
     */
    public byte[] stateSendCommand(byte[] cmd) throws SPCommException
    {
        return parentBase.sendRS485Command(cmd);
    }

    public byte[] sendRS485Command(byte[] cmd)
    throws SPCommException
    {
        ASMLog.error.println("RS485Base.sendRS485Command() "
                            +"cannot send directly to RS485 bus. ");
        throw new com.ibm.sysmgt.lib.exception.CommAlreadyOpenException();
    }

    public byte[] stateSendRS485Command(byte[] cmd)
        throws SPCommException
    {
        throw new CommAlreadyOpenException("RS485Base.stateSendRS485Command()"
                                           +" cannot send directly to RS485 bus. ");
    }


    ////////////////////////////////////////////////////////////////////
    ////------------------------------------------
    //// Utility methods
    ////------------------------------------------

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateLogon()
     */
    public void stateLogon() throws SPException
    {
        // The returned data is discarded; the call only checks command support and that the reply
        // validates. The device table must already be cached, because stateOpenDestination() below
        // does not read it.
        doLegacy27Read();

        //----------
        stateOpenDestination(new Integer(targetIndex));
        //----------

        stateSendUserid(userid);
        // Uses the key stored by stateSendUserid() on the line before, so these two steps cannot
        // be swapped.
        stateSendPassword(password);
        stateConnect();
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateLogoff()
     */
    public void stateLogoff() throws SPException
    {
        // The parent is marked inactive even if the logoff command throws.
        try
        {
            parentBase.sendRS485Command(RemoteFormatter.getLogoff());
        }
        finally
        {
        //////////
        ////  Inform the underlying connection state.  (NOP in most cases.)
        //////////
        parentBase.setRS485SessionInactive();
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateResetConnection()
     */

    public void stateResetConnection()
    {
        try
        {
            // logoff() goes through the connection state; a failure is only logged, so the fields
            // below are always cleared.
            logoff();
        }
        catch (SPException spe)
        {
            ASMLog.warning.println(
            "RS485Base.resetConnection() Caught " + spe);
        }

        // Afterwards getBusMembers() re-reads the table, and a new destination must be set before
        // logon. The userid and password are kept.
        primaryDevices = null;
        targetEntry = null;
        targetIndex = -1;
        pwKey = null;
    }

    ////------------------------------------------
    //// Device Methods
    ////------------------------------------------
    public DeviceTableEntry[] getBusMembers() throws SPException
    {
        // Cheap read
        return getBusMembers(false);
    }

    public DeviceTableEntry[] getBusMembers(boolean bRefresh) throws SPException
    {
        // The table is read once and reused until a refresh is requested or stateResetConnection()
        // clears it.
        if ((null == primaryDevices) || bRefresh)
        {
            primaryDevices = parseLegacy27Read(doLegacy27Read());
        }
        return primaryDevices;
    }

    ////------------------------------------------
    //// Device Utilities
    ////------------------------------------------

    protected byte[] doLegacy27Read() throws SPException
    {
        // Checked first, so an SP without RS485 support fails with CmdUnsupportedException before
        // anything is sent.
        if (!parentSession.getSupportedCommands().isSupportedCommand(
        Commands.SPC_RS485_PRIMARY_SP_ACCESS))
        {
            throw new CmdUnsupportedException("This SP does not support RS485 "
                                              +"communications. ");
        }

        byte[] result = parentBase.sendCommand(
                            CommandFormatter.format(
                                Commands.SPC_RS485_PRIMARY_SP_ACCESS));

        // Callers get CmdInvalidException when the reply does not validate.
        if (CommandFormatter.validate(result))
        {
            return CommandFormatter.getData(result);
        }

        // The response did not validate
        ASMLog.error.println("RS485Base.doLegacy27Read() "
                             +"Unreachable statement reached!");
        throw new CmdInvalidException();

    }

    protected static DeviceTableEntry[] parseLegacy27Read(byte[] raw)
    {
        // Byte 0 is the unsigned device count, and each device follows as three zero-terminated
        // strings: name, FRU, serial number. A count of 0 yields an empty array.
        int numberDevices = (int)IntelByteBuffer.ReadUCHAR(raw, 0);
        DeviceTableEntry[] table = new DeviceTableEntry[numberDevices];
        int offset = 1;
        String name = null;
        String fru = null;
        String serialNumber = null;

        for (int i = 0; i < numberDevices; i++)
        {
            name = IntelByteBuffer.ReadASCIIZ(raw, offset);
            // Each step moves past the string and its terminator. Example: data 2, 'A',0,
            // 'F','1',0, 'S',0 gives name A with offset 1 to 3, fru F1 to 6, serial S to 8, where
            // the next device begins.
            offset += (name.length()+1);

            fru = IntelByteBuffer.ReadASCIIZ(raw, offset);
            offset += (fru.length()+1);

            serialNumber = IntelByteBuffer.ReadASCIIZ(raw, offset);
            offset += (serialNumber.length()+1);

            table[i] = new DeviceTableEntry(name, fru, serialNumber);
        }
        return table;
    }

    protected void sendLogin() throws SPException
    {
        // Writes the chosen entry back using the write form (true) of the same command that read
        // the table, in the layout that parseLegacy27Read() reads.
        if (!CommandFormatter.validate(
            parentBase.sendCommand(
                CommandFormatter.format(true,
                                        Commands.SPC_RS485_PRIMARY_SP_ACCESS,
                                        flattenDeviceEntryToLoginParm(targetEntry)))))
        {
            ASMLog.error.println("RS485Base.sendLogin() login write rejected. ");
            throw new CmdInvalidException();
        }

        //////////
        //// Pause briefly after sending the 27 write
        //////////
        try
        {
            Thread.sleep(100L);
        }
        catch (InterruptedException ie)
        {
            // The interrupt is only logged and the login carries on; catching the exception leaves
            // the thread's interrupted status cleared.
            ASMLog.warning.println("RS485Base::openDestination() "
                                   +"Interrupted while sleeping after sending "
                                   +"27 write. ");
        }


    }

    protected static byte[] flattenDeviceEntryToLoginParm(DeviceTableEntry entry)
    {
        // Sized as the three string lengths plus three terminators, one byte per character.
        // Example: name A, fru F1, serial S give 1+2+1+3 = 7 bytes: A 0 F 1 0 S 0.
        byte[] flat =
            new byte[entry.getName().length()+
                     entry.getFru().length()+
                     entry.getSerialNumber().length()+
                     3];
        int offset = 0;
        IntelByteBuffer.WriteASCIIZ(flat, entry.getName(), offset);
        offset += (entry.getName().length()+1);
        IntelByteBuffer.WriteASCIIZ(flat, entry.getFru(), offset);
        offset += (entry.getFru().length()+1);
        IntelByteBuffer.WriteASCIIZ(flat, entry.getSerialNumber(), offset);

        return flat;
    }

    public int[] getConnectionStack()
    {
        int[] underlying = parentBase.getConnectionStack();
        // Prepends 1025 to the parent's stack, so a parent stack of [a, b] becomes [1025, a, b].
        int prop = 1025;
        int[] stack = new int[underlying.length+1];
        stack[0]=prop;
        for (int i = 0; i < underlying.length; i++)
        {
            stack[i+1]=underlying[i];
        }
        return stack;
    }
}
