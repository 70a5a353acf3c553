package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * A CommProvider that carries hawk (H8) messages: a request (HawkCmd) gives the reply bytes,
 * length byte first.
 */
public interface HawkCmdBase extends CommProvider {

    public byte[] sendCommand(HawkCmd cmd) throws SPCommException;

    /** Sends each in turn; a failure leaves its reply null and its exception in exc. */
    public byte[][] sendCommand(HawkCmd[] cmd, SPCommException[] exc);

    public int bufferSize();
}
