/*
 * Sends pBlade sensor commands over the session's base connection, wraps the raw reply bytes in
 * response objects and records each one in the session's shared command table. The two alert
 * getters send a fresh request on every call and build the pBlade-specific response classes, so
 * each call returns a current reading. The two voltage-message getters first look in
 * session.lastResponseCmds and send a request only on a miss, so later calls reuse the stored
 * reply. A DASD inquiry is refused outright.
 */
package com.ibm.sysmgt.lib.protocol.hawk.pblade;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertDASDResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.pblade.response.PBladeAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.pblade.response.PBladeAlertVoltageResponse;

public class PBladeCmdHelper extends BladeRunnerCmdHelper
{
	public PBladeCmdHelper(HawkCommSession hawkSession)
	{
		super(hawkSession);
	}

	/**
	 * Get the Temperature alert for pBlade
	 * @return Temperature Alert Response
	 */
	public AlertTemperatureResponse getAlertTemperatureResponse() throws SPException
	{
	    AlertTemperatureRequest request = new AlertTemperatureRequest();
		// Any SPException from the send propagates out before anything is parsed or stored.
		byte[] response = base.sendCommand(request);
		
		// Built as the pBlade subclass so its getCmdFromBytes and printCmd overrides apply, even
		// though the method returns the common AlertTemperatureResponse type.
		PBladeAlertTemperatureResponse response_cmd = 
			new PBladeAlertTemperatureResponse(response);
		
		// For debugging only
        response_cmd.printCmd();
		
		// Put latest command into shared table.
		session.putCmdIntoTable(response_cmd);
        return response_cmd;					
	}

	/**
	 * Get the Voltage alert for pBlade
	 * @return Voltage Alert Response
	 */
	public AlertVoltageResponse getAlertVoltageResponse() throws SPException
	{
    	AlertVoltageRequest request = new AlertVoltageRequest();
		byte[] response = base.sendCommand(request);
		
		// PBladeSystemBoardVoltageProvider casts this result back to PBladeAlertVoltageResponse,
		// so this concrete type must be kept.
		PBladeAlertVoltageResponse response_cmd = 
			new PBladeAlertVoltageResponse(response);
		
		// For debugging only
        response_cmd.printCmd();
        
        session.putCmdIntoTable(response_cmd);
        return response_cmd;					
	}    
	
    public MsgVoltageListResponse getMsgVoltageListResponse() throws SPException
    {
        // Looks up a reply already stored under key 0xE9. The table lives in the shared session,
        // so any earlier store lets this call skip the device.
        MsgVoltageListResponse responseCmd =
        	(MsgVoltageListResponse)
            session.lastResponseCmds.get(new Byte((byte)0xE9));
    
        if (responseCmd == null)
        {    
            MsgVoltageListRequest request = new MsgVoltageListRequest();
            // Reached only when nothing is held under 0xE9, so this getter never refreshes a
            // stored reply.
            byte[] response = base.sendCommand(request);
            responseCmd = new MsgVoltageListResponse(response);
            session.putCmdIntoTable(responseCmd);
        }
        
        return responseCmd;
    }
    
    public MsgVoltageThresholdResponse getMsgVoltageThresholdResponse()
        throws SPException
    {       
        MsgVoltageThresholdResponse responseCmd =
        	(MsgVoltageThresholdResponse)
	        session.lastResponseCmds.get(new Byte((byte)0xEA));
	    
	    // An entry that is missing and one that is stored as null are treated alike, and both
	    // trigger a send.
	    if (responseCmd == null)
	    {
	        MsgVoltageThresholdRequest request = new MsgVoltageThresholdRequest();
	        byte[] response = base.sendCommand(request);
	        responseCmd = new MsgVoltageThresholdResponse(response);
	        session.putCmdIntoTable(responseCmd);
	    }
	        
	    return responseCmd;
    }	
	    
	public AlertDASDResponse getAlertDASDResponse() throws SPException
	{
	    // Always throws, so callers must catch CmdUnsupportedException rather than expect a DASD
	    // alert from this hardware.
	    throw new CmdUnsupportedException("DASD inquiry not supported on this hardware");
	}

}
