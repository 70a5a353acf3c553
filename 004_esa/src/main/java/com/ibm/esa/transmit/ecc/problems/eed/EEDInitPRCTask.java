/*
 * Prepares the problem report context for an EED submission, based only on the first EED in the
 * frame. When that EED carries a user-specified service request, an empty context is set on the
 * frame. Otherwise the problem record matching its symptom id is read, and if the record has a
 * non-empty ProblemURI, a context built on that URI is set. Any failure, including a missing
 * record, is logged and makes `apply` return false.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;

import org.osgi.framework.ServiceReference;

public class EEDInitPRCTask extends AbstractEEDTask {

  @Override
  public boolean apply(
          ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
    try {
      if (Activator.logger.isInfoEnabled()) {
        Activator.logger.info("EEDInitPRCTask is checking to see if a limited thisURI is needed.");
      }
      Dictionary d = frame.getContent()[0].getProperties();
      if (d == null) {
        d = new Hashtable();
      }
      String userSpecifiedServiceRequest = (String)d.get("user.specified.service.request");
      // Any non-null value, even an empty string, takes this branch.
      if (userSpecifiedServiceRequest != null) {
        // This is an on-demand collection, no thisUri required.
        ProblemReportContext prc = new ProblemReportContext();
        frame.setReport(prc);
      } else {
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("EEDInitPRCTask will not attempt to retrieve a limited thisURI.");
        }
        ServiceReference ref = Activator.context.getServiceReference(IProblemReader.class.getName());
        IProblemReader problemReader = (IProblemReader)Activator.context.getService(ref);
        String symptomId = frame.getContent()[0].getSymptomId();
        IProblemEntry[] problemEntries;
        try {
          // The filter has the form (ProblemID=<symptom id>), with the id inserted as is.
          problemEntries = problemReader.listProblems("(ProblemID="+symptomId+")");
        } finally {
          Activator.context.ungetService(ref);
        }
        if (problemEntries == null || problemEntries.length == 0) {
          throw new Exception("Problem record not found for symptom id " + symptomId);
        }
        if (problemEntries.length > 1) {
          Activator.logger.warn("Multiple problem records found for symptom "+symptomId+", using the first and continuing.");
        }
        // Only the first record's English properties are read, even when several records match.
        String thisUri = (String)problemEntries[0].getProperties(Locale.ENGLISH.toString()).get("ProblemURI");
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("EEDInitPRCTask found thisUri as " + thisUri);
        }
        // With a null or empty URI no report is set, so the frame keeps whatever report it already
        // had, and `apply` still returns true.
        if (thisUri != null && thisUri.length() > 0) {
          ProblemReportContext prc = new ProblemReportContext(thisUri,null,null,null);
          frame.setReport(prc);
        }
      }
    } catch (Exception ex) {
      Activator.logger.warn("Error creating eed problem report context",ex);
      return false;
    }
    return true;
  }
}
