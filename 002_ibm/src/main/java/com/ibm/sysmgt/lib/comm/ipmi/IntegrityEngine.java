package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * IntegrityEngine is an interface to the support of session
 * packet integrity checking using either a keyed message digest
 * or keyed hash.
 */
public interface IntegrityEngine
{
//=============================================================================
// Public Methods
//=============================================================================
   /**
    * Gets the algorithm flag used to index the crypt engine name table.
    *
    * @return the algorithm flag
    */
   public int getAlgorithm();

   /**
    * Gets the keyed digest length
    *
    * @return the digest length
    */
   public int getLength();

   /**
    * Sets the session integrity info.
    *
    * @param session the session
    */
   public void setSIK(IPMISession session);


   /**
    * Generates the keyed digest and inserts it into the input packet.
    *
    * @param pkt holds the packet to be authenticated
    */
   public void generateData(IPMISessionPacket pkt);

   /**
    * Verifies the packet integrity
    *
    * @param pkt is the packet to be checked
    * @return true if the data is authentic
    */
   public boolean verifyData(IPMISessionPacket pkt);

} // IntegrityEngine
