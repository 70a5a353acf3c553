package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertPowerInformationResponse;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;

/**
 *
 * Provides accessors to get/set Fuel Gauge status in the Hawk BMC
 * 
 */ 

public class HawkFuelGaugeProvider implements FuelGaugeProviderInterface
 {
   /**  Protected data 
    */ 
    protected HawkCmdBase base = null;
    protected HawkCommSession session = null;
    protected int MAX_NUM_PS = 0;

   /** Constructor to create Hawk Fuel Gauge Provider object
    * @param _session - session with basic communication methods
    */
    public HawkFuelGaugeProvider(CommSession _session)
     {
        // Any session that is not a HawkCommSession fails here with ClassCastException.
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();

        // The power supply count is read once at construction. System information must already be
        // set at that point, and later changes to it are not seen.
        MAX_NUM_PS = session.system_information.getNumPowerSupplies();
     }

   /**  Method to get maximum allowed average current from BMC   
    *
    */
    public double[] rMaximumCurrentStatus() throws SPException
     {
        // This BMC cannot report the maximum allowed average current, so the call always fails as
        // unsupported.
        throw new CmdUnsupportedException();
     }
    
   /**  Method to get Voltage Fault Status   
    *
    */
    public byte rVoltageFaultStatus() throws SPException
     {
        throw new CmdUnsupportedException();
     }

   /**  Method to get Power Supply status   
    *
    *  @return byte array with following format: {present, not good, num_power_supplies}
    *          where each power supply is represented as a bit
    */
    public byte[] rPowerSupplyStatus() throws SPException
     {
        AlertPowerInformationResponse power_info = session.cmdHelper.getAlertPowerInformationResponse();

        // The layout is [0] present mask, [1] bitwise complement of the good mask, [2] supply
        // count. Each cast keeps only the low 8 bits. For example, good 0x03 gives 0xFC in [1].
        byte[] status = new byte[3];
        status[0] = (byte) power_info.getPSPresent();
        status[1] = (byte) ~power_info.getPSGood();
        status[2] = (byte) MAX_NUM_PS;

        return status;
     }

    public boolean[] getPSInstalled()
    throws SPException
    {
        AlertPowerInformationResponse power_info = session.cmdHelper.getAlertPowerInformationResponse();
        // The result has MAX_NUM_PS entries.
        return UtilityFormatter.convertIntToBooleanArray( power_info.getPSPresent(), MAX_NUM_PS );
    }

    public boolean[] getPSFailed()
    throws SPException
    {
        AlertPowerInformationResponse power_info = session.cmdHelper.getAlertPowerInformationResponse();
        // A supply reads as failed only when it is present and its good bit is clear.
        int failed = ~power_info.getPSGood() & power_info.getPSPresent();
        return UtilityFormatter.convertIntToBooleanArray( failed, MAX_NUM_PS );
    }

   /**
    * Method to get refresh maximum current status from BMC
    * @exception SPException
    */
    public boolean wMaximumCurrentStatus() throws SPException
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Method to get  average current status from BMC   
    * @exception SPException
    */
    public double[] rAverageCurrentStatus() throws SPException 
     {  
        throw new CmdUnsupportedException();
     }  

   /**
    * Method to get number of present power supplies from BMC  
    * @exception SPException  
    */  
    public int numberOfAvailablePS() throws SPException 
     {
        AlertPowerInformationResponse power_info = session.cmdHelper.getAlertPowerInformationResponse();
        // The byte cast means only the low 8 present bits are counted.
        return UtilityFormatter.getNumSetBits( (byte) power_info.getPSPresent() );
     }

   /**
    * Method to get number of failed power supplies status from BMC  
    * @exception SPException
    * @return number of failed power supplies
    */  
    public int numberOfFailedPS() throws SPException 
     {
        AlertPowerInformationResponse power_info = session.cmdHelper.getAlertPowerInformationResponse();
        int failed = ~power_info.getPSGood();
        // Absent slots also have a clear good bit, so they are subtracted out. For example,
        // present 0x03 and good 0x01 give ~good 0xFE with 7 bits set, and 7 - (8 - 2) = 1 failed
        // supply. Note that numberOfAvailablePS requests the power information a second time.
        return UtilityFormatter.getNumSetBits( (byte) failed ) - ( 8 - numberOfAvailablePS() );
     }

   /**
    * Retrieves the current maximum system power status of system. This value is  
    * an integer and should be multiplied by 100 watts.
    * @exception SPException  
    */  
    public int rMaxPowerPossible() throws SPException 
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Retrieves the current power supply redundancy status.
    * @return true if redundancy is maintained false if not. 
    * @exception SPException  
    */  
    public boolean rRedundancyStatus() throws SPException 
     {
        throw new CmdUnsupportedException();
     }

   /**
    * Retrieves whether or not system is below low fuel threshold status.
    * @return boolean for in/out of limit
    * @exception SPException if not defined or status cannot be retrieved
    */  
    public boolean rInLowFuelState() throws SPException 
     {
        throw new CmdUnsupportedException();
     } 

   /**
    * Retrieves the current power supply low fuel threshold from BMC
    * @return low fuel threshold in watts
    * @exception SPException if not defined 
    */  
    public int rLowFuelThreshold() throws SPException 
     {
        throw new CmdUnsupportedException();
     } 

   /**
    * Gets power supply capacity from the system information
    * @return maximum number of power supplies
    * @exception SPException
    */
    public int rPowerSupplyCapacity() throws SPException 
     {
        // This is the count taken at construction, not a fresh query.
        return MAX_NUM_PS;
     }

   /**
    * Get the minimum number of power supplies needed for
    * normal operation from BMC. This should be equivalent to the 
    * guarunteed fault tolerance for the available number of power
    * supplies
    * @return the number of power supplies needed for normal operation
    * @exception SPException
    */
    public int rPowerSuppliesRequired() throws SPException 
     {
        throw new CmdUnsupportedException();
     } 

   /**
    * Get the flag indicating if the system should monitor for power supply
    * redundancy.
    * @return true if system should monitor redundancy
    * @exception SPException
    */
    public boolean rMonitorRedundancy() throws SPException 
     {
        throw new CmdUnsupportedException();
     } 

   /**
    * Sets a flag indicating if the system should monitor for power supply
    * redundancy on a systems that support redundancy.
    * @param enable if true monitor redundancy if false do not
    * @exception SPException
    * @return true if command succeeded
    */
    public boolean wMonitorRedundancy( boolean enable ) throws SPException 
     {
        throw new CmdUnsupportedException();
     } 


   /**
    * Gets current IER based over-current state status from BMC
    * @exception SPException
    */  
    public boolean rInOverCurrentState() throws SPException 
     {
        throw new CmdUnsupportedException();
     }
   
   /**
    * Gets if this system is configured for redundant power supplies from BMC
    * @exception SPException
    */  
    public boolean rRedundantPowerSupplyStatus() throws SPException 
     {
        throw new CmdUnsupportedException();
     }
}
