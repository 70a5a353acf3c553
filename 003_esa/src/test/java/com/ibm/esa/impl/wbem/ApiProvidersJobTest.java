/*
 * Calls the CIMOM API commands through the IApiProvider service registered for cimom.get.vpd,
 * against the local CIM server that WbemTestSupport starts. setUp builds a fresh framework and
 * server for each test and tearDown stops them, so a change such as switching call-home off lasts
 * only within one test. Each command returns a dictionary, and its STATUS value is a string for
 * some commands and a Boolean for others.
 */
package com.ibm.esa.impl.wbem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.apiservice.IApiProvider;

import java.util.Dictionary;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.ServiceReference;

/**
 * The CIMOM API commands, called through the registered API provider with their
 * dictionaries, against the service processor's CIM server stand-in; and the error paths of a
 * wrong password and an unreachable CIM server.
 */
public class ApiProvidersJobTest {

    private final WbemTestSupport host = new WbemTestSupport();
    private IApiProvider provider;

    @Before
    public void setUp() throws Exception {
        host.start();
        // The filter has to match exactly one provider; the assertion fails before getService if
        // none or several are registered.
        ServiceReference[] refs = host.context.getServiceReferences(IApiProvider.class.getName(), "(api.supported.commands=cimom.get.vpd)");
        assertEquals(1, refs.length);
        provider = (IApiProvider) host.context.getService(refs[0]);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private Dictionary run(String command, Hashtable<String, Object> args) throws Exception {
        // The third argument is passed as null for every command.
        return provider.executeCommand(command, args, null);
    }

    @Test
    public void commandsAnswerFromTheServiceProcessor() throws Exception {
        Hashtable<String, Object> args = WbemTestSupport.args(WbemTestSupport.PASSWORD);
        args.put("IGNORE_SERIAL", Boolean.TRUE);
        assertEquals("SUCCESS", run("cimom.test.connection", args).get("STATUS"));

        Dictionary vpd = run("cimom.get.vpd", WbemTestSupport.args(WbemTestSupport.PASSWORD));
        assertEquals("SUCCESS", vpd.get("STATUS"));
        // These values come from the CIM server started in setUp.
        assertEquals("SN12345", vpd.get("system.serial"));
        assertEquals("7946", vpd.get("system.ibm.machine.type"));
        assertEquals("AC1", vpd.get("system.ibm.machine.model"));

        // Detection answers with a Boolean. Setting ENABLE to false and detecting again shows that
        // the change reached the CIM server.
        assertEquals(Boolean.TRUE, run("cimom.detect.sa.status", WbemTestSupport.args(WbemTestSupport.PASSWORD)).get("STATUS"));
        Hashtable<String, Object> off = WbemTestSupport.args(WbemTestSupport.PASSWORD);
        off.put("ENABLE", Boolean.FALSE);
        assertEquals("SUCCESS", run("cimom.set.sa.status", off).get("STATUS"));
        assertEquals(Boolean.FALSE, run("cimom.detect.sa.status", WbemTestSupport.args(WbemTestSupport.PASSWORD)).get("STATUS"));

        assertEquals("FALSE", run("cimom.managed.by.director", WbemTestSupport.args(WbemTestSupport.PASSWORD)).get("STATUS"));
        // This command takes an empty dictionary, and only the type of the answer is checked.
        assertTrue(run("imm.consumer.registered", new Hashtable<String, Object>()).get("imm.consumer.registered") instanceof Boolean);
    }

    @Test
    public void wrongPasswordGivesAccessDenied() throws Exception {
        Hashtable<String, Object> args = WbemTestSupport.args("wrong");
        args.put("IGNORE_SERIAL", Boolean.TRUE);
        Dictionary result = run("cimom.test.connection", args);
        assertEquals("FAILURE", result.get("STATUS"));
        // The error text is used as the assertion message, so a failure shows the error that was
        // returned.
        assertTrue(String.valueOf(result.get("ERROR")), String.valueOf(result.get("ERROR")).startsWith("Access denied"));
        assertEquals("ERROR", run("cimom.get.vpd", WbemTestSupport.args("wrong")).get("STATUS"));
    }

    @Test
    public void unreachableCimServerIsReported() throws Exception {
        // Only the CIM server is stopped while the framework keeps running. Connection testing
        // then reports FAILURE with an error, and detection reports FALSE.
        host.cim.stop();
        Hashtable<String, Object> args = WbemTestSupport.args(WbemTestSupport.PASSWORD);
        args.put("IGNORE_SERIAL", Boolean.TRUE);
        Dictionary result = run("cimom.test.connection", args);
        assertEquals("FAILURE", result.get("STATUS"));
        assertTrue(String.valueOf(result.get("ERROR")), result.get("ERROR") != null);
        assertEquals(Boolean.FALSE, run("cimom.detect.sa.status", WbemTestSupport.args(WbemTestSupport.PASSWORD)).get("STATUS"));
    }
}
