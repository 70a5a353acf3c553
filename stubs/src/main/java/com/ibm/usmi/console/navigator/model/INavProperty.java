/*
 * Stand-in for the console navigator's property: a named, typed value of a node, shown and edited in its properties view.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavProperty {

    String getId();

    String getLabel();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();

    boolean isRequired();

    boolean getModified();
}
