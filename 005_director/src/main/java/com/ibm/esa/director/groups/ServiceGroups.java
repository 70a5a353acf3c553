package com.ibm.esa.director.groups;

import java.util.Locale;

/**
 * Implements group that contains ESA virtual groups
 */
public class ServiceGroups extends EsaGroup
{
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
            
    // key used to identify the group name in the labels bundle.
    public final static String STATIC_ESAGROUP_NAME = "groups.esaroot.name"; //$NON-NLS-1$
    
    // key used to identify the group description in the labels bundle.
    public final static String STATIC_ESAGROUP_DESC = "groups.esaroot.desc"; //$NON-NLS-1$

    /**
     * This method returns the group name translated into the specified local.
     * If no such property exists or the properties file wasn't loaded, then
     * returns the key for the missing property.
     * 
     * @param locale the locale to be used for the translation
     * @return the group name appropriate for the locale
     */
    public String getGroupName(Locale locale)
    {
        // Resolved through GroupTranslator, so a missing label shows the raw key
        // "groups.esaroot.name".
        return GroupTranslator.getString(locale, STATIC_ESAGROUP_NAME);
    }

    /**
     * This method returns the group description translated into the specified
     * local. If no such property exists or the properties file wasn't loaded,
     * then returns the key for the missing property.
     * 
     * @param locale the locale to be used for the translation
     * @return the group description appropriate for the locale
     */
    public String getGroupDesc(Locale locale)
    {
        // Resolved through GroupTranslator, so a missing label shows the raw key
        // "groups.esaroot.desc".
        return GroupTranslator.getString(locale, STATIC_ESAGROUP_DESC);
    }
    
    /**
     * The root group does not need a criteria file, it's a container for the ESA groups
     * 
     * @see com.ibm.esa.director.groups.EsaGroup#getResourceCollectionCriteriaFile()
     */
    public String getResourceCollectionCriteriaFile()
    {
        // Returning null makes EsaGroup.getCriteria skip loading, so this root group reports null
        // criteria.
        return null;
    }
}
