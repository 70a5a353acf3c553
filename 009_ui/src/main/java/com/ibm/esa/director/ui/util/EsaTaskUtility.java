package com.ibm.esa.director.ui.util;

import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.services.task.ITask;

public final class EsaTaskUtility {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * This method requests the task service to run the task.
	 * 
	 * @param taskObject
	 *          The task to be launch
	 */
	public static void launchTask(Object taskObject) {
		// taskObject must be an ITask. Any other type raises ClassCastException, which is not
		// caught here; only MessageException is.
		try {
			UsmiService.Task.activateTask((ITask) taskObject, null, null);
		} catch (MessageException e) {
			throw new IllegalStateException(e);
		}
	}
}
