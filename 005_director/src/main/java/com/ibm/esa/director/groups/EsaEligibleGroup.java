package com.ibm.esa.director.groups;

import java.util.Locale;

/**
 * Implements a virtual group that is loaded in the Repository to group endpoints that are eligible to be monitored
 */
public class EsaEligibleGroup extends EsaGroup
{
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * Path is relative to the root of this bundle; EsaGroup.getCriteria resolves it there and
     * caches the parsed result for this instance.
     */
    private static final String ELIGIBLE_CRITERIA_XML_FILE = "com/ibm/esa/director/groups/EligibilityGroupCriteria.xml"; //$NON-NLS-1$
    
    // key used to identify the eligible group name in the properties file.
    private static final String ELIGIBLE_ESAGROUP_NAME = "groups.eligible.name"; //$NON-NLS-1$
    
    // key used to identify the eligible group description in the properties file.
    private static final String ELIGIBLE_ESAGROUP_DESC = "groups.eligible.desc"; //$NON-NLS-1$
    
    /**
     * @see com.ibm.usmi.services.group.IGroupExtension#getGroupName(java.util.Locale)
     */
    public String getGroupName(Locale locale)
    {
        // If the labels bundle or the key is missing, the key text "groups.eligible.name" is
        // returned instead of a translation.
        return GroupTranslator.getString(locale, ELIGIBLE_ESAGROUP_NAME);
    }

    /**
     * @see com.ibm.usmi.services.group.IGroupExtension#getGroupDesc(java.util.Locale)
     */
    public String getGroupDesc(Locale locale)
    {
        return GroupTranslator.getString(locale, ELIGIBLE_ESAGROUP_DESC);
    }

    /**
     * @see com.ibm.esa.director.groups.EsaGroup#getResourceCollectionCriteriaFile()
     */
    public String getResourceCollectionCriteriaFile()
    {
        // Because this is non-null, EsaGroup.getCriteria loads criteria for this group.
        return ELIGIBLE_CRITERIA_XML_FILE;
    }
}
