package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;

/**
 * The voltage list reply of the SapphireQuartz hawk model, in the common layout.
 */
public class SapphireQuartzMsgVoltageListResponse extends MsgVoltageListResponse {

    public SapphireQuartzMsgVoltageListResponse(byte[] cmdBytes) throws CmdInvalidException {
        super(cmdBytes);
    }
}
