/*
 * Stand-in for the management server's connection to one managed chassis' service processor:
 * it holds the library connection (a CommProvider) the plug-in talks to the module through.
 */
package com.ibm.sysmgt.app.mpa.server.commmgr;

import com.ibm.sysmgt.lib.comm.CommProvider;

public class ServerConnection {

    private final long moid;

    private final CommProvider provider;

    ServerConnection(long _moid, CommProvider _provider) {
        moid = _moid;
        provider = _provider;
    }

    public CommProvider getProvider() {
        return provider;
    }

    public long getManagedObjectId() {
        return moid;
    }
}
