/*
 * Stand-in for the console's ordered set of pages, found again by page name.
 */
package com.ibm.usmi.console.faces.model;

import java.util.ArrayList;
import java.util.List;

public class PageSet {

    private final List<IPage> m_beans = new ArrayList<IPage>();

    public void addBean(IPage bean) {
        m_beans.add(bean);
    }

    /** The page of that name, or null. */
    public Object getBean(String pageName) {
        for (IPage bean : m_beans) {
            if (bean.getPageName().equals(pageName)) {
                return bean;
            }
        }
        return null;
    }

    /** The pages in the order they were added. */
    public List<IPage> getBeans() {
        return m_beans;
    }
}
