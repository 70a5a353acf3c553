/*
 * Builds the property dictionary that describes one problem report, either from a live report
 * context (its properties, its report and its symptom) or from the properties of a stored bean.
 * getProperties fills a cached dictionary from the context on each call, but returns the cache
 * unchanged when it already exists and no context is set, which is the case for entries restored
 * through setProblemEntryBean. getProblemEntryBean wraps those properties for storage. getId
 * prefers the restored "ProblemID" and otherwise asks the context's report, so a bean or a context
 * must be supplied first.
 */
package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.utils.SymptomHelper;
import com.ibm.esa.workflow.ReportContext;

import java.io.File;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

public class ProblemEntryImpl implements IProblemEntry {

	private ReportContext<Symptom, ProblemReportContext> context;
	private Dictionary cache;
	private static final String UNKNOWN = "unknown";

	public void setCaseContext(
			ReportContext<Symptom, ProblemReportContext> caseContext) {
		context = caseContext;
	}
	
	public ProblemEntryBean getProblemEntryBean() {
		ProblemEntryBean entryBean = new ProblemEntryBean();
		// The locale argument is not read by getProperties, so null is passed.
		entryBean.setProps(getProperties(null));
		return entryBean;
	}
	
	public void setProblemEntryBean(ProblemEntryBean bean) {
		this.cache = bean.getProps();
		// Stays null when the stored properties have no "ProblemID"; getId then falls back to the
		// context.
		recordId = (String)cache.get("ProblemID");
	}
	
	public String getId() {
		if (recordId == null)
			recordId = context.getReport().getLocalProblemID();
		return recordId;
	}

	/**
	 * A null cache gets a new Hashtable and is then filled from the context. An existing cache
	 * with a context is refilled, and keys whose new value is null keep their old value.
	 */
	public Dictionary getProperties(String locale) {
		if (cache == null)
			cache = new Hashtable();
		else
			if (context == null) {
				return cache;
			}
		// Any runtime failure is logged at the catch below, and the partly filled cache is still
		// returned. Examples are a null context, a missing "ProblemSent", or a missing or
		// non-numeric "PMRStatus"; keys stored before the failure remain.
		try {
			Dictionary contextProps = context.getProperties();
			ProblemReportContext prc = context.getReport();
			Symptom symptom = context.getContent();

			// LastSentAttempt
			Date lastSent = (Date) contextProps.get("LastSentAttempt");
			// The same last-attempt date is also stored as "LastChanged" below.
			putObject("LastSentAttempt", lastSent);
			
			// ProblemOccurenceDateTime
			putObject("ProblemOccurenceDateTime", symptom.getErrorDate());
			
			// Number of Attempts
			putObject("NumberOfAttempts", contextProps.get("NumberOfAttempts"));
			
			// Last Changed
			putObject("LastChanged", lastSent);
			
			// ProblemSent
			Boolean probSent = (Boolean) contextProps.get("ProblemSent");
			putObject("ProblemSent", probSent);
			
			// Problem ID
			putObject("ProblemID", symptom.getSymptomId());
			
			// System
			putString("System", symptom.getSystemId());
			
			// Error Code
			putString("ErrorCode", symptom.getErrorCode());
			
			// Description
			putString("Description", symptom.getDescription());
			
			// PMR Status
			int problemState = Integer.parseInt((String)contextProps.get("PMRStatus"));
			// The context keeps PMRStatus as a String, but the cache holds it as an Integer.
			putInt("PMRStatus", problemState);
			
			// Problem State
			boolean success = probSent.booleanValue();
			// Sent with status 3 gives state 3, and sent with status 5 gives state 6. Not sent but
			// with a recorded attempt gives 4, and never attempted gives 6.
			if (success) {
				if (problemState != 5)
					putInt("ProblemState", problemState);
				else
					putInt("ProblemState", 6);
			} else
				if (!success && lastSent != null)
					putInt("ProblemState", 4);
				else
					putInt("ProblemState", 6);

			// PMRNumber
			String serviceRequestId = (String) contextProps.get("PMRNumber");
			putString("PMRNumber", serviceRequestId);
			
			// Problem Track URI
			String thisUri = (String) contextProps.get("ProblemURI");
			putString("ProblemURI", thisUri);
			
			// TestProblem
			putObject("TestProblem", new Boolean(prc.getTest().booleanValue()));
			
			// Severity
			putInt("Severity", prc.getSeverity().intValue());
			
			// Symptom
			putObject("Symptom", symptom);
			
			// InfoCenterURL
			putObject("InfoCenterURL", SymptomHelper.getProblemReferenceURL(symptom));
			
		} catch (RuntimeException e) {
			Activator.logger.warn("Exception on ProblemEntryImpl getProperties",e);
		}
				
		return cache;
	}

	private void putSystem(Identity system) {
		if (system != null) {
			String product = system.getProduct();
			if (product != null) {
				int p = product.indexOf("/");
				if (p != -1) {
					try {
						// this is in form manufacturer/venderId/model					
						putString("system.manufacturer", product.substring(0, p));
						int q = product.indexOf("/", p + 1);
		
						
						if (q == -1) {
							// not three tokens
							putString("system.model", product.substring(q + 1));
						}
						else					
							putString("system.model", product.substring(p + 1, q) + product.substring(q + 1));
					}
					catch (Exception e) {
						Activator.logger.warn("putSystem() Exception trying to set the System values for the Problem " + recordId, e);
					}
				}
			}
			putString("system.name", system.getHostName());
			putString("system.serial", system.getSerialNumber());
		}
	}
	
	/**
	 * Null values are skipped because Hashtable rejects them; the key keeps any earlier value.
	 */
	private void putObject(String prop, Object value) {
		if (value == null)
			return;
		cache.put(prop, value);
	}
	
	private void putString(String prop, String value) {
		if (value == null)
			return;
		cache.put(prop, value);
	}

	/**
	 * Only a null key is skipped; the int is always boxed.
	 */
	private void putInt(String prop, int val) {
		if (prop == null)
			return;
		cache.put(prop, new Integer(val));
	}

	/**
	 * Returns the extension of the given file name.
	 * @param file source file
	 * @return the extension, or "unknown" if there is none
	 */
	private String getDataType(File file) {
		// Only a dot that is not the last character counts. "a.txt" gives "txt", while "a." and
		// "a" give "unknown".
		String fileName = file.getName(); 
		String ext = null;
		try {
			int dotInd = fileName.lastIndexOf('.');
			if ((dotInd != -1) && (dotInd != (fileName.length() - 1))) {
				ext = fileName.substring(dotInd + 1);
			}
		} catch (Exception e) {
			// ignore
		}
		return (ext != null ? ext : UNKNOWN);
	}

	/**
	 * Set from a restored bean or on the first getId call; once it is non-null it is never
	 * recomputed.
	 */
	private String recordId = null;

}
