/*
 * Drives the two-tab new-contact dialog. setDynamicPages stores the tab pages in a PageSet, and
 * getDynamicPages returns them in a fixed order, fields tab first and systems tab second.
 * getDynamicButtons builds OK and Cancel buttons wired to the newContactBean page bean and to this
 * handler. Switching to the systems tab is gated by validating the fields tab, so a tab with
 * errors cannot be left that way. Tabs are looked up by name, so the fields tab must be registered
 * as "CONTACT_FIELD_PAGE" and must be a NewContactFieldsTab for the casts here to hold.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.faces.component.html.HtmlCommandExButton;
import com.ibm.usmi.console.faces.model.AbstractTabbedPanelHandler;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.PageSet;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.faces.utils.UIFacesUtils;
import com.ibm.usmi.console.portlet.ErrorMessageHelper;
import com.ibm.usmi.console.widgets.utils.UsmcUIUtils;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class NewContactTabbedPanelHandler extends AbstractTabbedPanelHandler {
    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Holds the tab pages keyed by page name; only setDynamicPages fills it.
     */
    private PageSet m_pageSet = new PageSet();
    private String m_id;
    
    public static final String CANCEL_BUTTON_ID = "esaNewContactTabbedPanel_cancel_button";
    public static final String OK_BUTTON_ID = "esaNewContactTabbedPanel_ok_button";

    public String cancelButtonAction() {
        return null;
    }

    protected boolean finish() {
        return true;
    }

    /**
     * Creates the dynamic buttons for this tabbed panel, by adding them to an HtmlPanelGrid
     */
    public UIComponent getDynamicButtons() {
    	FacesContext context = FacesContext.getCurrentInstance();
        // Resolves the same newContactBean page bean that the systems tab binds to, so both
        // buttons act on the contact being edited.
        NewContactPageJSPBean jspBean = (NewContactPageJSPBean) context.getApplication().createValueBinding("#{newContactBean}").getValue(context);
        HtmlPanelGrid buttonGroup = new HtmlPanelGrid();
        buttonGroup.setId(UIFacesUtils.makeVariableName( getId() + "_dynamicButtonGroup" ));
        buttonGroup.setColumns(4);
        buttonGroup.setCellpadding("1");
        buttonGroup.setCellspacing("0");

        // Index 0 goes with the OK label and index 1 with Cancel; the same index is passed to
        // NewContactButtonMethodBinding along with the page bean and this handler.
        HtmlCommandExButton okButton = UsmcUIUtils.createAjaxifiedPanelDialogButton
            (context, 0, UIFacesUtils.makeVariableName(getId() + "_okButton"), EsaStringFetcher.getString("BUTTON_OK"), new NewContactButtonMethodBinding(
                    0, jspBean, this),true);
        // The fixed public constant overrides the generated id given to the helper.
        okButton.setId(OK_BUTTON_ID);
        buttonGroup.getChildren().add(okButton);

        HtmlCommandExButton cancelButton = UsmcUIUtils.createAjaxifiedPanelDialogButton
            (context, 1, UIFacesUtils.makeVariableName(getId() + "_cancelButton"), EsaStringFetcher.getString("BUTTON_CANCEL"),
                    new NewContactButtonMethodBinding(1, jspBean, this),true);
        cancelButton.setId(CANCEL_BUTTON_ID);
        buttonGroup.getChildren().add(cancelButton);
        return buttonGroup;
    }

    public String getId() {
        return m_id;
    }

    public PageSet getBeans() {
        return m_pageSet;
    }

    /**
     * reset() runs once, only after every page has been added to the set.
     */
    public void setDynamicPages(List<ITabbedPanelDynamicPage> pages) {
        for (ITabbedPanelDynamicPage page : pages) {
            m_pageSet.addBean(page);
        }
        reset();
    }

    public List<ITabbedPanelDynamicPage> getDynamicPages() {
    	ArrayList<ITabbedPanelDynamicPage> pages = new ArrayList<ITabbedPanelDynamicPage>();
    	pages.add( (ITabbedPanelDynamicPage) m_pageSet.getBean("CONTACT_FIELD_PAGE") );
    	pages.add( (ITabbedPanelDynamicPage) m_pageSet.getBean(NewContactSystemsTab.PAGE_ID) );
        return pages;
    }

	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.AbstractTabbedPanelHandler#changeTab(java.lang.String)
	 */
	@Override
	public void changeTab(String pageName) {
        FacesContext context = FacesContext.getCurrentInstance();
		// Old messages are cleared first, so only the errors from this switch's validation are
		// shown.
		ErrorMessageHelper.removeAllMessages(context);
		setEnteringPanel(false);
		
		// Only a move to the systems tab is checked. validateFields(true) shows its messages, and
		// on ERROR the method returns without calling super, so the current tab stays shown.
		// Moving back to the fields tab is never blocked.
		if (pageName.equals( NewContactSystemsTab.PAGE_ID)) {
			if (((NewContactFieldsTab)m_pageSet.getBean("CONTACT_FIELD_PAGE")).validateFields(true).equals(PageStatus.ERROR)) {
				return;
			}
		}
		
		super.changeTab(pageName);
	}
	
	/**
	 * Forwards the flag to the fields tab, which must be registered under "CONTACT_FIELD_PAGE" for
	 * the cast to succeed.
	 */
	protected void setEnteringPanel(boolean entering) {
		((NewContactFieldsTab)m_pageSet.getBean("CONTACT_FIELD_PAGE")).setEnteringPanel(entering);
	}

}
