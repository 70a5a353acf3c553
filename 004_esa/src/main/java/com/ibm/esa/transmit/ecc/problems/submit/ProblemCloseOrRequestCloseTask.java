/*
 * Carries out a close, a UI close request or a delete close request for a stored problem against
 * the remote problem reporting service. For the two non-delete cases, the outcome is then
 * reprocessed through a synthetic symptom. apply reads the problem input and looks up the local
 * entry through the IProblemAdmin service. It builds a ProblemReportContext with credentials and
 * the close reason as a rich note, then sends an update or a close. handleProblemResponse counts
 * the attempt and routes the report state to processSuccess or processFailure, which record
 * results in the context properties and may schedule a retry job.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.ecc.protocol.problemreport.ProblemReportRichNotes;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.problems.retry.ProblemRetryJob;
import com.ibm.esa.problems.retry.ProblemRetryMonitor;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemCloseTask;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemEventHelper;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemStateHelper;
import com.ibm.esa.transmit.ecc.utils.FormatECCMessages;
import com.ibm.esa.transmit.problem.input.ProblemInput;
import com.ibm.esa.workflow.ReportContext;

import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.ServiceReference;

/**
 * Close or request close problem report.
 * 
 */
public class ProblemCloseOrRequestCloseTask extends AbstractProblemCloseTask 
{

  /**
   * Returns false whenever the flow should stop: a missing profile, a credential failure, the
   * delete close type, an unknown close type or any exception. Otherwise it returns the result of
   * handleProblemResponse.
   */
  public boolean apply(ReportContext<ProblemInput, ProblemReportContext> context) 
  {
    if(Activator.logger.isInfoEnabled())
    {
      Activator.logger.info("ProblemCloseOrRequestCloseTask close");
    }
    ServiceReference ref = Activator.context.getServiceReference(IProblemAdmin.class.getName());
    IProblemAdmin admin = (IProblemAdmin) Activator.context.getService(ref);
    
    ProblemInput problemInput = context.getContent();
    String problemId = problemInput.getProblemId();
    String reasonToClose = problemInput.getProblemCloseReason();
    String problemURI = problemInput.getProblemURI();
    String closeType = problemInput.getProblemCloseType();

    IProblemEntry problemEntry;
    try
    {
      // The admin service is released in the finally block right after this lookup, so the
      // reference is held only for the get call, even if it throws.
      problemEntry = admin.get(problemId);
    }
    finally
    {
      Activator.context.ungetService(ref);
    }
    // With no stored entry, the state update and the URI fallback are skipped and problemURI stays
    // as given in the input.
    if (problemEntry != null) {
      Dictionary props = problemEntry.getProperties(null);
      props.put("ProblemState", Integer.valueOf(ProblemStateHelper.CLOSED));
      // set the problemURI to get the problem report by that id
      if (problemURI == null || problemURI.length() == 0) {
        // Falls back to the URI stored on the local entry when the input carries none, so the
        // report context can address an existing report.
        problemURI = (String) props.get("ProblemURI");
      }
    }
    
    try 
    {
      // The report context is attached to the workflow context before any step that can fail, so
      // the handlers below reach it through getReport.
      ProblemReportContext prc = new ProblemReportContext(problemURI, null, null, null);
      context.setReport(prc);

      String systemId = context.getSystemId();
      if(Activator.logger.isInfoEnabled())
      {
        Activator.logger.info("ProblemCloseOrRequestCloseTask is getting the provide file for system: " + systemId);
      }
      // A null profile ends the flow here, before any remote call has been made.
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
      // Without a credential handle the report is still sent, just with no credentials set.
      if (ch != null)
      {
        try
        {
          if(Activator.logger.isInfoEnabled())
          {
            Activator.logger.info("ProblemCloseOrRequestCloseTask found the entity ID as: " + profile.getEntityId());
          }
          prc.setCredentials(new CredentialHandle[] {ch});
        }
        catch (ECCException e)
        {
          Activator.logger.warn("Error setting credential", e);
          return false;
        }
      }
        // The close reason travels as a single rich note with category normal, whatever the close
        // type.
        ProblemReportRichNotes[] richNotes = new ProblemReportRichNotes[1];
        richNotes[0] = new ProblemReportRichNotes();
        richNotes[0].setNotes(reasonToClose);
        richNotes[0].setCategory("normal");
        prc.setProblemReportRichNotes(richNotes);
        
        
      // requestViaUI and close differ in the remote call (updateReport versus close) and in the
      // event code sent (6 versus 3). Both then build the same synthetic symptom and pass it to
      // handleProblemResponse.
      if("requestViaUI".equals(closeType))
      {
        prc.updateReport();
        // create a symptom as if it was returned with a response stating the problem was closed.
        Dictionary props = new Hashtable();
        // The symptom carries the problem id, the reason and a close type of close, even for a UI
        // request, and becomes the content of the new context.
        props.put("ProblemID",problemId);
        props.put("ProblemReason",reasonToClose);
        props.put("PROBLEM_CLOSE_TYPE", "close");
        Symptom symptom = new Symptom();
        symptom.setProperties(props);

        // send a problem event for the close request
        ProblemEventHelper.sendProblemEvent(new ProblemEvent(6,problemEntry));
        
        // A Symptom-typed context is built from the current one because handleProblemResponse and
        // its helpers expect a Symptom as content.
        ReportContext<Symptom, ProblemReportContext> newContext = new ReportContext<Symptom, ProblemReportContext>(context);
        newContext.setContent(symptom);
        boolean rc = handleProblemResponse(newContext);
        return rc;
      }
      else if("requestViaDelete".equals(closeType))
      {
        // The delete path only updates the remote report and returns false, so no further task
        // runs in this flow.
        prc.updateReport();
        return false; // quit the flow
      }
      else if("close".equals(closeType))
      {
        // close a problem  
        prc.close();
        // create a symptom as if it was returned with a response stating the problem was closed.
        Dictionary props = new Hashtable();
        props.put("ProblemID",problemId);
        props.put("ProblemReason",reasonToClose);
        props.put("PROBLEM_CLOSE_TYPE", "close");
        Symptom symptom = new Symptom();
        symptom.setProperties(props);

        // send a problem event for the close
        ProblemEventHelper.sendProblemEvent(new ProblemEvent(3,problemEntry));
        
        ReportContext<Symptom, ProblemReportContext> newContext = new ReportContext<Symptom, ProblemReportContext>(context);
        newContext.setContent(symptom);
        boolean rc = handleProblemResponse(newContext);
        return rc;
      }
      else
      {
        // Any other value, including null, stops the flow without an update or close call.
        Activator.logger.warn("Unknown close type: " + closeType);
        return false;
      }
      
    }
    catch(Exception e)
    {
      // Any exception from the remote calls or from the response handling is logged and turns into
      // false.
      Activator.logger.warn("Exception in ProblemCloseOrRequestCloseTask", e);
      return false;
    }
  }
  
  /**
   * Always returns true, so the flow goes on whatever the report state; the state only decides
   * which bookkeeping runs.
   */
  private boolean handleProblemResponse(ReportContext<Symptom, ProblemReportContext> context) 
  {
    ProblemReportContext prc = context.getReport();
    // The attempt is counted before the state check, so processFailure compares a count that
    // includes this attempt against the retry limit.
    incrementAttempts(context);

    // if the ecc submit problem has encountered an error handle it
    if (ProblemReportContextState.error.equals(prc.getContextState())) 
    {
      // Only the cause of the first recorded exception is logged here; processFailure formats all
      // of them.
      Activator.logger.warn("ecc submit problem error:", prc.getExceptions()[0].getCause());
      processFailure(context);
    } 
    else if (ProblemReportContextState.processing.equals(prc.getContextState())) 
    {
      Activator.logger.warn("ecc submit problem processing:");
      processSuccess(context);
    } 
    else if (ProblemReportContextState.created.equals(prc.getContextState())) 
    {
      Activator.logger.warn("ecc submit problem created:");
      processSuccess(context);
    } 
    else if (ProblemReportContextState.closed.equals(prc.getContextState())) 
    {
      Activator.logger.warn("ecc submit problem closed:");
      processSuccess(context);
    } 
    else 
    {
      // States other than error, processing, created and closed get no bookkeeping, so ProblemSent
      // is left unset.
      Activator.logger.warn("ecc submit problem other:");
    }
    return true;
  }
  
  /**
   * Reads NumberOfAttempts from the context properties or, when absent, from the symptom's
   * properties, which lets a retried symptom carry its count forward. A missing value in both
   * places counts as zero, and a symptom holding 2 with no context value yields 3. LastSentAttempt
   * is set to the current time on every call.
   */
  protected void incrementAttempts(ReportContext<Symptom, ProblemReportContext> caseContext) {
    Integer attempts = (Integer) caseContext.getProperties().get("NumberOfAttempts");
    int val = 0;
    if (attempts != null) {
      val = attempts.intValue();
    } else {
      // check the symptom to see how many times it is processed
      Symptom symptom = caseContext.getContent();
      Integer numberOfRetries = (Integer) symptom.getProperties().get("NumberOfAttempts");
      if (numberOfRetries != null) {
        val = numberOfRetries.intValue();
      }
    }

    // increment the attempt count
    val = val + 1;
    caseContext.getProperties().put("NumberOfAttempts", val);
    caseContext.getProperties().put("LastSentAttempt", new Date());
  }
  

  /**
   * 
   * @param caseContext
   *          the context
   */
  protected void processSuccess(ReportContext<Symptom, ProblemReportContext> caseContext) {
    ProblemReportContext context = caseContext.getReport();

    context.getContextState();


    // update the report so that we have serviceProviderReport, URL, etc
    try 
    {
      // Refreshes the report from the service so the service provider report and URI are current.
      // A failure is only logged, and the values already held are used.
      context.readReport();
    } 
    catch (ECCException e) 
    {
      Activator.logger.warn("ProblemHandleResponseTask: exception updating ProblemReport", e);
    }

    ServiceProviderReport[] report = context.getServiceProviderReport();
    String thisUri = context.getProblemReportURI();

    // A null or empty URI leaves any earlier ProblemURI property in place.
    if (thisUri != null && thisUri.length() > 0) {
      caseContext.getProperties().put("ProblemURI", thisUri);
      Activator.logger.info("Transaction Record URI: " + thisUri);
    }

    // Only the first service provider report is read. Its state is converted to the local problem
    // state numbering before being stored as PMRStatus.
    if ((report != null) && (report.length > 0)) {
      String serviceRequestId = report[0].getId();
      String authority = report[0].getAuthority();
      String state = report[0].getState();
      // translate the state returned by the service provider into a known problem state
      state = String.valueOf(ProblemStateHelper.convertServiceProviderState(state));

      Activator.logger.info("Service Request: " + serviceRequestId + " ECI State: " + state + " Authority: "
          + authority);
      // store the translated state
      caseContext.getProperties().put("PMRStatus", state);
    }

    // mark the problem as sent
    caseContext.getProperties().put("ProblemSent", Boolean.TRUE);

  }

  /**
   * 
   * @param context
   *          the context
   */
  protected void processFailure(ReportContext<Symptom, ProblemReportContext> context) {
    ProblemReportContext prc = context.getReport();

    String error = FormatECCMessages.getErrorDetails(prc.getExceptions(), 2048);
    Activator.logger.warn(error, new Throwable(error));

    // client errors are flagged so they are not retried
    boolean isClientError = FormatECCMessages.isClientError(prc.getExceptions());
    // The isClientError flag is left in the context properties for other code to read; it is never
    // set to false here.
    if (isClientError) 
    {
      Activator.logger.warn("Client error - will not retry");
      context.getProperties().put("isClientError", Boolean.TRUE);
    }

    // mark the problem as not sent
    context.getProperties().put("ProblemSent", Boolean.FALSE);

    // check the current number of retries
    ProblemRetryMonitor prm = new ProblemRetryMonitor();
    int retryLimit = prm.getNumberOfRetries();
    // NumberOfAttempts is present here because handleProblemResponse calls incrementAttempts
    // before processFailure.
    int numberAttempts = ((Integer) context.getProperties().get("NumberOfAttempts"))
        .intValue();

    // if we haven't exceeded the limit then schedule a retry job
    if (numberAttempts <= retryLimit) 
    {
      // A retry is scheduled while the count is at most the limit: with a limit of 3, the third
      // attempt still schedules one and the fourth does not.
      int retryInterval = prm.getRetryInternalInMinutes();
      Symptom symptom = context.getContent();
      // No retry job is made without a symptom to resend.
      if (symptom != null) 
      {
        ProblemRetryJob retryJob = new ProblemRetryJob(symptom);
        // The interval is converted from minutes to milliseconds, so 5 minutes gives 60 * 1000 * 5
        // = 300000.
        retryJob.schedule(60 * 1000 * retryInterval);
        Activator.logger.info("Created ProblemRetryJob");
      }
    }
    // The monitor is closed whether or not a retry was scheduled.
    prm.close();
  }
}
