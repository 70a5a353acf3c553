package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * 
 * Implementation of RAKP Authentication Code Algorithms
 * using HMAC-SHA1-96
 *
 */
public class RAKPAuthHMAC_SHA1 implements RAKPAuthEngine {

	/**
	 * @return constant value as define in RAKPAuthFactory
	 */
	public int getAuthAlgorithm(){
        return RAKPAuthFactory.RAKP_Algorithm_HMAC_SHA1;
	}

	/**
	 * @return length of the truncated 2nd digest; 0 for NONE
	 */
	public int authCodeLength(){
        // implement HMAC-SHA1-96
        return 20;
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
		
        // The HMAC-SHA1 digest comes back untruncated, 20 bytes, matching authCodeLength(). The
        // result is null unless the fixed inputs total 58 bytes.
        byte[] digest = RAKPAuthHMAC_x.genAuthCode2(K_uid, 
        		SID_m, SID_c, R_m, R_c, GUID_c,
        		Role_m, ULength_m, UName_m, "SHA");
        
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
		
        byte[] digest = RAKPAuthHMAC_x.genAuthCode3(K_uid, R_c, SID_m, 
        										Role_m, ULength_m, UName_m, "SHA");
        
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
		
		// Only the RAKP-4 code is cut to 96 bits: the first 12 of the 20 digest bytes.
		byte[] digest96 = new byte[ 12 ];
		
        byte[] digest160 = RAKPAuthHMAC_x.genAuthCode4(SIK, R_m, SID_c, GUID_c, "SHA");
		
        // A null from the helper (inputs not totalling 36 bytes) must be passed on here. arraycopy
        // would throw NullPointerException on it.
        if (digest160 == null) return null;
        
        System.arraycopy(digest160, 0, digest96, 0, 12);
        
        return digest96;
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

        // The SIK stays the full digest, because only genAuthCode4 shortens its output.
        byte[] sik = RAKPAuthHMAC_x.genSIK(K_g, R_m, R_c, 
        								Role_m, ULength_m, UName_m, "SHA");
        
        return sik;
	}
}
