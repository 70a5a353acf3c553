package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.summary.ISummaryComponent;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

/**
 * The settings summary component.
 * 
 */
public class SettingsComponent implements ISummaryComponent
{
	public static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	// Unique component and panel id.
	private static final String PANEL_ID = "esaSummary_settingsPanelBox";
	private static final String COMPONENT_ID = "com.ibm.esa.director.ui.summary.SettingsComponent";
	
	/**
	 * Get the unique component id.
	 */
	public String getComponentID()
	{
		return COMPONENT_ID;
	}

	/**
	 * Get the preferred layout. 
	 */
	public LayoutType getLayout()
	{
		return ISummaryComponent.LayoutType.LEFT;
	}

	/**
	 * Get the unique parent category id.
	 */
	public String getParentCategoryID()
	{
		// Must equal SettingsCategory.getCategoryID for this component to appear under that
		// category.
		return "com.ibm.esa.director.ui.summary.SettingsCategory";
	}

	/**
	 * Get the UI sort weight. Components with the lower weight show 
	 * first in the summary page.
	 */
	public int getUISortWeight()
	{	
		return 100;
	}
	
	/**
	 * Get the UI component associated with this item.
	 * 
	 * @see com.ibm.usmi.console.summary.ISummaryComponent#getUIComponent(java.util.Locale)
	 */
	public UIComponent getUIComponent(Locale locale) {
		
		// Get the FacesContext instance
		FacesContext context = FacesContext.getCurrentInstance();
		
		// Create a container to hold the component.
		HtmlPanelBox container = new HtmlPanelBox();
		
		// Set container component attributes.
		container.setId(PANEL_ID);
		// pageDirection stacks the two links vertically.
		container.setLayout("pageDirection");
		container.setStyleClass("summaryContentColumn");
		container.setWidth("100%");
		
		
		// Create the first link label.
		HtmlOutputText text1 = new HtmlOutputText();
		
		// Set the label component attributes.
		text1.setId("esaSummary_settings_link1Label");
		text1.setStyleClass("summaryLink");
		// Resolved once for the given locale while the tree is built, not bound for render time.
		text1.setValue(EsaStringFetcher.getString("SUMMARY_HEADING_SETTINGS_LINK",locale));
		
		// Create the first link.
		HtmlCommandLink link1 = new HtmlCommandLink();
		
		// Set the first link attributes.
		link1.setId("esaSummarySettingsLink1");
		// Immediate, so the action runs in the apply request values phase and skips validation of
		// other inputs on the form.
		link1.setImmediate(true);
		link1.setStyleClass("summaryLink");
		
		// Create a method binding.
		MethodBinding mb = context.getApplication().createMethodBinding("#{SummaryBean.onSettings}", null);
		
		// Set the link action and add the label text component.
		link1.setAction(mb);
		// mb binds a no-argument action method (null parameter types) whose result drives
		// navigation; the label text is the link's only child.
		link1.getChildren().add(text1);
		
		// Add the first link to the container.
		container.getChildren().add(link1);
		
		
		// Create the second link label.
		HtmlOutputText text2 = new HtmlOutputText();
		
		// Set the second label attribute.
		text2.setId("esaSummary_settings_link2Label");
		text2.setStyleClass("summaryLink");
		text2.setValue(EsaStringFetcher.getString("SUMMARY_HEADING_SERVICE_CONTACT_LINK",locale));
		
		// Create the second link.
		HtmlCommandLink link2 = new HtmlCommandLink();
		
		// Set the second link attributes.
		link2.setId("esaSummarySettingsLink2");
		// Immediate for the same reason as link1.
		link2.setImmediate(true);
		link2.setStyleClass("summaryLink");
		
		// Create a method binding.
		MethodBinding mb2 = context.getApplication().createMethodBinding("#{SummaryBean.onServiceContact}", null);
		
		// Set the link action and add the label text component.
		link2.setAction(mb2);
		link2.getChildren().add(text2);

		// Add the second link to the container.
		container.getChildren().add(link2);
		
		return container;
	}
}
