/*
 * Stand-in for the remote-access library's options of a command run through sudo (vendor library,
 * not served).
 */
package com.ibm.tivoli.remoteaccess;

/**
 * Plain holder of sudo settings: each setter stores its argument unchecked and each getter returns
 * it, so the password array passed in is the one handed back.
 */
public class SudoOptions {

    private byte[] sudoPassword;
    private String sudoUsername;
    private boolean usePty;
    private boolean enableHomeOption;
    private boolean preserveCurrentDirectory;
    private boolean preserveEnvVariables;

    public byte[] getSudoPassword() {
        return sudoPassword;
    }

    public void setSudoPassword(byte[] sudoPassword) {
        this.sudoPassword = sudoPassword;
    }

    /** The user to run as; null means root. */
    public String getSudoUsername() {
        return sudoUsername;
    }

    public void setSudoUsername(String sudoUsername) {
        this.sudoUsername = sudoUsername;
    }

    public boolean isUsePty() {
        return usePty;
    }

    public void setUsePty(boolean usePty) {
        this.usePty = usePty;
    }

    public boolean isEnableHomeOption() {
        return enableHomeOption;
    }

    public void setEnableHomeOption(boolean enableHomeOption) {
        this.enableHomeOption = enableHomeOption;
    }

    public boolean isPreserveCurrentDirectory() {
        return preserveCurrentDirectory;
    }

    public void setPreserveCurrentDirectory(boolean preserveCurrentDirectory) {
        this.preserveCurrentDirectory = preserveCurrentDirectory;
    }

    public boolean isPreserveEnvVariables() {
        return preserveEnvVariables;
    }

    public void setPreserveEnvVariables(boolean preserveEnvVariables) {
        this.preserveEnvVariables = preserveEnvVariables;
    }
}
