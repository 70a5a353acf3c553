package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSocketBase;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.sp.DcState;
import stubs.sp.DotCommandServer;

/**
 * SPInterfaceFactory gives the service-agent (call-home) configuration interface for a
 * chassis module; the configuration is read and changed over dot-commands, and what is written
 * is what the module then reports.
 */
public class ServiceAgentConfigTest {

    private DotCommandServer mm;
    private DCSocketBase base;

    @Before
    public void connect() throws Exception {
        mm = new DotCommandServer("127.0.0.1", 0, new DcState()).start();
        base = new DCSocketBase(InetAddress.getByName("127.0.0.1"), mm.getPort(), "USERID", "PASSW0RD");
        base.logon();
    }

    @After
    public void disconnect() throws Exception {
        base.logoff();
        mm.stop();
    }

    @Test
    public void configurationRoundTrips() throws Exception {
        ServiceAgentConfigInterface cfg = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(base).getServiceAgentConfigProvider();
        assertTrue(cfg instanceof AMMServiceAgentConfigProvider);
        assertTrue(cfg.isSupportServiceAgentConfiguration());
        assertFalse(cfg.isLicenseAgreementAccepted());
        assertFalse(cfg.getServiceAgentState());

        // the module refuses to enable call home before the licence agreement is accepted
        assertFalse(cfg.setServiceAgentState(true));
        assertFalse(cfg.getServiceAgentState());

        cfg.registerLicenseAgreement();
        assertTrue(cfg.isLicenseAgreementAccepted());
        assertTrue(cfg.setServiceAgentState(true));
        assertTrue(cfg.getServiceAgentState());
        assertTrue(mm.getState().isServiceAgentEnabled());

        assertTrue(cfg.setServiceAgentState(false));
        assertFalse(cfg.getServiceAgentState());
    }
}
