package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The UUID of the system a service processor manages.
 */
public interface UUIDProviderInterface {

    /** The system's UUID, 16 bytes. */
    public byte[] rUUID() throws SPException;
}
