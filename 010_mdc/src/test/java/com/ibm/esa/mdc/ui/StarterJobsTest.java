package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.DSCLITarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;

/**
 * The command-line jobs of Starter against the support-service stand-in, with a DS8000 target
 * served by the stand-in storage CLI.
 */
public class StarterJobsTest {

    /**
     * The main class that MdcFixture.start launches in a child process.
     */
    static final String STARTER = "com.ibm.esa.mdc.ui.Starter";

    final MdcFixture fx = new MdcFixture();
    File devices;

    @Before
    public void setUp() throws IOException {
        fx.lay();
        fx.startSupport();
        devices = Files.createTempDirectory("devices").toFile();
    }

    @After
    public void tearDown() throws IOException {
        fx.stop();
        MdcFixture.delete(devices);
        fx.remove();
    }

    /** A DS8000 target on this machine, its tab enabled, its CLI the stand-in. */
    private void addStorageTarget() throws IOException {
        File dscli = DeviceStandIns.install("dscli", devices);
        File config = new File(MdcFixture.ROOT, "system/config");
        // The password contains a comma, a colon and an equals sign, so the line from
        // getConfigLine has to be read back as one target with that password.
        MdcFixture.write(new File(config, "dscli_ip"), new DSCLITarget("127.0.0.1", "admin", "pw,with:odd=chars").getConfigLine() + "\n");
        MdcFixture.write(new File(config, "prereq.properties"), "DSCLI_LOCATION=" + dscli.getAbsolutePath() + "\n");
        File tabs = new File(config, "TabManager.properties");
        // The same switch as in the device tab test; without it the target's tab stays off.
        MdcFixture.write(tabs, MdcFixture.read(tabs).replace("ds68Enabled=false", "ds68Enabled=true"));
    }

    private String reportEntry(String reportName, String entry) throws IOException {
        File report = new File(fx.supportData, "status").listFiles((d, n) -> n.endsWith(reportName))[0];
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(report))) {
            ZipEntry e;
            // Walks the zip entries until the name matches and returns that entry's bytes decoded
            // with the platform charset; it returns null if no entry matches.
            while ((e = zin.getNextEntry()) != null) {
                if (e.getName().equals(entry)) {
                    return new String(zin.readAllBytes());
                }
            }
        }
        return null;
    }

    @Test
    public void collectGathersDeviceDataAssemblesReportAndCallsHome() throws Exception {
        addStorageTarget();
        MdcFixture.Job job = MdcFixture.start(STARTER, "collect");
        // waitFor gives the exit code; the job's output is the failure message.
        assertEquals(job.output(), 0, job.waitFor());

        List<String> received = fx.statusFiles();
        assertEquals(job.output(), 1, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("Rpt.VWP."));
        String data = reportEntry(received.get(0), "dscli.cfg");
        assertTrue(data, data.contains("Gathering data for Storage ID: IBM.2107-75STAND1"));
        assertTrue(data, data.contains("result of lsrank on 127.0.0.1: ok"));
        // the device was enrolled with the service and its serial read from the CLI
        String metrics = MdcFixture.read(new File(MdcFixture.ROOT, "system/config/metrics.cfg"));
        // (?s) lets .* run across lines; the serial comes from the CLI, and the entity ID is E
        // followed by digits.
        assertTrue(metrics, metrics.matches("(?s).*serial = \"75STAND0\" entity-id = \"E\\d+\".*"));
        // a report that reached the service is not kept
        assertEquals(0, new File(MdcFixture.ROOT, "collection/mdc").list().length);
    }

    @Test
    public void collectPSCCollectsTheListedDevices() throws Exception {
        addStorageTarget();
        File list = new File(devices, "psc.txt");
        // One line per device, kind then host.
        MdcFixture.write(list, "DSCLI,127.0.0.1\n");
        MdcFixture.Job job = MdcFixture.start(STARTER, "collectPSC", list.getAbsolutePath());
        assertEquals(job.output(), 0, job.waitFor());
        List<String> received = fx.statusFiles();
        assertEquals(job.output(), 1, received.size());
        assertTrue(reportEntry(received.get(0), "dscli.cfg").contains("IBM.2107-75STAND1"));
    }

    @Test
    public void collectDoesNothingWhileAnotherCollectionHoldsTheLock() throws Exception {
        addStorageTarget();
        // This JVM holds the lock on mdc.collection.lck, so the child cannot take it; it prints
        // the message and still exits 0.
        try (RandomAccessFile f = new RandomAccessFile(new File(MdcFixture.ROOT, "system/config/mdc.collection.lck"), "rw");
             FileChannel ch = f.getChannel(); FileLock lock = ch.lock()) {
            MdcFixture.Job job = MdcFixture.start(STARTER, "collect");
            assertEquals(0, job.waitFor());
            assertTrue(job.output(), job.output().contains("A collection is already running."));
        }
        assertTrue(fx.statusFiles().isEmpty());
        // No staging folder under tmp/storage is created while the lock is held.
        assertFalse(new File(MdcFixture.ROOT, "tmp/storage").exists());
    }

    @Test
    public void callhomeSendsWaitingReportsAndKeepsThoseTheServiceRefused() throws Exception {
        // a first call home enrols this collector with the service
        MdcFixture.Job first = MdcFixture.start(STARTER, "callhome");
        assertEquals(first.output(), 0, first.waitFor());
        File outbox = new File(MdcFixture.ROOT, "collection/mdc");
        // One report-named file and one other file are placed in the outbox.
        MdcFixture.write(new File(outbox, "Rpt.VLXhost1.Z"), "report data");
        MdcFixture.write(new File(outbox, "notes.txt"), "not a report");

        fx.support.setRefusing(500);
        MdcFixture.Job job = MdcFixture.start(STARTER, "callhome");
        assertEquals(job.output(), 0, job.waitFor());
        assertTrue(fx.statusFiles().isEmpty());
        assertTrue(job.output(), new File(outbox, "Rpt.VLPhost1.Z").exists());

        fx.support.setRefusing(0);
        job = MdcFixture.start(STARTER, "callhome");
        assertEquals(0, job.waitFor());
        // Once refusal is set back to 0, only the kept report is sent and then removed; notes.txt
        // is neither sent nor removed.
        assertEquals(job.output(), List.of("Rpt.VLPhost1.Z"), fx.statusFiles());
        assertFalse(new File(outbox, "Rpt.VLPhost1.Z").exists());
        assertTrue(new File(outbox, "notes.txt").exists());
    }

    @Test
    public void callhomeSendsNothingWhileAnotherJobHoldsTheLock() throws Exception {
        File outbox = new File(MdcFixture.ROOT, "collection/mdc");
        MdcFixture.write(new File(outbox, "Rpt.VLXhost1.Z"), "report data");
        // Holding mdc.job.lck makes callhome exit 0 without sending, so the report stays in the
        // outbox.
        try (RandomAccessFile f = new RandomAccessFile(new File(MdcFixture.ROOT, "system/config/mdc.job.lck"), "rw");
             FileChannel ch = f.getChannel(); FileLock lock = ch.lock()) {
            MdcFixture.Job job = MdcFixture.start(STARTER, "callhome");
            assertEquals(job.output(), 0, job.waitFor());
        }
        assertTrue(fx.statusFiles().isEmpty());
        assertTrue(new File(outbox, "Rpt.VLXhost1.Z").exists());
    }

    @Test
    public void callhomeTestTellsWhetherTheServiceAnswers() throws Exception {
        MdcFixture.Job job = MdcFixture.start(STARTER, "callhome_test");
        assertEquals(0, job.waitFor());
        assertTrue(job.output(), job.output().contains("... OK"));

        fx.support.stop();
        job = MdcFixture.start(STARTER, "callhome_test");
        assertEquals(0, job.waitFor());
        assertTrue(job.output(), job.output().contains("... FAILED"));
    }

    @Test
    public void heartbeatReportsThisCollectorToTheService() throws Exception {
        MdcFixture.Job job = MdcFixture.start(STARTER, "heartbeat");
        assertEquals(0, job.waitFor());
        assertTrue(fx.supportLog("status/index.log"), fx.supportLog("status/index.log").contains("reason=reportDue=Heartbeat"));
        assertTrue(fx.supportLog("profiles.log").contains("productName=MDC"));
    }
}
