/*
 * Backs the dialog that edits which systems are linked to one contact, identified by the pid given
 * to the constructor. The constructor preloads chooserValue from UserContactFactory so the chooser
 * opens showing the contact's current systems, and the chooser writes its selection back through
 * setChooserValue. update() clears the contact's existing associations and expands the selection
 * into systems with ConfigAdminContactPersistance.recursiveSystemLister. It then stamps each
 * system with a ContactServicePid property, saves the selection on the stored ContactBean, hides
 * the dialog and refreshes the owning collection. getSystemString() builds an HTML line list of
 * the linked systems for the read-only tab.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.navigator.model.ext.UsmiGroupNode;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class EditContactSystemsBean {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * EditContactSystemsMethodBinding compares the clicked component's id with these two values to
	 * choose update or cancel, so the buttons must be created with exactly these ids.
	 */
	public static final String YES_BUTTON_ID = "esaEditContact_OK_commandButton";
	public static final String NO_BUTTON_ID = "esaEditContact_Cancel_commandButton";
	
	/**
	 * Key used to load, clear and save this contact's associations, and also the value written
	 * into each system's ContactServicePid property.
	 */
	private String contactRecordServicePidToEdit;
	
	/**
	 * Starts as an empty list, which stays in place if the load in the constructor throws, so the
	 * chooser then opens with nothing selected.
	 */
	private java.util.List<UsmiMeNode> chooserValue = new ArrayList<UsmiMeNode>();
	
	/**
	 * Refreshed as the last step of update so the contact view shows the new system list.
	 */
	private ContactCollectionByContact collectionByContact = null;
	
	public EditContactSystemsBean(String pid, ContactCollectionByContact collectionByContact){
		final String methodName = "EditContactSystemsBean";
		
    	
    	contactRecordServicePidToEdit=pid;
    	this.collectionByContact = collectionByContact;
    	
    	// A failed load is only logged, so the dialog can still be built.
    	try {
			this.chooserValue = UserContactFactory.getUsmiMEListForContact(pid);
		} catch (Exception e) {
			if ( Log.logger.isLoggable(Level.WARNING) ) {
				Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Exception trying to read ME data while building chooser list for contact edit UI: ", e);
			}	
		}
	}
	
	

	
	/**
	 * Update the existing contact location services with the new list of systems for the chooser.
	 */
	public void update() {
		final String methodName = "update";
		
		// A failure to clear the old associations is only logged; the method still goes on to
		// write the new ones.
		try {
	    	   UserContactFactory.removeContactRecord(contactRecordServicePidToEdit);  // first clear all contact-system associations for this contact
		} catch (Exception e) {
			if ( Log.logger.isLoggable(Level.WARNING) ) {
				Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Error removing contact-system associations for pid " + contactRecordServicePidToEdit + ": ", e);
			}	
		}
		
		// One list is reused for every system: it is cleared and refilled with the single
		// ContactServicePid property on each pass.
		List<com.ibm.sysmgmt.resource.collection.Property> propList = new ArrayList<com.ibm.sysmgmt.resource.collection.Property>();
		List<UsmiMeNode> systemList = new ArrayList<UsmiMeNode>();	
		
		// Each chosen node adds its systems to systemList, so one pick in the chooser can produce
		// several entries.
		for(UsmiMeNode node : chooserValue) {
			ConfigAdminContactPersistance.recursiveSystemLister(node.getManageableElement(), systemList);
		}
		
		for(int i = 0; i < systemList.size(); i++){
			UsmiMeNode node = systemList.get(i);
			
			// The try is inside the loop, so an exception for one system is logged and the
			// remaining systems are still written.
			try{
				com.ibm.sysmgmt.resource.collection.Property prop = new com.ibm.sysmgmt.resource.collection.Property("ContactServicePid", contactRecordServicePidToEdit, 1);
			
				propList.clear();
				propList.add(prop);
				
				if (node instanceof UsmiGroupNode) {
					// if it is a group, get all the members and add properties accordingly
					UsmiGroupNode njmNode = (UsmiGroupNode)node;
					IGroupMemberIterator itr = njmNode.getGroup().getGroupMemberIterator();
					while (itr.hasNext()) {
						IManageableElement e = itr.next();
						SystemDataAccessor.setEsaProperties(SystemDataAccessor.getResourceCachingService(), e.getGUID(), propList);
					}
				} else {
					SystemDataAccessor.setEsaProperties(SystemDataAccessor.getResourceCachingService(), node.getManageableElement().getGUID(), propList);
				}
			
			} catch (Exception e) {
				if ( Log.logger.isLoggable(Level.WARNING) ) {
					Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Caught exception while trying to read properties from system data accessor: ", e);
				}
			}
		}
		
		// update bean
		ContactBean bean = Activator.getDefault().getContactPersistance().readContact(this.contactRecordServicePidToEdit);
		// The stored contact receives the raw chooser selection, not the expanded systemList.
		bean.setSystemList(chooserValue);
		Activator.getDefault().getContactPersistance().updateContact(bean);
		
		// Order matters: persist first, then hide the dialog, then refresh the owner view.
		closeDialog();
		
		collectionByContact.refreshContactInformation();
   }

	public void cancel() {
			closeDialog();
	}

	/**
	 * Shared by update and cancel; the GUI service is looked up in the current thread's context.
	 */
	private void closeDialog() {
		INavGuiService guiService = (INavGuiService)ThreadContextService.getCurrent().getAttribute(INavGuiService.class.getName());
		guiService.hideDialog();
		
	}


	/**
	 * @return the chooserValue
	 */
	public java.util.List<UsmiMeNode> getChooserValue() {
		return chooserValue;
	}


	/**
	 * @param chooserValue the chooserValue to set
	 */
	public void setChooserValue(java.util.List<UsmiMeNode> chooserValue) {
		this.chooserValue = chooserValue;
	}
	
	/**
	 * If the read throws, the initial empty string is returned, because systemString is reset only
	 * after a successful read and split.
	 */
	public String getSystemString(){
		final String methodName = "getSystemString";
		String systemString = "";
		
		String[] systems = new String[0];
		
		try {
			systemString = UserContactFactory.getMEListForContact(contactRecordServicePidToEdit, false, 0);
			systems = systemString.split(",");
			systemString = "";
			// Each name is escaped because the tab renders this string with escaping turned off.
			// For example, "a,b<c" becomes "a<br/>b&lt;c<br/>". An empty list still yields one
			// "<br/>", since splitting "" gives one empty element.
			for(String s : systems) {
				systemString += escapeHtml(s) + "<br/>";
			}
		} catch (Exception e) {
			if ( Log.logger.isLoggable(Level.WARNING) ) {
				Log.logger.logp(Level.WARNING, this.getClass().getName(), methodName, "Error trying to read systems associated with current contact: ", e);
			}	
		}
		
		return systemString;
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged; for example Tom's & Co becomes Tom&#39;s &amp; Co.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
