package com.ibm.esa.director.ui.util;

import com.ibm.usmi.services.updates.acquisition.eccbase.core.ECCUserData;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

public class ECCUtils {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Initialisation errors are only printed to standard error and are not rethrown, so callers
	 * cannot tell whether setup succeeded.
	 */
	public static void initECC() {
		try {
			ECCUserData.initializeEccCommonClient();
		} catch (UpdateServiceException e) {
			e.printStackTrace();
		}
	}

}
