/*
 * Provides a tabbed-panel page for service contact settings that holds no field data: it supplies
 * one localized title, reports every validation as VALID, renders no status icon and exposes a
 * fixed home id. The lifecycle hooks do nothing, and getInstance resolves the bean through JSF.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import javax.faces.context.FacesContext;

public class SettingsContactBean extends PageCodeBase implements ITabbedPanelPage {
	public static final String copyright ="Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	public static final String PAGE_NAME = "SettingsContactBean"; //$NON-NLS-1$
	private String settingsContactHomeId = "EsaSettingsContactByContact"; //$NON-NLS-1$
	
	/**
	 * Resolves the bean bound as SettingsContactBean in the current FacesContext, so it needs an
	 * active faces request.
	 */
	public static SettingsContactBean getInstance() {
		FacesContext fc = FacesContext.getCurrentInstance();
		return (SettingsContactBean)fc.getApplication().createValueBinding("#{SettingsContactBean}").getValue(fc); //$NON-NLS-1$
	}

	// -- Interface implementation ------------------------

	public String getPropertiesTabTitle() {
		// The tab title, title and description all return the SERVICECONTACT_TITLE string.
		return EsaStringFetcher.getString("SERVICECONTACT_TITLE");  //$NON-NLS-1$
	}
	

	public String getPropertiesTitle() {
		return EsaStringFetcher.getString("SERVICECONTACT_TITLE"); //$NON-NLS-1$
	}
	
	
	public String getPropertiesDescription() {
		return EsaStringFetcher.getString("SERVICECONTACT_TITLE"); //$NON-NLS-1$
	}

	
	public String getPageName() {
		return PAGE_NAME;
	}

	
	public boolean isHidden() {
		return false;
	}


	public void performPostProcessing() {
	}

	
	public void performPreProcessing() {
	}

	
	public void reset() {
	}
	
	
	/**
	 * Returns VALID whatever the argument, so this page never reports an error.
	 */
	public PageStatus validate(boolean arg0) {
		return PageStatus.VALID; 
	}

	// TODO: need a pages status indicator icon
	public String getIconImage() {
		return null;
	}
	
	
	/**
	 * No icon is drawn, which matches getIconImage returning null.
	 */
	public boolean isIconRendered() {
		return false;
	}

	// -- Utility methods ---------------------------------
	
	public String getSettingsContactHomeId() {
		// Starts as EsaSettingsContactByContact.
		return settingsContactHomeId;
	}
	
	public void setSettingsContactHomeId(String settingsContactHomeId) {
	}
}
