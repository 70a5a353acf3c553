/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: log-in with a password.
 */
package com.ibm.net.ssh;

public class AuthPassword extends AuthMethod {

    private final char[] password;

    public AuthPassword(String user, char[] password) {
        super(user);
        this.password = password;
    }

    public char[] getPassword() {
        return password;
    }
}
