/*
 * Stand-in for the console summary page's component interface: the content shown in a category.
 */
package com.ibm.usmi.console.summary;

import java.util.Locale;

import javax.faces.component.UIComponent;

public interface ISummaryComponent {

    /** Where in its category a component is placed. */
    enum LayoutType {
        LEFT, RIGHT
    }

    String getComponentID();

    String getParentCategoryID();

    LayoutType getLayout();

    int getUISortWeight();

    UIComponent getUIComponent(Locale locale);
}
