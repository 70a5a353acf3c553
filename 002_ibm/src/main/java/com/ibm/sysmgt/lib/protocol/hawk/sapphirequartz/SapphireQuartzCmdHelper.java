/*
 * Supplies Sapphire/Quartz-specific parsing for five Hawk commands: alert temperature, voltage
 * list, alert fan information, temperature thresholds and CPU information. Each override builds
 * the generic request, sends it through the inherited base, wraps the raw reply bytes in a
 * SapphireQuartz response subclass, records that object in the session's command table and returns
 * it. Because the returned objects are those subclasses, callers such as the DASD temperature
 * provider can cast them to reach platform-only accessors. Every other command, including the
 * alert voltage response, falls through to HawkCmdHelper.
 */
package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertFanInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgCPUInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgTemperatureThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertFanInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzMsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzMsgVoltageListResponse;

/**
 * Class SapphireQuartzCmdHelper
 * This is the class for Sapphire and Quartz systems
 * It simply overrides the get*Response() methods to return a
 * SapphireQuartz specific response cmd, all other generic response
 * cmds are returned as per Hawk.
 *
 */
public class SapphireQuartzCmdHelper extends HawkCmdHelper
{
    /**
     * SapphireQuartzHawkCmdInterfaceFactory creates this helper and installs it as the session's
     * cmdHelper, which is how providers reach these overrides.
     */
    public SapphireQuartzCmdHelper(HawkCommSession hawkSession) {
        super(hawkSession);
    }

    /**
     * Method getAlertTemperatureResponse
     *
     *
     * @return AlertTemperatureResponse
     *
     * @throws SPException
     */
    public AlertTemperatureResponse getAlertTemperatureResponse()
	throws SPException{

       AlertTemperatureRequest request = new AlertTemperatureRequest();
       // sendCommand returns the raw reply bytes; an SPException thrown here propagates, so
       // nothing is recorded in the command table.
       byte[] response = base.sendCommand(request);
       // The platform subclass constructor does the parsing, which decides how the Sapphire/Quartz
       // byte layout is read.
       SapphireQuartzAlertTemperatureResponse responseCmd =
	 new SapphireQuartzAlertTemperatureResponse(response);
        // The parsed response is stored in the session's table before it is returned, in the same
        // order in each override here.
        session.putCmdIntoTable(responseCmd);
        return responseCmd;
    }

    /**
     * Method getMsgVoltageListResponse
     *
     *
     * @return MsgVoltageListResponse
     *
     * @throws SPException
     */
    public MsgVoltageListResponse getMsgVoltageListResponse()
	throws SPException{

       // Voltage-list data follows the same send, parse and store sequence; VRM voltages in
       // SapphireQuartzSystemBoardVoltageProvider come from the inherited alert voltage response
       // instead.
       MsgVoltageListRequest request = new MsgVoltageListRequest();
       byte[] response = base.sendCommand(request);
       SapphireQuartzMsgVoltageListResponse responseCmd =
	 new SapphireQuartzMsgVoltageListResponse(response);
        session.putCmdIntoTable(responseCmd);
        return responseCmd;
    }

    /**
     * Method getAlertFanInformationResponse
     *
     *
     * @return AlertFanInformationResponse
     *
     * @throws SPException
     */
    public AlertFanInformationResponse getAlertFanInformationResponse()
	throws SPException{

	AlertFanInformationRequest fanInfoRequest = new AlertFanInformationRequest();
	byte[] response = base.sendCommand(fanInfoRequest);
	// This is also the class the factory maps to alert ID 0xA2, just as the temperature subclass
	// above is mapped to 0xA4.
	SapphireQuartzAlertFanInformationResponse fanInfoResponse =
	  new SapphireQuartzAlertFanInformationResponse(response);
        session.putCmdIntoTable(fanInfoResponse);
	return fanInfoResponse;
    }

    /**
     * Method getMsgTemperatureThresholdResponse
     *
     *
     * @return MsgTemperatureThresholdResponse
     *
     * @throws SPException
     */
    public MsgTemperatureThresholdResponse getMsgTemperatureThresholdResponse() throws SPException{
       MsgTemperatureThresholdRequest request = new MsgTemperatureThresholdRequest();
       byte[] response = base.sendCommand(request);
       // SapphireQuartzDASDTemperatureProvider casts this result and reads thresholds by index, 1
       // for low and 2 for high.
       SapphireQuartzMsgTemperatureThresholdResponse responseCmd =
            new SapphireQuartzMsgTemperatureThresholdResponse(response);
       session.putCmdIntoTable(responseCmd);
       return responseCmd;
    }

    /**
     * Method getMsgCPUInformationResponse
     *
     *
     * @return MsgCPUInformationResponse
     *
     * @throws SPException
     */
    public MsgCPUInformationResponse getMsgCPUInformationResponse()
	throws SPException{

	MsgCPUInformationRequest cpuinfoRequest = new MsgCPUInformationRequest();
	byte[] response = base.sendCommand(cpuinfoRequest);
	// The declared return type is the generic MsgCPUInformationResponse, so callers needing
	// platform accessors must cast, as with the other overrides.
	SapphireQuartzMsgCPUInformationResponse cpuInfoResponse =
	  new SapphireQuartzMsgCPUInformationResponse(response);
        session.putCmdIntoTable(cpuInfoResponse);
	return cpuInfoResponse;
    }
}
