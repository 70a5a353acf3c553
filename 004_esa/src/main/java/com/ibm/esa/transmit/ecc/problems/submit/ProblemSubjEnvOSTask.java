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
 * Task to set the OS of the subject environment
 */
public class ProblemSubjEnvOSTask extends AbstractProblemTask {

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
    	
		String osName = (String) system.get("system.os.name");
		String osType = (String) system.get("system.os");
		Identity os = new Identity();

		/*
		 * Only PPC systems get an OS subject environment
		 */
		if (PlatformDetectionHelper.isPPC(system)) {
			
			os.setType(IdentityType.operatingSystem);

			/**
			 * Normally the OS Name is filled in... if not, use
			 * generic blade
			 */
			if (PlatformDetectionHelper.hasSDMCcodeStack() || PlatformDetectionHelper.isInFRM()) {
				// On an SDMC code stack or in FRM, the product comes from the symptom's preferred
				// OS. If that is missing or empty, the identity is added without a product.
				String prefOS = (String) symptomProperties.get("system.preferred.os");
				if ((prefOS != null) && (prefOS.length() > 0)) {
					os.setProduct("ibm/" + prefOS);
				}
			} else if ((osName != null) && (!osName.equalsIgnoreCase("Unknown"))) {
		    	// Any Linux type maps to "ibm/linux" whatever the name. Other names are
		    	// lowercased, e.g. "AIX" gives "ibm/aix".
		    	if ((osType != null) && (osType.equalsIgnoreCase("linux"))) {
		    		os.setProduct("ibm/linux");
		    	} else {
		    		os.setProduct("ibm/" + osName.toLowerCase());
		    	}
			} else {
				// A fresh identity replaces the operatingSystem type with group.
				os = new Identity();
				os.setType(IdentityType.group);
				os.setProduct("IBM/pblade");
			}
			
			try {
				prc.addSubjectEnvironment(os);
			} catch (ECCException e) {
				// Failure to add is only logged and the flow continues.
				Activator.logger.warn("error setting OS subj env. continuing.", e);
			}
		}
	    	
		return true;
    }
}
