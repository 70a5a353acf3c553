/*
 * Stand-in for the management server's event (the host program cannot be had). An event is
 * described by its own descriptor, so it is an IEventDescriptor too.
 */
package com.ibm.usmi.services.events;

import java.util.Date;
import java.util.List;

public interface IEvent extends IEventDescriptor {
	long getMEID();

	void setMEID(long meid);

	String getText();

	short getSeverity();

	String getSender();

	Date getGeneratedDate();

	String getConditionType();

	String getConditionValue();

	int getRepeatCount();

	int getFlags();

	List<IEventDetail> getDetails();

	IEventDescriptor getEventDescriptor();
}
