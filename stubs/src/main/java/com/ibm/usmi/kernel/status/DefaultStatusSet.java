/*
 * Stand-in for the management server's status set implementation, kept in memory (the host program
 * cannot be had). The console shows its texts (keys of the category's resource bundle); the
 * stand-in keeps the set's id, its label key and its entries with their details.
 */
package com.ibm.usmi.kernel.status;

import com.ibm.usmi.services.status.IStatusEntry;
import com.ibm.usmi.services.status.IStatusMembershipListener;
import com.ibm.usmi.services.status.IStatusSet;
import com.ibm.usmi.services.status.StatusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultStatusSet implements IStatusSet {
	private static long nextEntry = 1;

	private final String statusID;
	private final String labelKey;
	private final Object[] labelParams;
	private final List<IStatusEntry> entries = new CopyOnWriteArrayList<IStatusEntry>();
	private final List<IStatusMembershipListener> listeners = new CopyOnWriteArrayList<IStatusMembershipListener>();

	public DefaultStatusSet(int adapterID, int sortWeight, String statusID, String categoryID, String taskID,
			String descriptionKey, String labelKey, Object[] descriptionParams, Object[] labelParams) {
		this.statusID = statusID;
		this.labelKey = labelKey;
		this.labelParams = labelParams;
	}

	/** The key of the set's label in its category's bundle, and the values the label takes. */
	public String getLabelKey() {
		return labelKey;
	}

	public Object[] getLabelParams() {
		return labelParams;
	}

	/** The details text the entry was set with, or null. */
	public static String getDetails(IStatusEntry entry) {
		return entry instanceof Entry ? ((Entry) entry).details : null;
	}

	private abstract static class Entry implements IStatusEntry {
		String details;
	}

	public String getStatusID() {
		return statusID;
	}

	public List<IStatusEntry> getStatusEntries() {
		return new ArrayList<IStatusEntry>(entries);
	}

	public void addListener(IStatusMembershipListener listener) {
		listeners.add(listener);
	}

	/**
	 * Adds an entry for a managed system.
	 * @param details a text key telling about the problem
	 */
	public void setStatus(long managedEndpointID, boolean raised, boolean persistent, String details, Object extra) {
		final String id;
		synchronized (DefaultStatusSet.class) {
			id = statusID + "." + (nextEntry++);
		}
		final long oid = managedEndpointID;
		Entry entry = new Entry() {
			public String getEntryId() {
				return id;
			}

			public long getManagedEndPointID() {
				return oid;
			}

			public IStatusSet getStatusSet() {
				return DefaultStatusSet.this;
			}
		};
		entry.details = details;
		entries.add(entry);
		for (IStatusMembershipListener l : listeners) l.memberAdded(new StatusEvent(this, entry));
	}

	public void clearStatus(IStatusEntry entry) {
		if (entries.remove(entry)) {
			for (IStatusMembershipListener l : listeners) l.memberRemoved(new StatusEvent(this, entry));
		}
	}
}
