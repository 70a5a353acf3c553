/*
 * Stand-in for the management server's event listener (the host program cannot be had).
 */
package com.ibm.usmi.services.events;

import java.util.Vector;

public interface IEventListener {
	void receiveEvent(IEvent event);

	void receivePublishList(Vector list);

	void receivePublishEventType(IEventType type);

	void receiveUnpublishEventType(IEventType type);
}
