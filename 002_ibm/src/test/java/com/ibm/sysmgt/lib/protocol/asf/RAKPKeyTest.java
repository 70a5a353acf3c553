/*
 * Verifies the library's HMAC-SHA1 helper and the three ASF 2.0 handshake values built on it. Each
 * input block is rebuilt by hand and hashed with the platform's javax.crypto Mac. The fixed random
 * numbers, session IDs, GUID, role and user name are shared by every test, and the small helpers
 * lay out the fields in the byte order the library is expected to use.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASF2Base;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The HMAC-SHA1 values of the ASF 2.0 handshake: the HMAC itself, the RAKP 2 check, the RAKP 3
 * value and the session integrity key, each against the same value computed independently.
 */
public class RAKPKeyTest {

    private static final byte[] RM = bytes(16, 0x10);
    private static final byte[] RC = bytes(16, 0x20);
    private static final byte[] GUID = bytes(16, 0x30);
    private static final long SIDM = 0x01020304L, SIDC = 0xa0b0c0d0L;
    private static final String USER = "admin";
    private static final int ROLE = RAKPMsg1.USER_ROLE_ADMINISTRATOR;

    /**
     * Consecutive byte values from first: bytes(16, 0x10) gives 0x10 to 0x1f, and the cast wraps
     * anything above 0xff.
     */
    private static byte[] bytes(int n, int first) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (first + i);
        return b;
    }

    private static byte[] hmacSha1(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    /**
     * Big-endian, so 0x01020304 becomes 01 02 03 04; each cast keeps the low 8 bits of its shift,
     * so a value above 0x7fffffff such as SIDC still fits.
     */
    private static byte[] be32(long v) {
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }

    /**
     * Role byte, name length byte, then the ASCII name; "admin" adds 1 + 1 + 5 = 7 bytes, and
     * write(int) keeps only the low 8 bits of each value.
     */
    private static void roleAndName(ByteArrayOutputStream out) {
        out.write(ROLE);
        out.write(USER.length());
        out.writeBytes(USER.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void hmacMatchesTheStandardAlgorithm() throws Exception {
        // RFC 2202 test case 1
        byte[] key = new byte[20];
        Arrays.fill(key, (byte) 0x0b);
        byte[] expected = { (byte) 0xb6, 0x17, 0x31, (byte) 0x86, 0x55, 0x05, 0x72, 0x64, (byte) 0xe2, (byte) 0x8b,
                (byte) 0xc0, (byte) 0xb6, (byte) 0xfb, 0x37, (byte) 0x8c, (byte) 0x8e, (byte) 0xf1, 0x46, (byte) 0xbe, 0x00 };
        assertArrayEquals(expected, HMAC.getHMAC_SHA1("Hi There".getBytes(StandardCharsets.US_ASCII), key));
        byte[] text = bytes(100, 1);
        // The offset form hashes text[5..50), that is 45 bytes from index 5; the length is the
        // third argument and the key comes last.
        assertArrayEquals(hmacSha1(RC, Arrays.copyOfRange(text, 5, 50)), HMAC.getHMAC_SHA1(text, 5, 45, RC));
    }

    @Test
    public void rakp2IsCheckedWithKuAndRakp3SignedWithIt() throws Exception {
        byte[] ku = bytes(20, 0x41);

        // RAKP 2 as the device builds it: HMAC(Ku, SIDm SIDc Rm Rc GUID role namelength name)
        ByteArrayOutputStream blk = new ByteArrayOutputStream();
        blk.writeBytes(be32(SIDM));
        blk.writeBytes(be32(SIDC));
        blk.writeBytes(RM);
        blk.writeBytes(RC);
        blk.writeBytes(GUID);
        roleAndName(blk);
        // 52 bytes: the first four stay zero, SIDm sits at 4, Rc at 8 to 23, GUID at 24 to 39,
        // then the first 12 of the 20 HMAC bytes at 40 to 51.
        byte[] data = new byte[52];
        System.arraycopy(be32(SIDM), 0, data, 4, 4);
        System.arraycopy(RC, 0, data, 8, 16);
        System.arraycopy(GUID, 0, data, 24, 16);
        System.arraycopy(hmacSha1(ku, blk.toByteArray()), 0, data, 40, 12);
        RAKPMsg2 m2 = new RAKPMsg2(new ASFResponse(4542, 0xc1, data, 0, data.length));

        // isMessageValid rebuilds the block from its arguments and compares the result; another
        // key or another name changes the HMAC, so both are refused.
        assertTrue(m2.isMessageValid(SIDC, RM, ROLE, USER, ku));
        assertFalse("another key is refused", m2.isMessageValid(SIDC, RM, ROLE, USER, bytes(20, 0x42)));
        assertFalse("another user is refused", m2.isMessageValid(SIDC, RM, ROLE, "guest", ku));
        assertArrayEquals(RC, m2.getClientRandomNum());

        // RAKP 3: HMAC(Ku, Rc SIDm role namelength name), first 12 bytes after status and SIDc
        ByteArrayOutputStream blk3 = new ByteArrayOutputStream();
        blk3.writeBytes(RC);
        blk3.writeBytes(be32(SIDM));
        roleAndName(blk3);
        RAKPMsg3 m3 = new RAKPMsg3(0, SIDC, RC, SIDM, ROLE, USER, ku);
        // The buffer is sized by the message itself, so it fits whatever writeMessageData writes
        // from offset 0.
        byte[] out = new byte[m3.getMessageDataLength()];
        m3.writeMessageData(out, 0);
        assertArrayEquals(be32(SIDC), Arrays.copyOfRange(out, 4, 8));
        // Only 12 of the 20 HMAC bytes are carried, as in RAKP 2.
        assertArrayEquals(Arrays.copyOf(hmacSha1(ku, blk3.toByteArray()), 12), Arrays.copyOfRange(out, 8, 20));
    }

    @Test
    public void sessionKeyIsHmacOfTheRandomNumbersUnderKg() throws Exception {
        byte[] kg = bytes(20, 0x51);
        ByteArrayOutputStream blk = new ByteArrayOutputStream();
        blk.writeBytes(RM);
        blk.writeBytes(RC);
        roleAndName(blk);
        // Unlike RAKP 2 and 3, the session key keeps all 20 HMAC bytes and covers neither session
        // ID nor the GUID.
        assertArrayEquals(hmacSha1(kg, blk.toByteArray()), ASF2Base.createSIK(RM, RC, ROLE, USER, kg));
        // A different Kg must yield a different key.
        assertFalse(Arrays.equals(ASF2Base.createSIK(RM, RC, ROLE, USER, kg),
                ASF2Base.createSIK(RM, RC, ROLE, USER, bytes(20, 0x52))));
    }
}
