package com.ibm.sysmgt.lib.system.serviceadvisor;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Service advisor settings and activity logs. isSupportServiceAgentConfiguration is the only
 * method not declared to throw SPException, so the support check itself never raises SPException.
 */
public interface ServiceAgentConfigInterface {
	/**
	 * Return TRUE if the service advisor configuration is supported.
	 * 
	 * @return TRUE if the service advisor configuration is supported.
	 */
	public boolean isSupportServiceAgentConfiguration();
	
	/**
	 * Return TRUE if the agreement has been accepted.
	 * 
	 * @return TRUE if the agreement has been accepted
	 */
	public boolean isLicenseAgreementAccepted() throws SPException;
	
	/**
	 * Registers the acceptance of the license agreement.
	 * 
	 * @throws SPException
	 */
	public void registerLicenseAgreement() throws SPException;
	
	/**
	 * Return TRUE if service agent is enabled.
	 * 
	 * @return TRUE if service agent is enabled
	 * @throws SPException
	 */
	public boolean getServiceAgentState() throws SPException;
	
	/**
	 * Set service agent enable/disable. Return TRUE if request succeeded,
	 * false otherwise.
	 * 
	 * @param bServiceAgentEnable
	 *            true to enable, false to disable.
	 * @return true or false
	 * @throws SPException
	 */
	public boolean setServiceAgentState(boolean bServiceAgentEnable)
			throws SPException;
	
	/**
	 * retrieve Activity Logs.
	 * 
	 * @return the activity log entries
	 * @throws SPException
	 */
	public ActivityLogEntry[] retrieveActivityLogs() throws SPException;
}
