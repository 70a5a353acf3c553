/*
 * Stand-in for the management server's event router: queued events are handed to every listener
 * (the host program cannot be had). The stand-in host bundle (stubs.host) registers an
 * implementation.
 */
package com.ibm.usmi.services.events;

public interface IEventRouterService {
	void queueEvent(IEvent event);

	/** Makes an event type known to the listeners. */
	void queuePublish(IEventType type);

	void addListener(IEventListener listener);

	void removeListener(IEventListener listener);
}
