package com.ibm.sysmgt.lib.events.polling;

/**
 * The part of a TemperatureNormalEventGenerator that reads one kind of temperature sensor.
 */
abstract class TemperatureNormalEventGeneratorHelper {

    public abstract void test();
}
