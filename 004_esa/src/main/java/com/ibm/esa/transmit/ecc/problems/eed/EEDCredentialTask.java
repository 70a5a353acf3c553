/*
 * Decides which credentials the EED problem report carries by comparing the serial of the case's
 * system with the serial of the primary system. When they match, apply leaves the credentials
 * untouched. Otherwise it sets two handles: first the primary system profile's credential, then
 * the credential of the profile for the case's system id. Only an ECCException from setCredentials
 * makes apply return false.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;
import com.ibm.esa.workflow.ReportContext;

public class EEDCredentialTask extends AbstractEEDTask {

	/**
	 * The same key looks up the default profile and selects the primary system resource.
	 */
	private static final String PRIMARY_SYSTEM = "PrimarySystem"; //$NON-NLS-1$

	public EEDCredentialTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		IResource system = context.getSystem();
		ProfileContext defaultProfile = ProfileFactory.getProfile(PRIMARY_SYSTEM);
		CredentialHandle defaultCh = defaultProfile.getCredentialHandle();
		SystemSelector sysSel = new SystemSelector();
		IResource sys = sysSel.getSystem(PRIMARY_SYSTEM);
		String serial = (String) sys.getProperties().get("system.serial"); //$NON-NLS-1$
		String sysSerial = (String) system.getProperties().get("system.serial"); //$NON-NLS-1$
		if (Activator.logger.isDebugEnabled()) {
			Activator.logger.debug("EEDCredentialTask: primary system serial=" + serial + " this system Serial=" + sysSerial);
		}
		if (!isLocalSystem(serial, sysSerial)) {
			ProfileContext profile = ProfileFactory.getProfile(context.getSystemId());
			try {
				prc.setCredentials(new CredentialHandle[] {defaultCh,
						profile.getCredentialHandle()});
			} catch (ECCException e) {
				Activator.logger.warn("Error setting eed credentials", e);
				return false;
			}
		}
		return true;
	}

	protected boolean isLocalSystem(final String serial,
			final String sysSerial) {
		// Serials compare case-insensitively; if either is null the system counts as remote, so
		// both credentials are set.
		if ((serial != null) && (sysSerial != null)
				&& (serial.equalsIgnoreCase(sysSerial))) {
			return true;
		}
		return false;
	}
}
