/*
 * Runs the update job as a separate process against a support server whose catalogue publish
 * fills. A catalogue entry holds a version file and a zip whose install.sh writes a marker file
 * under the fixture root. Each test picks the mode by creating config/manual.update or
 * config/auto.update before starting the job. Manual mode is judged by what the job leaves in that
 * file and by an empty order log; auto mode is judged by the marker, the order log and the
 * downloads folder.
 */
package com.ibm.esa.mdc.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The update job against update orders answered from the support-service stand-in's catalogue.
 */
public class MDCUpdateTest {

    /**
     * The class name that MdcFixture.start runs in the forked process.
     */
    static final String UPDATE = "com.ibm.esa.mdc.update.MDCUpdate";

    final MdcFixture fx = new MdcFixture();
    File config;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        fx.startSupport();
        config = new File(MdcFixture.ROOT, "system/config");
    }

    @After
    public void tearDown() throws Exception {
        fx.stop();
        fx.remove();
    }

    /** A package of the given version in the catalogue; its install.sh leaves a marker file. */
    private File publish(String version) throws Exception {
        // Every call writes the same catalogue entry, so a later publish replaces the earlier
        // version and package.
        File dir = new File(fx.supportData, "catalog/ptf_STG-MDC-LINUX");
        dir.mkdirs();
        MdcFixture.write(new File(dir, "version"), version);
        File marker = new File(MdcFixture.ROOT, "installed-" + version);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "mdc.linux.zip")))) {
            zip.putNextEntry(new ZipEntry("install.sh"));
            // The marker path is absolute, so the script writes to the same place wherever the job
            // runs it.
            zip.write(("#!/bin/sh\necho done > " + marker.getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return marker;
    }

    @Test
    public void manualModeOnlyMarksThatANewerUpdateIsThere() throws Exception {
        publish("9.9.9");
        MdcFixture.write(new File(config, "manual.update"), "");
        MdcFixture.Job job = MdcFixture.start(UPDATE, "run");
        // The job's output is the assertion message, so a nonzero exit shows what the job printed.
        assertEquals(job.output(), 0, job.waitFor());
        // Version 9.9.9 is newer, so the job writes "Updates Found"; the empty orders.log shows
        // that manual mode never ordered the package.
        assertEquals("Updates Found", MdcFixture.read(new File(config, "manual.update")));
        assertEquals("", fx.supportLog("orders.log"));

        // the installed version is not an update
        publish("3.5.0");
        // The file is emptied again, so an empty result shows that the job wrote nothing for a
        // version that is not newer.
        MdcFixture.write(new File(config, "manual.update"), "");
        job = MdcFixture.start(UPDATE, "run");
        assertEquals(job.output(), 0, job.waitFor());
        assertEquals("", MdcFixture.read(new File(config, "manual.update")));
    }

    @Test
    public void autoModeOrdersDownloadsAndStartsTheInstall() throws Exception {
        File marker = publish("9.9.9");
        MdcFixture.write(new File(config, "auto.update"), "");
        MdcFixture.Job job = MdcFixture.start(UPDATE, "run");
        try {
            // Polls for up to 30 seconds for install.sh to run, checking every 100 ms.
            long end = System.currentTimeMillis() + 30000;
            while (!marker.exists() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertTrue(job.output(), marker.exists());
        } finally {
            // the job itself ends a minute after starting the install
            job.kill();
        }
        // The order log must name the catalogue entry as ptf/STG-MDC-LINUX.
        assertTrue(fx.supportLog("orders.log").contains("ptf/STG-MDC-LINUX"));
        assertTrue(new File(MdcFixture.ROOT, "callhome_support/downloads/install.sh").exists());
        // the package itself is removed once unpacked
        assertFalse(new File(MdcFixture.ROOT, "callhome_support/downloads/mdc.linux.zip").exists());
    }
}
