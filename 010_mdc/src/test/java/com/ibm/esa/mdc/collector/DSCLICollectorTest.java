package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.DSCLITarget;
import com.ibm.esa.mdc.utils.LocalCommandRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;

/**
 * Collection from a DS6000/DS8000 management console with two storage units, through the storage
 * CLI stand-in.
 */
public class DSCLICollectorTest {

    /**
     * lay() takes the install-root file lock and remove() in tearDown releases it, so every test
     * must reach tearDown.
     */
    final MdcFixture fx = new MdcFixture();
    File devices;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        devices = Files.createTempDirectory("devices").toFile();
    }

    @After
    public void tearDown() throws Exception {
        MdcFixture.delete(devices);
        fx.remove();
    }

    @Test
    public void collectRunsTheCommandsOfEveryStorageUnit() throws Exception {
        File dscli = DeviceStandIns.install("dscli", devices);
        MdcFixture.write(new File(devices, "dscli.units"),
                "-,IBM.2107-75STAND0,951,5005076303FFFFFF,On\n-,IBM.2107-75SECOND0,951,5005076303FFFFFE,On\n");
        DSCLI collector = DSCLI.getInstance();
        collector.setTargetModelObjects(List.of(new DSCLITarget("127.0.0.1", "admin", "pw")));
        collector.setPrereqLocation(dscli.getAbsolutePath());
        File out = new File(devices, "dscli.cfg");
        collector.collect(out.getPath());

        String data = MdcFixture.read(out);
        for (String unit : new String[] { "IBM.2107-75STAND1", "IBM.2107-75SECOND1" }) {
            assertTrue(data, data.contains("\nlsrank -fmt delim -dev " + unit + " -l\nresult of lsrank on 127.0.0.1: ok"));
        }
    }

    @Test
    public void testOfAllConsolesFailsWhenAnEarlierOneFails() throws Exception {
        File dscli = DeviceStandIns.install("dscli", devices);
        // Only admin:pw is listed, so the first target's password is refused and the second is
        // accepted.
        MdcFixture.write(new File(devices, "dscli.users"), "admin:pw\n");
        DSCLI collector = DSCLI.getInstance();
        collector.setTargetModelObjects(List.of(new DSCLITarget("127.0.0.1", "admin", "wrong"),
                new DSCLITarget("127.0.0.1", "admin", "pw")));
        collector.setPrereqLocation(dscli.getAbsolutePath());
        // A later console that passes must not hide the failure of an earlier one. Any non-zero
        // result counts.
        assertNotEquals(0, collector.test(null));
    }

    @Test(timeout = 60000)
    public void localCommandWithMuchOutputOnAStreamWithoutFileEnds() throws Exception {
        // seq prints 200000 lines and no output file is given. The 60 s test timeout catches a run
        // that stalls on output nobody reads. 10000 is the limit passed.
        assertEquals(0, new LocalCommandRunner().runCommand("seq 1 200000", null, null, 10000));
    }

    @Test(timeout = 60000)
    public void localCommandWithoutLimitLeavesNoTimerThread() throws Exception {
        // This snapshot lets the loop below look only at threads the call started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        assertEquals(0, new LocalCommandRunner().runCommand("true", null, null, -1));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // A new thread with the default java.util.Timer name gets 5 s to end before the test
            // fails.
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.join(5000);
                assertFalse(t.getName() + " still runs", t.isAlive());
            }
        }
    }
}
