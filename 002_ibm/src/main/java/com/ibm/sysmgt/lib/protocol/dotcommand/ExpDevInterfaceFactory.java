package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ExpDevTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;

/**
 * The interface factory of an expansion device behind a service processor's local RS-485 bus
 * (hardware family 4): the dot-command providers, talking to the device through its
 * ExpansionDeviceBase and sharing an ExpDevCommSession, with the device's own temperature
 * provider.
 */
public class ExpDevInterfaceFactory extends DotCmdInterfaceFactory
{
    protected final ExpansionDeviceBase expDevBase;

    public ExpDevInterfaceFactory(ExpansionDeviceBase _base)
    {
        super(_base, new ExpDevCommSession(_base));
        expDevBase = _base;
    }

    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique)
    {
        return new ExpDevTemperatureProvider(expDevBase);
    }
}
