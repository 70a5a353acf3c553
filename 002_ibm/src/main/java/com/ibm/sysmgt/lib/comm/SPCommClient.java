package com.ibm.sysmgt.lib.comm;

/**
 * Marks an object that uses a CommProvider and registers itself with addClient/removeClient.
 */
public interface SPCommClient {
}
