/*
 * An event type whose category is fixed to the single entry ElectronicService, so instances differ
 * only by their type name.
 */
package com.ibm.esa.director.internal.eventlog;

import com.ibm.usmi.kernel.events.DefaultEventType;

public class ServiceAndSupportEventType extends DefaultEventType {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public ServiceAndSupportEventType( String type )
    {
        super( COMPONENT_CATEGORY, type );
    }

    public static final String CATEGORY = "ElectronicService";

    /**
     * The same array is passed to every instance's superclass constructor.
     */
    private static final String [] COMPONENT_CATEGORY =
        new String[] { CATEGORY };
}
