/*
 * Encrypts strings with one shared cipher built in the static block and returns Base64 text, and
 * restore reverses that. If the static block fails, it only logs, leaving the fields null so later
 * calls fail.
 */
package com.ibm.esa.mdc.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Alphabet {

	private static String secret = "REPLACE_ME_16_CH";
	private static SecretKey key;
	private static Cipher cipher;
	private static Base64 coder;
	
	private static String instanceX = "BFT0FDC0QLDT6Qbeejoh";
	
	
	static {
		
		// shift every character of the stored name back by one
		char[] list = instanceX.toCharArray();
		// Each character is lowered by one code point to form the transformation name passed to
		// Cipher.getInstance.
		for(int i=0 ; i<instanceX.length() ; i++) {
			int val = list[i];
			list[i] = (char) (val-1);
		}
		String newString = new String(list);
		
		
		try {
			// The key's algorithm is the first three characters of that derived name, and its
			// bytes come from secret in the platform default charset.
			key = new SecretKeySpec(secret.getBytes(), newString.substring(0,3));
			cipher = Cipher.getInstance(newString);
			coder = new Base64();
		}
		catch (Throwable t){
			Logger.error("Alphabet.static", "Exception initializing class");
			Logger.error("Alphabet.static", t.toString());
		}
	}
	
	public static synchronized String convert(String plainText) throws Exception {
		
		// The single cipher is shared with restore, so it is re-initialised on each call;
		// synchronized stops the two modes from interleaving.
		cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] cipherText = cipher.doFinal(plainText.getBytes());  
        return new String(coder.encode(cipherText));
	}
	
	public static synchronized String restore(String codedText) throws Exception {

        // Base64 is undone before decryption, and input not produced by convert may make doFinal
        // throw.
        byte[] encrypted = coder.decode(codedText.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted);
	}

	public static void main(String[] argv) {

		try {
			// some clear text
			System.out.println(" " + Alphabet.convert(""));
			System.out.println("passw0rd = " + Alphabet.convert("passw0rd"));
			System.out.println("abc1234  = " + Alphabet.convert("abc1234"));
			System.out.println("admin  = " + Alphabet.convert("admin"));
			System.out.println("lmpsword  = " + Alphabet.convert("lmpsword"));
			//
			// some coded text
			System.out.println("HZivhjySPyg4EZ7Zss1BDQ== = " + Alphabet.restore("HZivhjySPyg4EZ7Zss1BDQ=="));
			System.out.println("Zyg6fROUEnNowg/wn8oiNw== = " + Alphabet.restore("Zyg6fROUEnNowg/wn8oiNw=="));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
