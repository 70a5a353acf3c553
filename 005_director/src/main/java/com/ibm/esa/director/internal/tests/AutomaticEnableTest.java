/*
 * Tests automatic enabling through the OSGi configuration service and AutoEnableConfigTracker.
 * testEnabling opens a ServiceTracker on IConfigurationAdmin. When that service is found, the
 * tracker's customizer writes automatic.enable=true into the com.ibm.esa.director.AutomaticEnable
 * configuration and then releases the service. testAutoEnableTracker fails unless a newly built
 * AutoEnableConfigTracker reports that it is enabled.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.config.AutoEnableConfigTracker;

import java.io.IOException;
import java.util.Hashtable;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.Configuration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class AutomaticEnableTest extends TestCase
{
        public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
            + "IBM Corp.";

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testEnabling()
    {
        // The bundle context comes from Activator, and the tracker matches services by the
        // IConfigurationAdmin class name.
        ServiceTracker tkr = new ServiceTracker(Activator.getContext(),
                IConfigurationAdmin.class.getName(),
                new ServiceTrackerCustomizer()
                {
                    // Returning null tells the ServiceTracker not to track this service, so
                    // modifiedService and removedService are never called for it.
                    public Object addingService(ServiceReference ref)
                    {
                        IConfigurationAdmin service = (IConfigurationAdmin) Activator.getContext()
                                .getService(ref);
                        try
                        {
                            Configuration config = service.getConfiguration("com.ibm.esa.director.AutomaticEnable");
                            if (config == null)
                            {
                                // Assert.fail throws AssertionFailedError, which the IOException
                                // handler below does not catch.
                                Assert.fail("no config found");
                            }
                            Hashtable table = new Hashtable<String, String>();
                            table.put("automatic.enable", "true");
                            // update replaces the configuration's whole property set with this
                            // one-entry table.
                            config.update(table);

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        // The service is released after a normal write and after an IOException,
                        // but not after a failed assertion.
                        Activator.getContext().ungetService(ref);

                        return null;
                    }

                    public void modifiedService(ServiceReference ref, Object service)
                    {
                    }

                    public void removedService(ServiceReference ref, Object service)
                    {
                    }
                });
        // open passes services that are already registered to addingService before it returns, so
        // the write finishes before close. If no configuration service is registered yet, nothing
        // is written and the test still passes.
        tkr.open();
        tkr.close();

    }

    public void testAutoEnableTracker()
    {
        AutoEnableConfigTracker tkr = new AutoEnableConfigTracker();
        boolean val = tkr.isAutoEnabled();
        if (!val)
        {
            fail("wrong value for enabled");
        }
    }

}
