/*
 * Stand-in for the management server's manageable element: an object of the host's topology
 * (system, location, contact, ...) with a GUID, an object id and properties (the host program
 * cannot be had).
 */
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.List;
import java.util.Locale;

public interface IManageableElement {
	String getGUID();

	long getObjectID();

	void setObjectID(long oid);

	String getResourceType();

	String getElementType();

	List<String> getPropertyIDList();

	Property getProperty(String propID, Locale locale);

	boolean setProperty(Property value);

	List<Property> getProperties(List<String> IDs, Locale locale);

	List<String> setProperties(List<Property> values);

	void addProperties(List propertyList);

	void addProperties(IManageableElement propertyExts);

	List<String> deleteProperties(List<String> propertyIDs);

	void delete();

	void destroy();
}
