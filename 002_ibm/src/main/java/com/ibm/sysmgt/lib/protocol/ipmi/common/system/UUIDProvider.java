/*
 * Fetches the managed system's UUID with one Get System GUID request on the session's provider,
 * parsing the reply through GetSystemGUIDResponse.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDResponse;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;

/**
 * Reads the UUID of the managed system from the BMC (Get System GUID).
 */
public class UUIDProvider implements UUIDProviderInterface
{
	protected final IPMICommSession session;

	public UUIDProvider( IPMICommSession _session )
	{
		session = _session;
	}

	public byte[] rUUID() throws SPException
	{
		// Nothing is cached: each call sends a new request, and any exception from sending or
		// parsing passes straight to the caller.
		GetSystemGUIDResponse resp = GetSystemGUIDResponse.getInstance(
			session.getProvider().sendRequest( new GetSystemGUIDRequest() ) );
		return resp.getGUID();
	}
}
