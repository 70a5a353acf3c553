package com.ibm.sysmgt.lib.system.health;

/**
 * All sensors of the system in one list, whatever the protocol.
 */
public interface SensorProviderInterface {

    /** The sensors with their current values (GenericSensor elements). */
    public java.util.Collection getSensors() throws com.ibm.sysmgt.lib.exception.SPException;
}
