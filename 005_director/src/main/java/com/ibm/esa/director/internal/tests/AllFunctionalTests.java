/*
 * Groups the location, symptom and automatic-enable test classes into one JUnit suite named "ESA
 * Functional Tests", which AllTests nests inside its own suite.
 */
package com.ibm.esa.director.internal.tests;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllFunctionalTests
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
                                           + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
                                           + "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with "
                                           + "IBM Corp.";

    /**
     * A JUnit 3 runner finds this static suite() by reflection; each addTestSuite call builds one
     * test per public test method of the class, and the classes run in the order added.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite("ESA Functional Tests");
        suite.addTestSuite(LocationTest.class);
        suite.addTestSuite(SymptomTest.class);
        suite.addTestSuite(AutomaticEnableTest.class);
        return suite;
    }

}
