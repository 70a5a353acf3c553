/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, what kind of data an attachment holds.
 */
package com.ibm.ecc.protocol;

public class Descriptor {

    private String _value;

    public Descriptor() {
    }

    public Descriptor(String value) {
        this._value = value;
    }

    public String get_value() { return _value; }
    public void set_value(String value) { this._value = value; }
}
