/*
 * Helper of the console web container stand-in: what the plug-in adds to the console itself, read
 * from the extensions of point com.ibm.usmi.console.summary in its plugin.xml: summary categories,
 * components, task links, chart data models and navigator models (classes of the plug-in, made with
 * their no-argument constructor, once); and the status categories of point com.ibm.usmi.kernel.status,
 * which the host makes and starts when the plug-in has started.
 */
package com.ibm.usmi.console.web;

import com.ibm.usmi.console.chart.data.IChartDataModel;
import com.ibm.usmi.console.navigator.model.NavModelExtensionAdapter;
import com.ibm.usmi.console.summary.AbstractTaskComponent;
import com.ibm.usmi.console.summary.ISummaryCategory;
import com.ibm.usmi.console.summary.ISummaryComponent;
import com.ibm.usmi.console.summary.ISummaryTask;
import com.ibm.usmi.console.widgets.chart.component.UIChart;
import com.ibm.usmi.kernel.status.DefaultStatusCategory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ConsoleExtensions {

    public static final String SUMMARY_POINT = "com.ibm.usmi.console.summary";

    public static final String STATUS_POINT = "com.ibm.usmi.kernel.status";

    private static ConsoleExtensions loaded;

    private final List<ISummaryCategory> categories = new ArrayList<ISummaryCategory>();

    private final List<ISummaryComponent> components = new ArrayList<ISummaryComponent>();

    private final List<NavModelExtensionAdapter> navigatorModels = new ArrayList<NavModelExtensionAdapter>();

    private ConsoleExtensions() {
    }

    /** The console extensions of the running console's plug-in. */
    public static synchronized ConsoleExtensions get() throws Exception {
        if (loaded != null) {
            return loaded;
        }
        ConsoleExtensions extensions = new ConsoleExtensions();
        ConsoleWebServer server = ConsoleWebServer.getRunning();
        ClassLoader loader = server == null ? null : server.getPluginLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream("plugin.xml");
        if (in != null) {
            Document doc;
            try {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
            NodeList points = doc.getElementsByTagName("extension");
            for (int i = 0; i < points.getLength(); i++) {
                Element extension = (Element) points.item(i);
                if (!SUMMARY_POINT.equals(extension.getAttribute("point"))) {
                    continue;
                }
                for (Node n = extension.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) {
                        continue;
                    }
                    Element e = (Element) n;
                    Object o = Class.forName(e.getAttribute("class"), true, loader).newInstance();
                    if (e.getTagName().equals("category")) {
                        extensions.categories.add((ISummaryCategory) o);
                    } else if (e.getTagName().equals("component")) {
                        extensions.components.add((ISummaryComponent) o);
                    } else if (e.getTagName().equals("task")) {
                        AbstractTaskComponent.registerTask((ISummaryTask) o);
                    } else if (e.getTagName().equals("chartDataModel")) {
                        UIChart.registerDataModel((IChartDataModel) o);
                    } else if (e.getTagName().equals("navigatorModel")) {
                        extensions.navigatorModels.add((NavModelExtensionAdapter) o);
                    }
                }
            }
        }
        loaded = extensions;
        return loaded;
    }

    /** Forgets what was read (when the console stops). */
    static synchronized void reset() {
        loaded = null;
        DefaultStatusCategory.forgetStartedCategories();
    }

    /** Makes and starts (init) each status category (element category) of the plug-in's point com.ibm.usmi.kernel.status. */
    public static void startStatusCategories(ClassLoader loader) throws Exception {
        InputStream in = loader.getResourceAsStream("plugin.xml");
        if (in == null) {
            return;
        }
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
        NodeList points = doc.getElementsByTagName("extension");
        for (int i = 0; i < points.getLength(); i++) {
            Element extension = (Element) points.item(i);
            if (!STATUS_POINT.equals(extension.getAttribute("point"))) {
                continue;
            }
            NodeList categories = extension.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                String type = ((Element) categories.item(j)).getAttribute("class");
                ((DefaultStatusCategory) Class.forName(type, true, loader).newInstance()).init();
            }
        }
    }

    public List<ISummaryCategory> getCategories() {
        return categories;
    }

    public List<ISummaryComponent> getComponents() {
        return components;
    }

    public List<NavModelExtensionAdapter> getNavigatorModels() {
        return navigatorModels;
    }
}
