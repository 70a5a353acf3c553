/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: a private key read from a key file,
 * held as the file and its passphrase, which JSch reads itself.
 */
package com.ibm.net.ssh;

public class KeyPair {

    private final String keyFile;
    private final char[] passphrase;

    KeyPair(String keyFile, char[] passphrase) {
        this.keyFile = keyFile;
        this.passphrase = passphrase;
    }

    public String getKeyFile() {
        return keyFile;
    }

    public char[] getPassphrase() {
        return passphrase;
    }
}
