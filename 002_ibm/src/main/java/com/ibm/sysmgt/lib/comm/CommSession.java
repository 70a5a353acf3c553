package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What a library user knows about the service processor behind one CommProvider: its UUID, VPD,
 * machine type/model, SP type, capabilities and the rights of the logged-in user. Each protocol
 * has its subclass (dot-command, IPMI, hawk, expansion device); values are read from the device
 * on first need and kept.
 */
public abstract class CommSession {

    /** One session per provider, so that every factory on a provider shares what was read. */
    private static final Map sessions = new WeakHashMap();

    protected CommProvider provider = null;

    protected int connectedSPType = 0;

    protected MachineTypeModel model = null;

    protected byte[] uuid = null;

    protected VPDProviderInterface vpd = null;

    protected byte currentSPLoginPermissions = 0;

    protected boolean bSupportedCommandsInitialized = false;

    protected boolean bVPDInitialized = false;

    protected boolean bUUIDInitialized = false;

    protected CommSession(CommProvider _provider) {
        provider = _provider;
        synchronized (sessions) {
            if (!sessions.containsKey(_provider)) {
                sessions.put(_provider, this);
            }
        }
    }

    /**
     * The session already made for this provider, or a new one for a dot-command provider
     * (hardware family 1). Other families make their session when their interface factory is
     * built.
     */
    public static CommSession getSessionForCommProvider(CommProvider _provider) throws SPException {
        synchronized (sessions) {
            CommSession s = (CommSession) sessions.get(_provider);
            if (s != null) {
                return s;
            }
        }
        if (_provider instanceof SPCmdBase && 1 == _provider.getManagementHardwareFamily()) {
            return new DCCommSession((SPCmdBase) _provider);
        }
        throw new CmdUnsupportedException("no session for hardware family " + _provider.getManagementHardwareFamily());
    }

    /** The provider as a dot-command connection (for the sessions of dot-command service processors). */
    public SPCmdBase getBase() {
        return (SPCmdBase) provider;
    }

    public CommProvider getCommProvider() {
        return provider;
    }

    /** The UUID of the system, read on first call; null when the device has none. */
    public byte[] getUUID() throws CmdUnsupportedException {
        if (!bUUIDInitialized) {
            initUUID();
        }
        return uuid;
    }

    public synchronized VPDProviderInterface getVPD() {
        if (!bVPDInitialized) {
            initVPD();
        }
        return vpd;
    }

    public abstract void init() throws SPException;

    public abstract int getConnectedSPType();

    public abstract String getMachineType() throws SPException;

    public abstract MachineTypeModel getMachineTypeModel() throws SPException;

    public abstract byte getCurrentLoginPermissions() throws SPException;

    public abstract boolean hasCapability(short index) throws SPException;

    protected abstract void initUUID();

    protected abstract void initVPD();
}
