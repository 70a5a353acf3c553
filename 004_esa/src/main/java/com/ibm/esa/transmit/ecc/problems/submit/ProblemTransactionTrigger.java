package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

/**
 * A trigger class that only triggers a case on a Symptom
 */
public class ProblemTransactionTrigger implements ITrigger {
    /**
     * Trigger logic
     * 
     * @param context
     *            the case context
     * @return true if the case is triggered, false otherwise
     */
    public boolean trigger(ICaseContext context) {

        // Assumes every case context here is a ReportContext; any other type throws
        // ClassCastException.
        ReportContext reportCtxt = (ReportContext)context;
        // Content that is not a Symptom, including null, does not trigger the case.
        if (!(reportCtxt.getContent() instanceof Symptom)) {
        	if(Activator.logger.isInfoEnabled())
        		Activator.logger.info("not triggered");
            return false;
        }

        return true;
    }
}
