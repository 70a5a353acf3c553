/*
 * Sends a close request for a problem to the remote problem reporting service when it is being
 * deleted, without processing any response. It marks the local entry with a fixed state value. It
 * then builds a ProblemReportContext from the input URI, adds the profile's credentials and the
 * close reason as a rich note, and calls updateReport.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.problemreport.ProblemReportRichNotes;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemCloseTask;
import com.ibm.esa.transmit.problem.input.ProblemInput;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

import org.osgi.framework.ServiceReference;

/**
 * Close problem report.
 * 
 */
public class ProblemCloseRequestOnDeleteTask extends AbstractProblemCloseTask 
{

  public boolean apply(ReportContext<ProblemInput, ProblemReportContext> context) 
  {
    if(Activator.logger.isInfoEnabled())
    {
      Activator.logger.info("ProblemRequestToCloseTask close");
    }
    ServiceReference ref = Activator.context.getServiceReference(IProblemAdmin.class.getName());
    IProblemAdmin admin = (IProblemAdmin) Activator.context.getService(ref);
    // This try, whose finally releases the admin service, covers the whole method body, so the
    // reference is returned on every exit, including the early returns.
    try
    {
    
    ProblemInput problemInput = context.getContent();
    String problemId = problemInput.getProblemId();
    String reasonToClose = problemInput.getProblemCloseReason();
    String problemURI = problemInput.getProblemURI();

    IProblemEntry problemEntry = admin.get(problemId);
    if (problemEntry != null) 
    {
      Dictionary props = problemEntry.getProperties(null);
      // The state value 2 is fixed here and is set only when the entry exists.
      props.put("ProblemState", Integer.valueOf(2));
    }
    
    try 
    {
      // The URI comes only from the input, with no fallback to the stored entry. The context is
      // never attached to the workflow context, so it lives only for this call.
      ProblemReportContext prc = new ProblemReportContext(problemURI, null, null, null);

      String systemId = context.getSystemId();
      if(Activator.logger.isInfoEnabled())
      {
        Activator.logger.info("ProblemRequestToCloseTask is getting the provide file for system: " + systemId);
      }
      ProfileContext profile = ProfileFactory.getProfile(systemId);
      if (profile == null)
      {
        if(Activator.logger.isInfoEnabled())
        {
          Activator.logger.info("error getting profile. quitting flow");
        }
        return false;
      }
      CredentialHandle ch = profile.getCredentialHandle();
      if (ch != null)
      {
        try
        {
          if(Activator.logger.isInfoEnabled())
          {
            Activator.logger.info("ProblemRequestToCloseTask found the entity ID as: " + profile.getEntityId());
          }
          prc.setCredentials(new CredentialHandle[] {ch});
        }
        catch (ECCException e)
        {
          Activator.logger.warn("Error setting credential", e);
          return false;
        }
      }
        ProblemReportRichNotes[] richNotes = new ProblemReportRichNotes[1];
        richNotes[0] = new ProblemReportRichNotes();
        richNotes[0].setNotes(reasonToClose);
        richNotes[0].setCategory("normal");
        prc.setProblemReportRichNotes(richNotes);
        
        
      prc.updateReport();
    }
    catch(Exception e)
    {
      Activator.logger.warn("error creating problem report context", e);
      return false;
      
    }
    // Reached only when updateReport returns normally; a missing profile, a credential failure or
    // any exception returns false instead.
    return true;
    }
    finally
    {
      Activator.context.ungetService(ref);
    }
  }
  
}
