/*
 * Looks up the profile for the workflow's system and hands its credential handle to the problem
 * report, so later service calls carry it. The flow stops when no profile exists or when setting
 * the credential throws.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Problem Credential Task. this will attach the credentials to the problem report for later authentication
 */

public class ProblemCredentialTask extends AbstractProblemTask {

  public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
    ProblemReportContext prc = context.getReport();

    String systemId = context.getSystemId();
    if(Activator.logger.isInfoEnabled())
    {
      Activator.logger.info("ProblemCredentialTask is getting the provide file for system: " + systemId);
    }
    ProfileContext profile = ProfileFactory.getProfile(systemId);
    if (profile == null)
    {
      Activator.logger.warn("error getting profile. quitting flow");
      return false;
    }
    CredentialHandle ch = profile.getCredentialHandle();
    // A profile without a credential handle is not an error: the task returns true and the report
    // carries no credentials.
    if (ch != null) {
      try {
        if(Activator.logger.isInfoEnabled())
        {
          Activator.logger.info("ProblemCredentialTask found the entity ID as: " + profile.getEntityId());
        }
        prc.setCredentials(new CredentialHandle[] { ch });
      } catch (ECCException e) {
        Activator.logger.warn("error setting credential", e);
        return false;
      }
    }
    return true;
  }

}
