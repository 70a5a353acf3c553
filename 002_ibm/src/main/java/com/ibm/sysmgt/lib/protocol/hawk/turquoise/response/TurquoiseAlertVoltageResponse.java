package com.ibm.sysmgt.lib.protocol.hawk.turquoise.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;

/**
 * The voltage alert reply of the Turquoise hawk model, in the common layout.
 */
public class TurquoiseAlertVoltageResponse extends AlertVoltageResponse {

    public TurquoiseAlertVoltageResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
