package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One IPMI session with a BMC: the user, the negotiated authentication and the session ID and
 * sequence numbers. It turns requests into session packets and received packets into responses.
 * The IPMI 1.5 form is IPMISession15; the RAKP/integrity engines read the user's password and
 * the session integrity key through this interface.
 */
public interface IPMISession {

    /** Session format: 1 = IPMI 1.5, 2 = IPMI 2.0 (RMCP+). */
    public int getVersion();

    /** True if a received packet belongs to this session and comes in sequence. */
    public boolean validateSessionMatch(IPMILanPacket pkt);

    /** A packet for the request, with session header and authentication filled in. */
    public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException;

    /** Checks a received packet (authentication, checksums) and returns its response. */
    public IPMIResponse processResponse(IPMILanPacket pkt) throws SPException;

    public int getMgmtSessionID();

    public int getBmcSessionID();

    public byte getMaxPrivilegeLevel();

    public void setUserInfo(String userName, String password, String kg);

    public byte[] getAsciiUserName();

    /** The password as the 16-byte zero-padded key used for authentication. */
    public byte[] getBinaryPassword();

    /** The RAKP authentication algorithm of an IPMI 2.0 session, -1 for none. */
    public int getRAKPAuth();

    /** The session integrity key of an IPMI 2.0 session, null for none. */
    public byte[] getRAKPSIK();
}
