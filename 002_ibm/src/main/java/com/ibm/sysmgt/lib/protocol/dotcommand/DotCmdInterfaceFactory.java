/*
 * Hands out the providers of a dot-command service processor, each built on one DCCommSession
 * chosen at construction: the session already registered for the connection if it is a
 * DCCommSession, otherwise a new one. Most getters go through shared() and keep(). A non-unique
 * request returns the provider cached under a string key, or creates and caches one. A unique
 * request always creates a fresh provider and leaves the cache untouched. Some getters instead
 * return null or throw CmdUnsupportedException without building anything, and for SNMP and network
 * interfaces the class built depends on the connected service processor type.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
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
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.AMMServiceAgentConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleComponentLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DHCPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DNSConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DialinSecurityProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.FalconSNMPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.GeneralConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.IPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.InbandEventTrigger;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.MgtNetworkConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.NetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.OOBEventTrigger;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.PowerDomainProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SvcProcIdProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.WisemanNetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.WisemanSNMPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.CPUProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DASDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DIMMProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FanProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.PassThroughLightPathProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.PowerSupplyProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemIdentifier;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.TimeProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.VoltageProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd.VPDProvider;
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
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.lightpath.common.LightPathProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

import java.util.Hashtable;

/**
 * The interface factory of a dot-command service processor (hardware family 1): hands out the
 * dot-command providers, all sharing one DCCommSession on the connection. With bUnique false a
 * provider is made once and handed out again; with bUnique true a new one is made. A function
 * that dot-command service processors do not offer gives null, or CmdUnsupportedException where
 * the getter may throw.
 */
public class DotCmdInterfaceFactory extends SPInterfaceFactory
{
    /**
     * Session every provider here is built on, except the power provider, which takes the
     * session's base; final, so it stays fixed for the factory's life.
     */
    protected final DCCommSession dcSession;

    /**
     * Cache of non-unique providers by key, such as "dns", "ip0" or "nic1"; several getters share
     * one key, so one object may be handed out under several interfaces. Hashtable rejects null,
     * but every value stored here comes straight from a constructor call.
     */
    protected final Hashtable shared = new Hashtable();

    public DotCmdInterfaceFactory(SPCmdBase _base)
    {
        super(_base);
        // Runs after the superclass constructor, as Java requires; the same object is then written
        // to the inherited session field so the base class and the providers share one session.
        dcSession = sessionFor(_base);
        session = dcSession;
    }

    public DotCmdInterfaceFactory(SPCmdBase _base, SPCommClient _client)
    {
        // Same as the one-argument constructor except that the communication client also goes to
        // the superclass; note the argument order of super(_client, _base).
        super(_client, _base);
        dcSession = sessionFor(_base);
        session = dcSession;
    }

    /** A factory on a session of its own kind (e.g. an expansion device's). */
    protected DotCmdInterfaceFactory(SPCmdBase _base, DCCommSession _session)
    {
        super(_base);
        // Uses _session as given, without the registry lookup that sessionFor does.
        dcSession = _session;
        session = dcSession;
    }

    /** The session already kept for this connection, or a new one. */
    private static DCCommSession sessionFor(SPCmdBase _base)
    {
        try
        {
            // Asks for a session already tied to this comm provider; a result that is not a
            // DCCommSession, null included since instanceof is false for null, falls through to a
            // new session.
            CommSession s = CommSession.getSessionForCommProvider(_base);
            if (s instanceof DCCommSession)
            {
                return (DCCommSession) s;
            }
        }
        catch (SPException spe)
        {
            // not a plain dot-command session: make one
        }
        // Reached when the lookup threw SPException or gave another kind of session; the new
        // session is built from _base alone.
        return new DCCommSession(_base);
    }

    public DCCommSession getDCCommSession()
    {
        // The same object every provider of this factory was built with.
        return dcSession;
    }

    /** True for the Wiseman adapters, whose network and SNMP settings have their own layout. */
    protected boolean isWiseman()
    {
        // Read from the session on each call; because the SNMP and network interface providers are
        // cached, the class picked on the first non-unique call is kept for later calls.
        int type = dcSession.getConnectedSPType();
        return DCCommSession.SP_TYPE_DOTCMD_WISEMAN == type || DCCommSession.SP_TYPE_DOTCMD_WISEMAN_OPTION == type;
    }

    /** The provider kept under key, or null when there is none yet or bUnique asks for a new one. */
    private synchronized Object shared(String key, boolean bUnique)
    {
        // With bUnique true the cache is not even read, so the caller always goes on to build a
        // new provider.
        return bUnique ? null : shared.get(key);
    }

    /** Keeps a new provider under key (unless it is a unique one) and returns it. */
    private synchronized Object keep(String key, boolean bUnique, Object p)
    {
        if (!bUnique)
        {
            // A unique provider is returned but never stored, so it cannot replace the cached one;
            // e.g. after getDNSConfigProvider(false) and then getDNSConfigProvider(true), a third
            // call with false still gets the first object.
            shared.put(key, p);
        }
        return p;
    }

    public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique)
    {
        Object p = shared("svcprocid", bUnique);
        // Pattern of most getters: look up the key, and on a miss construct the provider and pass
        // it through keep, which caches it only when bUnique is false.
        return (SvcProcIdProviderInterface) ((null != p) ? p : keep("svcprocid", bUnique, new SvcProcIdProvider(dcSession)));
    }

    public TimeProviderInterface getTimeProvider(boolean bUnique)
    {
        Object p = shared("time", bUnique);
        return (TimeProviderInterface) ((null != p) ? p : keep("time", bUnique, new TimeProvider(dcSession)));
    }

    /** Dot-command service processors do not report POST/BIOS VPD apart from the VPD provider. */
    public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique)
    {
        // Null whatever bUnique is; callers of this and the other null-returning getters must test
        // the result.
        return null;
    }

    public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique)
    {
        Object p = shared("chassisvpd", bUnique);
        return (ChassisVPDProviderInterface) ((null != p) ? p : keep("chassisvpd", bUnique, new ChassisVPDProvider(dcSession)));
    }

    public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique)
    {
        Object p = shared("statistics", bUnique);
        return (SystemStatisticsProviderInterface) ((null != p) ? p : keep("statistics", bUnique, new SystemStatisticsProvider(dcSession)));
    }

    /** The system UUID comes with the session (DCCommSession.getUUID). */
    public UUIDProviderInterface getUUIDProvider(boolean bUnique)
    {
        return null;
    }

    public CPUProviderInterface getCPUProvider(boolean bUnique)
    {
        Object p = shared("cpu", bUnique);
        return (CPUProviderInterface) ((null != p) ? p : keep("cpu", bUnique, new CPUProvider(dcSession)));
    }

    public DASDProviderInterface getDASDProvider(boolean bUnique)
    {
        Object p = shared("dasd", bUnique);
        return (DASDProviderInterface) ((null != p) ? p : keep("dasd", bUnique, new DASDProvider(dcSession)));
    }

    public DIMMProviderInterface getDIMMProvider(boolean bUnique)
    {
        Object p = shared("dimm", bUnique);
        return (DIMMProviderInterface) ((null != p) ? p : keep("dimm", bUnique, new DIMMProvider(dcSession)));
    }

    public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique)
    {
        Object p = shared("dhcp", bUnique);
        // DHCP, DNS and general settings follow the same keyed pattern, and none of them depends
        // on the connected type.
        return (DHCPConfigProviderInterface) ((null != p) ? p : keep("dhcp", bUnique, new DHCPConfigProvider(dcSession)));
    }

    public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique)
    {
        Object p = shared("dns", bUnique);
        return (DNSConfigProviderInterface) ((null != p) ? p : keep("dns", bUnique, new DNSConfigProvider(dcSession)));
    }

    public FanProviderInterface getFanProvider(boolean bUnique)
    {
        Object p = shared("fan", bUnique);
        return (FanProviderInterface) ((null != p) ? p : keep("fan", bUnique, new FanProvider(dcSession)));
    }

    public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique)
    {
        Object p = shared("powersupply", bUnique);
        return (PowerSupplyProviderInterface) ((null != p) ? p : keep("powersupply", bUnique, new PowerSupplyProvider(dcSession)));
    }

    public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique)
    {
        Object p = shared("temperature", bUnique);
        // Four getters share the key "temperature" and one SystemTemperatureProvider: whichever of
        // them is called first with bUnique false creates it, and the others get the same object.
        // The cast requires that class to fit all four interfaces; another class stored under this
        // key would make the other getters throw ClassCastException.
        return (CPUTemperatureProviderInterface) ((null != p) ? p : keep("temperature", bUnique, new SystemTemperatureProvider(dcSession)));
    }

    public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique)
    {
        Object p = shared("temperature", bUnique);
        return (DASDTemperatureProviderInterface) ((null != p) ? p : keep("temperature", bUnique, new SystemTemperatureProvider(dcSession)));
    }

    public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique)
    {
        Object p = shared("temperature", bUnique);
        return (PowerSupplyTemperatureProviderInterface) ((null != p) ? p : keep("temperature", bUnique, new SystemTemperatureProvider(dcSession)));
    }

    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique)
    {
        Object p = shared("temperature", bUnique);
        return (SystemTemperatureProviderInterface) ((null != p) ? p : keep("temperature", bUnique, new SystemTemperatureProvider(dcSession)));
    }

    public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique)
    {
        Object p = shared("voltage", bUnique);
        // Both voltage getters share the key "voltage" and one VoltageProvider, with the same
        // casting rule as the temperature getters.
        return (PowerSupplyVoltageProviderInterface) ((null != p) ? p : keep("voltage", bUnique, new VoltageProvider(dcSession)));
    }

    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique)
    {
        Object p = shared("voltage", bUnique);
        return (SystemBoardVoltageProviderInterface) ((null != p) ? p : keep("voltage", bUnique, new VoltageProvider(dcSession)));
    }

    public SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique)
    {
        Object p = shared("power", bUnique);
        // Unlike the other providers, this one is built from the session's base rather than from
        // dcSession itself.
        return (SystemPowerProviderInterface) ((null != p) ? p : keep("power", bUnique, new SystemPowerProvider(dcSession.getBase())));
    }

    /** Boot settings are not offered over dot-commands. */
    public SystemBootProviderInterface getSystemBootProvider(boolean bUnique)
    {
        return null;
    }

    public SystemLogProviderInterface getSystemLogProvider(boolean bUnique)
    {
        Object p = shared("systemlog", bUnique);
        return (SystemLogProviderInterface) ((null != p) ? p : keep("systemlog", bUnique, new SystemLogProvider(dcSession)));
    }

    public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException
    {
        Object p = shared("componentlog", bUnique);
        // Both unique and shared requests build the management-module implementation on dcSession
        // and return it as a ComponentLogProvider.
        return (ComponentLogProvider) ((null != p) ? p : keep("componentlog", bUnique, new ManagementModuleComponentLogProvider(dcSession)));
    }

    /** The watchdogs are not offered over dot-commands. */
    public WatchdogProviderInterface getWatchdogProvider(boolean bUnique)
    {
        return null;
    }

    public VPDProviderInterface getVPDProvider(boolean bUnique)
    {
        Object p = shared("vpd", bUnique);
        return (VPDProviderInterface) ((null != p) ? p : keep("vpd", bUnique, new VPDProvider(dcSession)));
    }

    public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique)
    {
        Object p = shared("fuelgauge", bUnique);
        return (FuelGaugeProviderInterface) ((null != p) ? p : keep("fuelgauge", bUnique, new FuelGaugeProvider(dcSession)));
    }

    /** Alert forwarding is configured through the event trigger providers. */
    public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique)
    {
        return null;
    }

    public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique)
    {
        // Always null; the static alert-forwarding limits are not available from this factory.
        return null;
    }

    public ModemHardwareProviderInterface getModemHardwareProvider(int instance, boolean bUnique)
    {
        // instance is not used; null is returned for every port number.
        return null;
    }

    public ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique)
    {
        return null;
    }

    public PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique)
    {
        return null;
    }

    public SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException
    {
        Object p = shared("snmp", bUnique);
        if (null == p)
        {
            // On a miss the class is picked by isWiseman(): WisemanSNMPConfigProvider for either
            // Wiseman type, FalconSNMPConfigProvider for any other.
            p = keep("snmp", bUnique, isWiseman() ? (Object) new WisemanSNMPConfigProvider(dcSession) : new FalconSNMPConfigProvider(dcSession));
        }
        return (SNMPConfigProviderInterface) p;
    }

    public IPConfigProviderInterface getIPConfigProvider(int instance, boolean bUnique) throws SPException
    {
        // Each interface number gets its own key, e.g. instance 0 uses "ip0" and instance 1 "ip1",
        // so cached providers of different interfaces never mix.
        Object p = shared("ip" + instance, bUnique);
        return (IPConfigProviderInterface) ((null != p) ? p : keep("ip" + instance, bUnique, new IPConfigProvider(instance, dcSession)));
    }

    public PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException
    {
        // Throws instead of returning null; callers must catch CmdUnsupportedException here and in
        // the other throwing getters (SLP attributes, network address table, iSCSI, BOFM).
        throw new CmdUnsupportedException("port configuration is not offered over dot-commands");
    }

    public DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique)
    {
        // Dial-in settings give null, while dial-in security below has a real provider.
        return null;
    }

    public DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException
    {
        Object p = shared("dialinsecurity", bUnique);
        return (DialinSecurityProviderInterface) ((null != p) ? p : keep("dialinsecurity", bUnique, new DialinSecurityProvider(dcSession)));
    }

    public GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique)
    {
        Object p = shared("general", bUnique);
        return (GeneralConfigProviderInterface) ((null != p) ? p : keep("general", bUnique, new GeneralConfigProvider(dcSession)));
    }

    public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int instance, boolean bUnique) throws SPException
    {
        Object p = shared("nic" + instance, bUnique);
        if (null == p)
        {
            // Keyed per instance as for IP providers, with the class chosen by isWiseman() on a
            // miss. For example, the first getNetworkInterfaceProvider(1, false) creates and
            // caches under "nic1", and a second such call returns that object. A call with (2,
            // false) makes a separate "nic2" entry, and (1, true) builds a fresh provider without
            // touching "nic1".
            p = keep("nic" + instance, bUnique, isWiseman() ? (Object) new WisemanNetworkInterfaceProvider(dcSession, instance)
                                                            : new NetworkInterfaceProvider(dcSession, instance));
        }
        // The cast applies to cached and new objects alike, so both candidate classes must fit
        // NetworkInterfaceProviderInterface.
        return (NetworkInterfaceProviderInterface) p;
    }

    public EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) throws SPException
    {
        Object p = shared("oobtrigger", bUnique);
        // Out-of-band triggers use the key "oobtrigger" and in-band ones "ibtrigger", so the two
        // providers are cached apart.
        return (EventTriggerProviderInterface) ((null != p) ? p : keep("oobtrigger", bUnique, new OOBEventTrigger(dcSession)));
    }

    public EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) throws SPException
    {
        Object p = shared("ibtrigger", bUnique);
        return (EventTriggerProviderInterface) ((null != p) ? p : keep("ibtrigger", bUnique, new InbandEventTrigger(dcSession)));
    }

    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException
    {
        Object p = shared("systemid", bUnique);
        return (SystemIdentifierInterface) ((null != p) ? p : keep("systemid", bUnique, new SystemIdentifier(dcSession)));
    }

    public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("SLP attributes are not offered over dot-commands");
    }

    public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique)
    {
        return null;
    }

    public NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("the network address table is not offered over dot-commands");
    }

    public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("iSCSI configuration is not offered over dot-commands");
    }

    public BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException
    {
        throw new CmdUnsupportedException("BOFM configuration is not offered over dot-commands");
    }

    public MgtNetworkConfigProviderInterface getMgtNetworkConfigProvider() throws SPException
    {
        // Takes no bUnique and passes false, so every call after the first returns the cached
        // provider.
        Object p = shared("mgtnetwork", false);
        return (MgtNetworkConfigProviderInterface) ((null != p) ? p : keep("mgtnetwork", false, new MgtNetworkConfigProvider(dcSession)));
    }

    public LightPathProviderInterface getLightPathProvider(boolean bUnique, int instance) throws SPException
    {
        Object p = shared("lightpath", bUnique);
        // The key leaves out instance, so with bUnique false every instance gets the one
        // PassThroughLightPathProvider created first.
        return (LightPathProviderInterface) ((null != p) ? p : keep("lightpath", bUnique, new PassThroughLightPathProvider(dcSession)));
    }

    public PowerDomainProviderInterface getPowerDomainProvider() throws SPException
    {
        // Always cached under "powerdomain", like the management network provider.
        Object p = shared("powerdomain", false);
        return (PowerDomainProviderInterface) ((null != p) ? p : keep("powerdomain", false, new PowerDomainProvider(dcSession)));
    }

    public ServiceAgentConfigInterface getServiceAgentConfigProvider() throws SPException
    {
        // Neither reads nor fills the cache: each call builds a new AMMServiceAgentConfigProvider
        // on dcSession.
        return new AMMServiceAgentConfigProvider(dcSession);
    }
}
