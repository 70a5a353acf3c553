package com.ibm.esa.mdc.collector;

import static org.junit.Assert.assertEquals;

import com.ibm.esa.mdc.MdcFixture;
import com.ibm.esa.mdc.model.LibraryManagerTarget;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdc.LibraryManagerNode;

/**
 * The 3494/3953 target test takes a Library Manager only from code level 528 on (read from the
 * console's CHKFINS), against the telnet Library Manager stand-in on 127.0.0.1.
 */
public class LibraryManagerTest {

    final MdcFixture fx = new MdcFixture();
    File dir;
    LibraryManagerNode node;

    @Before
    public void setUp() throws Exception {
        fx.lay();
        dir = Files.createTempDirectory("lm").toFile();
        node = new LibraryManagerNode("admin", "pw", dir);
        node.start();
        System.setProperty("mdc.telnet.port", String.valueOf(node.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        node.stop();
        MdcFixture.delete(dir);
        fx.remove();
    }

    @Test
    public void takesCodeLevelsFrom528On() throws Exception {
        LibraryManagerTarget target = new LibraryManagerTarget("127.0.0.1", "admin", "pw", null);
        assertEquals(0, LibraryManager.getInstance().test(target));
        File levels = new File(dir, "LEVELS.DAT");
        MdcFixture.write(levels, MdcFixture.read(levels).replace("Overall Code Level 535", "Overall Code Level 527"));
        // 60: the level is not supported
        assertEquals(60, LibraryManager.getInstance().test(target));
    }
}
