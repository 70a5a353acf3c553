/*
 * Checks the library's byte-order helpers and hex text conversion by writing known values and
 * reading them back. IntelByteBuffer is tested for little-endian fields, both through static calls
 * on a raw array and as an instance with a base offset. NetworkByteOrder is tested for big-endian
 * fields, and StringHelper for converting between bytes and hex text.
 */
package com.ibm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The two byte orders the protocols use (Intel order in alert and dot-command data, network order
 * in RMCP/ASF headers) and the hex text form of raw bytes.
 */
public class ByteOrderTest {

    @Test
    public void intelOrderIsLittleEndianAndReadsSignedOrUnsigned() {
        byte[] b = new byte[8];
        IntelByteBuffer.WriteULONG(b, 0x12345678L, 0);
        IntelByteBuffer.WriteUSHORT(b, 0xfffe, 4);
        assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12, (byte) 0xfe, (byte) 0xff, 0, 0 }, b);
        assertEquals(0x12345678L, IntelByteBuffer.ReadULONG(b, 0));
        assertEquals(0xfffe, IntelByteBuffer.ReadUSHORT(b, 4));
        // The same two bytes read as unsigned give 0xfffe and as signed give -2.
        assertEquals(-2, IntelByteBuffer.ReadSHORT(b, 4));

        IntelByteBuffer.WriteLONG(b, -1, 0);
        assertEquals(-1, IntelByteBuffer.ReadLONG(b, 0));
        // The ULONG reader returns a long, so all 32 bits set reads as 4294967295 rather than -1.
        assertEquals(0xffffffffL, IntelByteBuffer.ReadULONG(b, 0));

        // an instance counts offsets from its base
        byte[] pkt = new byte[20];
        // Base 7, so WriteUSHORT at offset 2 writes pkt[9] and pkt[10], low byte first, which puts
        // 0x01 in pkt[9].
        IntelByteBuffer buf = new IntelByteBuffer(pkt, 7);
        buf.WriteUSHORT(0x0201, 2);
        // The string goes to pkt[11] through pkt[15], with its NUL at pkt[16]. The returned 10 is
        // relative to the base: 4 plus 5 characters plus 1 NUL.
        int next = buf.WriteASCIIZ("Alert", 4);
        assertEquals(0x01, pkt[9]);
        assertEquals(10, next);
        assertEquals("Alert", buf.ReadASCIIZ(4));
        assertEquals(0x0201, buf.ReadUSHORT(2));
        // The length counts the terminating NUL, so "Alert" is 6.
        assertEquals(6, IntelByteBuffer.GetASCIIZLength("Alert"));
    }

    @Test
    public void networkOrderIsBigEndianAndUnsigned() {
        byte[] b = new byte[6];
        NetworkByteOrder.WriteULONG(b, 0xfedcba98L, 0);
        NetworkByteOrder.WriteUSHORT(b, 0x11be, 4);
        assertArrayEquals(new byte[] { (byte) 0xfe, (byte) 0xdc, (byte) 0xba, (byte) 0x98, 0x11, (byte) 0xbe }, b);
        assertEquals(0xfedcba98L, NetworkByteOrder.ReadULONG(b, 0));
        assertEquals(0x11be, NetworkByteOrder.ReadUSHORT(b, 4));
        // ReadUCHAR returns 0xfe as 254, not as the signed byte -2.
        assertEquals(0xfe, NetworkByteOrder.ReadUCHAR(b, 0));
    }

    @Test
    public void hexTextRoundTripWithAndWithoutPrefix() {
        byte[] b = { 0x0a, (byte) 0xff, 0x00, 0x41 };
        assertEquals("0x0aff0041", StringHelper.fromByteArray(b));
        assertArrayEquals(b, StringHelper.toByteArray("0x0aff0041"));
        // Parsing also accepts uppercase digits with no 0x prefix.
        assertArrayEquals(b, StringHelper.toByteArray("0AFF0041"));
        // An empty array gives just the two-character prefix with no digits after it.
        assertEquals("", StringHelper.fromByteArray(new byte[0]).substring(2));
    }
}
