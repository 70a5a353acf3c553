/*
 * Loads the bundled bmc-config.xml once by SAX parsing with itself as the handler, and builds two
 * lookup tables during the parse. Each BMC element opens a table from LED index to a LedLocation
 * code. The LED elements inside it fill that table, and it is filed on the element's end under a
 * key normalized by LedLocationMap. LED-group and LED-map elements, wherever they appear, produce
 * LedDescriptor entries in one shared table keyed by LED index. The handler keeps the current BMC
 * key and group position in fields, so startElement and endElement depend on the document order of
 * tags.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BMCConfigure extends DefaultHandler {

	static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private static BMCConfigure instance = null;

	private static final String CONFIGURE_FILE_NAME = "bmc-config.xml";

	private static final String LED_GROUP_TAG_NAME = "LED-group";

	private static final String LED_MAP_TAG_NAME = "LED-map";

	private static final String LED_GROUP_INDEX_ATTR_NAME = "index";

	private static final String LED_MAP_ID_ATTR_NAME = "id";

	private static final String LED_MAP_DEVICE_ATTR_NAME = "device";

	private static final String LED_MAP_INSTANCE_ATTR_NAME = "instance";

	private static final String BMC_TAG_NAME = "BMC";

	private static final String BMC_VENDOR_ATTR_NAME = "vendor";

	private static final String BMC_PRODUCT_ATTR_NAME = "product";

	private static final String LED_TAG_NAME = "LED";

	private static final String LED_LOCATION_UNKNOWN = "unknown";

	private static final String LED_LOCATION_FRONT_PANEL = "front-panel";

	private static final String LED_LOCATION_LIGHTPATH_CARD = "lightpath-card";

	private static final String LED_LOCATION_PLANAR = "planar";

	private static final String LED_LOCATION_FRU = "FRU";

	private static final String LED_LOCATION_REAR_PANEL = "rear-panel";

	/**
	 * Zero means the parser is outside any LED-group; LED-map elements are recorded only while
	 * this is non-zero.
	 */
	private int groupIndex = 0;

	/**
	 * Zero-based position for the next LED-map in the current group; -1 outside a group.
	 */
	private int groupOffset = -1;

	private boolean bmcTagOn = false;

	private boolean ledTagOn = false;

	/**
	 * Key of the BMC element being parsed; it is filed with ledLocationMap when that element ends.
	 */
	private Object locationKey = null;

	/**
	 * One table per BMC element, keyed by the normalized vendor/product key; a later BMC element
	 * with an equal key replaces the earlier table.
	 */
	private Map ledLocationMaps = null;

	private Map ledLocationMap = null;

	/**
	 * Short LED index to LedDescriptor, shared across all groups; a repeated id in a later LED-map
	 * overwrites the earlier descriptor.
	 */
	private Map ledDescriptorMap = null;

	private BMCConfigure() throws SAXException, IOException, ParserConfigurationException {
		this.bmcTagOn = false;
		this.ledTagOn = false;
		this.groupIndex = 0;
		this.groupOffset = -1;
		// Both maps must exist before parse, because parse calls startElement and endElement
		// synchronously and they write into these maps.
		this.ledLocationMaps = new Hashtable();
		this.ledDescriptorMap = new Hashtable();
		
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		
		ASMLog.info.println("BMCConfigure begin to parse config file");
		// A relative resource name is resolved against this class's package.
		parser.parse(getClass().getResourceAsStream(CONFIGURE_FILE_NAME), this);
		ASMLog.info.println("BMCConfigure finished parsing config file");
	}
	
	/**
	 * Builds the instance lazily. On a SAX, I/O or parser-configuration failure it logs and
	 * returns null; instance stays null, so the next call parses again.
	 */
	public static BMCConfigure getInstance() {
		if (instance == null) {
			try {
				instance = new BMCConfigure();
			} catch (SAXException e) {
				ASMLog.error.println("BMCConfigure.getInstance() caught" + e);
			} catch (IOException e) {
				ASMLog.error.println("BMCConfigure.getInstance() caught" + e);
			} catch (ParserConfigurationException e) {
				ASMLog.error.println("BMCConfigure.getInstance() caught" + e);
			}
		}
		return instance;
	}

	Map getLedLocationMap(Object key) {
		// A null key returns null without a lookup; a machine with no BMC element also gives null.
		return key == null ? null : (Map) ledLocationMaps.get(key);
	}

	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
			if (BMC_TAG_NAME.equals(name)) {
				bmcTagOn = true;

				// A fresh table per BMC element, so LEDs of one machine never land in another's
				// table.
				ledLocationMap = new Hashtable();

				Object key = null;
				key = LedLocationMap.getLedLocationMapKeyByVendorProductID(attributes
						.getValue(BMC_VENDOR_ATTR_NAME), attributes
						.getValue(BMC_PRODUCT_ATTR_NAME));
				if (key != null) {
					ledTagOn = true;
					locationKey = key;
				}
			} else if (LED_TAG_NAME.equals(name) && ledTagOn) {
				String ledIndex = attributes.getValue(LED_MAP_ID_ATTR_NAME);
				String ledLocationString = attributes.getValue("location");

				// Location strings must match exactly; a missing or unrecognized location skips
				// the LED. Short.decode accepts hex, so id "0x1A" is stored as 26.
				if (LED_LOCATION_UNKNOWN.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.Unknown);
				} else if (LED_LOCATION_REAR_PANEL.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.RearPanel);
				} else if (LED_LOCATION_PLANAR.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.Planar);
				} else if (LED_LOCATION_FRONT_PANEL.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.FrontPanel);
				} else if (LED_LOCATION_FRU.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.FRU);
				} else if (LED_LOCATION_LIGHTPATH_CARD.equals(ledLocationString)) {
					ledLocationMap.put(Short.decode(ledIndex), LedLocation.LightpathCard);
				}
			}

			// This chain runs independently of the BMC chain above, so groups are read whether or
			// not they sit inside a BMC element.
			if (LED_GROUP_TAG_NAME.equals(name)) {
				// A group whose index is "0" leaves its LED-map children ignored, because zero
				// means "outside a group".
				groupIndex = Integer.valueOf(attributes.getValue(LED_GROUP_INDEX_ATTR_NAME));
				groupOffset = 0;
			} else if (LED_MAP_TAG_NAME.equals(name) && groupIndex != 0) {
				short ledIndex = Short.decode(attributes.getValue(LED_MAP_ID_ATTR_NAME));
				String deviceName = attributes.getValue(LED_MAP_DEVICE_ATTR_NAME);
				String instanceString = attributes.getValue(LED_MAP_INSTANCE_ATTR_NAME);
				// A missing instance attribute gives 0; the value is read as decimal only.
				int deviceInstance = instanceString == null ? 0 : Integer.valueOf(instanceString);

				// The key has the same value as ledIndex, e.g. id "0x1A" gives key Short 26.
				ledDescriptorMap.put(Short.valueOf("" + ledIndex), new LedDescriptor(ledIndex,
						groupIndex, groupOffset, deviceName, deviceInstance));
				// For example, a group with index 2 and three LED-map children gives them offsets
				// 0, 1 and 2.
				groupOffset++;
			}
	}

	public void endElement(String uri, String localName, String name) throws SAXException {
		if (BMC_TAG_NAME.equals(name)) {
			bmcTagOn = false;
			ledTagOn = false;
			ledLocationMaps.put(locationKey, ledLocationMap);
			ledLocationMap = null;
			locationKey = null;
		}
	
		// Resetting here makes LED-map elements after a group closes be ignored until the next
		// LED-group starts.
		if (LED_GROUP_TAG_NAME.equals(name)) {
			groupIndex = 0;
			groupOffset = -1;
		}
	}

	public Map getLedDescriptorMap() {
		// Returns the live map, so callers share it with this instance.
		return this.ledDescriptorMap;
	}

	public boolean isMachineSupported(Object key) {
		// The key must come from LedLocationMap.getLedLocationMapKeyByVendorProductID for equality
		// to match.
		return this.ledLocationMaps.keySet().contains(key);
	}
}
