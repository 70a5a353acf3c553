package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.util.debug.ASMLog;

/**  
 *
 * Gets fan Information from the BMC.
 */ 

public class HawkFanProvider implements FanProviderInterface
 {  
    /*
     *  Protected data
     */
    protected HawkCmdBase base = null;
    protected HawkCommSession session = null;

    /**
     * This marks a value the BMC cannot report. It is returned by getDefaultFanSpeedValue.
     */
    protected static final int UNKNOWN_RESULT = -1;

   /**
    * Constructor
    * @param _session - underlying session with comm protocol used for communication
    */
    public HawkFanProvider(CommSession _session)
     {  
        // Any session that is not a HawkCommSession fails here with ClassCastException.
        session = (HawkCommSession) _session;
        base = (HawkCmdBase) session.getCommProvider();
     }

   /** 
    * Gets the maximum number of fans supported 
    * @return maximum number of fans
    * @exception SPException
    */  
    public int numberOfFansPossible() throws SPException
     {  
        // Without system information there is no fan count, so the call fails as a command
        // failure.
        if( session.system_information == null ) 
            throw new CmdFailedException();
        return session.system_information.getNumFans();
     }

   /**  
    * Gets the default fan speed value, which is unknown here
    * @return UNKNOWN_RESULT
    */  
    public int getDefaultFanSpeedValue() 
     {  
        return UNKNOWN_RESULT;
     }  
   
 
   /**
    * Gets array of fan speed percentages
    * @return array of fan speed percentages
    * @exception SPException
    */
    public int[] fanSpeedPercentage() throws SPException
     {  
        throw new CmdUnsupportedException();
     }


   /**
    * Gets fan speed percentage
    * @param index - specified fan index
    * @return fan speed percentage
    * @exception SPException
    */
    public int fanSpeedPercentage(int index) throws SPException
     {  
        throw new CmdUnsupportedException();
     }


   /**  
    * Gets fan array installed status
    * @return array of fan installed values
    * @exception SPException
    */  
    public boolean[] fansInstalled() throws SPException
     {
        // 1. verify command support

        int numFans = numberOfFansPossible();
        // A fan count of zero or less is treated as unsupported before any fan information is
        // requested. This also means a zero-length array is never returned.
        if( numFans <= 0 )
            throw new CmdUnsupportedException();

        AlertFanInformationResponse faninfo_response;
        try
         {
            faninfo_response = session.cmdHelper.getAlertFanInformationResponse();
   
            int fans_installed = faninfo_response.getFansExpected();
                // A fan counts as installed only when its bit is set in both the expected mask and
                // the installed mask. For example, expected 0x7 and installed 0x5 give 0x5.
                fans_installed &= faninfo_response.getFansInstalled();

            return UtilityFormatter.convertIntToBooleanArray( fans_installed, numFans );
         }
        catch( SPException spe )
         { ASMLog.error.println("HawkFanProvider:fansInstalled() caught exception: " + spe);
            throw spe;
         }
     }

   /**  
    * Gets fan array running status
    * @return array of fan running values
    * @exception SPException
    */  
    public boolean[] fansRunning() throws SPException
     {  
        // 1. verify command support

        int numFans = numberOfFansPossible();
        if( numFans <= 0 )
            throw new CmdUnsupportedException();

        // 2. translate 

        AlertFanInformationResponse faninfo_response;
        try
         {
            faninfo_response = session.cmdHelper.getAlertFanInformationResponse();

            // XOR with 0xffff inverts only the low 16 bits. The AND steps below then keep a fan
            // only if it is installed, expected and not failed. For example, failed 0x2 gives
            // 0xfffd, AND installed 0x7 gives 0x5, AND expected 0x7 gives 0x5.
            int fans_running = faninfo_response.getFansFailed() ^ 0xffff; // flip the failed bits
                fans_running &= faninfo_response.getFansInstalled(); 
                fans_running &= faninfo_response.getFansExpected(); 
            return UtilityFormatter.convertIntToBooleanArray( fans_running, numFans );
         }
        catch( SPException spe )
         { ASMLog.error.println("HawkFanProvider:fansRunning() caught exception: " + spe);
            throw spe;
         }
     }

   /**  
    * Gets fan array expected status
    * @return array of fan expected values
    * @exception SPException
    */  
    public boolean[] fansExpected() throws SPException
     {  
        // 1. verify command support

        int numFans = numberOfFansPossible();
        if( numFans <= 0 )
            throw new CmdUnsupportedException();

        // 2. translate 

        AlertFanInformationResponse faninfo_response;
        try
         {
            faninfo_response = session.cmdHelper.getAlertFanInformationResponse();
            return UtilityFormatter.convertIntToBooleanArray( faninfo_response.getFansExpected(), numFans );
         }
        catch( SPException spe )
         { ASMLog.error.println("HawkFanProvider:fansExpected() caught exception: " + spe);
            throw spe;
         }
     }

   /**  
    * Gets fan array speed in rpm from BMC
    * @return array of fan speeds in rpm
    * @exception SPException
    */  
    public int[] fanSpeedRPM() throws SPException
     {

        // 1. verify command support

        int numFans = numberOfFansPossible();
        if( numFans <= 0 )
            throw new CmdUnsupportedException();

        // 2. translate 

        AlertFanInformationResponse faninfo_response;
        try
         {
            faninfo_response = session.cmdHelper.getAlertFanInformationResponse();
            // The RPM array is returned as the response gives it. Its length is not cut to
            // numFans.
            return faninfo_response.getFanRPMs();
         }
        catch( SPException spe )
         { ASMLog.error.println("HawkFanProvider:fanSpeedRPM() caught exception: " + spe);
            throw spe;
         }
     }

   /**
    * Gets specified fan speed in rpm from BMC
    * @param index - specified fan index
    * @return fan speed in rpm
    * @exception SPException
    */
    public int fanSpeedRPM(int index) throws SPException
     {

        // 1. verify command support

        int numFans = numberOfFansPossible();
        if( numFans <= 0 )
            throw new CmdUnsupportedException();
        // Indexes are 1-based. Anything below 1 or above the fan count is rejected before fan
        // information is requested.
        if( (index < 1) || (index > numFans) )
            throw new ComponentNotInstalledException( "Invalid fan index (" + index + ")" );

        // 2. translate 

        AlertFanInformationResponse faninfo_response;
        try
         {
            faninfo_response = session.cmdHelper.getAlertFanInformationResponse();

            boolean fans_installed[] = UtilityFormatter.convertIntToBooleanArray( faninfo_response.getFansInstalled(), numFans );
            // Only the installed mask is checked here, not the expected mask.
            if( !fans_installed[ index - 1 ] )
                throw new ComponentNotInstalledException();

            // The response's RPM array is 0-based, so slot 1 maps to element 0.
            return faninfo_response.getFanRPMs( index - 1 );
         }
        catch( ComponentNotInstalledException cnie )
         { ASMLog.error.println("HawkFanProvider:fanSpeedRPM() caught exception: " + cnie);
            // This is rethrown as the same type, so callers can still tell a missing fan apart
            // from other failures.
            throw cnie;
         }
        catch( SPException spe )
         { ASMLog.error.println("HawkFanProvider:fanSpeedRPM() caught exception: " + spe);
            throw spe;
         }
     }

}
