package com.ibm.sysmgt.lib.protocol.hawk.turquoise.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;

/**
 * The temperature thresholds reply of the Turquoise hawk model, in the common layout.
 */
public class TurquoiseMsgTemperatureThresholdResponse extends MsgTemperatureThresholdResponse {

    public TurquoiseMsgTemperatureThresholdResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
