/*
 * Holds string constants for the automatic-enable setting: a configuration identifier, one
 * property key, and two text values defined for that key.
 */
package com.ibm.esa.director.config;

public interface IAutomaticEnable
{
    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 
    
    public static final String AUTOMATIC_ENABLE_PID = "com.ibm.esa.director.AutomaticEnable"; //$NON-NLS-1$
    
    /**
     * The values paired with this key are the text forms "true" and "false" below, not booleans.
     */
    public static final String AUTO_ENABLE = "automatic.enable"; //$NON-NLS-1$
    public static final String AUTO_ENABLE_ON = "true"; //$NON-NLS-1$
    public static final String AUTO_ENABLE_OFF = "false"; //$NON-NLS-1$
}
