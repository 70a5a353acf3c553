/*
 * Stand-in for the console's property tab task: a tab of the properties of a managed element.
 */
package com.ibm.usmi.console.utils;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.IPropertiesTabTask;

public abstract class DefaultPropertyTabTask extends ConsoleTask implements IPropertiesTabTask {

    public abstract Object getUIComponent(IManageableElement target, IManageableElement targetContext);

    public void destroyUIComponent(Object component) {
    }
}
