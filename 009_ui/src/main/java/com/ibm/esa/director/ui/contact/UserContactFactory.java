package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to deal with issues related to service contact capabilities. It
 * encapsulates the knowledge, so that users of the data know when capabilities
 * exist without having to deal with the capabilities themselves.
 */
public class UserContactFactory {
    
    /** Copyright notice. */
    public static final String copyright =
        "Licensed Materials - Property of Example Corp, " +
    "5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2008.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, " +
    "Duplication or Disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Corp.";
    
    /**
     * Gets the service agent capability resources. Check to see if these have
     * a contact property that is the same as the passed in contactPid.
     * If they do, clear that property.
     * @param contactPid the contact PID to search for
     * @throws Exception
     */
    public static void removeContactRecord(String contactPid) throws Exception {
         
        // Set up our resource list criteria. Look at only service agent ones
        //where the contactServicePid property matches the contact we're interested in    
        String query = "CapabilityId == \"ServiceAgent\" && " +
            "ContactServicePid == \""+contactPid+"\"";
        // The contact PID is placed between double quotes in the query exactly as passed, so only
        // ServiceAgent capabilities whose ContactServicePid equals it come back.
        ResourceListCriteria criteria = new ResourceListCriteria(
            "Capability", "", query);

        ResourceCachingService rcService =
            SystemDataAccessor.getResourceCachingService();

        // Perform the query
        ResourceInstance[] queryResult = rcService.getResources(criteria);

        //See if we got any results, and if we did, get rid of the record
        if (queryResult != null && queryResult.length != 0) {

            // Replacement contact property with a null value
            Property nullContact = new Property("ContactServicePid", 1);
            // One Property instance holding a null value is set on every matched resource, so the
            // contact is cleared on each resource rather than left with its old value.
            nullContact.setValueObject(null);

            // Set affected resources to NULL
            for (ResourceInstance resource : queryResult) {
                resource.removeProperty("ContactServicePid");
                // Nothing reaches the caching service until changeResources runs after the loop,
                // so all matches are sent in one call.
                resource.setProperty(nullContact);
            }

            // Tell the resource caching service about the change
            rcService.changeResources(queryResult);
        }
        else {
            // Finding no match is not an error: the method only prints to standard output and
            // returns normally.
            System.out.println("Didn't find any capability objects with the contactPid "+contactPid);
        }
    }
    
    /**
     * Gets the service agent capability resources. Check to see if these have
     * a contact property that is the same as the passed in searchPid.
     * If they do, create a string with the names of each of those systems.
     * @param searchPid the contact PID to search for
     * @param limitReturnStringSize Whether to return only the number of systems once there are too many.
     * @param maxBeforeNumber The number of systems above which only the count is returned.
     * @return The list of systems for which this contact is registered as the contact.
     * @throws Exception
     */
    public static String getMEListForContact(String searchPid, 
                                             boolean limitReturnStringSize,
                                             int maxBeforeNumber) 
        throws Exception {


        ResourceCachingService rcService =
            SystemDataAccessor.getResourceCachingService();

        // Find out what systems are registered to that capability
        String query = "CapabilityId == \"ServiceAgent\"";
        ResourceListCriteria criteria = new ResourceListCriteria("Capability", "", query);

        // Perform the query
        ResourceInstance queryResult[] = rcService.getResources(criteria);

        // This localized "none" text is the result whenever no capability names this contact.
        String returnString = EsaStringFetcher.getString("SETTINGS_CONTACT_SYSTEMS_NONE");

        //See if we got any results, and if we did, build the list of system names
        if (queryResult != null && queryResult.length != 0) {
            boolean addComma = false;
            int systemCount = 0;
            for (ResourceInstance r : queryResult) {
                Property props[] = r.getProperties();
                for (Property property : props) {
                    if (property.getName().equals("ContactServicePid"))
                        if (property.getValue() != null && property.getValue().equals(searchPid)) {
                            // Order matters here: on the first match addComma is still false, so
                            // the check below still sees the untouched "none" text and clears it
                            // before the first name is added.
                            if (addComma) 
                                returnString+=EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_SYSTEMS_SEPARATOR")+" ";
                            
                            // Clear the display string if it's still the initial "none" text
                            if (returnString.equals(EsaStringFetcher.getString("SETTINGS_CONTACT_SYSTEMS_NONE")))
                                returnString="";
                            addComma = true;
                            
                            // If we're going to return a truncated string,
                            //  check if we've maxed out the display string                       
                            if (!limitReturnStringSize || systemCount <= maxBeforeNumber)
                                returnString+=getManagedSystemName(props);
                            // The count includes matches whose names were not appended, and a
                            // separator was still added before them, so it is the total number of
                            // systems for this contact.
                            systemCount++;
                        }
                }
            }
            // When limiting is off, maxBeforeNumber is ignored and every name is returned.
            if (limitReturnStringSize) {
                // Names are returned only while the count is at most maxBeforeNumber. With
                // maxBeforeNumber 2, two matches give both names and three give "3".
                if (systemCount > maxBeforeNumber)
                    returnString = ""+systemCount;
            }
        }

        return returnString;
    }

    /**
     * Gets the service agent capability resources. Check to see if these have
     * a contact property that is the same as the passed in searchPid.
     * If they do, create a node for each of those systems.
     * @param searchPid the contact PID to search for
     * @return The nodes of the systems for which this contact is registered as the contact,
     *  or null if there are no service agent capabilities.
     * @throws Exception
     */
    public static List<UsmiMeNode> getUsmiMEListForContact(String searchPid) 
        throws Exception {

        ResourceCachingService rcService =
            SystemDataAccessor.getResourceCachingService();

        // Find out what systems are registered to that capability
        String query = "CapabilityId == \"ServiceAgent\"";
        ResourceListCriteria criteria = new ResourceListCriteria("Capability", "", query);

        // Perform the query
        ResourceInstance queryResult[] = rcService.getResources(criteria);

        // Null, not an empty list, means there are no ServiceAgent capabilities at all; an empty
        // list means some exist but none name this contact.
        if (queryResult == null || queryResult.length == 0) {
            return null;
        }

        // Find out which OIDs are associated with the contact
        List<String> oidList = new ArrayList<String>();
        for (ResourceInstance resource : queryResult) {
            Property props[] = resource.getProperties();
            for (Property p : props) {
                if (p.getName().equals("ContactServicePid")) {
                    if (p.getValue() != null && p.getValue().equals(searchPid)) {
                        for (int k=0; k<props.length; k++) {
                            if (props[k].getName().equals("ManagedSysGuid")) {
                                // The list is not deduplicated: two matching capabilities with the
                                // same GUID add its elements twice.
                                oidList.add(props[k].getValue());
                                // Setting k past the end stops the scan, so only the first
                                // ManagedSysGuid of a capability is used.
                                k = props.length;
                            }
                        }
                    }
                }
            }
        }

        // get the MEs for those OIDs
        List<UsmiMeNode> nodeList = new ArrayList<UsmiMeNode>();
        IManageableElementService mes = SystemDataAccessor.getManageableElementService();
        for (String s : oidList) {
            // One GUID can map to several elements, and each becomes its own node.
            List<IManageableElement> meList = mes.getByGUID(s);
            for (IManageableElement me : meList) {
                nodeList.add(new UsmiMeNode(me));
            }
        }

        return nodeList;
    }

    private static String getManagedSystemName(Property passedProps[])
            throws Exception {
        // If no ManagedSysGuid property is present, the lookup below still runs, with an empty
        // GUID in the query.
        String guidString = "";
        for (Property property : passedProps) {
            if (property.getName().equals("ManagedSysGuid")) {
                guidString = property.getValue();
                break;
            }
        }

        ResourceCachingService rcs = SystemDataAccessor.getResourceCachingService();

        //Find the managed system with that GUID
        String query = MessageFormat.format(
            "Guid == \"{0}\"", guidString);
        ResourceListCriteria criteria = new ResourceListCriteria(
            "ManagedSystemElement", "", query);

        // Perform the query
        ResourceInstance queryResult[] = rcs.getResources(criteria);

        //See if we got any results, and if we did, find out the name from the Name property
        if (queryResult != null && queryResult.length != 0) {
            for (ResourceInstance resourceInstance : queryResult) {
                Property props[] = resourceInstance.getProperties();
                for (Property p : props) {
                    if (p.getName().equals("Name")) {
                        // The first Name property found across the results wins.
                        return p.getValue();
                    }
                }
            }
        }

        // An empty name is returned when nothing matches; getMEListForContact still adds a
        // separator before it.
        return "";
    }
}
