/*
 * Builds the rich notes for the problem report from the symptom. A system not detected as PPC gets
 * a "normal" note holding the symptom description. Every system then gets initiation-type notes
 * from the symptom's EVENT_INITIATION_TYPE property, which defaults to "automatic". A customer
 * defined call can also add a note with its details. Any exception while the notes are built or
 * set is logged and makes apply return false.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.problemreport.ProblemReportRichNotes;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.ArrayList;
import java.util.Dictionary;

/**
 * Sets the rich notes of the problem report.
 */
public class ProblemSetRichNotes extends AbstractProblemTask {
	public final static String EVENT_INITIATION_TYPE_AUTO = "automatic";
	public final static String EVENT_INITIATION_TYPE = "EVENT_INITIATION_TYPE";
	public final static String PROBLEM_INITIATION_TYPE = "ProblemInitiationType";

	@Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		Activator.logger.debug("entered ProblemRichNotes");

		try {
			ProblemReportContext prc = context.getReport();
			Dictionary prop = context.getProperties();
			Symptom symptom = context.getContent();

			IResource endpointResource = context.getSystem();
			Dictionary system = endpointResource.getProperties();
			// The initiation type is read from the symptom's properties, not from the context's.
			prop = symptom.getProperties();
			ArrayList notesList = new ArrayList();
			if( !PlatformDetectionHelper.isPPC(system) ) {
				// set the notes
				ProblemReportRichNotes note = new ProblemReportRichNotes();
				note.setNotes(symptom.getDescription());
				note.setCategory("normal");
				notesList.add(note);

				// Add problem initiation type if we can get it.
				getProblemInitiationType(prop, notesList);

			} else {
				getProblemInitiationType(prop, notesList);
			}
			// At this point the list holds at least one initiation-type note, because
			// getProblemInitiationType adds one on every path.
			ProblemReportRichNotes[] richNotes = (ProblemReportRichNotes[])notesList.toArray(new ProblemReportRichNotes[notesList.size()]);
			prc.setProblemReportRichNotes(richNotes);
			return true;
		}
		catch(Exception e) {
			Activator.logger.warn("Error setting problem rich notes:", e);
		}

		return false;
	}

	/**
	 * Adds the problem initiation type notes taken from the symptom properties.
	 * @param symptomProps
	 * @param notesList
	 */
	private void getProblemInitiationType(Dictionary symptomProps, ArrayList notesList) {
		// A null dictionary and a missing key both fall back to "automatic"; a value that is not a
		// String throws ClassCastException, which the catch in apply handles.
		String eventInitiationType = symptomProps != null?(String)symptomProps.get(EVENT_INITIATION_TYPE):null;
		if( eventInitiationType == null ){
			eventInitiationType = EVENT_INITIATION_TYPE_AUTO;
		}
		/* An Event Initiation type of "Customer defined call" is
		 * changed to "customer_defined" to support the expected values of the RN category.
		 */
		if( eventInitiationType.equals("Customer defined call") ){
			// add the customer defined call
			ProblemReportRichNotes note2 = new ProblemReportRichNotes();
			// For example, "Customer defined call" with details "disk full" adds two notes: a
			// ProblemInitiationType note "customer_defined", then a normal note "disk full".
			note2.setCategory(PROBLEM_INITIATION_TYPE);
			note2.setNotes("customer_defined");
			Activator.logger.debug("Adding to rich note: customer_defined");
			notesList.add(note2);
			// add the details
			String details = symptomProps != null?(String)symptomProps.get("EVENT_CUSTOMER_DEFINED_DETAILS"):null;
			// The details note is added only when EVENT_CUSTOMER_DEFINED_DETAILS is present.
			if( details != null ){
				note2 = new ProblemReportRichNotes();
				note2.setCategory("normal");
				note2.setNotes(details);
				Activator.logger.debug("Adding to rich note: "+details);
				notesList.add(note2);
			}
		} else {
			// Any other value, such as the default "automatic", becomes the note text unchanged.
			ProblemReportRichNotes note2 = new ProblemReportRichNotes();
			note2.setNotes(eventInitiationType);
			note2.setCategory(PROBLEM_INITIATION_TYPE);
			Activator.logger.debug("Adding to rich note: "+note2.getNotes());
			notesList.add(note2);
		}
	}
}
