package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * This class is provides access to the DASD temperature for all DASDs installed.
 */

public class HawkDASDTemperatureProvider implements DASDTemperatureProviderInterface {
 
    protected HawkCmdBase         base = null;
    protected HawkCommSession     session  = null;
    /**
     * Fixed at 1 by initDASDProviderInfo; every array returned here has that length.
     */
    protected int                 maxNumDASDs = -1;

    public HawkDASDTemperatureProvider(CommSession _session) {
        session = (HawkCommSession)_session;
        base = (HawkCmdBase)session.getCommProvider();
        initDASDProviderInfo();
    }



    protected void initDASDProviderInfo () {
        // Only one DASD reading is reported, so only index 1 is ever valid.
        maxNumDASDs = 1;    // only one DASD is reported
    }




    /**
     * This command retrieves the current temperature of all DASDs.
     * @return an array of current temperatures.
     * @throws SPException
     */
    public double[] dasdCurrentTemperatures() throws SPException {

        AlertTemperatureResponse temp_response = session.cmdHelper.getAlertTemperatureResponse();
        double temp_array[] = new double[maxNumDASDs];
        for (int i = 0; i < maxNumDASDs; i++) {
            // A reading of exactly 0.0 is treated as no reading and replaced with the -99.99
            // sentinel.
            if (0.0 == (temp_array[i] = temp_response.getDASDTemp(i))) {
                temp_array[i] = getDASDDefaultTemperatureValue();
            }
        }
        return temp_array;
    }




    /**
     * This command retrieves the current temperature of a specific DASD.
     * @param dasdNum a non zero base integer specifying the dasdNum
     * @return the current temperature of the DASD.
     * @throws SPException
     */
    public double dasdCurrentTemperatures(int dasdNum) throws SPException {

        if ((dasdNum < 1) || (dasdNum > maxNumDASDs)) {
            throw new DataInvalidException ("Invalid DASD number.");
        }

        // This re-sends the temperature request even though only one entry is needed.
        return dasdCurrentTemperatures()[dasdNum-1];
    }





    /**
     * This method returns an array of DASD statuses:
     * 0 = ok, 1 = warning.
     */
    public int[] getDASDStatus() throws SPException {

        AlertTemperatureResponse atr = session.cmdHelper.getAlertTemperatureResponse ();
        // Combine the hard shutdown, soft shutdown and warning area bits
        int statusBitmask = atr.getAreaHardShutdown(0) | atr.getAreaSoftShutdown(0) | atr.getAreaWarning(0);

        // Four flags are produced from the combined mask. The DASD flag sits at element 3, so
        // maxNumDASDs must stay at 1 or the loop reads past the array.
        boolean dStatus[] = UtilityFormatter.convertIntToBooleanArray( statusBitmask, 4 );
        int status[] = new int[maxNumDASDs];

        // The DASD bits start at element 3 of the status array
        for( int count = 0; count < maxNumDASDs; count++ ) {
            if( dStatus[count + 3] ) {
                status[count] = 1;
            } else  {
                status[count] = 0;
            }
        }

        return status;
    }     



    /**
     * This method will retrieve the current status for the specified DASD.
     * 
     * DASD status values + meanings:
     *
     *    OK        = 0
     *    WARNING   = 1
     *
     * @param index, one based index specifying the dasd
     * @return Returns the requested DASD status, see above for meanings.
     */
    public int getDASDStatus(int index) throws SPException {
       // The index is 1-based with no range check; anything but 1 throws
       // ArrayIndexOutOfBoundsException.
       return getDASDStatus()[index-1];
    }



    /**
     * This command retrieves the current DASD temperature thresholds for the dasd.
     *
     * @return TemperatureThresholds for the dasd.
     * @throws SPException
     */
    public TemperatureThresholds dasdTemperatureThresholds() throws SPException {
        return dasdTemperatureThresholds(1);
    }



    /**
     * This command retrieves the current DASD temperature thresholds
     *
     * @return TemperatureThresholds for the requested DASD
     * @throws SPException (invalid data)
     */
    public TemperatureThresholds dasdTemperatureThresholds(int index) throws SPException {

        // This check comes first so that "no DASDs" gets its own exception instead of
        // DataInvalidException.
        if (maxNumDASDs == 0) {
            throw new CmdDeviceNotAvailableException("No DASDs");
        }

        if ((index != 1) || (maxNumDASDs < 1)) {
            throw new DataInvalidException ("Invalid DASD number.");
        }

        MsgTemperatureThresholdResponse thresholds_cmd = session.cmdHelper.getMsgTemperatureThresholdResponse();
        // Entry 1 of the shared threshold response is the DASD set; the CPU provider reads entry
        // 0.
        return thresholds_cmd.getThreshold(1);
    }




    /**
     * This command retrieves the current temperature threshold for all DASDs.
     * @return an array of current TemperatureThresholds.
     * @throws SPException
     */
    public TemperatureThresholds[] getAllDASDTemperatureThresholds() throws SPException{
        TemperatureThresholds[] thresholds_array = new TemperatureThresholds[1];
        thresholds_array[0] = dasdTemperatureThresholds();
        return thresholds_array;
    }




    /**
     * This command returns the value of the default temperature of the DASD.
     *
     * @return double the default (N/A) DASD temperature value.
     */
    public double getDASDDefaultTemperatureValue() {
        // Also used for a 0.0 reading, so callers cannot tell an absent drive from a missing
        // reading.
        return -99.99;
    }




   /**
     * This command returns the value of the default threshold temperature of the DASD.
     *
     * @return double the default (N/A) DASD threshold temperature value.
     */
    public double getDASDDefaultThresholdValue() {
        return -99.99;
    }

}
