package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.NSeriesTarget;
import com.ibm.esa.mdc.ssh.SshCommandRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;
import stubs.mdc.SshHost;

/**
 * The N series tab's test of a target reached over SSH (ping, log-in, a collection command),
 * against the SSH host stand-in with the storage system's aggr command.
 */
public class NSeriesCollectorTest {

    final MdcFixture fx = new MdcFixture();
    File commands;
    SshHost host;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        commands = Files.createTempDirectory("nseries").toFile();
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
        try {
            runner.connect();
            fail("connected with a wrong password");
        } catch (IOException expected) {
        }
        runner.setPassword("filerpw");
        try {
            assertEquals(0, runner.runCommand("aggr status", null, null));
        } finally {
            runner.close();
        }
    }
}
