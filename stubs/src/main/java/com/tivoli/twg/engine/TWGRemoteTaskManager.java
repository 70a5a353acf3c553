/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * starts tasks on other systems. With no peer node, a start ends at once: the listener hears
 * taskActivationEnded(-1, localID) from another thread.
 */
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.LongValueSet;
import com.tivoli.twg.libs.ServiceNode;

public class TWGRemoteTaskManager {

	/** The task object id of a task name; 0 when unknown (always, here). */
	public static long getToid(ServiceNode node, String taskName) {
		return 0L;
	}

	public static void activateSubtask(ServiceNode node, final long localOid, long toid, String taskName, String subtask,
			LongValueSet moids, Object inputParms, final RemoteTaskActivatorListener listener) {
		Thread t = new Thread("remote task " + taskName) {
			public void run() {
				if (listener != null) listener.taskActivationEnded(-1, localOid);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static void deactivateSubtask(ServiceNode node, long remoteID) {
	}
}
