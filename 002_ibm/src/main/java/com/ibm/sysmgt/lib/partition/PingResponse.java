/*
 * Pairs the UUID and the cable ID from a ping reply. The constructor stores both as given, and the
 * cable ID getter logs the value before returning it.
 */
package com.ibm.sysmgt.lib.partition;

import com.ibm.util.debug.ASMLog;

public class PingResponse 

{
	protected byte[] respondingUUID;
	protected int respondingCableID;

	public PingResponse( byte[] _respondingUUID, int _respondingCableID )
	{
		this.respondingCableID = _respondingCableID;
		this.respondingUUID = _respondingUUID;
	}

	public byte[] getRespondingUUID()
	{
		return this.respondingUUID;
	}

	public int getRespondingCableId()
	{
      ASMLog.info.println("getRespondingCableId::returning"+this.respondingCableID);
		return this.respondingCableID;
	}
} // /PingResponse
