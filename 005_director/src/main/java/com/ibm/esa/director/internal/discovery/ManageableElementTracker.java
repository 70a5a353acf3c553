package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.Activator;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osgi.util.tracker.ServiceTracker;

/**
 * Class to track the IManageableElement service.  The element
 * service is used to look up endpoints and their related components.
 */
public class ManageableElementTracker extends ServiceTracker {

	public static final String copyright =
"Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008. " +
" All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
"restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    /**
    * Constructor  
    */
	public ManageableElementTracker() {
		// The tracker opens itself at construction. Until the element service is registered,
		// getElementService returns null.
		super(Activator.getContext(),
			  IManageableElementService.class.getName(), null);
		open();
	}
	
	/**
	 * Gets the access URL
	 * @param guid the GUID of the endpoint
	 * @return accessUrl the access URL
	 */
	public String getEndpointAccessURL(String guid){
		//Following code checks if Manageable element service is available or not.
		IManageableElementService manageableElementService = getElementService();
        // With no element service available, null is returned. Callers must tell this apart from
        // the empty string returned below.
        if (manageableElementService == null) {
            System.out.println("Error: No service by that name found "
                               + IManageableElementService.class.getName());
            return null;
        }

        //Look up the element by GUID.  If there is not exactly one, return null
        List<IManageableElement> meps = manageableElementService.getByGUID(guid);
        
        // Zero or several matches for the GUID also give null, never an arbitrary pick.
        if (meps == null || meps.size() != 1) {
            return null;
        }
        //there should be just one element
        IManageableEndpoint mep = (IManageableEndpoint) meps.get(0);
        System.out.println("IManageableElement ResourceType: "
                                +mep.getResourceType()
                                );



		// Find the RemoteServiceAccessPoint components hosted by the endpoint
		// and return the AccessInfo of the first one with a "cas" access type.
		List relationshipList = new ArrayList();
		relationshipList.add("hosts");

		List resourceList = new ArrayList();
		resourceList.add("RemoteServiceAccessPoint");
        List<IManageableComponent> manCompList = mep.getRelatedComponents(relationshipList, resourceList);
        if ((manCompList != null) && (manCompList.size() > 0)) {
            System.out.println("Components found: " +manCompList.size());
            Iterator iterator = manCompList.iterator();
            while (iterator.hasNext()) {
                IManageableComponent imc = (IManageableComponent) iterator.next();
                Property accessTypeProp = imc.getProperty("AccessType", Locale.US);

                String accessTypeValue = accessTypeProp.getDisplayValue();
                // This is a substring test, so any access type containing "cas" matches. The first
                // such component in list order provides the result.
                if (accessTypeValue.indexOf("cas") != -1) {
                    Property accessInfoProp = imc.getProperty("AccessInfo", Locale.US);
	                return  accessInfoProp.getDisplayValue();

                }
            }
        } else {
            // Both this case and the case where no component matches "cas" fall through and return
            // the empty string.
            System.out.println("\nNo RemoteServiceAccessPoint relationships were found");
        }    

		//default
		return "";
	}
	
	/**
	 * Gets the element service
	 * @return the element service
	 */
	public IManageableElementService getElementService() {
		return (IManageableElementService) getService();
	}
}
