/*
 * Adds an esatest console command to the OSGi framework that runs the bundle's JUnit suites in
 * text mode.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.tests.cmds.TestCommandProvider;
import com.ibm.esa.director.internal.utils.TrackerFactory;

import java.util.Hashtable;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class TestActivator implements BundleActivator, CommandProvider {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  "
			+ "All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private TestCommandProvider cmdProvider;

	/**
	 * Registers this object as a console command provider with no service properties. The Equinox
	 * console exposes each public method whose name starts with an underscore as a command, so
	 * _esatest becomes esatest.
	 */
	public void start(BundleContext context) throws Exception {
		context.registerService(CommandProvider.class.getName(), this, new Hashtable());
		cmdProvider = new TestCommandProvider();
	}

	public void stop(BundleContext arg0) throws Exception {
		cmdProvider.stop();
	}

	public String getHelp() {
		return "\tesatest [unit] [func]";
	}

	/**
	 * Initializes TrackerFactory, then picks a suite from the first argument, ignoring case. unit
	 * runs AllUnitTests, func runs AllFunctionalTests, and a missing, empty or unrecognized
	 * argument runs AllTests.
	 */
	public void _esatest(CommandInterpreter ci) throws Exception {
		TrackerFactory.init();
		String op = ci.nextArgument();
		if (op == null || op.length() == 0) {
			junit.textui.TestRunner.run(AllTests.suite());
		} else if (op.equalsIgnoreCase("unit")) {
			junit.textui.TestRunner.run(AllUnitTests.suite());
		} else if (op.equalsIgnoreCase("func")) {
			junit.textui.TestRunner.run(AllFunctionalTests.suite());
		} else {
			junit.textui.TestRunner.run(AllTests.suite());
		}
	}
}
