/*
 * Checks that StringList.restore, reading a temp file of four lines whose third is empty, reports
 * a length of 4, so the empty line counts.
 */
package suf.base;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StringListTest {

    @Test
    public void restoreCountsTheLinesOfAFile() throws Exception {
        File f = File.createTempFile("lines", ".txt");
        f.deleteOnExit();
        // The final newline only ends the fourth line; counting a fifth, empty line after it would
        // fail the assertion.
        Files.write(f.toPath(), "one\ntwo\n\nfour\n".getBytes("US-ASCII"));
        StringList sl = new StringList();
        sl.restore(new SUFFile(f.getPath()));
        assertEquals(4, sl.tellLength());
    }
}
