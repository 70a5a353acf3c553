/*
 * Builds the top-level JUnit suite: the unit and functional suites come first, then five
 * standalone test classes, so running this class runs all of them in that order. It also holds a
 * fixed GUID string that other tests pass as a system identifier.
 */
package com.ibm.esa.director.internal.tests;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";
    
    /**
     * EligibilityTest stores this identifier under Director.system.guid and EventLoggerTest logs
     * against it, so changing it affects both tests.
     */
    public static final String GUID = "1767E056F5F73F51BFA7704AE875725B";

    public static Test suite()
    {
        TestSuite suite = new TestSuite("ESA All Tests");
        // addTest nests a suite that is already built, while addTestSuite builds a suite from a
        // class.
        suite.addTest(AllUnitTests.suite());
        suite.addTest(AllFunctionalTests.suite());
        
        suite.addTestSuite(ResourceCachingTest.class);
        suite.addTestSuite(EligibilityTest.class);
        suite.addTestSuite(InventoryHarvesterTest.class);
        suite.addTestSuite(EventLoggerTest.class);
        suite.addTestSuite(RemoteEndpointTransporterTest.class);
        return suite;
    }

}
