package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;

/**
 * IntegrityEngineHMAC_SHA1_96 implements one algorithm of
 * the IPMI 2.0 session integrity algorithms
 */

public class  IntegrityEngineHMAC_SHA1_96 implements IntegrityEngine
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
      return 1;
   }

   /**
    * Gets the keyed digest length
    *
    * @return the digest length
    */
   public int getLength()
   {
      return 12;
   }

   /**
    * Sets the session integrity info.
    * (Get K1 for this session.)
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
      if (K1 != null) {
         byte[] digest = new byte[12];
         digest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - digest.length);
         // debug
         ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.generateData :"+
                                "\n     all data = " + IntelByteBuffer.BytesToSeparatedString(pkt.getData(),0,pkt.getData().length)+
                                "\n     pkt data = " + IntelByteBuffer.BytesToSeparatedString(pkt.getData(),pkt.getPacketOffset(),pkt.getPacketLength() - digest.length) +
                                "\n   pkt offset = " + pkt.getPacketOffset() +
                                "\n   pkt length = " + pkt.getPacketLength() +
                                "\n  dgst length = " + digest.length);
         // end debug

         System.arraycopy(digest, 0, pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - digest.length, digest.length);
      }
   }

   /**
    * Generates the keyed digest and compares it against the
    * digest at the end of the packet.
    *
    * @param pkt holds the packet to be authenticated
    * @return true if the digests match
    */
   public boolean verifyData(IPMISessionPacket pkt)
   {
      if (K1 != null) {
         byte[] myDigest = new byte[12];
         byte[] packetDigest = new byte[12];
         myDigest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - myDigest.length);

         // debug
         ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData :"+
                                "\n     all data = " + IntelByteBuffer.BytesToSeparatedString(pkt.getData(),0,pkt.getData().length)+
                                "\n     pkt data = " + IntelByteBuffer.BytesToSeparatedString(pkt.getData(),pkt.getPacketOffset(),pkt.getPacketLength() - myDigest.length) +
                                "\n   pkt offset = " + pkt.getPacketOffset() +
                                "\n   pkt length = " + pkt.getPacketLength() +
                                "\n  dgst length = " + myDigest.length  );
         // end debug

         System.arraycopy( pkt.getData(), pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length, packetDigest, 0, packetDigest.length);
         if (Arrays.equals(myDigest, packetDigest))
         {
           ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData : digest matches");
           return true;
         }
         ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData : digest doesn't match");
      }
      return false;
   }

//=============================================================================
// Protected Methods
//=============================================================================

   /**
    * Returns the output of a keyed hashing algorithm
    * using K1, truncated to 96 bits.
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
      byte[] digest160 = HMAC.getHMAC(text, textOff, textLen, K1, "SHA");
      // RETURN if digest160 == null
      if (digest160 == null) {
          ASMLog.error.println("getIntegrity - HMAC.getHMAC failed");
      	return null;
      }
      byte[] digest96 = new byte[96/8];
      System.arraycopy( digest160, 0, digest96, 0, 96/8 );
      // debug
      ASMLog.verbose.println("getIntegrity - digest160 = " + IntelByteBuffer.BytesToSeparatedString(digest160,0,digest160.length));
      ASMLog.verbose.println("getIntegrity - digest96 = " + IntelByteBuffer.BytesToSeparatedString(digest96,0,digest96.length));
      // end debug
      return digest96;
    }

   protected byte[] K1 = null;
} // IntegrityEngineHMAC_SHA1_96
