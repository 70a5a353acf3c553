package com.ibm.esa.audit;

/**
 * Logs audit messages by message id; the text of each id comes from the resource bundle
 * com.ibm.esa.audit.messages.
 */
public interface IAuditLogService {

	public void log(String messageId, Object[] args);

	public void close();
}
