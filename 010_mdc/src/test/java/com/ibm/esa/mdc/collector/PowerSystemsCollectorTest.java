package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.PowerSystemTarget;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.LinuxServer;

/**
 * The Power Systems target test refuses what it must not collect from: a server that is not a
 * Power system, and a server that has the collector program installed itself. Against the Power
 * server stand-in on 127.0.0.1 (a sudo user's log-in).
 */
public class PowerSystemsCollectorTest {

    final MdcFixture fx = new MdcFixture();
    File dir;
    LinuxServer server;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        dir = Files.createTempDirectory("power").toFile();
        server = new LinuxServer("power", "admin", "pw", new File(dir, "root"), new File(dir, "bin"));
        server.start();
        System.setProperty("stubs.ssh.port", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        MdcFixture.delete(dir);
        fx.remove();
    }

    private static int test() {
        return new PowerSystemsCollector(new PowerSystemTarget("127.0.0.1", "admin", PowerSystemTarget.TYPE_PASSWORD, "pw")).test();
    }

    @Test
    public void refusesOtherPlatformsAndInstalledCollectors() throws Exception {
        assertEquals(0, test());
        // the collector program installed on the server itself
        new File(dir, "root/opt/ibm/mdc").mkdirs();
        assertEquals(1, test());
        MdcFixture.delete(new File(dir, "root/opt"));
        // an x86 server
        File node = new File(dir, "bin/power.node");
        MdcFixture.write(node, MdcFixture.read(node).replace("ARCH=ppc64le", "ARCH=x86_64"));
        assertEquals(1, test());
    }
}
