/*
 * Turns bytes into the values of an ordered FieldInfo list and back, walking the fields in list
 * order with one running position. The value each FieldInfo already holds decides how its bytes
 * are read. A layout must therefore be built with placeholder values of the right type before
 * populateDataStructure runs. The other static methods are small byte conversions.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Encoding of the BOFM data structures: a list of FieldInfo laid out one after the other.
 * Numbers are big-endian; a Boolean byte field is one byte (non-zero = true); a String is ASCII,
 * padded with zeros; an AbstractEntry (or an array of them, one per repeat) is the entry's own
 * encoding, read back with the entry class's (byte[]) constructor; bit fields share bytes as
 * FieldInfo describes.
 */
public class BOFMUtil
{
    /**
     * Fills each field's value in place and returns the same list. If the data runs short for any
     * field, DataInvalidException is thrown, and the fields read before it keep their new values.
     */
    public static ArrayList<FieldInfo> populateDataStructure(byte[] data, ArrayList<FieldInfo> dataStructure) throws SPException
    {
        int offset = 0;
        for (int i = 0; i < dataStructure.size(); i++)
        {
            FieldInfo f = dataStructure.get(i);
            if (!f.isByteField())
            {
                if (offset >= data.length)
                {
                    throw new DataInvalidException("BOFM data ends before field " + f.getFieldName());
                }
                // A bit field takes length bits from the byte at offset. For example, with 0xA5 a
                // field at bit 4 of length 4 gets 0xA and a field at bit 0 of length 4 gets 5.
                // Only the field at bit 0 moves on to the next byte.
                int bits = ((data[offset] & 0xff) >>> f.getCountOrBit()) & ((1 << f.getLength()) - 1);
                f.setFieldValue((f.getFieldValue() instanceof Boolean) ? (Object) Boolean.valueOf(bits != 0) : new Integer(bits));
                if (0 == f.getCountOrBit())
                {
                    offset++;
                }
                continue;
            }
            int count = f.getCountOrBit();
            // A count of zero or less leaves both the field's value and the offset unchanged.
            if (count <= 0)
            {
                continue;
            }
            if (offset + f.getLength() * count > data.length)
            {
                throw new DataInvalidException("BOFM data ends before field " + f.getFieldName());
            }
            Object v = f.getFieldValue();
            // A non-byte array holds one element per repeat, so a new array of count elements of
            // the same component type is decoded. A byte[] counts as a single raw value.
            if (null != v && v.getClass().isArray() && !(v instanceof byte[]))
            {
                Class type = v.getClass().getComponentType();
                Object array = Array.newInstance(type, count);
                for (int n = 0; n < count; n++)
                {
                    Array.set(array, n, decode(type, data, offset, f.getLength()));
                    offset += f.getLength();
                }
                f.setFieldValue(array);
            }
            else
            {
                // A null value is read as raw bytes. Only the first repeat is decoded here, while
                // the offset moves past all count repeats.
                f.setFieldValue(decode((null == v) ? byte[].class : v.getClass(), data, offset, f.getLength()));
                offset += f.getLength() * count;
            }
        }
        return dataStructure;
    }

    /**
     * Writes the fields in list order, and each bit field's value must be a Boolean or a Number.
     * As in the example above, 0xA at bit 4 and 5 at bit 0 make the byte 0xA5.
     */
    public static byte[] convertDSToByteArray(ArrayList<FieldInfo> dataStructure) throws SPException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Bits gather here until a field at bit 0 writes them out, so a run of bit fields must end
        // at bit 0 for its byte to appear.
        int bitByte = 0;
        for (int i = 0; i < dataStructure.size(); i++)
        {
            FieldInfo f = dataStructure.get(i);
            Object v = f.getFieldValue();
            if (!f.isByteField())
            {
                int bits = (v instanceof Boolean) ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Number) v).intValue();
                bitByte |= (bits & ((1 << f.getLength()) - 1)) << f.getCountOrBit();
                if (0 == f.getCountOrBit())
                {
                    out.write(bitByte);
                    bitByte = 0;
                }
                continue;
            }
            int count = f.getCountOrBit();
            for (int n = 0; n < count; n++)
            {
                // An array value gives element n to repeat n and must have at least count
                // elements. Any other value is written again for each repeat.
                Object item = (null != v && v.getClass().isArray() && !(v instanceof byte[])) ? Array.get(v, n) : v;
                byte[] b = encode(item, f.getLength());
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    private static Object decode(Class type, byte[] data, int offset, int length) throws SPException
    {
        if (Integer.class == type)
        {
            // A field longer than four bytes keeps only its low 32 bits.
            return new Integer((int) readNumber(data, offset, length));
        }
        if (Boolean.class == type)
        {
            return Boolean.valueOf(0 != readNumber(data, offset, length));
        }
        if (String.class == type)
        {
            int end = offset;
            while (end < offset + length && 0 != data[end])
            {
                end++;
            }
            return new String(data, offset, end - offset, StandardCharsets.US_ASCII);
        }
        byte[] raw = getSubByteArray(data, offset, length);
        if (byte[].class == type)
        {
            return raw;
        }
        try
        {
            // The type needs a public constructor taking byte[]. If it is missing or throws, the
            // failure becomes DataInvalidException.
            Constructor c = type.getConstructor(new Class[] { byte[].class });
            return c.newInstance(new Object[] { raw });
        }
        catch (Exception e)
        {
            throw new DataInvalidException("cannot read a " + type.getName() + ": " + e);
        }
    }

    /**
     * Always returns exactly length bytes, and null gives all zeros.
     */
    private static byte[] encode(Object v, int length) throws SPException
    {
        byte[] b = new byte[length];
        if (null == v)
        {
            return b;
        }
        if (v instanceof Boolean)
        {
            v = new Integer(((Boolean) v).booleanValue() ? 1 : 0);
        }
        if (v instanceof Number)
        {
            long n = ((Number) v).longValue();
            // Big-endian, keeping only the low length bytes: 258 gives 01 02 with length 2 and
            // just 02 with length 1.
            for (int i = length - 1; i >= 0; i--)
            {
                b[i] = (byte) n;
                n >>= 8;
            }
            return b;
        }
        byte[] src;
        if (v instanceof String)
        {
            src = ((String) v).getBytes(StandardCharsets.US_ASCII);
        }
        else if (v instanceof AbstractEntry)
        {
            src = ((AbstractEntry) v).convertToBytes();
        }
        else if (v instanceof byte[])
        {
            src = (byte[]) v;
        }
        else
        {
            throw new DataInvalidException("cannot write a " + v.getClass().getName());
        }
        // Text, entry bytes and raw bytes are placed left-aligned, cut to length or padded with
        // zeros.
        System.arraycopy(src, 0, b, 0, Math.min(length, src.length));
        return b;
    }

    private static long readNumber(byte[] data, int offset, int length)
    {
        long n = 0;
        for (int i = 0; i < length; i++)
        {
            // Bytes are taken unsigned, so FF FF reads as 65535, not -1.
            n = (n << 8) | (data[offset + i] & 0xff);
        }
        return n;
    }

    /** a followed by b. */
    public static byte[] add(byte[] a, byte[] b)
    {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static byte[] getSubByteArray(byte[] data, int offset, int length)
    {
        byte[] b = new byte[length];
        // Throws IndexOutOfBoundsException when offset plus length runs past the end of data.
        System.arraycopy(data, offset, b, 0, length);
        return b;
    }

    /** The ASCII text of b from offset to its end (or its first zero). */
    public static String convertByteArrayToString(byte[] b, int offset)
    {
        int end = offset;
        while (end < b.length && 0 != b[end])
        {
            end++;
        }
        return new String(b, offset, end - offset, StandardCharsets.US_ASCII);
    }

    /** Big-endian value of b (up to 4 bytes). */
    public static int convertBytesToInt(byte[] b)
    {
        return (int) readNumber(b, 0, b.length);
    }

    /** The 16-bit value whose low byte is lo and high byte is hi. */
    public static short convertBytesToShort(byte lo, byte hi)
    {
        // The low byte comes first in the arguments, so lo 0x34 and hi 0x12 give 0x1234.
        return (short) (((hi & 0xff) << 8) | (lo & 0xff));
    }

    public static int convertShortToUnsignedInt(short s)
    {
        return s & 0xffff;
    }

    public static int convertByteToUInt(byte b)
    {
        return b & 0xff;
    }

    /** The low 16 bits of value, high byte first. */
    public static byte[] convertIntToMSBBytes(int value)
    {
        // 0x1234 gives 12 34, and any bits above 16 are dropped.
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /** The checksum byte that makes all bytes of data add up to 0. */
    public static byte calculateChkSum(byte[] data)
    {
        int sum = 0;
        for (int i = 0; i < data.length; i++)
        {
            sum += data[i];
        }
        // Only the low eight bits matter. Bytes 01 02 sum to 3, so the result is 0xFD, and 1 + 2 +
        // 0xFD = 0x100, which is 0 in a byte.
        return (byte) -sum;
    }
}
