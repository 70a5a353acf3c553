/*
 * Grants the alternate entity named in the ACL update the alterDocument right on the problem
 * report held in the workflow context. apply reads the alternate entity id from the update
 * content, builds a one-right Acl through createAcl and adds it to the report context stored on
 * the workflow context. It returns false only when addAcl throws ECCException.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Acl;
import com.ibm.ecc.protocol.Right;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLAddAclTask extends AbstractACLTask {

	public ACLAddAclTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLAddAclTask.");
		ProblemReportContext prc = context.getReport();
		String altId = null;
		IAclUpdate acl = context.getContent();
		altId = acl.getAltEntityId();
		try {
			prc.addAcl(createAcl(altId));
		} catch (ECCException e) {
			Activator.logger.warn("Error setting acl credentials", e);
			return false;
		}
		return true;
	}

	private Acl createAcl(String altEntityID) {
		Acl alt_acl = new Acl();
		alt_acl.setId(altEntityID);
		alt_acl.setRight(new Right[] {Right.alterDocument});
		return alt_acl;
	}
}
