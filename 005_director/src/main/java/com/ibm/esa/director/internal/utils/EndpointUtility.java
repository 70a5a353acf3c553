/*
 * Finds the endpoint registered under a GUID. It fetches the element service from
 * SystemDataAccessor by its interface name, asks it for every element with that GUID and returns
 * the first one that is an IManageableEndpoint. Returns null when the service is unavailable or no
 * element matches; progress is printed to standard output.
 */
package com.ibm.esa.director.internal.utils;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.List;

public class EndpointUtility {
	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";


	public static IManageableEndpoint getManageableEndpoint(final String guid)
	{
		System.out.println("getEndpoint() ");
		IManageableElementService meService = getElementService();
		if (meService != null)
		{
			IManageableElement element = null;
			List<IManageableElement> systems = meService.getByGUID(guid);
		
			int nmbrOfSys = systems.size(); 

			System.out.println("size "+guid+" "+nmbrOfSys );
	        if (systems != null && nmbrOfSys > 0) 
	        {
	        	
	        	for(int i =0;i<nmbrOfSys;i++)
	            {
	        		element = systems.get(i);
	        		// Elements of other kinds sharing the GUID are skipped, and null entries fail
	        		// the instanceof test anyway.
	        		if(element != null && element  instanceof IManageableEndpoint)
	        			return ((IManageableEndpoint)element);
	            }
	        }
		}
		else
			System.out.println("IManageableElementService is null");
		return null;

	}
	
	 protected static IManageableElementService getElementService()
	 {
		return (IManageableElementService) SystemDataAccessor.getService(IManageableElementService.class.getName());
	 }
	
}
