/*
 * Stand-in for the management server's relationship between manageable components (the host
 * program cannot be had); no member is called.
 */
package com.ibm.usmi.services.relationship;

public interface IRelationship {
}
