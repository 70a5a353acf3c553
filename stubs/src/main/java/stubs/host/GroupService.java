/*
 * Part of the stand-in host (the management server cannot be had): the group service. A group is
 * an IGroupExtension (registered as a service, with property "group.id", or handed to
 * register()); its members are the store's elements that match the extension's criteria.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.group.GroupEvent;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupExtension;
import com.ibm.usmi.services.group.IGroupMembershipListener;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class GroupService implements IGroupService {
	public static final String GROUP_ID = "group.id";

	private final BundleContext context;
	private final ElementService elements;
	private final Map<String, IGroupExtension> groups = new ConcurrentHashMap<String, IGroupExtension>();

	public GroupService(BundleContext context, ElementService elements) {
		this.context = context;
		this.elements = elements;
	}

	public void register(String groupID, IGroupExtension extension) {
		groups.put(groupID, extension);
	}

	public List<String> getGroupIDs() {
		return new ArrayList<String>(groups.keySet());
	}

	public void unregister(String groupID) {
		groups.remove(groupID);
	}

	public IGroup getByGroupID(String groupID) {
		IGroupExtension ext = groups.get(groupID);
		if (ext == null && context != null) {
			try {
				ServiceReference[] refs = context.getServiceReferences(IGroupExtension.class.getName(), "(" + GROUP_ID + "=" + groupID + ")");
				if (refs != null) ext = (IGroupExtension) context.getService(refs[0]);
			} catch (Exception e) {
				// no such group
			}
		}
		if (ext == null) return null;
		return new Group(groupID, ext);
	}

	private class Group implements IGroup, ResourceCachingListener {
		private final String id;
		private final IGroupExtension ext;
		private final List<IGroupMembershipListener> listeners = new CopyOnWriteArrayList<IGroupMembershipListener>();
		private Set<Long> known = new HashSet<Long>();

		Group(String id, IGroupExtension ext) {
			this.id = id;
			this.ext = ext;
		}

		public ResourceCollectionCriteria getCriteria() {
			return ext.getCriteria();
		}

		private List<IManageableElement> members() {
			return ext.getCriteria() == null ? new ArrayList<IManageableElement>() : elements.getByCriteria(ext.getCriteria());
		}

		public List<Long> getGroupMemberIdentifiers() {
			List<Long> ids = new ArrayList<Long>();
			for (IManageableElement e : members()) ids.add(e.getObjectID());
			return ids;
		}

		public void registerChangeListener(IGroupMembershipListener listener, boolean notifyCurrent) {
			if (listeners.isEmpty()) {
				known = new HashSet<Long>(getGroupMemberIdentifiers());
				HostStore.getDefault().registerListener(this, (ResourceListCriteria) null,
						ResourceCachingService.ADDED | ResourceCachingService.REMOVED | ResourceCachingService.CHANGED);
			}
			listeners.add(listener);
			if (notifyCurrent) {
				for (Long oid : getGroupMemberIdentifiers()) listener.memberAdded(new GroupEvent(this, oid));
			}
		}

		public void unregisterChangeListener(IGroupMembershipListener listener) {
			listeners.remove(listener);
			if (listeners.isEmpty()) HostStore.getDefault().deregisterListener(this);
		}

		/** Compares the members with those known before and tells the listeners the difference. */
		private synchronized void membersChanged() {
			Set<Long> now = new HashSet<Long>(getGroupMemberIdentifiers());
			for (Long oid : now) {
				if (!known.contains(oid)) for (IGroupMembershipListener l : listeners) l.memberAdded(new GroupEvent(this, oid));
			}
			for (Long oid : known) {
				if (!now.contains(oid)) for (IGroupMembershipListener l : listeners) l.memberRemoved(new GroupEvent(this, oid));
			}
			known = now;
		}

		public void resourcesAdded(ResourceInstance[] resources) {
			membersChanged();
		}

		public void resourcesChanged(ResourceInstance[] oldResources, ResourceInstance[] newResources) {
			membersChanged();
		}

		public void resourcesRemoved(ResourceInstance[] resources) {
			membersChanged();
		}

		public void relationshipsAdded(RelationshipInstance[] relationships) {
			membersChanged();
		}

		public void relationshipsChanged(RelationshipInstance[] oldRelationships, RelationshipInstance[] newRelationships) {
		}

		public void relationshipsRemoved(RelationshipInstance[] relationships) {
			membersChanged();
		}

		public IGroupMemberIterator getGroupMemberIterator() {
			final List<IManageableElement> members = members();
			return new IGroupMemberIterator() {
				private int next;

				public boolean hasNext() {
					return next < members.size();
				}

				public IManageableElement next() {
					return members.get(next++);
				}

				public int size() {
					return members.size();
				}

				public int getNumberRetrieved() {
					return next;
				}

				public int getNumberRemaining() {
					return members.size() - next;
				}
			};
		}

		public void setReadOnly(boolean readOnly) {
		}

		public void setProperty(Property property) {
		}

		public void delete() {
			groups.remove(id);
		}
	}
}
