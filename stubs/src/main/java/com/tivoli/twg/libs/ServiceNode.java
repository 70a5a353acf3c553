/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a node that sends commands to other nodes. No node of the management server runs on this
 * machine, so Create() fails and a command sent gets no answer: SendCommand gives false and an
 * asynchronous command completes at once with return code -1.
 */
package com.tivoli.twg.libs;

public class ServiceNode {
	/** Connects the node; false, as there is no peer to connect to. */
	public boolean Create() {
		return false;
	}

	public boolean SendCommand(Command cmd) throws ServiceNodeException, InterruptedException {
		cmd.SetReturnCode(-1);
		return false;
	}

	public boolean SendAsynchCommand(final Command cmd) throws ServiceNodeException, InterruptedException {
		cmd.SetReturnCode(-1);
		final CommandCompleteListener l = cmd.getCommandCompleteListener();
		if (l != null) {
			Thread t = new Thread("service node reply") {
				public void run() {
					l.CommandComplete(cmd);
				}
			};
			t.setDaemon(true);
			t.start();
		}
		return false;
	}

	public void Close() throws ServiceNodeException {
	}
}
