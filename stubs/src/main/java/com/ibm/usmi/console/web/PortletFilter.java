/*
 * Helper of the console web container stand-in: plays the portlet container around each page
 * request. It makes the portlet request of the request the console's thread context, tells the
 * plug-in's portlet (the portlet-class of its WEB-INF/portlet.xml) of the render or action, and
 * answers a page that asked to be closed with a closed-page response.
 */
package com.ibm.usmi.console.web;

import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.portlet.PortletStandIns;
import com.ibm.usmi.console.portlet.UsmcPortlet;
import com.ibm.usmi.console.utils.ConsoleThreadContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.portlet.ActionRequest;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.RenderRequest;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class PortletFilter implements Filter {

    private GenericPortlet portlet;

    public void init(FilterConfig config) throws ServletException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader.getResourceAsStream("WEB-INF/portlet.xml");
        if (in == null) {
            return;
        }
        String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // Only the first portlet-class is made, where a portlet container makes one portlet per
        // portlet entry.
        Matcher m = Pattern.compile("<portlet-class>\\s*([\\w.$]+)\\s*</portlet-class>").matcher(xml);
        if (!m.find()) {
            return;
        }
        try {
            portlet = (GenericPortlet) Class.forName(m.group(1), true, loader).newInstance();
            // The config answers getPortletName with "console" and all else with null, whereas a
            // portlet container gives a real context, init parameters and a resource bundle.
            portlet.init((PortletConfig) Proxy.newProxyInstance(PortletFilter.class.getClassLoader(),
                new Class<?>[] {PortletConfig.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getPortletName") ? "console" : null;
                    }
                }));
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest http = (HttpServletRequest) request;
        PortletRequest portletRequest = (PortletRequest) PortletStandIns.request(http);
        ConsoleThreadContext.setCurrent(new ConsoleThreadContext(portletRequest));
        ThreadContextService.Context threadContext = new ThreadContextService.Context(request.getLocale());
        threadContext.setAttribute(INavGuiService.class.getName(), new ConsoleGuiService());
        ThreadContextService.setCurrent(threadContext);
        try {
            if (portlet != null) {
                // A render reaches only a UsmcPortlet, and goes straight to doView rather than
                // through render with mode dispatch as a portlet container does.
                if (portletRequest instanceof ActionRequest) {
                    portlet.processAction((ActionRequest) portletRequest, PortletStandIns.actionResponse(response));
                } else if (portlet instanceof UsmcPortlet) {
                    ((UsmcPortlet) portlet).doView((RenderRequest) portletRequest, PortletStandIns.renderResponse(response));
                }
            }
            chain.doFilter(request, response);
            if (Boolean.TRUE.equals(request.getAttribute(UsmcPortlet.PAGE_CLOSED)) && !response.isCommitted()) {
                response.setContentType("text/html; charset=UTF-8");
                response.getWriter().write("<html><body><p id=\"pageClosed\">The page is closed.</p>"
                    + "<script type=\"text/javascript\">window.close();</script></body></html>");
            }
        } catch (javax.portlet.PortletException e) {
            throw new ServletException(e);
        } finally {
            ConsoleThreadContext.setCurrent(null);
            ThreadContextService.setCurrent(null);
        }
    }

    public void destroy() {
        if (portlet != null) {
            portlet.destroy();
        }
    }
}
