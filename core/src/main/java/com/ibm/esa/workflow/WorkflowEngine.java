package com.ibm.esa.workflow;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs cases through workflows. Every workflow whose trigger takes the case runs it: its tasks
 * in order, until one returns false or throws; then the catch-all is told of that failure; at the
 * end the validator is told whether the case went through.
 */
public class WorkflowEngine {

	private static final Log logger = LogFactory.getLog(WorkflowEngine.class);

	private final List<Workflow> workflows = new ArrayList<Workflow>();

	/**
	 * Adds workflows; one that runs once is run now, with the given context, if its trigger takes
	 * it, and is not kept.
	 */
	public void add(List<Workflow> list, ICaseContext startContext) {
		for (Workflow workflow : list) {
			if (workflow.isOnce()) {
				if (trigger(workflow, startContext)) {
					run(workflow, startContext);
				}
			} else {
				synchronized (workflows) {
					workflows.add(workflow);
				}
			}
		}
	}

	public void remove(List<Workflow> list) {
		synchronized (workflows) {
			workflows.removeAll(list);
		}
	}

	public List<Workflow> getWorkflows() {
		synchronized (workflows) {
			return new ArrayList<Workflow>(workflows);
		}
	}

	/**
	 * Runs a case through every workflow that takes it.
	 *
	 * @return the number of workflows that took the case
	 */
	public int runCase(ICaseContext context) {
		int taken = 0;
		for (Workflow workflow : getWorkflows()) {
			if (trigger(workflow, context)) {
				taken++;
				run(workflow, context);
			}
		}
		if (taken == 0) {
			logger.warn("No workflow takes the case " + context.getProperties().get(ReportContext.CONTENT));
		}
		return taken;
	}

	private static boolean trigger(Workflow workflow, ICaseContext context) {
		try {
			return workflow.getTrigger().trigger(context);
		} catch (RuntimeException e) {
			logger.warn("Trigger of " + workflow.getName() + " failed", e);
			return false;
		}
	}

	/**
	 * Runs the tasks of one workflow on a case.
	 *
	 * @return true if every task went through
	 */
	public static boolean run(Workflow workflow, ICaseContext context) {
		boolean success = true;
		Throwable failure = null;
		for (ITask task : workflow.getTasks()) {
			boolean result;
			try {
				result = task.apply(context);
			} catch (Throwable t) {
				result = false;
				failure = t;
				logger.warn("Task " + task.getClass().getName() + " of " + workflow.getName() + " failed", t);
			}
			if (!result) {
				success = false;
				if (logger.isInfoEnabled()) {
					logger.info("Workflow " + workflow.getName() + " ends at " + task.getClass().getName());
				}
				if (workflow.getCatchAll() != null) {
					try {
						workflow.getCatchAll().onTaskComplete(false, failure, context);
					} catch (Throwable t) {
						logger.warn("Catch-all of " + workflow.getName() + " failed", t);
					}
				}
				break;
			}
		}
		if (workflow.getValidator() != null) {
			try {
				workflow.getValidator().onWorkflowComplete(success, failure, context);
			} catch (Throwable t) {
				logger.warn("Validator of " + workflow.getName() + " failed", t);
			}
		}
		return success;
	}
}
