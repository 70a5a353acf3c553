/*
 * Builds the fields tab of the new-contact dialog and validates it through the new-contact bean.
 * getPage creates a component tree holding a message box, a two-column grid of labelled text
 * inputs bound to newContactBean.bean properties, and a required country menu. Each input's id is
 * its field prefix plus the _inputText suffix, which its label's for attribute points at. validate
 * returns VALID while the panel counts as being entered; otherwise it delegates to the bean. reset
 * clears messages and the bean's values and marks the panel as entered again.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.util.CountryList;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.faces.utils.UIFacesUtils;
import com.ibm.usmi.console.widgets.HtmlMessageBox;
import com.ibm.usmi.console.widgets.UIUsmcOutputLabel;
import com.ibm.usmi.console.widgets.messagebox.event.CloseEvent;
import com.ibm.usmi.console.widgets.messagebox.event.HelpEvent;
import com.ibm.usmi.console.widgets.messagebox.event.ResponseEvent;
import com.ibm.usmi.console.widgets.navigator.utils.NavHtmlPanelGrid;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

/**
 * The Fields Tab of a Contact.
 */
public class NewContactFieldsTab implements ITabbedPanelDynamicPage
{
	public static final String copyright = "Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Page Id
	 */
	public static final String PAGE_ID = "CONTACT_FIELD_PAGE";

	/**
	 * Container of generated objects
	 */
	public HtmlPanelBox container = null;

	/**
	 * Starts true, and reset sets it true again; isEnteringPanel ignores it until getPage has
	 * built the container.
	 */
	private boolean isEnteringPanel = true;

	/**
	 * Replaced by a new box on every getPage call.
	 */
	private HtmlMessageBox messageBox = null;
	
    /**
     * Field id prefixes. Each one forms the ids prefix_outputLabel, prefix_outputText and prefix
     * plus FIELD_ID_TEXT_INPUT_SUFFIX, e.g. contactName_inputText.
     */
    public static final String FIELD_ID_CONTACT_NAME = "contactName";
    public static final String FIELD_ID_COMPANY_NAME = "companyName";
    public static final String FIELD_ID_TELEPHONE = "telephone";
    public static final String FIELD_ID_FAX = "fax";
    public static final String FIELD_ID_ALT_FAX = "altFax";
    public static final String FIELD_ID_EMAIL = "email";
    public static final String FIELD_ID_ALT_EMAIL = "altEmail";
    public static final String FIELD_ID_HELP_DESK = "helpDeskTelephone";
    public static final String FIELD_ID_PAGER = "pager";
    public static final String FIELD_ID_STREET1 = "street1";
    public static final String FIELD_ID_STREET2 = "street2";
    public static final String FIELD_ID_STREET3 = "street3";
    public static final String FIELD_ID_CITY = "city";
    public static final String FIELD_ID_STATE = "state";
    public static final String FIELD_ID_COUNTRY = "country";
    public static final String FIELD_ID_POSTAL_CODE = "postalCode";
    
    public static final String FIELD_ID_TEXT_INPUT_SUFFIX = "_inputText";
	
	/**
	 * Constructor.
	 */
	public NewContactFieldsTab()
	{
	}

	/**
	 * Returns the string to show as the tab title.
	 */
	public String getPropertiesTabTitle()
	{
		// The tab title, page title and description all read the same resource key.
		return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_FIELDS_TAB");
	}

	/**
	 * Returns the title of the page.
	 */
	public String getPropertiesTitle()
	{
		return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_FIELDS_TAB");
	}

	/**
	 * Returns the description of what this tab displays.
	 */
	public String getPropertiesDescription()
	{
		return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_FIELDS_TAB");
	}

	/**
	 * @return false, the tab is never hidden.
	 */
	public boolean isHidden()
	{
		return false;
	}

	/**
	 * @return true if the tab should display an icon, false otherwise.
	 */
	public boolean isIconRendered()
	{
		return false;
	}

	/**
	 * @return the path for the icon of the tab; empty since no icon is shown.
	 */
	public String getIconImage()
	{
		return "";
	}

	/**
	 * The string name of the Tab.
	 * 
	 * @return page name
	 */
	public String getPageName()
	{
		// PAGE_ID also forms the start of the page grid's id in getPage.
		return PAGE_ID;
	}

	/**
	 * Performs any processing that should occur on entrance to the panel.
	 * 
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#performPreProcessing
	 */
	public void performPreProcessing()
	{
	}

	/**
	 * Performs any processing that should occur on exit to the panel.
	 * 
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#performPostProcessing
	 */
	public void performPostProcessing()
	{
	}

	public void reset() 
	{
		// Clears messages held by the bean singleton and those kept in the portlet session under
		// PORTLET_MESSAGES, so a reopened dialog starts without old errors.
		NewContactPageJSPBean.getInstance().clearDisplayMessages();
		
		NewContactPageJSPBean.getInstance().getPortletSession().
			removeAttribute("PORTLET_MESSAGES");
		
		
		// Marks the panel as entered, so validate returns VALID without checking fields.
		setEnteringPanel(true);	
		
		FacesContext context = FacesContext.getCurrentInstance();
		// Outside a JSF request there is no context, so the bean's field values are cleared only
		// when one exists; here the bean is resolved through #{newContactBean} rather than
		// getInstance.
		if(context != null)
		{
			NewContactPageJSPBean ncb = (NewContactPageJSPBean)context.
			getApplication().createValueBinding("#{newContactBean}").getValue(context);
			ncb.clear();
		}
	}


	public UIComponent getPage()
	{
		// Every call builds a new tree and replaces the container and messageBox fields.
		FacesContext context = FacesContext.getCurrentInstance();
		
		NavHtmlPanelGrid page = new NavHtmlPanelGrid();
		page.setId(UIFacesUtils.makeVariableName(PAGE_ID + "_panelGrid_new_contact"));
		page.setStyleClass("newContactGrid");
		page.setWidth("100%");
		
		// Assigning container here makes isEnteringPanel stop defaulting to true and report the
		// stored flag.
		container = new HtmlPanelBox();
		container.setId("serviceContactFieldsTab");
		container.setLayout("pageDirection");
		container.setStyleClass("newContactGrid");
		container.setWidth("100%");
	
		// Create the UIMessageBox.
		messageBox = new HtmlMessageBox();
		messageBox.setId("newContactDialog_messageBox");
		// Messages come from messageBoxBean.messages, and help, close and response events go to
		// that bean's handler methods.
		messageBox.setValueBinding("messageCollection", context.getApplication().createValueBinding("#{messageBoxBean.messages}")); //$NON-NLS-1$
		messageBox.setStyle("taskInfo"); //$NON-NLS-1$
		messageBox.setImmediate(true);
		messageBox.setCloseLinkVisible(true);
		messageBox.setHelpListener(context.getApplication().createMethodBinding("#{messageBoxBean.handleHelp}", 
				new Class[] {HelpEvent.class}));
		messageBox.setCloseListener(context.getApplication().createMethodBinding("#{messageBoxBean.handleClose}", 
				new Class[] {CloseEvent.class}));
		messageBox.setResponseListener(context.getApplication().createMethodBinding("#{messageBoxBean.handleResponse}", 
				new Class[] {ResponseEvent.class}));
		
		HtmlPanelGrid contactGrid = new HtmlPanelGrid();
		contactGrid.setId("esaContactGrid");
		contactGrid.setStyleClass("panelGrid");
		contactGrid.setColumns(1);
		// The message box is given the client id of the outer single-column grid, taken while that
		// grid has no parent yet.
		messageBox.setFormPanelId(contactGrid.getClientId(context));
	
		HtmlPanelGrid newContactGrid = new HtmlPanelGrid();
		newContactGrid.setId("esaNewContactInputGrid");
		newContactGrid.setStyleClass("panelGrid");
		// Two columns pair each label with its input, so every field added below fills one row.
		newContactGrid.setColumns(2);
		
		// These are the fields in the desired order
		
		addContactField(context, newContactGrid, FIELD_ID_CONTACT_NAME,
				str("SETTINGS_CONTACT_CONTACT_NAME"), "#{newContactBean.bean.contact}", true);
		
		// The last argument sets required; contact name, company, telephone and email are the
		// required text fields, and all others are optional.
		addContactField(context, newContactGrid, FIELD_ID_COMPANY_NAME,
				str("SETTINGS_CONTACT_COMPANY_NAME"), "#{newContactBean.bean.company}", true);
		
		addContactField(context, newContactGrid, FIELD_ID_TELEPHONE,
				str("SETTINGS_CONTACT_TELEPHONE"), "#{newContactBean.bean.telephone}", true);
		
		addContactField(context, newContactGrid, FIELD_ID_FAX,
				str("SETTINGS_CONTACT_FAX"), "#{newContactBean.bean.fax}", false);
		
		addContactField(context, newContactGrid, FIELD_ID_ALT_FAX,
				str("SETTINGS_CONTACT_ALT_FAX"), "#{newContactBean.bean.altFax}", false);

		addContactField(context, newContactGrid, FIELD_ID_EMAIL,
				str("SETTINGS_CONTACT_EMAIL"), "#{newContactBean.bean.email}", true);
		
		addContactField(context, newContactGrid, FIELD_ID_ALT_EMAIL,
				str("SETTINGS_CONTACT_ALT_EMAIL"), "#{newContactBean.bean.altEmail}", false);

		addContactField(context, newContactGrid, FIELD_ID_HELP_DESK,
				str("SETTINGS_CONTACT_HELP_DESK_TELEPHONE"), "#{newContactBean.bean.helpDeskTelephone}", false);
		
		addContactField(context, newContactGrid, FIELD_ID_PAGER,
				str("SETTINGS_CONTACT_PAGER"), "#{newContactBean.bean.pager}",false);
		
		
		addContactField(context, newContactGrid, FIELD_ID_STREET1,
				str("SETTINGS_CONTACT_STREET1"), "#{newContactBean.bean.street1}", false);
		
		addContactField(context, newContactGrid, FIELD_ID_STREET2,
				str("SETTINGS_CONTACT_STREET2"), "#{newContactBean.bean.street2}", false);
		
		addContactField(context, newContactGrid, FIELD_ID_STREET3,
				str("SETTINGS_CONTACT_STREET3"), "#{newContactBean.bean.street3}", false);

		addContactField(context, newContactGrid, FIELD_ID_CITY,
				str("SETTINGS_CONTACT_CITY"), "#{newContactBean.bean.city}", false);
		
		addContactField(context, newContactGrid, FIELD_ID_STATE,
				str("SETTINGS_CONTACT_STATE"), "#{newContactBean.bean.state}", false);

		// Now code for required combo box

		UIUsmcOutputLabel label = new UIUsmcOutputLabel();
		// Built like addContactField's label but paired with a select menu; the menu keeps the
		// _inputText suffix so the for attribute still matches.
		label.setId(FIELD_ID_COUNTRY + "_outputLabel");
		label.setStyleClass("outputLabel");
		label.setFor(FIELD_ID_COUNTRY + FIELD_ID_TEXT_INPUT_SUFFIX);

		HtmlOutputText text = new HtmlOutputText();
		text.setId(FIELD_ID_COUNTRY + "_outputText");
		text.setStyleClass("outputText");
		text.setValue( str("SETTINGS_CONTACT_COUNTRY"));
		label.getChildren().add(text);
		newContactGrid.getChildren().add(label);

		HtmlSelectOneMenu selectCountry = new HtmlSelectOneMenu();
		selectCountry.setId(FIELD_ID_COUNTRY + FIELD_ID_TEXT_INPUT_SUFFIX);
		// The menu is required and styled as required, like the required text fields.
		selectCountry.setStyleClass("inputText_Required");
		selectCountry.setRequired(true);
		selectCountry.setValueBinding("value", 
			context.getApplication().createValueBinding("#{newContactBean.bean.country}"));
		// Country choices come from the current locale; each is copied into its own UISelectItem
		// child.
		List<SelectItem> countryList = CountryList.getCountryList(LocaleUtility.getLocale());
		// Item ids count from 1, e.g. country_select1 then country_select2, so each id is unique
		// within the menu.
		int i=1;
		for (SelectItem curItem : countryList)
		{
			UISelectItem item = new UISelectItem();
			item.setId(FIELD_ID_COUNTRY + "_select"+i);
			item.setItemLabel(curItem.getLabel());
			item.setItemValue(curItem.getValue());
			item.setItemDisabled(false);
			selectCountry.getChildren().add(item);
			i++;
		}
		// Added after the state row and before postal code, keeping the displayed field order.
		newContactGrid.getChildren().add(selectCountry);
		
		addContactField(context, newContactGrid, FIELD_ID_POSTAL_CODE,
				str("SETTINGS_CONTACT_POSTAL_CODE"), "#{newContactBean.bean.postalCode}",false);

		// Nesting runs page grid, then container, then contactGrid, then the two-column input
		// grid.
		contactGrid.getChildren().add(newContactGrid);
		container.getChildren().add(contactGrid);
		page.getChildren().add(container);
		return page;
	}
	
	public PageStatus validate(boolean displayMessages)
	{
		// While the panel counts as being entered, VALID is returned and no field is checked.
		if (isEnteringPanel())
		{
			return PageStatus.VALID;
		}
		else
		{
			// Validate the fields without displaying messages.
			return validateFields(false);
		}
		
	}
	
	public PageStatus validateFields(boolean displayMessages)
	{
		// Messages are cleared before each check. The bean is then resolved through
		// #{newContactBean}, and its status is returned with displayMessages passed through.
		NewContactPageJSPBean.getInstance().clearDisplayMessages();
		FacesContext context = FacesContext.getCurrentInstance();
		NewContactPageJSPBean ncpb = (NewContactPageJSPBean)context.getApplication().
			createValueBinding("#{newContactBean}").getValue(context);
		return ncpb.validate(displayMessages);
	}
	

	/**
	 * Specifies if the panel is just being entered.
	 * 
	 * @return boolean
	 */
	public boolean isEnteringPanel()
	{
		// Before getPage has built the container, the panel counts as being entered whatever the
		// flag holds.
		if (container == null)
		{
			return true;
		}
		return isEnteringPanel;
	}

	protected void setEnteringPanel(boolean value)
	{
		isEnteringPanel = value;
	}
	
	private String str(String key)
	{
		return EsaStringFetcher.getString(key);
	}
	
	private void addContactField (FacesContext context, HtmlPanelGrid grid, String idPrefix,
			String fieldLabel, String valueBinding, boolean fieldRequired)
	{
		UIUsmcOutputLabel label = new UIUsmcOutputLabel();
		label.setId(idPrefix + "_outputLabel");
		label.setStyleClass("outputLabel");
		label.setFor(idPrefix + FIELD_ID_TEXT_INPUT_SUFFIX);

		HtmlOutputText text = new HtmlOutputText();
		text.setId(idPrefix + "_outputText");
		text.setStyleClass("outputText");
		text.setValue( fieldLabel);
		label.getChildren().add(text);
		grid.getChildren().add(label);

		HtmlInputText inputText = new HtmlInputText();
		inputText.setId(idPrefix + FIELD_ID_TEXT_INPUT_SUFFIX);
		// Required fields get both the required style and the required flag, so JSF rejects an
		// empty submitted value for them.
		inputText.setStyleClass(fieldRequired? "inputText_Required" : "inputText");
		inputText.setRequired(fieldRequired);
		// The value expression comes from the caller's string, e.g. #{newContactBean.bean.fax} for
		// the fax field.
		inputText.setValueBinding("value", 
			context.getApplication().createValueBinding(valueBinding));
		// Every text input is drawn 64 characters wide.
		inputText.setSize(64);

		grid.getChildren().add(inputText);
	}
}
