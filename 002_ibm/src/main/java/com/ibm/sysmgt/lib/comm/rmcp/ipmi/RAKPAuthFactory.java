package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * Maps algorithm codes to engines. querySupport and getAuthEngine must list the same codes, or a
 * code reported as supported could still yield a null engine.
 */
public class RAKPAuthFactory {
	// Constant values of the selected authentication algorithm
	public static final int RAKP_Algorithm_HMAC_SHA1 = 0x01;	// 0b00000001
	public static final int RAKP_Algorithm_HMAC_MD5 = 0x02;		// 0b00000010

	/**
	 * Check if the specified algorithm is supported.
	 * 
	 * @param algorithm		Selected algorithm
	 * @return				Support status
	 */

	public static boolean querySupport(int algorithm){
		switch ( algorithm ){
			case RAKP_Algorithm_HMAC_SHA1:
			case RAKP_Algorithm_HMAC_MD5: return true;
			default: return false;
		}
	}

	/**
	 * Get the specified RAKP authentication code engine.
	 * Returns null when the algorithm is not supported.
	 * 
	 * @param algorithm		Selected algorithm
	 * @return				RAKPAuthEngine
	 * @see RAKPAuthEngine
	 */
	public static RAKPAuthEngine getAuthEngine(int algorithm){
		switch ( algorithm ){
			case RAKP_Algorithm_HMAC_SHA1:
				return new RAKPAuthHMAC_SHA1();
			case RAKP_Algorithm_HMAC_MD5:
				return new RAKPAuthHMAC_MD5();
			default:
				// An unknown code gives null, not an exception, so callers check querySupport
				// first or test the result.
				return null;
		}
		
	}
	
}
