package com.ibm.esa.director.ui.util;

import com.ibm.icu.text.Collator;

import java.util.Comparator;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class SelectItemCompare implements Comparator {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	public int compare(Object o1, Object o2) {
		// Must run on a thread with a current FacesContext and view root. Both objects must be
		// SelectItem. Labels are ordered by the view locale's collation rules, not by raw char
		// codes.
		FacesContext context = FacesContext.getCurrentInstance();
		SelectItem item1 = (SelectItem) o1;
		SelectItem item2 = (SelectItem) o2;

		// the following uses a Collator to compare the labels of the select items
		// which allows for the comparison of globalization characters
		Collator coll = Collator.getInstance(context.getViewRoot().getLocale());
		return coll.compare(item1.getLabel(), item2.getLabel());
	}
}
