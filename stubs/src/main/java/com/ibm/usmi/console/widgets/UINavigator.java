/*
 * Stand-in for the console's navigator component: a table of the nodes of a collection. It keeps its controller.
 */
package com.ibm.usmi.console.widgets;

import com.ibm.usmi.console.widgets.navigator.NavControllerBean;

import javax.faces.component.UIComponentBase;

public class UINavigator extends UIComponentBase {

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.Navigator";

    private transient NavControllerBean navController;

    public UINavigator() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public NavControllerBean getNavController() {
        return navController;
    }

    public void setNavController(NavControllerBean navController) {
        this.navController = navController;
    }
}
