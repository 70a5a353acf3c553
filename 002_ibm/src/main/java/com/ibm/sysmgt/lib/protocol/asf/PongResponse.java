/*
 * Interprets a received ASF response as a pong of type 0x40 and decodes its capability payload. A
 * four-byte enterprise number sits at the payload start, followed by flag bits in the bytes at
 * payload offsets 8 and 9. Any other type fails construction with CmdMismatchException, so the
 * accessors can assume this layout.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.util.NetworkByteOrder;

public class PongResponse extends ASFResponse 
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_PONG = 0x40;

   // offset of payload data from start of region data
   protected static final int OFFSET_IANA_ENTERPRINE_NUM = 0;  
   protected static final int OFFSET_SUPPORTED_ENTITES = 8;
   protected static final int OFFSET_SUPPORTED_INTERACTIONS = 9;      
   
	public PongResponse(ASFResponse response) throws CmdMismatchException {
		super(response);
		if (getASFMessageType() != ASF_MSGTYPE_PONG) {
			throw new CmdMismatchException(
					"ASFMessageType = " + ASF_MSGTYPE_PONG + " Expected.  "
							+ getASFMessageType());
		}
	}

   public long getASFIANAEnterpriseNum() 
   {
      int index = offset + OFFSET_IANA_ENTERPRINE_NUM;
      long eNum = NetworkByteOrder.ReadULONG(data, index);
      return eNum;
   }

   public boolean asfOneSupported() 
   {
      int index = offset + OFFSET_SUPPORTED_ENTITES;
      // Tests bit 0 (mask 0x01) of the entities byte. For example, a byte of 0x81 makes both this
      // method and ipmiSupported return true.
      return ((data[index] & 0x01) == 0x01);
   }

	public boolean ipmiSupported() {
	    int index = offset + OFFSET_SUPPORTED_ENTITES;
	    return ((data[index] & 0x80) == 0x80);
   }

	public boolean securityExtSupported() {
	    // Tests the top bit of the interactions byte at offset 9, not the entities byte that the
	    // two methods above read.
	    int index = offset + OFFSET_SUPPORTED_INTERACTIONS;
	    return ((data[index] & 0x80) == 0x80);
   }

}
