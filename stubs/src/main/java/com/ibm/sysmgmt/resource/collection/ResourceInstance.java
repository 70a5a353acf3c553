/*
 * Stand-in for the management server's resource instance: a typed resource with an id and named
 * properties (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceInstance extends ResourceReference {
	private static final long serialVersionUID = 1L;

	private String origResourceId;
	private boolean existence = true;
	private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

	/**
	 * @param resourceId the id (a system's GUID), null to have the caching service assign one
	 * @param origResourceId the id the resource had where it came from, may be null
	 * @param resourceType the resource type, e.g. Server, Capability, Location
	 */
	public ResourceInstance(String resourceId, String origResourceId, String resourceType) {
		super(resourceId, resourceType);
		this.origResourceId = origResourceId;
	}

	/** A copy with its own properties: changing the copy leaves the original as it is. */
	public ResourceInstance(ResourceInstance other) {
		this(other.resourceId, other.origResourceId, other.resourceType);
		this.existence = other.existence;
		for (Property p : other.properties.values()) properties.put(p.getName(), p.copy());
	}

	public String getOrigResourceId() {
		return origResourceId != null ? origResourceId : resourceId;
	}

	public String getResourceName() {
		Property p = getProperty("DisplayName");
		if (p == null) p = getProperty("Name");
		return p != null ? p.getValue() : resourceId;
	}

	public boolean getExistence() {
		return existence;
	}

	public void setExistence(boolean existence) {
		this.existence = existence;
	}

	public ResourceReference getResourceReference() {
		return new ResourceReference(resourceId, resourceType);
	}

	/** A property; Guid is the resource's id unless the resource has a property of that name. */
	public Property getProperty(String name) {
		Property p = properties.get(name);
		return p == null && "Guid".equals(name) && resourceId != null ? new Property(name, resourceId) : p;
	}

	public Property[] getProperties() {
		return properties.values().toArray(new Property[properties.size()]);
	}

	public void setProperty(Property property) throws ResourceCollectionException {
		if (property == null || property.getName() == null) {
			throw new ResourceCollectionException("property without name");
		}
		properties.put(property.getName(), property);
	}

	public String[] getPropertyNames() {
		return properties.keySet().toArray(new String[properties.size()]);
	}

	public void setProperties(Property[] properties) throws ResourceCollectionException {
		for (Property p : properties) setProperty(p);
	}

	public void removeProperty(String name) {
		properties.remove(name);
	}
}
