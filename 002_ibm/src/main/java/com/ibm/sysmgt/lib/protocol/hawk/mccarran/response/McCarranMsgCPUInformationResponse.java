package com.ibm.sysmgt.lib.protocol.hawk.mccarran.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;

/**
 * The processor information reply of the McCarran hawk model, in the common layout.
 */
public class McCarranMsgCPUInformationResponse extends MsgCPUInformationResponse {

    public McCarranMsgCPUInformationResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
