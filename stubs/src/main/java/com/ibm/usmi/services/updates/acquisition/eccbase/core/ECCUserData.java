/*
 * Stand-in for the management server's update manager settings of the support client (the host
 * program cannot be had): checks that the support client has its root data folder.
 */
package com.ibm.usmi.services.updates.acquisition.eccbase.core;

import com.ibm.ecc.common.Config;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

public class ECCUserData {

	public static void initializeEccCommonClient() throws UpdateServiceException {
		if (Config.getRootDataDirectory() == null) {
			throw new UpdateServiceException("The support client has no root data directory");
		}
	}
}
