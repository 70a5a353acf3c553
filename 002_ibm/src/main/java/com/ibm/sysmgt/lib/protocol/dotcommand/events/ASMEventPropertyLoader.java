/*
 * Reads a properties file into the event source, sender and target values plus ordered lists of
 * event definitions, and splits a definition at its first colon into code and condition. The
 * constructor does all of the loading and the getters only return what it stored. Numbered event
 * keys are read from 0 upward until the first missing number.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ASMEventPropertyLoader {

	public static final String	prop_SourceUUID	= "source.uuid";
	public static final String	prop_SenderUUID	= "sender.uuid";
	public static final String	prop_Target		= "target";
	public static final String	prop_Event		= "event.";
	public static final String	prop_LookoutEvent		= "lookout.event.";
	public static final String	propSuffix_EventData	= ".data";

	String			source		= null;
	String			sender		= null;
	String			target		= null;
	List			eventLst	= new ArrayList();
	List			eventDataLst	= new ArrayList();
	List			lookoutLst	= new ArrayList();
	
	/**
	 * The streams are closed in the finally block even if load throws.
	 */
	public ASMEventPropertyLoader(String filename) throws IOException {
		File f = new File(filename);
		FileInputStream fis = new FileInputStream(f);
		BufferedInputStream bis = new BufferedInputStream(fis);

		Properties prop = new Properties();
		try {
			prop.load(bis);
		} finally {
			bis.close();
			fis.close();
		}

		// SOURCE/SENDER/TARGET DATA
		source	= prop.getProperty(prop_SourceUUID);
		// A missing source, sender or target is only reported on standard output, and the field
		// stays null.
		if (source == null)
			System.out.println("[[No Event Source -- "+prop_SourceUUID+"]]");
		else source = source.trim();
		sender	= prop.getProperty(prop_SenderUUID);
		if (sender == null)
			System.out.println("[[No Event Sender -- "+prop_SenderUUID+"]]");
		else sender = sender.trim();
		target	= prop.getProperty(prop_Target);
		if (target== null)
			System.out.println("[[Missing Target -- "+prop_Target+"]]");
		else target = target.trim();

		// Normal Events
		int i = 0;
		// Reading stops at the first gap: with only event.0 and event.2 present, only event.0 is
		// loaded.
		for (String event = prop.getProperty(prop_Event+i);
			event != null;
			event = prop.getProperty(prop_Event+i)) {
			eventLst.add(event.trim());
			// A null is added when there is no ".data" key, so index i in eventDataLst always
			// matches index i in eventLst.
			String evtData = prop.getProperty(prop_Event+i+propSuffix_EventData);
			if (evtData != null) 
				eventDataLst.add(evtData.trim());
			else eventDataLst.add(null);
			i++;
		}
		
		// Lookout Events
		i = 0;
		for (String event = prop.getProperty(prop_LookoutEvent+i);
			event != null;
			event = prop.getProperty(prop_LookoutEvent+i)) {
			lookoutLst.add(event.trim());
			i++;
		}
	}

	public String getEventSource() { 
		return source; 
	}
	public String getEventSender() {	
		return sender ; 
	} 
	public String getEventTarget() { 
		return target;
	}
	/**
	 * Each getter returns the internal list itself, so changes made by a caller change the
	 * loader's state.
	 */
	public List getEvents()			{ 
		return eventLst;
	}
	public List getEventsData()			{ 
		return eventDataLst;
	}
	public List getLookoutEvents()	{ 
		return lookoutLst;
	} 	

	/**
	 * Gives the text before the first colon, so "0101:WARN" gives "0101". It gives null when there
	 * is no colon or the colon is the first character.
	 */
	public static final String getEventCode(String eventDefinition) {
		String code = null;

		int mrk = eventDefinition.indexOf(':');
		if (mrk > 0)
			code = eventDefinition.substring(0,mrk);

		return code;
	}

	/**
	 * Gives the text after the first colon, so "0101:" gives an empty string.
	 */
	public static final String getEventCondition(String eventDefinition) {
		String cond = null;

		int mrk = eventDefinition.indexOf(':');
		if (mrk > 0)
			cond = eventDefinition.substring(mrk+1);

		return cond;
	}
}
