/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had):
 * a byte buffer in Intel (little-endian) order with a read/write position. Text forms: "CompUnicode"
 * = UTF-16LE characters + a 2-byte 0 terminator, ASCIIZ / UTF8 = the bytes + a 0 byte; a string
 * value set = a 4-byte count + each string as CompUnicode.
 */
package com.tivoli.twg.libs;

import java.nio.charset.StandardCharsets;

public class IntelByteBuffer {
	private byte[] buf;
	private int pos;

	public IntelByteBuffer(int size) {
		buf = new byte[size];
	}

	public IntelByteBuffer(byte[] data) {
		buf = data != null ? data : new byte[0];
	}

	public byte[] GetBuffer() {
		return buf;
	}

	private void ensure(int end) {
		if (end > buf.length) {
			byte[] n = new byte[Math.max(end, buf.length * 2)];
			System.arraycopy(buf, 0, n, 0, buf.length);
			buf = n;
		}
	}

	// ------------------------------------------------------------ lengths

	public static int GetCompUnicodeLength(String s) {
		return 2 * ((s != null ? s.length() : 0) + 1);
	}

	public static int GetASCIIZLength(String s) {
		return (s != null ? s.getBytes(StandardCharsets.US_ASCII).length : 0) + 1;
	}

	public static int GetUTF8Length(String s) {
		return (s != null ? s.getBytes(StandardCharsets.UTF_8).length : 0) + 1;
	}

	public static int GetStringValueSetLength(StringValueSet set) {
		int len = 4;
		for (String s : set.GetValues()) len += GetCompUnicodeLength(s);
		return len;
	}

	// ------------------------------------------------------------ static codecs on arrays

	private static void put(byte[] b, int off, long v, int n) {
		for (int i = 0; i < n; i++) b[off + i] = (byte) (v >>> (8 * i));
	}

	private static long get(byte[] b, int off, int n) {
		long v = 0;
		for (int i = 0; i < n; i++) v |= (b[off + i] & 0xFFL) << (8 * i);
		return v;
	}

	public static int WriteCompUnicode(byte[] b, String s, int off) {
		String t = s != null ? s : "";
		for (int i = 0; i < t.length(); i++) put(b, off + 2 * i, t.charAt(i), 2);
		put(b, off + 2 * t.length(), 0, 2);
		return GetCompUnicodeLength(t);
	}

	public static String ReadCompUnicode(byte[] b, int off) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i + 1 < b.length; i += 2) {
			char c = (char) get(b, i, 2);
			if (c == 0) break;
			sb.append(c);
		}
		return sb.toString();
	}

	public static int WriteASCIIZ(byte[] b, String s, int off) {
		byte[] d = (s != null ? s : "").getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(d, 0, b, off, d.length);
		b[off + d.length] = 0;
		return d.length + 1;
	}

	public static int WriteUTF8(byte[] b, String s, int off) {
		byte[] d = (s != null ? s : "").getBytes(StandardCharsets.UTF_8);
		System.arraycopy(d, 0, b, off, d.length);
		b[off + d.length] = 0;
		return d.length + 1;
	}

	public static int ReadLONG(byte[] b, int off) {
		return (int) get(b, off, 4);
	}

	public static long ReadULONG(byte[] b, int off) {
		return get(b, off, 4);
	}

	public static float ReadFloat(byte[] b, int off) {
		return Float.intBitsToFloat((int) get(b, off, 4));
	}

	public static void WriteLONG(byte[] b, int off, int v) {
		put(b, off, v, 4);
	}

	public static short ReadSHORT(byte[] b, int off) {
		return (short) get(b, off, 2);
	}

	public static int ReadUSHORT(byte[] b, int off) {
		return (int) get(b, off, 2);
	}

	public static short ReadUCHAR(byte[] b, int off) {
		return (short) (b[off] & 0xFF);
	}

	// ------------------------------------------------------------ writes at the position

	private void write(long v, int n) {
		ensure(pos + n);
		put(buf, pos, v, n);
		pos += n;
	}

	public void WriteCHAR(int c) {
		write(c, 1);
	}

	public void WriteUCHAR(byte c) {
		write(c & 0xFF, 1);
	}

	public void WriteUSHORT(int v) {
		write(v, 2);
	}

	public void WriteUSHORT(short v) {
		write(v, 2);
	}

	public void WriteLONG(int v) {
		write(v, 4);
	}

	public void WriteULONG(int v) {
		write(v, 4);
	}

	public void WriteULONG(long v) {
		write(v, 4);
	}

	/** Writes at an offset, leaving the position alone. */
	public void WriteULONG(int v, int off) {
		ensure(off + 4);
		put(buf, off, v, 4);
	}

	public void WriteULONG(long v, int off) {
		ensure(off + 4);
		put(buf, off, v, 4);
	}

	public void WriteCompUnicode(String s) {
		ensure(pos + GetCompUnicodeLength(s));
		pos += WriteCompUnicode(buf, s, pos);
	}

	/** Writes at an offset, leaving the position alone. */
	public void WriteCompUnicode(String s, int off) {
		ensure(off + GetCompUnicodeLength(s));
		WriteCompUnicode(buf, s, off);
	}

	public void WriteUTF8(String s) {
		ensure(pos + GetUTF8Length(s));
		pos += WriteUTF8(buf, s, pos);
	}

	public void WriteStringValueSet(StringValueSet set) {
		String[] values = set.GetValues();
		WriteULONG(values.length);
		for (String s : values) WriteCompUnicode(s);
	}

	// ------------------------------------------------------------ reads at the position

	private long read(int n) {
		long v = get(buf, pos, n);
		pos += n;
		return v;
	}

	public short ReadUCHAR() {
		return (short) read(1);
	}

	public int ReadUSHORT() {
		return (int) read(2);
	}

	public int ReadLONG() {
		return (int) read(4);
	}

	public long ReadULONG() {
		return read(4);
	}

	/** Reads at an offset, leaving the position alone. */
	public long ReadULONG(int off) {
		return get(buf, off, 4);
	}

	public long ReadLong64(int off) {
		return get(buf, off, 8);
	}

	public String ReadCompUnicode() {
		String s = ReadCompUnicode(buf, pos);
		pos += GetCompUnicodeLength(s);
		return s;
	}

	public StringValueSet ReadStringValueSet() {
		int n = (int) ReadULONG();
		StringValueSet set = new StringValueSet(n);
		for (int i = 0; i < n; i++) set.InsertValue(ReadCompUnicode());
		return set;
	}
}
