/*
 * Announces a newly detected problem by building a problem entry from the symptom and sending it
 * as a problem event with code 1. The entry's property table starts with an empty PMR status and
 * number and a state value of 6. It also holds the symptom's description and occurrence time, the
 * symptom itself and, when one is available, a reference URL. The task always returns true, so the
 * flow continues.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.problems.internal.ProblemEntryBean;
import com.ibm.esa.transmit.ecc.problems.internal.ProblemEntryImpl;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemEventHelper;
import com.ibm.esa.transmit.ecc.problems.utils.SymptomHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Problem Detection Event Task. this will send a problem detected event for the symptom
 */

public class ProblemDetectionEventTask extends AbstractProblemTask {
  

  public boolean apply(ReportContext<Symptom, ProblemReportContext> context) 
  {
    if(Activator.logger.isDebugEnabled())
    {
      Activator.logger.debug("ProblemDetectionEventTask.apply enter");
    }
    Symptom symptom = context.getContent();
	
    // create the event
	ProblemEntryImpl entry = new ProblemEntryImpl();
	ProblemEntryBean bean = new ProblemEntryBean();
	  
	Dictionary props = new Hashtable(10);
	  
	props.put("ProblemID", symptom.getSymptomId());
	  
	// The problem is in state detect
	props.put("PMRStatus", "");
	props.put("ProblemState", 6);
	props.put("Description", symptom.getDescription());
	  
	// the PMR number is not known yet, so start with a blank value
	props.put("PMRNumber", "");
	  
	// The occurrence time falls back to the current time when the symptom has no error date.
	if(symptom.getErrorDate() != null)
	{
	  props.put("ProblemOccurenceDateTime", symptom.getErrorDate());
	}
	else
	{
	  props.put("ProblemOccurenceDateTime", new Date());
	}

	props.put("Symptom", symptom);

	String infoCenterUrl = SymptomHelper.getProblemReferenceURL(symptom);

	// The URL is added only when present, because a Hashtable rejects null values.
	if (infoCenterUrl != null)
	  props.put("InfoCenterURL", infoCenterUrl);
	bean.setProps(props);
	entry.setProblemEntryBean(bean);
	
	// send the event 
	ProblemEvent event = new ProblemEvent(1, entry);
    ProblemEventHelper.sendProblemEvent(event);
    
    if(Activator.logger.isDebugEnabled())
    {
      Activator.logger.debug("ProblemDetectionEventTask.apply exit");
    }
    return true;
  }
}
