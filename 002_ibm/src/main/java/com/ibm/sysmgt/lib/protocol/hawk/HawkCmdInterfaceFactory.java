/*
 * Picks and builds the provider objects for a connection to a hawk service processor.
 * getHawkCmdFactoryInstance finds or creates the HawkCommSession of a command base, reads its
 * connected SP type and returns the matching model factory. Building any factory installs a new
 * HawkCmdHelper and a ResponseTable made from getAlertHashMap on that session, which the providers
 * built later share. The getters that offer a provider build a new one on the stored session at
 * every call and never look at bUnique. Other getters answer null or throw
 * CmdUnsupportedException, depending on the getter, so callers must handle both.
 */
package com.ibm.sysmgt.lib.protocol.hawk;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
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
import com.ibm.sysmgt.lib.protocol.hawk.avatar.AvatarHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.common.ResponseTable;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDIMMProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFanProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkPSProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSvcProcIdProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBootProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemIdentifierProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemLogProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkTimeProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkUUIDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.granite.GraniteHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.mccarran.McCarranHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.pblade.PBladeHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.SapphireQuartzHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.TurquoiseHawkCmdInterfaceFactory;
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
import java.util.HashMap;

/**
 * The interface factory of a hawk (H8) service processor (hardware family 2). The factory for a
 * connection is the one of its model, picked by the SP type of its HawkCommSession; the model
 * factories override what their model does differently from the common hawk providers given
 * here. A factory sets up its session's command helper and the table of its model's alert
 * replies (getAlertHashMap).
 */
public abstract class HawkCmdInterfaceFactory extends SPInterfaceFactory
{
    protected HawkCmdInterfaceFactory(HawkCommSession _session)
    {
        // The session's communication provider goes to SPInterfaceFactory; the session itself can
        // only be stored after super returns, as Java requires.
        super(_session.getCommProvider());
        // The getters that cast session to HawkCommSession rely on it still holding the object
        // stored here.
        session = _session;
        // The helper is installed on the session, not the factory, so building a second factory
        // for the same session replaces the helper and response table the first one installed.
        _session.cmdHelper = new HawkCmdHelper(_session);
        // getAlertHashMap runs inside this constructor, so a model factory's override runs before
        // that subclass's own field initializers and constructor body, and must not depend on
        // them.
        _session.responseTable = new ResponseTable(getAlertHashMap());
    }

    protected HawkCmdInterfaceFactory(HawkCmdBase base)
    {
        // A call to this(...) must come first, so the session lookup lives in the static
        // sessionFor, which can run before the object exists.
        this(sessionFor(base));
    }

    /** The session kept for base, or a new one. */
    protected static HawkCommSession sessionFor(HawkCmdBase base)
    {
        try
        {
            // When no session is kept for base, getSessionForCommProvider throws SPException,
            // which is handled below; a kept session must be a HawkCommSession, or the cast throws
            // ClassCastException.
            return (HawkCommSession) CommSession.getSessionForCommProvider(base);
        }
        catch (SPException notYet)
        {
            // Here the SPException only marks that no session is kept, so a new session is built
            // on base and used instead.
            return new HawkCommSession(base);
        }
    }

    /** The factory of the model of the hawk service processor behind base. */
    public static HawkCmdInterfaceFactory getHawkCmdFactoryInstance(HawkCmdBase base) throws SPException
    {
        // The same session object is checked for its SP type and then passed to the model factory.
        HawkCommSession s = sessionFor(base);
        // Ten SP types map to seven model factories, with three pairs of types sharing a factory.
        switch (s.getConnectedSPType())
        {
            case HawkCommSession.SP_TYPE_HAWK_SAPPHIRE:
            case HawkCommSession.SP_TYPE_HAWK_QUARTZ:
                return new SapphireQuartzHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_AVATAR:
                return new AvatarHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_GRANITE:
            case HawkCommSession.SP_TYPE_HAWK_GEODE:
                return new GraniteHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_TURQUOISE:
                return new TurquoiseHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_BLADERUNNER:
            case HawkCommSession.SP_TYPE_HAWK_LAUREL:
                return new BladeRunnerHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_PBLADE:
                return new PBladeHawkCmdInterfaceFactory(s);
            case HawkCommSession.SP_TYPE_HAWK_MCCARRAN:
                return new McCarranHawkCmdInterfaceFactory(s);
            default:
                // Any other type throws DataInvalidException with the type value in its message;
                // no factory is built, so no helper is installed on the session.
                throw new DataInvalidException("unknown hawk service processor type " + s.getConnectedSPType());
        }
    }

    /** The alert replies of this model that differ from the common ones: alert type byte to reply class. */
    protected HashMap getAlertHashMap()
    {
        // Returns a new, empty map at each call; the constructor turns whatever this returns into
        // the session's ResponseTable.
        return new HashMap();
    }

    /** The common hawk system log provider, or the empty one when the model keeps no log. */
    protected SystemLogProviderInterface newSystemLogProvider()
    {
        try
        {
            // Any SPException from building the log provider turns into null, so callers of
            // getSystemLogProvider must check for null rather than catch an exception.
            return new HawkSystemLogProvider((HawkCommSession) session);
        }
        catch (SPException spe)
        {
            return null;
        }
    }

    public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique)
    {
        // session goes in with its declared type here, while getTimeProvider and
        // getChassisVPDProvider cast it to HawkCommSession.
        return new HawkSvcProcIdProvider(session);
    }

    public TimeProviderInterface getTimeProvider(boolean bUnique)
    {
        // The cast holds as long as session is the HawkCommSession the constructor stored.
        return new HawkTimeProvider((HawkCommSession) session);
    }

    /** Not offered by hawk service processors. */
    public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique)
    {
        // Returns null rather than throwing, so this getter, getDHCPConfigProvider,
        // getWatchdogProvider and the other null-returning ones need a null check, while getters
        // such as getSNMPConfigProvider throw instead.
        return null;
    }

    public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique)
    {
        // This ChassisVPDProvider is the one imported from the hawk common.system package, not the
        // dot-command class of the same name.
        return new ChassisVPDProvider((HawkCommSession) session);
    }

    public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique)
    {
        // Builds a new provider on the stored session at each call, whatever bUnique says.
        return new HawkSystemStatisticsProvider(session);
    }

    public UUIDProviderInterface getUUIDProvider(boolean bUnique)
    {
        return new HawkUUIDProvider(session);
    }

    public CPUProviderInterface getCPUProvider(boolean bUnique)
    {
        return new HawkCPUProvider(session);
    }

    public DASDProviderInterface getDASDProvider(boolean bUnique)
    {
        // Each call builds a separate provider object, so state kept in one is not seen through
        // another.
        return new HawkDASDProvider(session);
    }

    public DIMMProviderInterface getDIMMProvider(boolean bUnique)
    {
        return new HawkDIMMProvider(session);
    }

    /** Not offered by hawk service processors. */
    public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique)
    {
        return null;
    }

    /** Not offered by hawk service processors. */
    public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique)
    {
        return null;
    }

    public FanProviderInterface getFanProvider(boolean bUnique)
    {
        return new HawkFanProvider(session);
    }

    public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique)
    {
        return new HawkPSProvider(session);
    }

    public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique)
    {
        // Returns the hawk CPU temperature provider, not the dot-command
        // SystemTemperatureProvider, which also implements CPUTemperatureProviderInterface.
        return new HawkCPUTemperatureProvider(session);
    }

    public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique)
    {
        return new HawkDASDTemperatureProvider(session);
    }

    /** Not offered by hawk service processors. */
    public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique)
    {
        // Callers get null and must test for it before reading power supply temperatures.
        return null;
    }

    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique)
    {
        // Returns the hawk system temperature provider; the dot-command class for the same
        // interface is not used here.
        return new HawkSystemTemperatureProvider(session);
    }

    /** Not offered by hawk service processors. */
    public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique)
    {
        // Returns null for power supply voltages, while system board voltages get a provider
        // below.
        return null;
    }

    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique)
    {
        // Covers system board voltages only; power supply voltages come back null from
        // getPowerSupplyVoltageProvider.
        return new HawkSystemBoardVoltageProvider(session);
    }

    public SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique)
    {
        return new HawkSystemPowerProvider(session);
    }

    public SystemBootProviderInterface getSystemBootProvider(boolean bUnique)
    {
        return new HawkSystemBootProvider(session);
    }

    public SystemLogProviderInterface getSystemLogProvider(boolean bUnique)
    {
        // Goes through newSystemLogProvider, so a model factory changes the log provider by
        // overriding that method; the result may be null.
        return newSystemLogProvider();
    }

    /** Not offered by hawk service processors. */
    public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException
    {
        // Throws CmdUnsupportedException rather than returning null, so callers must catch it.
        throw new CmdUnsupportedException("getComponentLogProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public WatchdogProviderInterface getWatchdogProvider(boolean bUnique)
    {
        // Returns null, so a caller must check before using a watchdog.
        return null;
    }

    public VPDProviderInterface getVPDProvider(boolean bUnique)
    {
        // Builds a new provider at each call on the shared session, whose helper and response
        // table the constructor installed.
        return new HawkVPDProvider(session);
    }

    public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique)
    {
        return new HawkFuelGaugeProvider(session);
    }

    /** Not offered by hawk service processors. */
    public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique)
    {
        // Returns null for dynamic and static event forwarding configuration alike.
        return null;
    }

    /** Not offered by hawk service processors. */
    public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique)
    {
        return null;
    }

    /** Not offered by hawk service processors. */
    public ModemHardwareProviderInterface getModemHardwareProvider(int instance, boolean bUnique)
    {
        // instance is not looked at, so every modem instance gets null.
        return null;
    }

    /** Not offered by hawk service processors. */
    public ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique)
    {
        return null;
    }

    /** Not offered by hawk service processors. */
    public PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique)
    {
        return null;
    }

    /** Not offered by hawk service processors. */
    public SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException
    {
        // Throws on every call, so callers that treat null as unsupported will not see null here.
        throw new CmdUnsupportedException("getSNMPConfigProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public IPConfigProviderInterface getIPConfigProvider(int instance, boolean bUnique) throws SPException
    {
        // instance is not looked at, so every interface number throws.
        throw new CmdUnsupportedException("getIPConfigProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException
    {
        // Throws, as getSNMPConfigProvider and getIPConfigProvider above do, while the modem and
        // PPP getters return null.
        throw new CmdUnsupportedException("getPortConfigProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique)
    {
        // Returns null, while getDialinSecurityProvider just below throws, so the two dial-in
        // getters fail differently.
        return null;
    }

    /** Not offered by hawk service processors. */
    public DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("getDialinSecurityProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique)
    {
        // Returns null, so a caller must test for it before reading general configuration.
        return null;
    }

    /** Not offered by hawk service processors. */
    public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int instance, boolean bUnique) throws SPException
    {
        // The exception is the same for every instance and is thrown before instance is used.
        throw new CmdUnsupportedException("getNetworkInterfaceProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) throws SPException
    {
        // Throws on every call, whether or not bUnique is set.
        throw new CmdUnsupportedException("getEventTriggerProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) throws SPException
    {
        // Throws in the same way as getEventTriggerProvider.
        throw new CmdUnsupportedException("getIBEventTriggerProvider is not offered by hawk service processors");
    }

    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException
    {
        // Declares SPException; here it builds a new provider on the stored session at each call.
        return new HawkSystemIdentifierProvider(session);
    }

    /** Not offered by hawk service processors. */
    public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("getSLPAttributeListProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique)
    {
        // Returns null, unlike the getters around it, which throw.
        return null;
    }

    /** Not offered by hawk service processors. */
    public NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("getNetworkAddressTableProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException
    {
        throw new CmdUnsupportedException("getISCSIConfigurationInterface is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException
    {
        // Takes no bUnique and always throws CmdUnsupportedException.
        throw new CmdUnsupportedException("getBOFMConfigProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public MgtNetworkConfigProviderInterface getMgtNetworkConfigProvider() throws SPException
    {
        // Takes no bUnique and throws on every call.
        throw new CmdUnsupportedException("getMgtNetworkConfigProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public LightPathProviderInterface getLightPathProvider(boolean bUnique, int instance) throws SPException
    {
        // bUnique and instance are not looked at, and every call throws.
        throw new CmdUnsupportedException("getLightPathProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public PowerDomainProviderInterface getPowerDomainProvider() throws SPException
    {
        throw new CmdUnsupportedException("getPowerDomainProvider is not offered by hawk service processors");
    }

    /** Not offered by hawk service processors. */
    public ServiceAgentConfigInterface getServiceAgentConfigProvider() throws SPException
    {
        // Throws, as every getter from getSLPAttributeListProvider down does except
        // getSSLConfigProvider, which returns null.
        throw new CmdUnsupportedException("getServiceAgentConfigProvider is not offered by hawk service processors");
    }
}
