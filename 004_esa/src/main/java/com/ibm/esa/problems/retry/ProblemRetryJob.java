package com.ibm.esa.problems.retry;

import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.internal.Logger;
import com.ibm.esa.transmit.internal.comm.Communicator;

import java.util.Dictionary;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.ServiceReference;

/**
 * The Problem Job used to retry failed problems
 *
 */
public class ProblemRetryJob extends Job {

    /** The symptom */
    private Symptom symptom;

    /**
     * The Constructor
     */
    public ProblemRetryJob(Symptom pSymptom) {
        super("ProblemRetryJob");
        this.symptom = pSymptom;
    }

    /**
     * Runs one retry. It cancels when the stored problem is no longer waiting for a retry, or when
     * no communicator service is registered. Otherwise it raises the attempt count and resubmits
     * the symptom, returning OK once the submission has been handed over.
     */
    protected IStatus run(final IProgressMonitor monitor) {
        // check to see if problem was already closed or submitted
        final ServiceReference problemRef = Activator.getBundleContext()
                .getServiceReference(IProblemAdmin.class.getName());
        final IProblemAdmin problemAdmin = problemRef == null ? null
                : (IProblemAdmin) Activator.getBundleContext().getService(problemRef);
        // If the problem admin service is unavailable or has no entry for this symptom, the status
        // check is skipped and the retry goes ahead.
        if (problemAdmin != null) {
            final IProblemEntry problem = problemAdmin.get(symptom.getSymptomId());
            Activator.getBundleContext().ungetService(problemRef);
            if (problem != null) {
                final Dictionary props = problem.getProperties(Locale.getDefault().toString());
                final Integer state = (Integer) props.get("PMRStatus");
                // any status other than 4 means the problem is no longer waiting for a retry
                if (state.intValue() != 4) {
                    Logger.info("ProblemRetryJob.run : problem was already closed or submitted, so cancelling job");
                    return Status.CANCEL_STATUS;
                }
            }
        }
        // get the reference to the IIBMCommunicator service
        // if it's null then cancel the job
        final ServiceReference ref = Activator.context.getServiceReference(IIBMCommunicator.class
                .getName());
        if (ref == null) {
            // no reason to retry now, it didn't get sent, and IBM Communicator
            // extension wasn't there either
            return Status.CANCEL_STATUS;
        }
        final Communicator comm = (Communicator) Activator.context.getService(ref);
        int numberOfAttempts = 0;
        // The attempt count lives in the symptom's own properties, so it carries over between runs
        // for the same symptom. A missing value means no earlier attempt, so the first run records
        // 1.
        final Object oNumberOfAttempts = symptom.getProperties().get("NumberOfAttempts");
        if (oNumberOfAttempts != null) {
            numberOfAttempts = ((Integer) oNumberOfAttempts).intValue();
        }
        numberOfAttempts++;
        Logger.info("ProblemRetryJob.run : number of attempts = " + numberOfAttempts);
        // The count is written back before submitting, so the submitted symptom already carries
        // it.
        final Dictionary props = symptom.getProperties();
        props.put("NumberOfAttempts", numberOfAttempts);
        symptom.setProperties(props);
        comm.submitSymptom(symptom);
        Activator.context.ungetService(ref);
        return Status.OK_STATUS;
    }
}
