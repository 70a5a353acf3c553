/*
 * Exercises the EligibilityManager singleton. testProcess hands it a made-up system dictionary and
 * prints whether that system's machine model is eligible. testGetAllDescriptors fails when the
 * manager returns no descriptors. getSystem builds the dictionary; its switch has only a default
 * branch, so every argument gives the same values.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.eligibility.IEligibilityDescriptor;

import java.util.Dictionary;
import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EligibilityTest extends TestCase
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";


    /*
     * (non-Javadoc)
     *
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    /*
     * (non-Javadoc)
     *
     * @see junit.framework.TestCase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testProcess()
    {
        Dictionary system = getSystem(0);
        // process runs before isEligible on the same singleton instance. The result is only
        // printed, so this test fails only if one of the calls throws.
        EligibilityManager.getInstance().process(system);
        // The key passed to isEligible is the model taken from the dictionary, here "x100".
        boolean eligible = EligibilityManager.getInstance().isEligible((String) system.get("system.ibm.machine.model"));
        System.out.println(eligible);
    }

    public void testGetAllDescriptors()
    {
        IEligibilityDescriptor[] d = EligibilityManager.getInstance().getAllDescriptors();
        // A null result and an empty array both count as failure.
        if (d == null || d.length == 0)
        {
            fail();
        }
    }

    /**
     * A new Hashtable is built on every call, so callers may change it freely; getSystem(0) and
     * getSystem(7) give equal contents.
     */
    public static Dictionary getSystem(int value)
    {
        Dictionary prop = new Hashtable();
        switch (value)
        {
            default:
            {
                prop.put("system.ibm.machine.model", "x100");
                prop.put("system.manufacturer", "IBM");
                prop.put("system.ibm.machine.type", "8486");
                prop.put("system.os", "XXXXXXXXX");
                prop.put("system.os.version", "XXXXXXXXX");
                prop.put("system.host.name", "XXXXXXXXX");
                prop.put("system.serial", "XXXXXXXXX");
                prop.put("system.os.name", "XXXXXXXXX");
                prop.put("system.model", "XXXXXXXXX");
                // Links the made-up system to the shared AllTests.GUID.
                prop.put("Director.system.guid", AllTests.GUID);
                return prop;
            }
        }
    }

    /**
     * Lets a runner run this class alone; AllTests adds the class directly instead of calling this
     * method.
     */
    public static Test suite()
    {
        TestSuite test = new TestSuite(EligibilityTest.class);
        return test;
    }
}
