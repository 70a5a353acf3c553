package com.ibm.esa.director.groups;

import com.ibm.esa.director.Activator;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionParser;
import com.ibm.usmi.services.group.IGroupExtension;
import com.ibm.usmi.services.group.IGroupTranslator;

import java.net.URL;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

/**
 * This class is the virtual group definition for the ESA virtual groups.
 * It acts as its own translator to provide the group name and description,
 * and supplies the ResourceCollectionCriteria loaded from the group's XML
 * criteria file.
 */
public abstract class EsaGroup implements IGroupExtension, IGroupTranslator
{
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
            "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users restricted Rights - " + //$NON-NLS-1$
            "Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
            "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * Stays null until a load succeeds, so a missing or failing criteria file is tried again on
     * every getCriteria call.
     */
    protected ResourceCollectionCriteria groupCriteria = null;

    /**
     * Constructor
     */
    public EsaGroup()
    {
    }

    /**
     * Get the resource collection criteria for this group as per the xml file.
     * 
     * @see com.ibm.usmi.services.group.IGroupExtension#getCriteria()
     */
    public ResourceCollectionCriteria getCriteria()
    {
        // if there is no group criteria
        if (groupCriteria == null)
        {
            // loads the resource collection criteria from the xml file
            try
            {
                String criteriaXmlFile = getResourceCollectionCriteriaFile(); 
                // A null path means the group has no criteria file, so criteria stays null and
                // null is returned.
                if(criteriaXmlFile != null)
                {
                    groupCriteria = getResourceCollectionCriteria(criteriaXmlFile);
                }
            }
            catch (Exception ex)
            {
                // Load errors are printed and swallowed, so the caller gets null rather than an
                // exception.
                System.out.println("ESA: Error loading XML criteria file: " + ex); //$NON-NLS-1$
            }
        }

        return groupCriteria;
    }

    /**
     * Return the ResourceCollectionCriteria object given the file path within the bundle
     * 
     * @return ResourceCollectionCriteria object
     * @throws Exception
     */
    protected ResourceCollectionCriteria getResourceCollectionCriteria(String citeriaXmlFile) throws Exception
    {
        // The path is looked up relative to the root of the bundle that Activator's context
        // belongs to.
        URL criteriaURL = FileLocator.find(Activator.getContext().getBundle(), new Path(citeriaXmlFile), null);
        // The bundle URL is converted to a file URL first because the parser is given a plain file
        // system path.
        return (ResourceCollectionCriteria)ResourceCollectionParser.parse(FileLocator.toFileURL(criteriaURL).getPath());
    }

    /**
     * Returns a reference to the translator that provides the name and
     * description for the group.
     * 
     * @see com.ibm.usmi.services.group.IGroupExtension#getGroupTranslator()
     */
    public IGroupTranslator getGroupTranslator()
    {
        // The group is its own translator, so getString below supplies the name and description.
        return this;
    }

    /**
     * Subclasses should implement this to return the name of the group.
     * @param locale the locale to be used
     */
    public abstract String getGroupName(Locale locale);

    /**
     * Subclasses should implement this to return the description of the group.
     * @param locale the locale to be used
     */
    public abstract String getGroupDesc(Locale locale);

    /**
     * Subclasses should implement this to return the path and file name
     * for the resource collection criteria, or null if there is none.
     */
    public abstract String getResourceCollectionCriteriaFile();
    
    /**
     * @see com.ibm.usmi.services.group.IGroupTranslator#getString(java.util.Locale, java.lang.String)
     */
    public String getString(Locale locale, String propertyID)
    {
        String value = null;

        // Only "DisplayName" and "Description" are answered and any other id returns null; a null
        // id throws NullPointerException here.
        if(propertyID.equals("DisplayName")){ //$NON-NLS-1$
            value = getGroupName(locale);
        }
        else if(propertyID.equals("Description")){ //$NON-NLS-1$
            value = getGroupDesc(locale);
        }
        
        return value;
    }

}
