package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.utils.Version;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Task to set the subject of the problem
 * 
 */
public class ProblemSubjectTask extends AbstractProblemTask {

	private static final String SYMPTOM_SUBJ_PRODUCT = "subjectProduct"; //$NON-NLS-1$
	private static final String PLATFORM_VERSION = "subjectVersion"; //$NON-NLS-1$

    /**
     * Apply the transformation
     * 
     * @param context
     *            the report context
     * @return indicate whether to continue the case
     */
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

        ProblemReportContext prc = context.getReport();
        IResource system = context.getSystem();
        Symptom symptom = context.getContent();

        Identity subject;
        // Software-type symptoms and Purescale symptoms get a software subject. All others get a
        // hardware subject built from the system properties.
        if (isSW(symptom))
        {
           subject = getSoftwareSubject(symptom, system);
        }
        else
        {
           subject = getHardwareSubject(system.getProperties());
        }
        // The symptom's resource name overrides any host name getHardwareSubject took from
        // system.host.name.
        subject.setHostName(symptom.getResourceName());

        try {
			// The subject is required. Unlike the environment tasks, failing to set it returns
			// false and stops the flow.
			prc.setSubject(subject);
		} catch (ECCException e) {
			Activator.logger.warn("unable to set subject field. quitting flow.", e);//$NON-NLS-1$
			return false;
		}
        return true;
    }

    /**
     * Tests whether the symptom gets a software subject: either its type is
     * the software symptom type or it carries Purescale solution MTMS
     *
     * @param symptom
     *            the symptom
     * @return true if the subject is software
     */
    protected boolean isSW(Symptom symptom)
    {
       // A null symptom type is not software, and the comparison is exact and case-sensitive.
       if (symptom.getSymptomType() != null &&
          symptom.getSymptomType().equals("com.ibm.esa.software"))
       {
          return true;
       }
       // Purescale MTMS in the symptom properties make it software even when the symptom type is
       // not.
       if (ProblemSubjEnvHWTask.hasPurescaleSolutionMTSN(symptom.getProperties())) {
          return true;
       }
       return false;
    }

    /**
     * Get the hardware subject identity
     *   
     * @param system
     *            the system properties
     * @return the subject identity
     */
    protected Identity getHardwareSubject(Dictionary system) {
    	// Null properties throw here instead of returning a subject.
    	if (system == null) {
    		throw new IllegalArgumentException("Invalid system properties");
    	}

    	Identity subject = new Identity();
    	subject.setType(IdentityType.hardware);
    	Object manufacturer = system.get("system.manufacturer"); //$NON-NLS-1$

    	Object type = system.get("system.ibm.machine.type"); //$NON-NLS-1$
    	Object model = system.get("system.ibm.machine.model"); //$NON-NLS-1$
    	// Missing type or model is only logged. The product then reads e.g. "M/null/null", because
    	// string concatenation renders null as "null".
    	if (type == null || model == null) {
    		Activator.logger.warn("ProblemProcessor.getSubject() - type/model null: "  + type + " " + model); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}

    	subject.setProduct(manufacturer + "/" + type + "/" + model); //$NON-NLS-1$ //$NON-NLS-2$

    	Object serial = system.get("system.serial"); //$NON-NLS-1$
    	if (serial == null) {
    		Activator.logger.warn("ProblemProcessor.getSubject() - type/model null: "  + type + " " + model); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    	// The serial number is set only when present.
    	if (serial != null) {
    		subject.setSerialNumber(serial.toString());
    	}
    	else {
    		Activator.logger.warn("ProblemProcessor.getSubject() - serial is null"); //$NON-NLS-1$
    	}

    	Object host = system.get("system.host.name"); //$NON-NLS-1$
    	if (host != null) {
    		subject.setHostName(host.toString());
    	}

    	// Set the country
    	String systemId = (String)system.get("system.id");
    	// The country comes from the ECC location registered for this system id.
    	Address address = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
    	subject.setCountry(address.getCountry());

    	return subject;
    }

    /**
     * Builds a software identity. Its version is the symptom's "subjectVersion", falling back to
     * the product version when that is null or empty.
     */
    protected Identity getSoftwareSubject(Symptom symptom, IResource system) {
        Identity subject = new Identity();
        Dictionary symptomProps = symptom.getProperties();
        if (symptomProps == null) {
            symptomProps = new Hashtable();
        }
        Dictionary systemProps = symptom.getProperties();
        if (systemProps == null) {
            systemProps = new Hashtable();
        }

        if (symptomProps != null) {
            subject.setType(IdentityType.software);

            PlatformDetectionHelper.setSWSubmitterProduct(subject);
            
            String versionString = (String) symptomProps.get("subjectVersion"); //$NON-NLS-1$
            if (versionString == null ||
                (versionString != null && versionString.length() == 0)) {
               // Fall back to the product version
               versionString = Version.productVersion().toString();
            }
            subject.setVersion(versionString);

            // For Purescale, a non-empty component id becomes both component and product. The
            // version is replaced by the Purescale subject version when that key is present.
            if (ProblemSubjEnvHWTask.hasPurescaleSolutionMTSN(symptom.getProperties())) {
            	String compId = (String) symptomProps.get(ProblemSubjEnvHWTask.PURESCALE_MACHINE_SOFTWARE_COMPONENT_ID);
            	if (compId != null && compId.length() > 0) {
            		subject.setComponent(compId);
            		subject.setProduct(compId);
            	}
            	versionString = (String) symptomProps.get(ProblemSubjEnvHWTask.PURESCALE_MACHINE_SUBJECT_VERSION);
            	if (versionString != null) {
            		subject.setVersion(versionString);
            	}
            }
        }

        return subject;
    }
}
