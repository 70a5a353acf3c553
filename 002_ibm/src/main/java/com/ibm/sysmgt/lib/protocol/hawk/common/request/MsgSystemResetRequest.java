package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

public class MsgSystemResetRequest extends HawkCmd
{

    protected byte delay = (byte)-1;
    public static final byte NMI_ONLY = 0;
    public static final byte RESET_ONLY = -128;
    public static final byte MAX_POWER_OFF_DELAY = 127;

    public MsgSystemResetRequest() throws DataInvalidException {
        super();
        setCmdLength((byte)2);
        setCmdType((byte)-2);
        setPowerOffDelay(RESET_ONLY);
        setResponseType((byte)1);
        setIsReadFlag(false);
    }

    public byte[] flattenCommandData() {
        // The payload is a single byte holding the stored delay.
        _cmd_data = new byte[1];
        _cmd_data[0] = getPowerOffDelay();

        return _cmd_data;
    }

    /**
     * The byte is compared unsigned: any value greater than RESET_ONLY (0x80), i.e. 0x81 to 0xFF,
     * is stored as MAX_POWER_OFF_DELAY. NMI_ONLY (0), the delays 1 to 127 and RESET_ONLY are kept
     * unchanged.
     */
    public void setPowerOffDelay(byte delay) {
        if((delay & 0xFF) > (RESET_ONLY & 0xFF))
            delay = MAX_POWER_OFF_DELAY;
        this.delay = delay;
    }

    /**
     * return the power off delay time. The field starts out as '-1'.
     *
     * @return <code>byte</code>
     */
    public byte getPowerOffDelay() {
        return delay;
    }

}
