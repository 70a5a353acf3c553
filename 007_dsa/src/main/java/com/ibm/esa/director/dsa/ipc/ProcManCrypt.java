/*
 * Encrypts and decrypts byte buffers with DES in CBC mode, using one key schedule built lazily
 * from a password and one fixed initialization vector, so output from encrypt is reversible by
 * decrypt.
 */
package com.ibm.esa.director.dsa.ipc;

import com.tivoli.twg.gateway.DES;

public class ProcManCrypt {
	private static long [][]sched;
	private static boolean initialized = false;
	private static final byte[] DES_IVEC = { 1,7,3,8,5,7,6,2 };
	
	/**
	 * Synchronized so that concurrent first callers build and publish the schedule only once;
	 * later calls return the cached schedule.
	 */
	private synchronized static long [][]getSched(){
		if (!initialized){
			sched = DES.allocate_key_sched();
			byte []key = new byte[8];
			DES.des_string_to_key(generatePW(), key);
			DES.des_fixup_key_parity(key, 0);
			DES.des_key_sched(key,0, sched);
			initialized = true;
		}
		return sched;
	}
	
	// Builds the shared password from which the DES key is derived
	private static char []generatePW(){
		StringBuffer strBuf = new StringBuffer(12);
		strBuf.append('P');
		strBuf.append('L');
		strBuf.append('A');
		strBuf.append('C');
		strBuf.append('E');
		strBuf.append('H');
		strBuf.append('O');
		strBuf.append('L');
		strBuf.append('D');
		strBuf.append('E');
		strBuf.append('R');
		char []password = new char[strBuf.length()];
		strBuf.getChars(0, strBuf.length(), password, 0);
		return password;
	}
	
	/**
	 * The output is rounded up to a multiple of 8: for example, 13 bytes give 13 + (8 - 5) = 16,
	 * while 16 bytes stay 16.
	 */
	public static byte []encrypt(byte []buf){
		int len = buf.length;
		byte []output = new byte[(len % 8 != 0 ? len + (8 - (len%8)): len )];
		DES.des_cbc_encrypt(buf, 0, output, 0, len, getSched(), DES_IVEC, true);
		return output;
	}
	
	public static byte[] decrypt(byte []buf){
		int len = buf.length;
		byte []output = new byte[(len % 8 != 0 ? len + (8 - (len%8)): len )];
		DES.des_cbc_encrypt(buf, 0,output, 0, output.length, getSched(), DES_IVEC, false);
		return output;
	}
}
