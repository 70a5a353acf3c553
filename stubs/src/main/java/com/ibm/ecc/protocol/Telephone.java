/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a telephone number.
 */
package com.ibm.ecc.protocol;

public class Telephone {

    private String number;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    @Override
    public String toString() {
        return number;
    }
}
