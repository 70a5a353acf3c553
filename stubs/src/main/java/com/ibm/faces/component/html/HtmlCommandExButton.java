/*
 * Stand-in for the console's extended command button: a plain JSF command button.
 */
package com.ibm.faces.component.html;

import javax.faces.component.html.HtmlCommandButton;

public class HtmlCommandExButton extends HtmlCommandButton {

    public static final String COMPONENT_TYPE = "com.ibm.faces.HtmlCommandExButton";
}
