/*
 * Stand-in for the console's properties task: shows the properties of the primary node of a selection.
 */
package com.ibm.usmi.console.widgets.navigator.tasks;

import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.NavTaskAdapter;
import com.ibm.usmi.console.widgets.navigator.NavSnapshot;

public class NavPropertiesViewTask extends NavTaskAdapter {

    private final String id;

    private final String label;

    private final NavSnapshot snapshot;

    private final INavNode node;

    private int weight;

    public NavPropertiesViewTask(String id, String label, NavSnapshot snapshot, INavNode node) {
        this.id = id;
        this.label = label;
        this.snapshot = snapshot;
        this.node = node;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setUIWeight(int weight) {
        this.weight = weight;
    }

    public int getUIWeight() {
        return weight;
    }

    public boolean isEnabled() {
        return node != null && node.supportsProperties();
    }

    /** Switches the navigator to the properties of the node. */
    public Object getUIComponent() {
        if (snapshot.getController() != null) {
            snapshot.getController().showView("PROPERTIES");
        }
        return null;
    }

}
