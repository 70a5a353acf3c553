/*
 * Chooses a product group for the system behind a problem and, when one applies, adds it to the
 * report as a group-type subject environment identity. getGroupString decides the group from the
 * system's os properties and from platform detection checks. A null group means nothing is added
 * and apply returns true. apply returns false only when addSubjectEnvironment throws ECCException,
 * which addSubjectEnv logs.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.internal.Logger;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

public class ProblemSubjEnvGroupTask extends AbstractProblemTask {
	/**
	 * These strings become the identity's product; getGroupString decides which one applies.
	 */
	public static final String GROUP_xSERIES="IBM/xSeries";
	public static final String GROUP_BBP_SW="IBM/BBP";
	public static final String GROUP_BBP_HW="IBM/BBP_xSeries_HW";
	public static final String GROUP_CHASSIS="IBM/BladeCh";

	@Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
		String groupString = null;
		if( (groupString = getGroupString(context)) != null ){
			Identity group = new Identity();
			group.setType(IdentityType.group);
			group.setProduct(groupString);
			ProblemReportContext prc = context.getReport();
			return addSubjectEnv(prc, group);
		}
		return true;
	}

	/**
	 * Lets set the group string - depending on the system.
	 * @param context
	 */
	protected static String getGroupString(ReportContext<Symptom, ProblemReportContext> context) {
		String groupString = null;
		IResource endpointResource = context.getSystem();
		Dictionary system = endpointResource.getProperties();
		// Either os property may be absent, so both are read and the os name fills in for a
		// missing os type.
		String osName = (String) system.get("system.os.name");
		String osType = (String) system.get("system.os");
		if( Logger.logger.isInfoEnabled() ){
			Logger.logger.info("ProblemSubEnvGroup osName "+osName+" osType "+osType);
			Logger.logger.info("ProblemSubEnvGroup dictionary "+system);
		}
		boolean isBladeChassis = PlatformDetectionHelper.isBladeChassis(system);
		boolean isIMMv1SP = PlatformDetectionHelper.isIMMv1ServiceProcessor(system);
		// fall back to the os name when the os type is not set
		if( osType == null) {
			osType = osName;
		}
		// An x system whose os type is missing, empty or "Unknown" is grouped as xSeries before
		// any other check, so the chassis and appliance checks below never run for it.
		if( (osType == null || osType.length() == 0 || osType.equalsIgnoreCase("Unknown")) && PlatformDetectionHelper.isX(system) ){
			// an x system without a known os type
			groupString = GROUP_xSERIES;
		} else {
			// Outside that case, a missing os type means no group.
			if( osType == null )
				return null;
			// Lower-casing makes the substring checks case-insensitive, so "Windows Server"
			// matches "windows".
			osType = osType.toLowerCase();
			// pure scale is sent without a group
			if( PlatformDetectionHelper.checkApplianceServicesForType("Purescale") ){
				return null;
			}

			// The checks run in priority order: blade chassis, FSM appliance, SDMC, PPC, Windows,
			// Linux, IMMv1 service processor, then i5, and the first match wins.
			if( isBladeChassis ){
				groupString = GROUP_CHASSIS;
			}
			// if the FSM service is installed it is treated as an x system
			else if( PlatformDetectionHelper.checkApplianceServicesForType("FSM") ){
				groupString = GROUP_xSERIES;
			} else if( PlatformDetectionHelper.isInSDMC() ){
				groupString = null;
			} else if( PlatformDetectionHelper.isPPC(system) ){
				groupString = null;
			} else if( osType.contains("windows") || osType.contains("win32") ){
				groupString = GROUP_xSERIES;
			} else if( osType.contains("linux") ){
				String tempString = null;
				// BBP systems use the BBP groups, software symptoms the software one
				if( PlatformDetectionHelper.isBBP(system) ) {
					tempString = GROUP_BBP_HW;
					Symptom symptom = context.getContent();
					// The software group is chosen only when the symptom type is exactly
					// com.ibm.esa.software; any other or missing type keeps the hardware group.
					if( symptom != null && symptom.getSymptomType() != null && symptom.getSymptomType().length() > 0 && symptom.getSymptomType().equals("com.ibm.esa.software") ){
						tempString = GROUP_BBP_SW;
					}
				} else {
					tempString = GROUP_xSERIES;
				}
				groupString = tempString;
			} else if( isIMMv1SP ) {
				groupString = GROUP_xSERIES;
			} else if( PlatformDetectionHelper.isI5(system) ){
				// i5 systems and any system that matches no check get no group.
				groupString = null;
			} else {
				groupString = null;
			}
		}
		return groupString;
	}

	protected boolean addSubjectEnv(ProblemReportContext prc, Identity group){
		try {
			// An ECCException is logged together with the group and returned as false, which apply
			// passes on.
			prc.addSubjectEnvironment(group);
			return true;
		} catch (ECCException e) {
			Logger.logger.warn("unable to set subj env group. quitting flow:"+group, e);
			return false;
		}
	}
}
