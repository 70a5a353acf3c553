/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a typed attribute value.
 */
package com.tivoli.twg.libs;

public class DataValue {
}
