/*
 * Attaches to the problem report the credential of the profile for the system named in the ACL
 * update. ProfileFactory supplies the profile for that system id, and its credential handle is set
 * on the report context as a one-element array. An ECCException inside the try, from the entity id
 * lookup or from setCredentials, makes apply return false.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLCredentialTask extends AbstractACLTask {

	public ACLCredentialTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLCredentialTask.");
		String systemId = context.getSystemId();
		IAclUpdate acl = context.getContent();
		// Only the update's own system id is used; the value read from the context just above is
		// discarded.
		systemId = acl.getSystemId();
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info(
			"ACLCredentialTask got systemId as "//$NON-NLS-1$
			+ systemId);
		ProfileContext pc = ProfileFactory.getProfile(systemId);
		try {
			if (Activator.logger.isInfoEnabled())
				Activator.logger.info(
				"ACLCredentialTask got entityId as "//$NON-NLS-1$
				+ pc.getEntityId());
			ProblemReportContext prc = context.getReport();
			prc.setCredentials(new CredentialHandle[] { pc
					.getCredentialHandle() });
		} catch (ECCException e) {
			Activator.logger.warn("Error setting acl credentials", e);
			return false;
		}
		return true;
	}

}
