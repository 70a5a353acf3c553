/*
 * Stand-in for the web container's base class of compiled pages. It hands on to Tomcat's Jasper
 * base class and makes sure a page factory is set, since pages served by the launcher are plain
 * servlets with no JSP servlet in front of them.
 */
package com.ibm.ws.jsp.runtime;

import javax.servlet.jsp.JspFactory;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase {

    static {
        if (JspFactory.getDefaultFactory() == null) {
            JspFactory.setDefaultFactory(new org.apache.jasper.runtime.JspFactoryImpl());
        }
    }
}
