/*
 * Stand-in for the console's tabbed panel handler: keeps the selected tab of a tabbed panel and
 * answers its OK and Cancel buttons. OK validates every page and, when all are valid, hands on to
 * the subclass's finish.
 */
package com.ibm.usmi.console.faces.model;

import java.util.List;

import javax.faces.component.UIComponent;

public abstract class AbstractTabbedPanelHandler {

    /** The page name of the selected tab. */
    protected String m_currentTab = "";

    private String m_tabbedPanelId;

    public abstract PageSet getBeans();

    public abstract List<ITabbedPanelDynamicPage> getDynamicPages();

    protected abstract boolean finish();

    public abstract String cancelButtonAction();

    /** Selects the first visible tab again. */
    public void reset() {
        m_currentTab = "";
        PageSet beans = getBeans();
        if (beans == null) {
            return;
        }
        for (IPage page : beans.getBeans()) {
            page.reset();
            if (m_currentTab.length() == 0 && !page.isHidden()) {
                m_currentTab = page.getPageName();
            }
        }
    }

    public String getCurrentTab() {
        return m_currentTab;
    }

    /** Selects the named tab, telling the pages that are left and entered. */
    public void newTab(String newTab) {
        IPage current = (IPage) getBeans().getBean(m_currentTab);
        if (current != null) {
            current.performPostProcessing();
        }
        setEnteringPanel(false);
        m_currentTab = newTab;
        IPage page = (IPage) getBeans().getBean(newTab);
        if (page != null) {
            page.performPreProcessing();
        }
        setEnteringPanel(true);
    }

    /** A click on a tab. */
    public void changeTab(String pageName) {
        newTab(pageName);
    }

    /** Told when a tab is left (false) and entered (true). */
    protected void setEnteringPanel(boolean entering) {
    }

    public void setTabbedPanelId(String tabbedPanelId) {
        m_tabbedPanelId = tabbedPanelId;
    }

    /** Buttons of the handler's own, shown instead of OK and Cancel; none by default. */
    public UIComponent getDynamicButtons() {
        return null;
    }

    public String okButtonAction() {
        boolean valid = true;
        for (IPage page : getBeans().getBeans()) {
            if (!page.isHidden() && !page.validate(true).isValid()) {
                valid = false;
            }
        }
        if (valid) {
            finish();
        }
        return null;
    }
}
