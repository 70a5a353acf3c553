/*
 * Stand-in for the support-service client library (vendor library, not served): the name under which a profile's
 * credentials are kept in the platform extension's secure store.
 */
package com.ibm.ecc.common;

public class CredentialHandle {

    private final String handle;

    public CredentialHandle(String handle) throws ECCException {
        if (handle == null || handle.trim().length() == 0) {
            throw new ECCException("Gen.InvalidHandle", "A credential handle must not be empty");
        }
        this.handle = handle;
    }

    public String getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return handle;
    }
}
