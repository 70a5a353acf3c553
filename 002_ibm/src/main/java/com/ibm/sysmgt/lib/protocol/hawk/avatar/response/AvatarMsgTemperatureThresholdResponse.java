package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;

/**
 * The temperature thresholds reply of the Avatar hawk model, in the common layout.
 */
public class AvatarMsgTemperatureThresholdResponse extends MsgTemperatureThresholdResponse {

    public AvatarMsgTemperatureThresholdResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
