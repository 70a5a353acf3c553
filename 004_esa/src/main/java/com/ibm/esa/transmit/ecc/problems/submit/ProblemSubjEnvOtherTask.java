/*
 * For a blade system, looks up the first resource that the system's id relates to as "contains" a
 * "SystemChassis" and adds an "other" subject environment to the report, built from that chassis's
 * manufacturer, machine type, model and serial. Missing chassis data or a failed add is only
 * logged, and the case always continues.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

/**
 * Task to set the blade chassis as "other" subject environment
 * 
 * 
 */
public class ProblemSubjEnvOtherTask extends AbstractProblemTask {

	/**
	 * Apply the transformation
	 * 
	 * @param context
	 *            the report context
	 * @return indicate whether to continue the case
	 */
	@Override
	public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		
	    Dictionary symptomProperties = context.getContent().getProperties();
	    Dictionary system = context.getSystem().getProperties();
	    ProblemReportContext prc = context.getReport();
		
			if (Activator.logger.isDebugEnabled()) {            	
            	Activator.logger.debug("Getting related system chassis of blade " + system.get("system.id"));
        	}
        	SystemSelector selector = new SystemSelector();
        	IResource[] relatedRes = selector.getRelatedSystem((String)system.get("system.id"), "contains", "SystemChassis", true);
        	if (relatedRes != null && relatedRes.length > 0) { 

        		// Only the first related resource is read; any further chassis results are
        		// ignored.
        		Dictionary chassisSystem = relatedRes[0].getProperties(); 
        		if (Activator.logger.isDebugEnabled()) {
        			Activator.logger.debug("System Chassis found: " + chassisSystem);
        		}
				
				Identity other = new Identity();

				// The chassis lookup runs before this check, so a non-blade system still triggers
				// the lookup but gets no environment added.
				if (PlatformDetectionHelper.isBlade(system)) {
					other.setType(IdentityType.other);
					
					Object type = null;
					Object model = null;
					Object serial = null;
					Object manuf = null;

					type = chassisSystem.get("system.ibm.machine.type");
					model = chassisSystem.get("system.ibm.machine.model");
					serial = chassisSystem.get("system.serial");
					manuf = chassisSystem.get("system.manufacturer");

					if (Activator.logger.isDebugEnabled()) {
						Activator.logger.debug("SystemChassis: type = " + type + " model = " + model + " serial =" + serial
								+ " manufacture = " + manuf);
					}

					// If any of the four values is absent, the environment is skipped but the case
					// still goes on.
					if (type == null || model == null || serial == null || manuf == null) {
						Activator.logger.warn("error setting OTHER subj env. missing MTMS info. Continuing.");
						return true;
					}

					// Product is joined as manufacturer/type/model; for example, values "M", "T"
					// and "X" give "M/T/X", while the serial is stored separately.
					other.setProduct(manuf + "/" + type + "/" + model);
					other.setSerialNumber(serial.toString());
					
					// An error from adding the environment is logged and swallowed, so the report
					// is still submitted without it.
					try {
						prc.addSubjectEnvironment(other);
					} catch (ECCException e) {
						Activator.logger.warn("error setting OTHER subj env. continuing.", e);
					}
				}
        	}

			// Also reached when no chassis is found or the system is not a blade.
			return true;
	}  
}
