/*
 * Stand-in for the management server's DES routines used by its inter-process protocol (the host
 * program cannot be had); the cipher work is handed on to the JDK's DES (javax.crypto). A key
 * schedule holds the 8 key bytes in its first row. des_string_to_key folds the UTF-16 code units of
 * the text into 8 bytes by XOR.
 */
package com.tivoli.twg.gateway;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

	public static long[][] allocate_key_sched() {
		return new long[1][8];
	}

	public static void des_string_to_key(char[] text, byte[] key) {
		for (int i = 0; i < 8; i++) key[i] = 0;
		for (int i = 0; i < text.length; i++) {
			key[(2 * i) % 8] ^= (byte) text[i];
			key[(2 * i + 1) % 8] ^= (byte) (text[i] >>> 8);
		}
	}

	/** Sets each key byte to odd parity. */
	public static void des_fixup_key_parity(byte[] key, int off) {
		for (int i = off; i < off + 8; i++) {
			int b = key[i] & 0xFE;
			key[i] = (byte) (Integer.bitCount(b) % 2 == 0 ? b | 1 : b);
		}
	}

	public static int des_key_sched(byte[] key, int off, long[][] sched) {
		for (int i = 0; i < 8; i++) sched[0][i] = key[off + i] & 0xFF;
		return 0;
	}

	/**
	 * CBC-encrypts or -decrypts len bytes (zero-padded to a multiple of 8); as much of the result as
	 * fits is written to out.
	 */
	public static void des_cbc_encrypt(byte[] in, int inOff, byte[] out, int outOff, int len, long[][] sched, byte[] ivec,
			boolean encrypt) {
		try {
			byte[] key = new byte[8];
			for (int i = 0; i < 8; i++) key[i] = (byte) sched[0][i];
			byte[] data = new byte[(len + 7) / 8 * 8];
			System.arraycopy(in, inOff, data, 0, Math.min(len, in.length - inOff));
			Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(ivec, 0, 8));
			byte[] result = c.doFinal(data);
			System.arraycopy(result, 0, out, outOff, Math.min(result.length, out.length - outOff));
		} catch (Exception e) {
			throw new IllegalStateException("DES not available: " + e, e);
		}
	}
}
