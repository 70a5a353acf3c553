/*
 * Stand-in for the console's tabbed panel page interface: the titles of a tab.
 */
package com.ibm.usmi.console.faces.model;

public interface ITabbedPanelPage extends IPage {

    String getPropertiesTabTitle();

    String getPropertiesTitle();

    String getPropertiesDescription();

    String getIconImage();

    boolean isIconRendered();
}
