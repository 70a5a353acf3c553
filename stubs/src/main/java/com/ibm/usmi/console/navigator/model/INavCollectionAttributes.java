/*
 * Stand-in for the console navigator's collection attributes: how a collection is to be shown.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavCollectionAttributes {
}
