package com.ibm.esa.audit;

/**
 * Names of the audit message resource bundle; its message ids are the keys of
 * com/ibm/esa/audit/messages.properties.
 */
public interface AuditMessages {

	public static final String BUNDLE_NAME = "com.ibm.esa.audit.messages";
}
