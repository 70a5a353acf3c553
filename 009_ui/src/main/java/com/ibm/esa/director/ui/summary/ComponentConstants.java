/*
 * String constants shared by the summary components. They cover style class names, the two panel
 * layout directions, and the attribute names that the components bind through value bindings.
 */
package com.ibm.esa.director.ui.summary;

/**
 * Various constants shared by Summary components
 */
public class ComponentConstants
{

    /** Our standard copyright */
    public static final String  copyright                   = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " +
                                                               "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                                               "Government Users restricted Rights - Use, Duplication or " +
                                                               "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /** Constant <code>STYLECLASS_LINK="summaryLink"</code> */
    public static final String  STYLECLASS_LINK             = "summaryLink";

    /**
     * Style class name used for plain output text, alongside the link style above.
     */
    public static final String  STYLECLASS_TEXT             = "outputText";

    /**
     * Style class name used for panel grids.
     */
    public static final String  STYLECLASS_GRID             = "panelGrid";

    /**
     * Style class name used for icon images.
     */
    public static final String  STYLECLASS_ICON             = "graphicImageEx";

    /** Constant <code>PANEL_LAYOUT_PAGE="pageDirection"</code> */
    public static final String  PANEL_LAYOUT_PAGE           = "pageDirection";

    /** Constant <code>PANEL_LAYOUT_LINE="lineDirection"</code> */
    public static final String  PANEL_LAYOUT_LINE           = "lineDirection";

    /** Constant <code>VALUEBINDING_VALUE="value"</code> */
    public static final String  VALUEBINDING_VALUE          = "value";

    /** Constant <code>VALUEBINDING_RENDERED="rendered"</code> */
    public static final String  VALUEBINDING_RENDERED       = "rendered";

    /** Constant <code>VALUEBINDING_ALT="alt"</code> */
    public static final String  VALUEBINDING_ALT            = "alt";

}
