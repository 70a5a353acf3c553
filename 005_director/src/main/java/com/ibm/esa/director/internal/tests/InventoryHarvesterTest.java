/*
 * Checks that an InventoryHarvester built with false collects inventory for a fixed identifier and
 * produces a file that exists. Each test is timed with a shared static PerformanceTimer that setUp
 * starts and tearDown stops, and tearDown then prints the elapsed time.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.inventory.InventoryHarvester;

import java.io.File;

import junit.framework.TestCase;

public class InventoryHarvesterTest extends TestCase
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
        + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
        + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
        + "IBM Corp.";
    
    private static final PerformanceTimer timer = new PerformanceTimer(InventoryHarvester.class.getName());
 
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

    /**
     * JUnit makes a new instance for each test method, so each test gets its own harvester.
     */
    private InventoryHarvester harvester = new InventoryHarvester(false);

    public void testHarvest()
    {
        System.out.println("AAA testHarvest()");
        try
        {
            File file = harvester.collect("E4F4D194A44535BA8FEA29821F1AC615");
            // A null or absent file is turned into an exception, so the handler below reports it
            // through the same fail message as other errors.
            if (file == null || !file.exists())
            {
                throw new Exception("Inventory file is missing");
            }
        }
        catch (Exception ex)
        {
            // Any exception from collect or from the check above ends here, and its message
            // becomes part of the failure text.
            fail("Inventory failed: " + ex.getMessage());
        }

    }
}
