package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Task to set the hardware of the subject environment
 * 
 * 
 */
public class ProblemSubjEnvHWTask extends AbstractProblemTask {
	/**ISS solution machine type*/
    public static final String ISS_HARDWARE_MACHINE_TYPE = "ISS_HARDWARE_MACHINE_TYPE";
    /**ISS solution machine model*/
    public static final String ISS_HARDWARE_MACHINE_MODEL = "ISS_HARDWARE_MACHINE_MODEL";
    /**ISS solution machine serial*/
    public static final String ISS_HARDWARE_MACHINE_SERIAL = "ISS_HARDWARE_MACHINE_SERIAL";
    /**ISS solution product name*/
    public static final String ISS_SOLUTION_PRODUCT_NAME = "ISS_SOLUTION_PRODUCT_NAME";

    /**Purescale machine type*/
    public static final String PURESCALE_MACHINE_TYPE = "PURESCALE_MACHINE_TYPE";
    /**Purescale machine model*/
    public static final String PURESCALE_MACHINE_MODEL = "PURESCALE_MACHINE_MODEL";
    /**Purescale machine serial*/
    public static final String PURESCALE_MACHINE_SERIAL = "PURESCALE_MACHINE_SERIAL";
    /**Purescale machine software component id*/
    public static final String PURESCALE_MACHINE_SOFTWARE_COMPONENT_ID = "PURESCALE_MACHINE_SOFTWARE_COMPONENT_ID";
    /**Purescale machine subject version*/
    public static final String PURESCALE_MACHINE_SUBJECT_VERSION = "PURESCALE_MACHINE_SUBJECT_VERSION";

 /**
     * Apply the transformation
     * 
     * @param  context
     *             the report context
     * @return
     *             indicate whether to continue the case
     */
   @Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

	    // Carries the system-level values: the ISS check, the ISS MTMS and the manufacturer all
	    // come from here.
	    Dictionary system = context.getSystem().getProperties();
	    ProblemReportContext prc = context.getReport();
			
		Symptom symptom = context.getContent();
		Dictionary symptomProperties = symptom.getProperties();
		// A symptom with no properties is treated as empty, so the Purescale lookups below never
		// see null.
		if (symptomProperties == null) {
			symptomProperties = new Hashtable();
		}

		// The ISS check reads the system dictionary, while the Purescale check reads the symptom
		// dictionary.
		boolean issSolution = hasISSSolutionMTSN(system);
		boolean purescaleSolution = hasPurescaleSolutionMTSN(symptomProperties);

		// With neither solution, no hardware environment is added and the flow continues.
		if (!issSolution && !purescaleSolution) {
			return true;// normal case
		}

		Identity hardware = new Identity();
		hardware.setType(IdentityType.hardware);

		Object type = null;
		Object model = null;
		Object serial = null;
		Object manuf = null;

		// ISS wins when both are present. Its MTMS come from the generic system keys, not the
		// ISS_* keys that were tested. The manufacturer always comes from the system.
		if (issSolution) {
			type = system.get("system.ibm.machine.type");
			model = system.get("system.ibm.machine.model");
			serial = system.get("system.serial");
			manuf = system.get("system.manufacturer");
		} else if (purescaleSolution) {
			type = symptomProperties.get(PURESCALE_MACHINE_TYPE);
			model = symptomProperties.get(PURESCALE_MACHINE_MODEL);
			serial = symptomProperties.get(PURESCALE_MACHINE_SERIAL);
			manuf = system.get("system.manufacturer");
		}

		// All four must be non-null. Unlike hasISSSolutionMTSN, blank strings pass this check.
		if (type != null && model != null && serial != null && manuf != null) {
			
			// The product is "manufacturer/type/model"; for example "M", "T" and "X" give "M/T/X".
			hardware.setProduct(manuf + "/" + type + "/" + model);
		
			hardware.setSerialNumber(serial.toString());

			try {
				prc.addSubjectEnvironment(hardware);
			} catch (ECCException e) {
				Activator.logger.warn("error setting subj env hw. continuing", e);
			}
			
			return true;
		} else {
		    // A solution was detected but could not be described, so the flow stops here.
		    Activator.logger.warn("error setting subj env hw. missing MTMS info. quitting flow.");
		    return false;
		}
	}
	
	/**
	 * Test whether ISS solution MTMS exist
	 * @param symptomProperties
	 *         the properties to check
	 * @return
	 *         true if ISS solution MTMS exist
	 */
	public static final boolean hasISSSolutionMTSN(Dictionary symptomProperties) {
		// A null dictionary counts as having no MTMS.
		if (symptomProperties == null) {
			return false;
		}
		Object type = symptomProperties.get(ISS_HARDWARE_MACHINE_TYPE);
		Object model = symptomProperties.get(ISS_HARDWARE_MACHINE_MODEL);
		Object serial = symptomProperties.get(ISS_HARDWARE_MACHINE_SERIAL);
		if (isValid(type) && isValid(model) && isValid(serial)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Test whether purescale solution MTMS exist
	 * @param symptomProperties
	 *         the properties to check
	 * @return
	 *         true if Purescale solution MTMS exist
	 */
	public static final boolean hasPurescaleSolutionMTSN(Dictionary symptomProperties) {
		if (symptomProperties == null) {
			return false;
		}
		Object type = symptomProperties.get(PURESCALE_MACHINE_TYPE);
		Object model = symptomProperties.get(PURESCALE_MACHINE_MODEL);
		Object serial = symptomProperties.get(PURESCALE_MACHINE_SERIAL);
		if (isValid(type) && isValid(model) && isValid(serial)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Valid means non-null with a non-blank toString() after trim(); for example "  " is invalid
	 * and "0" is valid.
	 */
	public static final boolean isValid(Object value) {
		if (value == null) {
			return false;
		}
		if (value.toString().trim().length() > 0) {
			return true;
		}
		return false;
	}
}
