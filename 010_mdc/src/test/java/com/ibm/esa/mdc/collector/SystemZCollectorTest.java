package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.SystemZTarget;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;
import stubs.mdc.SshHost;

/**
 * The System z tab's test of a target: an SSH log-in and a check that the host is Linux on
 * System z, against the SSH host stand-in on 127.0.0.1.
 */
public class SystemZCollectorTest {

    final MdcFixture fx = new MdcFixture();
    File commands;
    SshHost host;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        commands = Files.createTempDirectory("zlinux").toFile();
        DeviceStandIns.install("uname", commands);
        host = new SshHost("root", "zpassword", commands);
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
    public void testLogsInAndRecognisesTheHost() {
        assertEquals(0, new SystemZCollector(new SystemZTarget("127.0.0.1", "root", "zpassword")).test());
        // 92: the host refused the password
        assertEquals(92, new SystemZCollector(new SystemZTarget("127.0.0.1", "root", "wrong")).test());
    }

    @Test
    public void aSudoUsersPasswordStaysOffTheCommandLine() throws Exception {
        // the host's sudo notes each command line it is given and runs the command
        File sudo = new File(commands, "sudo");
        MdcFixture.write(sudo, "#!/bin/sh\necho \"$*\" >> \"$0.log\"\n"
                + "while [ \"${1#-}\" != \"$1\" ]; do [ \"$1\" = -p ] && shift; shift; done\nexec \"$@\"\n");
        sudo.setExecutable(true);
        host.stop();
        host = new SshHost("zuser", "zpassword", commands);
        host.start();
        System.setProperty("stubs.ssh.port", String.valueOf(host.getPort()));
        assertEquals(0, new SystemZCollector(new SystemZTarget("127.0.0.1", "zuser", "zpassword")).test());
        String ran = MdcFixture.read(new File(commands, "sudo.log"));
        assertFalse(ran, ran.contains("zpassword"));
    }
}
