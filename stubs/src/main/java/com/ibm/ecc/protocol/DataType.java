/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, the media type of an attachment.
 */
package com.ibm.ecc.protocol;

public class DataType {

    private String _value;

    public DataType() {
    }

    public DataType(String value) {
        this._value = value;
    }

    public String get_value() { return _value; }
    public void set_value(String value) { this._value = value; }
}
