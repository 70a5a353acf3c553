package com.ibm.sysmgt.lib.protocol.ipmi;

/**
 * IPMI 2.0 constants: CONST_1 and CONST_2 are the 20-byte constants from which the additional
 * keying material K1 (integrity) and K2 (confidentiality) are derived with the session
 * integrity key (K1 = HMAC(SIK, CONST_1), K2 = HMAC(SIK, CONST_2)).
 */
public class IPMIConstants {

    public static final byte[] CONST_1 = filled((byte) 0x01);
    public static final byte[] CONST_2 = filled((byte) 0x02);

    private IPMIConstants() {
    }

    private static byte[] filled(byte value) {
        byte[] b = new byte[20];
        java.util.Arrays.fill(b, value);
        return b;
    }
}
