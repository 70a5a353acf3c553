package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.EventDetail;
import com.ibm.util.IPFormatter;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.tree.EventParsingTreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler which builds event parsing data (EventParsingData records and an
 * EventParsingTreeNode) from an event mapping XML file.
 */
public class EventParsingDataParser extends DefaultHandler
{
	// XML Definition element names
	/**
	 * The event mapping element.
	 */
	public static final String EL_MAPPING = "eventMapping";
	/**
	 * The event element.
	 */
	public static final String EL_EVENT = "event";
	/**
	 * The event type element.
	 */
	public static final String EL_EVENTTYPE = "eventType";
	/**
	 * The event detail element.
	 */
	public static final String EL_EVENTDETAIL = "eventDetail";
	/**
	 * The event detail type attribute.
	 */
	public static final String ATTR_KEY_TYPE = "type";
	/**
	 * The event detail value attribute.
	 */
	public static final String ATTR_KEY_VALUE = "value";
	/**
	 * The event from attribute.
	 */
	public static final String ATTR_KEY_FROM = "from";
	/**
	 * The event to attribute.
	 */
	public static final String ATTR_KEY_TO = "to";
	/**
	 * The event condition attribute.
	 */
	public static final String ATTR_KEY_CONDITION = "condition";
	/**
	 * The event key attribute.
	 */
	public static final String ATTR_KEY_KEY = "key";
	public static final String ATTR_KEY_OFFSET = "offset";
	public static final String ATTR_KEY_NUM_BYTES = "numBytes";
	public static final String ATTR_KEY_ADJUST = "adjust";

	// The stack of nested elements, top element is the current element
	protected Stack elementStack = null;

	// contains all eventTypes for a given EventParsingData object
	protected Vector parseData = null;	

	// tree of all parsing data, keyed by the event's from value
	protected EventParsingTreeNode evtParsingTree = null;
	/**
	 * Details wait here until the enclosing event or eventType ends, then all of them are moved to
	 * the last parseData entry.
	 */
	protected Stack eventDetails; // stack of EventDetail objects for a single event record
	protected Vector records;	// all records parsed from the file
	
	/**
	 * Construct a new EventParserDataParser using only the specified filename.
	 * @param xmlFilename the name of the XML file to parse
	 */
	public EventParsingDataParser(String xmlFilename)
	{
		ASMLog.verbose.println("EventParsingDataParser parsing " + xmlFilename);
		InputStreamReader isr = null;

		elementStack = new Stack();
		eventDetails = new Stack();
		records = new Vector();
	
		try {
			isr = new InputStreamReader(new FileInputStream(new File(xmlFilename))); 
			InputSource is = new InputSource(isr);

			// now parse it
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities are not resolved, so parsing reads only the given file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	SAXParser saxParser = factory.newSAXParser(); 
			saxParser.parse(is, this);
		}
		catch (Exception e) {
			// Any failure is only logged; records and the tree then hold whatever was built before
			// it, and the tree may still be null.
			e.printStackTrace(ASMLog.error);
		}
		catch (Throwable t) {
			t.printStackTrace(ASMLog.error);
		}
		finally {
			if (isr != null) {
				try { isr.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Construct a new EventParserDataParser using File.
	 * @param file the File object to parse
	 */
	public EventParsingDataParser(File file)
	{
		ASMLog.verbose.println("EventParsingDataParser parsing with File" + file.getName());
		InputStreamReader isr = null;

		elementStack = new Stack();
		eventDetails = new Stack();
		records = new Vector();
	
		try {
			isr = new InputStreamReader(new FileInputStream(file)); 
			InputSource is = new InputSource(isr);

			// now parse it
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	SAXParser saxParser = factory.newSAXParser(); 
			saxParser.parse(is, this);
		}
		catch (Exception e) {
			// Same handling as the filename constructor: partial results, and the tree may be
			// null.
			e.printStackTrace(ASMLog.error);
		}
		catch (Throwable t) {
			t.printStackTrace(ASMLog.error);
		}
		finally {
			if (isr != null) {
				try { isr.close(); } catch (IOException e) { }
			}
		}

	}
	
	/**
	 * Get the EventParsingTreeNode created from this XML.
	 * @return the EventParsingTreeNode created from this XML.
	 */
	public EventParsingTreeNode getEventParsingTree()
	{
		return evtParsingTree;
	}
	
	/**
	 * Get the records parsed and created as EventParsingData objects.
	 * @return a Vector of EventParsingData objects.
	 */
	public Vector getRecords()
	{
		return records;
	}

	/**
	 * implement SAX parser callback (ContentHandler). Dispatches event, eventType
	 * and eventDetail elements to their processing methods.
	 */
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) 
		throws SAXException
	{
		String logPrefix = "LIB - DC.EVT -- " + "EventParsingDataParser.startElement()";
		
		String sElement = lName; // element name
	    // The local name is empty when the parser is not namespace aware, which is the factory
	    // default.
	    if ("".equals(sElement)) 
	      sElement = qName; // namespaceAware = false
	
	    // Every element is pushed, including unknown ones, so that the pop in endElement stays
	    // balanced.
	    elementStack.push(sElement);

		HashMap attrMap = getAttributes(attrs);

		if (EL_EVENT.equals(sElement))
		{
			processEventRecord(attrMap);
			
		} else {
			if (EL_EVENTTYPE.equals(sElement)) {
				// Create a new EventParsingData object for this eventType,
				// based on the last entry in parseData.
				processEventType(attrMap);
			}
			else if (EL_EVENTDETAIL.equals(sElement)) {
				// an eventDetail.
				processEventDetail(attrMap);
			}
		}
	}

	/**
	* implement ContentHandler callback
	*/
	public void endElement(String namespaceURI, String sName, String qName) 
		throws SAXException 
	{
		String logPrefix = "LIB - DC.EVT -- " + "EventParsingDataParser.endElement()";
		String eElement = (String)elementStack.pop();
	
		if (EL_EVENT.equals(eElement) || EL_EVENTTYPE.equals(eElement)) {
			// End of event or eventType processing, set any eventDetails
			// which were accumulated.

			EventParsingData record = (EventParsingData) parseData.lastElement();
			// Popping reverses the XML order of the details.
			while (!eventDetails.empty()) {
				record.addEventDetail((EventDetail) eventDetails.pop());
			}

			// Every entry of an event carries the event's from array, so the last entry keys the
			// tree.
			if (EL_EVENT.equals(eElement)) {
				// All entries of the event go into records, including the base entry unless an
				// eventType replaced it.
				for (int i = 0; i < parseData.size(); i++)
					records.add(parseData.elementAt(i));
	
				// Create the root node on the first event, insert into it afterwards.
				if (evtParsingTree == null)
					evtParsingTree = new EventParsingTreeNode(record.from(), parseData);
				else
					evtParsingTree.insertArray(record.from(), parseData);
			}
		}
	}


	/**
	 * Requires an open event, so parseData is not empty. A missing condition attribute throws
	 * NullPointerException and a non-numeric one NumberFormatException; either ends the whole
	 * parse.
	 */
	protected void processEventType(HashMap attributes) {

		// Entry from parseData to be used as a base for this new entry
		EventParsingData evtData = (EventParsingData) parseData.lastElement();
		// The new entry inherits the event's from and to arrays.
		byte[] from = evtData.from();
		byte[] to = evtData.to();

		// If the key of the last entry is null, remove the last entry from
		// the vector; its from/to values are used as the base for this entry.
		if (evtData.key() == null)
			parseData.remove(parseData.size() - 1);

		// Retrieve the value of this event
		String conditionString = (String) attributes.get(ATTR_KEY_CONDITION);
		String type = (String) attributes.get(ATTR_KEY_TYPE);

		// Determine the condition. Will be an int value, or
		// EventParsingData.DEFAULT_CONDITION if the condition is "default".
		int condition = EventParsingData.DEFAULT_CONDITION;
		// "default" maps to DEFAULT_CONDITION (-1); anything else must parse as an int.
		if (!conditionString.equals("default"))
			condition = Integer.parseInt(conditionString);

		// Create a new EventParsingData object for this eventType
		evtData = new EventParsingData(type, from, to, condition);
		parseData.add(evtData);
	}

	/**
	 * Process an event tag.
	 * @param attributes Attribute/ value pairs defining this event.
	 */
	protected void processEventRecord(HashMap attributes) {
		String logPrefix = "LIB - DC.EVT -- " + "EventParsingDataParser.processEventRecord()";

		// Initialize parseData to contain one EventParsingData object. Further
		// objects are added by the eventType elements of this event.
		parseData = new Vector(2);
		// parseData was just replaced, so entries of the previous event remain only in records.
		EventParsingData record = null;

		// Any event may either have a single 'value' or a range of 'from'
		// and 'to' values.
		String type = (String) attributes.get(ATTR_KEY_TYPE);
		// A value attribute wins over from/to; with a value, both ends share one array.
		String valueString = (String) attributes.get(ATTR_KEY_VALUE);
		byte[] from = null;
		byte[] to = null;

		// Without a value use the from/to range, otherwise set both from and to to the value
		if (valueString == null) {
			String fromString = (String) attributes.get(ATTR_KEY_FROM);
			String toString = (String) attributes.get(ATTR_KEY_TO);
			from = StringHelper.toByteArray(fromString);
			to = StringHelper.toByteArray(toString);
		} else {
			from = StringHelper.toByteArray(valueString);
			to = from;
		}

		parseData.add(new EventParsingData(type, from, to, EventParsingData.DEFAULT_CONDITION));

	}

		/**
		 * Process a detail tag of an event.
		 * @param attributes Attribute/ value pairs defining this eventDetail.
		 */
		protected void processEventDetail(HashMap attributes) {
			String key = (String) attributes.get(ATTR_KEY_KEY);
			String type = (String) attributes.get(ATTR_KEY_TYPE);
			String valueString = (String) attributes.get(ATTR_KEY_VALUE);

			EventDetail detail = null;		
			// Without a value, the detail is read from the event data at the given offset.
			if (valueString == null) {
				String offsetString = (String) attributes.get(ATTR_KEY_OFFSET);
				// offset and numBytes are required here; a missing or non-numeric one throws
				// NumberFormatException and ends the parse.
				int offset = Integer.parseInt(offsetString);
				String numBytesString = (String) attributes.get(ATTR_KEY_NUM_BYTES);
				int numBytes = Integer.parseInt(numBytesString);

				String adjustString = (String) attributes.get(ATTR_KEY_ADJUST);
				int adjust = 0;
				// adjust is optional and defaults to 0.
				if (adjustString != null)
					adjust = Integer.parseInt(adjustString);

				detail = new EventDetail(key, type, offset, numBytes, adjust);
			}
			else {
				// Static detail with a fixed value
				if (type.equals("java.lang.Integer")) {
					detail = new EventDetail(key, type, new Integer(valueString));
				} else if (type.equals("java.lang.String")) {
					detail = new EventDetail(key, type, valueString);
				} else if (type.equals("java.net.InetAddress")) {
					byte[] b = StringHelper.toByteArray(valueString);
					String ipAddress = IPFormatter.getStringForRawAddress(b);
					detail = new EventDetail(key, "java.lang.String", ipAddress); // stored as a String address
				} else if (type.equals("java.lang.Byte[]")) {
					byte[] b = StringHelper.toByteArray(valueString);
					Byte[] bytes = new Byte[b.length];
					for (int i = 0; i < b.length; i++) {
						bytes[i] = new Byte(b[i]);
					}
					detail = new EventDetail(key, type, bytes);
				} else {
					// An unknown type is skipped with a warning, and no detail is recorded.
					ASMLog.warning.println("EventParsingDataParser found invalid eventDetail syntax: " + "type == "+ type);
					return;
				}

			}
			
			// Add this eventDetail which will be associated with the
			// EventParsingData object when its element ends.
			eventDetails.push(detail);
		}

	/**
	* Get attributes for an element as a HashMap
	*/
	public static HashMap getAttributes(Attributes attrs) {
		String logPrefix = "LIB - DC.EVT -- " + "EventParsingDataParser.getAttributes()";
		HashMap attrMap = null;

		// SAX passes an empty list, not null, for an element without attributes.
		if (attrs != null) {
			attrMap = new HashMap();
			for (int i = 0; i < attrs.getLength(); i++) {
				String aName = attrs.getLocalName(i); // Attr name
				if ("".equals(aName))
					aName = attrs.getQName(i);
				String value = attrs.getValue(i);
				// A name seen twice keeps the last value.
				attrMap.put(aName, value);
			}
		}
		return attrMap;
	}

}
