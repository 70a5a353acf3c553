package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

/**
 * Task to set the Software Subject Environment
 * 
 * 
 */
public class ProblemSubjEnvSWTask extends AbstractProblemTask {

    /**
     * Apply the transformation
     * 
     * @param context
     *            the report context
     * @return indicate whether to continue the case
     */
   @Override
   public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

	    Dictionary system = context.getSystem().getProperties();
	    ProblemReportContext prc = context.getReport();

	    String osName = (String) system.get("system.os");
	    String osVer = (String) system.get("system.os.version");

		Identity software = new Identity();
		
		software.setType(IdentityType.software);
		
		// The helper fills in the product; this task supplies only the version.
		PlatformDetectionHelper.setSWSubmitterProduct(software);
		
		/**
		 * Need to detect if it is a blade and or ppc before setting
		 */
		boolean isBladeChassis = PlatformDetectionHelper.isBladeChassis(system);
		boolean isIMMv1SP = PlatformDetectionHelper.isIMMv1ServiceProcessor(system);
		
		// Firmware detection (blade or normal)
		if (isBladeChassis || PlatformDetectionHelper.isPPC(system) || isIMMv1SP) {
			return true;
		}
		
		// Both the OS and its version are required; without them nothing is added.
		if (osName != null && osVer != null) {
			
		    if (osName != null) {
				if (osName.toLowerCase().contains("linux")) {
				    osName = "LINUX";
				}
			}
		    
			// The OS version string is used as-is.
			software.setVersion(osVer);

		    try {
			    prc.addSubjectEnvironment(software);
		    } catch (ECCException e) {
		    	// Went bad don't quit work just don't send it on
		    	Activator.logger.warn("error setting subj env sw. continuing.", e);
		    }
		}
		
		return true;
    }
}
