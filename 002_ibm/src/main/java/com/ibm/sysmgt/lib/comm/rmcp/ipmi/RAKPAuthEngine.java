package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * Hashing strategy for the RAKP exchange, obtained from RAKPAuthFactory.getAuthEngine by the code
 * that getAuthAlgorithm() returns. The engines in this package delegate to RAKPAuthHMAC_x. It
 * returns null instead of throwing when the fixed-size inputs have the wrong total length, so
 * callers must test each result for null.
 */
public interface RAKPAuthEngine {
	/**
	 * @return constant value as define in RAKPAuthFactory
	 */
	int getAuthAlgorithm();
	
	/**
	 * @return length of the truncated 2nd digest; 0 for NONE
	 */
	int authCodeLength();
	
	/**
	 * Generate the 2nd authentication code in RAKP-2
	 * 
	 * @param K_uid		HMAC Key : User password
	 * @param SID_m		SessionID used on the mgmt side
	 * @param SID_c		SessionID used on the client side
	 * @param R_m		Random number from the mgmt side
	 * @param R_c		Random number from the client side
	 * @param GUID_c	GUID from the client side
	 * @param Role_m	Maximum Privilege Level
	 * @param ULength_m	Username Length
	 * @param UName_m	Username
	 * @return generated authentication code
	 */
	byte[] genAuthCode2(byte K_uid[], byte SID_m[], byte SID_c[], 
			byte R_m[], byte R_c[], byte GUID_c[], 
			byte Role_m, byte ULength_m, byte UName_m[]);

	/**
	 * Generate the 3rd authentication code in RAKP-3
	 * 
	 * @param K_uid		HMAC Key : User password
	 * @param R_c		Random number from the client side		
	 * @param SID_m		SessionID used on the mgmt side
	 * @param Role_m	Maximum Privilege Level
	 * @param ULength_m	Username Length
	 * @param UName_m	Username
	 * @return generated authentication code
	 */
	byte[] genAuthCode3(byte K_uid[], 
			byte R_c[], byte SID_m[],
			byte Role_m, byte ULength_m, byte UName_m[]);

	/**
	 * Generate the 4th authentication code in RAKP-4
	 * 
	 * @param SIK		Session Integrity Key
	 * @param R_m		Random number from the mgmt side
	 * @param SID_c		SessionID used on the client side
	 * @param GUID_c	GUID from the client side
	 * @return generated authentication code
	 */
	byte[] genAuthCode4(byte SIK[], 
			byte R_m[], byte SID_c[],
			byte GUID_c[]);

	/**
	 * Generate the SIK used in RAKP-1
	 * 
	 * @param K_g		HMAC Key : BMC Key
	 * @param R_m		Random number from the mgmt side
	 * @param R_c		Random number from the client side
	 * @param Role_m	Maximum Privilege Level
	 * @param ULength_m	Username Length
	 * @param UName_m	Username
	 * @return generated authentication code
	 */
	byte[] genSIK(byte K_g[], 
			byte R_m[], byte R_c[], 
			byte Role_m, byte ULength_m, byte UName_m[]);
}
