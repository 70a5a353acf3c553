/*
 * Starts a real OSGi framework from the first FrameworkFactory that ServiceLoader finds, builds a
 * SymptomReporter on its system bundle context and starts it. Each test then registers anonymous
 * ISymptomFilter and IIBMCommunicator services straight on that context. Every filter appends its
 * name to calls, and the communicator collects what it receives in submitted. The asserts then
 * show the filter order, where the chain stopped and whether a symptom got through. Framework
 * storage lives under target/osgi-test and is cleaned on first init.
 */
package com.ibm.esa.internal.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.symptom.Symptom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The symptom reporter runs the filters by descending service ranking, stops at a null and hands
 * survivors to the communicator.
 */
public class SymptomReporterTest {

	private Framework framework;
	private BundleContext context;
	private SymptomReporter reporter;
	/**
	 * JUnit makes a new instance for each test, so these lists start empty every time.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final List<Symptom> submitted = new ArrayList<Symptom>();

	@Before
	public void setUp() throws Exception {
		Map<String, String> props = new HashMap<String, String>();
		props.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi-test").getAbsolutePath());
		// Wipes the storage area when the framework is first initialised, so state from earlier
		// runs does not carry over.
		props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(props);
		framework.start();
		context = framework.getBundleContext();
		reporter = new SymptomReporter(context);
		// The tests register their services only after this call, so they rely on the reporter
		// seeing services that appear after it starts.
		reporter.start();
	}

	@After
	public void tearDown() throws Exception {
		// The reporter stops before the framework, while its context is still valid; waitForStop
		// then allows up to ten seconds.
		reporter.stop();
		framework.stop();
		framework.waitForStop(10000);
	}

	/**
	 * A passing filter returns the symptom it got, and a failing one returns null. The ranking
	 * goes into SERVICE_RANKING.
	 */
	private void filter(final String name, int ranking, final boolean pass) {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put(Constants.SERVICE_RANKING, Integer.valueOf(ranking));
		context.registerService(ISymptomFilter.class.getName(), new ISymptomFilter() {
			public Symptom filterSymptom(Symptom symptom) {
				calls.add(name);
				return pass ? symptom : null;
			}

			public void close() {
			}
		}, props);
	}

	/**
	 * Registered with no properties; it only records the symptoms it receives.
	 */
	private void communicator() {
		context.registerService(IIBMCommunicator.class.getName(), new IIBMCommunicator() {
			public void submitSymptom(Symptom symptom) {
				submitted.add(symptom);
			}

			public void submitInventory(Inventory inventory) {
			}
		}, null);
	}

	@Test
	public void filtersRunByDescendingRankingAndSurvivorReachesCommunicator() {
		communicator();
		// The filters are registered in an order unlike the expected one, so the result shows that
		// ranking, not registration, sets the order. Integer.MIN_VALUE is the lowest possible
		// ranking, so eed runs last.
		filter("eed", Integer.MIN_VALUE, true);
		filter("catalog", 1500, true);
		filter("fuse", -10000, true);
		filter("suppressor", 1000, true);
		Symptom symptom = new Symptom();
		reporter.reportSymptom(symptom);
		// Order is 1500, 1000, -10000, then MIN_VALUE.
		assertEquals("[catalog, suppressor, fuse, eed]", calls.toString());
		assertEquals(1, submitted.size());
		assertSame(symptom, submitted.get(0));
	}

	@Test
	public void nullFromAFilterStopsTheChain() {
		communicator();
		filter("catalog", 1500, true);
		filter("suppressor", 1000, false);
		filter("fuse", -10000, true);
		reporter.reportSymptom(new Symptom());
		// Suppressor returns null, so fuse at -10000 is never called and nothing is submitted.
		assertEquals("[catalog, suppressor]", calls.toString());
		assertEquals(0, submitted.size());
	}

	@Test
	public void withoutCommunicatorTheSymptomIsDropped() {
		filter("catalog", 1500, true);
		reporter.reportSymptom(new Symptom());
		assertEquals("[catalog]", calls.toString());
		// No communicator was registered, so the filter ran but the symptom went nowhere.
		assertNull(context.getServiceReference(IIBMCommunicator.class.getName()));
	}
}
