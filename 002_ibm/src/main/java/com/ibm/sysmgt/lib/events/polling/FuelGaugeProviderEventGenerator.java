package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventQueueElement;
import com.ibm.sysmgt.lib.events.ComponentActivityEvent;
import com.ibm.sysmgt.lib.events.FuelGaugeProviderEvent;
import com.ibm.sysmgt.lib.events.PowerSupplyFailureEvent;
import com.ibm.sysmgt.lib.events.PowerSupplyRecoveryEvent;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FuelGaugeProvider;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 * Polls the fuel gauge to see if it has any FuelGaugeProviderEvents that should
 * be fired.
 *
 * Fires events when the threshold on maximum current changes state and when
 * the power supplies transition between the redundant and the non-redundant state.
 *
 */
public class FuelGaugeProviderEventGenerator extends EventGenerator {

    protected DCCommSession session = null;
    protected byte[] uuid = null;

    boolean maxCurrentExceeded;
    boolean possibleRedundancy;
    boolean realRedundancy;

    boolean init = false;

    boolean bTestAvailableFailedPowerSupply = false;
    boolean bTestMaxCurrentThreshold = false;
    boolean bTestFeelRedundant = false;

    protected boolean bCheckedSupported = false;

    /**
     * Bit masks with one bit per power supply. Both start at 0, so the first testPowerSupplies()
     * reports every installed supply as added and every failed one as failing.
     */
    protected byte psInstalled = 0;
    protected byte psFailed = 0;

    FuelGaugeProviderInterface fuelGauge;


    /**
     * Creates a new instance of ourself.
     * @param session
     * @param _eventCaster The ASMEventCaster used to cast events.
     *
     */
    public FuelGaugeProviderEventGenerator(DCCommSession session, ASMEventCaster _eventCaster) {
        super(_eventCaster);

        this.session = session;

        fuelGauge = new FuelGaugeProvider(this.session);

        try {
            uuid = session.getUUID();
        }
        catch (CmdUnsupportedException cue) {
            uuid = null;
        }
    }


    public boolean shouldPoll() {

        if (bCheckedSupported == false) {

            ASMLog.info.println("FuelGaugeProviderEventGenerator.shouldPoll() First time through. ");

            bCheckedSupported = true;

            //check supported commands for each of the
            //status commands individually.

            SupportedCommands supported = session.getSupportedCommands();

            // Each part of test() runs only if its command is supported; polling stops when none
            // is.
            bTestAvailableFailedPowerSupply = supported.isSupportedCommand(Commands.SPC_POWER_SUPPLY_STATUS_FG);
            bTestFeelRedundant = supported.isSupportedCommand(Commands.SPC_REDUNDANCY_STATUS_FG);
            bTestMaxCurrentThreshold = supported.isSupportedCommand(Commands.SPC_MAX_CURRENT_FG);

            //this event generator should only continue polling if one of the FG commands
            //is supported.
            bContinue = bTestAvailableFailedPowerSupply || bTestMaxCurrentThreshold || bTestFeelRedundant;

            ASMLog.info.println("FuelGaugeProviderEventGenerator.shouldPoll() returning " + bContinue);

        }

        return bContinue;
    }



    public void test() {

        FuelGaugeProviderEvent fuelGaugeEvent = new FuelGaugeProviderEvent();


        //The threshold for the percentage of the limiting wattage to be used in determining
        //if we are losing redundancy.  If we exceed this number, we will turn off the
        //possibleRedundancy flag.

        double trPercentage = 100.0;


        if (bTestAvailableFailedPowerSupply) {
            try {
                testPowerSupplies();

                //the algorithm for this is determining if we have enough ps's to share all
                //the load if one fails.

                //determine the number installed != the number failed.
                int have = psInstalled - psFailed;

                int count = 0;

                // Counts set bits in the low byte only, so higher bits of a negative value are
                // ignored.
                for(int mask = 0x01; mask < 0x100; mask <<= 1) {
                    if ( (have&mask) == mask) {
                        count++;
                    }
                }

                // The fraction that one supply fewer could carry: 2 working supplies give 0.5, 3
                // give 0.667, 1 gives 0.0. With none working this is -1.0/0.0, negative infinity,
                // so every reading below counts as over the threshold.
                trPercentage = (double)(count-1)/count;

                fuelGaugeEvent.setAvailablePowerSupplies(psInstalled);
                fuelGaugeEvent.setFailedPowerSupplies(psFailed);
            }

            catch (CmdUnsupportedException cue) {
                //fall back to the default threshold.
                trPercentage = 100.0;

                ASMLog.warning.println("FuelGaugeProviderEventGenerator::test()  Caught " + cue +
                    " while reading threshold percentage.  Setting threshold percentage to be " + trPercentage);
            }

            catch(SPException spe) {
                //assume redundancy has not been lost.
                ASMLog.warning.println("FuelGaugeProviderEventGenerator::test()  Caught " + spe + " while querying power supply status.");
            }
        }



        // Used unchanged when the read fails. Since 100.0 is above 1, a failed read still reports
        // max current exceeded, and with any threshold under 100 it also reports lost redundancy.
        double[] maxCurrent = { 100.0, 100.0, 100.0 };

        //assume we are not exceeding the threshold on maxmum current so testMaxCurrentExceeded is false
        //assume that we have an extra power supply so testPossibleRedundancy is true.

        boolean testMaxCurrentExceeded = false;
        boolean testPossibleRedundancy = true;

        if (bTestMaxCurrentThreshold) {
            //test if we have exceeded the threshold on max power
            try {
                maxCurrent = fuelGauge.rMaximumCurrentStatus();

                fuelGaugeEvent.setMaximumCurrent(maxCurrent);
            }
            catch (SPException spe) {
                ASMLog.warning.println("FuelGaugeProviderEventGenerator::test()  Caught " + spe + " while reading maximum current. ");
            }

            for(int i = 0; i < maxCurrent.length; i++) {

                double d = maxCurrent[i];

                //first, are we actually above 100% (or below 0)?
                if ((d > 1) || (d < 0)) {
                    // Readings are fractions of the limit, so anything outside 0 to 1 is out of
                    // range.
                    testMaxCurrentExceeded = true;
                }
                //also check if we've exceeded the threshold.
                if (d > trPercentage) {
                    // With the 100.0 default threshold (no power supply data), this trips only for
                    // readings above 100.
                    testPossibleRedundancy = false;
                }
            }
        }



        //we're going to assume that we have feel redundant.

        boolean testRedundancy = true;

        if (bTestFeelRedundant) {
            //are we still redundant
            try {
                testRedundancy = fuelGauge.rRedundancyStatus();

                fuelGaugeEvent.setRedundant(testRedundancy);
            }

            catch (CmdUnsupportedException cue) {
                testRedundancy = true; //this might not be right.
                ASMLog.warning.println("FuelGaugeProviderEventGenerator::test()  Caught " + cue + ".  Setting testRedundancy to " + testRedundancy);
            }

            catch(SPException spe) {
                // On other errors testRedundancy stays true and no redundancy state is set on the
                // event.
                ASMLog.warning.println("FuelGaugeProviderEventGenerator::test()  Caught " + spe + ". ");
            }

        }


        boolean generateEvent = false;

        byte eventFlags = 0;

        // First poll: the readings become the baseline and only bad states raise flags, so a
        // healthy system sends no event at start.
        if (!init) {
            maxCurrentExceeded = testMaxCurrentExceeded;
            possibleRedundancy = testPossibleRedundancy;
            realRedundancy = testRedundancy;

            if (true == maxCurrentExceeded) {
                generateEvent = true;
                // Flag bits used here: 0x04 max current exceeded, 0x08 back under, 0x01 redundancy
                // lost, 0x02 redundancy regained.
                eventFlags |= 0x04;
            }

            if (false == possibleRedundancy) {
                generateEvent = true;
                eventFlags |= 0x01;
            }

            if (false == realRedundancy) {
                generateEvent = true;
                eventFlags |= 0x01;
            }

            init = true;
        }

        else {
        //have we exceeded max current?

            if (maxCurrentExceeded != testMaxCurrentExceeded) {
                if (testMaxCurrentExceeded) {
                    eventFlags |= 0x04;
                    eventFlags &= ~0x08;
                }
                else {
                    eventFlags |= 0x08;
                    eventFlags &= ~0x04;
                }

                generateEvent = true;
                maxCurrentExceeded = testMaxCurrentExceeded;
            }

            if (possibleRedundancy != testPossibleRedundancy) {
                if (!testPossibleRedundancy) {
                    eventFlags |= 0x01;
                    eventFlags &= ~0x02;
                }
                else {
                    eventFlags |= 0x02;
                    eventFlags &= ~0x01;
                }

                generateEvent = true;
                possibleRedundancy = testPossibleRedundancy;
            }

            // Both redundancy checks share 0x01 and 0x02. If they change in opposite directions in
            // one poll, this later check decides which bit stays set.
            if (realRedundancy != testRedundancy) {
                if (!testRedundancy) {
                    eventFlags |= 0x01;
                    eventFlags &= ~0x02;
                }
                else {
                    eventFlags |= 0x02;
                    eventFlags &= ~0x01;
                }

                generateEvent = true;
                realRedundancy = testRedundancy;
            }
        }


        if (generateEvent) {

            // One event carries every change found in this poll; with no change nothing is queued.
            fuelGaugeEvent.setEventFlags(eventFlags);

            addEvent(fuelGaugeEvent);
        }

    }


    protected void testPowerSupplies() throws SPException {
    //see if a power supply has dropped or popped up

    byte[] psStatus = fuelGauge.rPowerSupplyStatus();

    //have power supplies have changed in any way?
    if ( (psInstalled != psStatus[0]) ||
         (psFailed != psStatus[1]) ) {
        //they've changed.  See if a particular power supply has changed.
        byte mask = 0x01;

        byte li = 0, ni = 0, lf = 0, nf = 0;

        for(int i = 0; i < 8; i++) {
            li = (byte)(psInstalled & mask);
            ni = (byte)(psStatus[0] & mask);
            lf = (byte)(psFailed & mask);
            nf = (byte)(psStatus[1] & mask);

            if (li != ni) {
                //state changed in this power supply.  Might be added or removed.

                int activityFlags = 0x01;

                // li keeps the bit only if the supply was present before, so equality with mask
                // means it has gone and 0x10000 is used; a newly present supply keeps 0x01. Both
                // values are bytes, so the comparison also holds for bit 7, where mask is -128.
                if (li == mask) {
                    activityFlags = 0x10000;
                }

                addEvent(new ComponentActivityEvent("powersupply", i, activityFlags));
            }

            if (lf != nf) {
                //either recovered or failed.
                if (lf == mask) {
                    // A failed bit that clears means recovery, and a newly set one means failure.
                    // These events number supplies from 1, while ComponentActivityEvent numbers
                    // them from 0.
                    addEvent(new PowerSupplyRecoveryEvent(null, (byte) 4, (i+1)));
                }
                else {
                    addEvent(new PowerSupplyFailureEvent(null, (byte) 4, (i+1)));
                }
            }

            mask <<= 1;
        }

        // Stored only after the loop, so every bit is compared against the previous poll.
        psInstalled = psStatus[0];
        psFailed = psStatus[1];
    }
    //else nothing has changed.
    }


    /**
     * Queues an event to be cast.
     * @return true if the event was queued, false otherwise.
     */
    protected boolean addEvent(ASMEvent event) {
    // Any exception is logged and reported as false; callers in this class ignore the result.
    try {
        eventQ.enqueue(new ASMEventQueueElement(event, eventCaster, uuid));
        return true;
    }
    catch(Exception e) {
    ASMLog.error.println("FuelGaugeProviderEventGenerator.addEvent() Caught " + e +
        " while trying to enqueu an event. ");
    return false;
    }
    }


}
