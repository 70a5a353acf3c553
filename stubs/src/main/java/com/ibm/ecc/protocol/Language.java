/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * a language preference (locale name, e.g. en_US).
 */
package com.ibm.ecc.protocol;

public class Language {

    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
