package com.ibm.esa.transmit.ecc.utils;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Fault;

/**
 * Makes the errors of the support-service client readable, and tells client errors (a request
 * the service refuses as wrong, which sending it again will not mend) from the others (the
 * service cannot be reached, or failed itself).
 */
public class FormatECCMessages {

	/**
	 * @return the id and text of each exception and of the faults it holds, one a line, cut to
	 *         maxLength characters
	 */
	public static String getErrorDetails(ECCException[] exceptions, int maxLength) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; exceptions != null && i < exceptions.length; i++) {
			ECCException e = exceptions[i];
			if (e == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('\n');
			}
			if (e.getECCMessage() != null) {
				sb.append(e.getECCMessage().getId()).append(": ").append(e.getECCMessage().getText());
			} else {
				sb.append(e.getMessage());
			}
			Throwable cause = e.getCause();
			if (cause instanceof Fault) {
				sb.append(" (").append(((Fault) cause).getDescription()).append(')');
			} else if (cause != null) {
				sb.append(" (").append(cause).append(')');
			}
		}
		if (sb.length() == 0) {
			sb.append("no error details");
		}
		return sb.length() > maxLength ? sb.substring(0, maxLength) : sb.toString();
	}

	/**
	 * A client error is a refusal of the request itself: an HTTP status 4xx from the service or a
	 * fault of the client kind (Client*). A failed connection or a 5xx is not.
	 *
	 * @return true if any of the exceptions is a client error
	 */
	public static boolean isClientError(ECCException[] exceptions) {
		for (int i = 0; exceptions != null && i < exceptions.length; i++) {
			ECCException e = exceptions[i];
			if (e == null) {
				continue;
			}
			String id = e.getECCMessage() != null ? e.getECCMessage().getId() : e.getMessage();
			if (id != null && id.length() == 3 && id.charAt(0) == '4' && Character.isDigit(id.charAt(1))
					&& Character.isDigit(id.charAt(2))) {
				return true;
			}
			Throwable cause = e.getCause();
			if (cause != null && cause.getClass().getSimpleName().startsWith("Client")) {
				return true;
			}
		}
		return false;
	}
}
