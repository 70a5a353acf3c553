/*
 * Base identity provider for hawk service processors. The four length queries report 0, and every
 * getter and setter throws CmdUnsupportedException, so no identity data is read or written through
 * it. The constructor only keeps the session and its command provider in protected fields.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;

/**
 * Identification of a hawk (H8) service processor; the model providers override what their service processor keeps.
 */
public class HawkSvcProcIdProvider implements SvcProcIdProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkSvcProcIdProvider(CommSession _session)
    {
        // The session must be a HawkCommSession whose comm provider is a HawkCmdBase; otherwise
        // construction fails with ClassCastException.
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    public int assetTagMaxLength()
    {
        // A maximum length of 0 tells callers that no asset tag can be stored. The director ID,
        // numeric ID and text ID lengths below say the same.
        return 0;
    }

    public int directorIDMaxLength()
    {
        return 0;
    }

    /**
     * The getters throw instead of returning null or an empty value, so callers catch
     * CmdUnsupportedException rather than test the result.
     */
    public String getAssetTag() throws SPException
    {
        throw new CmdUnsupportedException("getAssetTag is not offered by this hawk service processor");
    }

    public byte[] getDirectorMOID() throws SPException
    {
        throw new CmdUnsupportedException("getDirectorMOID is not offered by this hawk service processor");
    }

    public String getDirectorName() throws SPException
    {
        throw new CmdUnsupportedException("getDirectorName is not offered by this hawk service processor");
    }

    public String getNumericId() throws SPException
    {
        throw new CmdUnsupportedException("getNumericId is not offered by this hawk service processor");
    }

    public String getTextId() throws SPException
    {
        throw new CmdUnsupportedException("getTextId is not offered by this hawk service processor");
    }

    public int numericIdMaxLength()
    {
        return 0;
    }

    /**
     * The setters never return true or false here. Each one throws before anything is sent, so a
     * false return is not the only failure a caller must handle.
     */
    public boolean setAssetTag(String tag) throws SPException
    {
        throw new CmdUnsupportedException("setAssetTag is not offered by this hawk service processor");
    }

    public boolean setDirectorID(byte[] moid, String name) throws SPException
    {
        throw new CmdUnsupportedException("setDirectorID is not offered by this hawk service processor");
    }

    public boolean setNumericId(String id) throws SPException
    {
        throw new CmdUnsupportedException("setNumericId is not offered by this hawk service processor");
    }

    public boolean setTextId(String id) throws SPException
    {
        throw new CmdUnsupportedException("setTextId is not offered by this hawk service processor");
    }

    public int textIdMaxLength()
    {
        return 0;
    }
}
