/*
 * Part of the stand-in host (the management server cannot be had): the task service. It knows the
 * tasks that bundles register as ITask services or that are handed to register(), and runs a task
 * on its own thread with an activation context that logs to the host's output.
 */
package stubs.host;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJobActivation;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskActivationCollection;
import com.ibm.usmi.services.task.ITaskService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class TaskService implements ITaskService {
	private final BundleContext context;
	private final Map<String, ITask> tasks = new ConcurrentHashMap<String, ITask>();

	public TaskService(BundleContext context) {
		this.context = context;
	}

	public void register(ITask task) {
		tasks.put(task.getTaskID(), task);
	}

	public void unregister(ITask task) {
		tasks.remove(task.getTaskID(), task);
	}

	private final Map<String, java.util.concurrent.Callable<ITask>> lazyTasks = new ConcurrentHashMap<String, java.util.concurrent.Callable<ITask>>();

	/** A task known by id, made by the factory when first asked for. */
	public void registerLazy(String id, java.util.concurrent.Callable<ITask> factory) {
		lazyTasks.put(id, factory);
	}

	public void unregister(String id) {
		lazyTasks.remove(id);
		tasks.remove(id);
	}

	public boolean isRegistered(String id) {
		return tasks.containsKey(id) || lazyTasks.containsKey(id);
	}

	public List<String> getTaskIDs() {
		List<String> ids = new ArrayList<String>(tasks.keySet());
		ids.addAll(lazyTasks.keySet());
		try {
			ServiceReference[] refs = context == null ? null : context.getServiceReferences(ITask.class.getName(), null);
			if (refs != null) {
				for (ServiceReference ref : refs) {
					ITask t = (ITask) context.getService(ref);
					if (t != null && !ids.contains(t.getTaskID())) ids.add(t.getTaskID());
				}
			}
		} catch (Exception e) {
			// no registered tasks
		}
		return ids;
	}

	public ITask getByTaskID(String taskID) {
		java.util.concurrent.Callable<ITask> factory = lazyTasks.remove(taskID);
		if (factory != null) {
			try {
				register(factory.call());
			} catch (Exception e) {
				System.err.println("Host: cannot make task " + taskID + ": " + e);
				e.printStackTrace();
			}
		}
		ITask t = tasks.get(taskID);
		if (t != null || context == null) return t;
		try {
			ServiceReference[] refs = context.getServiceReferences(ITask.class.getName(), null);
			if (refs != null) {
				for (ServiceReference ref : refs) {
					ITask candidate = (ITask) context.getService(ref);
					if (candidate != null && taskID.equals(candidate.getTaskID())) return candidate;
				}
			}
		} catch (Exception e) {
			// not found
		}
		return null;
	}

	public Activation activateNoninteractiveTask(final ITask task, List<IManageableElement> targets, Object listener) {
		final Activation activation = new Activation(task.getTaskID(), targets);
		Thread t = new Thread("host task " + task.getTaskID()) {
			public void run() {
				try {
					task.execute(activation);
				} catch (Throwable e) {
					activation.logMessage("Task " + task.getTaskID() + " failed: " + e, 2);
					e.printStackTrace();
					activation.setStatusForExecution(-2);
				} finally {
					activation.finish();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return activation;
	}

	/** One run of a task: its targets, its status (0 running, -1 completed, -2 failed) and progress. */
	public static class Activation implements IActivationContext, ITaskActivationCollection, IJobActivation {
		private static long nextID = 1;

		private final long activationID;
		private final String taskID;
		private final List<IManageableElement> targets;
		private volatile int status = 0;
		private volatile boolean done;

		public Activation(String taskID, List<IManageableElement> targets) {
			synchronized (Activation.class) {
				this.activationID = nextID++;
			}
			this.taskID = taskID;
			this.targets = targets != null ? targets : new ArrayList<IManageableElement>();
		}

		public long getActivationID() {
			return activationID;
		}

		public ITaskActivationCollection getActivationCollection() {
			return this;
		}

		public List<IManageableElement> getTargets() {
			return targets;
		}

		public void updateProgress(String message, long percent) {
			System.out.println("[task " + taskID + "] " + percent + "% " + (message != null ? message : ""));
		}

		public void setStatusForExecution(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		public void logMessage(String message, int severity) {
			System.out.println("[task " + taskID + "] " + message);
		}

		synchronized void finish() {
			done = true;
			notifyAll();
		}

		/** Waits until the run is over or the time is up; true if it is over. */
		public synchronized boolean waitFor(long millis) throws InterruptedException {
			long end = System.currentTimeMillis() + millis;
			while (!done && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
			return done;
		}
	}
}
