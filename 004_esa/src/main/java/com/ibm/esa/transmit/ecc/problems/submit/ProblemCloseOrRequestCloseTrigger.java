package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.problem.input.ProblemInput;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

/**
 * Trigger for closing or requesting closure of a problem request
 * 
 */
public class ProblemCloseOrRequestCloseTrigger implements ITrigger 
{
  /**
   * Fires only for ProblemInput content whose close type is requestViaUI or close. A null or other
   * close type, or other content, does not fire. The context must be a ReportContext or the cast
   * throws.
   */
  public boolean trigger(ICaseContext context) 
  {
    ReportContext reportCtxt = (ReportContext) context;
    
    // say the trigger was satisfied if we are closing or closing
    // via a UI action 
    if(reportCtxt.getContent() instanceof ProblemInput)
    {
      ProblemInput problemInput = (ProblemInput) reportCtxt.getContent();
      if("requestViaUI".equals(problemInput.getProblemCloseType()) ||
         "close".equals(problemInput.getProblemCloseType()))
      {
        if(Activator.logger.isInfoEnabled())
        {
          Activator.logger.info("ProblemCloseOrRequestCloseTrigger WAS triggered");
        }
        return true;        
      }
    }
    if(Activator.logger.isInfoEnabled())
    {
      Activator.logger.info("ProblemCloseOrRequestCloseTrigger not triggered");
    }
    return false;
  }
}
