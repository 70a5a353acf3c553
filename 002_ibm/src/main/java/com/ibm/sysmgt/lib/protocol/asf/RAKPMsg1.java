/*
 * Serializes the first RAKP message. The constructor only stores the client session ID, a 16-byte
 * console random number, a role and a user name. writeMessageData later writes these at fixed
 * offsets into a caller-supplied buffer. Each setter checks its own input and, on bad input, logs
 * an error and returns without writing its bytes, so writeMessageData completes even when a field
 * is left unwritten.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

public class RAKPMsg1 extends ASFRequest 
{
   // message type definition from the spec   
   protected static final int ASF_MSGTYPE_RAKP1 = 0xc0;

   //---------------------------------
   // lengths of subparts of the data
   //---------------------------------
   protected static final int CMD_SIZE = 4 + 16 + 1 + 1 + 1 + 1 + // BBBB = 4
                                         16; // max user name length
                              
   // offsets for subparts of the data in the response
   protected static final int OFFSET_CLIENT_SESS_ID = 0;
   protected static final int OFFSET_MGMT_CONSOLE_RANDOM_NUM = 4;
   protected static final int OFFSET_MGMT_CONSOLE_USER_ROLE = 4+16;
   protected static final int OFFSET_RESERVED = 4+16+1;
   /**
    * The reserved field spans two bytes, 21 and 22, which puts the length byte at 23 and the name
    * at 24. Adding the 16-byte maximum gives CMD_SIZE of 40, so a full-length name ends exactly at
    * the message end.
    */
   protected static final int OFFSET_MGMT_CONSOLE_USER_NAME_LEN = 4+16+1+2;
   protected static final int OFFSET_MGMT_CONSOLE_USER_NAME = 4+16+1+2+1;   

   //-------------------
   // possible values
   //-------------------   
   public static final int USER_ROLE_OPERATOR = 0x00;
   public static final int USER_ROLE_ADMINISTRATOR = 0x01;
   
   protected static final int MAX_MGMT_CONSOLE_USER_NAME_LEN = 16;

   protected long clientSessionId;
   protected byte[] consoleRandomNum;
   protected int consoleUserRole;
   protected String userName;
   
   /**
    * The fields keep the caller's references. The random-number array is not copied, so changes to
    * it before writeMessageData show up in the output.
    */
   public RAKPMsg1(long _clientSessionId,
                   byte[] _consoleRandomNum,
                   int _consoleUserRole,
                   String _userName)
   {
      super(ASF_MSGTYPE_RAKP1, true); // it's a reliable msg
      
      clientSessionId = _clientSessionId;
      consoleRandomNum = _consoleRandomNum;
      consoleUserRole = _consoleUserRole;      
      userName = _userName;
   }
   
   public int getMessageDataLength()
   {   
      // The length is a fixed 40 bytes whatever the name length; unused name bytes are not
      // written.
      return CMD_SIZE;   
   }

   /**
    * Each setter writes its own disjoint byte range, so their order does not change the result.
    * Any bytes a setter skips keep whatever buf already held.
    */
   public void writeMessageData(byte[] buf, int offset)
   {   
      setClientSessionID(buf, offset, clientSessionId);
      setConsoleRandomNum(buf, offset, consoleRandomNum);
      setConsoleUserRole(buf, offset, consoleUserRole);
      setReserved(buf, offset, 0);
      setConsoleUserName(buf, offset, userName);
   }

   protected void setClientSessionID(byte[] data, int offset, long id)
   {
      NetworkByteOrder.WriteULONG(data, id, offset + OFFSET_CLIENT_SESS_ID);
   }

   protected void setConsoleRandomNum(byte[] data, int offset, byte[] randomNum)
   {
      // The array must be exactly 16 bytes. A 15- or 17-byte array is logged and nothing is
      // copied, leaving bytes 4 to 19 untouched.
      if (randomNum == null ||
          randomNum.length != 16)
      {
         ASMLog.error.println("LIB - PROT.ASF -- RAKPMsg1.setConsoleRandomNum() Invalid Value");
         return;
      }
      
      System.arraycopy(randomNum, 0, data, offset + OFFSET_MGMT_CONSOLE_RANDOM_NUM, 16);
   }
   
   protected void setConsoleUserRole(byte[] data, int offset, int id)
   {
      // Only 0x00 and 0x01 are accepted. A role of 2, for example, is logged and byte 20 is left
      // unwritten.
      if (id != USER_ROLE_OPERATOR &&
          id != USER_ROLE_ADMINISTRATOR)
      {
         ASMLog.error.println("LIB - PROT.ASF -- RAKPMsg1.setConsoleUserRole() Invalid Value " + id);
         return;
      }   
   
      NetworkByteOrder.WriteUCHAR(data, id, offset + OFFSET_MGMT_CONSOLE_USER_ROLE);
   }
   
   protected void setReserved(byte[] data, int offset, int res)
   {
      NetworkByteOrder.WriteUSHORT(data, res, offset + OFFSET_RESERVED);
   }
   
   protected void setConsoleUserName(byte[] data, int offset, String name)
   {
		// A null or empty name writes a length of zero and no name bytes.
		if (name == null || name.length() == 0) 
		{
			// TBD - do we write zero to the data stream
			NetworkByteOrder.WriteUCHAR(data, 0,
						offset + OFFSET_MGMT_CONSOLE_USER_NAME_LEN);
			return;
		}
		// TBD - is this allowed???
		// TBD - what is the unicode -- check the encoding we are using
		if (name.length() > MAX_MGMT_CONSOLE_USER_NAME_LEN) {
			// The limit is checked on the character count before encoding. A 17-character name is
			// rejected and its length byte is set to zero.
			ASMLog.error.println(
				"LIB - PROT.ASF -- RAKPMsg1.setConsoleUserName() Name value too long " + name);
			NetworkByteOrder.WriteUCHAR(data, 0,
					offset + OFFSET_MGMT_CONSOLE_USER_NAME_LEN);
			return;
		}
		try {
			// US-ASCII gives one byte per character, so the encoded length equals name.length(),
			// which is at most 16. Characters outside ASCII become '?' rather than causing a
			// failure.
			byte[] asciiName = name.getBytes("US-ASCII");
			// user name length is a single byte
			NetworkByteOrder.WriteUCHAR(data, asciiName.length, offset
					+ OFFSET_MGMT_CONSOLE_USER_NAME_LEN);

			System.arraycopy(asciiName, 0, data, offset
					+ OFFSET_MGMT_CONSOLE_USER_NAME, asciiName.length);
		} catch (UnsupportedEncodingException e) 
		{
			// Every Java platform must support US-ASCII, so this path is not expected. If it is
			// taken, the length byte and the name stay unwritten.
			ASMLog.error.println(
				"LIB - PROT.ASF -- RAKPMsg1.setConsoleUserName() " + e);		}
   }
}
