/*
 * Stand-in for the console's label component: a plain JSF label.
 */
package com.ibm.usmi.console.widgets;

import javax.faces.component.html.HtmlOutputLabel;

public class UIUsmcOutputLabel extends HtmlOutputLabel {
}
