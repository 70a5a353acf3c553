/*
 * Stand-in for the support-service client library (vendor library, not served): a message id with its text.
 */
package com.ibm.ecc.common;

public class ECCMessage {

    private final String id;
    private final String text;

    public ECCMessage(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return id + ": " + text;
    }
}
