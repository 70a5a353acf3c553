/*
 * Stand-in for the console navigator's GUI service: shows and hides the dialog of a navigator task.
 */
package com.ibm.usmi.console.navigator.model;

public interface INavGuiService {

    void showDialog(String title, Object component);

    void hideDialog();
}
