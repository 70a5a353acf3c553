package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

/**
 * IPMISessionPacket provides access to the packet data that arrives
 * from the communications interface. The clean interface allows for
 * the hiding of session/payload details.
 *
 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMISession
 */

public interface IPMISessionPacket extends DataPacket
{
//=============================================================================
// Public Methods
//=============================================================================
   /**
    * Gets the version.
    *
    * @return The version
    */
   public int getVersion();

   /**
    * Sets the packet version.
    *
    * @param version the new version number
    */
   public void setVersion(int version);

   /**
    * Gets the authentication type.
    *
    * @return the authentication type
    */
   public int getAuthenticationType();

   /**
    * Sets the authentication type.
    *
    * @param authType the authentication type
    */
   public void setAuthenticationType(int authType);

   /**
    * Gets the payload type.
    *
    * @return the payload type
    */
   public int getPayloadType();

   /**
    * Sets the payload type.
    *
    * @param payloadType of the packet
    * @param encrypted flag
    * @param authenticated flag
    */
   public void setPayloadType(int payloadType, boolean encrypted, boolean authenticated);

   /**
    * Gets the session ID.
    *
    * @see com.ibm.sysmgt.lib.comm.ipmi.IPMISession#getBmcSessionID() IPMISession.getBmcSessionID
    *
    * @return the session ID
    */
   public int getSessionID();

   /**
    * Sets the session ID.
    *
    * @param sessionID the new session ID
    */
   public void setSessionID(int sessionID);

   /**
    * Gets the session sequence number for remote message ordering.
    *
    * @return sequence number
    */
   public int getSessionSeqNum();

   /**
    * Sets the session sequence number in the packet.
    *
    * @param seqnum the new sequence number
    */
   public void setSessionSeqNum(int seqnum);

   /**
    * Returns true if the payload data is encrypted
    *
    * @return true if the payload data is encrypted
    */
   public boolean queryEncrypted();

   /**
    * Returns true if the payload data is authenticated
    *
    * @return true if the payload data is authenticated
    */
   public boolean queryAuthenticated();

   /**
    * Sets the payload information for the packet.
    *
    * @param payloadType the payload type
    * @param payloadLength the length of the payload data in bytes
    * @param payloadOffset the offset of the payload data from the start of the packet
    */
   public void setPayloadInfo(int payloadType, int payloadLength,
                              int payloadOffset);

   /**
    * Gets the payload length.
    *
    * @return payload length
    */
   public int getPayloadLength();

   /**
    * Sets the payload length of the packet. <p>
    *
    * @param payloadLength length of the payload section in bytes
    */
   public void setPayloadLength(int payloadLength);

   /**
    * Gets the offset from the start of the packet of the
    * payload buffer.<p>
    *
    * @return offset to payload data
    */
   public int getPayloadOffset();

   /**
    * Gets the packet payload buffer.
    *
    * @return the payload data, may be null
    */
   public byte[] getPayloadData();

   /**
    * Sets the payload data for this request
    *
    * @param request The request data
    */
   public void setPayloadData(IPMIRequest request);

   /**
    * Gets the packet offset from the start of the packet data.
    *
    * @return the packet offset value
    */
   public int getPacketOffset();

   /**
    * Gets the packet length
    *
    * @return the packet length
    */
    public int getPacketLength();

} // IPMISessionPacket
