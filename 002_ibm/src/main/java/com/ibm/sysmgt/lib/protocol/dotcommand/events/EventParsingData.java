package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.EventDetail;
import com.ibm.util.StringHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A single event output from SP. Event data generally arrives in a 'sentence'. Each 
 * sentence may be comprised of multiple event records.
 */
public class EventParsingData {
	/**
	 * Marks an eventType whose condition is "default", i.e. no numeric condition.
	 */
	public static final int DEFAULT_CONDITION = -1;
	protected String key = null;					// name specified by the eventType
														// element that
														// generates this class
	protected byte[] from = null;					// working in byte[] vs long or int
														// for now, since
														// events are byte[]
	protected byte[] to = null;						// working in byte[] vs long or int
														// for now, since
														// events are byte[]
	protected int condition;						// value of condition for any eventType
														// not
														// matching the given from/to values
	protected Vector evtDetails = null;				// a collection of EventDetail objects
	
	/**
	 * Create a new EventParsingData object
	 * @param _key value of the key attribute for the eventType
	 * @param _from value of the from attribute for the eventType
	 * @param _to value of the to attribute for the eventType. If there is only one
	 * value, both the from and to attributes are assigned the same value.
	 * @param _condition value of the condition attribute for the eventType
	 */
	public EventParsingData(String _key, byte[] _from, byte[] _to, int _condition)	{
		// Null for an event without a type attribute; the parser replaces such an entry with its
		// first eventType.
		key = _key;
		// The arrays are kept by reference and may be one shared array for single-valued types;
		// callers must not change them afterwards.
		from = _from;
		to = _to;
		condition = _condition;
		
		evtDetails = new Vector(4);
	}
	
	/**
	 * @return the name of this event
	 */
	public String key()	{ return key; }
	
	/**
	 * @return the from value of this event's type. From and to may be the
	 * same for single-valued event types.
	 */
	public byte[] from() { return from; }
	
	/**
	 * @return the to value of this event's type. To and from may be the
	 * same for single-valued event types.
	 */
	public byte[] to() { return to; }
	
	/**
	 * @return return the condition for any event whose value does not fall in
	 * EventParsingData.from() to EventParsingData.to(). May be
	 * EventParsingData.DEFAULT_CONDITION, in which case no condition has been
	 * specified.
	 */
	public int condition() { return condition; }
	
	/**
 	 * Add an EventDetail to this instance
	 */
	public void addEventDetail(EventDetail _detail)	{
		// Details are kept in insertion order; the parser adds them in reverse of their order in
		// the XML file.
		evtDetails.add(_detail);
	}
	
	/**
	 * @return an Enumeration of EventDetail objects for this instance
	 */
	public Enumeration eventDetails()
	{
		return evtDetails.elements();
	}
	
	/**
	 * Return a String representation of this object, for debug purposes. No lines
	 * are embedded in the string.
	 * @return the instance's String representation
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("EventParsingData: ");
		// The condition is not included in this text.
		sb.append(key); sb.append(", "); sb.append(StringHelper.fromByteArray(from));
		sb.append(", "); sb.append(StringHelper.fromByteArray(to));

		for( Enumeration e=eventDetails(); e.hasMoreElements();	)
		{
			sb.append(", [");
			sb.append(e.nextElement().toString());
			sb.append("]");
		}
		
		return sb.toString();
	}
}
