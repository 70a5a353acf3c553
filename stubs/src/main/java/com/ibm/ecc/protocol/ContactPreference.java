/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * how a contact prefers to be reached.
 */
package com.ibm.ecc.protocol;

public enum ContactPreference {
    voice, email, fax, pager, instantMessage;

    /** The preference of this name, e.g. "voice"; IllegalArgumentException for an unknown name. */
    public static ContactPreference fromString(String value) {
        return valueOf(value);
    }
}
