package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedBlinkResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedControlResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemIdentifierProvider;

/**
 * The BladeRunnerSystemIdentifierProvider class contains functionality to get the correct blink attributes 
 * based on the state descriptors returned from Hawk.
 * 
 */
public class BladeRunnerSystemIdentifierProvider extends HawkSystemIdentifierProvider
{
   /**
    * Constructs a BladeRunnerSystemIdentifierProvider object with the RSET communication session.
    * 
    * @param session the RSET session to use.
    */
   public BladeRunnerSystemIdentifierProvider(CommSession session)
   {
      super(session);
   }

  /** 
    * This method gets the current blink state of the Blue LED on a remotely managed system.
    * 
    * @return the current state of the blue LED: 2 = blinking, 1 = on, 0 = off
    * @throws SPException
    */
   public int getBlueLightState()
	   throws SPException 
   {
	   // Both LED commands are sent on every call, even when the blink check alone decides the
	   // result.
	   MsgLedControlResponse control_resp = session.cmdHelper.getMsgLedControlResponse();
	   MsgLedBlinkResponse blink_resp = session.cmdHelper.getMsgLedBlinkResponse();
	   // Blinking takes precedence, so a blinking LED reports 2 whether or not it is also on.
	   if (blink_resp.isBlueLEDBlinking())
			   return 2;
	   if (control_resp.isLedOn(MsgLedControlResponse.LED_BLUE_IDENTIFICATION))
		   return 1;
	   return 0;
   }
}
