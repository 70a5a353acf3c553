package com.ibm.sysmgt.lib.protocol.hawk.common;

/**
 * Bit and byte helpers of the hawk (H8) messages; multi-byte numbers are big-endian.
 */
public class UtilityFormatter
{
    /** The 16-bit value of the high and low byte. */
    public static short convertBytesToShort(byte high, byte low)
    {
        return (short) (((high & 0xff) << 8) | (low & 0xff));
    }

    public static int convertShortToUnsignedInt(short value)
    {
        return value & 0xffff;
    }

    /** High byte, low byte of the low 16 bits of value. */
    public static byte[] convertShortToBytes(int value)
    {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /** The 4 bytes of value, most significant first. */
    public static byte[] convertIntToMSBBytes(int value)
    {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    /** Bit i of value (bit 0 the lowest) as element i, for count bits. */
    public static boolean[] convertIntToBooleanArray(int value, int count)
    {
        boolean[] bits = new boolean[count];
        for (int i = 0; i < count && i < 32; i++)
        {
            bits[i] = 0 != (value & (1 << i));
        }
        return bits;
    }

    public static int getNumSetBits(int value)
    {
        return Integer.bitCount(value);
    }
}
