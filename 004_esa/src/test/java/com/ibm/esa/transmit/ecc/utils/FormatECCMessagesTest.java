package com.ibm.esa.transmit.ecc.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.ClientInvalidInformation;

import java.net.ConnectException;

import org.junit.Test;

/**
 * The client-error rule that decides whether a failed problem is retried: a request the service
 * refuses as wrong is a client error; an unreachable or failing service is not.
 */
public class FormatECCMessagesTest {

	@Test
	public void refusalsAndClientFaultsAreClientErrors() {
		assertTrue(FormatECCMessages.isClientError(new ECCException[] { new ECCException("403", "refused") }));
		assertTrue(FormatECCMessages.isClientError(new ECCException[] { new ECCException("Problem.Rejected", "bad", 0,
				new ClientInvalidInformation("1020", "unknown machine type")) }));
	}

	@Test
	public void unreachableOrFailingServiceIsNotAClientError() {
		assertFalse(FormatECCMessages.isClientError(new ECCException[] { new ECCException("Gen.OperationFailed",
				"connection refused", 0, new ConnectException("Connection refused")) }));
		assertFalse(FormatECCMessages.isClientError(new ECCException[] { new ECCException("503", "unavailable") }));
		assertFalse(FormatECCMessages.isClientError(null));
	}
}
