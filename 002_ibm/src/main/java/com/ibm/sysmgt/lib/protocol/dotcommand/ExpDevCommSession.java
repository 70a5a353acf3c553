/*
 * Session for an expansion device reached through another SP's base. It reports a fixed SP type
 * and takes its supported commands as the subset of the parent's list under a query prefix that
 * carries the device's index. It reads its UUID from the device object and asks the parent base's
 * session for login permissions. These methods override the DCCommSession hooks, so the inherited
 * init() runs these versions.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.Capabilities;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDevice;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class ExpDevCommSession extends DCCommSession
{
    /**
     * Returned by getConnectedSPType for every expansion device, bypassing both VSS and heuristic
     * typing.
     */
    public static final byte SP_TYPE_DMC         = (byte)9;
    
    public ExpDevCommSession(ExpansionDeviceBase _base)
    {
        super( _base );
    }

    public int getConnectedSPType()
    {
        return SP_TYPE_DMC;
    }
    
    /**
     * Builds the prefix by copying the query pattern except its last byte and putting the device's
     * dot-command index there; index 2 ends the prefix with byte 2. On failure it stores an empty
     * list and rethrows, leaving the flag false.
     */
    protected void initSupportedCommands() throws SPException
    {
        try
        {
            SPCmdBase parentBase = ((ExpansionDeviceBase)provider).getUnderlyingBase();
            
            SupportedCommands parentSupported = SupportedCommands.getSupportedCommands(parentBase);
            ASMLog.verbose.println("ExpDevCommSession.initSupportedCommands() got parent's supported cmds");
            
            int i = ((ExpansionDeviceBase)provider).getExpansionDevice().getDotCommandIndex();
            ASMLog.verbose.println("ExpDevCommSession.initSupportedCommands() got index from ExpansionDevice");
            
            byte [] expDevPrefix = new byte[Commands.SPC_EXP_DEV_QUERY_UNIT_X.length];
            System.arraycopy(Commands.SPC_EXP_DEV_QUERY_UNIT_X, 0, expDevPrefix, 0, expDevPrefix.length - 1);
            expDevPrefix[expDevPrefix.length - 1] = (byte)i;
            
            supported = SupportedCommands.getSupportedCommandsSubset( parentSupported, expDevPrefix);
            ASMLog.verbose.println("ExpDevCommSession.initSupportedCommands() got its supported cmds");
        }
        catch (SPException spe)
        {
            supported = new SupportedCommands();
            throw spe;
        }
        this.bSupportedCommandsInitialized = true;
    }
    
    /**
     * Never throws an SPException. On failure uuid ends null, and the flag is set either way.
     */
    protected void initUUID()
    {
        try
        {
            ExpansionDevice dev = ((ExpansionDeviceBase)provider).getExpansionDevice();
            uuid = dev.getUUID();            
            ASMLog.info.println("ExpDevCommSession::initUUID()  Got a UUID of " + IntelByteBuffer.BytesToString(uuid));
        }
        catch(SPException spe)
        {
            ASMLog.warning.println("ExpDevCommSession::initUUID()  Failed to get the UUID with exception " + spe);
            uuid = null;
        }
        bUUIDInitialized = true;
    }

    
    /**
     * Throws DataInvalidException for an index that Capabilities.isValidCapBit rejects, and
     * returns false for any valid index.
     */
    public boolean hasCapability(short index) throws SPException
    {
        boolean retVal = false;
        if( !Capabilities.isValidCapBit( index) )
        {
            throw new DataInvalidException("Requested capability index is invalid! : index=" + index);
        }
        return retVal;
    }

    // Login permissions come from the session of the underlying base
    public byte getCurrentLoginPermissions() throws SPException
    {
        // Returns whatever the parent base's session reports; its exceptions propagate.
        SPCmdBase parentBase = ((ExpansionDeviceBase)provider).getUnderlyingBase();
        return CommSession.getSessionForCommProvider(parentBase).getCurrentLoginPermissions();
    }


}
