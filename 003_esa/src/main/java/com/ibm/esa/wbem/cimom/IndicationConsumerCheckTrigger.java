package com.ibm.esa.wbem.cimom;

import com.ibm.esa.impl.wbem.Utilities;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PasswordUtility;

import java.util.Date;
import java.util.Dictionary;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.service.cm.ConfigurationException;

/**
 * A job that reschedules itself every period and starts a CIMOMIndicationConsumerChecker when IMM
 * reporting is configured and enabled.
 */
public class IndicationConsumerCheckTrigger extends Job
{
	
	public IndicationConsumerCheckTrigger()
	{
		this(DEFAULT_CHECK_FREQUENCY);
	}
	
	/**
	 * Constructs the Job and schedules it to run with a given frequency in
	 * milliseconds defaulted to 24 hours
	 * 
	 * @param frequency
	 *            The amount of time (milliseconds) is used to control how often
	 *            the check will be performed
	 */
	public IndicationConsumerCheckTrigger(long frequency)
	{
		super(IndicationConsumerCheckTrigger.class.getName());
		// Check frequency does not allow fast runs.
		if (frequency < MIN_CHECK_FREQUENCY)
		{
			logger.warn("Invalid frequency " + frequency + ". Set to default "
					+ DEFAULT_CHECK_FREQUENCY);
			frequency = DEFAULT_CHECK_FREQUENCY;
		}
		this.frequency = frequency;
		// The first check runs one full period after construction, not immediately.
		schedule(frequency);
		if (logger.isDebugEnabled()) {
			logger.debug("First check scheduled arround "
					+ new Date(System.currentTimeMillis() + frequency));
		}
	}

	/**
	 * The job run method does two things: 1. It schedules the main job
	 * (IndicationConsumerCheckTrigger)again as per the check frequency value
	 * 2. It creates and schedules a new CIMOMIndicationConsumerChecker
	 * job IF IMM reporting is enabled AND no other CIMOMIndicationConsumerChecker
	 * job is ALREADY scheduled
	 * 
	 * @param monitor
	 *            ProgressMonitor for cancellation support
	 * 
	 * @return status of Status.OK_STATUS
	 */
	protected IStatus run(IProgressMonitor monitor)
	{
		// Every exit, including early returns and exceptions, passes through finally, which
		// schedules the next run.
		try
		{
			//check if IMM is configured
			Dictionary properties = Utilities.getConfigAdminProperties("com.ibm.esa.imm");
			// if properties = null IMM monitoring has not been configured.
			if(properties == null){
				if (logger.isDebugEnabled())
					logger.debug("IMM settings not found");
				return Status.OK_STATUS;
			}
			
			// A missing flag counts as disabled. A non-Boolean value throws, and the exception is
			// logged by the catch below.
			Boolean enabled = (Boolean)properties.get("IMM_ENABLED");
			if(enabled == null || Boolean.FALSE.equals(enabled)) {
				if(logger.isDebugEnabled())
					logger.debug("IMM configuration not enabled");
				return Status.OK_STATUS;
			}
			
			// only if IMM is configured...
			String host = (String) properties.get("IMM_HOSTNAME");
			String user = (String) properties.get("IMM_USER");
			// The password is decrypted with the user name. The null checks run after decryption,
			// and their exceptions are only logged below.
			String password = PasswordUtility.decryptPassword(
					(String)properties.get("IMM_PASSWORD"), 
					user);	
			//check for null host/user/pass and throw exceptions accordingly
			if (host == null)
				throw new ConfigurationException("IMM_HOSTNAME","Host name cannot be null");
			if (user == null)
				throw new ConfigurationException("IMM_USER","User name cannot be null");
			if (password == null)
				throw new ConfigurationException("IMM_PASSWORD","Password cannot be null");
			//if there is no other job with the specified family, 
			//we only allows one job for the specification family regardless state.
			if (!isAlreadyScheduled("indication.consumer.checker"))
			{
				if (logger.isDebugEnabled())
					logger.debug("Triggering CIMOMIndicationConsumerChecker for "
							+ host);

				CIMOMIndicationConsumerChecker checker = new CIMOMIndicationConsumerChecker(
						host, user, password);
				checker.schedule();
			}
			else
			{
				logger
						.warn("CIMOMIndicationConsumerChecker already scheduled");
			}
			return Status.OK_STATUS;
		}catch (Exception e)
		{
			logger.error("IndicationConsulerCheckTrigger Error", e);
			return Status.OK_STATUS;
		} finally {
			//This job always reruns it self.
			//Schedule a run of this job so it runs again as per the check frequency value
			schedule(frequency);
			if (logger.isDebugEnabled()) {
				logger.debug("Next check scheduled run around "
						+ new Date(System.currentTimeMillis() + frequency));
			}
		}
	}
	
	private boolean isAlreadyScheduled(String jobFamily)
	{
		IJobManager jobMgr = Job.getJobManager();
		Job[] checkJobs = jobMgr.find(jobFamily);
		return checkJobs != null ? checkJobs.length > 0 : false;
	}
	
	/**
	 * Messages from this trigger are logged under the CIMOMIndicationConsumerChecker category.
	 */
	private static Log logger = LogFactory.getLog(
			CIMOMIndicationConsumerChecker.class.getName());
    /**
     * The frequency in milliseconds with which to check the connection with
     * monitored system
     */
    private long frequency = DEFAULT_CHECK_FREQUENCY;

	/**
	 * 24 h = 86,400,000 ms. This fits in int arithmetic before widening to long.
	 */
	private static final long DEFAULT_CHECK_FREQUENCY = 24 * 60 * 60 * 1000;
	private static final long MIN_CHECK_FREQUENCY = 15 * 60 * 1000 ;
}
