package com.ibm.esa.workflow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One workflow: the trigger that decides whether it takes a case, its tasks in order, the
 * catch-all told of a failed task and the validator told at the end. A workflow that runs once
 * runs when it is loaded, not per case.
 */
public class Workflow {

	private final String name;
	private final ITrigger trigger;
	private final List<ITask> tasks;
	private final ICatchAll catchAll;
	private final IValidator validator;
	private final boolean once;

	public Workflow(String name, ITrigger trigger, List<ITask> tasks, ICatchAll catchAll, IValidator validator, boolean once) {
		this.name = name;
		this.trigger = trigger;
		this.tasks = Collections.unmodifiableList(new ArrayList<ITask>(tasks));
		this.catchAll = catchAll;
		this.validator = validator;
		this.once = once;
	}

	public String getName() {
		return name;
	}

	public ITrigger getTrigger() {
		return trigger;
	}

	public List<ITask> getTasks() {
		return tasks;
	}

	public ICatchAll getCatchAll() {
		return catchAll;
	}

	public IValidator getValidator() {
		return validator;
	}

	public boolean isOnce() {
		return once;
	}

	public String toString() {
		return "Workflow[" + name + ", " + tasks.size() + " tasks" + (once ? ", once" : "") + "]";
	}
}
