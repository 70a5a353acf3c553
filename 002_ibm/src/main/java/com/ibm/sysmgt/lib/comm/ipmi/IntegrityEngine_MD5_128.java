package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * IntegrityEngine_MD5_128 implements the
 * IPMI 2.0 MD5/128 integrity algorithm
 * <p>H = MD5(pwd|D|pwd)
 */

public class IntegrityEngine_MD5_128 implements IntegrityEngine
{
//=============================================================================
// Public Methods - IntegrityEngine interface implementation
//=============================================================================
   /**
    * Gets the algorithm flag used to index the crypt engine name table.
    *
    * @return the algorithm flag
    */
   public int getAlgorithm()
   {
      return 3;
   }

   /**
    * Gets the digest length
    *
    * @return the digest length
    */
   public int getLength()
   {
      return 16;
   }

   /**
    * Sets the session integrity info.
    *
    * @param session the session
    */
   public void setSIK(IPMISession session)
   {
      pwd = session.getBinaryPassword();
   }

   /**
    * Generates the digest and writes it at the end of the packet.
    *
    * @param pkt holds the packet to be authenticated
    */
   public void generateData(IPMISessionPacket pkt)
   {
      if (pwd != null)
      {
          byte[] digest = getIntegrity(pkt);
          System.arraycopy(digest, 0, pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - digest.length, digest.length);
      }
   }

   /**
    * Generates the digest and compares it against the
    * digest at the end of the packet.
    *
    * @param pkt holds the packet to be authenticated
    * @return true if the digests match
    */
   public boolean verifyData(IPMISessionPacket pkt)
   {
      if (pwd != null)
      {
         byte[] myDigest = getIntegrity(pkt);
         byte[] packetDigest = new byte[16];
         System.arraycopy( pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length, packetDigest, 0, packetDigest.length);
         if (Arrays.equals(myDigest, packetDigest))
            return true;
      }
      return false;
   }

//=============================================================================
// Private Methods
//=============================================================================

   /**
    * Returns a digest computed as follows:
    *
    * X  = pwd | packet data without trailing 16-byte digest | pwd
    *
    * H = MD5(X)
    *
    */
   protected byte[] getIntegrity(IPMISessionPacket pkt)
   {
      if (pwd == null)
         return null;
      MessageDigest mdAlgorithm;
      try {
         mdAlgorithm = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException nSaE) {
      	  ASMLog.error.println("LIB - COMM.IPMI -- " + "IntegrityEngine_MD5_128.getIntegrity()" + nSaE);
      	  return null;
      }
      int hashLength = pwd.length + pwd.length + pkt.getPacketLength() - 16;

      byte[] MDUnhashedAuthcode = new byte[hashLength];

      int localoffset = 0;

      // X hash input of data
      System.arraycopy(pwd, 0, MDUnhashedAuthcode,
                       localoffset, pwd.length);
      localoffset += pwd.length;
      System.arraycopy(pkt.getData(),pkt.getPacketOffset(),
                       MDUnhashedAuthcode,localoffset,pkt.getPacketLength() - 16);
      localoffset += pkt.getPacketLength() - 16;
      System.arraycopy(pwd, 0, MDUnhashedAuthcode,localoffset,pwd.length);
      localoffset += pwd.length;

      mdAlgorithm.update(MDUnhashedAuthcode, 0, localoffset);
      byte[] digest = new byte[16];
      System.arraycopy(mdAlgorithm.digest(), 0, digest, 0, 16);
      return digest;
    }

//=============================================================================
// Private/Protected Variables
//=============================================================================
   protected byte[] pwd = null;
} // IntegrityEngine_MD5_128
