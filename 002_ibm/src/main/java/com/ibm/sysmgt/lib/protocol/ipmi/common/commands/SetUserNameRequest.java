/*
 * Builds a 17-byte set-user-name request body: the user ID byte, then exactly 16 bytes of the
 * name.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class SetUserNameRequest extends IPMIRequest 
{
	protected static final int OFFSET_USERID = 0;
	protected static final int OFFSET_USERNAME = 1;

	protected static final int LENGTH_DATA = 17;

	protected final byte    entry;
	protected final byte[]  username;

    /*
     * Change the user name of the given user ID
     */
	public SetUserNameRequest( byte    _entry, 
			byte[] _username )
	{
		super( (byte)6, (byte)0, (byte)69 );
		this.entry     = _entry;
		this.username = _username;
	}

	public int getDataLength() 
	{ 
		return ( LENGTH_DATA );
	}

	public void fillInData( byte[] data, int offset )
	{
		data[offset+OFFSET_USERID] = entry;  
		// The name array needs at least 16 bytes or arraycopy throws IndexOutOfBoundsException;
		// bytes past the sixteenth are ignored.
		System.arraycopy( username, 0, data, offset+OFFSET_USERNAME, 16 );
	}
}
