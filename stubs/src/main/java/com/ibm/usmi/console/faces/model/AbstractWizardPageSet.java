/*
 * Stand-in for the console's page set of a wizard: its pages are the wizard's steps in order.
 */
package com.ibm.usmi.console.faces.model;

public abstract class AbstractWizardPageSet extends PageSet {
}
