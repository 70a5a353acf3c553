/*
 * Stand-in for the console's navigator grid: a plain JSF grid.
 */
package com.ibm.usmi.console.widgets.navigator.utils;

import javax.faces.component.html.HtmlPanelGrid;

public class NavHtmlPanelGrid extends HtmlPanelGrid {
}
