package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;
import com.ibm.util.NetworkByteOrder;

/**
 * Open-session request: a 4-byte console session ID followed by authentication, integrity and
 * terminating payloads, 24 bytes in all.
 */
public class OpenSessionRequest extends ASFRequest
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_OPEN_SESSION_REQ = 0x83;

   // Algorithm enumerations per spec
   // Auth Algorithms
   protected static final int AUTH_ALGORITHM_RAKP_HMAC_SHA1  = 0x01;   

   // Integrity Algorithms
   protected static final int INT_ALGORITHM_HMAC_SHA1_96  = 0x01;

   // Algorithm Payload types
   public static final int ALGORITHM_PAYLOAD_TYPE_NONE   = 0x00;
   public static final int ALGORITHM_PAYLOAD_TYPE_AUTH   = 0x01;
   public static final int ALGORITHM_PAYLOAD_TYPE_INT    = 0x02;

   //---------------------------------
   // lengths of subparts of the data
   //---------------------------------
   protected static final int MGMG_CONSOLE_SESS_ID_SIZE = 4; // bytes
   /**
    * Each payload header is a type byte, a reserved byte, then a 2-byte length.
    */
   protected static final int PAYLOAD_HDR_SIZE = 4; // bytes
   protected static final int PAYLOAD_DATA_SIZE = 4; // bytes   
   
   // the termination payload carries a header only
   protected static final int CMD_SIZE = MGMG_CONSOLE_SESS_ID_SIZE + 
                                         PAYLOAD_HDR_SIZE + PAYLOAD_DATA_SIZE +
                                         PAYLOAD_HDR_SIZE + PAYLOAD_DATA_SIZE +                                         
                                         PAYLOAD_HDR_SIZE;
                              
   // offsets for subparts of the data in the response
   protected static final int OFFSET_MGMT_CONSOLE_SESS_ID = 0;
   
   /**
    * Derived offsets: auth header at 4 (type 4, reserved 5, length 6, algorithm 8), integrity
    * header at 12 (algorithm 16), terminator at 20 (length 22). CMD_SIZE is 4 + 8 + 8 + 4 = 24,
    * which ends just after the terminator.
    */
   protected static final int OFFSET_AUTHHDR_BASE = OFFSET_MGMT_CONSOLE_SESS_ID + MGMG_CONSOLE_SESS_ID_SIZE;
   protected static final int OFFSET_AUTHHDR_TYPE = OFFSET_AUTHHDR_BASE;
   protected static final int OFFSET_AUTHHDR_RES = OFFSET_AUTHHDR_TYPE + 1;
   protected static final int OFFSET_AUTHHDR_LEN = OFFSET_AUTHHDR_RES + 1;
   protected static final int OFFSET_AUTHDATA_ALG = OFFSET_AUTHHDR_LEN + 2;
   
   protected static final int OFFSET_INTHDR_BASE = OFFSET_AUTHDATA_ALG + 4;   
   protected static final int OFFSET_INTHDR_TYPE = OFFSET_INTHDR_BASE;
   protected static final int OFFSET_INTHDR_RES = OFFSET_INTHDR_TYPE + 1;
   protected static final int OFFSET_INTHDR_LEN = OFFSET_INTHDR_RES + 1;
   protected static final int OFFSET_INTDATA_ALG = OFFSET_INTHDR_LEN + 2;
   
   protected static final int OFFSET_TERHDR_BASE = OFFSET_INTDATA_ALG + 4;   
   protected static final int OFFSET_TERHDR_TYPE = OFFSET_TERHDR_BASE;   
   protected static final int OFFSET_TERHDR_RES = OFFSET_TERHDR_TYPE + 1;   
   protected static final int OFFSET_TERHDR_LEN = OFFSET_TERHDR_RES + 1;      

   long mgmtConsoleSessionId = 0; 

   public OpenSessionRequest(long _mgmtConsoleSessionId)
   {
      super(ASF_MSGTYPE_OPEN_SESSION_REQ, true); // it's a reliable msg
      mgmtConsoleSessionId = _mgmtConsoleSessionId;
   }

   public int getMessageDataLength()
   {   
      return CMD_SIZE;   
   }

   /**
    * Each writer uses fixed offsets from offset, so call order does not change the bytes. The
    * caller must supply at least 24 bytes starting at offset.
    */
   public void writeMessageData(byte[] buf, int offset)
   {
      setMgmtConsoleSessionID(buf, offset, mgmtConsoleSessionId);
      populateAuthAlgorithmPayload(buf, offset);
      populateIntegrityAlgorithmPayload(buf, offset);
      populateTerminationPayload(buf, offset);
   }

   protected void setMgmtConsoleSessionID(byte[] data, int offset, long id)
   {
      NetworkByteOrder.WriteULONG(data, id, offset + OFFSET_MGMT_CONSOLE_SESS_ID);
   }

   protected void populateAuthAlgorithmPayload(byte[] data, int offset)
   {
      // what we need is a authentication payload for the value of 0x01 (RAKP-HMAC-SHA1)
      // we make a byte of 0x01
      // we make a byte of 0x00 (reserved)
      // we make a short of 0x08 (byte count of the data) 
      // we make a byte of AUTH_ALGORITHM_RAKP_HMAC_SHA1

      NetworkByteOrder.WriteUCHAR (data, ALGORITHM_PAYLOAD_TYPE_AUTH, offset + OFFSET_AUTHHDR_TYPE);
      NetworkByteOrder.WriteUCHAR (data, 0x00, offset + OFFSET_AUTHHDR_RES);
      
      // MAGIC NUMBER 8 is the number of bytes of data the authentication field has
      // we don't have any authentication data other than the alg
      NetworkByteOrder.WriteUSHORT(data, 8, offset + OFFSET_AUTHHDR_LEN);
      // Only the first of the four algorithm data bytes is written. Bytes 9..11 keep whatever the
      // buffer already held.
      NetworkByteOrder.WriteUCHAR(data, AUTH_ALGORITHM_RAKP_HMAC_SHA1, offset + OFFSET_AUTHDATA_ALG);      
   }    

   protected void populateIntegrityAlgorithmPayload(byte[] data, int offset)
   {
      // what we need is a integrity payload for the value of 0x01 (HMAC-SHA1-96)
      // we make a byte of 0x02
      // we make a byte of 0x00 (reserved)
      // we make a short of 0x08 (byte count of the data) 
      // we make a byte of INT_ALGORITHM_HMAC_SHA1_96

      NetworkByteOrder.WriteUCHAR (data, ALGORITHM_PAYLOAD_TYPE_INT, offset + OFFSET_INTHDR_TYPE);
      NetworkByteOrder.WriteUCHAR (data, 0x00, offset + OFFSET_INTHDR_RES);
      
      // MAGIC NUMBER 8 is the number of bytes of data the integrity field has
      // we don't have any integrity data other than the alg
      NetworkByteOrder.WriteUSHORT(data, 8, offset + OFFSET_INTHDR_LEN);
      // As with authentication, integrity data bytes 17..19 are left as the buffer held them.
      NetworkByteOrder.WriteUCHAR(data, INT_ALGORITHM_HMAC_SHA1_96, offset + OFFSET_INTDATA_ALG);      
   }    


   protected void populateTerminationPayload(byte[] data, int offset)
   {
      // what we need is a payload for the value of 0x00 (terminating)
      // we make a byte of 0x00
      // we make a byte of 0x00 (reserved)
      // we make a short of 0x04 (byte count of the data) 

      NetworkByteOrder.WriteUCHAR(data, ALGORITHM_PAYLOAD_TYPE_NONE, offset + OFFSET_TERHDR_TYPE);
      NetworkByteOrder.WriteUCHAR (data, 0x00, offset + OFFSET_TERHDR_RES);
      
      // MAGIC NUMBER 4 is the number of bytes of data the null field has
      NetworkByteOrder.WriteUSHORT(data, 4, offset + OFFSET_TERHDR_LEN);
   }    
}
