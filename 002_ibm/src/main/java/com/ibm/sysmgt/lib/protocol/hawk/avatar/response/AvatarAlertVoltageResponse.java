package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;

/**
 * The voltage alert reply of the Avatar hawk model, in the common layout.
 */
public class AvatarAlertVoltageResponse extends AlertVoltageResponse {

    public AvatarAlertVoltageResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
