/*
 * Creates the BladeRunner set of device providers for a Hawk session. Building the factory
 * replaces the session's command helper with a BladeRunnerCmdHelper, so providers that go through
 * session.cmdHelper get the BladeRunner decoding. Each getter returns a new provider bound to the
 * same session and ignores its bUnique flag; fans and the system log get an EmptyProvider1, and
 * chassis VPD uses the common ChassisVPDProvider.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

/** This is an implementation of simple command interface factory for creation
  * of device providers.
 */
public class BladeRunnerHawkCmdInterfaceFactory extends HawkCmdInterfaceFactory
{
    /**
     * The superclass constructor runs first and stores the session; the helper is then replaced on
     * that shared session object, so every user of the session sees the change.
     */
    public BladeRunnerHawkCmdInterfaceFactory(HawkCommSession _session)
    {
        super(_session);

        ((HawkCommSession) session).cmdHelper = new BladeRunnerCmdHelper(_session);
    }

    @Override
    protected HashMap getAlertHashMap()
    {
        // Holds only the voltage alert, code 0xA6, mapped to its BladeRunner response class loaded
        // by name.
        HashMap map = new HashMap();

        /* basic alerts */

        try {

            // voltage alert
            map.put(new Byte((byte) 0xA6), Class.forName("com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse"));
        }
        catch (ClassNotFoundException cnfe)
        {
            // A failed class lookup is only logged, and the map is returned empty, so code 0xA6
            // then has no mapping from here.
            ASMLog.error.println("BladeRunnerHawkCmdInterfaceFactory.getAlertHashMap()  failed to input alert/class mappings: " + cnfe.toString());
        }

        return map;
    }

    @Override
    public UUIDProviderInterface getUUIDProvider(boolean bUnique) { return new BladeRunnerUUIDProvider(session); }
    @Override
    public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique) { return new BladeRunnerSystemStatisticsProvider(session); }
    @Override
    public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique) { return new BladeRunnerSvcProcIdProvider(session); }
    /**
     * Fan queries go to EmptyProvider1 instead of a Hawk fan provider.
     */
    @Override
    public FanProviderInterface getFanProvider(boolean bUnique) { return new EmptyProvider1(session); }
    /**
     * Power supplies use BladeRunnerPowerSupplyProvider, which keeps the inherited alert power
     * information path.
     */
    @Override
    public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique) { return new BladeRunnerPowerSupplyProvider(session); }
    @Override
    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique) { return new BladeRunnerSystemBoardVoltageProvider(session); }
    @Override
    public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique) {return new BladeRunnerFuelGaugeProvider(session); }
    /**
     * The only getter here that declares SPException; it passes the session cast to
     * HawkCommSession.
     */
    @Override
    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException { return new BladeRunnerSystemIdentifierProvider((HawkCommSession) session); }
    @Override
    public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique) { return new BladeRunnerDASDTemperatureProvider(session); }
    @Override
    public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique) { return new BladeRunnerCPUTemperatureProvider(session); }
    @Override
    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique) { return new BladeRunnerSystemTemperatureProvider((HawkCommSession) session); }
    @Override
    public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique) { return new ChassisVPDProvider((HawkCommSession) session); }
    /**
     * The system log is served by EmptyProvider1, given the session cast to HawkCommSession.
     */
    @Override
    public SystemLogProviderInterface getSystemLogProvider(boolean bUnique) { return new EmptyProvider1((HawkCommSession) session); }
}
