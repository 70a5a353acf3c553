package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;

import java.util.Arrays;

/**
 * IntegrityEngineHMAC_MD5_128 implements one algorithm of
 * the IPMI 2.0 session integrity algorithms
 */

public class  IntegrityEngineHMAC_MD5_128 implements IntegrityEngine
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
      return 2;
   }

   /**
    * Gets the keyed digest length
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
      // Key K1 is used for keyed-MD5 and keyed-SHA message integrity
      K1 = IntegrityEngineHMAC_x.generateK1(session.getRAKPAuth(),
                                            session.getRAKPSIK());
   }

   /**
    * Generates the keyed digest and writes it at the end of the packet.
    *
    * @param pkt holds the packet to be authenticated
    */
   public void generateData(IPMISessionPacket pkt)
   {
      if (K1 != null)
      {
         byte[] digest = new byte[16];
         digest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - digest.length );
         System.arraycopy(digest, 0, pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - digest.length, digest.length);
      }
   }
   public boolean verifyData(IPMISessionPacket pkt)
   {
      if (K1 != null) {
         byte[] myDigest = new byte[16];
         byte[] packetDigest = new byte[16];

         myDigest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - myDigest.length);
         System.arraycopy( pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length, packetDigest, 0, packetDigest.length);
         if (Arrays.equals(myDigest, packetDigest))
            return true;
      }
      return false;
   }
//=============================================================================
// Protected Methods
//=============================================================================
   /**
    * Returns the output of a keyed hashing algorithm
    * using K1.
    *
    * @param text is the data to be digested
    * @param textOff offset of the data in text
    * @param textLen length of the data
    * @return the digest output
    */
   protected byte[] getIntegrity(byte[] text, int textOff, int textLen)
   {
      if (K1 == null)
         return null;
      return HMAC.getHMAC(text,textOff, textLen, K1, "MD5");
    }

   protected byte[] K1 = null;
} // IntegrityEngineHMAC_MD5_128
