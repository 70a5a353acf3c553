/*
 * Checks that a parsed eligibility policy gives a system's property table the first descriptor, in
 * document order, whose every match holds, and no descriptor at all when none fits. The policy has
 * two descriptors that share the token hw.problem, so the tests tell them apart by name and by
 * token list. A private helper repeats the first-match choice so that each descriptor's matches
 * can be checked on their own.
 */
package com.ibm.esa.internal.eligibility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * A system gets the tokens of the first policy descriptor whose matches all hold.
 */
public class EligibilityServiceTest {

	private static final String POLICY = "<eligibility>"
			+ "<descriptor name='chassis'><match property='Director.endpoint.type' pattern='SystemChassis'/>"
			+ "<token>hw.problem</token></descriptor>"
			+ "<descriptor name='server'><match property='Director.endpoint.type' pattern='Server|OperatingSystem'/>"
			+ "<match property='system.ibm.machine.type' pattern='[0-9A-Z]{4}'/>"
			+ "<token>hw.problem</token><token>sw.inventory</token></descriptor>"
			+ "</eligibility>";

	/**
	 * Walks the descriptors in list order and returns the first whose matches all hold, or null
	 * when none does.
	 */
	private static EligibilityService.Descriptor decide(List<EligibilityService.Descriptor> all, Hashtable<String, String> system) {
		for (EligibilityService.Descriptor d : all) {
			if (d.matches(system)) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void firstDescriptorWhoseMatchesAllHoldDecides() throws Exception {
		// The parsed list keeps document order: chassis first, then server.
		List<EligibilityService.Descriptor> all = EligibilityService.parse(new ByteArrayInputStream(POLICY.getBytes("UTF-8")));
		assertEquals(2, all.size());

		Hashtable<String, String> server = new Hashtable<String, String>();
		server.put("Director.endpoint.type", "Server");
		server.put("system.ibm.machine.type", "7978");
		// "Server" is one alternative of the endpoint-type pattern and "7978" fits four digits or
		// capitals, so the server descriptor wins and its tokens come back in document order.
		assertArrayEquals(new String[] { "hw.problem", "sw.inventory" }, decide(all, server).getTokens());

		Hashtable<String, String> chassis = new Hashtable<String, String>();
		chassis.put("Director.endpoint.type", "SystemChassis");
		// The chassis table has no machine type, yet it matches, because its descriptor tests only
		// the endpoint type.
		assertEquals("chassis", decide(all, chassis).getName());

		// a server without a valid machine type matches no descriptor
		Hashtable<String, String> unknown = new Hashtable<String, String>();
		unknown.put("Director.endpoint.type", "Server");
		unknown.put("system.ibm.machine.type", "x1");
		// "x1" is two characters, one of them lowercase, so the machine-type match fails and no
		// descriptor fits.
		assertNull(decide(all, unknown));
		// With the property removed, a missing property also counts as a failed match.
		unknown.remove("system.ibm.machine.type");
		assertNull(decide(all, unknown));
	}
}
