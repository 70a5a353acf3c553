package com.ibm.esa.impl.wbem;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.sysmgmt.core.runtime.SystemEnvironment;
import com.ibm.sysmgmt.core.runtime.SystemRuntime;
import com.ibm.sysmgmt.core.runtime.SystemRuntimeException;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Properties;

import org.sentrysoftware.wbem.javax.cim.CIMDataType;
import org.sentrysoftware.wbem.javax.cim.CIMDateTimeAbsolute;
import org.sentrysoftware.wbem.javax.cim.CIMDateTimeInterval;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMProperty;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.cm.Configuration;

/**
 * Provides utility functions
 */
public class Utilities {

	private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008.";

	private static final String VMWARE = "VMware";
	private static final String VIRTUAL = "Virtual";
	private static final String QEMU = "QEMU";
	private static final String KVM = "KVM";

	/**
	 * Converts a CIM alert indication to a symptom
	 * 
	 * @param indication
	 *            CIM alert indication
	 * @return Symptom
	 */
	public static final Symptom toSymptom(CIMInstance indication) {

		Symptom symptom = new Symptom();
		symptom.setSymptomType("CIM_AlertIndication");
		// Set the error code as the CIM Class Name
		symptom.setErrorCode(indication.getClassName());

		CIMProperty<?>[] cprops = indication.getProperties();

		// Capture CIM properties as Java Objects
		Hashtable props = new Hashtable(cprops.length);
		for (int i = 0; i < cprops.length; i++) {

			CIMProperty<?> cp = cprops[i];
			String name = cp.getName();

			// Convert to Java Object
			Object value = null;
			try {
				value = getJavaValue(cp);
			} catch (Exception ex) {
				// Not a showstopper, write a message and continue with the raw value
				logger.warn("Conversion error", ex);
				value = cp.getValue(); 				
			}
			if (value != null) {
				if ("EventTime".equalsIgnoreCase(name)) {
					symptom.setErrorDate(((Calendar) value).getTime());
				} else if ("Description".equalsIgnoreCase(name)) {
					symptom.setDescription(value.toString());
				} else if ("SystemName".equalsIgnoreCase(name)) {
					props.put("system.name", value.toString());
				} else if ("ProviderName".equalsIgnoreCase(name)) {
					symptom.setProvider(value.toString());
				} else if ("OwningEntity".equalsIgnoreCase(name)) {
					symptom.setOwningEntity(value.toString());
				}

				props.put(name, value);
			}
		}
		symptom.setProperties(props);

		return symptom;

	}

	 /**
	 * Build a symptom from file content
	 * 
	 * @param errorCode
	 *            Symptom error code
	 * @param desc
	 *            Symptom description
	 * @param symptomProperties
	 *            Properties file
	 * @return Symptom
	 * @throws IOException
	 */
	public static final Symptom getSymptomFromFile(String errorCode, String desc, File symptomProperties) throws IOException {
		FileInputStream fis = null;
		try {
			Properties props = new Properties();
			fis = new FileInputStream(symptomProperties);
			props.load(fis);
			Symptom symptom = new Symptom();
			symptom.setSystemId("PrimarySystem");
			symptom.setSymptomType("CIM_AlertIndication");
			symptom.setErrorCode(errorCode);
			symptom.setErrorDate(new Date());
			symptom.setDescription(desc);
			symptom.setProvider("IBM");
			symptom.setOwningEntity("IBM");
			symptom.setProperties(props);
			return symptom;
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}	
	
	/**
	 * Write text into a file
	 * 
	 * @param txt
	 *            Text to write
	 * @param file
	 *            File name
	 * @throws IOException
	 */
	public static final void write2file(String txt, File file) throws IOException {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file));
			out.write(txt);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}

	}

	/**
	 * Converts a CIM property to a Java Object
	 */
	private static Object getJavaValue(CIMProperty<?> cimProperty) {
		if (cimProperty == null)
			return null;

		Object value = cimProperty.getValue();
		if (value == null)
			return null;

		CIMDataType type = cimProperty.getDataType();

		if (type.isArray()) {
			Object[] cimValuesArray = (Object[]) value;
			Object[] javaValuesArray = new Object[cimValuesArray.length];
			for (int i = 0; i < cimValuesArray.length; i++) {
				javaValuesArray[i] = getJavaValue(type, cimValuesArray[i]);
			}
			return javaValuesArray;
		}

		return getJavaValue(type, value);
	}

	/**
	 * Converts a CIM type to a Java Object
	 */
	private static Object getJavaValue(CIMDataType type, Object cimPropertyValue) {
		Object value = cimPropertyValue;

		switch (type.getType()) {
		// Number -> Integer
		case CIMDataType.UINT8:
		case CIMDataType.SINT8:
		case CIMDataType.UINT16:
		case CIMDataType.SINT16:
		case CIMDataType.UINT32:
		case CIMDataType.SINT32:
			value = new Integer(((Number) value).intValue());
			break;

		// Number -> Long
		case CIMDataType.UINT64:
		case CIMDataType.SINT64:
			value = new Long(((Number) value).longValue());
			break;

		// Number -> Double
		case CIMDataType.REAL32:
		case CIMDataType.REAL64:
			value = new Double(((Number) value).doubleValue());
			break;

		case CIMDataType.STRING:
			break;

		case CIMDataType.BOOLEAN:
			break;

		// Absolute date time -> Calendar, interval -> Long milliseconds
		case CIMDataType.DATETIME:
			if (value instanceof CIMDateTimeAbsolute) {
				CIMDateTimeAbsolute dt = (CIMDateTimeAbsolute) value;
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(Calendar.YEAR, dt.getYear());
				c.set(Calendar.MONTH, (dt.getMonth() - 1)); // Calendar is 0 based
				c.set(Calendar.DAY_OF_MONTH, dt.getDay());
				c.set(Calendar.HOUR_OF_DAY, dt.getHour());
				c.set(Calendar.MINUTE, dt.getMinute());
				c.set(Calendar.SECOND, dt.getSecond());
				c.set(Calendar.ZONE_OFFSET, dt.getUTCOffset() * 60 * 1000);
				c.set(Calendar.DST_OFFSET, 0);
				value = c;
			} else if (value instanceof CIMDateTimeInterval) {
				CIMDateTimeInterval dti = (CIMDateTimeInterval) value;
				value = new Long(dti.getTotalMilliseconds());
			}
			break;

		default:

		}

		return value;
	}

	// Empty Exception listener
	private static class XmlDecoderExceptionListener implements ExceptionListener {
		public void exceptionThrown(Exception e) {
		}
	}

	private static final ExceptionListener xmlExceptionListener = new XmlDecoderExceptionListener();

	/**
	 * Converts a Java object to XML
	 * 
	 * @param object
	 *            Java object
	 * @return XML String
	 */
	public static final String object2xml(Object object) {
		ByteArrayOutputStream baos = null;
		XMLEncoder encoder = null;
		try {
			baos = new ByteArrayOutputStream();
			encoder = new XMLEncoder(baos);
			encoder.writeObject(object);
			encoder.close();
			return new String(baos.toByteArray(), Charset.forName("UTF-8"));
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (encoder != null) {
					encoder.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Read a file to an String
	 * 
	 * @param file
	 *            File name
	 * @return String
	 * @throws IOException
	 */
	public static final String file2string(File file) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}
			return sb.toString();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Converts XML string to a Java object
	 * 
	 * @param xml
	 *            XML string
	 * @return Java object
	 */
	public static final Object xml2object(String xml) {
		XMLDecoder decoder = null;
		try {
			decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8"))), null, xmlExceptionListener);
			return decoder.readObject();
		} finally {
			try {
				if (decoder != null) {
					decoder.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns the alert category in text format
	 * 
	 * @param cat
	 *            CIM Category
	 * @return String
	 */
	@SuppressWarnings("unused")
	private String getCategoryAsText(int cat) {
		switch (cat) {
		case 1:
			return "OTHER";
		case 2:
			return "COMMUNICATIONS";
		case 3:
		case 8:
			return "QUALITY";
		case 4:
			return "PROCESSING_ERROR";
		case 5:
			return "DEVICE";
		case 6:
			return "ENVIRONMENTAL";
		case 7:
			return "MODEL_CHANGE";
		default:
			return "UNKNOWN " + cat;
		}
	}

	/**
	 * Returns the alert severity in text format
	 * 
	 * @param sev
	 *            CIM Severity
	 * @return String
	 */
	@SuppressWarnings("unused")
	private String getSeverityAsText(int sev) {
		switch (sev) {
		case 0:
			return "UNKNOWN";
		case 1:
			return "OTHER";
		case 2:
			return "INFORMATION";
		case 4:
			return "MINOR";
		case 5:
			return "MAJOR";
		case 6:
			return "CRITICAL";
		case 7:
			return "FATAL";
		default:
			return "UNKNOWN " + sev;
		}
	}

	public static boolean sameUUID(String uuid1, String uuid2) {
		String nUUID1 = normalizeUUID(uuid1);
		String nUUID2 = normalizeUUID(uuid2);
		return nUUID1.equals(nUUID2);
	}

	private static String normalizeUUID(String uuid) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < uuid.length(); i++) {
			char c = uuid.charAt(i);
			if (isHexChar(c)) {
				sb.append(c);
			}
		}
		return sb.toString().toUpperCase();
	}

	private static boolean isHexChar(char c) {
		if (Character.isDigit(c) || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Returns system serial number or null
	 */
	public static String getSerialNumber() {
		try {
			SystemEnvironment env = SystemRuntime.getRuntime().getEnvironment();
			return env.getSerialNumber().trim();
		} catch (SystemRuntimeException e) {
		}

		return null;
	}

	public static final boolean runningOnVirtualHardware() {
		try {
			SystemEnvironment env = SystemRuntime.getRuntime().getEnvironment();

			String product = env.getSystemProduct();
			if (product == null)
				return false;

			product = product.trim();
			if (!product.contains(Utilities.VMWARE) && // VMware
					!product.equalsIgnoreCase(Utilities.KVM) && // KVM
					!product.equalsIgnoreCase(Utilities.QEMU) && // QEMU
					!product.contains(Utilities.VIRTUAL)) { // Virtual
				return false;
			} else {
				return true;
			}
		} catch (SystemRuntimeException e) {
		}
		return false;
	}

	public static final boolean isValid(String txt) {
		return txt != null ? (txt.trim().length() > 0) : false;
	}

	/**
	 * Wait for a given service to register within the given time interval
	 * 
	 * @param serviceName
	 *            Name of the service
	 * @param maxWaitTimeInSec
	 *            Max wait time in seconds
	 * @return true if service is available
	 */
	public static final boolean waitForService(String serviceName, int maxWaitTimeInSec) {
		if (getService(serviceName, maxWaitTimeInSec) != null) {
			return true;
		}

		return false;
	}
	
	/**
	 * Wait for given time 
	 * 
	 * @param waitTimeInSec
	 * 				Wait time in seconds
	 */
	public static final void waitSeconds(int waitTimeInSec) {
		try {
			Thread.sleep(waitTimeInSec * 1000);
		} catch (Exception ex) {
		}
	}

	/**
	 * Wait for a given service to register within the given time interval and, if it is available, wait an
	 * additional interval before returning
	 * 
	 * @param serviceName
	 *            Name of the service
	 * @param maxWaitTimeInSec
	 *            Max wait time in seconds
	 * @param postAvailabilityDelayInSec
	 *            Wait time after the service is first available
	 * @return true if service is available
	 */
	public static final boolean waitForService(String serviceName, int maxWaitTimeInSec, int postAvailabilityDelayInSec) {
		boolean available = getService(serviceName, maxWaitTimeInSec) != null;

		// If the service is available, sleep for the post availability delay
		if (available) {
			try {
				Thread.sleep(postAvailabilityDelayInSec * 1000);
			} catch (Exception ex) {
			}
		}

		return available;
	}

	/**
	 * Wait for a given service to register within the given time interval and get it
	 * 
	 * @param serviceName
	 *            Name of the service
	 * @param maxWaitTimeInSec
	 *            Max wait time in seconds
	 * @return Object, null if not available
	 */
	public static final Object getService(String serviceName, int maxWaitTimeInSec) {
		long timeThreshold = System.currentTimeMillis() + maxWaitTimeInSec * 1000;
		Object service = getService(serviceName);
		while (service == null && System.currentTimeMillis() < timeThreshold) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				break;
			}
			service = getService(serviceName);
		}
		return service;
	}

	/**
	 * Get a given service
	 * 
	 * @param serviceName
	 *            Name of the service
	 * @return Object, null if not available
	 */
	public static Object getService(String serviceName) {
		try {
			// Check if the service is available
			BundleContext context = Activator.getBundleContext();
			ServiceReference sr = context.getServiceReference(serviceName);
			return sr != null ? context.getService(sr) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the Config Admin service properties
	 * 
	 * @param configAdminPid
	 *            Config Admin PID
	 * @return Properties, null otherwise
	 */
	public static final Dictionary getConfigAdminProperties(String configAdminPid) {
		try {
			ServiceReference serviceReference = Activator.getBundleContext().getServiceReference(
					IConfigurationAdmin.class.getName());

			if (serviceReference == null) {
				throw new Exception("IConfigurationAdmin service reference not available");
			}

			IConfigurationAdmin configAdmin = (IConfigurationAdmin) Activator.getBundleContext().getService(
					serviceReference);

			if (configAdmin == null) {
				throw new Exception(new StringBuilder("Configuration settings ").append(configAdminPid).append(
						" cannot be retreived.").toString());
			}

			Configuration config = configAdmin.getConfiguration(configAdminPid);

			return config != null ? config.getProperties() : null;

		} catch (Exception e) {
			return null;
		}
	}

	private static Log logger = LogFactory.getLog(Utilities.class.getName());

}
