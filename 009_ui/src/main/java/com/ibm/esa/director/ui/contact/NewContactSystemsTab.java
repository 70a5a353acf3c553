/*
 * Builds the second tab of the new-contact dialog: a one-column grid holding a context chooser
 * whose value is bound to the systemList property of the ContactBean reached through the
 * newContactBean page bean. Every other method returns a fixed value. The tab always validates as
 * VALID, shows no icon, is never hidden, and uses one resource string for all three titles. The
 * chooser's selection is kept in the shared ContactBean rather than in this class, so it is
 * included when the page bean passes that bean to createContact.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.faces.utils.UIFacesUtils;
import com.ibm.usmi.console.widgets.UIContextChooser;
import com.ibm.usmi.console.widgets.navigator.utils.NavHtmlPanelGrid;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

public class NewContactSystemsTab implements ITabbedPanelDynamicPage {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * getPageName returns this constant, and the tabbed panel handler uses the same constant both
     * to fetch this tab from its PageSet and to recognise a switch to this tab.
     */
    public static final String PAGE_ID = "CONTACT_GROUP_CHOOSER_PAGE";

    public UIComponent getPage() {
        FacesContext context = FacesContext.getCurrentInstance();
        
        NavHtmlPanelGrid page = new NavHtmlPanelGrid();
        page.setStyleClass("summaryContentColumn");
        page.setId(UIFacesUtils.makeVariableName(PAGE_ID + "_panelGrid"));
        page.setWidth("100%");
        
        HtmlPanelGrid groupSelectorGrid = new HtmlPanelGrid();
        groupSelectorGrid.setId("esaGroupSelectorContactGrid");
        groupSelectorGrid.setStyleClass("panelGrid");
        groupSelectorGrid.setColumns(1);
        

        
        UIContextChooser contextChooser = new UIContextChooser();
        contextChooser.setHomeID("RESOURCE_NAVIGATOR");
        contextChooser.setModelID("USMI");
        contextChooser.setAllResourcesDisabled(false);
        contextChooser.setId("myEsaContextChooser");
        // The chooser is bound rather than given a value, so each request reads and writes the
        // live list on the page bean's ContactBean. A new chooser is built on every getPage call,
        // so this binding is what carries the selection across renders.
        contextChooser.setValueBinding("value", 
                context.getApplication().createValueBinding("#{newContactBean.bean.systemList}"));        
        groupSelectorGrid.getChildren().add(contextChooser);
    
        
        page.getChildren().add(groupSelectorGrid);
        return page;
    }

    public void reset() {
        // Does Nothing
    }
    
    /**
     * Always VALID, so choosing no systems never blocks the dialog; the handler validates only the
     * fields tab before a switch to this tab.
     */
    public PageStatus validate(boolean displayMessages) {
        return PageStatus.VALID;
    }

    public String getIconImage() {
        return "";
    }

    /**
     * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#getPropertiesDescription()
     */
    public String getPropertiesDescription() {
        return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_SYSTEMS_TAB");
    }

    /**
     * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#getPropertiesTabTitle()
     */
    public String getPropertiesTabTitle() {
        return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_SYSTEMS_TAB");
    }

    /**
     * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#getPropertiesTitle()
     */
    public String getPropertiesTitle() {
        return EsaStringFetcher.getString("SETTINGS_NEW_CONTACT_SYSTEMS_TAB");
    }
   
    /**
     * @return Returns false indicating that no icon should be rendered.
     */
    public boolean isIconRendered() {
        return false;
    }

    public String getPageName() {
        return PAGE_ID;
    }
    
    /**
     * @return boolean indicating if the panel associated with this dynamic page should be hidden.
     */
    public boolean isHidden() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#performPostProcessing()
     */
    public void performPostProcessing() {
        //not needed
    }

    /* (non-Javadoc)
     * @see com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage#performPreProcessing()
     */
    public void performPreProcessing() {
        //not needed
    }
}
