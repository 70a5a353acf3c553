package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The sensors of a service processor that has no sensor list of its own, gathered from its
 * interface factory's temperature and system board voltage providers: the system temperatures
 * (numbered from 1, in degrees C) and the supported system board voltages (numbered after them,
 * in volts, labelled by VOLT_STR). A provider the factory does not offer adds nothing.
 */
public class SensorProvider implements SensorProviderInterface
{
    protected final SPInterfaceFactory factory;

    public SensorProvider(SPInterfaceFactory _factory)
    {
        factory = _factory;
    }

    public Collection getSensors() throws SPException
    {
        ArrayList sensors = new ArrayList();
        int number = 1;
        SystemTemperatureProviderInterface temps = factory.getSystemTemperatureProvider(false);
        if (null != temps)
        {
            sensors.add(new GenericSensor(number++, "System ambient", temps.systemAmbientTemperature(), "C"));
        }
        SystemBoardVoltageProviderInterface volts = factory.getSystemBoardVoltageProvider(false);
        if (null != volts)
        {
            boolean[] supported = volts.sbVoltageSupported();
            for (int i = 0; i < supported.length && i < SystemBoardVoltageProviderInterface.VOLT_STR.length; i++)
            {
                if (supported[i])
                {
                    sensors.add(new GenericSensor(number, SystemBoardVoltageProviderInterface.VOLT_STR[i], volts.sbCurrentVoltage(i + 1), "V"));
                }
                number++;
            }
        }
        return sensors;
    }
}
