/*
 * Stand-in for the console's page interface: a page of a wizard or tabbed panel, known by its name.
 */
package com.ibm.usmi.console.faces.model;

public interface IPage {

    String getPageName();

    boolean isHidden();

    PageStatus validate(boolean displayMessages);

    void reset();

    void performPreProcessing();

    void performPostProcessing();
}
