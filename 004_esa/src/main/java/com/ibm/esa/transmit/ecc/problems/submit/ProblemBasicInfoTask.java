/*
 * Sets core fields of a problem report from the symptom: local problem ID, a fixed severity,
 * occurrence time and test flag. Each ECCException is logged on its own and the remaining setters
 * still run, so the task returns true in every case.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Dictionary;

public class ProblemBasicInfoTask extends AbstractProblemTask {

	@Override
	public boolean apply(
			ReportContext<Symptom, ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		Symptom symptom = context.getContent();


		// If this instance is to be transmitted to test for backend connection connectivity, 
		// set test to true.
				
		BigInteger p1 = BigInteger.valueOf(2);
		prc.setLocalProblemID(symptom.getSymptomId());
		try {
			// Severity is always 2, whatever the symptom holds.
			prc.setSeverity(p1);
		} catch (ECCException e) {
			Activator.logger.warn("error setting severity. continuing." , e);

		}
		Calendar date = Calendar.getInstance();
		// The occurrence time is the symptom's error date, moved into a Calendar for the report
		// API.
		date.setTime(symptom.getErrorDate());
		try {
			prc.setOccurrenceDateTime(date);
		} catch (ECCException e) {
			Activator.logger.warn("error setting occurence date time. continuing.", e);
		}
		try {

			prc.setTest(this.isTest(symptom.getProperties()));
		} catch (ECCException e) {
			Activator.logger.warn("error setting test field. continuing", e);
		}
		return true;
	}
	
	/**
	 * Reads the "TEST" property. A String is parsed with Boolean.valueOf, so only "true" in any
	 * case gives true, and a Boolean is returned as is. A null or empty dictionary, a missing key
	 * or any other type gives false.
	 */
	protected Boolean isTest(Dictionary symptomProps){
		if(symptomProps == null || symptomProps.isEmpty()){
			return Boolean.FALSE;
		}
		Object obj = symptomProps.get("TEST");
		if(obj!=null){
			if(obj instanceof String){ 
				return Boolean.valueOf((String)obj);
			}
			
			else if(obj instanceof Boolean){
				return (Boolean)obj;

			}
		}
		return Boolean.FALSE;
		
	}

}
