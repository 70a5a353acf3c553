/*
 * Turns each EED file in a frame into ECC problem report data and attaches it to the frame's
 * report context. For each EED, `apply` finds a descriptor for the file name and resolves the
 * service request number, user-specified first and then the problem record's PMRNumber. It renames
 * the file through the descriptor's formatter using the machine type, model and serial, and stores
 * the result back into the EED. On Director it also adds extended attributes, set through
 * reflection so report data classes lacking those methods are tolerated. Service lookups release
 * their OSGi references in finally blocks.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ExtendedAttribute;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportData;
import com.ibm.ecc.problemreportingservice.UnstructuredData;
import com.ibm.ecc.protocol.DataType;
import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.descriptor.Descriptor;
import com.ibm.esa.transmit.descriptor.DescriptorSelector;
import com.ibm.esa.transmit.descriptor.FileNameFormatter;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.transmit.ecc.utils.ECCHelper;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.utils.Version;
import com.ibm.esa.workflow.ReportContext;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Locale;

import org.osgi.framework.ServiceReference;

public class EEDProblemDataTask extends AbstractEEDTask {

  /**
   * Data type name given to every ProblemReportData built by `createProblemReportData`.
   */
  public final static String PROBLEM_REPORT_DATA_TYPE = "EED File";
  /*
   * Names of the ProblemReportData methods that are invoked reflectively
   * to get and set Extended Attributes
   */
  private static final String SET_EXTENDED_ATTRIBUTES = "setExtendedAttributes";
  private static final String GET_EXTENDED_ATTRIBUTES = "getExtendedAttributes";

  @Override
  public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> frame) {
    ProblemReportContext prc = frame.getReport();
    IResource resource = frame.getSystem();
    Dictionary system = resource.getProperties();
    ExtendedErrorData[] data = frame.getContent();
    for (ExtendedErrorData eed : data) {
      // Only ECCException is caught per EED, so such a failure skips just that EED's attachment;
      // other exceptions, such as a non-File payload failing the cast below, leave `apply`.
      try {
        // This task will create a problem report data object and give
        // it to the report
        File file = (File) eed.getData();
        String name = file.getName();
        if (Activator.logger.isInfoEnabled()) {
          Activator.logger.info("File before rename is: " + name);
        }
        Dictionary d = eed.getProperties();
        if (d == null) {
          d = new Hashtable();
        }
        // rename files for pmrs
        String pmr = (String) d.get("user.specified.service.request");
        // An empty user value counts as absent here, unlike `EEDInitPRCTask`, which checks only
        // for null; the lookup may itself return null.
        if (pmr == null || (pmr != null && pmr.length() == 0)) {
          pmr = getPmrForProblemId(eed.getSymptomId());
        }
        Descriptor descriptor = getDescriptor(system, name);
        if (descriptor == null) {
          Activator.logger.warn("No descriptor was found to submit file");
          // Returning here abandons the remaining EEDs, while those already processed stay
          // attached to the report.
          return false;
        }
        // Defaults come from the system resource. In a pureScale solution, each one is replaced by
        // the failing machine's value from the symptom whenever that value is non-null.
        String type = (String) system.get("system.ibm.machine.type");
        String model = (String) system.get("system.model");
        String serial = (String) system.get("system.serial");
        if (PlatformDetectionHelper.isInPurescaleSolution()) {
          // get the kpi's
          String symptomId = eed.getSymptomId();
          ServiceReference ref = null;
          ref = Activator.getBundleContext().getServiceReference(IProblemAdmin.class.getName());
          IProblemAdmin problemAdmin = (IProblemAdmin) Activator.getBundleContext().getService(ref);
          IProblemEntry problem;
          try {
            problem = problemAdmin.get(symptomId);
          } finally {
            Activator.getBundleContext().ungetService(ref);
          }
          // Any missing link in the chain (problem, its Symptom property, the symptom's
          // properties) falls back to an empty table, which keeps the system defaults.
          Dictionary props = (problem != null) ? problem.getProperties(Locale.getDefault().toString()) : null;
          Symptom symptom = (props != null) ? (Symptom) props.get("Symptom") : null;
          props = (symptom != null) ? symptom.getProperties() : null;
          if (props == null) {
            props = new Hashtable();
          }
          String detail = null;
          detail = (String)props.get("EVENT_FAILING_MACHINE_TYPE");
          type = (detail != null) ? detail : type;
          detail = (String)props.get("EVENT_FAILING_MACHINE_MODEL");
          model = (detail != null) ? detail : model;
          detail = (String)props.get("EVENT_FAILING_MACHINE_SERIAL");
          serial = (detail != null) ? detail : serial;
        }
        FileNameFormatter formatter = descriptor.getFileNameFormatter();
        File newFile = formatter.format((File) eed.getData(), pmr,
                eed.getSymptomId(), type, model, serial,
                (String) system.get("system.host.name"));
        // The formatter returns the target file, and the file is renamed on disk only when the
        // name differs.
        if (!name.equals(newFile.getName())) {
          // implies a change was made to the name
          name = newFile.getName();
          // If `renameTo` fails, file keeps pointing at the original, so the EED and report data
          // use the existing file, while name already holds the new name.
          if (file.renameTo(newFile)) {
            sendRenameEvent(file, newFile);
            file = newFile;
            if (Activator.logger.isInfoEnabled()) {
              Activator.logger.info("Succsefully renamed file to: " + name);
            }
          } else {
            if (Activator.logger.isInfoEnabled()) {
              Activator.logger.warn("renameTo call failed!");
            }
          }

        } else {
          if (Activator.logger.isInfoEnabled()) {
            Activator.logger.info("File not renamed.");
          }
        }
        // The EED now records the possibly renamed file and the descriptor value, and the report
        // data below is built from that stored file.
        eed.setData(file, descriptor.getValue());
        ProblemReportData prd = createProblemReportData(
                (File) eed.getData(), (String) system.get("system.id"), descriptor);
        // Extended attributes are added only on Director, and IBMID carries all known ids as one
        // comma separated string.
        if (PlatformDetectionHelper.isDirector()) {
          ExtendedAttribute callhomeApp = PlatformDetectionHelper.getCallhomeAppId();
          // all known IBM ids are sent as one comma separated attribute
          String[] ids = ECCHelper.getIBMIds();
          String value = ECCHelper.convertIBMIdsToCommaSeparatedString(ids);
          ExtendedAttribute IBMID = new ExtendedAttribute("IBMID", value);
          if (Activator.logger.isDebugEnabled()) {
            if (callhomeApp != null){
              Activator.logger.debug("CallHomeApp: " + callhomeApp.getAttributeValue()); 
            }
            if (IBMID != null){
              Activator.logger.debug("IBMID: " + IBMID.getAttributeValue());
            }
          }
          // There are three attribute sets. pureScale takes the component and version from symptom
          // properties, which are null when absent. grab-logs descriptors use a fixed component
          // and division chosen by code stack, plus the base version. Everything else gets only
          // callhomeApp and IBMID.
          if (PlatformDetectionHelper.isInPurescaleSolution()) {
            Dictionary symptomProps = getSymptomProps(eed.getSymptomId());
            if (symptomProps == null) {
              symptomProps = new Hashtable();
              Activator.logger.debug("EEDProblemDataTask found that we were in Purescale, but couldn't find any symptom props for symptom "+eed.getSymptomId());
            }
            ExtendedAttribute compId = new ExtendedAttribute("component",
                    (String)symptomProps.get("KEY_SOLUTION_SOFTWARE_COMPONENT_ID"));
            ExtendedAttribute version = new ExtendedAttribute("version",
                    (String)symptomProps.get("KEY_SOLUTION_SUBJECT_VERSION"));
            ExtendedAttribute division = new ExtendedAttribute("Division","75");
            setExtendedAttributes(prd, new ExtendedAttribute[] {
                  callhomeApp,IBMID, compId, version, division });
          }

          else if ((descriptor.getValue() != null) && (descriptor.getValue().contains("grab-logs"))) {            
            String componentString = null;
            String divisionString = null;
            if (PlatformDetectionHelper.hasSDMCcodeStack()) {
              componentString = "5765DRX";
              divisionString = "13";
            } else {
              componentString = "5765DRP";
              divisionString = "75";
            }
            Version base = Version.baseVersion();
            // Starting with `String.valueOf` makes every + a string concatenation, so parts 3, 1
            // and 0 give "310".
            String formattedVersion = String.valueOf(base.getMajor()) +
            						base.getRelease() +
            						base.getMaintenance();
            ExtendedAttribute compId = new ExtendedAttribute("component", componentString);
            ExtendedAttribute version = new ExtendedAttribute("version", formattedVersion);
            ExtendedAttribute division = new ExtendedAttribute("Division", divisionString);
            setExtendedAttributes(prd, new ExtendedAttribute[] {
                    callhomeApp,IBMID, compId, version, division });
          } else {
            setExtendedAttributes(prd, new ExtendedAttribute[] {
                    callhomeApp,IBMID});
          }
        }
        // The transaction record is stored only when debug logging is on. It holds the report
        // data's `toString` followed by one "name value" line per extended attribute, and any
        // failure is only logged.
        if (Activator.logger.isDebugEnabled()){
          // Do the storeEedTransaction call.
          Activator.logger.debug("Starting the storeEedtransaction call...");
          try {
              String s = prd.toString();
              ExtendedAttribute attributes [] = getExtendedAttributes(prd);
              if (attributes != null && attributes.length > 0){
                  Activator.logger.debug("Attributes was not null.");
                  for (ExtendedAttribute attribute : attributes) {
                      s = s + attribute.getAttributeName() + " " + attribute.getAttributeValue() + "\n";
                  }
              } else {
                  Activator.logger.debug("Attributes is null.");
              }
              Activator.getTransmitRecordingService().storeEedTransaction(s);
              Activator.logger.debug("Finished the storeEedtransaction call.");
          } catch (Exception e){
              Activator.logger.debug("Exception on teh storeEedtransaction call.", e);
                      
          }
          
        }
        // Attaching comes last, so an EED whose earlier steps threw ECCException is never
        // attached.
        prc.attach(prd);
      } catch (ECCException e) {
        Activator.logger.warn("Error setting eed problem report data", e);
      }
    }
    return true;
  }

  /*
   * Use reflection to add extended attributes, in case the ProblemReportData
   * class does not support them
   */
  protected final static void setExtendedAttributes(Object prd,
          ExtendedAttribute[] extAttrs) {
    // Calls a public `setExtendedAttributes(ExtendedAttribute[])` found on the runtime class. The
    // array is wrapped in an Object[] so that invoke passes it as the single argument rather than
    // spreading it. Any Throwable, including a missing method, is swallowed.
    try {

      Class criteriaClass = prd.getClass();
      Class[] argTypes = new Class[] { ExtendedAttribute[].class };
      Method meth = criteriaClass.getMethod(SET_EXTENDED_ATTRIBUTES, argTypes);
      Object[] argList = new Object[] { extAttrs };
      meth.invoke(prd, argList);

    } catch (Throwable th) {
      // setExtendedAttributes is not supported, just drop
    }
  }

  /*
   * Use reflection to get extended attributes, in case the ProblemReportData
   * class does not support them
   */
  protected final static ExtendedAttribute[] getExtendedAttributes(Object prd) {
    // Returns the array from a public no-argument `getExtendedAttributes`, or null if the method
    // is missing or any Throwable occurs; the caller treats null and empty alike.
    try {
      Class criteriaClass = prd.getClass();
      Class[] argTypes = new Class[] {};
      Method meth = criteriaClass.getMethod(GET_EXTENDED_ATTRIBUTES, argTypes);
      Object[] argList = new Object[] {};
      Object o = meth.invoke(prd, argList);
      return (ExtendedAttribute[]) o;

    } catch (Throwable th) {
      // getExtendedAttributes is not supported, just return null
    }
    return null;
  }

  /**
   * Creates an ecc problem report data object
   */
  protected static ProblemReportData createProblemReportData(File eed,
          String systemId, Descriptor descriptor) throws ECCException {
    UnstructuredData eedData = new UnstructuredData(eed);
    com.ibm.ecc.protocol.Descriptor prDescriptor = new com.ibm.ecc.protocol.Descriptor(
            descriptor.getValue());
    // The file's name is passed in two argument positions, and the protocol descriptor wraps the
    // ESA descriptor's value.
    ProblemReportData data = new ProblemReportData(eedData, eed.getName(),
            prDescriptor, new DataType(PROBLEM_REPORT_DATA_TYPE), eed.getName());

    return data;
  }

  /**
   * Returns the descriptor for a file
   */
  protected static Descriptor getDescriptor(Dictionary system,
          String filePattern) {
    // Each call makes a new selector, which chooses by the "EED" key, the system properties and
    // the file name.
    DescriptorSelector selector = new DescriptorSelector();
    return selector.getDescriptor("EED", system,
            filePattern);
  }

  /**
   * For an ibm problem return the associated pmr
   */
  protected String getPmrForProblemId(String problemId) {
    ServiceReference ref = null;
    try {
      // Returns the first matching problem's PMRNumber, or null when no problem matches, the
      // property is absent or any exception occurs. The reader service is released only if a
      // reference was obtained.
      ref = Activator.context.getServiceReference(IProblemReader.class.getName());
      IProblemReader problemReader = (IProblemReader)Activator.context.getService(ref);
      IProblemEntry[] problemArray =
                  problemReader.listProblems ("(ProblemID=" + problemId + ")");
      if (problemArray != null && problemArray.length > 0 ) {
        Dictionary d = problemArray[0].getProperties(Locale.ENGLISH.toString());
        if (d == null) {
          d = new Hashtable();
        }
        String pmr = (String)d.get("PMRNumber");
        return pmr;
      }
    } catch (Exception ex) {
      if (Activator.logger.isInfoEnabled()) {
        Activator.logger.info("getPmrForProblemId hit an exception for problemId "+problemId+" but this may be fine: "+ex);
      }
    } finally {
      if (ref != null) {
        Activator.context.ungetService(ref);
      }
    }
    return null;
  }

  /**
   * Notifies listeners that a file was renamed
   */
  protected void sendRenameEvent(File oldFile, File newFile) {
    // The event carries no system or content, only the status marker and the old and new File
    // objects.
    IBMCommunicatorEvent event = new CommunicatorEventHelper.EventBuilder()
            .status().setProperty("oldFile",
                    oldFile).setProperty(
                    "newFile", newFile)
            .build();
    CommunicatorEventHelper.notifyListeners(event);
  }

  /**
   * Follows the problem admin entry for the symptom id to its English properties, then to the
   * Symptom stored under "Symptom", and returns that symptom's properties. Any exception along the
   * way, such as a missing problem or symptom, leaves the result null. Failures while releasing
   * the service are logged at debug and do not change the result.
   */
  private static final Dictionary getSymptomProps(String symptomId) {

    ServiceReference ref = null;
    Dictionary symptomProps = null;
    try {
      ref = Activator.getBundleContext().getServiceReference(
              IProblemAdmin.class.getName());
      IProblemAdmin problemAdmin = (IProblemAdmin) Activator
              .getBundleContext().getService(ref);
      if (Activator.logger.isDebugEnabled()) {
        Activator.logger.debug("IProblemAdmin is: " + problemAdmin
                + ", checking for symptomId " + symptomId);
      }
      IProblemEntry problem = problemAdmin.get(symptomId);
      Dictionary problemDictionary = problem.getProperties(Locale.ENGLISH.toString());
      Symptom symptom = (Symptom) problemDictionary.get("Symptom");
      symptomProps = symptom.getProperties();

    } catch (Exception e) {
      if (Activator.logger.isDebugEnabled()) {
        Activator.logger.debug("Exception in getSymptomProps", e);
      }
    } finally {
      if (ref != null) {
        try {
          Activator.getBundleContext().ungetService(ref);
          ref = null;
        } catch (Exception e) {
          if (Activator.logger.isDebugEnabled()) {
            Activator.logger.debug("Exception ungetting IProblemAdmin.", e);
          }
        }
      }
    }
    return symptomProps;
  }

}
