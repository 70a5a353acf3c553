/*
 * Lets only a ReportContext through to the abstract typed apply that subclasses implement for
 * IAclUpdate content; any other context is logged as a warning and the task returns false, which
 * ends the flow.
 */
package com.ibm.esa.transmit.ecc.problems;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITask;
import com.ibm.esa.workflow.ReportContext;

public abstract class AbstractACLTask
    implements ITask
{
    public boolean apply( ICaseContext context )
    {
        if( context instanceof ReportContext )
        {
            // The cast is raw, so the generic arguments are not checked at run time and a
            // ReportContext holding other content still reaches the typed apply.
            return apply( ( ReportContext ) context );
        }
        else
        {
            Activator.logger.warn( "eed flow found invalid context of type: " + context.getClass().getName() + ". quitting flow." );

            return false;
        }
    }

    public abstract boolean apply( ReportContext<IAclUpdate, ProblemReportContext> context );
}
