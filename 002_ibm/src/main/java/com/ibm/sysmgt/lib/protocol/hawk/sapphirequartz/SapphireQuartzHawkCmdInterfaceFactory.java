/*
 * Wires a Hawk connection to Sapphire/Quartz behaviour: both constructors replace the session's
 * command helper with a SapphireQuartzCmdHelper, so every provider built on that session gets
 * platform-specific response parsing. getAlertHashMap maps alert ID bytes to the response classes
 * that decode them, choosing the 0xA7 class by connected SP type. The provider getters return a
 * new instance on every call and ignore bUnique; most are SapphireQuartz subclasses, with
 * HawkTimeProvider and HawkDASDProvider used unchanged. System identification is unsupported.
 */
package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkTimeProvider;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;
import com.ibm.sysmgt.lib.system.component.DASDProviderInterface;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

/**
 * Class SapphireQuartzHawkCmdInterfaceFactory
 * Factory class for HawkCmdInterface extending clases for Sapphire and Quartz servers
 */
public class SapphireQuartzHawkCmdInterfaceFactory extends HawkCmdInterfaceFactory {
    /**
     * The helper swap must come after super, which sets up the session field; the cast assumes the
     * session built from a HawkCmdBase is a HawkCommSession.
     */
    public SapphireQuartzHawkCmdInterfaceFactory(HawkCmdBase _comm) {
        super(_comm);
	((HawkCommSession)session).cmdHelper = new SapphireQuartzCmdHelper((HawkCommSession)session);
    }

    /**
     * The helper is built from the argument directly, but the field still needs the cast to reach
     * cmdHelper.
     */
    public SapphireQuartzHawkCmdInterfaceFactory(HawkCommSession _session) {
        super(_session);
	((HawkCommSession)session).cmdHelper = new SapphireQuartzCmdHelper(_session);
    }

    /**
     * Returns a HashMap for all valid Alerts.
     *
     */
    protected HashMap getAlertHashMap() {
	HashMap map = new HashMap();
	// A failing Class.forName skips the remaining puts, so the map keeps only the entries added
	// before the missing class.
	try
	{
            // Keys are Byte objects, so lookups must box the alert ID as a Byte, not an Integer,
            // to find a match.
            map.put(new Byte((byte)0xA2),Class.forName("com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertFanInformationResponse"));
	    map.put(new Byte((byte)0xA4), Class.forName("com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertTemperatureResponse"));
	    map.put(new Byte((byte)0xAE), Class.forName("com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertSMIResponse"));

	    /* Quartz and Sapphire map different alert classes to the 0xA7 ID.
	       Distinguish by the connected SP type: 129 is Sapphire, anything else is treated as Quartz */
	    switch(((HawkCommSession)session).getConnectedSPType()) {
	    // Only an exact match on the Sapphire SP type picks the Sapphire class; unknown types get
	    // the Quartz class too.
	    case HawkCommSession.SP_TYPE_HAWK_SAPPHIRE:
	      map.put(new Byte((byte)0xA7), Class.forName("com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireAlertVoltageFaultResponse"));
	      break;

	    default:
    	      map.put(new Byte((byte)0xA7), Class.forName("com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.QuartzAlertVoltageFaultResponse"));
	      break;
	    }
	}
	catch (ClassNotFoundException cnfe)
	{
	    ASMLog.error.println("SapphireQuartzHawkCmdInterfaceFactory.getAlertHashMap()  failed to input alert/class mappings: " + cnfe.toString());
	}
        // The result is never null: after a failure an empty or partial map is returned.
        return map;
    }

    /**
     * @return FanProviderInterface
     */
    public FanProviderInterface getFanProvider(boolean bUnique)
    {
      // A fresh provider is made per call whatever bUnique says, so providers share only the
      // session, not cached state.
      return new SapphireQuartzFanProvider(session);
    }

    /**
     * @return CPUProviderInterface
     */
    public CPUProviderInterface getCPUProvider(boolean bUnique)
    {
      return new SapphireQuartzCPUProvider(session);
    }

    /**
     * @return HawkTimeProvider
     */
    public TimeProviderInterface getTimeProvider(boolean bUnique)
    {
        // The Hawk time provider takes a HawkCommSession, hence the cast; the other providers
        // accept the session as it is.
        return new HawkTimeProvider((HawkCommSession)session);

    }

    /**
     * @return DASDTemperatureProviderInterface
     */
    public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique)
    {
        return new SapphireQuartzDASDTemperatureProvider(session);
    }

    /**
     * @return SapphireQuartzCPUTemperatureProvider
     */
    public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique)
    {
        return new SapphireQuartzCPUTemperatureProvider(session);
    }

    /**
     * @return SapphireQuartzSystemBoardVoltageProvider
     */
    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique)
    {
	return new SapphireQuartzSystemBoardVoltageProvider(session);
    }

    /**
     * @return HawkDASDProvider
     */
    public DASDProviderInterface getDASDProvider(boolean bUnique)
    {
        // DASD inventory uses the generic Hawk provider, while DASD temperatures use the platform
        // subclass above.
        return new HawkDASDProvider(session);
    }

    /**
     * @return SystemTemperatureProviderInterface
     */
    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique)
    {
        return new SapphireQuartzSystemTemperatureProvider(session);
    }

    /**
     * @return SystemIdentifierInterface
     */
    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException{
	// This always throws, so callers must handle CmdUnsupportedException rather than expect a
	// null.
	throw new CmdUnsupportedException();
    }
}
