/*
 * Helper of the console web container stand-in: classes and resources of the console's own
 * libraries first (the parent), then those of the plug-in.
 */
package com.ibm.usmi.console.web;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

class PluginClassLoader extends ClassLoader {

    private final ClassLoader plugin;

    PluginClassLoader(ClassLoader plugin, ClassLoader parent) {
        super(parent);
        this.plugin = plugin;
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (plugin == null) {
            throw new ClassNotFoundException(name);
        }
        return plugin.loadClass(name);
    }

    protected URL findResource(String name) {
        return plugin == null ? null : plugin.getResource(name);
    }

    protected Enumeration<URL> findResources(String name) throws IOException {
        return plugin == null ? java.util.Collections.<URL>emptyEnumeration() : plugin.getResources(name);
    }
}
