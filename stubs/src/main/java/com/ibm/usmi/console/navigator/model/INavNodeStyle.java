/*
 * Stand-in for the console navigator's node style: the type, icons and type label of a node.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavNodeStyle {

    String getType();
}
