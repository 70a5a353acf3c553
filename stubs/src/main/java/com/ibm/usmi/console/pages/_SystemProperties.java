/*
 * Stand-in for the console's page of the properties of a managed system
 * (/console/faces/console/SystemProperties.jsp?system=<id>): a form holding the property tabs of
 * the system (see UIPropertyTabs), written as a compiled page.
 */
package com.ibm.usmi.console.pages;

import com.ibm.usmi.console.widgets.UsmcFormTag;
import com.ibm.ws.jsp.runtime.HttpJspBase;

import com.sun.faces.taglib.jsf_core.ViewTag;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

public final class _SystemProperties extends HttpJspBase {

    private static final long serialVersionUID = 1L;

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        JspFactory factory = JspFactory.getDefaultFactory();
        response.setContentType("text/html; charset=UTF-8");
        PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
        try {
            JspWriter out = pageContext.getOut();
            out.write("<html><head><title>System properties</title></head><body>\n");
            ViewTag view = new ViewTag();
            view.setPageContext(pageContext);
            view.setParent(null);
            int evalView = view.doStartTag();
            if (evalView != Tag.SKIP_BODY) {
                if (evalView != Tag.EVAL_BODY_INCLUDE) {
                    BodyContent body = pageContext.pushBody();
                    view.setBodyContent(body);
                    view.doInitBody();
                }
                UsmcFormTag form = new UsmcFormTag();
                form.setPageContext(pageContext);
                form.setParent(view);
                form.setId("systemProperties_form");
                form.doStartTag();
                PropertyTabsTag tabs = new PropertyTabsTag();
                tabs.setPageContext(pageContext);
                tabs.setParent(form);
                tabs.setId("systemProperties_tabs");
                tabs.doStartTag();
                tabs.doEndTag();
                tabs.release();
                form.doEndTag();
                form.release();
                view.doAfterBody();
                if (evalView != Tag.EVAL_BODY_INCLUDE) {
                    pageContext.popBody();
                }
            }
            view.doEndTag();
            view.release();
            pageContext.getOut().write("\n</body></html>\n");
        } catch (Exception e) {
            pageContext.handlePageException(e);
        } finally {
            factory.releasePageContext(pageContext);
        }
    }
}
