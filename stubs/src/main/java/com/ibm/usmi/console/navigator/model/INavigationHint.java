/*
 * Stand-in for the console navigator's navigation hint: how a collection is being opened.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavigationHint {
}
