package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertFanInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertFanInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgCPUInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgTemperatureThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;

/**
 * Avatar command helper. Each get method sends a Hawk request and wraps the raw reply in the
 * Avatar response class, so callers may cast the result to the Avatar type. Alert readings are
 * sent on every call, while the voltage list and temperature thresholds are reused from the
 * session table once stored.
 */
public class AvatarCmdHelper extends HawkCmdHelper
{
    /**
     * Constructor
     */
    public AvatarCmdHelper(HawkCommSession hawkSession)
    {
        super(hawkSession);
    }

		/*-------------------------------------------------------------------------*/
		/**
     * This method executes the MSG_CPU_INFORMATION command and stores
     * the response in the session's table.
     *
     * @return The reply from MSG_CPU_INFORMATION
     */

		public MsgCPUInformationResponse getMsgCPUInformationResponse() throws SPException
        {
            //required objects

            MsgCPUInformationRequest        cpuinfo_request = null;
            // Unlike the voltage list and threshold lookups, this always sends the command and
            // replaces whatever the table held.
            AvatarMsgCPUInformationResponse cpuinfo_response = null;

            //try and build command

            cpuinfo_request = new MsgCPUInformationRequest();

            //try and execute command

            byte[] response = null;

            // If sending throws, nothing is stored and the table keeps its previous entry.
            response = base.sendCommand(cpuinfo_request);

            cpuinfo_response = new AvatarMsgCPUInformationResponse(response);

            //put this back in the table
            session.putCmdIntoTable(cpuinfo_response);

            //return result
            return cpuinfo_response;
        }

		/*-------------------------------------------------------------------------*/
		/**
     * This method returns the MSG_VOLTAGE_LIST response stored in the
     * session's table; if none is stored, it executes the command and
     * stores the result.
     *
     * @return The reply from MSG_VOLTAGE_LIST
     */

    public MsgVoltageListResponse getMsgVoltageListResponse() throws SPException {
        //required objects
        //(byte) -23 is the MSG_VOLTAGE_LIST response id
        AvatarMsgVoltageListResponse responseCmd =
           (AvatarMsgVoltageListResponse)session.lastResponseCmds.get(new Byte((byte) -23));
        // The lookup only hits once a reply for this id is in lastResponseCmds. Until then each
        // call sends the command.
        MsgVoltageListRequest         request        = null;

        //try and find an instance of this command in the table

        //command not found in table, try to execute the command
        if(responseCmd == null) {
            //try and build command
            request = new MsgVoltageListRequest();

            //try and execute command
            byte[] response = base.sendCommand(request);
            // Later calls return this stored reply rather than asking the service processor again.
            responseCmd = new AvatarMsgVoltageListResponse(response);

            //put this back in the table
            session.putCmdIntoTable(responseCmd);
        }

        //return result
        return responseCmd;
    }

    /*-------------------------------------------------------------------------*/
    /**
     * This method executes the ALERT_TEMPERATURE command and stores
     * the response in the session's table.
     *
     * @return The reply from ALERT_TEMPERATURE
     */

    public AlertTemperatureResponse getAlertTemperatureResponse() throws SPException
    {
        //required objects

        AlertTemperatureRequest     request = null;

        //try and build command

        request = new AlertTemperatureRequest();

        //try and execute command

        byte[] response = null;

        // Sent on every call, so each reading costs a round trip and reflects current values.
        response = this.base.sendCommand(request);

        AvatarAlertTemperatureResponse responseCmd = new AvatarAlertTemperatureResponse(response);

        // The stored copy is replaced on each call. Callers holding an earlier reply keep their
        // own object.
        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }

		/*-------------------------------------------------------------------------*/
    /**
     * This method returns the MsgTemperatureThresholdResponse instance.
     *
     * @return An MsgTemperatureThresholdResponse instance
     */

    public MsgTemperatureThresholdResponse getMsgTemperatureThresholdResponse() throws SPException
    {
			//(byte) -32 is the MSG_TEMPERATURE_THRESHOLD response id
			AvatarMsgTemperatureThresholdResponse responseCmd =
          (AvatarMsgTemperatureThresholdResponse)
          session.lastResponseCmds.get(
              new Byte((byte) -32));

        //If session does't retain this command, then create one and store it on session
        if (responseCmd == null)
        {
            //Build the command
            MsgTemperatureThresholdRequest request = new MsgTemperatureThresholdRequest();

            //Send command on session to agent
            byte[] response = base.sendCommand(request);

            // Same rule as the voltage list: it is stored here and later calls take it from the
            // table.
            responseCmd = new AvatarMsgTemperatureThresholdResponse(response);

            session.putCmdIntoTable(responseCmd);
        }

        return responseCmd;
    }

		/*-------------------------------------------------------------------------*/
    /**
     * This method executes the ALERT_FAN_INFORMATION command and stores
     * the response in the session's table.
     *
     * @return The reply from ALERT_FAN_INFORMATION
     */
    public AlertFanInformationResponse getAlertFanInformationResponse() throws SPException
    {
        //required objects
        AvatarAlertFanInformationResponse                faninfo_response = null;
        AlertFanInformationRequest          faninfo_request  = null;
        byte[] 	                            response         = null;

        //try and build command

        faninfo_request = new AlertFanInformationRequest();

        // Always sent fresh, like the other alert commands.
        response = base.sendCommand(faninfo_request);

        faninfo_response = new AvatarAlertFanInformationResponse(response);

        session.putCmdIntoTable(faninfo_response);

        return faninfo_response;
    }

		/*-------------------------------------------------------------------------*/
    /**
     * This method executes the ALERT_VOLTAGE command and stores
     * the response in the session's table.
     *
     * @return The reply from ALERT_VOLTAGE
     */

    public AlertVoltageResponse getAlertVoltageResponse() throws SPException {
        //required objects

        AlertVoltageRequest           request = null;

        //try and build command
        request = new AlertVoltageRequest();

        //try and execute command
        byte[] response = null;
        // Sent fresh on each call, so sbCurrentVoltage and vrmCurrentVoltage each issue their own
        // request.
        response = this.base.sendCommand(request);
        AvatarAlertVoltageResponse responseCmd = new AvatarAlertVoltageResponse(response);
        session.putCmdIntoTable(responseCmd);

        return responseCmd;
    }
}
