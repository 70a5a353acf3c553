/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * told about the start and end of a task started on another system.
 */
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.LongValueSet;

public interface RemoteTaskActivatorListener {
	void taskActivationComplete(long rc, long localID, long remoteID, String taskID, long toid, String subtaskID,
			LongValueSet moid, LongValueSet foid);

	void taskActivationEnded(int rc, long localID);
}
