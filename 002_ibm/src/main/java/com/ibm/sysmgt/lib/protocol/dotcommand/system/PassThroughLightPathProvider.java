/*
 * Sends raw network-function requests for the light-path base class by wrapping them in the
 * service processor's pass-through dot command. The constructor rejects a null session, keeps its
 * base, and only then runs init. sentRequest packs the network function, command and optional
 * data, sends them, and returns just the data part of the reply.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.lightpath.common.AbstractSPLightPathProvider;

import java.text.MessageFormat;

/**
 * Light path provider that sends raw requests to the service processor
 * through the pass-through command.
 */
public class PassThroughLightPathProvider extends AbstractSPLightPathProvider {

    /**
     * Formatted with the offending session, so a null session reads as "null" in the message.
     */
    private static final String EXCEPTION_INVALID_PARAM = "Invalid session {0}.";

    private SPCmdBase spComm;
    
    /* the session */
    private DCCommSession session = null;



    /**
     * 
     * constructor
     * 
     * @param session
     *            the session to send requests on
     * @throws SPException
     */
    public PassThroughLightPathProvider(DCCommSession session) throws SPException {
        if(session == null){
            throw new IllegalArgumentException(MessageFormat
                    .format(EXCEPTION_INVALID_PARAM, session));
        }
        this.session = session;
        this.spComm = this.session.getBase();
        // Called last, once both the session and its base are stored.
        this.init();
    }

    @Override
    public byte[] sentRequest(byte netFun, byte lun, byte cmd, byte[] reqData) throws SPException {
        // The request starts with two header bytes; for example, three bytes of request data give
        // a five-byte request.
        int length = 2;
        if (reqData != null)
            length += reqData.length;

        byte[] requset = new byte[length];
        // Layout is network function, command, then data. The lun argument is not placed in the
        // request.
        requset[0] = netFun;
        requset[1] = cmd;
        if (reqData != null)
            System.arraycopy(reqData, 0, requset, 2, reqData.length);

        // The request goes out as the data of a pass-through command (flag true), and the reply's
        // data is unwrapped before returning.
        byte[] resp = this.spComm.sendCommand(CommandFormatter.format(true, Commands.CMD_PASS_THROUGH, requset));
        byte[] respData = CommandFormatter.getData(resp);
        return respData;
    }
}
