/*
 * Adds credentials to the inventory report, but only for remote systems. It compares the serial of
 * the primary system, found through SystemSelector, with the serial of the case's system. When
 * they differ, it adds the primary system's credential handle and the case system's own handle
 * together. Nothing is added for a local system, and the task always returns true.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;
import com.ibm.esa.workflow.ReportContext;

public class InventoryCredentialTask extends AbstractInventoryTask {
	
	
	@SuppressWarnings("unchecked")
	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = context.getReport();
		IResource system = context.getSystem();
		ProfileContext profile = null;
		ProfileContext defaultProfile = ProfileFactory.getProfile("PrimarySystem");
		CredentialHandle defaultCh = defaultProfile.getCredentialHandle();
		
		SystemSelector selector = new SystemSelector();
		IResource localSystem = selector.getSystem("PrimarySystem");
		String serial = (String) localSystem.getProperties().get("system.serial");
		String sysSerial = (String) system.getProperties().get("system.serial");
		
		if(Activator.logger.isDebugEnabled()) {
			Activator.logger.debug("InventoryCredentialTask: serial="+serial+" sysSerial="+sysSerial);
		}
		
		// remote systems need their own credentials in addition to the primary system's
		if(!isLocalSystem(serial, sysSerial)){
			profile = ProfileFactory.getProfile(context.getSystemId());
			irc.addCredentials(new CredentialHandle[] {defaultCh, profile.getCredentialHandle()});
		}
		
		return true;
	}
	
	/**
	 * Matches the two serials without regard to case, so ("ab12", "AB12") counts as local. A null
	 * on either side counts as not local, so (null, "AB12") sends the system down the remote path.
	 */
	protected boolean isLocalSystem(String serial, String sysSerial) {
		boolean isLocal = false;
		if((serial != null) && (sysSerial != null)) {
			if(serial.equalsIgnoreCase(sysSerial)) {
				isLocal = true;
			}
		}
		return isLocal;
	}
}
