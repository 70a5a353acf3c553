/*
 * Tracks the event router service through OSGi and queues a pair of events carrying a
 * caller-supplied guid and message. The tracker is opened in the constructor, so the router is
 * picked up as soon as it is registered. log drops its events when no router is tracked.
 */
package com.ibm.esa.director.internal.eventlog;

import com.ibm.esa.director.Activator;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventRouterService;

import java.util.LinkedList;

import org.osgi.util.tracker.ServiceTracker;

public class EventLogger extends ServiceTracker {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public EventLogger() {
        // Activator's bundle context must already be set when this runs; the null customizer means
        // the tracker's default handling.
        super(Activator.getContext(), IEventRouterService.class.getName(), null);
        
        open();
    }
    
    public void log(String guid, String msg)
    {
        // Queues a server event followed by the test event carrying the message.
        IEvent event = new DefaultEvent( new String[] { "Server" }, "Server", "1" );
		event.setMEID( 3144L );
        
        IEvent evt = 
            new DefaultEvent( new String[] { "TEST", "ESA" }, "EVENT", guid, 
                              (short) 1, 0, 0, 0L, 3144L, msg,
                              new LinkedList(), new LinkedList());

        IEventRouterService eventRouterService = getEventRouter();
        // Both events built above are discarded without error when no router service is tracked.
        if (eventRouterService == null)
        {
            return;
        }
        // The server event is queued before the test event.
        eventRouterService.queueEvent(event);
        eventRouterService.queueEvent(evt);
    }
    
    public IEventRouterService getEventRouter()
    {
        // getService gives null when no router service is tracked.
        return (IEventRouterService) getService();
    }
}
