package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.AssociatedSystemsTarget;
import com.ibm.esa.mdc.model.NSeriesTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ssh.SshCommandRunner;
import com.ibm.esa.mdc.utils.Alphabet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;
import stubs.mdc.SshHost;

/**
 * The N series tab's test of a target reached over SSH (ping, log-in, a collection command),
 * against the SSH host stand-in with the storage system's aggr command; also the SSH command
 * runner and the associated systems' target test against the same host.
 */
public class NSeriesCollectorTest {

    final MdcFixture fx = new MdcFixture();
    File commands;
    SshHost host;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        commands = Files.createTempDirectory("nseries").toFile();
        // The command must be in the folder before the host starts serving it.
        DeviceStandIns.install("aggr", commands);
        host = new SshHost("admin", "filerpw", commands);
        host.start();
        System.setProperty("stubs.ssh.port", String.valueOf(host.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        MdcFixture.delete(commands);
        fx.remove();
    }

    @Test
    public void testPingsLogsInAndRunsACollectionCommand() {
        // A correct log-in gives 0. A refused password must give AUTHENTICATION_TEST_FAILED, not a
        // generic failure.
        assertEquals(0, new NSeriesCollector(new NSeriesTarget("127.0.0.1", "admin", "filerpw", "os", "s")).test());
        assertEquals(StorageCollector.AUTHENTICATION_TEST_FAILED,
                new NSeriesCollector(new NSeriesTarget("127.0.0.1", "admin", "wrong", "os", "s")).test());
    }

    @Test
    public void testRunCommandConnectsAgainAfterAFailedConnect() throws Exception {
        SshCommandRunner runner = new SshCommandRunner();
        runner.setAddressString("127.0.0.1");
        runner.setUser("admin");
        runner.setPassword("wrong");
        // The first connect must fail with IOException, leaving the runner after a failed connect.
        try {
            runner.connect();
            fail("connected with a wrong password");
        } catch (IOException expected) {
        }
        // The same runner is reused. runCommand must connect again with the new password, not
        // reuse the failed attempt.
        runner.setPassword("filerpw");
        try {
            assertEquals(0, runner.runCommand("aggr status", null, null));
        } finally {
            // Closing in finally ends the session even when the assertion fails, before tearDown
            // stops the host.
            runner.close();
        }
    }

    @Test
    public void associatedSystemTestRunsTheCollectionCommand() throws Exception {
        AssociatedSystems systems = new AssociatedSystems();
        ArrayList<Target> targets = new ArrayList<Target>();
        // The line's fields are host, user, password in its Alphabet-converted form, and system
        // type.
        targets.add(AssociatedSystemsTarget.getTarget("127.0.0.1,admin," + Alphabet.convert("filerpw") + ",IMMSP"));
        systems.setTargetArray(targets);
        // the host has no vpd command yet
        assertNotEquals(0, systems.test("127.0.0.1"));
        File vpd = new File(commands, "vpd");
        // The script prints a VPD line whatever its arguments. It must be executable for the host
        // to run it.
        MdcFixture.write(vpd, "#!/bin/sh\necho \"IMM VPD\"\n");
        vpd.setExecutable(true);
        assertEquals(0, systems.test("127.0.0.1"));
    }
}
