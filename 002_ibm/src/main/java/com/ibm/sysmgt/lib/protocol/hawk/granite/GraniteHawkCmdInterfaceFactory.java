/*
 * Restricts the inherited Hawk command interface factory by refusing the system identifier
 * interface: getSystemIdentifierInterface throws CmdUnsupportedException whatever bUnique is, and
 * every other interface comes unchanged from the parent factory.
 */
package com.ibm.sysmgt.lib.protocol.hawk.granite;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;

public class GraniteHawkCmdInterfaceFactory extends HawkCmdInterfaceFactory {
    public GraniteHawkCmdInterfaceFactory(HawkCommSession hawkSession) {
        super(hawkSession);
    }

    @Override
    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException {
        throw new CmdUnsupportedException();
    }


}
