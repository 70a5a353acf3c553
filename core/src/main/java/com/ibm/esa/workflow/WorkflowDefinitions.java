package com.ibm.esa.workflow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads workflow definitions. A definition file is a properties file:
 *
 * <pre>
 * workflows = problem.submit, problem.close        (the workflows it defines, in order)
 * problem.submit.trigger = a.b.SubmitTrigger         (ITrigger)
 * problem.submit.tasks = a.b.FirstTask, a.b.SecondTask  (ITasks, in the order they run)
 * problem.submit.catchall = a.b.SubmitCatchAll      (ICatchAll, optional)
 * problem.submit.validator = a.b.SubmitValidator    (IValidator, optional)
 * problem.submit.run = once                         (optional: runs once when loaded)
 * </pre>
 *
 * A class may stand as trigger and task at once (one object is made per class and workflow).
 */
public class WorkflowDefinitions {

	/**
	 * Where the classes named in a definition come from (a bundle or a class loader).
	 */
	public interface ClassSource {
		public Class loadClass(String name) throws ClassNotFoundException;
	}

	public static List<Workflow> read(URL definition, ClassSource classes) throws IOException {
		Properties p = new Properties();
		InputStream in = definition.openStream();
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return read(p, classes);
	}

	public static List<Workflow> read(Properties p, ClassSource classes) throws IOException {
		List<Workflow> workflows = new ArrayList<Workflow>();
		for (String name : split(p.getProperty("workflows"))) {
			java.util.Map<String, Object> made = new java.util.HashMap<String, Object>();
			String triggerName = p.getProperty(name + ".trigger");
			if (triggerName == null) {
				throw new IOException("Workflow " + name + " has no trigger");
			}
			ITrigger trigger = (ITrigger) make(triggerName.trim(), classes, made);
			List<ITask> tasks = new ArrayList<ITask>();
			for (String task : split(p.getProperty(name + ".tasks"))) {
				tasks.add((ITask) make(task, classes, made));
			}
			String catchAll = p.getProperty(name + ".catchall");
			String validator = p.getProperty(name + ".validator");
			workflows.add(new Workflow(name, trigger, tasks,
					catchAll != null ? (ICatchAll) make(catchAll.trim(), classes, made) : null,
					validator != null ? (IValidator) make(validator.trim(), classes, made) : null,
					"once".equalsIgnoreCase(p.getProperty(name + ".run", "").trim())));
		}
		return workflows;
	}

	private static Object make(String className, ClassSource classes, java.util.Map<String, Object> made) throws IOException {
		Object o = made.get(className);
		if (o == null) {
			try {
				o = classes.loadClass(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IOException("Cannot create " + className + ": " + e, e);
			}
			made.put(className, o);
		}
		return o;
	}

	private static List<String> split(String list) {
		List<String> names = new ArrayList<String>();
		if (list != null) {
			for (String s : list.split("[,\\s]+")) {
				if (s.length() > 0) {
					names.add(s);
				}
			}
		}
		return names;
	}
}
