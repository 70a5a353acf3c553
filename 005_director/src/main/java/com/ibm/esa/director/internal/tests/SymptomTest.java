/*
 * Logs one test event through the EventLogger that TrackerFactory returns, with no assertion on
 * the outcome.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.eventlog.EventLogger;
import com.ibm.esa.director.internal.utils.TrackerFactory;

import junit.framework.TestCase;

public class SymptomTest extends TestCase {

	/** Indicate that this class is related to a larger framework */
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	/**
	 * setUp and tearDown only defer to TestCase.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
    
	public void testSendValidSymptom() {
	}
    
    /**
     * Logs a test event through the event logger.
     */
	public void testSendFilteredSymptom() 
	{
		// The logger comes from TrackerFactory rather than a constructor; the test passes unless
		// this call or the log call throws.
		EventLogger logger = TrackerFactory.getEventLogger();
		// The first argument is a fixed id string and the second the event text.
		logger.log("E4F4D194A44535BA8FEA29821F1AC615", "Test eSA event");
	}
	
}
