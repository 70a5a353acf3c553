/*
 * Helper of the console web container stand-in: the classes and resources of the plug-in first
 * (so its classes are the ones its bundle runs), then those of the console's own libraries (the
 * parent).
 */
package com.ibm.usmi.console.web;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

class PluginClassLoader extends ClassLoader {

    private final ClassLoader plugin;

    PluginClassLoader(ClassLoader plugin, ClassLoader parent) {
        super(parent);
        this.plugin = plugin;
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (plugin != null) {
            try {
                return plugin.loadClass(name);
            } catch (ClassNotFoundException e) {
                // not the plug-in's: the console's libraries
            }
        }
        return super.loadClass(name, resolve);
    }

    public URL getResource(String name) {
        URL url = plugin == null ? null : plugin.getResource(name);
        return url != null ? url : super.getResource(name);
    }

    public Enumeration<URL> getResources(String name) throws IOException {
        List<URL> urls = new ArrayList<URL>();
        if (plugin != null) {
            urls.addAll(Collections.list(plugin.getResources(name)));
        }
        for (URL url : Collections.list(getParent().getResources(name))) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        return Collections.enumeration(urls);
    }
}
