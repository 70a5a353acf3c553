/*
 * Runs InstallationWizard as a separate process on a copy of src/main/install, with the install
 * root emptied, and drives its console prompts through Job.answer and Job.expect. One test accepts
 * the terms and checks that invalid activation keys are refused and asked for again. The other two
 * decline the terms, once prompt by prompt and once with all answers written at once, and expect
 * exit code 2 with nothing installed. Because the wizard works on the copy, the licence text it
 * writes stays out of src/main/install.
 */
package com.ibm.esa.mdc.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The installer without a display (console installation) from a copy of the shipped tree, on a
 * system without an installation: the terms and the activation key gates.
 */
public class ConsoleInstallerTest {

    static final String WIZARD = "com.ibm.esa.mdc.ui.wizard.InstallationWizard";

    final MdcFixture fx = new MdcFixture();
    File source;

    @Before
    public void setUp() throws Exception {
        // an empty install root: no installation there
        fx.lay();
        // Deletes every entry in the root except names starting with a dot, so hidden entries
        // survive.
        for (File f : MdcFixture.ROOT.listFiles((d, n) -> !n.startsWith("."))) {
            MdcFixture.delete(f);
        }
        source = Files.createTempDirectory("mdc-install").toFile();
        // A fresh copy for each test, removed in tearDown.
        MdcFixture.copy(new File("src/main/install").toPath(), source.toPath());
    }

    @After
    public void tearDown() throws Exception {
        MdcFixture.delete(source);
        fx.remove();
    }

    @Test
    public void acceptedTermsLeadToTheKeyPromptWhichRefusesAWrongKey() throws Exception {
        MdcFixture.Job job = MdcFixture.start(WIZARD, source.getAbsolutePath());
        try {
            // An 11-character key and a short key are both refused, and the key prompt appears
            // again after the second refusal.
            job.answer("Continue with the installation? (Y/N)", "Y")
               .answer("Do you accept the licence agreement? (Y/N)", "Y")
               .answer("Activation key:", "ABCDEFGHIJK")
               .expect("The activation key is not valid.")
               .answer("Activation key:", "short")
               .expect("The activation key is not valid.")
               .expect("Activation key:");
            // The wizard is still alive at the key prompt, so the finally block kills it.
            assertTrue(job.process.isAlive());
        } finally {
            job.kill();
        }
        // the terms were written out for reading; nothing was installed
        assertTrue(MdcFixture.read(new File(source, "licenses/license_agreement.txt")).startsWith("LICENCE AGREEMENT"));
        assertFalse(new File(MdcFixture.ROOT, "system/build.properties").exists());
    }

    @Test
    public void declinedTermsEndTheInstallation() throws Exception {
        MdcFixture.Job job = MdcFixture.start(WIZARD, source.getAbsolutePath());
        job.answer("Continue with the installation? (Y/N)", "Y")
           .answer("Do you accept the licence agreement? (Y/N)", "N")
           .answer("Are you sure you want to decline? (Y/N)", "Y")
           .expect("Installation ended.");
        // Declining ends the installation with exit code 2, and no system folder is created.
        assertEquals(2, job.waitFor());
        assertFalse(new File(MdcFixture.ROOT, "system").exists());
    }

    @Test
    public void answersTypedAheadAreTakenPromptByPrompt() throws Exception {
        MdcFixture.Job job = MdcFixture.start(WIZARD, source.getAbsolutePath());
        job.expect("Continue with the installation? (Y/N)");
        // continue, decline the licence and confirm, all typed at once, then the end of input
        OutputStream in = job.process.getOutputStream();
        // Three answers in one write and then closing the stream, which gives end of input; the
        // wizard must take them one per prompt in order.
        in.write("Y\nN\nY\n".getBytes(StandardCharsets.UTF_8));
        in.close();
        assertEquals(job.output(), 2, job.waitFor());
        assertTrue(job.output(), job.output().contains("Installation ended."));
        assertFalse(new File(MdcFixture.ROOT, "system").exists());
    }
}
