package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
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
import com.ibm.sysmgt.lib.protocol.dotcommand.DotCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.ExpDevInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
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
import com.ibm.sysmgt.lib.system.health.SensorProvider;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.lightpath.common.LightPathProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

/**
 * Abstract class that defines a factory clients can use to get access
 * to service processor interface providers.
 *
 */
public abstract class SPInterfaceFactory 
	implements SPCommClient
	{
	
	public static SPInterfaceFactory getSPInterfaceFactoryForCmdBase(SPCmdBase base) {
		return new DotCmdInterfaceFactory(base);
	}
	
	
	public static SPInterfaceFactory getSPInterfaceFactoryForCmdBase(SPCmdBase base, SPCommClient _client) {
		return new DotCmdInterfaceFactory(base, _client);
	}
	
	
	/**
	 * Gets the interface factory appropriate to the specified comm provider.
	 * @param provider
	 * @return
	 * @throws SPException
	 */
	public static SPInterfaceFactory getSPInterfaceFactoryForCommProvider(CommProvider provider) throws SPException {
		byte hwFamily = provider.getManagementHardwareFamily();
		if (1 == hwFamily) {
			return new DotCmdInterfaceFactory((SPCmdBase)provider);
		}
		else if (4 == hwFamily) {
			return new ExpDevInterfaceFactory((ExpansionDeviceBase)provider);
		}
		else if (2 == hwFamily) {
			return HawkCmdInterfaceFactory.getHawkCmdFactoryInstance((HawkCmdBase)provider);
		}
    else if (10 == hwFamily) {
      return IPMIInterfaceFactory.getIPMIInterfaceFactory((IPMICommProvider)provider);
    }
		else {
			throw new DataInvalidException("Not a known hardware type.");
		}
	}
	
	
	/**
	 * Constructor taking a service processor communication object and a 
	 *	client (if this class is going to take responsibility for adding the 
	 *	client to the comm object)
	 * @param _client
	 * @param _comm
	 */
	protected SPInterfaceFactory( SPCommClient _client, SPCmdBase _comm ) {
		super();
		client = _client;
		comm = _comm;
	}
	
	
	/**
	 * Constructor that takes a service processor communication object.  This class will define itself
	 *	as a client to the comm object.
	 * @param _comm
	 */
	protected SPInterfaceFactory( SPCmdBase _comm ) {
		super();
		client = this;
		comm = _comm;
	}
	
	
	/**
	 * Constructor that takes a service processor communication object.  This class will define itself
	 *	as a client to the comm object.
	 * @param _comm
	 */
	protected SPInterfaceFactory( CommProvider _comm ) {
		super();
		client = this;
		comm = _comm;
	}
	
	
	/**
	 * Starts the interface factory, enabling it to provide interface providers.
	 * @return always true
	 */
	public boolean startup()
		{
		comm.addClient( client );
		return( true );
		}
		
	
	/**
	 * Shuts the interface factory down.
	 * @return always true
	 */		
	public boolean shutdown()
		{
		comm.removeClient( client );
		return( true );
		}
	
	
	/** 
	 * Gets the comm session being used 
	 */
	public CommSession getSession() {
		return( session );
	}


	/**
	 * Gets the SvcProcIdProviderInterface for this service processor.
	 * @return the SvcProcIdProviderInterface
	 */
	abstract public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique);
	
	
	/**
	 * Gets the TimeProviderInterface for this service processor.
	 * @return the TimeProviderInterface
	 */
	abstract public TimeProviderInterface getTimeProvider(boolean bUnique);
	
	
	/**
	 * Gets the PostBiosVPDProviderInterface for this service processor.
	 * @return the PostBiosVPDProviderInterface
	 */
	abstract public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique);

	
	/**
	 * Gets the ChassisVPDProviderInterface for this service processor.
	 * @return the ChassisVPDProviderInterface
	 */
	abstract public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique);

	
	/**
	 * Gets the SystemStatisticsProviderInterface for this service processor.
	 * @return the SystemStatisticsProviderInterface
	 */
	abstract public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique);

	
	/**
	 * Gets the UUIDProviderInterface for this service processor.
	 * @return the UUIDProviderInterface
	 */
	abstract public UUIDProviderInterface getUUIDProvider(boolean bUnique);


	/**
	 * Gets the CPUProviderInterface for this service processor.
	 * @return the CPUProviderInterface
	 */
	abstract public CPUProviderInterface getCPUProvider(boolean bUnique);


	/**
	 * Gets the DASDProviderInterface for this service processor.
	 * @return the DASDProviderInterface
	 */
	abstract public DASDProviderInterface getDASDProvider(boolean bUnique);


	/**
	 * Gets the DIMMProviderInterface for this service processor.
	 * @return the DIMMProviderInterface
	 */
	abstract public DIMMProviderInterface getDIMMProvider(boolean bUnique);

	
	/**
	 * Gets the DHCPConfigProviderInterface for this service processor.
	 * @return the DHCPConfigProviderInterface
	 */
	abstract public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique);

	
	/**
	 * Gets the DNSConfigProviderInterface for this service processor.
	 * @return the DNSConfigProviderInterface
	 */
	abstract public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique);


	/**
	 * Gets the FanProviderInterface for this service processor.
	 * @return the FanProviderInterface
	 */
	abstract public FanProviderInterface getFanProvider(boolean bUnique);


	/**
	 * Gets the PowerSupplyProviderInterface for this service processor.
	 * @return the PowerSupplyProviderInterface
	 */
	abstract public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique);


	/**
	 * Gets the CPUTemperatureProviderInterface for this service processor.
	 * @return the CPUTemperatureProviderInterface
	 */
	abstract public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique);


	/**
	 * Gets the DASDTemperatureProviderInterface for this service processor.
	 * @return the DASDTemperatureProviderInterface
	 */
	abstract public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique);


	/**
	 * Gets the PowerSupplyTemperatureProviderInterface for this service processor.
	 * @return the PowerSupplyTemperatureProviderInterface
	 */
	abstract public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique);


	/**
	 * Gets the SystemTemperatureProviderInterface for this service processor.
	 * @return the SystemTemperatureProviderInterface
	 */
	abstract public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique);


	/**
	 * Gets the PowerSupplyVoltageProviderInterface for this service processor.
	 * @return the PowerSupplyVoltageProviderInterface
	 */
	abstract public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique);


	/**
	 * Gets the SystemBoardVoltageProviderInterface for this service processor.
	 * @return the SystemBoardVoltageProviderInterface
	 */
	abstract public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique);


	/**
	 * Gets the SystemPowerProviderInterface for this service processor.
	 * @return the SystemPowerProviderInterface
	 */
	abstract public SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique);


	/**
	 * Gets the SystemBootProviderInterface for this service processor.
	 * @return the SystemBootProviderInterface
	 */
	abstract public SystemBootProviderInterface getSystemBootProvider(boolean bUnique);


	/**
	 * Gets the SystemLogProviderInterface for this service processor.
	 * @return the SystemLogProviderInterface
	 */
	abstract public SystemLogProviderInterface getSystemLogProvider(boolean bUnique);

	/**
	 * Gets the ComponentLogProvider for this service processor.
	 * @return the ComponentLogProvider
	 */
	abstract public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException;
	
	
	/**
	 * Gets the WatchdogProviderInterface for this service processor.
	 * @return the WatchdogProviderInterface
	 */
	abstract public WatchdogProviderInterface getWatchdogProvider(boolean bUnique);


	/**
	 * Gets the VPDProviderInterface for this service processor.
	 * @return the VPDProviderInterface
	 */
	abstract public VPDProviderInterface getVPDProvider(boolean bUnique);


	/**
	 * Gets the FuelGaugeProviderInterface for this service processor.
	 * @return the FuelGaugeProviderInterface
	 */
	abstract public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique);


	/**
	 * Gets the EventForwardingConfigProviderInterface for this service processor.
	 * @return the EventForwardingConfigProviderInterface
	 */
	abstract public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique);


	/**
	 * Gets the EventForwardingStaticConfigProviderInterface for this service processor.
	 * @return the EventForwardingStaticConfigProviderInterface
	 */
	abstract public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique);


	/**
	 * Gets the ModemHardwareProviderInterface for this service processor.
	 * @return the ModemHardwareProviderInterface
	 */
	abstract public ModemHardwareProviderInterface getModemHardwareProvider(int instance, boolean bUnique);


	/**
	 * Gets the ModemSoftwareProviderInterface for this service processor.
	 * @return the ModemSoftwareProviderInterface
	 */
	abstract public ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique);


	/**
	 * Gets the PPPConfigProviderInterface for this service processor.
	 * @return the PPPConfigProviderInterface
	 */
	abstract public PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique);


	/**
	 * Gets the SNMPConfigProviderInterface for this service processor.
	 * @return the SNMPConfigProviderInterface
	 */
	abstract public SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException;


	/**
	 * Gets the IPConfigProviderInterface for this service processor.
	 * @return the IPConfigProviderInterface
	 */
	abstract public IPConfigProviderInterface getIPConfigProvider(int instance, boolean bUnique) throws SPException;


	/**
	 * Gets the PortConfigProviderInterface for this service processor.
	 * @return the PortConfigProviderInterface
	 */
	abstract public PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException;


	/**
	 * Gets the DialinConfigProviderInterface for this service processor.
	 * @return the DialinConfigProviderInterface
	 */
	abstract public DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique);


	/**
	 * Gets the DialinSecurityProviderInterface for this service processor.
	 * @return the DialinSecurityProviderInterface
	 */
	abstract public DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException;


	/**
	 * Gets the GeneralConfigProviderInterface for this service processor.
	 * @return the GeneralConfigProviderInterface
	 */
	abstract public GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique);


	/**
	 * Gets the NetworkInterfaceProviderInterface for this service processor.
	 * @return the NetworkInterfaceProviderInterface
	 */
	abstract public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int instance, boolean bUnique) throws SPException;


	/**
	 * Gets the EventTriggerProviderInterface for this service processor.
	 * @return the EventTriggerProviderInterface
	 */
	abstract public EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) throws SPException;
  
  /**
   * Gets the in-band EventTriggerProviderInterface for this service processor.
   * @return the EventTriggerProviderInterface
   */
  abstract public EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) throws SPException;


	/**
	 * Gets the SystemIdentifierInterface for this service processor.
	 * @return the SystemIdentifierInterface
	 */
	abstract public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException;


	/**
	 * Gets the SLPAttributeListProviderInterface for this service processor.
	 * @return the SLPAttributeListProviderInterface
	 */
	abstract public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException;


	/**
	 * Gets the SensorProviderInterface for this service processor.
	 * @return the SensorProviderInterface
	 */
	public SensorProviderInterface getSensorProviderInterface(boolean bUnique) throws SPException {
		return new SensorProvider(this);
	}

	
	/**
	 * Gets the SSLConfigProviderInterface for this service processor.
	 * @return the SSLConfigProviderInterface
	 */
	abstract public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique);

	
	/**
	 * Gets the NetworkAddressTableProviderInterface for this service processor.
	 * @return the NetworkAddressTableProviderInterface
	 */
	abstract public NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException;
  
  
  /**
   * Gets the ISCSIConfigurationInterface for this iSCSI service processor.
   * @return the ISCSIConfigurationInterface
   */
  abstract public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException;
  
  
  /**
   * Gets the BOFMConfigProviderInterface for this service processor.
   * @return the BOFMConfigProviderInterface
   */
  abstract public BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException;
  
  
  /**
   * Gets the MgtNetworkConfigProviderInterface for this service processor.
   * @return the MgtNetworkConfigProviderInterface
   */
  abstract public MgtNetworkConfigProviderInterface getMgtNetworkConfigProvider() throws SPException;
  
  
  /**
   * Gets the LightPathProviderInterface for this service processor.
   * @return the LightPathProviderInterface
   */
  abstract public LightPathProviderInterface getLightPathProvider(boolean bUnique, int instance) throws SPException;
  
  
  /**
   * Gets the PowerDomainProviderInterface for this service processor.
   * @return the PowerDomainProviderInterface
   */
  abstract public PowerDomainProviderInterface getPowerDomainProvider() throws SPException;
  
  
  /**
   * Gets the ServiceAgentConfigInterface for this service processor.
   * @return the ServiceAgentConfigInterface
   */
  abstract public ServiceAgentConfigInterface getServiceAgentConfigProvider() throws SPException;
	
	
	/**
	 * Service processor communication module
	 */
	protected SPCommClient client = null;
	protected CommProvider comm = null;
	protected CommSession session = null;
}
