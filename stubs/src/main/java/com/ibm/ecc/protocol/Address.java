/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a postal address.
 */
package com.ibm.ecc.protocol;

public class Address {

    private String country;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    @Override
    public String toString() {
        return "country=" + country;
    }
}
