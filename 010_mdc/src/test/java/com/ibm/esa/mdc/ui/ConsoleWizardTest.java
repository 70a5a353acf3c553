/*
 * Runs the console settings wizard as its own process, answers its prompts as a user would, then
 * checks what it stored. setUp lays out the installation, starts the support service and installs
 * a crontab command into a temporary bin directory that the job is started with. tearDown stops
 * the service and removes bin and the installation. The test checks the exit code, the contact
 * properties, the mode marker files and the lines written to bin/crontab.txt.
 */
package com.ibm.esa.mdc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.DeviceStandIns;

/**
 * The console settings wizard (MDC without a display), typed at as a user would. The cron table
 * it schedules into is the stand-in crontab's file.
 */
public class ConsoleWizardTest {

    final MdcFixture fx = new MdcFixture();
    File bin;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        fx.startSupport();
        bin = Files.createTempDirectory("bin").toFile();
        // The wizard schedules through this command, which keeps its table in bin/crontab.txt,
        // read at the end.
        DeviceStandIns.install("crontab", bin);
    }

    @After
    public void tearDown() throws Exception {
        fx.stop();
        MdcFixture.delete(bin);
        fx.remove();
    }

    @Test
    public void wizardStoresContactModesAndTheCollectionSchedule() throws Exception {
        MdcFixture.Job job = MdcFixture.start(bin, "com.ibm.esa.mdc.ui.MDC");
        // The answers follow the wizard's prompt order: a reordered prompt would leave the job
        // waiting on the wrong text. Country number 213 is later shown as Switzerland and stored
        // as CH, and "m" for both modes yields the manual marker files.
        job.answer("Do you want to change these settings? (Y/N)", "Y")
           .answer("Customer number []:", "1234567")
           .answer("Project name []:", "proj1")
           .answer("Web id []:", "")
           .answer("Contact name []:", "Jane Doe")
           .answer("Contact phone []:", "555-0100")
           .answer("Contact e-mail []:", "jane@example.com")
           .answer("City []:", "Bern")
           .answer("Street []:", "Main St 1")
           .answer("State []:", "BE")
           .answer("Country number", "213")
           .answer("Call home mode", "m")
           .answer("Auto update mode", "m")
           .answer("Environment", "t")
           .answer("Enable the scheduled collection? (Y/N)", "Y")
           .answer("Day of month (1-28)", "15")
           .answer("Hour of day (0-23)", "2")
           .expect("Contact country: Switzerland")
           .answer("Do you want to change these settings? (Y/N)", "N")
           .answer("Run the connection test now? (Y/N)", "Y")
           .expect("... OK")
           .answer("Collect data now? (Y/N)", "N")
           .answer("Run an extended (PSC) collection now? (Y/N)", "N")
           .expect("The settings wizard has ended.");
        // The job's output is the failure message, so a non-zero exit shows what the wizard
        // printed.
        assertEquals(job.output(), 0, job.waitFor());

        File config = new File(MdcFixture.ROOT, "system/config");
        Properties contact = MdcFixture.load(new File(config, "MSOPRO.properties"));
        assertEquals("'Jane Doe'", contact.getProperty("CONTACT_NAME"));
        assertEquals("'CH'", contact.getProperty("COUNTRY"));
        // City and state are joined with a comma: Bern and BE give 'Bern,BE'.
        assertEquals("'Bern,BE'", contact.getProperty("MACHINE_LOCATION"));
        assertEquals("'t'", contact.getProperty("MACHINE_DESIGNATION"));
        assertTrue(new File(config, "manual.callhome").exists());
        assertTrue(new File(config, "manual.update").exists());
        assertFalse(new File(config, "auto.update").exists());
        // monthly collection at 02:00 on the 15th, weekly update check
        String cron = MdcFixture.read(new File(bin, "crontab.txt"));
        // Minute, hour and day come from the answers: hour 2 and day 15 give "0 2 15".
        assertTrue(cron, cron.contains("0 2 15 * * /opt/ibm/mdc/bin/MDC.collector.sh\n"));
        // The update check's weekday is not fixed here, so a pattern allows any of 0 to 6; (?s)
        // lets .* span lines.
        assertTrue(cron, cron.matches("(?s).*00 23 \\* \\* [0-6] /opt/ibm/mdc/bin/MDC.UPDATE.sh\n.*"));
    }
}
