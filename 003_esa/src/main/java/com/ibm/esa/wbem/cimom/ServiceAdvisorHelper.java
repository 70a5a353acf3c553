/*
 * Decides whether the IMM's Service Advisor should be turned off, and switches it through
 * CIMOMCommunicator.setServiceAdvisorStatus. The enable and disable calls return false on any
 * Throwable instead of passing it on. The decision is FALSE on a BladeCenter product; otherwise it
 * is TRUE only if the control service shows up within 20 seconds and reports status 0.
 */
package com.ibm.esa.wbem.cimom;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.impl.wbem.Activator;
import com.ibm.sysmgmt.core.runtime.SystemEnvironment;
import com.ibm.sysmgmt.core.runtime.SystemRuntime;

import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

public class ServiceAdvisorHelper {

	public final static boolean disableServiceAdvisor(WBEMClient wbemClient)
	{
		try {
			return CIMOMCommunicator.setServiceAdvisorStatus(wbemClient, false);
		}catch(Throwable t) {
			return false;
		}
	}
	
	public final static boolean enableServiceAdvisor(WBEMClient wbemClient)
	{
		try {
			return CIMOMCommunicator.setServiceAdvisorStatus(wbemClient, true);
		}catch(Throwable t) {
			return false;
		}
	}
	
	/**
	 * Never returns null. It returns a Boolean to fill CIMOMSubscriberJob's nullable field. For
	 * example, a product string containing "BladeCenter" yields FALSE without ever querying the
	 * control service.
	 */
	public static Boolean shouldDisableServiceAdvisor() 
	{
		if(isBlade())
			return Boolean.FALSE;
		
		return isEsaActive();
	}
	
	private static final boolean isEsaActive()
	{
		return !isEsaSuspended();
	}
	
	private static final boolean isEsaSuspended()
	{
		IControlService controlService = getControlService(20); 
		// control status 0 means active
		if (controlService == null || controlService.getControlStatus() != 0)
		{
			return true;
		}
		return false;
	}
	
	private static final IControlService getControlService(int maxWaitTimeInSec)
	{
		IControlService controlService = com.ibm.esa.impl.wbem.Activator.getControlService();
		// Polls once per second until the deadline. With 20 it waits about 20 seconds and then
		// returns null if the service is still missing.
		long timeThreshold = System.currentTimeMillis() + maxWaitTimeInSec * 1000;
		while (controlService == null && System.currentTimeMillis() < timeThreshold) 
		{
			try {Thread.sleep(1000);} catch(Exception ex) {}
			controlService = com.ibm.esa.impl.wbem.Activator.getControlService();
		}
		return controlService;
	}

	/**
	 * The match is case-sensitive, and any exception while reading the product counts as not a
	 * blade.
	 */
	private static final boolean isBlade() {
		boolean result = false;
		
		try {
			SystemEnvironment env = SystemRuntime.getRuntime().getEnvironment();	
			String product = env.getSystemProduct();
            if (product != null)
            	result = product.contains(BLADESTRING);
		} catch (Exception ex) {}
		
		return result;
	}
	
	
	private static String BLADESTRING="BladeCenter";
}
