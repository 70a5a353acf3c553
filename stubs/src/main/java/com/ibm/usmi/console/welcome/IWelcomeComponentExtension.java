/*
 * Stand-in for the console welcome page's extension interface: a plug-in's panel on the welcome
 * page.
 */
package com.ibm.usmi.console.welcome;

public interface IWelcomeComponentExtension {

    WelcomeReadinessComponent getReadinessComponent();

    WelcomeTutorialComponent getTutorialComponent();
}
