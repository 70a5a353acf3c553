package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.problem.input.ProblemInput;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

/**
 * Trigger for requesting closure of a problem request on delete
 * 
 */
public class ProblemCloseRequestOnDeleteTrigger implements ITrigger 
{
  /**
   * Fires only for ProblemInput content with close type requestViaDelete.
   * ProblemCloseOrRequestCloseTrigger rejects exactly this type, so for a given input at most one
   * of the two fires.
   */
  public boolean trigger(ICaseContext context) 
  {
    ReportContext reportCtxt = (ReportContext) context;
    
    // say the trigger was satisfied if closure is requested
    // via a delete
    if(reportCtxt.getContent() instanceof ProblemInput)
    {
      ProblemInput problemInput = (ProblemInput) reportCtxt.getContent();
      if("requestViaDelete".equals(problemInput.getProblemCloseType()))
      {
        if(Activator.logger.isInfoEnabled())
        {
          Activator.logger.info("ProblemCloseRequestOnDelete WAS triggered");
        }
        return true;        
      }
    }
    if(Activator.logger.isInfoEnabled())
    {
      Activator.logger.info("ProblemCloseRequestOnDelete not triggered");
    }
    return false;
  }
}
