/*
 * Stand-in for the management server's status category: a group of status sets shown together (the
 * host program cannot be had). init() builds the sets through createStatusSets(); the categories the
 * host has started are listed for the console's pages (com.ibm.usmi.console.web.ConsoleExtensions
 * starts those a plug-in contributes).
 */
package com.ibm.usmi.kernel.status;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.status.IStatusSet;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DefaultStatusCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final List<DefaultStatusCategory> started = new CopyOnWriteArrayList<DefaultStatusCategory>();

	private List<IStatusSet> statusSets = new ArrayList<IStatusSet>();

	public void init() {
		List<IStatusSet> sets = createStatusSets();
		statusSets = sets != null ? sets : new ArrayList<IStatusSet>();
		started.add(this);
	}

	/** The categories started so far. */
	public static List<DefaultStatusCategory> getStartedCategories() {
		return new ArrayList<DefaultStatusCategory>(started);
	}

	/** Forgets the started categories (when the console stops). */
	public static void forgetStartedCategories() {
		started.clear();
	}

	public List<IStatusSet> getStatusSets() {
		return new ArrayList<IStatusSet>(statusSets);
	}

	/** The label of a set of this category: its label key's text in the category's bundle, else its id. */
	public String getStatusSetLabel(IStatusSet set, Locale locale) {
		ResourceBundle bundle = getBundle(locale);
		if (bundle != null && set instanceof DefaultStatusSet) {
			DefaultStatusSet s = (DefaultStatusSet) set;
			try {
				String text = bundle.getString(s.getLabelKey());
				return s.getLabelParams() == null ? text : MessageFormat.format(text, s.getLabelParams());
			} catch (MissingResourceException e) {
				// no label: the set's id
			}
		}
		return set.getStatusID();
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
