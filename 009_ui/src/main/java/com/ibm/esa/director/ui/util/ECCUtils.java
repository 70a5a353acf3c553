package com.ibm.esa.director.ui.util;

import com.ibm.usmi.services.updates.acquisition.eccbase.core.ECCUserData;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

public class ECCUtils {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Initialisation errors are printed to standard error and rethrown as an unchecked
	 * IllegalStateException, so callers can tell that setup did not succeed.
	 */
	public static void initECC() {
		try {
			ECCUserData.initializeEccCommonClient();
		} catch (UpdateServiceException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

}
