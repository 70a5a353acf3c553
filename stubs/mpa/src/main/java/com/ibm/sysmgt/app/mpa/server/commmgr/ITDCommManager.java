/*
 * Stand-in for the management server's communication manager, which keeps the connections to the
 * service processors of the managed chassis. Here every chassis is the one chassis management
 * module named by system properties (the stand-in stubs.sp.DotCommandServer by default):
 *   esa.mm.host (127.0.0.1), esa.mm.port (6090), esa.mm.user (USERID), esa.mm.password (PASSW0RD).
 * A connection is a dot-command socket connection logged on to that module; disconnect logs off.
 */
package com.ibm.sysmgt.app.mpa.server.commmgr;

import com.ibm.sysmgt.app.mpa.common.MPACommException;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSocketBase;
import com.ibm.sysmgt.lib.exception.SPException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ITDCommManager {

    private static final ITDCommManager instance = new ITDCommManager();

    public static ITDCommManager getInstance() {
        return instance;
    }

    /** A connection, logged on, to the service processor of the chassis with managed object id moid. */
    public ServerConnection getDefaultServerConnection(long moid) throws MPACommException {
        try {
            DCSocketBase base = new DCSocketBase(InetAddress.getByName(System.getProperty("esa.mm.host", "127.0.0.1")),
                    Integer.getInteger("esa.mm.port", DCSocketBase.SLIM_PORT).intValue(),
                    System.getProperty("esa.mm.user", "USERID"), System.getProperty("esa.mm.password", "PASSW0RD"));
            base.logon();
            return new ServerConnection(moid, base);
        } catch (UnknownHostException uhe) {
            throw new MPACommException("unknown chassis module host", uhe);
        } catch (SPException spe) {
            throw new MPACommException("cannot log on to the chassis module of " + moid, spe);
        }
    }

    public void disconnect(ServerConnection connection) throws MPACommException {
        try {
            connection.getProvider().logoff();
        } catch (SPException spe) {
            throw new MPACommException("cannot log off from the chassis module", spe);
        }
    }
}
