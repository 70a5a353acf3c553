/*
 * Part of the stand-in host (the management server cannot be had): the manageable element service
 * over the host's store. Listeners registered with a criteria hear about the elements that match
 * it: created, deleted, properties changed.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElementService implements IManageableElementService, ResourceCachingListener {
	private final HostStore store;
	private final Map<IManageableElementListener, ResourceCollectionCriteria> listeners = new LinkedHashMap<IManageableElementListener, ResourceCollectionCriteria>();

	public ElementService(HostStore store) {
		this.store = store;
		store.registerListener(this, (ResourceListCriteria) null,
				ResourceCachingService.ADDED | ResourceCachingService.REMOVED | ResourceCachingService.CHANGED);
	}

	public List<IManageableElement> getByGUID(String guid) {
		List<IManageableElement> out = new ArrayList<IManageableElement>();
		IManageableElement e = store.getElement(guid);
		if (e != null) out.add(e);
		return out;
	}

	public List<IManageableElement> getByID(List<Long> oids) {
		List<IManageableElement> out = new ArrayList<IManageableElement>();
		for (IManageableElement e : store.getElements(null)) {
			if (oids.contains(Long.valueOf(e.getObjectID()))) out.add(e);
		}
		return out;
	}

	public List<IManageableElement> getByType(String resourceType) {
		return store.getElements(new ResourceListCriteria(resourceType));
	}

	public List<IManageableElement> getByCriteria(ResourceCollectionCriteria criteria) {
		List<IManageableElement> out = new ArrayList<IManageableElement>();
		for (ResourceListCriteria rlc : criteria.getResourceListCriteria()) {
			for (IManageableElement e : store.getElements(rlc)) {
				if (!out.contains(e)) out.add(e);
			}
		}
		return out;
	}

	public synchronized void registerNotificationListener(IManageableElementListener listener, ResourceCollectionCriteria criteria) {
		listeners.put(listener, criteria);
	}

	public synchronized void unregisterNotificationListener(IManageableElementListener listener) {
		listeners.remove(listener);
	}

	public void notifyPropertiesChanged(IManageableElement element, String[] propertyNames) {
		ResourceInstance r = store.getResource(new ResourceReference(element.getGUID(), element.getResourceType()));
		if (r != null) tell(r, new ManageableElementEvent(element, ManageableElementEvent.PROPERTIES_CHANGED, propertyNames));
	}

	private void tell(ResourceInstance r, ManageableElementEvent event) {
		Map<IManageableElementListener, ResourceCollectionCriteria> copy;
		synchronized (this) {
			copy = new LinkedHashMap<IManageableElementListener, ResourceCollectionCriteria>(listeners);
		}
		for (Map.Entry<IManageableElementListener, ResourceCollectionCriteria> entry : copy.entrySet()) {
			if (!store.matches(r, entry.getValue())) continue;
			try {
				switch (event.getEventType()) {
				case ManageableElementEvent.CREATED:
					entry.getKey().manageableElementCreated(event);
					break;
				case ManageableElementEvent.DELETED:
					entry.getKey().manageableElementDeleted(event);
					break;
				default:
					entry.getKey().manageableElementPropertiesChanged(event);
				}
			} catch (RuntimeException e) {
				System.err.println("Manageable element listener " + entry.getKey() + " failed: " + e);
				e.printStackTrace();
			}
		}
	}

	public void resourcesAdded(ResourceInstance[] resources) {
		for (ResourceInstance r : resources) {
			tell(r, new ManageableElementEvent(store.elementFor(r), ManageableElementEvent.CREATED, null));
		}
	}

	public void resourcesChanged(ResourceInstance[] oldResources, ResourceInstance[] newResources) {
		for (int i = 0; i < newResources.length; i++) {
			List<String> changed = new ArrayList<String>();
			for (Property p : newResources[i].getProperties()) {
				Property old = oldResources[i].getProperty(p.getName());
				if (old == null || !String.valueOf(old.getValue()).equals(String.valueOf(p.getValue()))) changed.add(p.getName());
			}
			if (!changed.isEmpty()) {
				tell(newResources[i], new ManageableElementEvent(store.elementFor(newResources[i]),
						ManageableElementEvent.PROPERTIES_CHANGED, changed.toArray(new String[0])));
			}
		}
	}

	public void resourcesRemoved(ResourceInstance[] resources) {
		for (ResourceInstance r : resources) {
			tell(r, new ManageableElementEvent(store.elementFor(r), ManageableElementEvent.DELETED, null));
		}
	}

	public void relationshipsAdded(RelationshipInstance[] relationships) {
	}

	public void relationshipsChanged(RelationshipInstance[] oldRelationships, RelationshipInstance[] newRelationships) {
	}

	public void relationshipsRemoved(RelationshipInstance[] relationships) {
	}
}
