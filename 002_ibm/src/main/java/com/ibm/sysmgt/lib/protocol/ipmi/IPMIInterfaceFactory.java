/*
 * Builds IPMI providers for one IPMI comm provider and hands each out either fresh or shared.
 * Every provider it creates runs over the same IPMICommSession, which getIPMISession fetches
 * lazily. Shared providers are kept in a map keyed by provider name, or by name plus instance
 * number for the per-interface providers. getIPMISession and provider are synchronized on the
 * factory, and the provider lambdas call getIPMISession from inside provider's lock, which Java's
 * reentrant monitors allow. Getters for absent features return null or throw
 * CmdUnsupportedException without contacting the BMC.
 */
package com.ibm.sysmgt.lib.protocol.ipmi;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.DialinSecurityProviderInterface;
import com.ibm.sysmgt.lib.libconfig.GeneralConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.PowerDomainProviderInterface;
import com.ibm.sysmgt.lib.libconfig.SSLConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingStaticConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;
import com.ibm.sysmgt.lib.libconfig.iscsi.ISCSIConfigurationInterface;
import com.ibm.sysmgt.lib.libconfig.mgtnetwork.MgtNetworkConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DHCPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DNSConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.IPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.PortConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.SLPAttributeListProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.ModemHardwareProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.ModemSoftwareProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.PPPConfigProviderInterface;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.PostBiosVPDProviderInterface;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.WatchdogProviderInterface;
import com.ibm.sysmgt.lib.system.boot.SystemBootProviderInterface;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;
import com.ibm.sysmgt.lib.system.component.ComponentLogProvider;
import com.ibm.sysmgt.lib.system.component.DASDProviderInterface;
import com.ibm.sysmgt.lib.system.component.DIMMProviderInterface;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.PowerSupplyTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.PowerSupplyVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.lightpath.common.LightPathProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.DialinConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventForwardingConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.IPConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.NetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.IPMISystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.IPMISystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.IPMISensorProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.VPDProvider;

/**
 * The interface factory of an IPMI BMC (hardware family 10): hands out the IPMI providers, all
 * over one IPMICommSession of the connection. Providers of things an IPMI BMC does not have
 * (modem, dial-in security, SNMP, boot, component inventory, ...) are not available: null, or
 * CmdUnsupportedException where the getter may throw.
 * <p>
 * bUnique true gives a new provider; false the one this factory already handed out.
 */
public class IPMIInterfaceFactory extends SPInterfaceFactory
{
	/**
	 * The connection that every session this factory makes is tied to. It is kept here as an
	 * IPMICommProvider as well as being passed to the superclass.
	 */
	protected final IPMICommProvider provider;
	/**
	 * Shared providers by key. This raw HashMap is touched only inside the synchronized provider
	 * method, so concurrent non-unique requests for one key get the same object.
	 */
	protected final java.util.Map shared = new java.util.HashMap();

	/**
	 * Protected, so callers go through getIPMIInterfaceFactory. No session is made here; the first
	 * provider request makes it.
	 */
	protected IPMIInterfaceFactory( IPMICommProvider _provider )
	{
		super( _provider );
		provider = _provider;
	}

	/**
	 * The factory for an IPMI connection (logged on, or a sessionless connection).
	 */
	public static IPMIInterfaceFactory getIPMIInterfaceFactory( IPMICommProvider _provider )
	{
		// Each call returns a new factory with an empty shared map. Two factories for one comm
		// provider therefore hand out different shared providers, though both may find the same
		// session through CommSession.
		return new IPMIInterfaceFactory( _provider );
	}

	/**
	 * The session of the connection: the one already made for it, or a new one.
	 */
	protected synchronized IPMICommSession getIPMISession()
	{
		// The session is made once and then reused for every provider, unique or shared.
		if ( session == null )
		{
			try
			{
				// A session already registered for this comm provider is tried first, so the
				// factory joins that session rather than opening a second one.
				session = com.ibm.sysmgt.lib.comm.CommSession.getSessionForCommProvider( provider );
			}
			catch ( SPException none )
			{
				// A failed lookup is not reported; it only leads to a new session below.
				session = null;
			}
			// instanceof is false for null too, so both a missing session and a session of another
			// protocol lead to a new IPMICommSession.
			if ( !( session instanceof IPMICommSession ) )
			{
				session = new IPMICommSession( provider );
			}
		}
		return (IPMICommSession) session;
	}

	/** A provider: new when bUnique, else the one kept under key (made on first use). */
	protected synchronized Object provider( String key, boolean bUnique, java.util.function.Supplier make )
	{
		// A unique provider is never stored, so it does not replace the shared one under the same
		// key.
		if ( bUnique )
		{
			return make.get();
		}
		Object p = shared.get( key );
		// HashMap.get gives null for a missing key. If make itself returns null, that null is
		// stored and the next call builds again.
		if ( p == null )
		{
			p = make.get();
			shared.put( key, p );
		}
		return p;
	}

	/**
	 * The BMC's own sensors (sensor data repository and readings).
	 */
	public SensorProviderInterface getSensorProviderInterface( boolean bUnique ) throws SPException
	{
		// The key "sensors" must stay distinct from every other key, because the cast relies on
		// the stored object having been made by this same lambda.
		return (SensorProviderInterface) provider( "sensors", bUnique, () -> new IPMISensorProvider( getIPMISession() ) );
	}

	public SvcProcIdProviderInterface getSvcProcIdProvider( boolean bUnique )
	{
		// A null-returning getter means the feature is absent over IPMI. Callers must test for
		// null, since these getters do not throw.
		return null;
	}

	public TimeProviderInterface getTimeProvider( boolean bUnique )
	{
		return null;
	}

	public PostBiosVPDProviderInterface getPostBiosVPDProvider( boolean bUnique )
	{
		return null;
	}

	public ChassisVPDProviderInterface getChassisVPDProvider( boolean bUnique )
	{
		return (ChassisVPDProviderInterface) provider( "ChassisVPDProvider", bUnique, () -> new IPMIChassisVPDProvider(getIPMISession()) );
	}

	public SystemStatisticsProviderInterface getSystemStatisticsProvider( boolean bUnique )
	{
		return (SystemStatisticsProviderInterface) provider( "SystemStatisticsProvider", bUnique, () -> new IPMISystemStatisticsProvider(getIPMISession()) );
	}

	public UUIDProviderInterface getUUIDProvider( boolean bUnique )
	{
		// Without bUnique, repeated calls return the one UUID provider, so every holder works with
		// the same object.
		return (UUIDProviderInterface) provider( "UUIDProvider", bUnique, () -> new UUIDProvider(getIPMISession()) );
	}

	public CPUProviderInterface getCPUProvider( boolean bUnique )
	{
		return null;
	}

	public DASDProviderInterface getDASDProvider( boolean bUnique )
	{
		return null;
	}

	public DIMMProviderInterface getDIMMProvider( boolean bUnique )
	{
		return null;
	}

	public DHCPConfigProviderInterface getDHCPConfigProvider( boolean bUnique )
	{
		return null;
	}

	public DNSConfigProviderInterface getDNSConfigProvider( boolean bUnique )
	{
		return null;
	}

	public FanProviderInterface getFanProvider( boolean bUnique )
	{
		return null;
	}

	public PowerSupplyProviderInterface getPowerSupplyProvider( boolean bUnique )
	{
		return null;
	}

	public CPUTemperatureProviderInterface getCPUTemperatureProvider( boolean bUnique )
	{
		return null;
	}

	public DASDTemperatureProviderInterface getDASDTemperatureProvider( boolean bUnique )
	{
		return null;
	}

	public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider( boolean bUnique )
	{
		return null;
	}

	public SystemTemperatureProviderInterface getSystemTemperatureProvider( boolean bUnique )
	{
		return null;
	}

	public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider( boolean bUnique )
	{
		return null;
	}

	public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider( boolean bUnique )
	{
		return null;
	}

	public SystemPowerProviderInterface getSystemPowerProvider( boolean bUnique )
	{
		// Power control uses the same session as the sensor readings, so a shared power provider
		// and a sensor provider send over one IPMICommSession.
		return (SystemPowerProviderInterface) provider( "SystemPowerProvider", bUnique, () -> new IPMISystemPowerProvider(getIPMISession()) );
	}

	public SystemBootProviderInterface getSystemBootProvider( boolean bUnique )
	{
		return null;
	}

	public SystemLogProviderInterface getSystemLogProvider( boolean bUnique )
	{
		return (SystemLogProviderInterface) provider( "SystemLogProvider", bUnique, () -> new SystemLogProvider(getIPMISession()) );
	}

	public ComponentLogProvider getComponentLogProvider( boolean bUnique ) throws SPException
	{
		// Unlike the null-returning getters, this one signals absence by throwing, so a caller
		// sees CmdUnsupportedException and never null.
		throw new CmdUnsupportedException( "ComponentLogProvider not available over IPMI" );
	}

	public WatchdogProviderInterface getWatchdogProvider( boolean bUnique )
	{
		return null;
	}

	public VPDProviderInterface getVPDProvider( boolean bUnique )
	{
		return (VPDProviderInterface) provider( "VPDProvider", bUnique, () -> new VPDProvider(getIPMISession()) );
	}

	public FuelGaugeProviderInterface getFuelGaugeProvider( boolean bUnique )
	{
		return null;
	}

	public EventForwardingConfigProviderInterface getEventForwardingConfigProvider( boolean bUnique )
	{
		return (EventForwardingConfigProviderInterface) provider( "EventForwardingConfigProvider", bUnique, () -> new EventForwardingConfigProvider(getIPMISession()) );
	}

	public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider( boolean bUnique )
	{
		return null;
	}

	public ModemHardwareProviderInterface getModemHardwareProvider( int instance, boolean bUnique )
	{
		return null;
	}

	public ModemSoftwareProviderInterface getModemSoftwareProvider( boolean bUnique )
	{
		return null;
	}

	public PPPConfigProviderInterface getPPPConfigProvider( boolean bUnique )
	{
		return null;
	}

	public SNMPConfigProviderInterface getSNMPConfigProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "SNMPConfigProvider not available over IPMI" );
	}

	public IPConfigProviderInterface getIPConfigProvider( int instance, boolean bUnique ) throws SPException
	{
		// The instance number is part of the key, so each network instance has its own shared
		// provider: instance 0 uses "IPConfigProvider0" and instance 1 uses "IPConfigProvider1".
		// The lambda captures instance for the constructor.
		return (IPConfigProviderInterface) provider( "IPConfigProvider" + instance, bUnique, () -> new IPConfigProvider(instance, getIPMISession()) );
	}

	public PortConfigProviderInterface getPortConfigProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "PortConfigProvider not available over IPMI" );
	}

	public DialinConfigProviderInterface getDialinConfigProvider( boolean bUnique )
	{
		// Dial-in configuration has a provider while dial-in security throws, so callers cannot
		// assume the two come together.
		return (DialinConfigProviderInterface) provider( "DialinConfigProvider", bUnique, () -> new DialinConfigProvider(getIPMISession()) );
	}

	public DialinSecurityProviderInterface getDialinSecurityProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "DialinSecurityProvider not available over IPMI" );
	}

	public GeneralConfigProviderInterface getGeneralConfigProvider( boolean bUnique )
	{
		return null;
	}

	public NetworkInterfaceProviderInterface getNetworkInterfaceProvider( int instance, boolean bUnique ) throws SPException
	{
		// Keyed per instance like the IP configuration, for example "NetworkInterfaceProvider1".
		// Two non-unique calls for the same instance return one object.
		return (NetworkInterfaceProviderInterface) provider( "NetworkInterfaceProvider" + instance, bUnique, () -> new NetworkInterfaceProvider(instance, getIPMISession()) );
	}

	public EventTriggerProviderInterface getEventTriggerProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "EventTriggerProvider not available over IPMI" );
	}

	public EventTriggerProviderInterface getIBEventTriggerProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "IBEventTriggerProvider not available over IPMI" );
	}

	public SystemIdentifierInterface getSystemIdentifierInterface( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "SystemIdentifierInterface not available over IPMI" );
	}

	public SLPAttributeListProviderInterface getSLPAttributeListProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "SLPAttributeListProvider not available over IPMI" );
	}

	public SSLConfigProviderInterface getSSLConfigProvider( boolean bUnique )
	{
		return null;
	}

	public NetworkAddressTableProviderInterface getNetworkAddressTableProvider( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "NetworkAddressTableProvider not available over IPMI" );
	}

	public ISCSIConfigurationInterface getISCSIConfigurationInterface( boolean bUnique ) throws SPException
	{
		throw new CmdUnsupportedException( "ISCSIConfigurationInterface not available over IPMI" );
	}

	/**
	 * This and the following getters take no bUnique argument and always throw, so nothing is
	 * created or cached for them.
	 */
	public BOFMConfigProviderInterface getBOFMConfigProvider(  ) throws SPException
	{
		throw new CmdUnsupportedException( "BOFMConfigProvider not available over IPMI" );
	}

	public MgtNetworkConfigProviderInterface getMgtNetworkConfigProvider(  ) throws SPException
	{
		throw new CmdUnsupportedException( "MgtNetworkConfigProvider not available over IPMI" );
	}

	public LightPathProviderInterface getLightPathProvider( boolean bUnique, int instance ) throws SPException
	{
		throw new CmdUnsupportedException( "LightPathProvider not available over IPMI" );
	}

	public PowerDomainProviderInterface getPowerDomainProvider(  ) throws SPException
	{
		throw new CmdUnsupportedException( "PowerDomainProvider not available over IPMI" );
	}

	public ServiceAgentConfigInterface getServiceAgentConfigProvider(  ) throws SPException
	{
		throw new CmdUnsupportedException( "ServiceAgentConfigProvider not available over IPMI" );
	}

}
