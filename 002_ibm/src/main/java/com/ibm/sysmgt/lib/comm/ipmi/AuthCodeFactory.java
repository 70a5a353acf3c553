package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hands out the authentication code generator of an IPMI 1.5 authentication type:
 * 1 = MD2, 2 = MD5, 4 = straight password. Type 0 (none) and the others have none (null).
 * <p>
 * MD2/MD5: AuthCode = H(password | session ID | IPMI message | session sequence number | password),
 * with the 16-byte zero-padded password and the session ID and sequence number as they stand in
 * the packet (least significant byte first). Password: AuthCode = the 16-byte password.
 */
public class AuthCodeFactory {

    public static final int AUTH_TYPE_NONE = 0;
    public static final int AUTH_TYPE_MD2 = 1;
    public static final int AUTH_TYPE_MD5 = 2;
    public static final int AUTH_TYPE_PASSWORD = 4;

    private AuthCodeFactory() {
    }

    public static AuthCodeGenerator getInstance(int authType) {
        switch (authType) {
        case AUTH_TYPE_MD2:
            return new DigestAuthCode("MD2");
        case AUTH_TYPE_MD5:
            return new DigestAuthCode("MD5");
        case AUTH_TYPE_PASSWORD:
            return new PasswordAuthCode();
        default:
            return null;
        }
    }

    /** The MD2/MD5 authentication code. */
    static class DigestAuthCode implements AuthCodeGenerator {
        private final String algorithm;

        DigestAuthCode(String _algorithm) {
            algorithm = _algorithm;
        }

        public byte[] getAuthCode(IPMISession session, IPMILanPacket pkt) {
            byte[] pwd = session.getBinaryPassword();
            byte[] data = pkt.getData();
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException nsae) {
                ASMLog.error.println("LIB - COMM.IPMI -- AuthCodeFactory " + algorithm + " " + nsae);
                return new byte[16];
            }
            md.update(pwd, 0, 16);
            md.update(data, IPMILanPacket.OFFSET_SESSION_ID, 4);
            md.update(data, pkt.getPayloadOffset(), pkt.getPayloadLength());
            md.update(data, IPMILanPacket.OFFSET_SESSION_SEQ, 4);
            md.update(pwd, 0, 16);
            return md.digest();
        }
    }

    /** The straight-password authentication code. */
    static class PasswordAuthCode implements AuthCodeGenerator {
        public byte[] getAuthCode(IPMISession session, IPMILanPacket pkt) {
            byte[] code = new byte[16];
            System.arraycopy(session.getBinaryPassword(), 0, code, 0, 16);
            return code;
        }
    }
}
