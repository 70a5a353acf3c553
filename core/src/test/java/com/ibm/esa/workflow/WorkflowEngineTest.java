package com.ibm.esa.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the transmission workflows rest on: the trigger chooses the workflow, tasks run in the
 * order of the definition, false or a throw ends the case, the catch-all hears of failures only,
 * the validator hears of every end, and a once-workflow runs when loaded.
 */
public class WorkflowEngineTest {

	/** What ran, in order, across all the test's objects. */
	static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The log is static and shared by all tests, so it is emptied before each one.
	 */
	@Before
	public void clear() {
		log.clear();
	}

	/**
	 * The result must be a Boolean or a RuntimeException; the cast below fails for anything else.
	 */
	static class Step implements ITask {
		final String name;
		final Object result;

		Step(String name, Object result) {
			this.name = name;
			this.result = result;
		}

		public boolean apply(ICaseContext context) {
			log.add(name);
			if (result instanceof RuntimeException) {
				throw (RuntimeException) result;
			}
			return ((Boolean) result).booleanValue();
		}
	}

	static class TakesStrings implements ITrigger {
		public boolean trigger(ICaseContext context) {
			// Casts to ReportContext, so it takes only that context type; Integer content makes it
			// return false.
			return ((ReportContext) context).getContent() instanceof String;
		}
	}

	/**
	 * The fields are boxed so that null shows a callback never ran.
	 */
	static class Recorder implements ICatchAll, IValidator {
		Boolean taskReturn;
		Throwable taskThrow;
		Boolean success;

		public void onTaskComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context) {
			log.add("catchall");
			this.taskReturn = taskReturn;
			this.taskThrow = taskThrow;
		}

		public void onWorkflowComplete(boolean success, Throwable throwable, ICaseContext context) {
			log.add("validator");
			this.success = success;
		}
	}

	/**
	 * The same Recorder is catch-all and validator. Since once is false, the engine keeps the
	 * workflow for later cases.
	 */
	private static Workflow workflow(Recorder r, ITask... tasks) {
		return new Workflow("w", new TakesStrings(), Arrays.asList(tasks), r, r, false);
	}

	@Test
	public void tasksRunInOrderAndOnlyTheValidatorHearsOfSuccess() {
		Recorder r = new Recorder();
		WorkflowEngine engine = new WorkflowEngine();
		// The start context can be null because add uses it only for once-workflows.
		engine.add(Collections.singletonList(workflow(r, new Step("a", true), new Step("b", true), new Step("c", true))), null);
		assertEquals(1, engine.runCase(new ReportContext("content", "sys", null)));
		assertEquals(Arrays.asList("a", "b", "c", "validator"), log);
		// A null taskReturn shows the catch-all was never called on success.
		assertNull(r.taskReturn);
		assertEquals(Boolean.TRUE, r.success);
	}

	@Test
	public void falseEndsTheCaseAndTheCatchAllIsTold() {
		Recorder r = new Recorder();
		WorkflowEngine engine = new WorkflowEngine();
		engine.add(Collections.singletonList(workflow(r, new Step("a", true), new Step("b", false), new Step("c", true))), null);
		engine.runCase(new ReportContext("content", "sys", null));
		// b returns false, so c never runs; the catch-all is told before the validator.
		assertEquals(Arrays.asList("a", "b", "catchall", "validator"), log);
		assertEquals(Boolean.FALSE, r.taskReturn);
		// The engine sets the throwable only when a task throws, so a plain false passes null.
		assertNull(r.taskThrow);
		assertEquals(Boolean.FALSE, r.success);
	}

	@Test
	public void aThrowEndsTheCaseAndTheCatchAllGetsTheThrowable() {
		Recorder r = new Recorder();
		IllegalStateException boom = new IllegalStateException("no location");
		WorkflowEngine engine = new WorkflowEngine();
		engine.add(Collections.singletonList(workflow(r, new Step("a", boom), new Step("b", true))), null);
		engine.runCase(new ReportContext("content", "sys", null));
		assertEquals(Arrays.asList("a", "catchall", "validator"), log);
		// The catch-all receives the very exception the task threw, and b never ran.
		assertSame(boom, r.taskThrow);
	}

	@Test
	public void onlyWorkflowsWhoseTriggerTakesTheCaseRun() {
		Recorder r = new Recorder();
		WorkflowEngine engine = new WorkflowEngine();
		engine.add(Collections.singletonList(workflow(r, new Step("a", true))), null);
		// Integer content fails the trigger, so runCase counts 0 and no task or validator runs.
		assertEquals(0, engine.runCase(new ReportContext(Integer.valueOf(1), "sys", null)));
		assertTrue(log.isEmpty());
	}

	/**
	 * Loaded by name and built through their no-argument constructors, so they must be public
	 * static classes.
	 */
	public static class First implements ITask {
		public boolean apply(ICaseContext context) {
			log.add("first");
			return true;
		}
	}

	public static class Second implements ITask {
		public boolean apply(ICaseContext context) {
			log.add("second");
			return true;
		}
	}

	/**
	 * One class acts as both trigger and task. Within one workflow, WorkflowDefinitions reuses a
	 * single object per class name.
	 */
	public static class Always implements ITrigger, ITask {
		public boolean trigger(ICaseContext context) {
			return true;
		}

		public boolean apply(ICaseContext context) {
			log.add("once");
			return true;
		}
	}

	@Test
	public void theOrderIsThatOfTheDefinitionAndOnceWorkflowsRunWhenLoaded() throws IOException {
		Properties p = new Properties();
		p.setProperty("workflows", "start, main");
		p.setProperty("start.trigger", Always.class.getName());
		p.setProperty("start.tasks", Always.class.getName());
		p.setProperty("start.run", "once");
		p.setProperty("main.trigger", TakesStrings.class.getName());
		// The list is split on runs of commas and whitespace, newline included, giving Second then
		// First, the definition's order.
		p.setProperty("main.tasks", Second.class.getName() + ",\n " + First.class.getName());
		List<Workflow> workflows = WorkflowDefinitions.read(p, name -> Class.forName(name));
		WorkflowEngine engine = new WorkflowEngine();
		// Always takes this context, so start runs here once and is not kept.
		engine.add(workflows, new ReportContext(null, null, null));
		assertEquals(Arrays.asList("once"), log);
		// Only main is kept.
		assertEquals(1, engine.getWorkflows().size());
		engine.runCase(new ReportContext("content", "sys", null));
		engine.runCase(new ReportContext("content", "sys", null));
		// Each runCase runs main's two tasks, and start does not run again.
		assertEquals(Arrays.asList("once", "second", "first", "second", "first"), log);
		// The one kept workflow is main, not the once-workflow.
		assertFalse(engine.getWorkflows().get(0).isOnce());
	}
}
