package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertDASDResponse;
import com.ibm.sysmgt.lib.system.component.DASDProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 * This class is provides access to the DASD slots for all DASDs installed (GUI
 * front panel, front and back drives).
 */

public class HawkDASDProvider implements DASDProviderInterface{

    protected HawkCmdBase base;
    protected HawkCommSession session;

    public HawkDASDProvider(CommSession _session) {
        session = ( HawkCommSession ) _session;
        base = ( HawkCmdBase )session.getCommProvider ();
    }


    /**
     * Not supported; always throws CmdUnsupportedException.
     * @param index - scsi bus id
     */
    public boolean[] scsiIDUsed(int index)
        throws SPException {

        // Thrown for every index, so callers cannot use this method to probe bus IDs.
        throw new CmdUnsupportedException();
    }


    /**
     * This method returns the platform's scsi bus count
     *
     * @return bus count for all types of dasds combined.
     */


    public int busCount()
        throws SPException{

        // The count comes from the session's stored system information, not a new command. If that
        // information has not been set, this fails with CmdFailedException.
        if (session.system_information == null) {
            throw new CmdFailedException();
        }

        return session.system_information.getNumDASDBackplanes ();
    }


    /**
     * This method returns whether or not all the drives expected to be installed are present(installed).
     * @return An array of booleans reflecting the installation status of all the
     *         drives in the blade server.
     */
    public boolean[] dasdsInstalled()
        throws SPException {

        try {
            // Each call sends a new DASD request, so the three DASD queries may reflect different
            // readings.
            AlertDASDResponse dasd_response = session.cmdHelper.getAlertDASDResponse();
            return dasd_response.getInstalledDASDs();

        } catch (SPException spe) {
            // SPException passes through unchanged. Any other exception, such as a runtime error
            // while parsing the response, is wrapped in CmdFailedException carrying its text.
            throw spe;
        } catch (Exception e) {
            ASMLog.error.println ("HawkDASDProvider:dasdsExpected() caught exception: " + e);
            throw new CmdFailedException (e.toString());
        }
    }


    /**
     * This method returns whether or not any expected drives have failed.
     * @return An array of booleans reflecting the actual status of all drives expected
     *         to be installed.
     */
    public boolean[] dasdsFailed()
        throws SPException {

        try {
            AlertDASDResponse dasd_response = session.cmdHelper.getAlertDASDResponse();
            return dasd_response.getFailedDASDs ();

        } catch (SPException spe) {
            throw spe;
        } catch (Exception e) {
            ASMLog.error.println ("HawkDASDProvider:dasdsExpected() caught exception: " + e);
            throw new CmdFailedException (e.toString());
        }
    }


    /**
     * This method returns dasd slots expected to have drives installed.
     * @return An array of booleans reflecting which slots are expected to have drives.
     */
    public boolean[] dasdsExpected()
        throws SPException {

        try {
            AlertDASDResponse dasd_response = session.cmdHelper.getAlertDASDResponse();
            return dasd_response.getExpectedDASDs ();

        } catch (SPException spe) {
            throw spe;
        } catch (Exception e) {
            ASMLog.error.println ("HawkDASDProvider:dasdsExpected() caught exception: " + e);
            throw new CmdFailedException (e.toString());
        }
    }



}
