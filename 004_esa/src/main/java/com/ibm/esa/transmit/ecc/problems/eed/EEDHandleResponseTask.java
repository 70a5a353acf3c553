/*
 * Handles the outcome of an extended error data (EED) submission. `apply` reads the state of the
 * frame's problem report context. For the error state it sends a failure event for every EED; for
 * the processing, created and closed states it sends a success event; any other state is only
 * logged. Every event in one pass carries the same table, which maps each File payload to an
 * upload status. Afterwards, unless some EED carries a non-empty user-specified service request,
 * the matching problem entry is updated with whether an EED file exists, and a problem event is
 * sent; `apply` always returns true.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemEventHelper;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper;
import com.ibm.esa.workflow.ReportContext;

import java.io.File;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.ServiceReference;

public class EEDHandleResponseTask extends AbstractEEDTask {

    @Override
    public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
      ProblemReportContext report = frame.getReport();
      if (ProblemReportContextState.error.equals(report.getContextState())) {
        Activator.logger.warn("ecc submit eed error:", report.getExceptions()[0].getCause());
        // The failure path records every file with status 1 and the success paths with status 0,
        // both through `getFileUploadStatus`.
        processFailure(frame);
      } else if (ProblemReportContextState.processing.equals(report.getContextState())) {
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("ecc submit eed processing:");
        }
        processSuccess(frame);
      } else if (ProblemReportContextState.created.equals(report.getContextState())) {
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("ecc submit eed created:");
        }
        processSuccess(frame);
      } else if (ProblemReportContextState.closed.equals(report.getContextState())) {
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("ecc submit eed closed:");
        }
        processSuccess(frame);
      } else {
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("ecc submit eed other:");
        }
      }
      // The loop stops at the first EED whose user.specified.service.request is non-empty, leaving
      // pmr set to that value. Otherwise pmr ends as the last EED's value, which may be null or
      // empty, and `updateProblem` runs. Example: with values null, "" and "ABC" the loop breaks
      // on "ABC" and the problem is not updated.
      String pmr=""; 
      for (ExtendedErrorData eed : frame.getContent()) {
        // if an eed carries a user specified pmr, the problem is not updated
        Dictionary d = eed.getProperties();
        if (d == null) {
          d = new Hashtable();
        }
        pmr = (String) d.get("user.specified.service.request");
        if (pmr != null && pmr.length() > 0) {
          break;
        }
      }
      if ( (pmr == null || pmr.equals("")) ) {
        updateProblem(frame);
      }
      
      return true;
    }

    private void processFailure(ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
      // Builds one failure status event per EED. All events share a single status table, so each
      // listener sees the upload state of every file in the frame, not only its own.
      Dictionary filesStatus = getFileUploadStatus(frame,1);
      for (ExtendedErrorData eed : frame.getContent()) {
        IBMCommunicatorEvent event = new CommunicatorEventHelper.EventBuilder()
            .system(frame.getSystem())
            .failure()
            .content(eed)
            .status()
            .descriptor(eed.getDataType())
            .setProperty("files", filesStatus)
            .build();
        CommunicatorEventHelper.notifyListeners(event);
      }
    }

    private void processSuccess(ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
      // Same as `processFailure` but with success events and status 0.
      Dictionary filesStatus = getFileUploadStatus(frame,0);
      for (ExtendedErrorData eed : frame.getContent()) {
        IBMCommunicatorEvent event = new CommunicatorEventHelper.EventBuilder()
            .system(frame.getSystem())
            .success()
            .content(eed)
            .status()
            .descriptor(eed.getDataType())
            .setProperty("files", filesStatus)
            .build();
        CommunicatorEventHelper.notifyListeners(event);
      }
    }

    /**
     * Returns a new table in which each EED whose payload is a File maps to the given status;
     * non-File payloads are only logged. The same File appearing twice gives one entry, and an
     * empty content array gives an empty table.
     */
    protected Dictionary<File,Integer> getFileUploadStatus(ReportContext<ExtendedErrorData[], ProblemReportContext> frame, int status) {
      Dictionary<File,Integer> props = new Hashtable<File,Integer>();
      for (ExtendedErrorData eed : frame.getContent()) {

        Object o = eed.getData();
        if (o instanceof File) {
          // File in the report, record it with the given status
          if (Activator.logger.isInfoEnabled()) {
            Activator.logger.info("EEDHandleResponseTask found file, adding to props.");
          }
          props.put((File) o, status);
        } else {
          if (Activator.logger.isInfoEnabled()) {
            Activator.logger.info("EEDHandleResponseTask found none file type, type was: " + o.getClass().getName());
          }
        }
      }
      return props;
    }

    /**
     * Looks up the problem entry whose id equals the first EED's symptom id and consults only that
     * EED. It records in the entry's default properties whether an existing EED file is available,
     * and stores the file's absolute path when it is.
     */
    private void updateProblem(ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
      // update problem 
      ExtendedErrorData[] eed = frame.getContent();
      ServiceReference ref = Activator.context.getServiceReference(IProblemAdmin.class.getName());
      IProblemAdmin admin = (IProblemAdmin) Activator.context.getService(ref);
      String probId = eed[0].getSymptomId();
      IProblemEntry entry = admin.get(probId);
      File eedFile = (eed[0].getData() instanceof File) ? (File)eed[0].getData() : null;
      if (eedFile != null && eedFile.exists()) {
        entry.getProperties((String)null).put("ExtendedProblemData",eedFile.getAbsolutePath());
        entry.getProperties((String)null).put("ExtendedProblemDataAvailable",Boolean.TRUE);
      } else {
        entry.getProperties((String)null).put("ExtendedProblemDataAvailable",Boolean.FALSE);
      }
      // The event is built from the entry after its properties are changed, and it is sent before
      // the problem admin service is released.
      ProblemEventHelper.sendProblemEvent(new ProblemEvent(6,entry));
      Activator.context.ungetService(ref);
    }

}
