/*
 * Stand-in for the console navigator's link: a link between two nodes.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavLink {
}
