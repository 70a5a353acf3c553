/*
 * Sets up in-band eventing for one SPBase. initFactory() takes the UUID from a DCCommSession, gets
 * the shared ASMEventPoller, creates an ASMEventCaster and an ASMEventWaiter, then enables every
 * event the trigger reports as supported. Listener calls go to the caster, and mask queries go
 * through one lazily created InbandEventTrigger. shutdown() stops the waiter, the poller and the
 * caster, in that order.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventFactory;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.events.ASMEventProviderInterface;
import com.ibm.sysmgt.lib.events.ASMEventWaiter;
import com.ibm.sysmgt.lib.events.polling.ASMEventPoller;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.InbandEventTrigger;
import com.ibm.util.debug.ASMLog;

public class InbandEventFactory extends ASMEventFactory
				implements ASMEventProviderInterface {

	/**
	 * Both constructors assign base before initFactory(), which uses it for every session it
	 * opens.
	 */
	protected final SPBase base;
	protected ASMEventCaster eventCaster = null;
	protected InbandEventTrigger eventTrigger = null;
	protected ASMEventWaiter eventWaiter = null;
	protected ASMEventPoller eventPoller = null;
	
	public InbandEventFactory() {
		base = new SPBase();
		initFactory();
	}
	public InbandEventFactory(SPBase _base) {
		base = _base;
		initFactory();
	}
	protected void initFactory() {
		
		DCCommSession session = new DCCommSession(base);
		ASMLog.verbose.println("InbandEventFactory.initFactory() Session = "+ session);
		// Stays null if init() or getUUID() throws; the waiter is still created with that null
		// UUID.
		byte[] uuid = null;
		try {
			session.init();
			uuid = session.getUUID();
		} catch ( SPException spe ) {
			ASMLog.error.println("InbandEventFactory.initFactory() Caught "+ spe );
		}
		ASMLog.verbose.println("InbandEventFactory.initFactory() Starting the various eventing threads. ");
		eventPoller = ASMEventPoller.instance();
		eventCaster = new ASMEventCaster(base);
		eventWaiter = new ASMEventWaiter( base, eventCaster, uuid );

		InbandEventTrigger trigger = getEventTrigger();
		try {
			// If the query or the enable throws, a warning is logged and construction still
			// completes without events being enabled.
			trigger.getSupportedEvents();
			ASMLog.verbose.println("InbandEventFactory.initFactory() successfully queried supported events.");
			// Queries the supported set again and passes it, with true, as the set to enable.
			trigger.setEnabledEvents(true, trigger.getSupportedEvents() );
			ASMLog.verbose.println("InbandEventFactory.initFactory() successfully enabled all events.");
		} catch ( SPException spe ) {
			ASMLog.warning.println("InbandEventFactory::InbandEventFactory() caught "+ spe +" while enabling event. ");
		}
		ASMLog.verbose.println("InbandEventFactory.initFactory() Exiting.");
	}
	public byte[] supportedMasks() throws SPException {
		return getEventTrigger().getSupportedEvents();
	}
	public byte[] possibleMasks() throws SPException {
		return getEventTrigger().getPossibleEvents();
	}
	public byte[] enabledMasks() throws SPException {
		return getEventTrigger().getEnabledEvents(true);
	}
	public ASMEvent parseEvent( byte[] evt ) {
		return InbandEventFormatter.instance().parseEvent(evt);
	}
	/**
	 * Always returns 0, whatever the event bytes.
	 */
	public byte parseType( byte[] evt ) {
		return 0;
	}
	public void addASMEventListener ( ASMEventListener _listener ) {
		eventCaster.addASMEventListener(_listener);
	}
	public void removeASMEventListener ( ASMEventListener _listener ){
		eventCaster.removeASMEventListener(_listener);
	}

	/**
	 * Relies on initFactory() having set all three fields; a null field would throw here.
	 */
	public void shutdown() {
		eventWaiter.stop();
		eventPoller.shutdown();
		eventCaster.shutdown();
	}

	/**
	 * Synchronized so that concurrent callers share one trigger; each new trigger gets a fresh
	 * DCCommSession.
	 */
	protected synchronized InbandEventTrigger getEventTrigger() {
		if ( null == eventTrigger ) {
			ASMLog.verbose.println("InbandEventFactory.getEventTrigger() Creating new trigger. ");
			eventTrigger = new InbandEventTrigger(new DCCommSession(base));
		}
		return eventTrigger;
	}

	/**
	 * Only drops the reference, so the next getEventTrigger() call creates a new trigger and
	 * session.
	 */
	public synchronized void releaseEventTrigger() {
		eventTrigger = null;
	}
	
	public ASMEventCaster getEventCaster() { return eventCaster; }
	public ASMEventPoller getEventPoller() { return eventPoller; }
}
