/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: log-in with a private key.
 */
package com.ibm.net.ssh;

public class AuthPublicKey extends AuthMethod {

    private final KeyPair keyPair;

    public AuthPublicKey(String user, KeyPair keyPair) {
        super(user);
        this.keyPair = keyPair;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
