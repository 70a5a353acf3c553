/*
 * alertBecomesSymptom wraps the default indication receiver in a SymptomService and subscribes a
 * destination at the receiver's URL on the CIM server. The server then sends an alert, and the
 * symptom is awaited on the reporter queue. The second test configures a further receiver on the
 * port the CIM server holds and checks that the default receiver is still registered on 5990.
 */
package com.ibm.esa.impl.wbem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.esa.impl.wbem.diragent.SymptomService;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.wbem.ICimIndicationReceiver;
import com.ibm.esa.wbem.cimom.CIMOMCommunicator;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.ServiceReference;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

/**
 * An alert the service processor sends to the receiver (default configuration, port 5990)
 * reaches the registered indication listeners and becomes a symptom for the symptom reporter.
 */
public class ListenerJobTest {

    private final WbemTestSupport host = new WbemTestSupport();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void alertBecomesSymptom() throws Exception {
        ServiceReference ref = host.context.getServiceReference(ICimIndicationReceiver.class.getName());
        assertNotNull("receiver service", ref);
        // The default receiver is registered with its port as a service property.
        assertEquals(5990, ref.getProperty(ICimIndicationReceiver.PORT));
        ICimIndicationReceiver receiver = (ICimIndicationReceiver) host.context.getService(ref);
        // The filter selects the primary system, and the system id of the symptom is checked
        // against it below.
        SymptomService symptoms = new SymptomService(host.context, host.context.createFilter("(system.id=PrimarySystem)"), receiver);
        try {
            WBEMClient client = CIMOMCommunicator.connect("127.0.0.1", WbemTestSupport.USER, WbemTestSupport.PASSWORD);
            // The destination's host and port are those of the default receiver, so the alert is
            // delivered to it.
            CIMOMCommunicator.addEsaEventListener(client, "http://127.0.0.1:5990/CIMListener/EsaConsumer");

            assertEquals(1, host.cim.sendAlert(6, "Power supply 1 failed"));

            // Delivery runs in the background, so the test waits up to 10 seconds; a null result
            // means nothing was reported.
            Symptom symptom = host.symptoms.poll(10, TimeUnit.SECONDS);
            assertNotNull("symptom reported", symptom);
            assertEquals("CIM_AlertIndication", symptom.getErrorCode());
            assertEquals("Power supply 1 failed", symptom.getDescription());
            assertEquals("PrimarySystem", symptom.getSystemId());
            assertEquals(SymptomService.SYMPTOM_SERVICE_PID, symptom.getProviderId());
        } finally {
            // The symptom service is closed even when an assertion fails, before tearDown stops
            // the framework.
            symptoms.close();
        }
    }

    @Test
    public void defaultReceiverStaysWhenTheFirstConfiguredPortIsBusy() throws Exception {
        com.ibm.esa.config.IManagedServiceFactory factory = (com.ibm.esa.config.IManagedServiceFactory) host.context.getService(
                host.context.getServiceReferences(com.ibm.esa.config.IManagedServiceFactory.class.getName(), null)[0]);
        java.util.Hashtable<String, Object> config = new java.util.Hashtable<String, Object>();
        // The CIM server started by WbemTestSupport already holds 5988, so this receiver cannot
        // listen there.
        config.put(ICimIndicationReceiver.PORT, 5988); // the CIM server's port
        try {
            // Any exception from the update is ignored; the test checks only that the default
            // receiver survives.
            factory.updated("receiver1", config);
        } catch (Exception expected) {
        }
        ServiceReference ref = host.context.getServiceReference(ICimIndicationReceiver.class.getName());
        assertNotNull("no receiver listens", ref);
        assertEquals(5990, ref.getProperty(ICimIndicationReceiver.PORT));
    }
}
