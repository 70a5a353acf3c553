/*
 * Stand-in for the management server's status category: a group of status sets shown together (the
 * host program cannot be had). init() builds the sets through createStatusSets().
 */
package com.ibm.usmi.kernel.status;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.status.IStatusSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class DefaultStatusCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<IStatusSet> statusSets = new ArrayList<IStatusSet>();

	public void init() {
		List<IStatusSet> sets = createStatusSets();
		statusSets = sets != null ? sets : new ArrayList<IStatusSet>();
	}

	protected abstract List<IStatusSet> createStatusSets();

	public abstract String getCategoryID();

	public abstract int getSortWeight();

	protected ResourceBundle getBundle(Locale locale) {
		return null;
	}

	public IStatusSet getStatusSet(String statusID) {
		for (IStatusSet s : statusSets) {
			if (s.getStatusID().equals(statusID)) return s;
		}
		return null;
	}

	/** A property of the category; by default the text of that key in the category's bundle. */
	public Property getProperty(String propertyName, Locale locale) {
		ResourceBundle bundle = getBundle(locale);
		if (bundle == null || propertyName == null) return null;
		try {
			return new Property(propertyName, bundle.getString(propertyName));
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
