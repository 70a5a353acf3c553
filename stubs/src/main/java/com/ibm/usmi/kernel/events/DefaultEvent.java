/*
 * Stand-in for the management server's event implementation (the host program cannot be had). The
 * event's type is its component categories and component type: family = first category,
 * qualifiers = the other categories followed by the component type.
 */
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDescriptor;
import com.ibm.usmi.services.events.IEventDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DefaultEvent implements IEvent, Serializable {
	private static final long serialVersionUID = 1L;

	private final String[] componentCategory;
	private final String componentType;
	private final String componentInstance;
	private short severity = 5;
	private int flags;
	private int repeatCount;
	private Date generatedDate;
	private long meid;
	private String text;
	private String sender;
	private String conditionType;
	private String conditionValue;
	private final List<IEventDetail> details = new ArrayList<IEventDetail>();

	public DefaultEvent(String[] componentCategory, String componentType, String componentInstance) {
		this.componentCategory = componentCategory != null ? componentCategory : new String[0];
		this.componentType = componentType;
		this.componentInstance = componentInstance;
		this.generatedDate = new Date();
	}

	/**
	 * @param generatedTime milliseconds since 1970, 0 for now
	 * @param details IEventDetail entries
	 * @param affected the managed object ids (Long) the event also concerns; kept as details
	 */
	public DefaultEvent(String[] componentCategory, String componentType, String componentInstance, short severity,
			int flags, int repeatCount, long generatedTime, long meid, String text, List details, List affected) {
		this(componentCategory, componentType, componentInstance);
		this.severity = severity;
		this.flags = flags;
		this.repeatCount = repeatCount;
		if (generatedTime != 0) this.generatedDate = new Date(generatedTime);
		this.meid = meid;
		this.text = text;
		if (details != null) addDetailList(details);
		if (affected != null) {
			for (Object o : affected) this.details.add(new DefaultEventDetail("affected.object", o));
		}
	}

	public void addDetailList(List details) {
		for (Object o : details) this.details.add((IEventDetail) o);
	}

	public String getFamily() {
		return componentCategory.length > 0 ? componentCategory[0] : componentType;
	}

	public String[] getQualifiers() {
		List<String> q = new ArrayList<String>();
		for (int i = 1; i < componentCategory.length; i++) q.add(componentCategory[i]);
		if (componentCategory.length > 0) q.add(componentType);
		return q.toArray(new String[q.size()]);
	}

	public String[] getComponentCategory() {
		return componentCategory;
	}

	public String getComponentType() {
		return componentType;
	}

	public String getComponentInstance() {
		return componentInstance;
	}

	public IEventDescriptor getEventDescriptor() {
		return this;
	}

	public long getMEID() {
		return meid;
	}

	public void setMEID(long meid) {
		this.meid = meid;
	}

	public void setManagedObjectId(long meid) {
		this.meid = meid;
	}

	public String getText() {
		return text;
	}

	public void setTextTemplate(String text) {
		this.text = text;
	}

	public short getSeverity() {
		return severity;
	}

	public void setSeverity(short severity) {
		this.severity = severity;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderName(String sender) {
		this.sender = sender;
	}

	public Date getGeneratedDate() {
		return generatedDate;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getFlags() {
		return flags;
	}

	public List<IEventDetail> getDetails() {
		return details;
	}

	public String toString() {
		return "Event[" + Arrays.toString(componentCategory) + "." + componentType + " meid=" + meid + " sev=" + severity
				+ " text=" + text + "]";
	}
}
