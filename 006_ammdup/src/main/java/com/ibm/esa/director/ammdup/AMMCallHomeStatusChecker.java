/*
 * Decides, on a pool thread, whether a symptom from a BladeCenter chassis should be reported by
 * this service or left to the chassis management module's own call home. run reads the sender's id
 * from the symptom's properties. isAMMCallHomeEnabled then opens a connection to that module and
 * asks its service agent configuration. The answer picks one of two exits: reportSymptom
 * re-submits the symptom through the ISymptomReporter service, or sendErrorSuppressionNotification
 * logs an event saying the submission was suppressed. A failed connection or an exception also
 * leads to reporting.
 */
package com.ibm.esa.director.ammdup;

import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.sysmgt.app.mpa.common.MPACommException;
import com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager;
import com.ibm.sysmgt.app.mpa.server.commmgr.ServerConnection;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;

import java.util.Dictionary;

import org.eclipse.osgi.util.NLS;

public class AMMCallHomeStatusChecker implements Runnable
{
    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. "
            + "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Marker property set before re-reporting; AMMDuplicateSuppressor.filterSymptom sees it true
     * and passes the symptom on instead of queuing another check, so the symptom does not loop
     * back through this class.
     */
    public static final String AMM_CALLHOME_STATUS_CHECKED = "AMM_CALLHOME_STATUS_CHECKED";

    public AMMCallHomeStatusChecker(Symptom symptom)
    {
        this.symptom = symptom;
    }

    /** This method supports the Runnable interface
     */
    public void run()
    {
        // Starts false, so only an enabled answer from the module leads to suppression; every
        // other path sets it true.
        boolean report = false;
        Dictionary properties = null;

		try {
			properties = symptom.getProperties();
	            
			// Check for an AMM call home on this BladeCenter chassis
			Long senderMeid = (Long) properties.get("EVENT_SENDER_MEID");
			String bladeChassisName = (String) properties.get("EVENT_SENDER_NAME");
			logger.info("Checking AMM Service Advisor status on " + bladeChassisName);
			// senderMeid is unboxed to long here; if EVENT_SENDER_MEID is absent the unboxing
			// throws NullPointerException, which the Throwable catch turns into a report.
			boolean ammCallHomeEnabled = isAMMCallHomeEnabled(senderMeid);
				
			if (!ammCallHomeEnabled)
			{
				logger.info("AMM Call Home is NOT enabled. symptom will be reported by eSA");
				report = true;
			} else {
				logger.info("AMM Call Home is enabled symptom will be handled by it");
			}
		} catch (Throwable th) {
			logger.warn("AMM Call Home status cannot be determined, problem will be reported by eSA", th);
			report = true;
		} finally {
			// Runs after both the normal path and the catch, so one of the two exits is taken for
			// each symptom.
			if (report)
			{
				// The properties are written back with setProperties before reporting so the
				// re-submitted symptom carries the marker; UNBLOCKABLE is set alongside it.
				properties.put(AMM_CALLHOME_STATUS_CHECKED, new Boolean(true));
				properties.put("UNBLOCKABLE", new Boolean(true));
				symptom.setProperties(properties);
				reportSymptom(symptom);
			}
			else
			{
				sendErrorSuppressionNotification(symptom);
			}
		}
    }

    /** This method queries the AMM status on a blade center, and returns a value to indicate
      * if AMM the call home feature is enabled
      */
    private boolean isAMMCallHomeEnabled(long moid) throws Exception
    {
        ServerConnection serverConn = null;
        CommProvider commProvider = null;
        boolean ammCallHomeEnabled = false;

        try
        {
            // A failure to get the connection is only logged; serverConn stays null, the method
            // returns false, and run reports the symptom.
            serverConn = ITDCommManager.getInstance().getDefaultServerConnection(moid);
        }
        catch (MPACommException mce)
        {
            logger.warn("Unable to get connection to BladeCenter MM", mce);
        }

        if ( serverConn != null )
        {
            commProvider = serverConn.getProvider();
            try
            {
                SPInterfaceFactory dotcmdInterfaceFactory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(commProvider);
                ServiceAgentConfigInterface serviceAgentConfigProvider =
                    dotcmdInterfaceFactory.getServiceAgentConfigProvider();
                // All three checks must hold for call home to count as enabled; && stops at the
                // first false, so an unaccepted license skips the state query. Exceptions from
                // these calls propagate to run, which reports.
                ammCallHomeEnabled = serviceAgentConfigProvider.isSupportServiceAgentConfiguration() &&
                serviceAgentConfigProvider.isLicenseAgreementAccepted() &&
                serviceAgentConfigProvider.getServiceAgentState();
            }
            finally
            {
                // The disconnect runs only when a provider was obtained; its errors are swallowed
                // so they cannot replace the result or an exception already thrown by the queries.
                if (commProvider != null)
                {
                    // close the connection if we created one
                    try
                    {
                        ITDCommManager.getInstance().disconnect(serverConn);
                    }
                    catch (MPACommException mce)
                    {
                        // ignore disconnect error
                    }
                }
            }
        }

        return ammCallHomeEnabled;
   }

   /** This method will send an ESA event indicating that AMM has been found enabled on the chassis
    */
    private void sendErrorSuppressionNotification(Symptom symptom)
    {
        try
        {
            Dictionary properties = symptom.getProperties();

            // The event is tied to EVENT_MEID, not to the EVENT_SENDER_MEID used for the status
            // check.
            Long meid = (Long) properties.get("EVENT_MEID");
            String system = symptom.getResourceName();
            String errorCode = symptom.getErrorCode();
            // The message template receives the error code and the resource name as its two
            // arguments.
            String message = NLS.bind(Messages.amm_enabled_problem_submission_suppressed, new Object[]{ errorCode, system });
            EventFactory.sendEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_ERROR_SUPPRESSION, message,
                                        (short) 3, meid);
        }
        catch (Throwable ex)
        {
            // Any failure is logged and dropped; the symptom itself is not reported on this path.
            logger.error("Cannot report amm_enabled_problem_submission_suppressed message to event log", ex);
        }
    }

    /** Call report symptom with symptom modified
     */
    private void reportSymptom(Symptom symptom)
    {
        try
        {
            // The reporter is looked up by interface name on each call; a missing service or a
            // failing report is only logged, and the symptom is then not delivered.
            ISymptomReporter reporter = (ISymptomReporter)SystemDataAccessor.getService(ISymptomReporter.class.getName());
            reporter.reportSymptom(symptom);
        }
        catch (Throwable ex)
        {
            logger.error("Cannot report Symptom " + symptom, ex);
        }
    }

    /**
     * Set once in the constructor; each instance handles one symptom.
     */
    private Symptom symptom;

    private static Log logger = LogFactory.getLog(AMMCallHomeStatusChecker.class);
}
