package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SvcProcIdFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Public operations here hand this object to the ConnectionState, and the state* methods further
 * down are the hooks that state can call back into.
 */
public abstract class DotCmdBase implements SPCmdBase
{

////    DotCmdBase is the abstract base class for all non-session-oriented,
//// connection-oriented classes. 

    public static final int TIMEOUT_INFINITE = 0; // forever
    public static final int TIMEOUT_DEFAULT = 15000; //    15 seconds
    
    // This is the default timeout used for new connections.
    // It is optionally configured by the property
    // "dc.ip.inactivity.timeout".
    protected static int activeDefaultTimeout = TIMEOUT_DEFAULT; 
    
    /**
     * Runs once, when the class loads. A value that is not numeric makes parseInt throw, so the
     * default stays at 15000. A numeric value is taken as is, with no range check.
     */
    static
    {
        try
        {
            // Optionally configure the default timeout
            String respTO = 
                SPProperties.getProperty("dc.ip.inactivity.timeout");
            if (null != respTO)
            {
                activeDefaultTimeout = Integer.parseInt(respTO);
            }
            // Logs the timeout in effect, whether it came from the property or is still the
            // default.
            ASMLog.verbose.println("LIB - COMM.DC -- DotCmdBase.<static> " 
                                   +"ResponseTimeout(ms) "+activeDefaultTimeout);
        }
        catch (Exception e)
        {
            ASMLog.error.println("LIB - COMM.DC -- DotCmdBase.<static> "
                                 +"Failed to load response timeout "+e);
        }
    }
    
    
    /**
     * Each instance copies the class-wide default when it is constructed, so later changes to
     * activeDefaultTimeout do not reach existing objects.
     */
    protected int timeout = activeDefaultTimeout;
    
    protected ConnectionState connectionState = null;
    
    protected static final int BUFFER_MULTIPLIER = 1024;
    /**
     * 4 * 1024 = 4096 bytes.
     */
    protected static final int BUFFER_SIZE_DEFAULT = (4 * BUFFER_MULTIPLIER);
    
    protected int bufferSize = 0;
    
    /**
     *Constructor to set connection state
     */
    protected DotCmdBase(ConnectionState _connectionState)
    {
        connectionState = _connectionState;
    }

    public byte[] sendCommand(byte[] cmd) throws SPCommException
    {
        return getConnectionState().sendCommand(this, cmd);
    }

    public void sendCommand(byte[][] cmd, SPCommException[] exc)
    {
        getConnectionState().sendCommand(this, cmd, exc);
    }

    /**
     *Send command using rs485 protocol
     *@param cmd byte array containing the command
     *@return byte array containing the command response
     *@throws SPCommException
     */
    public byte[] sendRS485Command(byte[] cmd) throws SPCommException
    {
        return getConnectionState().sendRS485Command(this, cmd);
    }

    public void logon() throws SPException
    {
        getConnectionState().logon(this);
    }

    public void logoff() throws SPException
    {
        getConnectionState().logoff(this);
    }

    /**
    *<pre>
    * Test the connection.
    * Returns true if the connection state reports the connection as good,
    * false if it is not or the test failed with an exception.
    *</pre>
    */
    public boolean testConnection()
    {
        // Only SPException becomes false here; runtime exceptions from the connection state still
        // propagate.
        try
        {
            return getConnectionState().testConnection(this);
        }
        catch (SPException se)
        {
            return false;
        }
    }

    /**
    *<pre>
    * resetConnection
    *
    * signals that the connection has lost synchronization and should consider
    * itself invalid from the caller's perspective
    *
    * see testConnection()
    * see logoff()
    *</pre>
    */
    public void resetConnection()
    {
        getConnectionState().resetConnection(this);
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////// NEVER CALL THESE METHODS UNLESS YOU KNOW WHAT YOU ARE DOING //////
    //////////////////////////////////////////////////////////////////////////
    
    public abstract void stateLogon() throws SPException;
    public abstract void stateLogoff() throws SPException;
    /**
     * Probes the link by sending the SP id text command and validating the reply. The command goes
     * through sendCommand, and so through the connection state, not straight to stateSendCommand.
     * Either a caught SPException or a reply that fails validation yields false.
     */
    public boolean stateTestConnection()
    {
        String logPrefix = "LIB - COMM.DC -- DotCmdBase.stateTestConnection()";
    	
        ASMLog.verbose.println(logPrefix+" enter.");

        byte[] cmd = SvcProcIdFormatter.getSPIdTextCmd();
        try
        {
            // The reply replaces the request in cmd, so the request bytes are not kept.
            cmd = sendCommand(cmd);
            if (SvcProcIdFormatter.validate(cmd))
            {
                ASMLog.verbose.println(logPrefix+" Passed");
                return true;
            }
        }
        catch (SPException se)
        {
            // ignore
        }

        ASMLog.verbose.println(logPrefix+" Failed");
        return false;
    }
    public abstract void stateResetConnection();
    public abstract byte[] stateSendCommand(byte[] cmd) throws SPCommException;
    public void stateSendCommand(byte[][] cmd, SPCommException[] exc)
    {
        // Each reply overwrites its request in cmd[i]. A failed entry keeps its request bytes and
        // gets its exception in exc[i]. exc must be at least as long as cmd. Slots in exc for
        // successful entries are left untouched. One failure does not stop the remaining commands.
        for (int i = 0; i < cmd.length; i++)
        {
            try
            {
                cmd[i] = stateSendCommand(cmd[i]);
            }
            catch (SPCommException spce)
            {
                exc[i] = spce;
            }
        }
    }
    public abstract byte[] stateSendRS485Command(byte[] cmd)
                                                    throws SPCommException;
    public void setRS485SessionActive() throws SPCommException
    {
        getConnectionState().setRS485SessionActive(this);
    }
    /**
     * Empty by design; RS485-aware subclasses override this and stateSetRS485SessionInactive.
     */
    public void stateSetRS485SessionActive()
    {
        ////////////
        //// NO-OP case for connections that are not RS485-aware
        ////////////
    }
    public void setRS485SessionInactive() throws SPCommException
    {
        getConnectionState().setRS485SessionInactive(this);
    }
    public void stateSetRS485SessionInactive()
    {
        ////////////
        //// NO-OP case for connections that are not RS485-aware
        ////////////
    }
    
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    
    public ConnectionState getConnectionState()
    {
        return connectionState;
    }

    /**
     * Returns the previous state so the caller can put it back.
     */
    public ConnectionState setConnectionState(ConnectionState _connectionState)
    {
        ConnectionState temp = getConnectionState();
        connectionState = _connectionState;
        return temp;
    }
    
    /**
     * Always true, so callers can add or remove clients unconditionally.
     */
    public boolean addClient(SPCommClient _client)
    {
        // Clients are not tracked here; always accepted
        return true; 
    }
    public boolean removeClient(SPCommClient _client)
    {
        // Clients are not tracked here; always accepted
        return true;
    }
    
    public byte getManagementHardwareFamily()
    {
        return 1;
    }

    public abstract boolean setTimeout(int _timeout);
    public abstract int getTimeout();    
    
    public abstract int bufferSize();
}
