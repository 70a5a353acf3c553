package com.ibm.sysmgt.lib.events;

import com.ibm.util.StringHelper;

/**
 * One named detail of a mapped event (an eventDetail of the event mapping file): either a fixed
 * value, or a field of the event's extended data (offset, number of bytes, a number added to it)
 * read as the given Java type (java.lang.Integer: big-endian unsigned; java.lang.String: ASCII up
 * to the first zero; java.lang.Byte[]: the bytes).
 */
public class EventDetail {

    protected final String key;

    protected final String type;

    protected final Object value;

    protected final int offset;

    protected final int numBytes;

    protected final int adjust;

    public EventDetail(String _key, String _type, int _offset, int _numBytes, int _adjust) {
        key = _key;
        type = _type;
        value = null;
        offset = _offset;
        numBytes = _numBytes;
        adjust = _adjust;
    }

    public EventDetail(String _key, String _type, Object _value) {
        key = _key;
        type = _type;
        value = _value;
        offset = -1;
        numBytes = 0;
        adjust = 0;
    }

    public String getKey() {
        return key;
    }

    /** The detail's value for an event with this extended data; null when the field lies outside it. */
    public Object getValue(byte[] data) {
        if (null != value) {
            return value;
        }
        if (null == data || offset < 0 || numBytes <= 0 || offset + numBytes > data.length) {
            return null;
        }
        if ("java.lang.Integer".equals(type)) {
            long v = 0;
            for (int i = 0; i < numBytes; i++) {
                v = (v << 8) | (data[offset + i] & 0xff);
            }
            return new Integer((int) v + adjust);
        }
        if ("java.lang.String".equals(type)) {
            int end = offset;
            while (end < offset + numBytes && data[end] != 0) {
                end++;
            }
            return new String(data, offset, end - offset, java.nio.charset.StandardCharsets.US_ASCII);
        }
        Byte[] bytes = new Byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            bytes[i] = new Byte(data[offset + i]);
        }
        return bytes;
    }

    public String toString() {
        if (null != value) {
            return key + "=" + value;
        }
        return key + "(" + type + " @" + offset + "+" + numBytes + (adjust != 0 ? " adjust " + adjust : "") + ")";
    }
}
