/*
 * Stand-in for the console's method binding of a navigator button: runs with the navigator's controller.
 */
package com.ibm.usmi.console.widgets.navigator.mb;

import com.ibm.usmi.console.widgets.navigator.NavControllerBean;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

/**
 * invoke(context, params) hands the controller given at construction to the subclass's
 * three-argument invoke. The controller is null after the no-argument constructor, and also after
 * serialization because the field is transient.
 */
public abstract class NavControllerBeanBasedMethodBinding extends MethodBinding {

    private transient NavControllerBean navController;

    protected NavControllerBeanBasedMethodBinding() {
    }

    protected NavControllerBeanBasedMethodBinding(NavControllerBean navController) {
        this.navController = navController;
    }

    public abstract Object invoke(FacesContext context, Object[] params, NavControllerBean navController)
        throws EvaluationException, MethodNotFoundException;

    public Object invoke(FacesContext context, Object[] params) throws EvaluationException, MethodNotFoundException {
        return invoke(context, params, navController);
    }

    @SuppressWarnings("rawtypes")
    public Class getType(FacesContext context) {
        return null;
    }
}
