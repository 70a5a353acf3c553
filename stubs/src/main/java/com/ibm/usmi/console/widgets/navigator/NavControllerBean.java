/*
 * Stand-in for the console's navigator controller: the state, the current view and the selection of one navigator.
 */
package com.ibm.usmi.console.widgets.navigator;

import com.ibm.usmi.console.navigator.model.INavCollection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NavControllerBean {

    private NavState navState;

    private final LinkedList<NavView> views = new LinkedList<NavView>();

    private List<?> selectedObjects = new ArrayList<Object>();

    public NavControllerBean(INavCollection collection) {
        navState = new NavState(collection);
        views.add(new NavView("TABLE"));
    }

    public NavState getNavState() {
        return navState;
    }

    public NavView getCurrentView() {
        return views.getLast();
    }

    /** Shows a view (e.g. "PROPERTIES") over the current one. */
    public void showView(String viewId) {
        views.add(new NavView(viewId));
    }

    /** Goes back to the view before the current one. */
    public void goBack() {
        if (views.size() > 1) {
            views.removeLast();
        }
    }

    public List<?> getSelectedObjects() {
        return selectedObjects;
    }

    public void setSelectedObjects(List<?> selectedObjects) {
        this.selectedObjects = selectedObjects;
    }

    /** Forgets the selection and the views over the table. */
    public void clear() {
        selectedObjects = new ArrayList<Object>();
        while (views.size() > 1) {
            views.removeLast();
        }
    }
}
