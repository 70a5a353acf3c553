/*
 * Part of the stand-in host (the management server cannot be had): a manageable element that is a
 * view of one resource in the host's store; reads and writes go to the store. After the resource
 * is removed the element answers from the last state it saw.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageablecomponent.IManageableComponentFactory;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.relationship.IRelationship;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HostElement implements IManageableComponent {
	protected final HostStore store;
	protected final String id;
	private ResourceInstance last;

	HostElement(HostStore store, ResourceInstance resource) {
		this.store = store;
		this.id = resource.getResourceId();
		this.last = new ResourceInstance(resource);
	}

	/** A copy of the stored resource (so properties handed out can be changed without touching the store). */
	protected ResourceInstance resource() {
		ResourceInstance r = store.getResource(new ResourceReference(id, null));
		if (r != null) last = r;
		return last;
	}

	public String getGUID() {
		return id;
	}

	public long getObjectID() {
		Property p = resource().getProperty("OID");
		return p != null && p.getValueObject() instanceof Number ? ((Number) p.getValueObject()).longValue() : 0L;
	}

	public void setObjectID(long oid) {
		store.setProperty(id, new Property("OID", Long.valueOf(oid)));
	}

	public String getResourceType() {
		return resource().getResourceType();
	}

	public String getElementType() {
		Property p = resource().getProperty("ElementType");
		return p != null ? p.getValue() : IManageableElement.class.getName();
	}

	public ResourceReference getResourceReference() {
		return resource().getResourceReference();
	}

	public List<String> getPropertyIDList() {
		List<String> ids = new ArrayList<String>();
		for (Property p : resource().getProperties()) ids.add(p.getName());
		return ids;
	}

	public Property getProperty(String propID, Locale locale) {
		return resource().getProperty(propID);
	}

	public boolean setProperty(Property value) {
		store.setProperty(id, value);
		return true;
	}

	public List<Property> getProperties(List<String> ids, Locale locale) {
		List<Property> out = new ArrayList<Property>();
		for (String name : ids) {
			Property p = getProperty(name, locale);
			if (p != null) out.add(p);
		}
		return out;
	}

	public List<String> setProperties(List<Property> values) {
		List<String> names = new ArrayList<String>();
		for (Property p : values) {
			setProperty(p);
			names.add(p.getName());
		}
		return names;
	}

	public void addProperties(List propertyList) {
		for (Object o : propertyList) setProperty((Property) o);
	}

	public void addProperties(IManageableElement other) {
		for (String name : other.getPropertyIDList()) setProperty(other.getProperty(name, Locale.getDefault()));
	}

	public List<String> deleteProperties(List<String> propertyIDs) {
		List<String> out = new ArrayList<String>();
		for (String name : propertyIDs) {
			if (resource().getProperty(name) != null) {
				store.removeProperty(id, name);
				out.add(name);
			}
		}
		return out;
	}

	public void delete() {
		try {
			store.removeResource(new ResourceReference(id, getResourceType()));
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public void destroy() {
		delete();
	}

	public String getManageableComponentType() {
		return getResourceType();
	}

	public List<ITask> getTasks() {
		return Collections.emptyList();
	}

	public List<IRelationship> getAllRelationships() {
		return Collections.emptyList();
	}

	public List<IRelationship> getRelationships(List relationshipTypes) {
		return Collections.emptyList();
	}

	public List<IManageableComponent> getRelatedComponents(List relationshipTypes, List resourceTypes) {
		List<IManageableComponent> out = new ArrayList<IManageableComponent>();
		for (Object rel : relationshipTypes) {
			for (boolean target : new boolean[] { false, true }) {
				for (IManageableElement e : store.getRelatedElements(id, (String) rel, null, target)) {
					if (resourceTypes == null || resourceTypes.isEmpty() || resourceTypes.contains(e.getResourceType())) {
						out.add((IManageableComponent) e);
					}
				}
			}
		}
		return out;
	}

	public IManageableComponentFactory getFactory() {
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof HostElement && ((HostElement) o).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return getResourceType() + "[" + id + " " + resource().getResourceName() + "]";
	}
}
