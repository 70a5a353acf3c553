/*
 * Maps the generic login-ID interface onto IPMI user commands sent through the session's provider.
 * Each call builds a request, sends it and wraps the reply with the matching response's
 * getInstance. Per-user methods take the BMC user ID directly. Array methods pair element i with
 * user ID i+1 and send one request per element, so an exception part-way leaves earlier users
 * already changed. Access and privilege requests name the channel from lanChannel, and every
 * dial-in, dial-back and last-login method throws.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinConfig;
import com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetUserAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetUserAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetUserNameRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetUserNameResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetPasswordRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetPasswordResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetUserAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetUserAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetUserNameRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetUserNameResponse;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The login IDs of an IPMI BMC (its user table): user names, passwords and the privilege limit
 * on the LAN channel (the authority level, as an Integer IPMI privilege level: 1 callback,
 * 2 user, 3 operator, 4 administrator, 15 no access). IDs are the BMC's user IDs (1-based).
 * Dial-back and last-login times do not exist on a BMC.
 */
public class DialinConfigProvider implements DialinConfigProviderInterface
{
	/**
	 * The session supplies both the LAN channel number and the provider that every request goes
	 * through.
	 */
	protected final IPMICommSession session;

	public DialinConfigProvider( IPMICommSession _session )
	{
		session = _session;
	}

	protected byte lanChannel() throws SPException
	{
		byte channel = session.getLanChannelNumber( 1 );
		// A negative channel number from the session is replaced by 0x0E, so no request is built
		// with a negative channel byte.
		return ( channel < 0 ) ? (byte) 0x0E : channel;
	}

	/**
	 * Nothing is cached: each call asks the BMC again, so getAuthorityLevels() for N users costs
	 * one access request for the count plus N more.
	 */
	protected GetUserAccessResponse getUserAccess( int iID ) throws SPException
	{
		return GetUserAccessResponse.getInstance( session.getProvider().sendRequest(
			new GetUserAccessRequest( (byte) iID, lanChannel() ) ) );
	}

	public int getNumberSupported() throws SPException
	{
		// The table size is read from the reply for user ID 1, so every array method fails if that
		// one query fails.
		return getUserAccess( 1 ).getMaxNumUserIDs();
	}

	public String getID( int iID ) throws SPException
	{
		return GetUserNameResponse.getInstance( session.getProvider().sendRequest(
			new GetUserNameRequest( (byte) iID ) ) ).getUserName();
	}

	public String[] getID() throws SPException
	{
		// IDs are 1-based, so slot 0 holds user 1 and slot N-1 holds user N.
		String[] ids = new String[getNumberSupported()];
		for ( int i = 0; i < ids.length; i++ )
		{
			ids[i] = getID( i + 1 );
		}
		return ids;
	}

	public boolean setID( int iID, String strID ) throws SPException
	{
		// field16 cuts names longer than 16 ASCII bytes down to 16. The method returns true
		// whenever no exception was thrown.
		SetUserNameResponse.getInstance( session.getProvider().sendRequest(
			new SetUserNameRequest( (byte) iID, field16( strID ) ) ) );
		return true;
	}

	public boolean setID( String[] strID ) throws SPException
	{
		for ( int i = 0; i < strID.length; i++ )
		{
			setID( i + 1, strID[i] );
		}
		return true;
	}

	/**
	 * Passwords cannot be read back from a BMC.
	 */
	public String getPassword( int iID ) throws SPException
	{
		throw new CmdUnsupportedException( "IPMI passwords cannot be read" );
	}

	public String[] getPassword() throws SPException
	{
		throw new CmdUnsupportedException( "IPMI passwords cannot be read" );
	}

	public boolean setPassword( int iID, String strPassword ) throws SPException
	{
		// The new password goes through the same 16-byte field, so only its first 16 ASCII bytes
		// are sent.
		SetPasswordResponse.getInstance( session.getProvider().sendRequest( new SetPasswordRequest(
			(byte) iID, SetPasswordRequest.OPERATION_SET_PASSWORD, field16( strPassword ) ) ) );
		return true;
	}

	public boolean setPassword( String[] strPassword ) throws SPException
	{
		for ( int i = 0; i < strPassword.length; i++ )
		{
			setPassword( i + 1, strPassword[i] );
		}
		return true;
	}

	/**
	 * Tests the old password on the BMC and sets the new one if it matches.
	 */
	public int setPassword( int iID, String oldPassword, String newPassword ) throws SPException
	{
		try
		{
			// The old password is checked first with the test operation. A CommAccessException or
			// DataInvalidException means it did not match, and nothing is changed. Any other
			// exception from the test propagates to the caller.
			SetPasswordResponse.getInstance( session.getProvider().sendRequest( new SetPasswordRequest(
				(byte) iID, SetPasswordRequest.OPERATION_TEST_PASSWORD, field16( oldPassword ) ) ) );
		}
		catch ( CommAccessException wrongOld )
		{
			return PASSWD_CHANGE_INVALID;
		}
		catch ( DataInvalidException wrongOld )
		{
			return PASSWD_CHANGE_INVALID;
		}
		try
		{
			// Once the test passes, any SPException from the set is turned into
			// PASSWD_CHANGE_FAILED instead of being thrown.
			setPassword( iID, newPassword );
			return PASSWD_CHANGE_SUCCESS;
		}
		catch ( SPException failed )
		{
			return PASSWD_CHANGE_FAILED;
		}
	}

	/**
	 * The user's privilege limit on the LAN channel, as a one-element set.
	 */
	public Set getAuthorityLevels( int iID ) throws SPException
	{
		Set levels = new HashSet();
		// The limit is boxed as an Integer, which setAuthorityLevels reads back through Number.
		levels.add( Integer.valueOf( getUserAccess( iID ).getUserPrivilegeLimit() ) );
		return levels;
	}

	public Set[] getAuthorityLevels() throws SPException
	{
		Set[] levels = new Set[getNumberSupported()];
		for ( int i = 0; i < levels.length; i++ )
		{
			levels[i] = getAuthorityLevels( i + 1 );
		}
		return levels;
	}

	/**
	 * Sets the privilege limit to the highest level in the set.
	 */
	public boolean setAuthorityLevels( int iID, Set iAuthorityLevel ) throws SPException
	{
		// Elements must be Numbers, or the cast throws ClassCastException. An empty set leaves the
		// limit at 0, and {2, 4} gives 4.
		int limit = 0;
		for ( Iterator it = iAuthorityLevel.iterator(); it.hasNext(); )
		{
			limit = Math.max( limit, ( (Number) it.next() ).intValue() );
		}
		SetUserAccessResponse.getInstance( session.getProvider().sendRequest(
			new SetUserAccessRequest( (byte) iID, lanChannel(), (byte) limit ) ) );
		return true;
	}

	public boolean setAuthorityLevels( Set[] iAuthorityLevel ) throws SPException
	{
		for ( int i = 0; i < iAuthorityLevel.length; i++ )
		{
			setAuthorityLevels( i + 1, iAuthorityLevel[i] );
		}
		return true;
	}

	/** A string as a zero-padded 16-byte field. */
	protected static byte[] field16( String s )
	{
		byte[] field = new byte[16];
		// getBytes encodes characters outside US-ASCII as '?', and a null string throws
		// NullPointerException.
		byte[] ascii = s.getBytes( StandardCharsets.US_ASCII );
		// For example, "admin" fills bytes 0 to 4 and leaves bytes 5 to 15 zero, while a
		// 20-character string keeps only its first 16.
		System.arraycopy( ascii, 0, field, 0, Math.min( 16, ascii.length ) );
		return field;
	}

	// ------------------------------------------------- no such settings on a BMC

	public DialinConfig[] getDialinEntries() throws SPException
	{
		// These accessors never contact the BMC. Each throws CmdUnsupportedException, so callers
		// must catch it rather than test a return value.
		throw new CmdUnsupportedException( "no dial-in entries on an IPMI BMC" );
	}

	public DialinConfig getDialinEntry( int iID, DialinConfig dialinEntryConfig ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-in entries on an IPMI BMC" );
	}

	public DialinConfig getDialinEntry( int iID ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-in entries on an IPMI BMC" );
	}

	public boolean setDialinEntry( int iID, DialinConfig dialinEntryConfig ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-in entries on an IPMI BMC" );
	}

	public Calendar[] getLastLoginTime() throws SPException
	{
		throw new CmdUnsupportedException( "no last login time on an IPMI BMC" );
	}

	public Calendar getLastLoginTime( int iID ) throws SPException
	{
		throw new CmdUnsupportedException( "no last login time on an IPMI BMC" );
	}

	public boolean setLastLoginTime( Calendar[] calendar ) throws SPException
	{
		throw new CmdUnsupportedException( "no last login time on an IPMI BMC" );
	}

	public boolean setLastLoginTime( int iID, Calendar calendar ) throws SPException
	{
		throw new CmdUnsupportedException( "no last login time on an IPMI BMC" );
	}

	public boolean[] isDialBackEnabled() throws SPException
	{
		// The dial-back queries and setters throw alike, whatever arguments they are given.
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public boolean isDialBackEnabled( int iID ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public boolean isDialBackEnabled( boolean[] fDialBackEnabled ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public boolean isDialBackEnabled( int iID, boolean fDialBackEnabled ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public String[] getDialbackNumber() throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public String getDialbackNumber( int iID ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public boolean setDialbackNumber( String[] dialbackNo ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}

	public boolean setDialbackNumber( int iID, String dialbackNo ) throws SPException
	{
		throw new CmdUnsupportedException( "no dial-back on an IPMI BMC" );
	}
}
