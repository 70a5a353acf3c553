/*
 * Overrides the Hawk command helper so temperature and voltage messages and alerts are decoded
 * with BladeRunner response classes, while blade descriptor and LED blink replies use the common
 * classes. Each method builds a request, sends it with base.sendCommand, wraps the returned bytes
 * and files the response in the session table through putCmdIntoTable. The temperature threshold,
 * voltage list and voltage threshold queries first look in session.lastResponseCmds and send
 * nothing on a hit, so later calls reuse the stored reply while it is there. The alert, descriptor
 * and LED methods send a new request on every call.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgBladeDescriptorRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgLedBlinkRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgTemperatureThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedBlinkResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;

/**
 * Command helper for responses that are different on BladeRunner.
 */
public class BladeRunnerCmdHelper extends HawkCmdHelper
{
    public BladeRunnerCmdHelper(HawkCommSession hawkSession)
    {
        super(hawkSession);
    }

    @Override
    public AlertTemperatureResponse getAlertTemperatureResponse() throws SPException
    {
        // No table lookup here: every call polls for the current temperature alert and stores the
        // new reply.
        AlertTemperatureRequest request = new AlertTemperatureRequest();

        byte[]                       response    = base.sendCommand(request);
        BladeRunnerAlertTemperatureResponse  responseCmd = new BladeRunnerAlertTemperatureResponse(response);

        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }

    @Override
    public MsgTemperatureThresholdResponse getMsgTemperatureThresholdResponse() throws SPException
    {
        // Looks up key 0xE0 in the session table; the cast requires any entry there to be a
        // BladeRunnerMsgTemperatureThresholdResponse, or a ClassCastException is thrown.
        BladeRunnerMsgTemperatureThresholdResponse responseCmd =
            (BladeRunnerMsgTemperatureThresholdResponse) session.lastResponseCmds.get(
                new Byte((byte) 0xE0));

        // On a miss the command is sent once and the reply stored, so the next call can return it
        // from the table.
        if (responseCmd == null)
        {
            MsgTemperatureThresholdRequest  request     = new MsgTemperatureThresholdRequest();

            byte[]                       response    = base.sendCommand(request);
            responseCmd                              = new BladeRunnerMsgTemperatureThresholdResponse(response);

            session.putCmdIntoTable(responseCmd);
        }

        return responseCmd;
    }

    @Override
    public MsgBladeDescriptorResponse getMsgBladeDescriptorResponse() throws SPException
    {
        // Sent on every call with no table lookup, and decoded with the common
        // MsgBladeDescriptorResponse class.
        byte[]                       resp_bytes  = base.sendCommand(new MsgBladeDescriptorRequest());
        MsgBladeDescriptorResponse   responseCmd = new MsgBladeDescriptorResponse(resp_bytes);

        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }

    @Override
    public MsgVoltageListResponse getMsgVoltageListResponse() throws SPException
    {
        // Same lookup pattern as the temperature threshold, keyed on 0xE9; a stored entry must be
        // a BladeRunnerMsgVoltageListResponse for the cast to pass.
        BladeRunnerMsgVoltageListResponse responseCmd =
            (BladeRunnerMsgVoltageListResponse) session.lastResponseCmds.get(
                    new Byte((byte) 0xE9));

        if (responseCmd == null)
        {
            MsgVoltageListRequest   request     = new MsgVoltageListRequest();
            byte[]               response    = base.sendCommand(request);
            responseCmd                      = new BladeRunnerMsgVoltageListResponse(response);

            session.putCmdIntoTable(responseCmd);
        }

        return responseCmd;
    }

    @Override
    public MsgVoltageThresholdResponse getMsgVoltageThresholdResponse() throws SPException
    {
        // Keyed on 0xEA; a hit returns the stored reply without a new request.
        BladeRunnerMsgVoltageThresholdResponse responseCmd =
            (BladeRunnerMsgVoltageThresholdResponse) session.lastResponseCmds.get(
                new Byte((byte) 0xEA));

        if (responseCmd == null)
        {
            MsgVoltageThresholdRequest  request     = new MsgVoltageThresholdRequest();
            byte[]                   response    = base.sendCommand(request);
            responseCmd                          = new BladeRunnerMsgVoltageThresholdResponse(response);

            session.putCmdIntoTable(responseCmd);
        }

        return responseCmd;
    }

    @Override
    public AlertVoltageResponse getAlertVoltageResponse() throws SPException
    {
        // Always sends a new voltage alert request and decodes it as
        // BladeRunnerAlertVoltageResponse, the class the factory maps to alert code 0xA6.
        AlertVoltageRequest     request     = new AlertVoltageRequest();
        byte[]               response    = base.sendCommand(request);
        BladeRunnerAlertVoltageResponse  responseCmd = new BladeRunnerAlertVoltageResponse(response);

        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }

    @Override
    public MsgLedBlinkResponse getMsgLedBlinkResponse() throws SPException
    {
        // Sends the LED blink request on every call and stores the common response type.
        byte[]               resp_bytes  = base.sendCommand(new MsgLedBlinkRequest());
        MsgLedBlinkResponse  responseCmd = new MsgLedBlinkResponse(resp_bytes);

        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }

}
