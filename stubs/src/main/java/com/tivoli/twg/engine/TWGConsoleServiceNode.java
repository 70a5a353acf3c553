/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * the console's own service node, which like every node here has no peer.
 */
package com.tivoli.twg.engine;

import com.tivoli.twg.libs.ServiceNode;

public class TWGConsoleServiceNode extends ServiceNode {
	private static final TWGConsoleServiceNode node = new TWGConsoleServiceNode();

	public static ServiceNode getConsoleServiceNode() {
		return node;
	}
}
