/*
 * Enrolls managed devices with the ECC call-home profile service and keeps their entity ids in
 * metrics.cfg, an XML file of target elements. associateSystems drives the flow: it copies the MDC
 * profile, customer number and contacts from Upload into static fields, loads already enrolled
 * targets, fills in missing MTMS, and enrolls each target that has no entity id. It then rewrites
 * metrics.cfg and attaches a credential handle for every known target to the MDC profile.
 * enrollProfile reads those static fields, so it depends on associateSystems having set them
 * first. loadTargetsFromConfig sets configReadFailed, and associateSystems checks it before
 * overwriting the file.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.SecureManager;
import com.ibm.esa.mdc.utils.Upload;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetricsController {

	/**
	 * Used as the log source only by the constructor; the other methods log under their own method
	 * names.
	 */
	private static final String thisComponent = "MetricsController";
	private static MetricsController instance = null;
	private static String METRICS_CONFIG_FILE = "metrics.cfg";
	private static final int SUCCESS = 0;
	private static final int FAILURE = -1;
	
	public static final String ENTITY_EXISTS_FLAG = "EXISTS";

	/**
	 * These three static fields are assigned at the start of associateSystems and read by
	 * enrollProfile to build each device Identity.
	 */
	private static Contact[] mdcContacts = null;
	private static ProfileContext mdcProfile = null;
	private static String customerNumber = null;
	/**
	 * Set to true only when loadTargetsFromConfig hits an unexpected Throwable, such as an unknown
	 * type attribute. IOException, ParserConfigurationException and SAXException leave it false.
	 */
	private static boolean configReadFailed = false;
	
	/**
	 * If the ECC root directory cannot be set, the failure is only logged and the instance is
	 * still created.
	 */
	private MetricsController() {
		try {
			// config dir must exist
			Config.setRootDataDirectory(new File("/opt/ibm/mdc/callhome_support"));
		} catch (ECCException e) {
			Logger.error(thisComponent, "could not set the ecc root directory");
		}

	}
	
	public static MetricsController getInstance() {
		if (instance == null)
			instance = new MetricsController();
		return instance;
	}
	

	//============= Config Document formats ==============
	
	public static List<Target> loadTargetsFromConfig() {
		String thisMethod = "MetricsController.loadTargetsFromConfig";
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document d = null;
		List<Target> list = new ArrayList<Target>();
		// Cleared on every call so that a failure in an earlier load does not block a later
		// persist.
		configReadFailed = false;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// the config file has no DTD; refuse doctype declarations and external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			db = dbf.newDocumentBuilder();
			File mFile = new File("/opt/ibm/mdc/system/config", METRICS_CONFIG_FILE);
			// A missing file gives an empty list rather than a failure, so the first
			// associateSystems run creates the file through persist.
			if (!mFile.exists()) {
				Logger.info(thisMethod, "The file "
						+ METRICS_CONFIG_FILE + " does not exists.");
				return list;
			}
			d = db.parse(mFile);
			d.getDocumentElement().normalize();
			NodeList nodeList = d.getElementsByTagName("target");
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					String host = element.getAttribute("name");
					// valueOf throws IllegalArgumentException for a type text that matches no
					// constant. The Throwable branch catches it, sets configReadFailed and returns
					// only the targets read before that element.
					DeviceType deviceType = DeviceType.valueOf(element
							.getAttribute("type"));
					String entityId = element.getAttribute("entity-id");
					// DOM returns an empty string for an absent attribute, so elements without an
					// entity-id are skipped and are later treated as not yet enrolled.
					if (entityId != null && !entityId.trim().equals("")) {
						String serial = element.getAttribute("serial");
						// A blank serial is stored as null, the same value that updateAllMTMS and
						// enrollProfile test for.
						if (serial == null || serial.trim().equals("")) {
							serial = null;
						}
						// The controller for the device type builds the model Target from the
						// host; when it returns null, the element is dropped.
						Target target = ControllerFactory.getController(deviceType).getModelTarget(host);
						if (target != null) {
							target.setEntityId(entityId);
							target.setSerial(serial);
							list.add(target);
						}
					}
				}
			}
		} catch (IOException e) {
			Logger.error(thisMethod, "The file "
					+ METRICS_CONFIG_FILE
					+ " could not be read.");
		} catch (ParserConfigurationException e) {
			Logger
					.error(
							thisMethod,
							"The file "
									+ METRICS_CONFIG_FILE
									+ " could not be parsed. Config Error.");
		} catch (SAXException e) {
			Logger.error(thisMethod, "The file "
					+ METRICS_CONFIG_FILE
					+ " could not be parsed. XML Error.");
		} catch (Throwable e) {
			// Something is wrong in parsing. No point of
			// proceeding.
			configReadFailed = true;
			Logger.error(thisMethod, e.getMessage());
		}
		return list;
	}	
	
	/**
	 * Replaces the whole file with the given targets and returns SUCCESS (0) or FAILURE (-1). A
	 * null collection fails without touching the file.
	 */
	private int persist(Collection<Target> elist) {
		String thisMethod = "MetricsController.persist";
		int rc = FAILURE;
		if(elist == null) {
			Logger.error(thisMethod, "Devices list to persist is null");
			return rc;
		}
		Logger.info(thisMethod, "Persisting " + elist.size() + " devices in " + METRICS_CONFIG_FILE + ".");
		BufferedWriter bw = null;
		try {
			// FileWriter truncates any existing metrics.cfg, so targets left out of elist are lost
			// from the file.
			bw = new BufferedWriter(new FileWriter(new File("/opt/ibm/mdc/system/config", METRICS_CONFIG_FILE)));
			bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> \n<targets>\n");
			for(Target target : elist) {
				bw.write("\t" + getXMLFromTarget(target));
			}
			bw.write("</targets>");
			bw.flush();
			rc = SUCCESS;
		}
		catch(IOException e) {
			Logger.error(thisMethod, "Error writing file " + METRICS_CONFIG_FILE);
		}
		finally {
			if(bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					Logger.error(thisMethod, "Error closing file " + METRICS_CONFIG_FILE);
				}
			}
		}
		return rc;
	}
	
	
	
	
	

	public Identity createMDCIDentity() {
		return null;
	}

	/**
	 * Returns true whenever deleteSecurely does not throw, whether or not a stored handle existed;
	 * it returns false only on ECCException.
	 */
	private boolean removeHandleFromStore(CredentialHandle handle) {
		String thisMethod = "MetricsController.deleteIfExists";
		boolean ret = false;
		try {
			Object deleted = new SecureManager().deleteSecurely(handle
					.getHandle());
			if (null != deleted)
				Logger.info(thisMethod, "Removed existing credential handle "
						+ handle.getHandle());
			ret = true;
		} catch (ECCException e) {
			Logger.error(thisMethod, e.getMessage());
		}

		return ret;
	}

	/**
	 * Builds a hardware Identity from the target and creates an ECC profile under the handle from
	 * createHandle, returning the new entity id. Exceptions propagate to the caller.
	 */
	public String enrollProfile(Target target) throws Throwable {
		String thisMethod = "MetricsController.enrollProfile";
		String entityId = null;
		CredentialHandle handle = null;
		ProfileContext prc = new ProfileContext();
		String hostName = target.getHost();
		String deviceTypeForMDC = target.getDeviceType().getId();
		String serial = target.getSerial();
		Identity subject = new Identity();
		// Targets still without MTMS after updateAllMTMS fail here, and associateSystems logs and
		// skips them.
		if(serial == null) throw new Exception("Serial is null");
		subject.setSerialNumber(serial);
		subject.setHostAddress(hostName);
		subject.setType(IdentityType.hardware);
		subject.setProductName(deviceTypeForMDC);
		subject.setName("Managed " + deviceTypeForMDC + " ~ " + hostName);
		subject.setCustomerNumber(new String[]
		        			{customerNumber});	
		try {
			handle = new CredentialHandle(createHandle(target));
			prc.create(handle, subject, mdcContacts);
			entityId = prc.getEntityId();
		} catch (ECCException e) {
			// For error id 1030 the stored handle is deleted and create is retried once; a failure
			// on the retry is rethrown.
			if (e.containsErrorId(1030)) {
				// remove the existing credential handle from the store and try again.
				removeHandleFromStore(handle);
				try {
					Logger
							.info(
									thisMethod,
									"Replacing credential handle '"
											+ handle.getHandle()
											+ "' for new profile.");
					prc.create(handle, subject, mdcContacts);
					entityId = prc.getEntityId();
				} catch (ECCException e1) {
					throw e1;
				}
			} else {
				// we cannot do much at this point..
				throw e;
			}
		}
		return entityId;
	}
	
	public String createHandle(Target target) {
		// For example, a device id of X and a host of h1 give MDC/X/h1. enrollment and association
		// both rebuild the handle this way, so the format must stay the same for both.
		String handle = "MDC/" + target.getDeviceType().getId() + "/" + target.getHost();
		return handle;
	}
	
	public String getXMLFromTarget(Target target) {
		// Writes the name, type, serial and entity-id attributes that loadTargetsFromConfig reads
		// back. Reading uses DeviceType.valueOf on type, so a round trip relies on getId()
		// matching the enum constant name.
		return "\t<target name = \"" + target.getHost() + "\" " + " type = \"" + target.getDeviceType().getId() +
		"\" " + " serial = \"" + target.getSerial() + 
		"\" entity-id = \"" + target.getEntityId() + "\" />\n";
	}
	
	public int associateSystems(Map<DeviceType, Collection<? extends Target>> allDevices) {
		String thisMethod = "MetricsController.associateSystems";
		int rc = FAILURE;
		// we need to get the credential and ID from the profile context.
		mdcProfile = Upload.getMDCProfile();
		customerNumber = Upload.getCustomerNumber();
		mdcContacts = Upload.getContact();			
		// The list starts with the targets already enrolled, and each newly enrolled target is
		// appended to it, so it becomes the full content that is persisted and associated.
		Collection<Target> elist = loadTargetsFromConfig();
		// GET THE MTMS OF ALL DEVICES
		updateAllMTMS(allDevices);
		String entityId = null;
		System.out.println("Enrolling new devices for metrics...");
		Logger.info(thisMethod, "Enrolling new devices for metrics...");
		for(DeviceType deviceType : allDevices.keySet()) {
			for(Target target : allDevices.get(deviceType)) {
				entityId = target.getEntityId();
				// check if Target does not have the entityID set
				if(entityId == null) {					
					try {
						entityId = enrollProfile(target);
						Logger.info(thisMethod, "Enrolled " + target.getHost() + " (" + target.getDeviceType().getId()  
								+ ") with entity-id " + entityId);
					} catch(Throwable t) {
						Logger.error(thisMethod, "Could not enroll profile for " + target.getHost() + " (" + 
								target.getDeviceType().getId()  
								+ ") - " + t.getMessage());
					}
					if(entityId != null) {
						target.setEntityId(entityId);	
						elist.add(target);
					}
				}
			}			
		}
		System.out.println("Finished enrolling new devices for metrics.");
		Logger.info(thisMethod, "Finished enrolling new devices for metrics.");		
		// persist the entity ids, unless metrics.cfg could not be read completely
		if (!configReadFailed) {
			persist(elist);
		} else {
			Logger.error(thisMethod, METRICS_CONFIG_FILE + " was not fully read; it is left unchanged.");
		}
		// now associate credential handles with the profile context
		CredentialHandle[] handles = new CredentialHandle[elist
				.size()];
		int i = 0;
		String handle = null;
		for (Target target : elist) {			
			try {
				handle = createHandle(target);
				handles[i++] = new CredentialHandle(handle);
			} catch (ECCException e) {
				Logger.error(thisMethod, e.getMessage());
			}
		}
		// Associate credential handles with the MDC profile
		try {
			// A null profile from Upload throws NullPointerException here, which is caught and
			// turned into FAILURE.
			mdcProfile.setAssociations(handles);
			mdcProfile.close();
			rc = SUCCESS;
		} catch (Exception e) {
			Logger.error(thisMethod,
					"Could not associate credential handles. "
							+ e.getMessage());
		}
		return rc;
	}
	
	/**
	 * For each device type, collects the targets that have neither an entity id nor a serial and
	 * passes them to that type's controller. The controller updates them in place, so the same
	 * Target objects then reach enrollProfile. A type with no such targets still gets a call with
	 * an empty list.
	 */
	public void updateAllMTMS(Map<DeviceType, Collection<? extends Target>> allDevices) {
		String thisMethod = "MetricsController.updateAllMTMS";
		System.out.println("Getting MTMS of all new devices...");
		Logger.info(thisMethod, "Getting MTMS of all new devices...");
		Collection<? extends Target> targetsOfThisType = null;
		TargetController controller = null;		
		Collection<Target> tempList = null;
		for(DeviceType deviceType : allDevices.keySet()) {
			targetsOfThisType = allDevices.get(deviceType);
			controller = ControllerFactory.getController(deviceType);
			tempList = new ArrayList<Target>();
			// Add only those devices which do not have MTMS and do not have entityID
			for(Target target : targetsOfThisType) {
				if(target.getEntityId() == null && target.getSerial() == null)
					tempList.add(target);
			}
			controller.updateMTMS(tempList);
		}
		System.out.println("Finished getting MTMS of all new devices.");
		Logger.info(thisMethod, "Finished getting MTMS of all new devices.");		
	}
	
}
