package com.ibm.esa.director.groups;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is a helper class for all group virtual group types used to provide the translation mechanism. The goal is to
 * provide a consistent manner to provide a group name and description in the appropriate locale of the client. The
 * class then is used in all group extension implementations using a delegation approach.
 */
public class GroupTranslator
{
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    // the name of the group labels bundle
    private static final String GROUP_BUNDLE_NAME = "com.ibm.esa.director.groups.labels"; //$NON-NLS-1$

    /**
     * Returns the translated string for the specified key
     * @param locale the locale to be used for the translation
     * @param propertyID the key
     * 
     * @return the string appropriate for the locale, or the key if it cannot be translated
     */
    public static final String getString(Locale locale, final String propertyID)
    {
        try
        {
            // The bundle is looked up for the caller's locale on each call. A missing bundle or
            // key, or a null locale, returns the key itself, for example "groups.monitored.name",
            // so callers never see an exception.
            return ResourceBundle.getBundle(GROUP_BUNDLE_NAME, locale).getString(propertyID);
        }
        catch (Exception ex)
        {
            return propertyID;
        }
    }
}
