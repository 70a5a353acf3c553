/*
 * Adapts the BladeRunner command helper to McCarran hardware by overriding five queries. The CPU
 * information and temperature requests are the common ones, but their replies are parsed with
 * McCarran-specific response classes. The IO voltage list and threshold queries look in the
 * session's lastResponseCmds table first and contact the service processor only when nothing is
 * stored there. The IO voltage alert query always sends a request. Each response built here goes
 * to session.putCmdIntoTable before it is returned.
 */
package com.ibm.sysmgt.lib.protocol.hawk.mccarran;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertIOVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgCPUInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgIOVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgIOVoltageThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertIOVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.mccarran.response.McCarranAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.mccarran.response.McCarranMsgCPUInformationResponse;

public class McCarranCmdHelper extends BladeRunnerCmdHelper {
    public McCarranCmdHelper(HawkCommSession hawkSession) {
        super(hawkSession);
    }

    @Override
    public MsgCPUInformationResponse getMsgCPUInformationResponse()
            throws SPException {
        // The request is the common one; only the parsing that follows differs, so
        // McCarranMsgCPUInformationResponse decides how the reply bytes are read.
        MsgCPUInformationRequest cpuinfoRequest = new MsgCPUInformationRequest();
        byte[] response = base.sendCommand(cpuinfoRequest);
        McCarranMsgCPUInformationResponse cpuinfoResponse = new McCarranMsgCPUInformationResponse(
                response);
        // Each call sends a fresh request; the table is written here but never read first, so each
        // call costs a round trip.
        session.putCmdIntoTable(cpuinfoResponse);
        return (cpuinfoResponse);
    }

    @Override
    public AlertTemperatureResponse getAlertTemperatureResponse()
            throws SPException {
        // Same pattern as the CPU query: common request, reply parsed by the McCarran temperature
        // subclass, then stored.
        AlertTemperatureRequest request = new AlertTemperatureRequest();
        byte[] response = base.sendCommand(request);
        McCarranAlertTemperatureResponse responseCmd = new McCarranAlertTemperatureResponse(
                response);
        session.putCmdIntoTable(responseCmd);
        return (responseCmd);
    }

    @Override
    public MsgIOVoltageListResponse getMsgIOVoltageListResponse()
            throws SPException {
        // cached IO voltage list response, keyed by its command id
        MsgIOVoltageListResponse response_cmd =
                (MsgIOVoltageListResponse) session.lastResponseCmds.get(new Byte((byte) -71));
        // Null means nothing is stored under that key, and only then is a request sent; a stored
        // entry of another type would already have failed the cast above with ClassCastException.
        if (response_cmd == null) {
            MsgIOVoltageListRequest request =
                    new MsgIOVoltageListRequest();
            byte[] response = base.sendCommand(request);
            response_cmd =
                    new MsgIOVoltageListResponse(response);
            session.putCmdIntoTable(response_cmd);
        }
        // Runs on both paths, for a stored response and for a freshly fetched one.
        response_cmd.printCmd();
        return response_cmd;
    }

    @Override
    public MsgIOVoltageThresholdResponse getMsgIOVoltageThresholdResponse()
            throws SPException {
        // cached IO voltage threshold response, keyed by its command id
        MsgIOVoltageThresholdResponse response_cmd =
                (MsgIOVoltageThresholdResponse) session.lastResponseCmds.get(new Byte((byte) -70));
        // Same lookup-then-fetch pattern as the voltage list, under its own key; when the table
        // already holds a response there, no request reaches the hardware.
        if (response_cmd == null) {
            MsgIOVoltageThresholdRequest request =
                    new MsgIOVoltageThresholdRequest();
            byte[] response = base.sendCommand(request);
            response_cmd =
                    new MsgIOVoltageThresholdResponse(response);
            session.putCmdIntoTable(response_cmd);
        }
        response_cmd.printCmd();
        return response_cmd;
    }

    @Override
    public AlertIOVoltageResponse getAlertIOVoltageResponse()
            throws SPException {
        // Unlike the list and threshold queries, alert readings are never taken from the table;
        // each call sends a request, and printCmd runs before the result is stored.
        AlertIOVoltageRequest request =
                new AlertIOVoltageRequest();
        byte[] response = base.sendCommand(request);
        AlertIOVoltageResponse response_cmd =
                new AlertIOVoltageResponse(response);
        response_cmd.printCmd();
        session.putCmdIntoTable(response_cmd);
        return response_cmd;
    }


}
