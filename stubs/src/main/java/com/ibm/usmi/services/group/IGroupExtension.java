/*
 * Stand-in for the management server's group extension: a dynamic group defined by a criteria (the
 * host program cannot be had).
 */
package com.ibm.usmi.services.group;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;

import java.util.Locale;

public interface IGroupExtension {
	String getGroupName(Locale locale);

	String getGroupDesc(Locale locale);

	ResourceCollectionCriteria getCriteria();

	IGroupTranslator getGroupTranslator();
}
