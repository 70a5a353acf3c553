/*
 * Times one call to the event logger obtained from TrackerFactory, which logs a message against
 * AllTests.GUID. setUp starts and tearDown stops a shared static PerformanceTimer, and tearDown
 * prints the elapsed time after each test.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.eventlog.EventLogger;
import com.ibm.esa.director.internal.inventory.InventoryHarvester;
import com.ibm.esa.director.internal.utils.TrackerFactory;

import junit.framework.TestCase;

public class EventLoggerTest extends TestCase
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";
    
    @Override
    protected void setUp() throws Exception {
        timer.startTiming();
    }
    
    @Override
    protected void tearDown() throws Exception {
        timer.stopTiming();
        long time = timer.getElapsedTime();
        System.out.println("AAA test completed in time=" + time);
    }

    public void testLog()
    {
        System.out.println("AAA testLog()");
        EventLogger logger = TrackerFactory.getEventLogger();
        // The test passes if log returns without throwing; nothing is checked afterward.
        logger.log(AllTests.GUID, "Electronic Service Agent Service Request Opened");
    }
    
    /**
     * The timer is static, so every test of this class shares one instance, and it is built with
     * the InventoryHarvester class name rather than EventLogger's.
     */
    private static final PerformanceTimer timer = new PerformanceTimer(InventoryHarvester.class.getName());
}
