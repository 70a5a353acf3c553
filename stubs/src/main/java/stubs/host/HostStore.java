/*
 * Part of the stand-in host (the management server cannot be had): the resource caching service,
 * an in-memory store of resources and relationships that finds resources by type (with the host's
 * type tree: Server and SystemChassis are ComputerSystems, ComputerSystem and OperatingSystem are
 * Systems, Systems are ManagedSystemElements, everything is a ManagedElement), query and filters,
 * changes and removes them, and tells registered listeners. Each resource gets an object id
 * (property OID) and, if it has none, a 32-character GUID as resource id; a query on Guid without
 * such a property compares the resource id.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipList;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceList;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HostStore implements ResourceCachingService {
	public static final String ENDPOINT_ELEMENT_TYPE = IManageableEndpoint.class.getName();

	private static HostStore defaultStore;

	private static final Map<String, String> PARENT_TYPE = new HashMap<String, String>();
	static {
		PARENT_TYPE.put("Server", "ComputerSystem");
		PARENT_TYPE.put("SystemChassis", "ComputerSystem");
		PARENT_TYPE.put("ComputerSystem", "System");
		PARENT_TYPE.put("OperatingSystem", "System");
		PARENT_TYPE.put("System", "ManagedSystemElement");
		PARENT_TYPE.put("ManagedSystemElement", "ManagedElement");
	}

	private final Map<String, ResourceInstance> resources = new LinkedHashMap<String, ResourceInstance>();
	private final List<RelationshipInstance> relationships = new ArrayList<RelationshipInstance>();
	private final List<Registration> listeners = new ArrayList<Registration>();
	private long nextOid = 1000;
	private long nextRelationshipId = 1;

	private static class Registration {
		ResourceCachingListener listener;
		ResourceListCriteria resourceCriteria;
		RelationshipListCriteria relationshipCriteria;
		int listenType;
	}

	/** The store the host's static helpers (EndpointUtilities, MesUtilities, ...) work on. */
	public static synchronized HostStore getDefault() {
		if (defaultStore == null) defaultStore = new HostStore();
		return defaultStore;
	}

	public static synchronized void setDefault(HostStore store) {
		defaultStore = store;
	}

	public static boolean isA(String type, String wanted) {
		if (wanted == null || wanted.length() == 0 || "ManagedElement".equals(wanted)) return true;
		for (String t = type; t != null; t = PARENT_TYPE.get(t)) {
			if (t.equals(wanted)) return true;
		}
		return false;
	}

	public static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	// ------------------------------------------------------------------ queries

	public synchronized ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException {
		List<ResourceInstance> out = new ArrayList<ResourceInstance>();
		try {
			for (ResourceInstance r : resources.values()) {
				if (matches(r, criteria)) out.add(new ResourceInstance(r));
			}
		} catch (IllegalArgumentException e) {
			throw new ResourceCachingException(e.getMessage(), e);
		}
		return out.toArray(new ResourceInstance[out.size()]);
	}

	public synchronized ResourceInstance getResource(ResourceReference reference) {
		if (reference == null) return null;
		ResourceInstance r = resources.get(reference.getResourceId());
		return r != null ? new ResourceInstance(r) : null;
	}

	public synchronized RelationshipInstance[] getRelationships(RelationshipListCriteria criteria) {
		List<RelationshipInstance> out = new ArrayList<RelationshipInstance>();
		for (RelationshipInstance rel : relationships) {
			if (matches(rel, criteria)) out.add(rel);
		}
		return out.toArray(new RelationshipInstance[out.size()]);
	}

	public synchronized ResourceCollection getResourceCollection(ResourceCollectionCriteria criteria) throws ResourceCachingException {
		ResourceCollection collection = new ResourceCollection();
		for (ResourceListCriteria rlc : criteria.getResourceListCriteria()) {
			ResourceList list = new ResourceList(rlc.getResourceType());
			for (ResourceInstance r : getResources(rlc)) list.addResource(r);
			collection.addResourceList(list);
		}
		for (RelationshipListCriteria relc : criteria.getRelationshipListCriteria()) {
			RelationshipList list = new RelationshipList();
			for (RelationshipInstance rel : getRelationships(relc)) list.addRelationship(rel);
			collection.addRelationshipList(list);
		}
		return collection;
	}

	public synchronized boolean matches(ResourceInstance r, ResourceListCriteria criteria) {
		if (criteria == null) return true;
		if (!isA(r.getResourceType(), criteria.getResourceType())) return false;
		for (ResourceFilter f : criteria.getResourceFilters()) {
			if (!matches(r, f)) return false;
		}
		return QueryEvaluator.matches(criteria.getQuery(), r);
	}

	public synchronized boolean matches(ResourceInstance r, ResourceCollectionCriteria criteria) {
		if (criteria == null) return true;
		for (ResourceListCriteria rlc : criteria.getResourceListCriteria()) {
			if (matches(r, rlc)) return true;
		}
		return false;
	}

	private boolean matches(ResourceInstance r, ResourceFilter f) {
		if (r == null) return false;
		if (f == null) return true;
		if (!isA(r.getResourceType(), f.getResourceType())) return false;
		if (f.getResourceIds() != null && !Arrays.asList(f.getResourceIds()).contains(r.getResourceId())) return false;
		if (!QueryEvaluator.matches(f.getQuery(), r)) return false;
		for (RelationshipFilterClause clause : f.getRelationshipFilterClauses()) {
			RelationshipFilter[] rfs = clause.getRelationshipFilters();
			boolean any = false, all = true;
			for (RelationshipFilter rf : rfs) {
				boolean m = related(r, rf);
				any |= m;
				all &= m;
			}
			if (clause.getOperator() == RelationshipFilterClause.INTERSECTION ? !all : !any) return false;
		}
		return true;
	}

	/**
	 * True if a relationship of the filter's type joins r to a resource that the filter's resource
	 * filter accepts; for a negated filter, true if none does.
	 */
	private boolean related(ResourceInstance r, RelationshipFilter rf) {
		return exists(r, rf) != rf.isNegate();
	}

	private boolean exists(ResourceInstance r, RelationshipFilter rf) {
		for (RelationshipInstance rel : relationships) {
			if (rf.getRelationshipType() != null && !rf.getRelationshipType().equals(rel.getRelationshipType())) continue;
			String src = rel.getSourceReference().getResourceId(), tgt = rel.getTargetReference().getResourceId();
			String other = null;
			if (r.getResourceId().equals(src)) other = tgt;
			else if (!rf.isEnforceDirectionality() && r.getResourceId().equals(tgt)) other = src;
			if (other != null && (rf.getResourceFilter() == null || matches(resources.get(other), rf.getResourceFilter()))) {
				return true;
			}
		}
		return false;
	}

	private boolean matches(RelationshipInstance rel, RelationshipListCriteria criteria) {
		if (criteria == null || criteria.getRelationshipFilters().length == 0) return true;
		ResourceInstance src = resources.get(rel.getSourceReference().getResourceId());
		ResourceInstance tgt = resources.get(rel.getTargetReference().getResourceId());
		for (RelationshipFilter rf : criteria.getRelationshipFilters()) {
			if (rf.getRelationshipType() != null && !rf.getRelationshipType().equals(rel.getRelationshipType())) continue;
			if (rf.getSourceResourceFilter() != null && !matches(src, rf.getSourceResourceFilter())) continue;
			if (rf.getTargetResourceFilter() != null && !matches(tgt, rf.getTargetResourceFilter())) continue;
			if (rf.getResourceFilter() != null && !matches(tgt, rf.getResourceFilter())
					&& (rf.isEnforceDirectionality() || !matches(src, rf.getResourceFilter()))) continue;
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ changes

	public void addResource(ResourceInstance resource) throws ResourceCachingException {
		add(new ResourceInstance[] { resource }, new RelationshipInstance[0]);
	}

	/** Stores resources and relationships between them as one change, then tells the listeners. */
	public void add(ResourceInstance[] newResources, RelationshipInstance[] newRelationships) throws ResourceCachingException {
		List<ResourceInstance> added = new ArrayList<ResourceInstance>();
		synchronized (this) {
			for (ResourceInstance resource : newResources) {
				if (resource.getResourceId() != null && resources.containsKey(resource.getResourceId())) {
					throw new ResourceCachingException("Resource " + resource.getResourceId() + " exists already");
				}
				ResourceInstance stored = new ResourceInstance(resource);
				if (stored.getResourceId() == null) stored.setResourceId(newGuid());
				try {
					if (stored.getProperty("OID") == null) stored.setProperty(new Property("OID", Long.valueOf(nextOid++)));
				} catch (ResourceCollectionException e) {
					throw new ResourceCachingException(e.getMessage(), e);
				}
				resources.put(stored.getResourceId(), stored);
				resource.setResourceId(stored.getResourceId());
				added.add(new ResourceInstance(stored));
			}
			for (RelationshipInstance relationship : newRelationships) {
				if (relationship.getSourceReference() == null || relationship.getTargetReference() == null
						|| !resources.containsKey(relationship.getSourceReference().getResourceId())
						|| !resources.containsKey(relationship.getTargetReference().getResourceId())) {
					throw new ResourceCachingException("Relationship ends must be stored resources: " + relationship);
				}
				if (relationship.getRelationshipId() == null) relationship.setRelationshipId("rel" + nextRelationshipId++);
				relationships.add(relationship);
			}
		}
		if (newRelationships.length > 0) fire(ADDED, null, null, null, newRelationships);
		if (!added.isEmpty()) fire(ADDED, null, added.toArray(new ResourceInstance[0]), null, null);
	}

	public void addResource(ResourceInstance resource, ResourceReference owner) throws ResourceCachingException {
		synchronized (this) {
			if (owner != null && !resources.containsKey(owner.getResourceId())) {
				throw new ResourceCachingException("No resource " + owner.getResourceId());
			}
		}
		addResource(resource);
	}

	public void addRelationship(RelationshipInstance relationship) throws ResourceCachingException {
		add(new ResourceInstance[0], new RelationshipInstance[] { relationship });
	}

	public void changeResource(ResourceInstance resource) throws ResourceCachingException {
		changeResources(new ResourceInstance[] { resource });
	}

	/**
	 * The given properties replace or add to the stored ones; a property given with a null value is
	 * removed; other stored properties stay.
	 */
	public void changeResources(ResourceInstance[] changes) throws ResourceCachingException {
		List<ResourceInstance> olds = new ArrayList<ResourceInstance>(), news = new ArrayList<ResourceInstance>();
		synchronized (this) {
			for (ResourceInstance c : changes) {
				ResourceInstance stored = resources.get(c.getResourceId());
				if (stored == null) throw new ResourceCachingException("No resource " + c.getResourceId());
				olds.add(new ResourceInstance(stored));
				try {
					for (Property p : new ResourceInstance(c).getProperties()) {
						if (p.getValueObject() == null) stored.removeProperty(p.getName());
						else stored.setProperty(p);
					}
				} catch (ResourceCollectionException e) {
					throw new ResourceCachingException(e.getMessage(), e);
				}
				news.add(new ResourceInstance(stored));
			}
		}
		fire(CHANGED, olds.toArray(new ResourceInstance[0]), news.toArray(new ResourceInstance[0]), null, null);
	}

	public void removeResource(ResourceReference reference) throws ResourceCachingException {
		removeResources(new ResourceReference[] { reference });
	}

	/** Removes the resources and every relationship that touches them. */
	public void removeResources(ResourceReference[] references) throws ResourceCachingException {
		List<ResourceInstance> removed = new ArrayList<ResourceInstance>();
		List<RelationshipInstance> removedRels = new ArrayList<RelationshipInstance>();
		synchronized (this) {
			for (ResourceReference ref : references) {
				ResourceInstance r = resources.remove(ref.getResourceId());
				if (r == null) throw new ResourceCachingException("No resource " + ref.getResourceId());
				removed.add(r);
				for (RelationshipInstance rel : new ArrayList<RelationshipInstance>(relationships)) {
					if (ref.getResourceId().equals(rel.getSourceReference().getResourceId())
							|| ref.getResourceId().equals(rel.getTargetReference().getResourceId())) {
						relationships.remove(rel);
						removedRels.add(rel);
					}
				}
			}
		}
		if (!removedRels.isEmpty()) fire(REMOVED, null, null, null, removedRels.toArray(new RelationshipInstance[0]));
		fire(REMOVED, null, removed.toArray(new ResourceInstance[0]), null, null);
	}

	public void updateResourceCollection(ResourceCollection collection) throws ResourceCachingException {
		for (ResourceList list : collection.getResourceLists()) {
			for (ResourceInstance r : list.getResources()) {
				boolean exists;
				synchronized (this) {
					exists = r.getResourceId() != null && resources.containsKey(r.getResourceId());
				}
				if (exists) changeResource(r);
				else addResource(r);
			}
		}
		for (RelationshipList list : collection.getRelationshipLists()) {
			for (RelationshipInstance rel : list.getRelationships()) addRelationship(rel);
		}
	}

	// ------------------------------------------------------------------ listeners

	public synchronized void registerListener(ResourceCachingListener listener, ResourceListCriteria criteria, int listenType) {
		Registration reg = new Registration();
		reg.listener = listener;
		reg.resourceCriteria = criteria;
		reg.listenType = listenType;
		listeners.add(reg);
	}

	public synchronized void registerListener(ResourceCachingListener listener, RelationshipListCriteria criteria, int listenType) {
		Registration reg = new Registration();
		reg.listener = listener;
		reg.relationshipCriteria = criteria;
		reg.listenType = listenType;
		listeners.add(reg);
	}

	public synchronized void deregisterListener(ResourceCachingListener listener) {
		for (Registration reg : new ArrayList<Registration>(listeners)) {
			if (reg.listener == listener) listeners.remove(reg);
		}
	}

	private void fire(int type, ResourceInstance[] olds, ResourceInstance[] resources, RelationshipInstance[] oldRels,
			RelationshipInstance[] rels) {
		List<Registration> regs;
		synchronized (this) {
			regs = new ArrayList<Registration>(listeners);
		}
		for (Registration reg : regs) {
			if ((reg.listenType & type) == 0) continue;
			try {
				if (resources != null && reg.relationshipCriteria == null) {
					List<ResourceInstance> o = new ArrayList<ResourceInstance>(), n = new ArrayList<ResourceInstance>();
					for (int i = 0; i < resources.length; i++) {
						boolean m;
						synchronized (this) {
							m = matches(resources[i], reg.resourceCriteria) || (olds != null && matches(olds[i], reg.resourceCriteria));
						}
						if (m) {
							n.add(resources[i]);
							if (olds != null) o.add(olds[i]);
						}
					}
					if (n.isEmpty()) continue;
					ResourceInstance[] na = n.toArray(new ResourceInstance[0]);
					if (type == ADDED) reg.listener.resourcesAdded(na);
					else if (type == CHANGED) reg.listener.resourcesChanged(o.toArray(new ResourceInstance[0]), na);
					else reg.listener.resourcesRemoved(na);
				} else if (rels != null && reg.resourceCriteria == null) {
					List<RelationshipInstance> n = new ArrayList<RelationshipInstance>();
					for (RelationshipInstance rel : rels) {
						boolean m;
						synchronized (this) {
							m = matches(rel, reg.relationshipCriteria) || type == REMOVED;
						}
						if (m) n.add(rel);
					}
					if (n.isEmpty()) continue;
					RelationshipInstance[] na = n.toArray(new RelationshipInstance[0]);
					if (type == ADDED) reg.listener.relationshipsAdded(na);
					else if (type == CHANGED) reg.listener.relationshipsChanged(oldRels, na);
					else reg.listener.relationshipsRemoved(na);
				}
			} catch (RuntimeException e) {
				System.err.println("Resource listener " + reg.listener + " failed: " + e);
				e.printStackTrace();
			}
		}
	}

	// ------------------------------------------------------------------ element views

	/** The element for a resource id: an endpoint for systems, a plain element otherwise. */
	public synchronized IManageableElement getElement(String id) {
		ResourceInstance r = resources.get(id);
		return r == null ? null : elementFor(r);
	}

	IManageableElement elementFor(ResourceInstance r) {
		if (isA(r.getResourceType(), "System")) return new HostEndpoint(this, r);
		return new HostElement(this, r);
	}

	public synchronized List<IManageableElement> getElements(ResourceListCriteria criteria) {
		List<IManageableElement> out = new ArrayList<IManageableElement>();
		for (ResourceInstance r : resources.values()) {
			if (matches(r, criteria)) out.add(elementFor(r));
		}
		return out;
	}

	/** Sets one property of a stored resource and tells the listeners. */
	void setProperty(String id, Property p) {
		ResourceInstance change = new ResourceInstance(id, null, null);
		try {
			change.setProperty(p);
			changeResource(change);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	void removeProperty(String id, String name) {
		synchronized (this) {
			ResourceInstance r = resources.get(id);
			if (r != null) r.removeProperty(name);
		}
	}

	public synchronized List<IManageableElement> getRelatedElements(String id, String relationshipType, String resourceType,
			boolean elementIsTarget) {
		List<IManageableElement> out = new ArrayList<IManageableElement>();
		for (RelationshipInstance rel : relationships) {
			if (relationshipType != null && !relationshipType.equals(rel.getRelationshipType())) continue;
			String near = elementIsTarget ? rel.getTargetReference().getResourceId() : rel.getSourceReference().getResourceId();
			String far = elementIsTarget ? rel.getSourceReference().getResourceId() : rel.getTargetReference().getResourceId();
			ResourceInstance r = resources.get(far);
			if (id.equals(near) && r != null && isA(r.getResourceType(), resourceType)) out.add(elementFor(r));
		}
		return out;
	}

	/** The first system whose Name, DisplayName, HostName or IPv4Address equals the text (any case). */
	public synchronized IManageableEndpoint lookupSystem(String name) {
		if (name == null) return null;
		for (ResourceInstance r : resources.values()) {
			if (isA(r.getResourceType(), "System") && hasValue(r, name, "Name", "DisplayName", "HostName", "IPv4Address")) {
				return (IManageableEndpoint) elementFor(r);
			}
		}
		return null;
	}

	public synchronized ResourceReference[] getSystemRefsByAddress(String address) {
		List<ResourceReference> out = new ArrayList<ResourceReference>();
		for (ResourceInstance r : resources.values()) {
			if (isA(r.getResourceType(), "System") && hasValue(r, address, "IPv4Address", "HostName")) {
				out.add(r.getResourceReference());
			}
		}
		return out.toArray(new ResourceReference[out.size()]);
	}

	/** The computer system flagged ManagementServer == true, or null. */
	public synchronized IManageableEndpoint getManagementServer() {
		for (ResourceInstance r : resources.values()) {
			Property p = r.getProperty("ManagementServer");
			if (p != null && Boolean.TRUE.equals(p.getValueObject())) return (IManageableEndpoint) elementFor(r);
		}
		return null;
	}

	private static boolean hasValue(ResourceInstance r, String value, String... names) {
		for (String n : names) {
			Property p = r.getProperty(n);
			Object v = p != null ? p.getValueObject() : null;
			Object[] vs = v instanceof Object[] ? (Object[]) v : new Object[] { v };
			for (Object o : vs) {
				if (o != null && o.toString().equalsIgnoreCase(value)) return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ building systems

	/** Adds a chassis (a SystemChassis endpoint, e.g. a blade chassis with its management module). */
	public String addChassis(String name, String ip) throws Exception {
		ResourceInstance ch = new ResourceInstance(null, null, "SystemChassis");
		ch.setProperty(new Property("Name", name));
		ch.setProperty(new Property("DisplayName", name));
		ch.setProperty(new Property("HostName", new String[] { name }));
		ch.setProperty(new Property("IPv4Address", new String[] { ip }));
		ch.setProperty(new Property("ObjectType", "SystemChassis"));
		ch.setProperty(new Property("ElementType", ENDPOINT_ELEMENT_TYPE));
		ch.setProperty(new Property("AccessState", "Unlocked"));
		ch.setProperty(new Property("Manufacturer", "Example Vendor"));
		addResource(ch);
		return ch.getResourceId();
	}

	/**
	 * Adds a managed system the way discovery would: a Server (computer system) and the
	 * OperatingSystem that runsOn it, both endpoints.
	 * @param osType the operating system code, e.g. 36 for Linux, 58 for Windows
	 * @return the GUID of the Server resource
	 */
	public String addSystem(String name, String machineType, String model, String serial, String ip, int osType,
			boolean managementServer) throws Exception {
		return addSystem(name, machineType, model, serial, ip, osType, managementServer, null);
	}

	/**
	 * @param guid the Server's GUID, null for a new one
	 */
	public String addSystem(String name, String machineType, String model, String serial, String ip, int osType,
			boolean managementServer, String guid) throws Exception {
		ResourceInstance cs = new ResourceInstance(null, null, "Server");
		cs.setProperty(new Property("Name", name));
		cs.setProperty(new Property("DisplayName", name));
		cs.setProperty(new Property("HostName", new String[] { name }));
		cs.setProperty(new Property("IPv4Address", new String[] { ip }));
		cs.setProperty(new Property("ObjectType", "Server"));
		cs.setProperty(new Property("ElementType", ENDPOINT_ELEMENT_TYPE));
		cs.setProperty(new Property("AccessState", "Unlocked"));
		cs.setProperty(new Property("Manufacturer", "Example Vendor"));
		if (machineType != null) cs.setProperty(new Property("MachineType", machineType));
		if (model != null) cs.setProperty(new Property("Model", model));
		if (serial != null) cs.setProperty(new Property("SerialNumber", serial));
		if (managementServer) cs.setProperty(new Property("ManagementServer", Boolean.TRUE));
		cs.setProperty(new Property("Architecture", System.getProperty("os.arch")));
		ResourceInstance os = new ResourceInstance(null, null, "OperatingSystem");
		os.setProperty(new Property("Name", name));
		os.setProperty(new Property("DisplayName", name));
		os.setProperty(new Property("HostName", new String[] { name }));
		os.setProperty(new Property("PrimaryHostname", name));
		os.setProperty(new Property("IPv4Address", new String[] { ip }));
		os.setProperty(new Property("ObjectType", "OperatingSystem"));
		os.setProperty(new Property("ElementType", ENDPOINT_ELEMENT_TYPE));
		os.setProperty(new Property("AccessState", "Unlocked"));
		os.setProperty(new Property("OSType", String.valueOf(osType)));
		os.setProperty(new Property("Architecture", System.getProperty("os.arch")));
		os.setResourceId(newGuid());
		cs.setResourceId(guid != null ? guid : newGuid());
		RelationshipInstance runsOn = new RelationshipInstance(null, "runsOn");
		runsOn.setSourceReference(os);
		runsOn.setTargetReference(cs);
		add(new ResourceInstance[] { os, cs }, new RelationshipInstance[] { runsOn });
		return cs.getResourceId();
	}
}
