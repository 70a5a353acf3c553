package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;

/**
 * The event types of alerts received over IP (ASMIPEventFactory). A service processor sends
 * its alerts over IP unasked, so every type of the alert list is supported and possible; which
 * ones count as enabled is kept here, all of them at first.
 */
public class ASMIPEventTrigger implements EventTriggerProviderInterface {

    protected final boolean[] enabled = new boolean[256];

    protected byte alertEventMode = 0;

    public ASMIPEventTrigger() {
        for (int i = 0; i < InbandEventTrigger.eventList.length; i++) {
            enabled[InbandEventTrigger.eventList[i] & 0xff] = true;
        }
    }

    public byte[] getSupportedEvents() throws SPException {
        return InbandEventTrigger.eventList.clone();
    }

    public byte[] getPossibleEvents() throws SPException {
        return InbandEventTrigger.eventList.clone();
    }

    public synchronized byte[] getEnabledEvents(boolean active) throws SPException {
        byte[] list = new byte[InbandEventTrigger.eventList.length];
        int n = 0;
        for (int i = 0; i < InbandEventTrigger.eventList.length; i++) {
            byte e = InbandEventTrigger.eventList[i];
            if (enabled[e & 0xff] == active) {
                list[n++] = e;
            }
        }
        byte[] result = new byte[n];
        System.arraycopy(list, 0, result, 0, n);
        return result;
    }

    public synchronized boolean setEnabledEvents(boolean state, byte[] events) throws SPException {
        for (int i = 0; i < events.length; i++) {
            enabled[events[i] & 0xff] = state;
        }
        return true;
    }

    public boolean enableEvent(byte type) throws SPException {
        return setEnabledEvents(true, new byte[] { type });
    }

    public boolean disableEvent(byte type) throws SPException {
        return setEnabledEvents(false, new byte[] { type });
    }

    public void setAlertEventMode(byte useEnhancedAlert) throws SPException {
        alertEventMode = useEnhancedAlert;
    }

    public String isAlertEventEnhanceMode() throws SPException {
        return String.valueOf(alertEventMode);
    }
}
