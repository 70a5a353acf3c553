/*
 * Defines the New Contact dialog task and builds its UI on request: a 700-wide tabbed panel whose
 * handler receives a fields tab and a systems tab, in that order. Each getUIComponent call creates
 * new tab and handler instances, so no panel state carries over from one opening of the dialog to
 * the next.
 */
package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.faces.component.UITabbedPanel;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.navigator.model.NavDialogTask;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

public class NewContactTask extends NavDialogTask {
    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    public static final String ID = "com.ibm.esa.director.ui.newContact";

    public NewContactTask() {
        // Labels are loaded from the named resource bundle through the Activator's class loader.
        super(ID, Activator.getDefault().getClass().getClassLoader(), "com.ibm.esa.director.ui.mri.EsaConsoleResources");
    }

    public String getLabel() {
        return EsaStringFetcher.getString("SETTINGS_CONTACT_NEW_CONTACT_TASK");
    }
    
    public int getUIWeight() {
        return 76;
    }
    
    /**
     * @return An instance of the UITabbedPanel setup for this task
     */
    public Object getUIComponent() {
        FacesContext.getCurrentInstance();
        // Create the tabbed panel  
        UITabbedPanel tabbedPanel = new UITabbedPanel();
        tabbedPanel.setWidth("700");
        List<ITabbedPanelDynamicPage> pages = new ArrayList<ITabbedPanelDynamicPage>();
        pages.add(new NewContactFieldsTab());
        pages.add(new NewContactSystemsTab());
        NewContactTabbedPanelHandler bean = new NewContactTabbedPanelHandler();
        // The handler stores and resets the pages before the handler is attached to the panel.
        bean.setDynamicPages(pages);
        tabbedPanel.setHandler(bean);
        return tabbedPanel;
    }
}
