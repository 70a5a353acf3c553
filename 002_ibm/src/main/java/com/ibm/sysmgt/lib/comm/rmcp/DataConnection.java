package com.ibm.sysmgt.lib.comm.rmcp;

/**
 * The target of a connection opened through a DataLayer stack. Each layer casts it to the
 * connection type it needs (UDPConnection, RMCPConnection).
 */
public interface DataConnection {
}
