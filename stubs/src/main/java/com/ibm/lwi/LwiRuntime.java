/*
 * Stand-in for the lightweight runtime container (host program, not served): feature store and restart.
 */
package com.ibm.lwi;

import com.ibm.lwi.application.services.ILWIApplicationServices;
import com.ibm.lwi.deployment.services.IFeatureServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.Version;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Stand-in for the lightweight runtime container (the host program that runs the plug-in) as far
 * as the update bundle uses it: its feature store and its restart. Installed features are the
 * entries "id_version" (directory or .jar) of a features folder on this machine; an update copies
 * the feature from the update site's features folder into it, removes the older versions and copies
 * the site's plug-in jars (plugins/*.jar) into the plugins folder beside it. A restart is counted and
 * reported; the launcher's framework keeps running, and each of its bundles for which an installed
 * plug-in of a newer Bundle-Version is there is updated to that plug-in (so is a bundle installed
 * later, e.g. at the launcher's next start).
 */
public class LwiRuntime implements IFeatureServices, ILWIApplicationServices {

    private final File featuresDir;
    private final File pluginsDir;
    private BundleContext context;
    private String message = "";
    private int restarts;

    public LwiRuntime(File featuresDir) {
        this.featuresDir = featuresDir;
        featuresDir.mkdirs();
        pluginsDir = new File(featuresDir.getParentFile(), "plugins");
    }

    /**
     * Registers this container's services (IFeatureServices, ILWIApplicationServices) for the
     * bundles; the launcher's host bundle calls it.
     */
    public ServiceRegistration register(BundleContext context) {
        this.context = context;
        // the container runs its installed plug-ins: a bundle installed later runs a newer one too
        context.addBundleListener(event -> {
            if (event.getType() == BundleEvent.INSTALLED)
                runInstalledPlugins();
        });
        return context.registerService(new String[] { IFeatureServices.class.getName(),
                ILWIApplicationServices.class.getName() }, this, null);
    }

    public synchronized String[] getFeatures() {
        String[] names = featuresDir.list();
        List<String> features = new ArrayList<String>();
        StringBuilder text = new StringBuilder();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String id = name.endsWith(".jar") ? name.substring(0, name.length() - 4) : name;
                if (id.indexOf('_') < 0)
                    continue;
                features.add(id);
                text.append(id).append(" Enabled\n");
            }
        }
        message = text.toString();
        return features.toArray(new String[features.size()]);
    }

    public synchronized String getErrorMsg() {
        return message;
    }

    public synchronized int update(String feature, String version, String siteUrl) {
        try {
            File site = new File(URI.create(siteUrl)).getParentFile();
            String id = feature + "_" + version;
            File source = new File(new File(site, "features"), id);
            if (!source.exists())
                source = new File(new File(site, "features"), id + ".jar");
            if (!source.exists()) {
                message = "Feature " + id + " not found on site " + site;
                return 1;
            }
            File target = new File(featuresDir, source.getName());
            copy(source.toPath(), target.toPath());
            for (String old : getFeatures()) {
                if (old.startsWith(feature + "_") && !old.equals(id)) {
                    delete(new File(featuresDir, old).toPath());
                    delete(new File(featuresDir, old + ".jar").toPath());
                }
            }
            File[] plugins = new File(site, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
            for (int i = 0; plugins != null && i < plugins.length; i++) {
                pluginsDir.mkdirs();
                copy(plugins[i].toPath(), new File(pluginsDir, plugins[i].getName()).toPath());
            }
            message = "Feature " + id + " installed";
            return 0;
        } catch (Exception e) {
            message = "Feature " + feature + "_" + version + " not installed: " + e;
            return 2;
        }
    }

    public synchronized void restart() {
        restarts++;
        System.out.println("[lwi] restart requested (" + restarts + ")");
        runInstalledPlugins();
    }

    private void runInstalledPlugins() {
        final BundleContext bc = context;
        final File[] jars = pluginsDir.listFiles((dir, name) -> name.endsWith(".jar"));
        if (bc == null || jars == null)
            return;
        // on its own thread, as the restart of the caller's own bundle would end the caller
        new Thread("lwi restart") {
            public void run() {
                synchronized (LwiRuntime.this) {
                    updateBundles(bc, jars);
                }
            }
        }.start();
    }

    /** Updates each bundle to the installed plug-in of the same name with a newer version. */
    private static void updateBundles(BundleContext bc, File[] jars) {
        List<Bundle> updated = new ArrayList<Bundle>();
        for (File jar : jars) {
            try (JarFile j = new JarFile(jar)) {
                Attributes a = j.getManifest().getMainAttributes();
                String bsn = a.getValue("Bundle-SymbolicName").split(";")[0].trim();
                Version version = Version.parseVersion(a.getValue("Bundle-Version"));
                for (Bundle b : bc.getBundles()) {
                    if (bsn.equals(b.getSymbolicName()) && version.compareTo(b.getVersion()) > 0) {
                        try (InputStream in = new FileInputStream(jar)) {
                            b.update(in);
                        }
                        updated.add(b);
                        System.out.println("[lwi] " + bsn + " " + version + " runs");
                    }
                }
            } catch (Exception e) {
                System.err.println("[lwi] plug-in " + jar.getName() + " not run: " + e);
            }
        }
        if (!updated.isEmpty())
            bc.getBundle(0).adapt(FrameworkWiring.class).refreshBundles(updated);
    }

    /** @return how often a restart was requested */
    public synchronized int getRestartCount() {
        return restarts;
    }

    private static void copy(Path source, Path target) throws IOException {
        if (Files.isDirectory(source)) {
            try (Stream<Path> walk = Files.walk(source)) {
                for (Path p : (Iterable<Path>) walk::iterator) {
                    Path t = target.resolve(source.relativize(p).toString());
                    if (Files.isDirectory(p))
                        Files.createDirectories(t);
                    else
                        Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } else {
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void delete(Path path) throws IOException {
        if (!Files.exists(path))
            return;
        try (Stream<Path> walk = Files.walk(path)) {
            Path[] all = walk.toArray(Path[]::new);
            for (int i = all.length - 1; i >= 0; i--)
                Files.delete(all[i]);
        }
    }
}
