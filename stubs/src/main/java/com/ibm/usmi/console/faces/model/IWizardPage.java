/*
 * Stand-in for the console's wizard page interface: titles for the wizard and a write of the page's values.
 */
package com.ibm.usmi.console.faces.model;

public interface IWizardPage extends IPage {

    String getWizardTitle();

    String getWizardTOCTitle();

    String getWizardDescription();
}
