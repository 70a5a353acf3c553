/*
 * Checks SecureManager on a freshly laid fixture root. Two values are stored under one id and one
 * under another; then the properties file, a second instance and deletions are checked against
 * them.
 */
package com.ibm.esa.mdc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.esa.mdc.MdcFixture;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The password store (secureStore.properties): values kept per id, never in plain text.
 */
public class SecureManagerTest {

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
    public void storesRetrievesAndDeletesPerId() throws Exception {
        SecureManager sm = new SecureManager();
        sm.storeSecurely("proxy-secret", "HTTP_PROXY_PW_KEY");
        sm.storeSecurely("E42", "MDC/DSCLI/10.0.0.1");
        // A second value under the same id replaces the first, as the later reads of
        // proxy-secret-2 show.
        sm.storeSecurely("proxy-secret-2", "HTTP_PROXY_PW_KEY");

        String file = MdcFixture.read(new File(MdcFixture.ROOT, "system/config/secureStore.properties"));
        // The substring matches both proxy values, so neither may appear in plain form in the
        // file.
        assertFalse(file, file.contains("proxy-secret"));

        // A new instance must read the value back, so it is persisted and not only held in memory.
        assertEquals("proxy-secret-2", new SecureManager().retrieveSecurely("HTTP_PROXY_PW_KEY"));
        // deleteSecurely returns the removed value; deleting one id leaves the other untouched,
        // and an unknown id yields null.
        assertEquals("E42", sm.deleteSecurely("MDC/DSCLI/10.0.0.1"));
        assertNull(sm.retrieveSecurely("MDC/DSCLI/10.0.0.1"));
        assertEquals("proxy-secret-2", sm.retrieveSecurely("HTTP_PROXY_PW_KEY"));
        assertNull(sm.deleteSecurely("unknown"));
    }
}
