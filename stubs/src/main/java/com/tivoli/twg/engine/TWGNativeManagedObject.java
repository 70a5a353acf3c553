/*
 * Stand-in for the management server's engine objects (the host program cannot be had): 
 * a managed object that runs the server's native agent.
 */
package com.tivoli.twg.engine;

public class TWGNativeManagedObject extends TWGManagedObject {
}
