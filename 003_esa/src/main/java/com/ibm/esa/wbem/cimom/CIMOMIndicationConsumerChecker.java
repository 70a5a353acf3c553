package com.ibm.esa.wbem.cimom;

import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

/**
 * Checks that the service processor's CIMOM still sends its indications to this program's
 * consumer and subscribes it again when the consumer URL is gone.
 */
public class CIMOMIndicationConsumerChecker extends CIMOMJob {

	public static final String JOB_FAMILY = "indication.consumer.checker";

	public CIMOMIndicationConsumerChecker(String host, String user, String password) {
		super(host, user, password);
	}

	public String getDescription() {
		return "Indication Consumer Check at " + host;
	}

	public boolean belongsTo(Object family) {
		return JOB_FAMILY.equals(family);
	}

	protected void perform() throws Exception {
		try {
			WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
			try {
				CIMOMCommunicator.ensureEsaEventListener(wbemClient, CIMOMCommunicator.createEsaCIMListenerURL());
			} finally {
				wbemClient.close();
			}
		} catch (Exception error) {
			logFailure(error);
			throw error;
		}
	}
}
