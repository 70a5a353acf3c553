/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: how a session logs in.
 */
package com.ibm.net.ssh;

public abstract class AuthMethod {

    private final String user;

    protected AuthMethod(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
