/*
 * Stand-in for the support-service client library (vendor library, not served): a name/value pair sent with report data.
 */
package com.ibm.ecc.common;

public class ExtendedAttribute {

    private final String name;
    private final String value;

    public ExtendedAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getAttributeName() {
        return name;
    }

    public String getAttributeValue() {
        return value;
    }
}
