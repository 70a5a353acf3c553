/*
 * Stand-in for the management server's web console container: an embedded Tomcat 9 on 127.0.0.1
 * running JSF 1.1, which serves the console pages of a plug-in. The plug-in's classes and
 * resources (its faces-config.xml under META-INF, its WEB-INF/portlet.xml, theme/ and images/)
 * come from the class loader it hands in; the compiled pages are found by their JSP path (see
 * PageServlet). Pages are at http://127.0.0.1:<port>/console/faces/jsps/....jsp; the console's home
 * page http://127.0.0.1:<port>/console/ lists the tasks that open them.
 */
package com.ibm.usmi.console.web;

import com.ibm.usmi.console.updates.ConnectionSettingsTask;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.TomcatURLStreamHandlerFactory;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

import stubs.host.HostActivator;

public class ConsoleWebServer {

    /** The context path of the console. */
    public static final String CONTEXT_PATH = "/console";

    private static ConsoleWebServer running;

    private final Tomcat tomcat;

    private final int port;

    private final ClassLoader pluginLoader;

    private ConsoleWebServer(Tomcat tomcat, int port, ClassLoader pluginLoader) {
        this.tomcat = tomcat;
        this.port = port;
        this.pluginLoader = pluginLoader;
    }

    /**
     * Starts the console for the plug-in whose classes the loader gives, on the port of the system
     * property esa.console.port (default 9080; 0 takes a free one), with its work files under the
     * folder of esa.console.work (default target/console).
     */
    public static synchronized ConsoleWebServer start(ClassLoader pluginLoader) throws Exception {
        if (running != null) {
            return running;
        }
        int port = Integer.getInteger("esa.console.port", 9080).intValue();
        File work = new File(System.getProperty("esa.console.work", "target/console")).getAbsoluteFile();
        File docBase = new File(work, "webapp");
        docBase.mkdirs();
        // the OSGi framework owns the JVM's URL stream handler factory
        TomcatURLStreamHandlerFactory.disable();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(work.getPath());
        Connector connector = new Connector();
        connector.setPort(port);
        connector.setProperty("address", "127.0.0.1");
        tomcat.setConnector(connector);
        tomcat.getHost().setAutoDeploy(false);

        Context context = tomcat.addContext(CONTEXT_PATH, docBase.getPath());
        ClassLoader loader = new PluginClassLoader(pluginLoader, ConsoleWebServer.class.getClassLoader());
        context.setParentClassLoader(loader);
        context.addApplicationListener("com.sun.faces.config.ConfigureListener");

        Wrapper faces = Tomcat.addServlet(context, "faces", "javax.faces.webapp.FacesServlet");
        faces.setLoadOnStartup(1);
        context.addServletMappingDecoded("/faces/*", "faces");
        Tomcat.addServlet(context, "pages", PageServlet.class.getName());
        context.addServletMappingDecoded("*.jsp", "pages");
        Tomcat.addServlet(context, "home", ConsoleHomeServlet.class.getName());
        context.addServletMappingDecoded("", "home");
        context.addServletMappingDecoded("/task", "home");
        Tomcat.addServlet(context, "resources", ResourceServlet.class.getName());
        context.addServletMappingDecoded("/theme/*", "resources");
        context.addServletMappingDecoded("/images/*", "resources");

        FilterDef portletFilter = new FilterDef();
        portletFilter.setFilterName("portlet");
        portletFilter.setFilterClass(PortletFilter.class.getName());
        context.addFilterDef(portletFilter);
        FilterMap map = new FilterMap();
        map.setFilterName("portlet");
        map.addURLPattern("/faces/*");
        context.addFilterMap(map);

        // the console's own task: the connection settings page that setup wizards and settings show
        HostActivator host = HostActivator.getInstance();
        if (host != null) {
            host.getTaskService().register(new ConnectionSettingsTask());
        }

        tomcat.start();
        running = new ConsoleWebServer(tomcat, connector.getLocalPort(), pluginLoader);
        return running;
    }

    /** Stops the running console, if any. */
    public static synchronized void stop() throws Exception {
        if (running != null) {
            running.tomcat.stop();
            running.tomcat.destroy();
            running = null;
            ConsoleExtensions.reset();
        }
    }

    public static synchronized ConsoleWebServer getRunning() {
        return running;
    }

    /**
     * The page of a navigation element of the plug-in: its WEB-INF/navigation.properties maps
     * element ids to JSP paths. The answer is the page's path below the console's context, or null.
     */
    public static String getPageOfNavigationElement(String elementId) {
        if (elementId == null) {
            return null;
        }
        java.util.Properties navigation = new java.util.Properties();
        ClassLoader loader = running == null ? null : running.pluginLoader;
        java.io.InputStream in = loader == null ? null : loader.getResourceAsStream("WEB-INF/navigation.properties");
        if (in == null) {
            return null;
        }
        try {
            navigation.load(in);
            in.close();
        } catch (java.io.IOException e) {
            return null;
        }
        String jsp = navigation.getProperty(elementId);
        return jsp == null ? null : CONTEXT_PATH + "/faces" + jsp;
    }

    /** The class loader of the plug-in whose pages the console serves. */
    public ClassLoader getPluginLoader() {
        return pluginLoader;
    }

    /** The port the console listens on. */
    public int getPort() {
        return port;
    }

    /** The address of a page of the console, e.g. page("/jsps/summary/EsaSummary.jsp"). */
    public String page(String jspPath) {
        return "http://127.0.0.1:" + port + CONTEXT_PATH + "/faces" + jspPath;
    }
}
