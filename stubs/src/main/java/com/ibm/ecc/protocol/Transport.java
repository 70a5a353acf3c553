/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a
 * transport the service may use to deliver ordered files.
 */
package com.ibm.ecc.protocol;

public enum Transport {
    DDP, HTTP
}
