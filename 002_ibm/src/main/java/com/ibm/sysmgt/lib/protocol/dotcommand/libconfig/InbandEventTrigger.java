package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class InbandEventTrigger  implements EventTriggerProviderInterface
{

    protected byte[] supportedMask;
    // event types handled by this provider; see mapEvent() for the matching commands
    public static final byte eventList[] = {
            2,
            3,
            4,
            5,
            6,
            7,
            10,
            14,
            11,
            15,
            29,
            20,
            23,
            52,
            24
    };
    public static final int listLength = eventList.length;


    protected DCCommSession session;

    public InbandEventTrigger(DCCommSession session) {

                this.supportedMask = null;
                this.session = session;

    }

    /**
     * Get a list of supported events.
     * return an array of supported event types
     */
    public byte[] getSupportedEvents()
        throws SPException
    {

        // Built on the first call only and cached; later calls return the same array without
        // querying the session again.
        if (null == supportedMask) {
            initSupportedMask();
        }
        return supportedMask;

    }


    /**
     * A failed query is logged and reported as disabled, so with active false an unreachable event
     * shows up in the disabled list.
     */
    private boolean isEventEnabled(byte event) {
        try {
            byte[] cmd = CommandFormatter.format(mapEvent(event));
            cmd = session.getBase().sendCommand(cmd);
            return CommandFormatter.getBooleanDataFromSLIM(cmd);
        }
        catch(SPException spe) {
            ASMLog.info.println("InbandEventTrigger::isEventEnabled()  Caught " + spe);
        }
        return false;
    }

    /**
     * Get the enabled or disabled events.
     * @param active <code>true</code> to get the array of enabled events;
     *        <code>false</code> to get the array of disabled events.
     * @return an array of either enabled events or disabled events.
     */
    public byte[] getEnabledEvents(boolean active)
        throws SPException
    {

                // Filled from the front into a buffer sized to the full event list, then trimmed
                // so the length is the number of matches.
                byte[] maskList = new byte[listLength];
                int currPossibleEvent = 0;

                // compose list of active or disabled events
                for (int i=0; i < listLength; i++) {
                    if (isEventEnabled(eventList[i]) == active) {
                        maskList[currPossibleEvent++] = eventList[i];
                    }
                }

                byte[] result = new byte[currPossibleEvent];
                System.arraycopy(maskList, 0, result, 0, currPossibleEvent);
                return result;

    }

    /**
     * Enable the specified event.
     */
    public boolean enableEvent(byte type) throws SPException {
        byte[] temp = new byte[1];
        temp[0] = type;
        return setEnabledEvents(true, temp);
    }

    /**
     * Disable the specified event.
     */
    public boolean disableEvent(byte type) throws SPException {
        byte[] temp = new byte[1];
        temp[0] = type;
        return setEnabledEvents(false, temp);
    }

    /**
     * Modify the enabled states for a list of event types.  The state
     * may be <code>true</code> to enable the events, or <code>false</code>
     * to disable the events.  An example of usage might be
     * <pre>
     *    setEnabledEvents(true, eventProvider.getPossibleEvents());
     * </pre>
     * to <code>enable</code> all events, or
     * <pre>
     *    setEnabledEvents(false, eventProvider.getPossibleEvents());
     * </pre>
     * to <code>disable</code> all events.
     */
    public boolean setEnabledEvents(boolean state, byte[] eventList)
      throws SPException
    {

                // One data byte: 1 to enable, 0 to disable.
                byte[] value = new byte[1];
                if(state) { value[0]=(byte)1; }
                else { value[0]=(byte)0; }
                byte[] dot;
                byte[] cmd;

                // Stops at the first send that throws and returns false; events earlier in the
                // array keep their new state.
                for (int x=0; x<eventList.length; x++) {
                    dot = mapEvent(eventList[x]);
                    cmd = CommandFormatter.format(true, dot, value, value.length);
                    try {
                        session.getBase().sendCommand(cmd);
                    }
                    catch (Exception e) {
                        return false;
                    }
                }
                return true;
    }

    /**
     * Returns the shared static array itself, so a caller writing into it changes the list for
     * every instance.
     */
    public byte[] getPossibleEvents() throws SPException {
        return eventList;
    }



        /****************************/
// These member functions are stubbed out.
      public void setAlertEventMode(byte mode) throws SPException

      {
      }

      public String isAlertEventEnhanceMode() throws SPException

      {
                return (new String());
      }
        /****************************/




    protected void initSupportedMask() {
        // First pass counts matches so the result can be sized exactly; the second pass copies
        // them in eventList order.
        boolean[] isSupported = new boolean[listLength];
        int count = 0;
        for (int i=0; i < listLength; i++) {
            if (isEventSupported(eventList[i])) {
                count++;
                isSupported[i] = true;
            }
            else {
                isSupported[i] = false;
            }
        }
        supportedMask = new byte[count];
        count = 0;
        for (int i=0; i < listLength; i++) {
            if (isSupported[i]) {
                supportedMask[count++] = eventList[i];
            }
        }

    }

    protected byte[] mapEvent(byte event) {

        switch (event) {
        case 2:
            return Commands.SPC_EVENT_TEMP;
        case 3:
            return Commands.SPC_EVENT_VOLT;
        case 4:
            return Commands.SPC_EVENT_SYSTEM_TAMPER;
        case 5:
        // Types 5 and 11 share one command, so enabling or disabling either changes the state
        // reported for both.
        case 11:
            return Commands.SPC_EVENT_FAN_FAILURE;
        case 6:
            return Commands.SPC_EVENT_PS_FAILURE;
        case 7:
            return Commands.SPC_EVENT_DASD_FAILURE;
        case 10:
            return Commands.SPC_EVENT_REDUNDANT_PS;
        case 14:
            return Commands.SPC_EVENT_ERRORLOG_FULL;
        case 15:
            return Commands.SPC_EVENT_ERRORLOG_75FULL;
        case 20:
            return Commands.SPC_EVENT_POWER_DOWN;
        case 23:
            return Commands.SPC_EVENT_PHA;
        case 24:
            return Commands.SPC_EVENT_REMOTE_LOGIN;
        case 29:
            return Commands.SPC_EVENT_SEC_DEVICE;
        case 52:
            return Commands.SPC_EVENT_PARTITION_CONFIG;
        // Any type not listed in eventList has no command.
        default:
            return null;
        }
    }


    private boolean isEventSupported(byte event) {
        return session.getSupportedCommands().isSupportedCommand(mapEvent(event));
    }


}
