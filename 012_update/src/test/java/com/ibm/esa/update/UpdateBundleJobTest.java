/*
 * Boots an OSGi framework through Launcher in a temporary host folder. The host gets a support
 * server whose catalogue holds a program update and a policy update, a Policy.crc32 with the old
 * policy's checksum, a stale download and a service script with CR-LF line ends. The update bundle
 * is then installed from target/classes and started. The tests share this one framework, and most
 * of them poll with waitFor for what the bundle's background jobs do at start-up instead of
 * calling the jobs. Services are reached by reflection through call, because the bundles load
 * their own copies of the types.
 */
package com.ibm.esa.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ecc.common.Config;
import com.ibm.lwi.LwiRuntime;
import com.ibm.lwi.deployment.services.IFeatureServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import stubs.host.Launcher;
import stubs.support.SupportServer;

/**
 * The update bundle's jobs, run in the launcher's framework (Eclipse runtime, stand-in host, core,
 * 007, 005 and this bundle from target/classes), with the support service stand-in answering orders
 * from its update catalogue and the runtime's feature service stand-in installing features.
 */
public class UpdateBundleJobTest {

    /**
     * The temporary root holding the host folder, the support server's data and the ecc data
     * folder.
     */
    private static File root;
    /**
     * The host's install area, three levels below root.
     */
    private static File work;
    private static File serviceScript;
    private static File staleDownload;
    private static SupportServer support;
    private static Framework framework;
    private static BundleContext context;
    private static LwiRuntime lwi;
    /**
     * The 005 plug-in jar: it is installed in the framework, and publishPolicy reads its policy
     * and rebuilds it as version 1.0.1.
     */
    private static final File DIRECTOR = new File("../005_director/target/005_director-1.0.0.jar").getAbsoluteFile();
    private static final String POLICY = "ESA-INF/policy/eligibility.xml";
    /**
     * Both are filled by publishPolicy; their checksums are the before and after values of
     * Policy.crc32.
     */
    private static byte[] oldPolicy;
    private static byte[] newPolicy;

    /**
     * Yields the jar or classes folder a class was loaded from, so bundles on the test class path
     * can be handed to the launcher.
     */
    private static File jarOf(Class<?> c) throws Exception {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    @BeforeClass
    public static void startHost() throws Exception {
        root = Files.createTempDirectory("update-host").toFile();
        // three levels below root, so that the update images folder (install area + ../../..) stays inside
        work = new File(root, "a/b/host");
        serviceScript = new File(work, "etc/init.d/ibm_eserviceagent");
        serviceScript.getParentFile().mkdirs();
        // CR-LF line ends on purpose: startUpHousekeepingStaysInTheHostFolders expects the
        // start-up to strip the carriage returns.
        Files.write(serviceScript.toPath(), "#!/bin/sh\r\necho start\r\n".getBytes(StandardCharsets.US_ASCII));
        System.setProperty("esa.service.file", serviceScript.getPath());
        // An old file in the downloads folder that the start-up must remove.
        staleDownload = new File(work, "workspace/.metadata/.plugins/com.ibm.esa.update/downloads/old.zip");
        staleDownload.getParentFile().mkdirs();
        staleDownload.createNewFile();
        // The runtime bundles default to the stubs module's build output unless the property is
        // already set.
        if (System.getProperty("esa.runtime.bundles") == null)
            System.setProperty("esa.runtime.bundles", new File("../stubs/target/bundles").getAbsolutePath());

        // the support service with one program update in its catalogue: an update site with one feature
        support = new SupportServer(0, new File(root, "support"));
        support.start();
        System.setProperty("ecc.service.url", support.getUrl());
        File ecc = new File(root, "ecc");
        ecc.mkdirs();
        Config.setRootDataDirectory(ecc);
        // The folder name gives the update id, which consoleListsUpdates expects as
        // ptf/STG-ESA-1.0-x86-update.
        File entry = new File(support.getDataDir(), "catalog/ptf_STG-ESA-1.0-x86-update");
        entry.mkdirs();
        Files.write(new File(entry, "version").toPath(), "1.0.1".getBytes(StandardCharsets.US_ASCII));
        // the program's product, as the bundle's settings name it
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("target/classes/update.properties")) {
            settings.load(in);
        }
        // The product is the one the bundle's settings name, so the bundle's order finds this
        // entry; the load needs a built target/classes/update.properties.
        Files.write(new File(entry, "product").toPath(),
                settings.getProperty("com.ibm.esa.update.internal.product.name").getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(entry, "esa-1.0.1.zip")))) {
            zip.putNextEntry(new ZipEntry("site.xml"));
            zip.write("<site><feature id=\"com.example.agent\" version=\"1.0.1\"/></site>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("features/com.example.agent_1.0.1.jar"));
            zip.write(new byte[] { 'P', 'K' });
        }

        // Must run before the checksum file is written, because oldPolicy is only filled here.
        publishPolicy();
        // 005 ran before with its own policy
        File crc = new File(work, "workspace/.metadata/.plugins/com.ibm.esa.director/Policy.crc32");
        crc.getParentFile().mkdirs();
        // Stored as the checksum's decimal text; the policy test trims the file before comparing.
        Files.write(crc.toPath(), String.valueOf(crc32(oldPolicy)).getBytes(StandardCharsets.US_ASCII));

        // the host's update images folder, where update sites are unpacked (3 levels above the install area)
        new File(work, "update.images").mkdirs();
        File features = new File(work, "lwi/features");
        // The installed 1.0.0 feature folder, which jobRunOrdersDownloadsAndInstalls expects to be
        // gone once 1.0.1 is in.
        new File(features, "com.example.agent_1.0.0").mkdirs();
        List<File> bundles = new ArrayList<File>(Arrays.asList(jarOf(com.ibm.esa.logging.Log.class),
                jarOf(com.ibm.esa.director.dsa.local.ExecCommand.class), DIRECTOR));
        framework = Launcher.start(work, bundles, false);
        context = framework.getBundleContext();
        // The feature service is registered here only if the framework has none; lwi then stays
        // null and the restart wait is skipped.
        if (context.getServiceReference(IFeatureServices.class.getName()) == null) {
            lwi = new LwiRuntime(features);
            lwi.register(context);
        }
        // The "reference:" prefix makes the framework use the folder in place instead of copying
        // it.
        Bundle update = context.installBundle("reference:" + new File("target/classes").getAbsoluteFile().toURI());
        update.start();
    }

    /**
     * A policy update in the catalogue (product of the policy subject): an update site whose feature
     * brings the plug-in 005 as version 1.0.1 with another eligibility policy.
     */
    private static void publishPolicy() throws Exception {
        File entry = new File(support.getDataDir(), "catalog/ptf_STG-ESA-policy");
        entry.mkdirs();
        Files.write(new File(entry, "version").toPath(), "1.0.1".getBytes(StandardCharsets.US_ASCII));
        // The same product string PolicyUpdateAdmin.getSubject puts in its order.
        Files.write(new File(entry, "product").toPath(), "ibm/Other software/Policy Director".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream plugin = new ByteArrayOutputStream();
        try (JarFile jar = new JarFile(DIRECTOR)) {
            oldPolicy = jar.getInputStream(jar.getEntry(POLICY)).readAllBytes();
            // One descriptor is inserted before the closing tag; if the tag were absent, both
            // policies would be equal and so would their checksums.
            newPolicy = new String(oldPolicy, StandardCharsets.UTF_8).replace("</eligibility>",
                    "  <descriptor name=\"Storage\"><match property=\"Director.endpoint.type\" pattern=\"Storage\"/></descriptor>\n</eligibility>")
                    .getBytes(StandardCharsets.UTF_8);
            Manifest mf = jar.getManifest();
            // Only the bundle version in the copied manifest is raised to 1.0.1.
            mf.getMainAttributes().putValue("Bundle-Version", "1.0.1");
            // JarOutputStream writes the given manifest itself, which is why the original manifest
            // entry is skipped below: a second one would be a duplicate entry.
            try (JarOutputStream out = new JarOutputStream(plugin, mf)) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    if (e.getName().equals(JarFile.MANIFEST_NAME))
                        continue;
                    out.putNextEntry(new ZipEntry(e.getName()));
                    // Every entry is copied as is, except the policy, which gets the new bytes.
                    out.write(e.getName().equals(POLICY) ? newPolicy : jar.getInputStream(e).readAllBytes());
                }
            }
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(entry, "policy-1.0.1.zip")))) {
            zip.putNextEntry(new ZipEntry("site.xml"));
            zip.write("<site><feature id=\"com.example.policy\" version=\"1.0.1\"/></site>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("features/com.example.policy_1.0.1.jar"));
            zip.write(new byte[] { 'P', 'K' });
            zip.putNextEntry(new ZipEntry("plugins/com.ibm.esa.director_1.0.1.jar"));
            zip.write(plugin.toByteArray());
        }
    }

    /**
     * The standard CRC-32 of the bytes, as a long between 0 and 2^32-1.
     */
    private static long crc32(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    @AfterClass
    public static void stopHost() throws Exception {
        if (framework != null) {
            framework.stop();
            // Waits at most 10 seconds for the framework to stop before the support server is
            // stopped.
            framework.waitForStop(10000);
        }
        if (support != null)
            support.stop();
    }

    /**
     * The condition is checked first; before each 250 ms sleep the deadline is asserted, so after
     * 60 seconds the test fails naming what it waited for.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(250);
        }
    }

    @Test
    public void startUpHousekeepingStaysInTheHostFolders() throws Exception {
        String script = new String(Files.readAllBytes(serviceScript.toPath()), StandardCharsets.US_ASCII);
        assertFalse("carriage returns removed", script.contains("\r"));
        assertTrue(script.contains("echo start\n"));
        assertFalse("old downloads removed", staleDownload.exists());
    }

    /** Calls a method of a service object; the bundles' own classes are not this test's classes. */
    private static Object call(Object target, String method, Class<?>[] types, Object... args) throws Exception {
        return target.getClass().getMethod(method, types).invoke(target, args);
    }

    @Test
    public void configurationSchedulesTheUpdateJobs() throws Exception {
        // all references: this test's class path holds other copies of the bundles' types
        ServiceReference[] refs = context.getAllServiceReferences("com.ibm.esa.config.IManagedService", "(service.pid=com.ibm.esa.Update)");
        assertNotNull(refs);
        Hashtable<String, Object> schedule = new Hashtable<String, Object>();
        // Day 2, hour 3, minute 45; below, day and minute are checked for each of the two product
        // jobs.
        schedule.put("update.day", Integer.valueOf(2));
        schedule.put("update.hour", Integer.valueOf(3));
        schedule.put("update.min", Integer.valueOf(45));
        schedule.put("update.enable", Boolean.TRUE);
        // The schedule is handed over the way a configuration update would deliver it, through
        // updated(Dictionary).
        call(context.getService(refs[0]), "updated", new Class[] { Dictionary.class }, schedule);

        Object service = context.getService(context.getAllServiceReferences("com.ibm.esa.update.UpdateService", null)[0]);
        for (String pid : new String[] { "com.ibm.esa.update.esaproductupdate", "com.ibm.esa.update.lwiproductupdate" }) {
            Dictionary s = (Dictionary) call(service, "getSchedule", new Class[] { String.class }, pid);
            assertEquals(Integer.valueOf(2), s.get("update.day"));
            assertEquals(Integer.valueOf(45), s.get("update.min"));
        }
        assertEquals(Boolean.TRUE, call(service, "isEnabled", new Class[] { String.class }, "com.ibm.esa.update.esaproductupdate"));
    }

    @Test
    public void jobRunOrdersDownloadsAndInstalls() throws Exception {
        // the start-up run of the program update job takes the catalogue's package and installs its feature
        File installed = new File(work, "lwi/features/com.example.agent_1.0.1.jar");
        // The feature arrives as com.example.agent_1.0.1.jar, from the site.xml and feature entry
        // written in startHost.
        waitFor("feature installed", installed::exists);
        // The older 1.0.0 feature folder must be gone once 1.0.1 is installed.
        assertFalse(new File(work, "lwi/features/com.example.agent_1.0.0").exists());
        if (lwi != null)
            waitFor("restart", () -> lwi.getRestartCount() > 0);
    }

    @Test
    public void productJobInstallsNewerPolicyAndThePlugInRunsWithIt() throws Exception {
        // 005, updated to the installed policy plug-in, finds the policy changed and keeps its new checksum
        File crc = new File(work, "workspace/.metadata/.plugins/com.ibm.esa.director/Policy.crc32");
        // The checksum 005 should write once it runs with the new policy; the wait ends when the
        // file holds it.
        String expected = String.valueOf(crc32(newPolicy));
        waitFor("policy checksum", () -> {
            try {
                // A missing or partly written file counts as not yet, not as a failure.
                return expected.equals(new String(Files.readAllBytes(crc.toPath()), StandardCharsets.US_ASCII).trim());
            } catch (Exception e) {
                return false;
            }
        });
        // nothing newer: nothing is downloaded again
        File download = new File(work, "workspace/.metadata/.plugins/com.ibm.esa.update/downloads/policy-1.0.1.zip");
        // The delete must succeed, which proves the start-up run downloaded the package;
        // startUpdate then checks with the applied-file history, so the package must not be
        // fetched again.
        assertTrue(download.delete());
        ServiceReference[] refs = context.getAllServiceReferences("com.ibm.esa.policy.IPolicyUpdateAdmin", null);
        call(context.getService(refs[0]), "startUpdate", new Class[0]);
        assertFalse(download.exists());
    }

    /** A runtime update whose feature fails to install is not kept as applied: the next order offers it again. */
    @Test
    public void failedRuntimeUpdateIsOfferedAgain() throws Exception {
        Bundle update = null;
        // Finds the update bundle by symbolic name; the last match wins.
        for (Bundle b : context.getBundles())
            if ("com.ibm.esa.update".equals(b.getSymbolicName()))
                update = b;
        // the runtime job's start-up run is over: its job sleeps until the next scheduled run
        Object jobs = update.loadClass("org.eclipse.core.runtime.jobs.Job").getMethod("getJobManager").invoke(null);
        waitFor("runtime job run", () -> {
            try {
                // find(null) returns all jobs; the wait ends once the runtime job, if present, is
                // in state 1, Job.SLEEPING.
                for (Object job : (Object[]) call(jobs, "find", new Class[] { Object.class }, (Object) null))
                    if ("com.ibm.esa.update.lwiproductupdate".equals(call(job, "getName", new Class[0]))
                            && !Integer.valueOf(1).equals(call(job, "getState", new Class[0])))
                        return false;
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // a runtime update site whose feature is missing: its installation fails
        File entry = new File(support.getDataDir(), "catalog/ptf_STG-ESA-1.0-lwi-update");
        entry.mkdirs();
        Files.write(new File(entry, "version").toPath(), "1.0.1".getBytes(StandardCharsets.US_ASCII));
        // The product is copied from the program entry so the runtime job's order finds this
        // entry.
        Files.copy(new File(support.getDataDir(), "catalog/ptf_STG-ESA-1.0-x86-update/product").toPath(), new File(entry, "product").toPath());
        // The site names a feature but carries no feature jar, so installing it fails.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(entry, "lwi-1.0.1.zip")))) {
            zip.putNextEntry(new ZipEntry("site.xml"));
            zip.write("<site><feature id=\"com.example.runtime\" version=\"1.0.1\"/></site>".getBytes(StandardCharsets.UTF_8));
        }
        for (ServiceReference ref : context.getServiceReferences(CommandProvider.class.getName(), null)) {
            Object o = context.getService(ref);
            // The console command runs directly, by reflection, with an interpreter that has no
            // arguments.
            if (o.getClass().getName().equals("com.ibm.esa.update.internal.CLIProvider"))
                o.getClass().getMethod("_updateLWI", CommandInterpreter.class).invoke(o, interpreter());
        }
        assertFalse(new File(work, "lwi/features/com.example.runtime_1.0.1.jar").exists());
        // An empty Filter[] taken from the bundle's Filter class gives the exact parameter type
        // that getMethod needs for check.
        Class<?> filters = java.lang.reflect.Array.newInstance(update.loadClass("com.ibm.ecc.protocol.updateorder.filter.Filter"), 0).getClass();
        Object again = update.loadClass("com.ibm.esa.update.internal.LWIUpdate").getConstructor().newInstance();
        // A new LWIUpdate's check must still report the update, so the failed install was not
        // recorded as applied.
        assertEquals(Boolean.TRUE, call(again, "check", new Class[] { filters }, (Object) null));
    }

    @Test
    public void consoleListsUpdates() throws Exception {
        CommandProvider cli = null;
        for (ServiceReference ref : context.getServiceReferences(CommandProvider.class.getName(), null)) {
            Object o = context.getService(ref);
            if (o.getClass().getName().equals("com.ibm.esa.update.internal.CLIProvider"))
                cli = (CommandProvider) o;
        }
        assertNotNull(cli);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // The console command prints through System.out, so it is captured here and restored in
        // finally.
        System.setOut(new PrintStream(out, true));
        try {
            // The two words are handed out in order by nextArgument.
            cli.getClass().getMethod("_listUpdates", CommandInterpreter.class).invoke(cli, interpreter("ESA", "ptf/STG-ESA"));
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains("ptf/STG-ESA-1.0-x86-update"));
        // The policy entry's id also starts with ptf/STG-ESA, yet it must not appear in the list.
        assertFalse(out.toString(), out.toString().contains("policy"));
    }

    private static CommandInterpreter interpreter(String... args) {
        // A mutable copy: nextArgument removes the head each time and returns null once the words
        // are used up.
        final List<String> words = new ArrayList<String>(Arrays.asList(args));
        return new CommandInterpreter() {
            public String nextArgument() { return words.isEmpty() ? null : words.remove(0); }
            // Only the printing methods are backed; execute throws and printBundleResource does
            // nothing.
            public Object execute(String cmd) { throw new UnsupportedOperationException(); }
            public void print(Object o) { System.out.print(o); }
            public void println() { System.out.println(); }
            public void println(Object o) { System.out.println(o); }
            public void printStackTrace(Throwable t) { t.printStackTrace(); }
            public void printDictionary(Dictionary dic, String title) { System.out.println(title + dic); }
            public void printBundleResource(Bundle bundle, String resource) { }
        };
    }
}
