package com.ibm.esa.director.groups;

import java.util.Locale;

/**
 * Implements a virtual group that is loaded in the Repository to group endpoints that are monitored
 */
public class EsaMonitoredGroup extends EsaGroup
{
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * Path is relative to the root of this bundle; EsaGroup.getCriteria parses it once and keeps
     * the result on this instance.
     */
    private static final String MONITORED_CRITERIA_XML_FILE = "com/ibm/esa/director/groups/MonitoredGroupCriteria.xml" ; //$NON-NLS-1$
    
    // key used to identify the monitored group name in the properties file.
    private static final String MONITORED_ESAGROUP_NAME = "groups.monitored.name"; //$NON-NLS-1$
    
    // key used to identify the monitored group description in the properties file.
    private static final String MONITORED_ESAGROUP_DESC = "groups.monitored.desc"; //$NON-NLS-1$
    
    /**
     * @see com.ibm.usmi.services.group.IGroupExtension#getGroupName(java.util.Locale)
     */
    public String getGroupName(Locale locale)
    {
        // If the labels bundle or the key is missing, the key text "groups.monitored.name" is
        // returned instead of a translation.
        return GroupTranslator.getString(locale, MONITORED_ESAGROUP_NAME);
    }

    /**
     * @see com.ibm.usmi.services.group.IGroupExtension#getGroupDesc(java.util.Locale)
     */
    public String getGroupDesc(Locale locale)
    {
        return GroupTranslator.getString(locale, MONITORED_ESAGROUP_DESC);
    }

    /**
     * @see com.ibm.esa.director.groups.EsaGroup#getResourceCollectionCriteriaFile()
     */
    public String getResourceCollectionCriteriaFile()
    {
        // Because this is non-null, EsaGroup.getCriteria loads criteria for this group.
        return MONITORED_CRITERIA_XML_FILE;
    }
}
