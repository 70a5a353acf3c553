package com.ibm.esa.notification;

import java.util.Date;

/**
 * A notification for the user: id (a later notification with the same id replaces it),
 * severity, subject, message and the SNMP trap fields.
 */
public class Notification {

	private final String id;
	private final int severity;
	private final String subject;
	private final String message;
	private final NotificationSNMPInfo snmpInfo;
	private final Date created = new Date();

	public Notification(String id, int severity, String subject, String message, NotificationSNMPInfo snmpInfo) {
		this.id = id;
		this.severity = severity;
		this.subject = subject;
		this.message = message;
		this.snmpInfo = snmpInfo;
	}

	public String getId() { return id; }
	public int getSeverity() { return severity; }
	public String getSubject() { return subject; }
	public String getMessage() { return message; }
	public NotificationSNMPInfo getSNMPInfo() { return snmpInfo; }
	public Date getCreated() { return created; }

	public String toString() {
		return id + " (" + severity + ") " + subject + ": " + message;
	}
}
