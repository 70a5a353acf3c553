/*
 * Builds the software identity that goes out as a report's submitter. Its type is software, and it
 * carries the running agent's product and version and the local host's canonical name. It also
 * carries the country of the location chosen for the given system.
 */
package com.ibm.esa.transmit.ecc;

import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.utils.Version;
import com.ibm.esa.workflow.ReportContext;

import java.net.InetAddress;

/**
 * The identity that submits reports: this agent, as a software identity (product, version, host
 * and the country of the system's location).
 */
public class Submitter {

	public static Identity getSoftwareSubmitter(String systemId) {
		Identity submitter = new Identity();
		submitter.setType(IdentityType.software);
		PlatformDetectionHelper.setSWSubmitterProduct(submitter);
		submitter.setVersion(Version.productVersion().toString());
		try {
			// Any exception from the local host lookup falls back to the literal "localhost", so
			// the identity always has a host name.
			submitter.setHostName(InetAddress.getLocalHost().getCanonicalHostName());
		} catch (Exception e) {
			submitter.setHostName("localhost");
		}
		// The country is set only when a location is chosen for the system; otherwise the identity
		// is sent without a country.
		Address location = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
		if (location != null) {
			submitter.setCountry(location.getCountry());
		}
		return submitter;
	}

	/**
	 * The context's system id affects only the country; every other field is the same for each
	 * report.
	 */
	public static Identity getSubmitter(ReportContext context) {
		return getSoftwareSubmitter(context.getSystemId());
	}
}
