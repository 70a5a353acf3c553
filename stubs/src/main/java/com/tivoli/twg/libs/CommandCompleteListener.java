/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * told when an asynchronous command is over.
 */
package com.tivoli.twg.libs;

public interface CommandCompleteListener {
	void CommandComplete(Command cmd);
}
