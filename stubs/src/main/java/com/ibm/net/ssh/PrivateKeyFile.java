/*
 * Stand-in for the SSH client library com.ibm.net.ssh (vendor library, not served), handing the
 * work on to JSch: a private key file (OpenSSH/PEM).
 */
package com.ibm.net.ssh;

import java.io.File;
import java.io.IOException;

public class PrivateKeyFile {

    private final String path;
    private final char[] passphrase;

    public PrivateKeyFile(String path, char[] passphrase) throws IOException {
        if (!new File(path).canRead()) {
            throw new IOException("Cannot read key file " + path);
        }
        this.path = path;
        this.passphrase = passphrase;
    }

    public KeyPair getKeyPair() {
        return new KeyPair(path, passphrase);
    }
}
