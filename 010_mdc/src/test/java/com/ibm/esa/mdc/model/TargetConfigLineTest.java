/*
 * Round-trip tests of target config lines: each target is built, written with getConfigLine, and
 * read back with the type's static getTarget. The passwords contain the separator characters, and
 * the raw password must not appear in the line. Malformed lines must give null. A 3.5.0-format
 * smcli_ip file is migrated by the controller in the laid install tree and then read back as the
 * current format.
 */
package com.ibm.esa.mdc.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.ui.controllers.SMCLIController;
import com.ibm.esa.mdc.utils.Alphabet;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A target written as its config line reads back as the same target, its password stored only
 * converted; a line of the wrong shape reads as no target. A config file of an older version,
 * rewritten by its controller during a migration install, reads back as the same targets.
 */
public class TargetConfigLineTest {

    final MdcFixture fx = new MdcFixture();

    @Before
    public void setUp() throws Exception {
        fx.lay();
    }

    @After
    public void tearDown() throws Exception {
        fx.remove();
    }

    @Test
    public void targetsReadBackFromTheirConfigLines() {
        // The comma, colon and equals sign could clash with field separators. The password must
        // read back whole, so the stored form cannot carry them raw.
        String pw = "p,w:1=x";
        String line = new DSCLITarget("10.0.0.1", "admin", pw).getConfigLine();
        assertFalse(line, line.contains(pw));
        DSCLITarget ds = DSCLITarget.getTarget(line);
        assertEquals("10.0.0.1", ds.getHost());
        assertEquals("admin", ds.getUser());
        assertEquals(pw, ds.getPassword());

        XIVTarget xiv = XIVTarget.getTarget(new XIVTarget("a", "b", "c", "u", pw).getConfigLine());
        assertEquals("c", xiv.getTeritaryHost());
        assertEquals(pw, xiv.getPassword());

        // With three arguments the target uses a key file instead of a password, and the key's
        // path must come back unchanged.
        SVCTarget svcKey = SVCTarget.getTarget(new SVCTarget("s1", SVCTarget.TYPE_SVC, "/keys/id_rsa").getConfigLine());
        assertEquals("/keys/id_rsa", svcKey.getKeyLocation());
        SVCTarget svcPw = SVCTarget.getTarget(new SVCTarget("s2", "ifs", "u", pw).getConfigLine());
        assertEquals(pw, svcPw.getPassword());

        // The cast picks the constructor overload whose last parameter is a String.
        IBMiTarget os = IBMiTarget.getTarget(new IBMiTarget("i1", "qsecofr", pw, "os", (String) null).getConfigLine());
        assertEquals("os", os.getManagedType());
        assertEquals(pw, os.getPassword());
    }

    @Test
    public void targetsWithoutTheirOptionalFieldsReadBack() {
        // Null user and password are allowed when a keystore and store password are given.
        TS3500Target ts = TS3500Target.getTarget(new TS3500Target("t1", null, null, "/keys/ts.jks", "sp").getConfigLine());
        assertEquals("/keys/ts.jks", ts.getKeystore());
        assertEquals("sp", ts.getStorepass());

        SANSwitchTarget san = SANSwitchTarget.getTarget(new SANSwitchTarget("w1", "u", "p", "Cisco MDS", "ssh").getConfigLine());
        // Missing model and serial read back as empty strings, not null.
        assertEquals("", san.getMachineModel());
        assertEquals("", san.getMachineSerial());
    }

    @Test
    public void linesOfTheWrongShapeGiveNoTarget() {
        // Too few fields give null rather than an exception.
        assertNull(DSCLITarget.getTarget("10.0.0.1,admin"));
        assertNull(XIVTarget.getTarget("a,b,c,u"));
        // A third field that is not in the stored password form also gives null.
        assertNull(DSCLITarget.getTarget("10.0.0.1,admin,not-a-stored-password"));
    }

    @Test
    public void smcliTargetsOf350ReadBackAfterMigrationTo351() throws Exception {
        File config = new File(MdcFixture.ROOT, "system/config/smcli_ip");
        // Two 3.5.0 lines: one with None as its system IDs and no credentials, one with a
        // semicolon-separated list, a user and a converted password.
        MdcFixture.write(config, "# targets\nds1,ds1b,SER1,None\nds2,ds2b,SER2,S1;S2,admin," + Alphabet.convert("pw") + "\n");

        // The migration rewrites the file in place under the install root and returns true on
        // success.
        assertTrue(SMCLIController.migrateFrom350to351());

        // The comment line must stay first, and each target line must parse with the current
        // getTarget.
        String[] lines = MdcFixture.read(config).split("\n");
        assertEquals("# targets", lines[0]);
        SMCLITarget plain = SMCLITarget.getTarget(lines[1]);
        assertEquals("SER1", plain.getSerial());
        SMCLITarget associated = SMCLITarget.getTarget(lines[2]);
        // The semicolon list becomes the array in its original order.
        assertArrayEquals(new String[] { "S1", "S2" }, associated.getSystemIds());
        assertEquals("pw", associated.getPassword());
    }
}
