package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.SMCLITarget;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Extended (PSC) collection from DS3000/DS4000/DS5000 targets through a local storage CLI stand-in
 * that names the controller type.
 */
public class SMCLICollectorTest {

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

    @Test(timeout = 60000)
    public void pscCollectionEndsWhenASubsystemIsAlreadyCollected() throws Exception {
        File smcli = new File(devices, "SMcli");
        MdcFixture.write(smcli, "#!/bin/sh\necho \"Product ID: 1818\"\n");
        smcli.setExecutable(true);
        SMCLI collector = SMCLI.getInstance();
        // the same subsystem twice: the second one's support data is already collected
        collector.setTargetModelObjects(List.of(new SMCLITarget("127.0.0.1", "127.0.0.1", "13STAND", ""),
                new SMCLITarget("127.0.0.1", "127.0.0.1", "13STAND", "")));
        collector.setPrereqLocation(smcli.getAbsolutePath());
        File out = new File(devices, "smcli.cfg");
        // The second argument is true, as for the extended collection this class tests.
        collector.collect(out.getPath(), true);

        // The trailer shows that the run reached the report's end after the duplicate. The 60 s
        // timeout catches a run that never ends.
        assertTrue(MdcFixture.read(out).contains(SMCLI.RPT_SMCLI_TRAILER));
    }
}
