package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response.SapphireQuartzMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * Class SapphireQuartzDASDTemperatureProvider
 * Supports the SapphireQuartz server
 *
 */
public class SapphireQuartzDASDTemperatureProvider extends HawkDASDTemperatureProvider {
    // Size of and slots in the array returned by getAllDASDTemperatureThresholds()
    public static final int SAPPHIRE_QUARTZ_DASD_TEMP_THRESHOLD_COUNT = 2;
    /**
     * These are array slots, not the index argument of dasdTemperatureThresholds(int). Slot 0
     * holds index 1 (low) and slot 1 holds index 2 (high).
     */
    public static final int SAPPHIRE_QUARTZ_DASD_LOW_TEMP_THRESHOLD = 0;
    public static final int SAPPHIRE_QUARTZ_DASD_HIGH_TEMP_THRESHOLD = 1;

    public SapphireQuartzDASDTemperatureProvider(CommSession _session) {
        super(_session);
    }

    /**
     * Method initDASDProviderInfo
     */
    protected void initDASDProviderInfo() {
      // Fixed at three drives. This sizes both result arrays, and getDASDStatus reads flags 3 to 5
      // of a six-flag array, so the value must stay at 3 or below.
      maxNumDASDs = 3;
    }

   /**
    * Method dasdCurrentTemperature
    *
    * @return double[]
     * @throws SPException
    */
    public double[] dasdCurrentTemperatures() throws SPException {

        // Grab DASD temperature response
        SapphireQuartzAlertTemperatureResponse tempResponse =
	  (SapphireQuartzAlertTemperatureResponse)session.cmdHelper.getAlertTemperatureResponse();

        double[] tempArray = new double[maxNumDASDs];
        for(int i=0; i< maxNumDASDs ; i++) {
	  // A raw reading of exactly 0 counts as no reading and is replaced by the default
	  // temperature.
	  if( 0 == (tempArray[i] = (double) tempResponse.getDASDTemp(i) ) )
              tempArray[i] = getDASDDefaultTemperatureValue();
        }

        return tempArray;
    }

    /**
     * Method getDASDStatus
     *
     * @return int[]
     *
     * @throws SPException
     */
    public int[] getDASDStatus() throws SPException {
        SapphireQuartzAlertTemperatureResponse atr = (SapphireQuartzAlertTemperatureResponse) session.cmdHelper.getAlertTemperatureResponse();

        // Instead of getting occurredStatus and recoverable from a temperature response, get from the
        // status bytes section of the AlertTemperatureResponse.
        // From ASM documentation: "The following status byte section of this command has bit mapped
        // fields but the individual fields are not mutually exclusive, therefore you cannot use the
        // MplUtilSetMask() macros to extract these fields."
        int statusBitmask = atr.getAreaHardShutdown(0) |
                            atr.getAreaSoftShutdown(0) |
                            atr.getAreaWarning(0);

        // Only area 0 is read, and its hard shutdown, soft shutdown and warning fields are ORed
        // together. Six flags are expanded, and drive i uses flag 3+i: drive 0 is flag 3 and drive
        // 2 is flag 5.
        boolean[] dStatus = UtilityFormatter.convertIntToBooleanArray(statusBitmask, 6);

        // Now populate the status array for this class: 1 = threshold reached, 0 = ok
        int[] status = new int[maxNumDASDs];

	for(int i=0; i< maxNumDASDs ; i++) {
             if( dStatus[3+i] == true ) status[i]= 1;
             else status[i]= 0;
	}

        return status;
    }

    /**
     * Method dasdTemperatureThresholds
     *
     *
     * @return TemperatureThresholds
     *
     * @throws SPException
     */
    public TemperatureThresholds dasdTemperatureThresholds(
)
		throws SPException {
        // The no-argument form returns the high thresholds, the same as index 2.
        return getHighDasdTemperatureThresholds();
    }

    // index 1 selects the low thresholds, index 2 the high thresholds
    public TemperatureThresholds dasdTemperatureThresholds(
							   int index
)
		throws SPException {

        SapphireQuartzMsgTemperatureThresholdResponse thresholdsCmd =
   (SapphireQuartzMsgTemperatureThresholdResponse)session.cmdHelper.getMsgTemperatureThresholdResponse();

      // Any index other than 1 or 2, including 0, throws CmdUnsupportedException.
      switch(index) {
      case 1:
	return thresholdsCmd.getThreshold( 1 );
      case 2:
	return thresholdsCmd.getThreshold( 2 );
      default:
	throw new CmdUnsupportedException("SapphireQuartzDASDTemperatureProvider.dasdTemperatureThresholds(int index): MUST Specify High or Low thresholds");
      }
    }

    public TemperatureThresholds getHighDasdTemperatureThresholds() throws SPException{
        SapphireQuartzMsgTemperatureThresholdResponse thresholdsCmd =
   (SapphireQuartzMsgTemperatureThresholdResponse)session.cmdHelper.getMsgTemperatureThresholdResponse();
    	return thresholdsCmd.getThreshold( 2 );
    }

    public TemperatureThresholds getLowDasdTemperatureThresholds() throws SPException{
        SapphireQuartzMsgTemperatureThresholdResponse thresholdsCmd =
   (SapphireQuartzMsgTemperatureThresholdResponse)session.cmdHelper.getMsgTemperatureThresholdResponse();
    	return thresholdsCmd.getThreshold( 1 );
    }

    public TemperatureThresholds[] getAllDASDTemperatureThresholds() throws SPException{

        // Each slot is filled by its own threshold request, so two requests are sent.
        TemperatureThresholds[] thresholdsArray = new TemperatureThresholds[SAPPHIRE_QUARTZ_DASD_TEMP_THRESHOLD_COUNT];

        thresholdsArray[SAPPHIRE_QUARTZ_DASD_LOW_TEMP_THRESHOLD] =
	  dasdTemperatureThresholds(1);
        thresholdsArray[SAPPHIRE_QUARTZ_DASD_HIGH_TEMP_THRESHOLD] =
	  dasdTemperatureThresholds(2);

        return thresholdsArray;
    }
}
