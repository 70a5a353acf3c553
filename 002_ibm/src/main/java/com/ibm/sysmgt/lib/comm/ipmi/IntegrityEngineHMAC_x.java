/*
 * Derives the integrity keys K1 and K2 by selecting, from the RAKP authentication value, either a
 * constant or an HMAC-SHA1 or HMAC-MD5 computed over a constant and the given key. The integrity
 * engines call generateK1 from setSIK with the session's getRAKPAuth and getRAKPSIK results.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIConstants;

/**
 * The IntegrityEngineHMAC_x class generates K1 and K2
 * values based on the negotiated authentication algorithm
 */

public class IntegrityEngineHMAC_x
{
//=============================================================================
// Static Public Methods
//=============================================================================

   public static byte[] generateK1(int rakp_auth, byte[] key)
   {
      switch (rakp_auth)
      {
         // With value 0 nothing is hashed; the constant itself is returned as K1.
         case 0:
            return IPMIConstants.CONST_1;
         case 1:
            return HMAC.getHMAC_SHA1(IPMIConstants.CONST_1, key);
         case 2:
            return HMAC.getHMAC_MD5(IPMIConstants.CONST_1, key);
      }
      // Any other value, such as the -1 that IPMISession15 reports, yields null, so the engines
      // keep K1 null, skip digest generation and fail every verification.
      return null;
   }

   /**
    * Same mapping as generateK1, but over CONST_2.
    */
   public static byte[] generateK2(int rakp_auth, byte[] key)
   {
      switch (rakp_auth)
      {
         case 0:
            return IPMIConstants.CONST_2;
         case 1:
            return HMAC.getHMAC_SHA1(IPMIConstants.CONST_2, key);
         case 2:
            return HMAC.getHMAC_MD5(IPMIConstants.CONST_2, key);
      }
      return null;
   }

} // IntegrityEngineHMAC_x
