package com.ibm.esa.policy;

/**
 * Starts an update of the policies from the support service.
 */
public interface IPolicyUpdateAdmin {

	public void startUpdate();
}
