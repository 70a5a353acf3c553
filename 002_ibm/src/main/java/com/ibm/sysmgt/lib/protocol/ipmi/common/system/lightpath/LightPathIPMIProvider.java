/*
 * Sends raw IPMI commands for a light-path provider over a session supplied at construction. Each
 * reply comes back as one array: the completion code first, then any response data. The
 * constructor rejects a null session and stores it before calling init().
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.lightpath;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.lightpath.common.AbstractSPLightPathProvider;

import java.text.MessageFormat;

public class LightPathIPMIProvider
	extends AbstractSPLightPathProvider
{
	static final java.lang.String COPYRIGHT = " Licensed Materials - Property of Examplesoft, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	private static final String EXCEPTION_INVALID_PARAM = "Invalid session {0}.";
	private IPMICommSession session = null;

	public LightPathIPMIProvider(IPMICommSession session)
		throws SPException
	{
		if( session == null )
		{
			// MessageFormat renders the null argument as "null", so the message reads "Invalid
			// session null.".
			throw new IllegalArgumentException(MessageFormat.format(EXCEPTION_INVALID_PARAM,
					new Object[] { session }));
		}

		this.session = session;

		init();
	}

	@Override
	public byte[] sentRequest(byte netFun, byte lun, byte cmd, byte[] reqData)
		throws SPException
	{
		byte[] result = null;
		IPMIRequest req = new IPMIRequest(netFun, lun, cmd);

		// A null or empty reqData sends the command with no data bytes.
		if( (reqData != null) && (reqData.length > 0) )
		{
			req.setRequestData(reqData, 0, reqData.length);
		}

		IPMIResponse resp = session.getProvider().sendRequest(req);

		if( resp == null )
			throw new CmdFailedException();

		byte completionCode = resp.getCompletionCode();
		byte[] respData = resp.getResponseData();

		// Byte 0 is reserved for the completion code, so 3 data bytes give a 4-byte result [cc,
		// d0, d1, d2].
		int length = 1;

		if( (respData != null) && (respData.length > 0) )
		{
			length += respData.length;
		}

		result = new byte[ length];
		result[ 0] = completionCode;

		// The length is above 1 only when respData is non-null and non-empty, so arraycopy never
		// receives null.
		if( length > 1 )
		{
			System.arraycopy(respData, 0, result, 1, respData.length);
		}

		return result;
	}
}
