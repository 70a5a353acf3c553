package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;

/**
 * Computes the 16-byte authentication code of an IPMI 1.5 session packet for one authentication
 * type (AuthCodeFactory hands them out).
 */
public interface AuthCodeGenerator {

    public byte[] getAuthCode(IPMISession session, IPMILanPacket pkt);
}
