/*
 * Holds a host with a user and password, reports DeviceType.ESXI and logs under that type's id. It
 * is read from and written to the line "host,user,password". The password field goes through
 * Alphabet.restore when read and through Alphabet.convert when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class ESXiTarget extends Target {
    private static final String thisComponent = DeviceType.ESXI.getId();

    private String user = null;
    private String password = null;

    public ESXiTarget(String host, String user, String password) {
        super(host);
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Exactly three fields are required, so a line such as "host,user" or one with an extra comma
     * yields null after a parsing error is logged. A throw from Alphabet.restore ends the same
     * way.
     */
    public static ESXiTarget getTarget(String configLine) {
        String[] config = configLine.split(",");

        if (config.length == 3) {
            String password = config[2].trim();

            try {
                password = Alphabet.restore(password);
                // Host and user are trimmed before use.
                return new ESXiTarget(config[0].trim(), config[1].trim(), password);
            } catch (Exception e) {
                Logger.error(thisComponent, "Alphabet exception restoring passwordField");
                Logger.error(thisComponent, e.toString());
            }
        }

        Logger.error(thisComponent, "Parsing error for the record " + configLine);
        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.ESXI;
    }

    @Override
    public String getConfigLine() {
        // The field order matches what getTarget splits.
        StringBuilder sb = new StringBuilder();
        sb.append(getHost());
        sb.append(",").append(user);

        String aPassword = password;

        try {
            aPassword = Alphabet.convert(aPassword);
        } catch (Exception e) {
            Logger.error(thisComponent, "Alphabet exception converting password");
            Logger.error(thisComponent, e.toString());
        }

        sb.append(",").append(aPassword);
        return sb.toString();
    }
}
