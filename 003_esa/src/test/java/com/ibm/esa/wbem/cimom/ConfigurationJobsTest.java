/*
 * Drives the com.ibm.esa.imm managed service and the consumer-check trigger. Because the resulting
 * jobs run in the background, each test polls the CIM server's instance lists until the expected
 * state appears or 40 seconds pass. subscribed() needs a listener destination in root/interop
 * whose Destination equals this program's consumer URL, ignoring case, and at least one
 * subscription there.
 */
package com.ibm.esa.wbem.cimom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.impl.wbem.WbemTestSupport;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.ServiceReference;

/**
 * Setting the service-processor configuration (PID com.ibm.esa.imm) subscribes this
 * program's consumer, reads the VPD and switches the service processor's own call-home off;
 * clearing it unsubscribes; the daily consumer check subscribes again what went missing.
 */
public class ConfigurationJobsTest {

    private final WbemTestSupport host = new WbemTestSupport();
    private String consumer;

    @Before
    public void setUp() throws Exception {
        host.start();
        // The consumer URL is built by the same call the jobs use, so subscribed() compares
        // against the URL they register.
        consumer = CIMOMCommunicator.createEsaCIMListenerURL().toString();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private Hashtable<String, Object> settings(boolean enabled) {
        Hashtable<String, Object> cfg = new Hashtable<String, Object>();
        cfg.put("IMM_ENABLED", Boolean.valueOf(enabled));
        cfg.put("IMM_HOSTNAME", "127.0.0.1");
        cfg.put("IMM_USER", WbemTestSupport.USER);
        cfg.put("IMM_PASSWORD", WbemTestSupport.PASSWORD);
        return cfg;
    }

    private boolean subscribed() {
        for (Map<String, String> d : host.cim.list("root/interop", "CIM_ListenerDestinationCIMXML")) {
            if (consumer.equalsIgnoreCase(d.get("Destination")))
                return !host.cim.list("root/interop", "CIM_IndicationSubscription").isEmpty();
        }
        return false;
    }

    private String callHome() {
        List<Map<String, String>> sa = host.cim.list("root/cimv2", "IBM_ServiceAdvisorService");
        // The value is read from the first service-advisor instance the server lists.
        return sa.get(0).get("ThisSystemCallsHome");
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked every 200 ms, and the failing assertion ends the wait once 40
        // seconds have passed.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @Test
    public void configurationSchedulesSubscriberAndUnsubscriber() throws Exception {
        ServiceReference[] refs = host.context.getServiceReferences(IManagedService.class.getName(), "(service.pid=com.ibm.esa.imm)");
        IManagedService imm = (IManagedService) host.context.getService(refs[0]);

        imm.updated(settings(true));
        waitFor("subscription", this::subscribed);
        waitFor("call-home off", () -> "3".equals(callHome()));
        // These are static results of the subscriber job, read after its work shows up on the
        // server.
        assertTrue(CIMOMSubscriberJob.wasRegistrationSuccessful());
        assertEquals("SN12345", CIMOMSubscriberJob.getLastSystemSerial());

        // Clearing IMM_ENABLED is awaited as an empty list of listener destinations.
        imm.updated(settings(false));
        waitFor("unsubscription", () -> host.cim.list("root/interop", "CIM_ListenerDestinationCIMXML").isEmpty());
    }

    @Test
    public void dailyCheckSubscribesAgain() throws Exception {
        // The settings are stored before the check runs, so the configuration admin proxy returns
        // them for com.ibm.esa.imm.
        host.configurations.put("com.ibm.esa.imm", settings(true));
        IndicationConsumerCheckTrigger trigger = new IndicationConsumerCheckTrigger();
        try {
            // The trigger is cancelled first and then run directly with a null monitor, so the
            // check runs during the test; it is cancelled again in finally.
            trigger.cancel();
            trigger.run(null);
            waitFor("subscription by the consumer check", this::subscribed);
        } finally {
            trigger.cancel();
        }
    }
}
