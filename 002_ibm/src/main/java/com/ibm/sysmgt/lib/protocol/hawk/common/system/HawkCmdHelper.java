/*
 * Wraps each supported request and response exchange in one getter: build the request object, send
 * it through the session's command provider, parse the returned bytes into a typed response,
 * record that response in the session's table and return it. Readings such as DASD state,
 * temperatures, fans, power, voltages, CPU information, UUID, application revision and LED control
 * are fetched anew on every call. The temperature threshold, voltage threshold and voltage list
 * getters first look in the session's lastResponseCmds map and send a request only when nothing is
 * found there. The helper keeps no state beyond the session and provider it was built with; the
 * response table lives in the session, so it is shared with every other user of that session.
 * Getters for the blade descriptor, LED blink and the I/O voltage data are unsupported and throw
 * at once.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertDASDRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertFanInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertPowerInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertTemperatureRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgApplicationRevisionRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgCPUInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgLedControlRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgReadSystemUUIDRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgTemperatureThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageListRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgVoltageThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertDASDResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertIOVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertPowerInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgApplicationRevisionResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedBlinkResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedControlResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgReadSystemUUIDResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageThresholdResponse;

/**
 * The CommandHelper is a utility class to help / simplify commands. 
 * This class provides access to Response Commands from stored copy 
 * kept in the HawkCommSession object.
 *
 */
public class HawkCmdHelper {
    
    /**
     * Session whose response table every supported getter writes into and the three caching
     * getters also read from.
     */
    public HawkCommSession session = null;
    
    /**
     * Command provider taken from the session; every request built here goes out through its
     * sendCommand.
     */
    public HawkCmdBase base = null;
    
    
    
    public HawkCmdHelper(HawkCommSession hawkSession){
        session = hawkSession;
        // The cast succeeds only when the session's provider is a HawkCmdBase; any other provider
        // makes the constructor throw a ClassCastException, so no helper is created.
        base = (HawkCmdBase) hawkSession.getCommProvider();
    }

    
    
    
    public AlertDASDResponse getAlertDASDResponse() throws SPException{
        
        AlertDASDRequest dasd_request = new AlertDASDRequest();
        // If sendCommand throws, the exception propagates before putCmdIntoTable is reached, so a
        // failed exchange stores nothing in the session table.
        byte[] response = base.sendCommand (dasd_request);
        AlertDASDResponse dasd_response = new AlertDASDResponse(response);
        session.putCmdIntoTable(dasd_response);
        return dasd_response;
    }
    
    /**
     * Not looked up in the table first: each call sends a new request. Callers that need several
     * CPU or DASD temperatures should read them all from one returned object rather than calling
     * this again for each value.
     */
    public AlertTemperatureResponse getAlertTemperatureResponse() throws SPException {
        byte[] response;
        AlertTemperatureRequest request = new AlertTemperatureRequest();
        response = base.sendCommand(request);
        AlertTemperatureResponse responseCmd = new AlertTemperatureResponse(response);
        session.putCmdIntoTable(responseCmd);
        return responseCmd;
    }



    public MsgTemperatureThresholdResponse getMsgTemperatureThresholdResponse() throws SPException {

        byte[] response;
        // Looks for a stored response under a fixed byte key; on a hit that object is returned
        // with no request sent. The cast assumes whatever is stored under that key is a
        // temperature threshold response.
        MsgTemperatureThresholdResponse responseCmd = (MsgTemperatureThresholdResponse)session.lastResponseCmds.get (new Byte((byte) -32));
        // Only on a miss is the request sent, the reply parsed and the result handed to
        // putCmdIntoTable.
        if (responseCmd == null) {
            MsgTemperatureThresholdRequest request = new MsgTemperatureThresholdRequest();
            response = base.sendCommand(request);
            responseCmd = new MsgTemperatureThresholdResponse(response);
            session.putCmdIntoTable(responseCmd);
        }
        return responseCmd;
    }
    
    
    
    
    public AlertFanInformationResponse getAlertFanInformationResponse() throws SPException{
        
        AlertFanInformationRequest faninfo_request = new AlertFanInformationRequest();
        byte[] response = base.sendCommand (faninfo_request);
        AlertFanInformationResponse faninfo_response = new AlertFanInformationResponse(response);
        session.putCmdIntoTable(faninfo_response);
        
        return faninfo_response;
    }
    
    
    /**
     * Sends every time, like the other alert getters; no cached power data is consulted.
     */
    public AlertPowerInformationResponse getAlertPowerInformationResponse() throws SPException {

        byte[] response;
        AlertPowerInformationRequest request = new AlertPowerInformationRequest();
        response = base.sendCommand(request);
        AlertPowerInformationResponse responseCmd = new AlertPowerInformationResponse(response);
        session.putCmdIntoTable(responseCmd);
        return responseCmd;
    }
        

    public AlertVoltageResponse getAlertVoltageResponse() throws SPException { 
        
        byte[] response;
        AlertVoltageRequest request = new AlertVoltageRequest();
        response = base.sendCommand(request);
        AlertVoltageResponse responseCmd = new AlertVoltageResponse(response);
        session.putCmdIntoTable(responseCmd);
        return responseCmd;
    }



    public MsgVoltageThresholdResponse getMsgVoltageThresholdResponse() throws SPException {

        byte[] response;
        // Same lookup-then-send pattern as the temperature thresholds, under its own byte key; a
        // found entry is returned as is, without any request.
        MsgVoltageThresholdResponse responseCmd = (MsgVoltageThresholdResponse)session.lastResponseCmds.get (new Byte((byte) -22));
        if (responseCmd == null) {
            MsgVoltageThresholdRequest request = new MsgVoltageThresholdRequest();
            response = base.sendCommand(request);
            responseCmd = new MsgVoltageThresholdResponse(response);
            session.putCmdIntoTable(responseCmd);
        }
        return responseCmd;
    }


    
    /**
     * Always sends; unlike the threshold getters, CPU information is never read from the table
     * before the request goes out.
     */
    public MsgCPUInformationResponse getMsgCPUInformationResponse() throws SPException{
        
        MsgCPUInformationRequest cpuinfo_request = new MsgCPUInformationRequest();
        byte[] response = base.sendCommand (cpuinfo_request);
        MsgCPUInformationResponse cpuinfo_response = new MsgCPUInformationResponse(response);
        session.putCmdIntoTable(cpuinfo_response);
        
        return cpuinfo_response;
    }
    
    
    
    
    public MsgReadSystemUUIDResponse getMsgReadSystemUUIDResponse() throws SPException {

        byte[] responseBytes;

        MsgReadSystemUUIDRequest request = new MsgReadSystemUUIDRequest();
        responseBytes = base.sendCommand(request);
        MsgReadSystemUUIDResponse response = new MsgReadSystemUUIDResponse(responseBytes);
        session.putCmdIntoTable(response);
        return response;
    }



    public MsgVoltageListResponse getMsgVoltageListResponse() throws SPException {

        byte[] response;
        // Same lookup-then-send pattern under a third byte key; only a miss costs a round trip
        // through the provider.
        MsgVoltageListResponse responseCmd = (MsgVoltageListResponse)session.lastResponseCmds.get (new Byte((byte) -23));
        if (responseCmd == null) {
            MsgVoltageListRequest request = new MsgVoltageListRequest();
            response = base.sendCommand(request);
            responseCmd = new MsgVoltageListResponse(response);
            session.putCmdIntoTable(responseCmd);
        }
        return responseCmd;
    }


   
     public MsgApplicationRevisionResponse getMsgApplicationRevisionResponse() throws SPException{
        
        MsgApplicationRevisionRequest apprevision_request = new MsgApplicationRevisionRequest();
        byte[] response = base.sendCommand (apprevision_request);
        MsgApplicationRevisionResponse apprevision_response = new MsgApplicationRevisionResponse(response);
        session.putCmdIntoTable(apprevision_response);
        
        return apprevision_response;
    }
    
     
     // LED Control - LED list
     public MsgLedControlResponse getMsgLedControlResponse() throws SPException{

         // The LED control request is built from an empty byte array, so no caller data goes into
         // its payload.
         byte[] req_bytes = new byte[0];
         MsgLedControlRequest  cmd_req = new MsgLedControlRequest (req_bytes);
         byte[] resp_bytes = base.sendCommand (cmd_req);
         MsgLedControlResponse responseCmd = new MsgLedControlResponse (resp_bytes);
         session.putCmdIntoTable(responseCmd);
         return responseCmd;        
     }
     
     
    
    // Not supported.
    public MsgBladeDescriptorResponse getMsgBladeDescriptorResponse() throws SPException{
        // Throws before touching the session or provider, so callers get a CmdUnsupportedException
        // instead of a response and nothing is sent or stored.
        throw new CmdUnsupportedException();
    }
    
    
    
    
    // Not supported.
    public MsgLedBlinkResponse getMsgLedBlinkResponse() throws SPException {
        throw new CmdUnsupportedException();
    }


    
    
    // Not supported.
    public MsgIOVoltageListResponse getMsgIOVoltageListResponse() throws SPException {
        // Unsupported like the other I/O voltage getters; nothing is sent and the table is left
        // unchanged.
        throw new CmdUnsupportedException();
    }
    
    
    
    
    // Not supported.
    public MsgIOVoltageThresholdResponse getMsgIOVoltageThresholdResponse() throws SPException {
        throw new CmdUnsupportedException();
    }
    
    
    
    
    // Not supported.
    public AlertIOVoltageResponse getAlertIOVoltageResponse() throws SPException {
        // Unsupported as well; callers reading I/O voltage alerts must handle the
        // CmdUnsupportedException.
        throw new CmdUnsupportedException();
    }
    
    
}
