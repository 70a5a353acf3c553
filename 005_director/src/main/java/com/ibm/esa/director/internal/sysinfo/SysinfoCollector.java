/*
 * Gathers one system's identity and configuration values, either from a service reference's
 * properties or from a Dictionary, and writes them as a ResourceCollection XML document to a
 * uniquely named file in the directory given by setPath. collect picks the source set at
 * construction and renders the whole document into a string through writeBody or
 * writeBodyFromDictionary. It then copies that string to the file. Every property passes through
 * writeValue or writeMultipleValue, which emit the element and feed a CRC32 over name=value text,
 * so the checksum follows property values but not the per-run timestamp or resource GUID.
 */
package com.ibm.esa.director.internal.sysinfo;

import com.ibm.esa.director.internal.utils.Guid;
import com.ibm.esa.director.internal.utils.SystemMetrixDataFileFilter;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.Version;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Dictionary;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.osgi.framework.ServiceReference;

public class SysinfoCollector {
	public static final String copyright = "Licensed Materials - Property of IBM, " //$NON-NLS-1$
			+ "5722-SSI, 5765-E73, 5639-N89" //$NON-NLS-1$
			+ " (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users" //$NON-NLS-1$
			+ " restricted Rights - Use, Duplication or Disclosure restricted" //$NON-NLS-1$
			+ " by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * Source for writeBody; set only by the ServiceReference constructor.
	 */
	private ServiceReference system;
	/**
	 * Set only by the Dictionary constructor; when non-null, collect reads from it instead of
	 * system.
	 */
	private Dictionary systemInfo;
	/**
	 * CRC32 value and full XML text of the last successful collect. collect resets them to 0 and
	 * null first, so a failed run leaves no stale results behind.
	 */
	private long checksum;
	private String contents;

	public SysinfoCollector(ServiceReference system) {
		this.system = system;
	}
	
	public SysinfoCollector(Dictionary system) {
		this.systemInfo = system;
	}

	/**
	 * The document is built in memory and written to the file in one print, so contents and the
	 * file hold the same text. If neither source is set, the body is empty but an empty file is
	 * still created. An unopenable file or a failed write becomes a RuntimeException; the finally
	 * block still closes the file, and checksum and contents keep their reset values.
	 */
	public synchronized File collect() {
		checksum = 0L;
		contents = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = null;
		Checksum cs = new CRC32();
		try {
			try {
				// lastCollected is assigned before the file is opened, so it names the attempted
				// file even on failure. A null path makes File(File, String) treat the name alone,
				// relative to the working directory.
				lastCollected = new File(path, SystemMetrixDataFileFilter
						.getUniqueFileName());
				pw = new PrintWriter(lastCollected);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			PrintWriter body = new PrintWriter(sw);
			if (systemInfo != null)
				writeBodyFromDictionary(body, cs);
			else if (system != null)
				writeBody(body, cs);
			body.flush();
			pw.print(sw.toString());
			// PrintWriter swallows IOExceptions; checkError flushes and reports whether any write
			// failed.
			if (pw.checkError())
				throw new RuntimeException("Could not write " + lastCollected);
			contents = sw.toString();
			checksum = cs.getValue();
			// counter is static, so it counts successful collects across all instances.
			counter++;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		return lastCollected;
	}

	/**
	 * Synchronized like collect, so these wait for a running collect and then return its results.
	 */
	public synchronized long getChecksumValue() {
		return checksum;
	}

	public synchronized String getContents() {
		return contents;
	}

	/**
	 * Element order is fixed: the criteria, a constant context instance, then one resource
	 * instance named from the system's identity and holding its properties. A missing property
	 * writes no element but still adds name=null to the checksum.
	 */
	protected void writeBody(PrintWriter pw, Checksum cs) {
		// For manufacturer m, type t, model x and serial s the name becomes m,t-x-s. Without both
		// type and model it becomes m,<system.model>-s, and each missing value appends the text
		// null.
		StringBuffer resn = new StringBuffer();
		String manufacturer = (String) system.getProperty("system.manufacturer");
		resn.append(manufacturer);
		resn.append(',');
		String mt = (String) system.getProperty("system.ibm.machine.type");
		String mm = (String) system.getProperty("system.ibm.machine.model");
		if (mt != null && mm != null) {
			resn.append(mt);
			resn.append('-');
			resn.append(mm);
		} else {
			resn.append(system.getProperty("system.model"));
		}
		resn.append('-');
		resn.append(system.getProperty("system.serial"));
		// A fresh GUID is made each run, so identical data gets a different resource id per
		// collect; the id stays out of the checksum.
		String resourceId = Guid.createGuid().toExternalForm();
		lastResourceId = resourceId;
		// Local time with no zone offset in the text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String timeStamp = format.format(new Date());
		lastTimeStamp = timeStamp;
		pw.println("<?xml version=\"1.0\"?>");
		pw
				.print("<ResourceCollection xmlns=\"http://www.ibm.com/xmlns/prod/SystemsManagement/v1.0/ResourceCollection\" timestamp=\"");
		pw.print(timeStamp);
		pw.println("\">");
		indent(pw, 1);
		pw
				.println("<ResourceCollectionCriteria criteriaName=\"ESASystemInfo\" criteriaId=\"default.ESASystemInfo\">");
		indent(pw, 2);
		pw.println("<ResourceListCriteria resourceType=\"ESASystemInfo\"/>");
		indent(pw, 1);
		pw.println("</ResourceCollectionCriteria>");
		indent(pw, 1);
		pw.println("<ResourceCollectionContext>");
		indent(pw, 2);
		pw
				.println("<ResourceInstance resourceName=\"ESASystemInfo_ContextName\" resourceId=\"ESASystemInfo_Context_ID_1\" resourceType=\"ESASystemInfo_Type\">");
		writeStringValue(pw, cs, "ESASystemInfo_Name", "SystemInfo");
		indent(pw, 2);
		pw.println("</ResourceInstance>");
		indent(pw, 1);
		pw.println("</ResourceCollectionContext>");
		indent(pw, 1);
		pw.println("<ResourceList resourceType=\"ESASystemInfo\">");
		indent(pw, 2);
		pw.print("<ResourceInstance resourceName=\"");
		pw.print(normalize(resn.toString()));
		pw.print("\" resourceId=\"");
		pw.print(resourceId);
		pw.println("\" resourceType=\"ESASystemInfo\">");
		writeProperty(pw, cs, MANUFACTURER,
				"system.manufacturer");
		// Uses the same test as the resource name, so type and model elements appear only together
		// and match the name.
		if (mt != null && mm != null) {
			writeProperty(pw, cs, MACHINE_TYPE,
					"system.ibm.machine.type");
			writeProperty(pw, cs, MODEL,
					"system.ibm.machine.model");
		} else {
			writeProperty(pw, cs, MODEL, "system.model");
		}
		writeProperty(pw, cs, SERIAL_NUMBER, "system.serial");
		writeProperty(pw, cs, OS_TYPE, "system.os");
		writeProperty(pw, cs, OS_NAME, "system.os.name");
		writeProperty(pw, cs, OS_VERSION, "system.os.version");
		writeProperty(pw, cs, SYSTEM_NAME, "system.name");
		writeProperty(pw, cs, HOST_NAME, "system.host.name");
		writeProperty(pw, cs, PARTITION_ID,
				"system.partition.id");
		writeProperty(pw, cs, PROCESSOR_ID,
				"system.processor.id");
		writeProperty(pw, cs, PROCESSOR_TYPE,
				"system.processor.type");
		Object firmwareProp = system
				.getProperty("system.firmware.levels");
		// A single String is still tagged string[] with one Value. Any other type, or absence,
		// writes nothing and adds nothing to the checksum.
		if (firmwareProp instanceof String) {
			writeValue(pw, cs, "string[]", FIRMWARE_LEVEL, firmwareProp);
		} else if (firmwareProp instanceof String[]) {
			writeMultipleValue(pw, cs, "string[]", FIRMWARE_LEVEL,
					firmwareProp);
		}
		boolean clustered = false;
		Object clusteredProp = system
				.getProperty("system.clustered");
		// Only a Boolean true counts; a missing or differently typed value is treated as not
		// clustered.
		if (clusteredProp instanceof Boolean)
			clustered = ((Boolean) clusteredProp).booleanValue();
		if (clustered) {
			writeProperty(pw, cs, CLUSTER_MODEL,
					"system.cluster.model");
			writeProperty(pw, cs, CLUSTER_TYPE,
					"system.cluster.type");
			writeProperty(pw, cs, CLUSTER_SERIAL,
					"system.cluster.serial");
		} else {
			// A null value emits no element but still checksums ClusterModel=null and the like, so
			// switching clustering on or off changes the checksum.
			writeStringValue(pw, cs, CLUSTER_MODEL, null);
			writeStringValue(pw, cs, CLUSTER_TYPE, null);
			writeStringValue(pw, cs, CLUSTER_SERIAL, null);
		}
		// Called unguarded here, unlike in writeBodyFromDictionary, so an exception from it
		// propagates out of collect.
		Version product = Version.productVersion();
		writeStringValue(pw, cs, ESA_VERSION, product);
		writeStringValue(pw, cs, ESA_DRIVER, product.getDriverId());
		indent(pw, 2);
		pw.println("</ResourceInstance>");
		indent(pw, 1);
		pw.println("</ResourceList>");
		pw.println("</ResourceCollection>");
	}

	/**
	 * Mirrors writeBody but reads through safeGetString, so non-String values are written as their
	 * toString text. It writes no firmware or cluster properties.
	 */
	protected void writeBodyFromDictionary(PrintWriter pw, Checksum cs) {
		if (systemInfo == null)
			return;
		
		StringBuffer resn = new StringBuffer();
		String manufacturer = (String) safeGetString(
				"system.manufacturer", systemInfo);
		resn.append(manufacturer);
		resn.append(',');
		String mt = (String) safeGetString(
				"system.ibm.machine.type",
				systemInfo);
		String mm = (String) safeGetString(
				"system.ibm.machine.model",
				systemInfo);
		if (mt != null && mm != null) {
			resn.append(mt);
			resn.append('-');
			resn.append(mm);
		} else {
			resn.append(safeGetString("system.model",
					systemInfo));
		}
		resn.append('-');
		resn.append(safeGetString("system.serial",
				systemInfo));
		
		String resourceId = Guid.createGuid().toExternalForm();
		lastResourceId = resourceId;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String timeStamp = format.format(new Date());
		lastTimeStamp = timeStamp;
		pw.println("<?xml version=\"1.0\"?>");
		pw
				.print("<ResourceCollection xmlns=\"http://www.ibm.com/xmlns/prod/SystemsManagement/v1.0/ResourceCollection\" timestamp=\"");
		pw.print(timeStamp);
		pw.println("\">");
		indent(pw, 1);
		pw
				.println("<ResourceCollectionCriteria criteriaName=\"ESASystemInfo\" criteriaId=\"default.ESASystemInfo\">");
		indent(pw, 2);
		pw.println("<ResourceListCriteria resourceType=\"ESASystemInfo\"/>");
		indent(pw, 1);
		pw.println("</ResourceCollectionCriteria>");
		indent(pw, 1);
		pw.println("<ResourceCollectionContext>");
		indent(pw, 2);
		pw
				.println("<ResourceInstance resourceName=\"ESASystemInfo_ContextName\" resourceId=\"ESASystemInfo_Context_ID_1\" resourceType=\"ESASystemInfo_Type\">");
		writeStringValue(pw, cs, "ESASystemInfo_Name", "SystemInfo");
		indent(pw, 2);
		pw.println("</ResourceInstance>");
		indent(pw, 1);
		pw.println("</ResourceCollectionContext>");
		indent(pw, 1);
		pw.println("<ResourceList resourceType=\"ESASystemInfo\">");
		indent(pw, 2);
		pw.print("<ResourceInstance resourceName=\"");
		pw.print(normalize(resn.toString()));
		pw.print("\" resourceId=\"");
		pw.print(resourceId);
		pw.println("\" resourceType=\"ESASystemInfo\">");
		
		writeInfo(pw, cs, MANUFACTURER,
				"system.manufacturer");
		if (mt != null && mm != null) {
			writeInfo(pw, cs, MACHINE_TYPE,
					"system.ibm.machine.type");
			writeInfo(pw, cs, MODEL,
					"system.ibm.machine.model");
		} else {
			writeInfo(pw, cs, MODEL, "system.model");
		}
		writeInfo(pw, cs, SERIAL_NUMBER, "system.serial");
		writeInfo(pw, cs, OS_TYPE, "system.os");
		writeInfo(pw, cs, OS_NAME, "system.os.name");
		writeInfo(pw, cs, OS_VERSION, "system.os.version");
		writeInfo(pw, cs, SYSTEM_NAME, "system.name");
		writeInfo(pw, cs, HOST_NAME, "system.host.name");
		writeInfo(pw, cs, PARTITION_ID,
				"system.partition.id");
		writeInfo(pw, cs, PROCESSOR_ID,
				"system.processor.id");
		writeInfo(pw, cs, PROCESSOR_TYPE,
				"system.processor.type");
		// A failure getting the version is printed and skipped. The element and its checksum text
		// are left out, while the document still closes properly.
		try {
			Version product = Version.productVersion();
			writeStringValue(pw, cs, ESA_VERSION, product);
		}
		catch (NullPointerException npe) {			
			npe.printStackTrace();
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		try {
			Version product = Version.productVersion();
			writeStringValue(pw, cs, ESA_DRIVER, product.getDriverId());
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		indent(pw, 2);
		pw.println("</ResourceInstance>");
		indent(pw, 1);
		pw.println("</ResourceList>");
		pw.println("</ResourceCollection>");
		
	}
	
	/**
	 * Any non-null property value is written through its toString.
	 */
	private void writeProperty(PrintWriter pw, Checksum csum, String toName,
			String fromKey) {
		writeStringValue(pw, csum, toName, system.getProperty(fromKey));
	}
	
	private void writeInfo(PrintWriter pw, Checksum csum, String toName,
			String fromKey) {
		writeStringValue(pw, csum, toName, safeGetString(fromKey, systemInfo));
	}

	private static void writeStringValue(PrintWriter pw, Checksum csum,
			String name, Object value) {
		writeValue(pw, csum, "string", name, value);
	}

	/**
	 * A non-null value must be a String[]; each element becomes its own Value. A null element
	 * throws NullPointerException at toString.
	 */
	private static void writeMultipleValue(PrintWriter pw, Checksum csum,
			String type, String name, Object value) {
		if (value == null) {
			value = "null";
		} else {
			String[] values = (String[]) value;
			indent(pw, 3);
			pw.print("<Property name=\"");
			pw.print(name);
			pw.print("\" type=\"");
			pw.print(type);
			pw.println("\">");
			for (int i = 0; i < values.length; i++) {
				indent(pw, 4);
				pw.print("<Value>");
				pw.print(normalize(values[i].toString()));
				pw.println("</Value>");
			}
			indent(pw, 3);
			pw.println("</Property>");
		}
		if (csum != null) {
			// Arrays.asList gives readable text, so Firmware with {a, b} adds Firmware=[a, b] to
			// the checksum rather than an array identity string.
			String s = name + "=" + (value instanceof String[]
					? (Object) Arrays.asList((String[]) value) : value);
			byte[] bytes = s.getBytes();
			csum.update(bytes, 0, bytes.length);
		}
	}

	/**
	 * The Property with one Value is written only for non-null values. The checksum is updated
	 * either way with name=value, where null appears as the text null. getBytes uses the platform
	 * default charset.
	 */
	private static void writeValue(PrintWriter pw, Checksum csum, String type,
			String name, Object value) {
		if (value == null) {
			value = "null";
		} else {
			indent(pw, 3);
			pw.print("<Property name=\"");
			pw.print(name);
			pw.print("\" type=\"");
			pw.print(type);
			pw.println("\">");
			indent(pw, 4);
			pw.print("<Value>");
			pw.print(normalize(value.toString()));
			pw.println("</Value>");
			indent(pw, 3);
			pw.println("</Property>");
		}
		if (csum != null) {
			String s = name + "=" + value;
			byte[] bytes = s.getBytes();
			csum.update(bytes, 0, bytes.length);
		}
	}

	/**
	 * One space per level.
	 */
	private static void indent(PrintWriter pw, int indent) {
		for (int i = 0; i < indent; i++) {
			pw.write(" ");
		}
	}

	/**
	 * Escapes text for use both as element content and inside double-quoted attributes. For
	 * example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Line breaks and tabs become character
	 * references so attribute value normalization does not turn them into spaces. The apostrophe
	 * is left as is, because attributes here use double quotes only.
	 */
	private static String normalize(String s) {
		// Null becomes an empty string, not the text null.
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int sz = s.length();
		for (int i = 0; i < sz; i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '<':
				sb.append("&lt;");
				break;

			case '>':
				sb.append("&gt;");
				break;

			case '\"':
				sb.append("&quot;");
				break;

			case '&':
				sb.append("&amp;");
				break;

			case '\n':
				sb.append("&#10;");
				break;

			case '\r':
				sb.append("&#13;");
				break;

			case '\t':
				sb.append("&#09;");
				break;

			default:
				sb.append(ch);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * A null or empty key gives null. Non-String values come back as their toString text. d must
	 * not be null, or d.get throws.
	 */
	private final static Object safeGetString(String key, Dictionary d) {
		if (key == null || key.length() <= 0)
			return null;

		Object prop = d.get(key);
		if (prop == null) {
			return null;
		} else if (!(prop instanceof String)) {
			return prop.toString();
		} else {
			return prop;
		}
	}

	/**
	 * Directory for the output file; collect reads it on each call.
	 */
	public void setPath(File path) {
		this.path = path;
	}

	protected File getLastCollected() {
		return lastCollected;
	}

	private static int counter = 0;

	private File path = null;

	/**
	 * The file of the last collect attempt, set even when writing it failed.
	 */
	private File lastCollected = null;

	/**
	 * Both are set by the body writers on each collect and stay empty until the first one.
	 */
	private String lastTimeStamp = "";

	private String lastResourceId = "";

	/**
	 * Used as Property name attributes and as the name part of the checksum text.
	 */
	private static final String MANUFACTURER = "Manufacturer";

	private static final String MACHINE_TYPE = "MachineType";

	private static final String MODEL = "Model";

	private static final String SERIAL_NUMBER = "SerialNumber";

	private static final String OS_TYPE = "OSType";

	private static final String OS_NAME = "OSName";

	private static final String OS_VERSION = "OSVersion";

	private static final String HOST_NAME = "HostName";

	private static final String SYSTEM_NAME = "SystemName";

	private static final String PARTITION_ID = "PartitionId";

	private static final String PRODUCT_NAME = "ProductName";

	private static final String CLUSTER_TYPE = "ClusterType";

	private static final String CLUSTER_SERIAL = "ClusterSerial";

	private static final String CLUSTER_MODEL = "ClusterModel";

	private static final String PROCESSOR_TYPE = "ProcessorType";

	private static final String PROCESSOR_ID = "ProcessorId";

	private static final String ESA_VERSION = "EsaVersion";

	private static final String ESA_DRIVER = "EsaDriver";

	private static final String FIRMWARE_LEVEL = "Firmware";

	private static Log logger = LogFactory.getLog(SysinfoCollector.class);

	public String getLastTimeStamp() {
		return lastTimeStamp;
	}

	public String getLastResourceId() {
		return lastResourceId;
	}
	
    static final long serialVersionUID = 10000L;
}
