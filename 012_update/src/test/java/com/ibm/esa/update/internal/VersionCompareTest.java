/*
 * Tests PerformUpdate's isUpdateVersionGreater through reflection against a feature list built
 * from a temporary directory. Each subdirectory of that directory is named id_version.
 */
package com.ibm.esa.update.internal;

import static org.junit.Assert.assertEquals;

import com.ibm.lwi.LwiRuntime;
import com.ibm.lwi.deployment.services.IFeatureServices;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rule that decides whether an update image's feature is newer than the installed one (read
 * from the runtime's feature list): only a greater version is installed; a feature that is not
 * installed counts as newer.
 */
public class VersionCompareTest {

    /**
     * Builds a PerformUpdate with the name "ESA" and a null file through its declared constructor,
     * then calls the check on it; setAccessible lets the test reach both members.
     */
    private static boolean newer(IFeatureServices features, String feature, String version) throws Exception {
        Constructor<PerformUpdate> c = PerformUpdate.class.getDeclaredConstructor(String.class, File.class);
        c.setAccessible(true);
        PerformUpdate pu = c.newInstance("ESA", null);
        Method m = PerformUpdate.class.getDeclaredMethod("isUpdateVersionGreater", IFeatureServices.class, String.class, String.class);
        m.setAccessible(true);
        return ((Boolean) m.invoke(pu, features, feature, version)).booleanValue();
    }

    @Test
    public void onlyGreaterVersionsAreNewer() throws Exception {
        File dir = Files.createTempDirectory("features").toFile();
        new File(dir, "com.example.agent_3.2.1").mkdir();
        IFeatureServices features = new LwiRuntime(dir);

        assertEquals(true, newer(features, "com.example.agent", "3.2.2"));
        // 3.10.0 beats 3.2.1 only when the parts are compared as numbers, since 10 > 2; compared
        // as text, "3.10.0" would sort below "3.2.1".
        assertEquals(true, newer(features, "com.example.agent", "3.10.0"));
        // An equal version does not count as newer.
        assertEquals(false, newer(features, "com.example.agent", "3.2.1"));
        assertEquals(false, newer(features, "com.example.agent", "3.1.9"));
        // A feature id with no installed feature counts as newer, and so does a null feature list.
        assertEquals(true, newer(features, "com.example.other", "1.0.0"));
        assertEquals(true, newer(null, "com.example.agent", "1.0.0"));
    }

    @Test
    public void anInstalledFeatureWhoseIdExtendsTheIdDoesNotDecide() throws Exception {
        File dir = Files.createTempDirectory("features").toFile();
        // This id starts with the tested id and carries the higher version 9.0.0; the expected
        // true shows that only the exact id com.example.agent, at 3.2.1, is compared.
        new File(dir, "com.example.agent.extra_9.0.0").mkdir();
        new File(dir, "com.example.agent_3.2.1").mkdir();
        IFeatureServices features = new LwiRuntime(dir);

        assertEquals(true, newer(features, "com.example.agent", "3.2.2"));
    }
}
