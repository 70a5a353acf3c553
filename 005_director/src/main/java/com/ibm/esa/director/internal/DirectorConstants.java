package com.ibm.esa.director.internal;

/**
 * Some Director constants used locally
 */
public interface DirectorConstants
{
    /**
     * Interface fields are implicitly public, static and final, so SYSTEM_GUID and ENDPOINT_TYPE
     * below are public constants even without the modifiers.
     */
    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$
    
    /**
     * The key to retrieve the head unit system guid in the repository
     */
    final static String SYSTEM_GUID = "Director.system.guid"; //$NON-NLS-1$

    /**
     * The key to retrieve the head unit endpoint type from the repository.
     */
    final static String ENDPOINT_TYPE = "Director.endpoint.type"; //$NON-NLS-1$
}
