/*
 * Stand-in for the console's tab that brings its own component tree (a tab contributed by another task).
 */
package com.ibm.usmi.console.faces.model;

import javax.faces.component.UIComponent;

public interface ITabbedPanelDynamicPage extends ITabbedPanelPage {

    UIComponent getPage();
}
