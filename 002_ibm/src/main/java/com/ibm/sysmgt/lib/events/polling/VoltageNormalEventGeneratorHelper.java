package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.system.health.VoltageThresholds;

/**
 * The part of a VoltageNormalEventGenerator that reads one kind of voltage sensor, with the
 * thresholds it compares against.
 */
abstract class VoltageNormalEventGeneratorHelper {

    protected VoltageThresholds thresholds = null;

    public abstract void test();
}
