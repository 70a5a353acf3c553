package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;

/**
 * The voltage list reply of the Avatar hawk model, in the common layout.
 */
public class AvatarMsgVoltageListResponse extends MsgVoltageListResponse {

    public AvatarMsgVoltageListResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
