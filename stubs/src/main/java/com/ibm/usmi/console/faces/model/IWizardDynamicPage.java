/*
 * Stand-in for the console's wizard page that brings its own component tree (a page contributed by another task).
 */
package com.ibm.usmi.console.faces.model;

import javax.faces.component.UIComponent;

public interface IWizardDynamicPage extends IWizardPage {

    UIComponent getPage();
}
