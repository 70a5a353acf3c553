/*
 * Builds a ProblemReportIBMForm for a problem report and attaches it so it is sent before
 * submission. apply passes the report context, the symptom and the system properties to
 * attachIBMForm. That method fills machine, error and platform fields, and adds extra fields when
 * the SDMC code stack is present and the platform manager type is DPSM. It then copies FRU entries
 * by index, followed by the remaining symptom properties through reflection. An attachment error
 * is only logged, and apply returns true either way.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportData;
import com.ibm.ecc.problemreportingservice.ProblemReportIBMForm;
import com.ibm.ecc.problemreportingservice.ProblemReportIBMFormFRU;
import com.ibm.ecc.problemreportingservice.TransmissionControl;
import com.ibm.ecc.protocol.DataType;
import com.ibm.ecc.protocol.Descriptor;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

public class ProblemAttachIbmFormTask extends AbstractProblemTask {

	@Override
	public boolean apply(
			ReportContext<Symptom, ProblemReportContext> context) {

		ProblemReportContext prc = context.getReport();
		Symptom symptom = context.getContent();
		IResource system = context.getSystem();
		Dictionary systemProps = system.getProperties();

		
		this.attachIBMForm(prc, symptom, systemProps);
		return true;

	}
	
	protected void attachIBMForm(ProblemReportContext context,
			Symptom symptom, Dictionary system){
        Dictionary symptomProps = symptom.getProperties();
		ProblemReportIBMForm form = new ProblemReportIBMForm();
		Object type = system.get("system.ibm.machine.type");
		String machineType = (type != null) ? type.toString() : null;
		if (machineType != null) {
			form.setFailingDeviceType(machineType);
		}
		
		// The IBM-specific model key wins, and "system.model" is read only when it is absent. With
		// neither key, the model stays unset.
		Object model = system.get("system.ibm.machine.model");
		if (model == null) {
			model = system.get("system.model");
		}
		if (model != null) {
			form.setFailingDeviceModel(model.toString());
		}
		form.setFailingDeviceSerial(context.getSubject().getSerialNumber());

		form.setFailingResource(symptom.getResourceName());
		form.setErrorCode(symptom.getErrorCode());
		
		// The symptom string starts as the error code, or "Unknown" when that is null. The DPSM
		// branch below may rewrite it with a prefix.
		String symptomString = null;
		symptomString = symptom.getErrorCode();
		if (symptomString == null) {
			symptomString = "Unknown";
		}
		form.setSymptomString(symptomString);
        
        if(PlatformDetectionHelper.hasSDMCcodeStack()){
            
        
            // The endpoint is looked up by the symptom's system ID instead of reusing the
            // context's system. Its "system.director.pm.type" property decides whether the extra
            // branch runs.
            IResource endpointResource = new SystemSelector().getSystem(symptom.getSystemId());
            Dictionary endpointProps = endpointResource.getProperties();
            if(endpointProps!=null){
                String platformManagerType = (String) endpointProps.get("system.director.pm.type");
                // The extra fields and symptom string are only set in Polaris; otherwise the values above stay
                if ("DPSM".equalsIgnoreCase(platformManagerType)) {
                    if(Activator.logger.isInfoEnabled()){
                    	Activator.logger.info("Adding additional fields for ProblemReportIBMForm when in Polaris");
                    }
                    // A missing HMC firmware level is sent as "Unknown" instead of being left
                    // unset.
                    Object hmcFW = symptomProps.get("hmcFwlevel");
                    if(hmcFW != null){
                    	form.setHMCFWLevel(hmcFW.toString());
                    }else{
                    	form.setHMCFWLevel("Unknown");
                        if(Activator.logger.isInfoEnabled()){
                        	Activator.logger.info("hmcFwlevel is null");
                        }
                    }
                    Object event_text = symptomProps.get("event.text");
                    if(event_text != null){
                    	form.setServiceableEventText(symptomProps.get("event.text").toString());
                    }
                    Object isStorageRequest = symptomProps.get("isStorageRequest");
                    if(Activator.logger.isInfoEnabled()){
                    	Activator.logger.info("isStorageRequest:"+isStorageRequest);
                    }
                    // A Boolean is used as is, and the strings "true" or "false" in any case are
                    // converted. Any other value leaves the field unset, while an absent property
                    // sends false.
                    if(isStorageRequest != null){
                    	if(isStorageRequest instanceof Boolean)
                    		form.setIsStorageRequest((Boolean)isStorageRequest);
                    	else if(isStorageRequest.toString().equalsIgnoreCase("false"))
                    		form.setIsStorageRequest(Boolean.FALSE);
                    	else if(isStorageRequest.toString().equalsIgnoreCase("true"))
                    		form.setIsStorageRequest(Boolean.TRUE);
                    	
                    }else{
                    	form.setIsStorageRequest(false);
                    }
                    	
                    // The machine type is added to the symptom only when it is non-blank. Type T
                    // and error code E give "SYMPTOM : T SRCE", and a blank type gives "SYMPTOM :
                    // SRCE".
                    if(machineType!=null && !machineType.trim().equals(""))
                    	form.setSymptomString("SYMPTOM : "+machineType+" SRC"+symptomString);
                    else
                    	form.setSymptomString("SYMPTOM : SRC"+symptomString);
                   
                    // Only a String[] value is set. Anything else, including absence, is just
                    // logged.
                    Object managedSysInfo = symptomProps.get("ManagedSysInfoProvider");
                    if(managedSysInfo instanceof String[])
                    	form.setManagedSystemInformation((String[])managedSysInfo);
                    else if(Activator.logger.isInfoEnabled())
                    	Activator.logger.info("managedSysInfo: "+managedSysInfo);
                }
            }

        }
		
		form.setLocalProblemID(context.getLocalProblemID());

		
		form.setOpSystem(context.getSubject().getPlatform());
		form.setOpSysRel(context.getSubject().getPlatformVersion());
		
		
		// This runs after the fixed fields, so a symptom property whose name matches a setter
		// overwrites the value set above.
		populateExtendedProblemFields(form,symptomProps);
		
		
		try {
			 // The form is wrapped with TransmissionControl.beforeSubmit. An ECCException here is
			 // only logged, so the task still reports success without the form.
			 ProblemReportData prd = new ProblemReportData(form,
					"ProblemReportData", new Descriptor("ProblemReportIBMForm"),
					new DataType("ProblemReportIBMForm"),
					TransmissionControl.beforeSubmit,"url");
			    context.attach(prd); 
		} catch (ECCException e) {
			Activator.logger.warn("Error attaching IBM Form", e);
		}
	}
	
	/*
	 * Populates further fields of the form from properties.
	 * Each property key is mapped to the form's setter set<key>, called with the property value,
	 * ie ProblemReportIBMForm.setProperty = properties.property 
	 */
	protected void populateExtendedProblemFields(ProblemReportIBMForm form,Dictionary props){
		if(form == null || props == null){
			return;
		}
		final String keyValue = "ProblemReportIBMFormFRU";
		
		// The FRU dictionary is removed from props before the loop, so the reflective pass never
		// looks for a setter named after it. When that entry is missing, null is passed and no
		// FRUs are set.
		Dictionary fruprops = (Dictionary)props.remove(keyValue);
		populateExtendedFruFields(form, fruprops);
		Class cls = form.getClass();
		for (Enumeration enu = props.keys(); enu.hasMoreElements();) {

			String key = (String) enu.nextElement();

			Object obj = props.get(key);
			try {
				// The setter is looked up by exact parameter type, which is the value's runtime
				// class. So a key "Foo" holding a String needs setFoo(String); otherwise
				// NoSuchMethodException is logged and the key is skipped. Every other failure is
				// also logged, and the loop goes on.
				Method mthd = cls.getMethod("set" + key, obj.getClass());
				mthd.invoke(form, obj);
			} catch (SecurityException e) {
					Activator.logger.warn("populateExtendedProblemFields", e);
			} catch (NoSuchMethodException e) {
					Activator.logger.warn("method not found:set" + key);
			} catch (IllegalArgumentException e) {
					Activator.logger.warn("populateExtendedProblemFields", e);
			} catch (IllegalAccessException e) {
					Activator.logger.warn("populateExtendedProblemFields", e);
			} catch (InvocationTargetException e) {
					Activator.logger.warn("populateExtendedProblemFields", e
							.getTargetException());
			}
		}
		
		return;

	}
	
	protected void populateExtendedFruFields(ProblemReportIBMForm form, Dictionary fruProps){
		if(fruProps == null || form == null){
			return; 
		}
		
		// An empty dictionary also returns early, so setFRUS is called only when there is at least
		// one entry.
		if(fruProps.isEmpty()){
			return;
		}
		int index = 0;
		boolean done = false;
		List fruList = new ArrayList();
		// Reads the FRUs by index until one of their fields is missing
		while(!done){
			try{
			// Each index starts from a default FRU and reads nine keys named field.index. done
			// becomes true if any of them is missing, and the FRU is kept only when all nine
			// exist. For example, with complete sets for indices 0 and 1 and no SerialNumber.2,
			// two FRUs are set and no later index is read.
			ProblemReportIBMFormFRU fru = new ProblemReportIBMFormFRU('P', "", 0, "");
			Object val = fruProps.get("FRUType."+index);
			done = (val==null);
			if(val!=null)
				fru.setFRUType(val.toString().charAt(0)) ;
			 val = fruProps.get("Probability."+index);
			 done = done||(val==null);
			 // Probability must already be an Integer. Any other type throws ClassCastException,
			 // which is caught below.
			 if(val!=null)
				 fru.setProbability((Integer)val);
			 val = fruProps.get("Priority."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setPriority(val.toString()); 
			 val = fruProps.get("SerialNumber."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setSerialNumber(val.toString()); 
			 val = fruProps.get("Location."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setLocation(val.toString());  
			 val = fruProps.get("AdditionalData."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setAdditionalData(val.toString()) ; 
			 val = fruProps.get("FaultIndicatorActivated."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setFaultIndicatorActivated(val.toString()); 
			 val = fruProps.get("PreviousLocalProblemID."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setPreviousLocalProblemID(val.toString()); 
			 val = fruProps.get("FRUIdentifier."+index);
			 done = done||(val==null);
			 if(val!=null)
				fru.setFRUIdentifier(val.toString()); 
			 if(!done){
				 fruList.add(fru);
			 }
			}catch(Exception e){
				
				// A failure is logged and the index still advances. The FRU at that index is
				// dropped, and reading continues unless done was already set.
				Activator.logger.warn(e.getMessage(),e);
				
			}
			index++;
		
			
		}
		// If index 0 is incomplete, an empty array is set.
		form.setFRUS((ProblemReportIBMFormFRU[])fruList.toArray(new ProblemReportIBMFormFRU[fruList.size()]));
		return; 
		
	}


}
