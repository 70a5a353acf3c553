/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, the service provider's record a
 * problem report is tied to (authority and id).
 */
package com.ibm.ecc.protocol.problemreport;

public class ServiceProviderReport {

    private String authority;
    private String id;

    public String getAuthority() { return authority; }
    public void setAuthority(String authority) { this.authority = authority; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    private String state;
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
