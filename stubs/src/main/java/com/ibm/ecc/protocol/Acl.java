/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * an access entry of a problem report: another entity id and the rights it gets.
 */
package com.ibm.ecc.protocol;

import java.util.Arrays;

public class Acl {

    private String id;
    private Right[] right;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Right[] getRight() { return right; }
    public void setRight(Right[] right) { this.right = right; }

    @Override
    public String toString() {
        return id + (right == null ? "" : Arrays.toString(right));
    }
}
