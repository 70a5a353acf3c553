/*
 * Collects the discovery listener test and the two queue tests into a JUnit suite named "ESA Unit
 * Tests", which AllTests adds ahead of the functional suite.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.discovery.DiscoveryListenerTest;
import com.ibm.esa.director.internal.queue.QueueStoreTest;
import com.ibm.esa.director.internal.queue.QueueTest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllUnitTests
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";

    /**
     * Each class is added whole, so a new test method in any of them joins this suite without a
     * change here.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite("ESA Unit Tests");
        suite.addTestSuite(DiscoveryListenerTest.class);
        suite.addTestSuite(QueueStoreTest.class);
        suite.addTestSuite(QueueTest.class);
        return suite;
    }

}
