/*
 * Contract for storing contact records keyed by a persistence id: read one or all, create, update
 * and delete. EditContactSystemsBean calls readContact and then updateContact to save a new system
 * list.
 */
package com.ibm.esa.director.ui.contact;

import java.util.List;

public interface IContactPersistance {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public abstract ContactBean readContact(String persistanceId);

	public abstract List<ContactBean> readAllContacts();

	public abstract void createContact(ContactBean cb);

	public abstract void updateContact(ContactBean cb);

	public abstract void deleteContact(String persistanceId);

}
