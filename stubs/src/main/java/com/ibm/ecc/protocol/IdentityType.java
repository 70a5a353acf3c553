/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, the kind of an identity.
 */
package com.ibm.ecc.protocol;

public enum IdentityType {
    hardware, software, other, operatingSystem, group, cluster, service
}
