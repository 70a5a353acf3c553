package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * 
 * Implementation of RAKP Authentication Code Algorithms
 *  - Common routines shared by RAKPAuthHMAC_SHA1 &
 *    RAKPAuthHMAC_MD5
 *
 */
public class RAKPAuthHMAC_x {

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
	public static byte[] genAuthCode2(byte K_uid[],
			byte SID_m[], byte SID_c[], 
			byte R_m[], byte R_c[], byte GUID_c[], 
			byte Role_m, byte ULength_m, byte UName_m[],
			String hashAlg) {
		
	    // The fixed part must be 58 bytes, e.g. 4-byte SIDs, 16-byte randoms and a 16-byte GUID:
	    // 4+4+16+16+16+2 = 58. Only the total is compared, not each field.
	    int len = SID_m.length + SID_c.length
	    	+ R_m.length + R_c.length + GUID_c.length
	    	+ 2; // Role_m + ULength_m

	    // A wrong size returns null before anything is logged or hashed. A null array still throws
	    // NullPointerException from .length above.
	    if (len != 58) return null;
	    
	    // The buffer is sized from UName_m.length, not from ULength_m. An empty name gives a
	    // 58-byte buffer.
	    len += UName_m.length;
	    
	    // Construct the data to hash a digest
	    
        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode2 :"
			+"\n      SID_m = " + IntelByteBuffer.BytesToSeparatedString(SID_m,0,SID_m.length)			
			+"\n      SID_c = " + IntelByteBuffer.BytesToSeparatedString(SID_c,0,SID_c.length)			
			+"\n        R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m,0,R_m.length)			
			+"\n        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,0,R_c.length)			
			+"\n     GUID_c = " + IntelByteBuffer.BytesToSeparatedString(GUID_c,0,GUID_c.length)			
			+"\n     Role_m = " + Role_m			
			+"\n  ULength_m = " + ULength_m			
			+"\n    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0,UName_m.length)			
			+"\n    hashAlg = " + hashAlg);								
        
        // Layout: SID_m | SID_c | R_m | R_c | GUID_c | Role_m | ULength_m | UName_m. The order is
        // part of the hashed input, so any reordering changes the digest and both sides would no
        // longer agree.
        byte []buffer = new byte[ len ];
	    
	    int offset = 0;
	    
	    System.arraycopy(SID_m, 0, buffer, offset, SID_m.length);
	    offset += SID_m.length;
	    
	    System.arraycopy(SID_c, 0, buffer, offset, SID_c.length);
	    offset += SID_c.length;

	    System.arraycopy(R_m, 0, buffer, offset, R_m.length);
	    offset += R_m.length;

	    System.arraycopy(R_c, 0, buffer, offset, R_c.length);
	    offset += R_c.length;

	    System.arraycopy(GUID_c, 0, buffer, offset, GUID_c.length);
	    offset += GUID_c.length;

	    buffer[offset] = Role_m; offset ++;
	    buffer[offset] = ULength_m; offset ++;
	    
	    // No offset advance follows because this last field fills the buffer exactly.
	    System.arraycopy(UName_m, 0, buffer, offset, UName_m.length);

	    // Generate digest
	    
        byte[] digest = HMAC.getHMAC(buffer, 0, buffer.length, K_uid, hashAlg);

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode2 :"
			+"\n  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer,0,buffer.length)			
			+"\n  digest = " + IntelByteBuffer.BytesToSeparatedString(digest,0,digest.length) );
        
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
	public static byte[] genAuthCode3(byte K_uid[], 
				byte R_c[], byte SID_m[],
				byte Role_m, byte ULength_m, byte UName_m[],
				String hashAlg){
		
	    // The fixed part must be 22 bytes, e.g. a 16-byte R_c plus a 4-byte SID_m plus 2 = 22. Any
	    // other total returns null.
	    int len = R_c.length + SID_m.length 
	    	+ 2; // Role_m + ULength_m
	    
	    if (len != 22) return null;
	    
	    len += UName_m.length;
	    
	    // Construct the data to hash a digest
	    
        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode3 :"
			+"\n        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,0,R_c.length)			
			+"\n      SID_m = " + IntelByteBuffer.BytesToSeparatedString(SID_m,0,SID_m.length)			
			+"\n     Role_m = " + Role_m			
			+"\n  ULength_m = " + ULength_m			
			+"\n    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0,UName_m.length)			
			+"\n    hashAlg = " + hashAlg);								
        
	    // Layout: R_c | SID_m | Role_m | ULength_m | UName_m, keyed with K_uid like the RAKP-2
	    // code. The order is hashed, so it must not change.
	    byte []buffer = new byte[ len ];	    
	    int offset = 0;
	    
	    System.arraycopy(R_c, 0, buffer, offset, R_c.length);
	    offset += R_c.length;
	    
	    System.arraycopy(SID_m, 0, buffer, offset, SID_m.length);
	    offset += SID_m.length;

	    buffer[offset] = Role_m; offset ++;
	    buffer[offset] = ULength_m; offset ++;
	    // This is the last field, so it ends exactly at len and no offset advance is needed.
	    System.arraycopy(UName_m, 0, buffer, offset, UName_m.length);
	    
	    // Generate digest
	    
        byte[] digest = HMAC.getHMAC(buffer, 0, buffer.length, K_uid, hashAlg);

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode3 :"
			+"\n  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer,0,buffer.length)			
			+"\n  digest = " + IntelByteBuffer.BytesToSeparatedString(digest,0,digest.length) );
        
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
	public static byte[] genAuthCode4(byte SIK[], 
				byte R_m[], byte SID_c[],
				byte GUID_c[], String hashAlg){
		
	    // No variable part here, e.g. 16-byte R_m + 4-byte SID_c + 16-byte GUID_c = 36, and the
	    // buffer is exactly that size.
	    int len = R_m.length + SID_c.length + GUID_c.length;
	    
	    if (len != 36) return null;
	    
	    // Construct the data to hash a digest
	    
        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode4 :"
			+"\n      R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m,0,R_m.length)			
			+"\n    SID_c = " + IntelByteBuffer.BytesToSeparatedString(SID_c,0,SID_c.length)			
			+"\n   GUID_c = " + IntelByteBuffer.BytesToSeparatedString(GUID_c,0,GUID_c.length)			
			+"\n  hashAlg = " + hashAlg);								
        
	    // Layout: R_m | SID_c | GUID_c, keyed with the SIK instead of a password, so genSIK must
	    // run first.
	    byte []buffer = new byte[ len ];	    
	    int offset = 0;
	    
	    System.arraycopy(R_m, 0, buffer, offset, R_m.length);
	    offset += R_m.length;
	    
	    System.arraycopy(SID_c, 0, buffer, offset, SID_c.length);
	    offset += SID_c.length;

	    System.arraycopy(GUID_c, 0, buffer, offset, GUID_c.length);
	    
	    // Generate digest
	    
        byte[] digest = HMAC.getHMAC(buffer, 0, buffer.length, SIK, hashAlg);

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode4 :"
			+"\n  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer,0,buffer.length)			
			+"\n  digest = " + IntelByteBuffer.BytesToSeparatedString(digest,0,digest.length) );
        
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
	public static byte[] genSIK(byte K_g[], 
			byte R_m[], byte R_c[], 
			byte Role_m, byte ULength_m, byte UName_m[],
			String hashAlg) {

	    // The fixed part must be 34 bytes, e.g. 16 + 16 + 2 = 34. Anything else returns null
	    // before hashing.
	    int len = R_m.length + R_c.length
	    	+ 2; // Role_m + ULength_m

	    if (len != 34) return null;
	    
	    len += UName_m.length;
	    
	    // Construct the data to hash a digest
	    
        ASMLog.verbose.println("RAKPAuthHMAC_x.genSIK :"
			+"\n        R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m,0,R_m.length)			
			+"\n        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,0,R_c.length)			
			+"\n     Role_m = " + Role_m			
			+"\n  ULength_m = " + ULength_m			
			+"\n    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0,UName_m.length)			
			+"\n    hashAlg = " + hashAlg);								
        
        // Layout: R_m | R_c | Role_m | ULength_m | UName_m, keyed with K_g. The order must match
        // the other side for both to derive the same SIK.
        byte []buffer = new byte[ len ];
	    
	    int offset = 0;
	    
	    System.arraycopy(R_m, 0, buffer, offset, R_m.length);
	    offset += R_m.length;

	    System.arraycopy(R_c, 0, buffer, offset, R_c.length);
	    offset += R_c.length;

	    buffer[offset] = Role_m; offset ++;
	    buffer[offset] = ULength_m; offset ++;
	    
	    System.arraycopy(UName_m, 0, buffer, offset, UName_m.length);

	    // Generate digest
	    
        byte[] digest = HMAC.getHMAC(buffer, 0, buffer.length, K_g, hashAlg);

        // the digest is the session key itself, so only the input is logged
        ASMLog.verbose.println("RAKPAuthHMAC_x.genSIK :"
			+"\n  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer,0,buffer.length) );
        
        return digest;
	}
}
