/*
 * Computes keyed digests with the HMAC construction over MD5 or SHA-1, compares two digests and
 * fills buffers with random bytes. The four wrappers only fix the algorithm name, and in the
 * two-argument forms set the range to the whole text, then delegate to getHMAC. Failures are
 * logged and reported by returning null instead of throwing, so callers must check results.
 */
package com.ibm.sysmgt.lib.comm.rmcp;

import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
* HMAC Provides Standard HMAC-MD5/HMAC-SHA1 digest creation algorithm and
* related utilities
*/
public class HMAC {
	/**
	 * Inner and outer pad bytes, XORed into every byte of the 64-byte padded key.
	 */
	protected static final byte IPAD = (byte) 0x36;
	protected static final byte OPAD = (byte) 0x5c;


	public static final int KEY_BLOCK_SIZE = 64;
	public static final int DIGEST_LENGTH_MD5 = 16;
	public static final int DIGEST_LENGTH_SHA = 20;
	/**
	 * Length of a SHA-1 digest cut to its first 12 bytes, the size ASF2Packet uses for integrity
	 * data.
	 */
	public static final int DIGEST_LENGTH_SHA_96= 12;

	public static final String HASH_ALG_MD5 = "MD5";
	public static final String HASH_ALG_SHA = "SHA";

	protected final static String logPrefix = "LIB - ASF.UTIL -- HMAC";

	/**
	* Wrapper method to get HMAC_SHA1
	*/
	public static byte[] getHMAC_SHA1(byte[] text, int textOff, int textLen, byte[] key){
		return getHMAC(text, textOff, textLen, key, HASH_ALG_SHA);
	}
	/**
	* Wrapper method to get HMAC_MD5
	*/
	public static byte[] getHMAC_MD5(byte[] text, int textOff, int textLen, byte[] key){
		return getHMAC(text, textOff, textLen, key, HASH_ALG_MD5);
	}

	/**
	* Wrapper method to get HMAC_SHA1
	*/
	public static byte[] getHMAC_SHA1(byte[] text, byte[] key){
		return getHMAC(text, 0, text.length, key, HASH_ALG_SHA);
	}
	/**
	* Wrapper method to get HMAC_MD5
	*/
	public static byte[] getHMAC_MD5(byte[] text, byte[] key){
		return getHMAC(text, 0, text.length, key, HASH_ALG_MD5);
	}
	/**
	* Returns HMAC digest
	*/
	public static byte[] getHMAC(byte[] text, int textOff, int textLen, byte[] key, String hashAlg){
		byte digest[] = null;

		try {
			// Keys longer than one block are rejected with null and are not hashed down. Shorter
			// keys are zero-padded because new arrays start zeroed: a 20-byte key fills bytes
			// 0-19, and bytes 20-63 stay 0 before the XOR.
			if (key.length > KEY_BLOCK_SIZE){
					ASMLog.error.println(logPrefix + ".getHMAC() HMAC Key Sizes Over " + KEY_BLOCK_SIZE + " Bytes Not Supported!");
				return null;
			}
			byte[] k_ipad = new byte[KEY_BLOCK_SIZE];
			byte[] k_opad = new byte[KEY_BLOCK_SIZE];

			System.arraycopy(key,0,k_ipad,0,key.length);
			System.arraycopy(key,0,k_opad,0,key.length);

			for (int i=0; i<KEY_BLOCK_SIZE; i++){
				k_ipad[i] ^= IPAD;
				k_opad[i] ^= OPAD;
			}
			// The inner hash is H(k_ipad || text[textOff, textOff+textLen)), and the outer hash is
			// H(k_opad || inner). Each uses a fresh digest instance.
			MessageDigest hash = MessageDigest.getInstance(hashAlg);
			hash.update(k_ipad);
			hash.update(text, textOff, textLen);

			digest = hash.digest();

			hash = MessageDigest.getInstance(hashAlg);
			hash.update(k_opad);
			hash.update(digest);
			digest = hash.digest();

		} catch (NoSuchAlgorithmException e){
			ASMLog.error.println(logPrefix + ".getHMAC() caught " + e);
			return null;
		}
		return digest;
	}

	/**
	* Returns true if two digest matches
	*/
	public static boolean isSameDigest(byte[] digesta, byte[] digestb){
		return MessageDigest.isEqual(digesta, digestb);
	}

	/**
	* Generates a block of random data
	*/
	public static byte[] generateRandom(int msgLength){
		try {
			// Returns null, after logging, if the SHA1PRNG algorithm is unavailable.
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			byte[] ranBlk = new byte[msgLength];
			random.nextBytes(ranBlk);
			return ranBlk;
		} catch (NoSuchAlgorithmException e){
			ASMLog.error.println(logPrefix + ".generateRandom() caught " + e);
		}

		return null;
	}
}
