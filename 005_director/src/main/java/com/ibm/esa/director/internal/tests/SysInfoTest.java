/*
 * Checks that the system-info collector writes exactly the expected resource-collection XML, once
 * with a full set of properties and once with every value null. Each test builds a property
 * dictionary, and the builder also resets the fields that hold the expected values. The test hands
 * that dictionary and the shared test directory to a SysinfoCollector and calls collect. It then
 * writes an expected file from the same fields plus the collector's last timestamp and resource
 * id, and compares the two files byte by byte. The fields are shared state, so the property
 * builder must run before the expected file is built.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.sysinfo.SysinfoCollector;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Dictionary;
import java.util.Hashtable;

import junit.framework.TestCase;

public class SysInfoTest extends TestCase {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  "
			+ "All Rights Reserved. US Government Users restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Line ending used in the expected collection files
	private static final String NL = "\r\n";

	/**
	 * Expected file last written by setCompareToFile or setCompareToFileNulls; each test opens it
	 * right after that call to compare it against the collected output.
	 */
	File testFile;

	/**
	 * Cached canonical output directory; null means getTestPath must resolve it again.
	 */
	File testPath = null;

	/**
	 * Each value here is both fed to the collector and spliced into the expected XML, so the two
	 * uses stay in step only because getProperties and getPropertiesNull overwrite all of these
	 * fields.
	 */
	Object sysName = "SysName";

	Object model = "SysModel";

	Object manufacturer = "SysManufacturer";

	Object type = "SysType";

	Object osType = "SysOSType";

	Object osName = "SysOSName";

	Object osVer = "SysOSVer";

	Object host = "SysHost";

	Object serial = "SysSerial";

	Object guid = "SysGuid";

	Object endpointResType = "SysResourceType";

	/**
	 * Builds the expected XML for the full-property case, with CRLF line ends, and writes it to
	 * compareTo in the test directory. The resource name joins manufacturer, type, model and
	 * serial, so with the defaults it reads SysManufacturer,SysType-SysModel-SysSerial. Errors
	 * while writing are only printed, not failed.
	 */
	protected void setCompareToFile(String timeStamp, String resourceId) {
		// Clearing the cache makes getTestPath resolve the directory again, creating it if it is
		// missing.
		testPath = null;
		String fileContents = "";
		fileContents += "<?xml version=\"1.0\"?>" + NL;
		fileContents += "<ResourceCollection xmlns=\"http://www.ibm.com/xmlns/prod/SystemsManagement/v1.0/ResourceCollection\""
				+ " timestamp=\"" + timeStamp + "\">" + NL;
		fileContents += " <ResourceCollectionCriteria criteriaName=\"ESASystemInfo\" "
				+ "criteriaId=\"default.ESASystemInfo\">" + NL;
		fileContents += "  <ResourceListCriteria resourceType=\"ESASystemInfo\"/>"
				+ NL;
		fileContents += " </ResourceCollectionCriteria>" + NL;
		fileContents += " <ResourceCollectionContext>" + NL;
		fileContents += "  <ResourceInstance resourceName=\"ESASystemInfo_ContextName\" "
				+ "resourceId=\"ESASystemInfo_Context_ID_1\" resourceType=\"ESASystemInfo_Type\">"
				+ NL;
		fileContents += "   <Property name=\"ESASystemInfo_Name\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>SystemInfo</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "  </ResourceInstance>" + NL;
		fileContents += " </ResourceCollectionContext>" + NL;
		fileContents += " <ResourceList resourceType=\"ESASystemInfo\">" + NL;
		fileContents += "  <ResourceInstance resourceName=\"" + manufacturer
				+ "," + type + "-" + model + "-" + serial + "\" "
				+ "resourceId=\"" + resourceId + "\" "
				+ "resourceType=\"ESASystemInfo\">" + NL;
		fileContents += "   <Property name=\"Manufacturer\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>" + manufacturer + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"MachineType\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>" + type + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"Model\" type=\"string\">" + NL;
		fileContents += "    <Value>" + model + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"SerialNumber\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>" + serial + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"OSType\" type=\"string\">" + NL;
		fileContents += "    <Value>" + osType + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"OSName\" type=\"string\">" + NL;
		fileContents += "    <Value>" + osName + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"OSVersion\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>" + osVer + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"SystemName\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>" + sysName + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "   <Property name=\"HostName\" type=\"string\">" + NL;
		fileContents += "    <Value>" + host + "</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "  </ResourceInstance>" + NL;
		fileContents += " </ResourceList>" + NL;
		fileContents += "</ResourceCollection>" + NL;
		System.out.println("Start compareTo file");
		// createNewFile leaves an existing file in place, so the write below overwrites it from
		// offset zero.
		testFile = new File(getTestPath(), "compareTo");
		try {
			testFile.createNewFile();
			RandomAccessFile raf = new RandomAccessFile(testFile, "rw");
			raf.seek(0);
			// writeBytes keeps only the low byte of each char, so for this ASCII content the byte
			// count equals the string length.
			raf.writeBytes(fileContents);
			// Truncating to the new length drops any tail left over from a longer earlier write of
			// this file.
			raf.setLength(fileContents.length());
			raf.close();
		} catch (Exception e) {
			System.out.println("Error creating compareTo file");
			e.printStackTrace();
		}
		System.out.println("End compareTo file");
	}

	/**
	 * Expected XML for the all-null case: the resource instance has no Property elements and its
	 * name leaves out the type. Because the fields are null here, string concatenation renders
	 * them as the text null, giving null,null-null. The result is written to compareTo2, separate
	 * from compareTo.
	 */
	protected void setCompareToFileNulls(String timeStamp, String resourceId) {
		testPath = null;
		String fileContents = "";
		fileContents += "<?xml version=\"1.0\"?>" + NL;
		fileContents += "<ResourceCollection xmlns=\"http://www.ibm.com/xmlns/prod/SystemsManagement/v1.0/ResourceCollection\""
				+ " timestamp=\"" + timeStamp + "\">" + NL;
		fileContents += " <ResourceCollectionCriteria criteriaName=\"ESASystemInfo\" "
				+ "criteriaId=\"default.ESASystemInfo\">" + NL;
		fileContents += "  <ResourceListCriteria resourceType=\"ESASystemInfo\"/>"
				+ NL;
		fileContents += " </ResourceCollectionCriteria>" + NL;
		fileContents += " <ResourceCollectionContext>" + NL;
		fileContents += "  <ResourceInstance resourceName=\"ESASystemInfo_ContextName\" "
				+ "resourceId=\"ESASystemInfo_Context_ID_1\" resourceType=\"ESASystemInfo_Type\">"
				+ NL;
		fileContents += "   <Property name=\"ESASystemInfo_Name\" type=\"string\">"
				+ NL;
		fileContents += "    <Value>SystemInfo</Value>" + NL;
		fileContents += "   </Property>" + NL;
		fileContents += "  </ResourceInstance>" + NL;
		fileContents += " </ResourceCollectionContext>" + NL;
		fileContents += " <ResourceList resourceType=\"ESASystemInfo\">" + NL;
		fileContents += "  <ResourceInstance resourceName=\"" + manufacturer
				+ "," + model + "-" + serial + "\" " + "resourceId=\""
				+ resourceId + "\" " + "resourceType=\"ESASystemInfo\">" + NL;
		fileContents += "  </ResourceInstance>" + NL;
		fileContents += " </ResourceList>" + NL;
		fileContents += "</ResourceCollection>" + NL;
		System.out.println("Start compareTo file");
		testFile = new File(getTestPath(), "compareTo2");
		try {
			testFile.createNewFile();
			RandomAccessFile raf = new RandomAccessFile(testFile, "rw");
			raf.seek(0);
			raf.writeBytes(fileContents);
			raf.setLength(fileContents.length());
			raf.close();
		} catch (Exception e) {
			System.out.println("Error creating compareTo file");
			e.printStackTrace();
		}
		System.out.println("End compareTo file");
	}

	protected void tearDown() throws Exception {
		super.tearDown();

	}

	/**
	 * Collects with full properties and requires the output to match the expected file byte for
	 * byte. getProperties runs first, as the constructor argument, and sets the fields that
	 * setCompareToFile reads later. The timestamp and resource id are taken from the collector
	 * after collect, so the expected file carries the same values.
	 */
	public void testCollection() {
		SysinfoCollector sysInfoCol = new SysinfoCollector(getProperties());
		sysInfoCol.setPath(getTestPath());
		File f = sysInfoCol.collect();
		try {
			int i = 0;
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			raf.setLength(raf.length());
			raf.close();

			raf = new RandomAccessFile(f, "rw");
			setCompareToFile(sysInfoCol.getLastTimeStamp(), sysInfoCol
					.getLastResourceId());
			RandomAccessFile raf2 = new RandomAccessFile(testFile, "rw");
			// Advances one byte per iteration while both files still have bytes; the first
			// mismatch fails with both byte values. fail throws an Error, which the catch below
			// does not intercept.
			while (i < raf.length() && i < raf2.length()) {
				byte b = raf.readByte();
				byte b2 = raf2.readByte();
				if (b == b2)
					i++;
				else {
					fail(Byte.toString(b) + " " + Byte.toString(b2));
				}
			}
			// Catches a length difference the loop cannot see. For a 1002-byte collected file and
			// a 1000-byte expected file, the loop stops at i = 1000 and this reports Different
			// sizes 1000 1002 1000.
			if (i != raf.length() || i != raf2.length())
				fail("Different sizes " + i + " " + raf.length() + " "
						+ raf2.length());
			raf.close();
			raf2.close();
		} catch (Exception e) {
			System.out.println("Error creating compareTo file");
			e.printStackTrace();
			fail("Could not compare collected file: " + e);
		}
		System.out.println(f.toString());
	}

	/**
	 * Same byte-for-byte comparison with every property null, checked against compareTo2; safePut
	 * leaves the dictionary empty in this case.
	 */
	public void testCollectionNulls() {
		SysinfoCollector sysInfoCol = new SysinfoCollector(getPropertiesNull());
		sysInfoCol.setPath(getTestPath());
		File f = sysInfoCol.collect();
		try {
			int i = 0;
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			raf.setLength(raf.length());
			raf.close();

			raf = new RandomAccessFile(f, "rw");
			setCompareToFileNulls(sysInfoCol.getLastTimeStamp(), sysInfoCol
					.getLastResourceId());
			RandomAccessFile raf2 = new RandomAccessFile(testFile, "rw");
			while (i < raf.length() && i < raf2.length()) {
				byte b = raf.readByte();
				byte b2 = raf2.readByte();
				if (b == b2)
					i++;
				else {
					fail(Byte.toString(b) + " " + Byte.toString(b2));
				}
			}
			if (i != raf.length() || i != raf2.length())
				fail("Different sizes " + i + " " + raf.length() + " "
						+ raf2.length());
			raf.close();
			raf2.close();
		} catch (Exception e) {
			System.out.println("Error creating compareTo file");
			e.printStackTrace();
			fail("Could not compare collected file: " + e);
		}
		System.out.println(f.toString());
	}

	/**
	 * Resets every expected-value field to its default string and loads the values into a
	 * Hashtable under the property keys. The model value goes in twice, under both the
	 * machine-model key and the plain model key.
	 */
	public Dictionary getProperties() {
		sysName = "SysName";
		model = "SysModel";
		manufacturer = "SysManufacturer";
		type = "SysType";
		osType = "SysOSType";
		osName = "SysOSName";
		osVer = "SysOSVer";
		host = "SysHost";
		serial = "SysSerial";
		guid = "SysGuid";
		endpointResType = "SysResourceType";
		Hashtable properties = new Hashtable(15);
		safePut("system.name", sysName, properties);
		safePut("system.ibm.machine.model", model, properties);
		safePut("system.model", model, properties);
		safePut("system.manufacturer", manufacturer, properties);
		safePut("system.ibm.machine.type", type, properties);
		safePut("system.os", osType, properties);
		safePut("system.os.name", osName, properties);
		safePut("system.os.version", osVer, properties);
		safePut("system.host.name", host, properties);
		safePut("system.serial", serial, properties);
		safePut("Director.system.guid", guid, properties);
		safePut("Director.endpoint.type", endpointResType, properties);
		return properties;
	}

	/**
	 * Sets every expected-value field to null before building the dictionary, so
	 * setCompareToFileNulls later sees nulls. safePut then skips every key, and an empty Hashtable
	 * is returned.
	 */
	public Dictionary getPropertiesNull() {
		sysName = null;
		model =  null;
		manufacturer =  null;
		type =  null;
		osType = null;
		osName = null;
		osVer = null;
		host =  null;
		serial = null;
		guid = null;
		endpointResType = null;
		Hashtable properties = new Hashtable(15);
		safePut("system.name", sysName, properties);
		safePut("system.ibm.machine.model", model, properties);
		safePut("system.model", model, properties);
		safePut("system.manufacturer", manufacturer, properties);
		safePut("system.ibm.machine.type", type, properties);
		safePut("system.os", osType, properties);
		safePut("system.os.name", osName, properties);
		safePut("system.os.version", osVer, properties);
		safePut("system.host.name", host, properties);
		safePut("system.serial", serial, properties);
		safePut("Director.system.guid", guid, properties);
		safePut("Director.endpoint.type", endpointResType, properties);
		return properties;
	}

	/**
	 * Resolves a directory named test relative to the working directory, creates it if it is
	 * missing, and caches its canonical form in testPath for later calls. If canonicalization
	 * fails, the relative File is kept and cached instead.
	 */
	protected File getTestPath() {
		if (testPath == null) {
			File f = new File("test");
			if (!f.exists()) {
				f.mkdir();
			}
			try {
				System.out.println(" Collected file written to : "
						+ f.getCanonicalPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				f = f.getCanonicalFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			testPath = f;
			return f;
		} else {
			return testPath;
		}
	}

	protected File getTestPathLinux() {
		File f = new File(File.separator + "test");
		System.out.println(f.getAbsolutePath());
		return f;
	}

	/**
	 * Adds the pair only when the key is non-empty and the value is non-null, because Hashtable
	 * throws NullPointerException on a null value. A skipped key is simply absent from the
	 * dictionary.
	 */
	protected void safePut(String key, Object value, Dictionary props) {
		if (key != null && key.length() > 0 && value != null) {
			System.out.println("AAA key = " + key + " value = " + value);
			props.put(key, value);
		}
	}
}
