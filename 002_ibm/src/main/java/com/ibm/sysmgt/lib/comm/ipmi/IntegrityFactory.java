package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * The IntegrityFactory class instances IntegrityEngines
 * based on the negotiated messages integrity algorithm.
 */

public class IntegrityFactory
{
/**
   * Determine if this version supports the requested algorithm
   *
   * @param algorithm The algorithm flag
   * @return True if the algorithm is supported
   */
   public static boolean querySupport(int algorithm)
   {
      switch (algorithm)
      {
         case 1:
         case 2:
         case 3:
            return true;
      }
      return false;
   }

//=============================================================================
// Public Methods
//=============================================================================

   /**
   * Gets an IntegrityEngine object for the requested algorithm
   *
   * @param algorithm The algorithm of the engine to return.
   * @return An IntegrityEngine instance for the algorithm.
   */
   public static IntegrityEngine getInstance(int algorithm)
         throws CmdUnsupportedException, DataInvalidException
   {
      switch (algorithm)
      {
         case 0:
            throw new
               CmdUnsupportedException("Integrity algorithm not implemented");

         case 1:
            return new IntegrityEngineHMAC_SHA1_96();

         case 2:
            return new IntegrityEngineHMAC_MD5_128();

         case 3:
            return new IntegrityEngine_MD5_128();

      }

      throw new DataInvalidException("Unknown integrity algorithm");
   }
}
