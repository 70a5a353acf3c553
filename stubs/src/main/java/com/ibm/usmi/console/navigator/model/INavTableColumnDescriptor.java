/*
 * Stand-in for the console navigator's table column: a column of a collection's table.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavTableColumnDescriptor {

    /** The id of the column: the key of its title, and the id of the node property it shows. */
    String getId();

    String getLabel();
}
