package com.ibm.esa.director.ui.util;

import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.utils.IPrescription;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Pairs a task ID with the parameter objects handed to that task.
 */
public class EsaMessageAction implements IPrescription {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Task ID to execute */
	private String m_taskId = null;
	/** Task Parameters associated with a task */
	private List<Object> m_taskParms = new ArrayList<Object>();

	/**
	 * Convenience constructor. This is used when the default task parameters are
	 * used for the task.
	 * 
	 * @param taskId
	 *          The task Id for the task
	 */
	public EsaMessageAction(String taskId) {
		m_taskId = taskId;
	}

	/**
	 * Convenience constructor. This is used when the task parameters are given
	 * by the caller.
	 * 
	 * @param taskId
	 *          The task Id for the task
	 * @param parms
	 *          The properties associated with a task instance
	 */
	public EsaMessageAction(String taskId, List<Object> parms) {
		m_taskId = taskId;
		// The caller's list is kept, not copied, so later edits by the caller show up here. It
		// should be non-null, because getTaskParams iterates it when FINER logging is on.
		m_taskParms = parms;
	}

	/**
	 * This method returns the Task Id of the task instance associated with this
	 * message.
	 * 
	 * @return The task Id of the task associated with this message
	 */
	public String getTaskId() {
		String methodName = "getTaskId";
		if (Log.logger.isLoggable(Level.FINER)) {
			Log.logger.entering(this.getClass().getName(), methodName);
		}
		if (Log.logger.isLoggable(Level.FINER)) {
			Log.logger.exiting(this.getClass().getName(), methodName, m_taskId);
		}
		return m_taskId;
	}

	/**
	 * This method returns a list of task parameters (properties) Objects to be
	 * used as input parameters to the task.
	 */
	public List<Object> getTaskParams() {
		String methodName = "getTaskParams";
		if (Log.logger.isLoggable(Level.FINER)) {
			Log.logger.entering(this.getClass().getName(), methodName);
		}
		// Only Property entries are logged, and only when FINEST is enabled; logp at FINEST is
		// dropped when the level is just FINER.
		if (Log.logger.isLoggable(Level.FINER)) {
			for (Object parm : m_taskParms) {
				if (parm instanceof Property) {
					Property property = (Property) parm;
					Log.logger.logp(Level.FINEST, this.getClass().getName(),
							methodName, "Task Property: " + property);
				}
			}
			Log.logger.exiting(this.getClass().getName(), methodName);
		}
		// Returns the stored list itself, so changes made by the caller alter this action's
		// parameters.
		return m_taskParms;
	}
}
