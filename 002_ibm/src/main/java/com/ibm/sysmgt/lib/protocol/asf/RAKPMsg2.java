package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

/**
 * RAKP message 2 reply: status 0, console session ID 4..7, client random number 8..23, client UUID
 * 24..39, 12-byte integrity value 40..51.
 */
public class RAKPMsg2 extends ASFResponse 
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_RAKP2 = 0xc1;

   // offset of payload data from start of region data
   protected static final int OFFSET_STATUS_CODE                   = 0;  // # of bytes
   protected static final int OFFSET_MGMT_CONSOLE_SESS_ID  = 4;
   protected static final int OFFSET_CLIENT_RANDOM_NUM             = 8; 
   protected static final int OFFSET_CLIENT_UUID                   = 24;
   protected static final int OFFSET_INTEGRITY_VALUE               = 40;
   
   //-------------------
   // lengths of pieces of the integrity check block
   //-------------------   
   protected static final int BASE_INTEGRITY_CHECK_BLOCK_SZ = 4 + 4 + 16 + 16 + 16 + 1 + 1;
   protected static final int INTEGRITY_VALUE_SZ = 12;

	public RAKPMsg2(ASFResponse response) throws CmdMismatchException {
		super(response);
		if (getASFMessageType() != ASF_MSGTYPE_RAKP2) {
			throw new CmdMismatchException(
					"ASFMessageType = " + ASF_MSGTYPE_RAKP2 + " Expected.  "
							+ getASFMessageType());
		}
	}

	//---------------------------------------------------------
	// Accessor Functions
	//---------------------------------------------------------

	public int getStatusCode() {
		int id = NetworkByteOrder.ReadUCHAR(data, offset + OFFSET_STATUS_CODE);
		return id;
	}

	public long getMgmtConsoleSessionID() {
		long id = NetworkByteOrder.ReadULONG(data, offset
				+ OFFSET_MGMT_CONSOLE_SESS_ID);
		return id;
	}

	public byte[] getClientRandomNum() 
	{
	   byte[] ranNum = new byte[16];
	   System.arraycopy(data, offset + OFFSET_CLIENT_RANDOM_NUM, ranNum, 0, 16);
	   return ranNum;		
	}

	public byte[] getClientUUID() 
	{
	   byte[] UUID = new byte[16];
	   System.arraycopy(data, offset + OFFSET_CLIENT_UUID, UUID, 0, 16);
	   return UUID;		
	}
	
	public byte[] getIntegrityValue() 
	{
	   byte[] iv = new byte[INTEGRITY_VALUE_SZ];
	   System.arraycopy(data, offset + OFFSET_INTEGRITY_VALUE, iv, 0, INTEGRITY_VALUE_SZ);
	   return iv;
	}
   
   /**
    * Recomputes HMAC-SHA1 over the check block with key k, keeps the first 12 bytes and compares
    * them with bytes 40..51 of the reply. Rm must hold at least 16 bytes.
    */
   public boolean isMessageValid(long SIDc, byte[] Rm, int Role_m, String user, byte[] k) 
   {
    	// generate the message contents for a validation check
    	byte[] validationBlk = buildIntegrityCheckBlock(SIDc, Rm, Role_m, user);

    	// generate the auth code based on those message contents
    	byte[] validationVal = HMAC.getHMAC_SHA1(validationBlk, k);
    	byte[] validationVal96 = new byte[INTEGRITY_VALUE_SZ];
    	System.arraycopy(validationVal, 0, validationVal96, 0, INTEGRITY_VALUE_SZ);
    	
    	// compare that authcode to the authcode in the recieved message - the r2 msg
    	return HMAC.isSameDigest(validationVal96, getIntegrityValue());
   }

   /**
    * Block layout, 58 bytes plus the name: console session ID 0..3 (copied as received), SIDc
    * 4..7, Rm 8..23, client random number 24..39, UUID 40..55, role 56, name length 57, name from
    * 58. Field order must match the sender's, or the HMAC comparison fails.
    */
   public byte[] buildIntegrityCheckBlock(long SIDc, byte[] Rm, int Role_m, String user)
   {
      // TBD - writing this code is annoying but where do we put this code (also in RAKPMsg3)
      // TBD - pick the right place for this code

      int sz = BASE_INTEGRITY_CHECK_BLOCK_SZ + (user != null ? user.length() : 0);
      // New arrays are zero-filled, so if encoding fails the name length at byte 57 stays 0.
      byte[] buf = new byte[sz];

      // copy everything over until the username length with the exception of the SIDc
      System.arraycopy(data, offset + OFFSET_MGMT_CONSOLE_SESS_ID,  buf, 0, 4);
      // write the SIDc here - and do not translate the endian
      NetworkByteOrder.WriteULONG(buf, SIDc, 4);
      
      // copy over the random numbers
      System.arraycopy(Rm, 0, buf, 8, 16);
      System.arraycopy(data, offset + OFFSET_CLIENT_RANDOM_NUM, buf, 24, 16);
      
      // copy the client UUID
      System.arraycopy(data, offset + OFFSET_CLIENT_UUID, buf, 40, 16);

      // set the role and user length and user name bytes
      NetworkByteOrder.WriteUCHAR(buf, Role_m, 56);
      if (user != null && user.length() != 0)
      {
      	try 
      	{
      	   byte[] asciiName =  user.getBytes("US-ASCII");
      	   NetworkByteOrder.WriteUCHAR(buf, asciiName.length, 57);
      
      	   System.arraycopy(asciiName, 0, buf, 58, asciiName.length);  
      	}
      	catch (UnsupportedEncodingException e)
      	{
            ASMLog.error.println("LIB - PROT.ASF -- RAKPMsg1.setConsoleUserName() " + e);		
      	}
		}
      else
      {
         // TBD - do we write zero to the data stream
   	   NetworkByteOrder.WriteUCHAR(buf, 0, 57);
      }
      return buf;
    }
}
