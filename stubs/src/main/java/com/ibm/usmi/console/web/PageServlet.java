/*
 * Helper of the console web container stand-in: serves a compiled console page by its JSP path.
 * The page of /jsps/a/B.jsp is the class <prefix>.a._B, the prefix being the system property
 * esa.console.pages (default "cynovik.jsps", the package of the plug-in's compiled pages); the
 * console's own pages /console/B.jsp are com.ibm.usmi.console.pages._B.
 */
package com.ibm.usmi.console.web;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private final Map<String, Servlet> pages = new HashMap<String, Servlet>();

    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String path = (String) request.getAttribute("javax.servlet.include.servlet_path");
        if (path == null) {
            path = request.getServletPath();
        }
        Servlet page = page(path);
        if (page == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
            return;
        }
        page.service(request, response);
    }

    private synchronized Servlet page(String path) throws ServletException {
        Servlet page = pages.get(path);
        if (page != null) {
            return page;
        }
        String prefix = System.getProperty("esa.console.pages", "cynovik.jsps");
        String root = "/jsps/";
        if (path.startsWith("/console/")) {
            prefix = "com.ibm.usmi.console.pages";
            root = "/console/";
        }
        if (!path.startsWith(root) || !path.endsWith(".jsp")) {
            return null;
        }
        String name = path.substring(root.length(), path.length() - ".jsp".length());
        int slash = name.lastIndexOf('/');
        String className = prefix + "." + name.substring(0, slash + 1).replace('/', '.') + "_" + name.substring(slash + 1);
        try {
            page = (Servlet) Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new ServletException(e);
        }
        page.init(getServletConfig());
        pages.put(path, page);
        return page;
    }
}
