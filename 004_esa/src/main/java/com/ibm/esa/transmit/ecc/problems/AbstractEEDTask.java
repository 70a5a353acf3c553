/*
 * Lets only a ReportContext through to the abstract typed apply that subclasses implement for an
 * ExtendedErrorData array; any other context is logged as a warning and the task returns false,
 * which ends the flow.
 */
package com.ibm.esa.transmit.ecc.problems;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITask;
import com.ibm.esa.workflow.ReportContext;

public abstract class AbstractEEDTask
    implements ITask
{
    public boolean apply( ICaseContext context )
    {
        if( context instanceof ReportContext )
        {
            // Type arguments are erased, so this raw cast accepts any ReportContext, whatever
            // content it holds.
            return apply( ( ReportContext ) context );
        }
        else
        {
            Activator.logger.warn( "eed flow found invalid context of type: " + context.getClass().getName() + ". quitting flow." );

            return false;
        }
    }

    public abstract boolean apply( ReportContext<ExtendedErrorData[], ProblemReportContext> context );
}
