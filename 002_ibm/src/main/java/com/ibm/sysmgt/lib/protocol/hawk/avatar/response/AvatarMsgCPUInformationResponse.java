package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;

/**
 * The processor information reply of the Avatar hawk model, in the common layout.
 */
public class AvatarMsgCPUInformationResponse extends MsgCPUInformationResponse {

    public AvatarMsgCPUInformationResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
