/*
 * Reads and writes the MAC address of one BMC LAN channel with LAN configuration parameter 5, and
 * rejects every other network interface setting with CmdUnsupportedException. Each BMC call first
 * resolves the channel with channel(), then sends one request through the session's provider. The
 * string form of setAdminMACAddress parses its text into bytes and hands them to the byte form, so
 * both share one length check and one set path.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.NICConfig;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetNetworkConfigResponse;

/**
 * The network interface of one LAN channel of an IPMI BMC: its MAC address (LAN configuration
 * parameter 5). The instance is the 1-based index into the session's LAN channels. Line type,
 * data rate, duplex mode, MTU and routing bytes are not IPMI settings.
 */
public class NetworkInterfaceProvider implements NetworkInterfaceProviderInterface
{
	public static final byte PARAM_MAC_ADDRESS = 5;

	protected final int instance;
	protected final IPMICommSession session;

	public NetworkInterfaceProvider( int _instance, IPMICommSession _session )
	{
		instance = _instance;
		session = _session;
	}

	/**
	 * The channel is looked up again on every call rather than stored, so each request uses the
	 * channel the session reports at that moment. A result of -1 becomes DataInvalidException
	 * before anything is sent.
	 */
	protected byte channel() throws SPException
	{
		byte channel = session.getLanChannelNumber( instance );
		if ( channel == -1 )
		{
			throw new DataInvalidException( "no LAN channel " + instance );
		}
		return channel;
	}

	public byte[] getAdminMACAddress() throws SPException
	{
		return GetNetworkConfigResponse.getInstance( session.getProvider().sendRequest(
			new GetNetworkConfigRequest( channel(), PARAM_MAC_ADDRESS ) ) ).getMACAddress();
	}

	/** A BMC reports one MAC address, the one in use. */
	public byte[] getBurnedMACAddress() throws SPException
	{
		return getAdminMACAddress();
	}

	public boolean setAdminMACAddress( byte[] address ) throws SPException
	{
		// Null and wrong-length arrays are rejected before channel() or any request runs, so a bad
		// argument never reaches the BMC.
		if ( address == null || address.length != GetNetworkConfigResponse.MAC_ADDRESS_LENGTH )
		{
			throw new DataInvalidException( "a MAC address has 6 bytes" );
		}
		// The parsed response is not kept. True is returned only once getInstance returns without
		// throwing, so this method never returns false.
		SetNetworkConfigResponse.getInstance( session.getProvider().sendRequest(
			new SetNetworkConfigRequest( channel(), PARAM_MAC_ADDRESS, address ) ) );
		return true;
	}

	/** "aa:bb:cc:dd:ee:ff" (":" or "-" between the bytes). */
	public boolean setAdminMACAddress( String mac ) throws SPException
	{
		// Either separator may appear, even mixed: "00-1a:2B-3c:4d:5E" splits into six parts and
		// parses as bytes 00 1A 2B 3C 4D 5E, with upper- or lower-case hex digits.
		String[] parts = mac.split( "[:-]" );
		if ( parts.length != GetNetworkConfigResponse.MAC_ADDRESS_LENGTH )
		{
			throw new DataInvalidException( "not a MAC address: " + mac );
		}
		byte[] address = new byte[parts.length];
		try
		{
			for ( int i = 0; i < parts.length; i++ )
			{
				// Values above 7Fh wrap on the cast: "ff" parses to 255 and is stored as byte -1,
				// whose bits are FFh.
				address[i] = (byte) Integer.parseInt( parts[i], 16 );
			}
		}
		catch ( NumberFormatException nfe )
		{
			// An empty or non-hex part, as in "aa::bb:cc:dd:ee", lands here, so callers see one
			// exception type for malformed text.
			throw new DataInvalidException( "not a MAC address: " + mac );
		}
		return setAdminMACAddress( address );
	}

	// ------------------------------------------------- not IPMI LAN settings

	public byte getDataRate() throws SPException { throw unsupported(); }
	public byte getDuplexMode() throws SPException { throw unsupported(); }
	public boolean getInterfaceEnabled() throws SPException { throw unsupported(); }
	public byte getLineType() throws SPException { throw unsupported(); }
	public int getMTU() throws SPException { throw unsupported(); }
	public NICConfig getNICConfig() throws SPException { throw unsupported(); }
	public NICConfig getNICConfig( NICConfig config ) throws SPException { throw unsupported(); }
	public boolean getRoutingBytesEnabled() throws SPException { throw unsupported(); }
	public boolean setDataRate( String dataRate ) throws SPException { throw unsupported(); }
	public boolean setDataRate( byte dataRate ) throws SPException { throw unsupported(); }
	public boolean setDuplexMode( String mode ) throws SPException { throw unsupported(); }
	public boolean setDuplexMode( byte mode ) throws SPException { throw unsupported(); }
	public boolean setInterfaceEnabled( boolean bEnabled ) throws SPException { throw unsupported(); }
	public boolean setLineType( String lineType ) throws SPException { throw unsupported(); }
	public boolean setLineType( byte lineType ) throws SPException { throw unsupported(); }
	public boolean setMTU( int mtu ) throws SPException { throw unsupported(); }
	public boolean setNICConfig( NICConfig config, boolean bForce ) throws SPException { throw unsupported(); }
	public boolean setRoutingBytesEnabled( boolean bEnabled ) throws SPException { throw unsupported(); }

	/**
	 * Returns the exception instead of throwing it, so each stub can write throw unsupported() and
	 * still compile as a method that never returns normally.
	 */
	protected static CmdUnsupportedException unsupported()
	{
		return new CmdUnsupportedException( "not an IPMI LAN setting" );
	}
}
