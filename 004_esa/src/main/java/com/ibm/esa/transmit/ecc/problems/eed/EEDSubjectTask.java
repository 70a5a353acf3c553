/*
 * Fills the subject identity of an extended-error-data problem report with hardware details of the
 * reporting system, when the first error record carries a user-specified service request. apply
 * passes the system resource's property dictionary to getHardwareSubject. That method assembles
 * the identity and takes its country from the contact location registered for the system id. isSW
 * and getSoftwareSubject work from a symptom instead and are not called by apply.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;
import java.util.Hashtable;

public class EEDSubjectTask extends AbstractEEDTask {
	private static final String SYMPTOM_SUBJ_PRODUCT = "subjectProduct";
	/**
	 * Symptom property key that getSoftwareSubject reads for the software subject's version.
	 */
	private static final String PLATFORM_VERSION = "subjectVersion";

	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		IResource system = context.getSystem();
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDSubjectTask is checking to see if a limited thisURI is needed.");
		ExtendedErrorData[] data = context.getContent();
		Dictionary addProps = data[0].getProperties();
		if(addProps == null)
			addProps = new Hashtable();
    	String userSpecifiedServiceRequest = (String) addProps.get("user.specified.service.request");
    	if(userSpecifiedServiceRequest == null)
    		return true;
		Identity subject = null;
		Dictionary systemProps = system.getProperties();
		// getHardwareSubject throws IllegalArgumentException for a null dictionary. The catch
		// below handles only ECCException, so that exception leaves apply.
		subject = getHardwareSubject(systemProps);
		try {
			prc.setSubject(subject);
			context.setReport(prc);
			return true;
		} catch (ECCException e) {
			Activator.logger.warn("unable to set subject field. quitting flow.", e);
			return false;
		}
	}

	/**
	 * Returns true only for the exact symptom type "com.ibm.esa.software"; a null type yields
	 * false.
	 */
	protected boolean isSW(Symptom symptom) {
		if (symptom.getSymptomType() != null && symptom.getSymptomType().equals("com.ibm.esa.software")) {
			return true;
		}
		return false;
	}
	
	/**
	 * A missing type or model only logs a warning. The product is still built by string
	 * concatenation, so absent values appear as the text null; for example, no manufacturer with
	 * type 1234 and model 5678 gives "null/1234/5678".
	 */
	protected Identity getHardwareSubject(Dictionary system) {
		if (system == null) {
		throw new IllegalArgumentException("Invalid system properties"); 
		}
		Identity subject = new Identity();
		subject.setType(IdentityType.hardware);
//		format is product=manufacturer/type/model
		Object manufacturer = system.get("system.manufacturer");
		Object type = system.get("system.ibm.machine.type");
		Object model = system.get("system.ibm.machine.model");
		if (type == null || model == null)
			Activator.logger.warn("ProblemProcessor.getSubject() - type/model null: " + type
					+ " " + model);
		subject.setProduct(manufacturer+"/"+type+"/"+model);
	Object serial = system.get("system.serial");
	if (serial == null)
		Activator.logger.warn("ProblemProcessor.getSubject() - type/model null: " + type
				+ " " + model);
	// Serial, host name and system name are copied only when present; absent ones stay unset on
	// the identity.
	if(serial != null) subject.setSerialNumber(serial.toString());
	else Activator.logger.warn("ProblemProcessor.getSubject() - serial is null");
	Object host = system.get("system.host.name");
	if(host != null) subject.setHostName(host.toString());
	Object systemName = system.get("system.name");
	if(systemName!=null) subject.setSystemName(systemName.toString());
	//The country comes from the contact location registered for this system id.
	String systemId = (String) system.get("system.id");
	// The returned address is used without a null check, so a contact location must be registered
	// for the system id found here.
	Address address = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
	subject.setCountry(address.getCountry());
	return subject;
	}

	/**
	 * Without a symptom property dictionary, the identity comes back with no type, product or
	 * version. Otherwise PlatformDetectionHelper sets the product and the subjectVersion property
	 * sets the version.
	 */
	protected Identity getSoftwareSubject(Symptom symptom) {
		Identity subject = new Identity();
		Dictionary props = symptom.getProperties();
		if (props != null) {
			subject.setType(IdentityType.software);
			PlatformDetectionHelper.setSWSubmitterProduct(subject);
			subject.setVersion((String) props.get(PLATFORM_VERSION));
		}
		return subject;
	}
}
