package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetPEFConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetPEFConfigResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The event forwarding (alert) strategies of an IPMI BMC: one entry per LAN alert destination
 * (LAN configuration parameters 17 and 19) of the first LAN channel: platform event traps sent over
 * the LAN to management software at the destination's IP address. An entry is enabled when an enabled alert policy (PEF parameter 9) points at it.
 * Destination 0 is the BMC's volatile destination; destinations 1 and up can be changed.
 */
public class EventForwardingConfigProvider implements EventForwardingConfigProviderInterface
{
	public static final byte PARAM_NUM_DESTINATIONS = 17;
	public static final byte PARAM_DESTINATION_ADDRESSES = 19;
	public static final byte PEF_PARAM_NUM_ALERT_POLICIES = 8;
	public static final byte PEF_PARAM_ALERT_POLICY_TABLE = 9;

	protected final IPMICommSession session;

	public EventForwardingConfigProvider( IPMICommSession _session )
	{
		session = _session;
	}

	protected byte channel() throws SPException
	{
		byte channel = session.getLanChannelNumber( 1 );
		return ( channel == -1 ) ? (byte) 0x0E : channel;
	}

	protected int numberOfDestinations() throws SPException
	{
		return GetNetworkConfigResponse.getInstance( session.getProvider().sendRequest(
			new GetNetworkConfigRequest( channel(), PARAM_NUM_DESTINATIONS ) ) ).getNumOfDestinations();
	}

	public int[] getChangeableIndices() throws SPException
	{
		int n = numberOfDestinations();
		int[] indices = new int[n];
		for ( int i = 0; i < n; i++ )
		{
			indices[i] = i + 1;
		}
		return indices;
	}

	public EventForwardingEntry[] getStrategyEntryTable() throws SPException
	{
		byte channel = channel();
		int n = numberOfDestinations();
		List enabledDestinations = enabledDestinations( channel );
		EventForwardingEntry[] entries = new EventForwardingEntry[n];
		for ( int i = 1; i <= n; i++ )
		{
			LANAlertDestinationAddress dest = GetNetworkConfigResponse.getInstance( session.getProvider().sendRequest(
				new GetNetworkConfigRequest( channel, PARAM_DESTINATION_ADDRESSES, (byte) i, (byte) 0 ) ) )
				.getDestinationAddress();
			EventForwardingEntry entry = new EventForwardingEntry();
			entry.setEntryId( i );
			entry.setStrategy( EventForwardingEntry.STRATEGY_MGMT_SOFTWARE_LAN );
			byte[] a = dest.getAddress();
			if ( dest.getFormat() == GetNetworkConfigResponse.ADDRESS_FORMAT_IPV4_MAC && a.length >= 4 )
			{
				entry.setIPAddress( ( a[0] & 0xFF ) + "." + ( a[1] & 0xFF ) + "." + ( a[2] & 0xFF ) + "." + ( a[3] & 0xFF ) );
			}
			entry.setStatus( enabledDestinations.contains( Integer.valueOf( i ) )
				? EventForwardingEntry.STATUS_ENABLED : EventForwardingEntry.STATUS_DISABLED );
			entries[i - 1] = entry;
		}
		return entries;
	}

	/** Destination selectors of the channel that an enabled alert policy entry points at. */
	protected List enabledDestinations( byte channel ) throws SPException
	{
		List enabled = new ArrayList();
		int policies = GetPEFConfigResponse.getInstance( session.getProvider().sendRequest(
			new GetPEFConfigRequest( PEF_PARAM_NUM_ALERT_POLICIES ) ) ).getNumOfAlertPolicyEntries();
		for ( int i = 1; i <= policies; i++ )
		{
			GetPEFConfigResponse policy = GetPEFConfigResponse.getInstance( session.getProvider().sendRequest(
				new GetPEFConfigRequest( PEF_PARAM_ALERT_POLICY_TABLE, (byte) i, (byte) 0 ) ) );
			if ( policy.isAlertPolicyEntryEnabled() && policy.getAlertPolicyEntryChannelNumber() == channel )
			{
				enabled.add( Integer.valueOf( policy.getAlertPolicyEntryDestSelect() ) );
			}
		}
		return enabled;
	}
}
