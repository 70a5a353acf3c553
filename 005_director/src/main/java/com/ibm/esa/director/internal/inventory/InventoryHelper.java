package com.ibm.esa.director.internal.inventory;

import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipList;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceList;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.discovery.profile.ExtendedDiscoveryProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * Static helpers that build inventory query criteria for one or more systems and derive a checksum
 * and latest change time from the returned collection. ManagedElement acts as the all-types
 * resource type throughout.
 */
public class InventoryHelper
{
	private static final String MANAGED_ELEMENT = "ManagedElement";
	private static final String SET_EXCLUDE_QUALIFIERS = "setExcludeQualifiers";
	private static final String RUNS_ON = "runsOn";
	private static final String SOFTWARE_INSTALLATION = "SoftwareInstallation";
	private static final String INSTALLED_ON = "installedOn";
	
	/**
	 * Public so callers can read the same property that getModifyTimestamp reads.
	 */
	public static final String MODIFY_TIMESTAMP = "ChangedDate";
	private static final String OPERATIONAL_STATUS = "OperationalStatus";

	private static final String ENCODING = "UTF-8";

    /**
     * Construct the ResourceCollectionCriteria object needed to retrieve data for a system.
     * 
     * @param guid Globally Unique ID of the targeted system
     * @param profile Profile from which the resource types are to be retrieved
     * @return ready to use
     */
    public static final ResourceCollectionCriteria getResources(String guid, ExtendedDiscoveryProfile profile) throws Exception
    {
        return getResources(new String[] { guid }, profile);
    }

    /**
     * ManagedElement is treated as a wildcard. If either profile lists it, the other profile's
     * list is returned as is, keeping its order and duplicates; if both list it, profile2's list
     * wins. Otherwise the result is the set intersection with duplicates removed and no defined
     * order, e.g. {A,B,C} and {B,C,D} give B and C. A null type array counts as empty.
     */
    public static final ArrayList<String> getCommonResourceTypes(ExtendedDiscoveryProfile profile1, ExtendedDiscoveryProfile profile2) {
        String[] resourceTypes = profile1.getResourceTypes();
        ArrayList<String> profile1ResourceTypes = new java.util.ArrayList<String>(Arrays.<String> asList((resourceTypes != null) ? resourceTypes : new String[0]));
        resourceTypes = profile2.getResourceTypes();
        ArrayList<String> profile2ResourceTypes = new java.util.ArrayList<String>(Arrays.<String> asList((resourceTypes != null) ? resourceTypes : new String[0]));
        if (profile1ResourceTypes.contains(MANAGED_ELEMENT))
        {
            return profile2ResourceTypes;
        }
        if (profile2ResourceTypes.contains(MANAGED_ELEMENT))
        {
            return profile1ResourceTypes;
        }
        Set<String> intersectionResourceTypes = new java.util.HashSet<String>(profile1ResourceTypes);
        intersectionResourceTypes.retainAll(profile2ResourceTypes);
        ArrayList<String> intersectionTypes = new java.util.ArrayList<String>(intersectionResourceTypes.size());
        intersectionTypes.addAll(intersectionResourceTypes);
        return intersectionTypes;
    }
    
    /**
     * If either profile lists ManagedElement, the result is exactly [ManagedElement], since it
     * already covers every type: {A} and {ManagedElement,B} give [ManagedElement]. Otherwise it is
     * the duplicate-free union in no defined order. A null type array counts as empty.
     */
    public static final ArrayList<String> getCombinedResourceTypes(ExtendedDiscoveryProfile profile1, ExtendedDiscoveryProfile profile2) {
        String[] resourceTypes = profile1.getResourceTypes();
        ArrayList<String> profile1ResourceTypes = new java.util.ArrayList<String>(Arrays.<String> asList((resourceTypes != null) ? resourceTypes : new String[0]));
        resourceTypes = profile2.getResourceTypes();
        ArrayList<String> profile2ResourceTypes = new java.util.ArrayList<String>(Arrays.<String> asList((resourceTypes != null) ? resourceTypes : new String[0]));
        if (profile1ResourceTypes.contains(MANAGED_ELEMENT) || profile2ResourceTypes.contains(MANAGED_ELEMENT))
        {
            profile1ResourceTypes.clear();
            profile2ResourceTypes.clear();
            profile1ResourceTypes.add(MANAGED_ELEMENT);
        }
        Set<String> unionResourceTypes = new java.util.HashSet<String>(profile1ResourceTypes);
        unionResourceTypes.addAll(profile2ResourceTypes);
        ArrayList<String> unionTypes = new java.util.ArrayList<String>(unionResourceTypes.size());
        unionTypes.addAll(unionResourceTypes);
        return unionTypes;
    }
    
    /**
     * Construct the ResourceCollectionCriteria object needed to retrieve data for a system.
     * 
     * @param guid Globally Unique ID of the targeted system
     * @param resourceTypes Resource types to be retrieved
     * @return ready to use
     */
    public static final ResourceCollectionCriteria getResources(String guid, ArrayList<String> resourceTypes) throws Exception
    {
        return getResources(new String[] { guid }, resourceTypes);
    }

    /**
     * Construct the ResourceCollectionCriteria object needed to retrieve data for the given systems.
     * 
     * @param guids Globally Unique IDs of the targeted systems
     * @param profile Profile from which the resource types are to be retrieved
     * @return ready to use
     */
    public static final ResourceCollectionCriteria getResources(String[] guids, ExtendedDiscoveryProfile profile) throws Exception
    {
        String[] resourceTypes = { MANAGED_ELEMENT }; // default if profile is null
        if (profile != null)
        {
            resourceTypes = profile.getResourceTypes();
            if (resourceTypes == null)
            {
                resourceTypes = new String[0];
            }
        }
        ArrayList<String> profileTypes = new java.util.ArrayList<String>(resourceTypes.length);
        for (int i = 0; i < resourceTypes.length; i++)
        {
            profileTypes.add(resourceTypes[i]);
        }
        return getResources(guids, profileTypes);
    }

    /**
     * Construct the ResourceCollectionCriteria object needed to retrieve data for the given systems.
     * 
     * @param guids Globally Unique IDs of the targeted systems
     * @param resourceTypes Resource types to be retrieved
     * @return ready to use
     */
    public static final ResourceCollectionCriteria getResources(String[] guids, ArrayList<String> resourceTypes) throws Exception
    {
        return getResources(guids, resourceTypes, true);
    }

    /**
     * Construct the ResourceCollectionCriteria object needed to retrieve data for the given systems.
     * 
     * @param guids Globally Unique IDs of the targeted systems
     * @param resourceTypes Resource types to be retrieved
     * @param includeRelInfo If true the criteria also requests relationship information
     * @return ready to use
     */
    public static final ResourceCollectionCriteria getResources(String[] guids, ArrayList<String> resourceTypes, boolean includeRelInfo) throws Exception
    {
        ResourceCollectionCriteria criteria = new ResourceCollectionCriteria();
        for (int i = 0; i < resourceTypes.size(); i++)
        {
            criteria.addResourceListCriteria(getResourceListCriteria(resourceTypes.get(i), guids));
        }
        if (includeRelInfo)
        {
            criteria.addRelationshipListCriteria(getRelationshipListCriteria(guids));
        }
        return criteria;
    }

    /**
     * Build the resource criteria object by adding a filter with the structure:
     * resourceType(REL : System(guid) OR
     *              (REL : System(REL runsOn : System(guid))))
     * 
     * @param resourceType resource type
     * @param guids GUID of one or more targeted systems
     * @return ready to use
     */
    private static final ResourceListCriteria getResourceListCriteria(String resourceType, String[] guids)
    {
        // Create a ResourceListCriteria for ResourceType
        ResourceListCriteria rlc = new ResourceListCriteria(resourceType);
        ResourceFilter resTypeFilter = new ResourceFilter(resourceType);
        // REL : System(guid) OR (REL : System(REL runsOn : System(guid)))
        RelationshipFilterClause anyRelFC = new RelationshipFilterClause(RelationshipFilterClause.UNION);
        // REL runsOn : System(guid)
        RelationshipFilterClause runsOnRelFC = new RelationshipFilterClause(RelationshipFilterClause.INTERSECTION);
        RelationshipFilter anyRelFilt1 = new RelationshipFilter(null); // REL : System(guid)
        RelationshipFilter anyRelFilt2 = new RelationshipFilter(null); // REL : System(REL runsOn : System(guid))
        RelationshipFilter runsOnRelFilt = new RelationshipFilter(RUNS_ON);
        ResourceFilter mepFilt1 = new ResourceFilter("System");
        ResourceFilter mepFilt2 = new ResourceFilter("System");
        ResourceFilter relSysFilter = new ResourceFilter("System");
        mepFilt1.setResourceIds(guids);
        mepFilt2.setResourceIds(guids);
        anyRelFilt1.setResourceFilter(mepFilt1);
        runsOnRelFilt.setResourceFilter(mepFilt2);
        runsOnRelFC.addRelationshipFilter(runsOnRelFilt);
        relSysFilter.addRelationshipFilterClause(runsOnRelFC);
        anyRelFilt2.setResourceFilter(relSysFilter);
        anyRelFC.addRelationshipFilter(anyRelFilt1);
        anyRelFC.addRelationshipFilter(anyRelFilt2);
        resTypeFilter.addRelationshipFilterClause(anyRelFC);
        rlc.addResourceFilter(resTypeFilter);
        // exclude qualifiers where the criteria class supports it
        setExcludeQualifiersFlag(rlc, true);
        return rlc;
    }

    /**
     * Build the relationship criteria with the following filters:
     * (REL : System(guid)),
     * (REL : System(REL runsOn : System(guid))),
     * (REL runsOn : System(guid)),
     * and the relationships from software features, modules and files to the
     * software installations on the target systems.
     * 
     * @param guids One or more target system GUIDs
     * @return ready to use
     */
    private static final RelationshipListCriteria getRelationshipListCriteria(String[] guids)
    {
        RelationshipListCriteria rlc = new RelationshipListCriteria();
        RelationshipFilterClause anyRelFC = new RelationshipFilterClause(RelationshipFilterClause.UNION);
        RelationshipFilterClause runsOnRelFC = new RelationshipFilterClause(RelationshipFilterClause.INTERSECTION);
        RelationshipFilter anyRelFilt1 = new RelationshipFilter(null); // REL : System(guid)
        RelationshipFilter anyRelFilt2 = new RelationshipFilter(null); // REL : System(REL runsOn : System(guid))
        RelationshipFilter runsOnRelFilt = new RelationshipFilter(RUNS_ON);
        ResourceFilter mepFilt1 = new ResourceFilter("System");
        ResourceFilter mepFilt2 = new ResourceFilter("System");
        ResourceFilter relSysFilter = new ResourceFilter("System");
        mepFilt1.setResourceIds(guids);
        mepFilt2.setResourceIds(guids);
        anyRelFilt1.setResourceFilter(mepFilt1);
        runsOnRelFilt.setResourceFilter(mepFilt2);
        runsOnRelFC.addRelationshipFilter(runsOnRelFilt);
        relSysFilter.addRelationshipFilterClause(runsOnRelFC);
        anyRelFilt2.setResourceFilter(relSysFilter);
        anyRelFC.addRelationshipFilter(anyRelFilt1);
        anyRelFC.addRelationshipFilter(anyRelFilt2);
        RelationshipFilter[] relatedRelationshipFilter = anyRelFC.getRelationshipFilters();
        RelationshipFilter[] runsOnRelationshipFilter = runsOnRelFC.getRelationshipFilters();
        if (relatedRelationshipFilter != null)
        {
            for (int i = 0; i < relatedRelationshipFilter.length; i++)
            {
                rlc.addRelationshipFilter(relatedRelationshipFilter[i]);
            }
        }
        if (runsOnRelationshipFilter != null)
        {
            for (int i = 0; i < runsOnRelationshipFilter.length; i++)
            {
                rlc.addRelationshipFilter(runsOnRelationshipFilter[i]);
            }
        }
        rlc.addRelationshipFilter(findRel2SoftwareInstallation("federates", "SoftwareFeatureInstallation", guids));
        rlc.addRelationshipFilter(findRel2SoftwareInstallation("installedAs", "SoftwareModule", guids));
        rlc.addRelationshipFilter(findRel2SoftwareInstallation("realizes", "File", guids));
        // exclude qualifiers where the criteria class supports it
        setExcludeQualifiersFlag(rlc, true);
        return rlc;
    }

    /**
     * Construct the following structure:
     *           resType(REL relType : SoftwareInstallation(REL installedOn : System(guid)))
     * 
     * @param relType e.g. 'federates', 'installedAs', 'realizes'
     * @param resType e.g. 'SoftwareFeatureInstallation', 'SoftwareModule', 'File'
     * @param guids GUID of one or more target systems
     * @return ready to use.
     */
    private static final RelationshipFilter findRel2SoftwareInstallation(String relType, String resType, String[] guids)
    {
        RelationshipFilter relFilter = new RelationshipFilter(relType);
        relFilter.setSourceResourceFilter(new ResourceFilter(resType));
        ResourceFilter softInst = new ResourceFilter(SOFTWARE_INSTALLATION);
        RelationshipFilter installedOnRelFilt = new RelationshipFilter(INSTALLED_ON);
        installedOnRelFilt.setEnforceDirectionality(false);
        ResourceFilter systemRF = new ResourceFilter("System");
        systemRF.setResourceIds(guids);
        installedOnRelFilt.setResourceFilter(systemRF);
        RelationshipFilterClause installedOnRelFC = new RelationshipFilterClause(RelationshipFilterClause.UNION);
        installedOnRelFC.addRelationshipFilter(installedOnRelFilt);
        softInst.addRelationshipFilterClause(installedOnRelFC);
        relFilter.setTargetResourceFilter(softInst);
        return relFilter;
    }

    /**
     * Dynamically apply the 'setExcludeQualifiers' method to critera, if the
     * criteria class provides it.
     * 
     * @param critera Parent resource collection criteria object
     * @param flagValue Boolean value
     */
    @SuppressWarnings("unchecked")
    private static final void setExcludeQualifiersFlag(Object critera, boolean flagValue)
    {
        // Reflection lets this work with criteria classes that lack the method. getMethod finds
        // only public methods taking a primitive boolean. Catching Throwable also hides any
        // exception thrown by the method itself, so the flag may be silently left unset.
        try
        {
            Class criteriaClass = critera.getClass();
            Class[] argTypes = new Class[1];
            argTypes[0] = boolean.class;
            Method meth = criteriaClass.getMethod(SET_EXCLUDE_QUALIFIERS, argTypes);
            Object[] argList = new Object[1];
            argList[0] = new Boolean(flagValue);
            meth.invoke(critera, argList);
        }
        catch (Throwable e)
        {
            // the method is optional; any failure is silently ignored
        }
    }

    /**
     * Returns 0 for a null instance, a missing property or a null value. A non-null value is cast
     * to java.util.Date.
     */
    public static final long getModifyTimestamp(ResourceInstance ri)
    {
        if (ri == null)
        {
            return 0L;
        }
        Property timestamp = ri.getProperty(MODIFY_TIMESTAMP);
        if (timestamp == null)
        {
            return 0L;
        }
        Object obj = timestamp.getValueObject();
        if (obj != null)
        {
            return ((java.util.Date) obj).getTime();
        }
        else
        {
            return 0L;
        }
    }
    
    
    /**
     * Each of the nodes in the resource collection is used to add to the checksum computation.
     * The operational status and some property types are left out.
     */
    public static final long computeChecksum(ResourceCollection rc, ResourceCachingService rcs) throws Exception
    {
        // CRC32 is the default engine, so the result fits in 32 bits.
        return computeChecksum(rc, rcs, new java.util.zip.CRC32());
    }
    /**
     * Each of the nodes in the resource collection is used to add to the checksum computation.
     * The operational status and some property types are left out.
     */
    public static final long computeChecksum(ResourceCollection rc, ResourceCachingService rcs, java.util.zip.Checksum checksumEngine) throws Exception
    {
        ResourceList[] rl = rc.getResourceLists();
        for (int i = 0; i < rl.length; i++)
        {
            ResourceInstance[] resInstances = rl[i].getResources();
            if (resInstances != null)
            {
                for (int j = 0; j < resInstances.length; j++)
                {
                    updateChecksum(resInstances[j], checksumEngine);
                }
            }
        }
        RelationshipList[] rrl = rc.getRelationshipLists();
        if (rrl != null)
        {
            for (int i = 0; i < rrl.length; i++)
            {
                RelationshipInstance[] relInstances = rrl[i].getRelationships();
                for (int j = 0; relInstances != null && j < relInstances.length; j++)
                {
                    ResourceInstance sourceInst = rcs.getResource(relInstances[j].getSourceReference());
                    updateChecksum(sourceInst, checksumEngine);
                    ResourceInstance targetInst = rcs.getResource(relInstances[j].getTargetReference());                    
                    updateChecksum(targetInst, checksumEngine);
                }
            }
        }
        return checksumEngine.getValue();
    }

    /**
     * Feeds the type, then the id, then each included property value in array order, all as UTF-8.
     * Null strings add no bytes. A null instance returns before the engine is checked, so a null
     * engine only fails on a non-null instance.
     */
    private static final void updateChecksum(ResourceInstance ri, java.util.zip.Checksum checksumEngine) throws Exception
    {
        if (ri == null)
        {
            return;
        }
        if (checksumEngine == null)
        {
            throw new IllegalArgumentException("Checksum cannot be null"); //$NON-NLS-1$
        }
        byte[] rt = string2bytes(ri.getResourceType());
        checksumEngine.update(rt, 0, rt.length);
        byte[] resID = string2bytes(ri.getResourceId());
        checksumEngine.update(resID, 0, resID.length);
        Property[] p = ri.getProperties();
        if (p != null)
        {
            for (int i = 0; i < p.length; i++)
            {
                if (includeInChecksum(p[i]))
                {
                    String value = p[i].getValue();
                    byte[] data = string2bytes(value);
                    checksumEngine.update(data, 0, data.length);
                }
            }
        }
    }
    
    /**
     * Only what passes here reaches the checksum. OperationalStatus and the listed property types
     * are left out, so changes to them never change the checksum.
     */
    private static final boolean includeInChecksum(Property property)
    {
        if (property == null)
        {
            return false;
        }
        // omit the Operational Status
        if (OPERATIONAL_STATUS.equals(property.getName()))
        {
            return false;
        }
        int type = property.getType();
        if (type == 4 || type == 30 || type == 3 || type == 29)
        {
            // omit these property types
            return false;
        }
        // accept all other property types
        return true;
    }
    
    /**
     * Latest ChangedDate in milliseconds over every resource and both ends of every relationship.
     * Missing stamps count as 0, so they never win the maximum. For example, stamps of 1000, none
     * and 2500 give 2500, and a collection with no stamps gives 0.
     */
    public static final long getModifyTimestamp(ResourceCollection rc, ResourceCachingService rcs) throws Exception
    {
        long lastModified = 0L;
        long time = 0L;
        ResourceList[] rl = rc.getResourceLists();
        for (int i = 0; i < rl.length; i++)
        {
            ResourceInstance[] resInstances = rl[i].getResources();
            for (int j = 0; resInstances != null && j < resInstances.length; j++)
            {
                time = getModifyTimestamp(resInstances[j]);
                if (time > lastModified)
                {
                    lastModified = time;
                }
            }
        }
        RelationshipList[] rrl = rc.getRelationshipLists();
        for (int i = 0; rrl != null && i < rrl.length; i++)
        {
            RelationshipInstance[] relInstances = rrl[i].getRelationships();
            for (int j = 0; relInstances != null && j < relInstances.length; j++)
            {
            	ResourceInstance sourceInst = rcs.getResource(relInstances[j].getSourceReference());
                ResourceInstance targetInst = rcs.getResource(relInstances[j].getTargetReference());
            	time = getModifyTimestamp(sourceInst);
                if (time > lastModified)
                {
                    lastModified = time;
                }
                time = getModifyTimestamp(targetInst);
                if (time > lastModified)
                {
                    lastModified = time;
                }                
            }
        }
        return lastModified;
    }
    
    /**
     * Null becomes an empty array. A fixed UTF-8 encoding keeps checksums independent of the
     * platform default charset.
     */
    private static final byte[] string2bytes(String str) throws Exception
    {
        return (str != null) ? str.getBytes(ENCODING) : new byte[0];
    }

    /**
     * Big-endian: byte 0 holds the top 8 bits. For example, 0x0102 gives {0,0,0,0,0,0,1,2}, and -1
     * gives eight 0xFF bytes.
     */
    public static final byte[] long2bytes(long nbr)
    {
        byte[] byteArray = new byte[8];
        byteArray[7] = (byte) nbr;
        nbr >>>= 8;
        byteArray[6] = (byte) nbr;
        nbr >>>= 8;
        byteArray[5] = (byte) nbr;
        nbr >>>= 8;
        byteArray[4] = (byte) nbr;
        nbr >>>= 8;
        byteArray[3] = (byte) nbr;
        nbr >>>= 8;
        byteArray[2] = (byte) nbr;
        nbr >>>= 8;
        byteArray[1] = (byte) nbr;
        nbr >>>= 8;
        byteArray[0] = (byte) nbr;
        return byteArray;
    }

}
