package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * 
 * Implementation of RAKP Authentication Code Algorithms
 * using HMAC-MD5-128
 *
 */
public class RAKPAuthHMAC_MD5 implements RAKPAuthEngine {

	/**
	 * @return constant value as define in RAKPAuthFactory
	 */
	public int getAuthAlgorithm(){
        return RAKPAuthFactory.RAKP_Algorithm_HMAC_MD5;
	}

	/**
	 * @return length of the truncated 2nd digest; 0 for NONE
	 */
	public int authCodeLength(){
        // implement HMAC-MD5-128
        return 16;	// keep 16 bytes as default
 	}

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
	public byte[] genAuthCode2(byte K_uid[],
			byte SID_m[], byte SID_c[], 
			byte R_m[], byte R_c[], byte GUID_c[], 
			byte Role_m, byte ULength_m, byte UName_m[]) {
		
        // The digest from RAKPAuthHMAC_x is returned as is. An HMAC-MD5 digest is 16 bytes, the
        // value authCodeLength() reports. The result is null unless the fixed inputs total 58
        // bytes.
        byte[] digest = RAKPAuthHMAC_x.genAuthCode2(K_uid,
        	SID_m, SID_c, R_m, R_c, GUID_c, 
        					Role_m, ULength_m, UName_m, "MD5");
        
        return digest;
	}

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
	public byte[] genAuthCode3(byte K_uid[], 
				byte R_c[], byte SID_m[],
				byte Role_m, byte ULength_m, byte UName_m[]){
		
        // null unless R_c, SID_m and the two single bytes total 22 bytes. The key is the user
        // password, as in RAKP-2.
        byte[] digest = RAKPAuthHMAC_x.genAuthCode3(K_uid, R_c, SID_m, 
        										Role_m, ULength_m, UName_m, "MD5");
        
        return digest;
	}
	
	/**
	 * Generate the 4th authentication code in RAKP-4
	 * 
	 * @param SIK		Session Integrity Key
	 * @param R_m		Random number from the mgmt side
	 * @param SID_c		SessionID used on the client side
	 * @param GUID_c	GUID from the client side
	 * @return generated authentication code
	 */
	public byte[] genAuthCode4(byte SIK[], 
				byte R_m[], byte SID_c[],
				byte GUID_c[]){
		
        // Unlike the SHA1 engine, this engine does not shorten the RAKP-4 code. The result is null
        // unless R_m, SID_c and GUID_c total 36 bytes.
        byte[] digest = RAKPAuthHMAC_x.genAuthCode4(SIK, R_m, SID_c, GUID_c, "MD5");
        
        return digest;
	}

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
	public byte[] genSIK(byte K_g[], 
			byte R_m[], byte R_c[], 
			byte Role_m, byte ULength_m, byte UName_m[]) {

        // The SIK is keyed with K_g rather than the user password. The result is null unless R_m
        // and R_c total 32 bytes, which is 34 with Role_m and ULength_m.
        byte[] sik = RAKPAuthHMAC_x.genSIK(K_g, R_m, R_c, 
        								Role_m, ULength_m, UName_m, "MD5");
        
        return sik;
	}
}
