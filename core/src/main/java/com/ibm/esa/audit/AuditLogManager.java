/*
 * Turns an audit message id into text for the local log, then forwards the id and the raw
 * arguments to each registered audit log service when the class runs inside an OSGi framework.
 * getMessage resolves the text from the resource bundle in the default locale.
 */
package com.ibm.esa.audit;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Writes audit entries: each registered {@link IAuditLogService} gets the message id and its
 * arguments; the text of a message comes from the audit message bundle
 * ({@link AuditMessages#BUNDLE_NAME}).
 */
public final class AuditLogManager implements AuditMessages {

	/**
	 * Only static methods; the class is never instantiated.
	 */
	private AuditLogManager() {
	}

	public static void log(String messageId) {
		log(messageId, new Object[0]);
	}

	public static void log(String messageId, Object[] args) {
		// The local log line is written first, so it appears even outside a framework or when no
		// audit service is registered.
		logger.info(getMessage(messageId, args));
		BundleContext context = getContext();
		if (context == null) {
			return;
		}
		try {
			ServiceReference[] refs = context.getServiceReferences(IAuditLogService.class.getName(), null);
			if (refs != null) {
				for (ServiceReference ref : refs) {
					IAuditLogService service = (IAuditLogService) context.getService(ref);
					if (service != null) {
						// A failure in one service is logged and the loop goes on to the next.
						try {
							service.log(messageId, args);
						} catch (Exception e) {
							logger.warn("Audit entry " + messageId + " not written", e);
						} finally {
							// Releases the reference even when log throws, so the framework's use
							// count for the service goes back down.
							context.ungetService(ref);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.warn("Audit entry " + messageId + " not written", e);
		}
	}

	public static String getMessage(String messageId) {
		return getMessage(messageId, new Object[0]);
	}

	/**
	 * @return the formatted text of the message, or the message id when the bundle has none
	 */
	public static String getMessage(String messageId, Object[] args) {
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), AuditLogManager.class.getClassLoader()).getString(messageId);
		} catch (MissingResourceException e) {
			// This covers both a missing bundle and a missing key, so an unknown id comes back
			// unchanged.
			return messageId;
		}
		// With no arguments the pattern still goes through MessageFormat, so "Disk {0} full" comes
		// back with "{0}" left as is and quote pairs reduced to single quotes.
		return args == null || args.length == 0 ? MessageFormat.format(pattern, new Object[0]) : MessageFormat.format(pattern, args);
	}

	private static BundleContext getContext() {
		Bundle bundle = FrameworkUtil.getBundle(AuditLogManager.class);
		// Null when the class was not loaded from a bundle, or when the bundle has no context
		// because it is not active.
		return bundle != null ? bundle.getBundleContext() : null;
	}

	private static Log logger = LogFactory.getLog(AuditLogManager.class);
}
