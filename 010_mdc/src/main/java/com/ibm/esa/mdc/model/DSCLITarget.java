/*
 * Holds a host with a user and password for DeviceType.DSCLI, read from and written to the line
 * "host,user,password". getTarget passes the password field through Alphabet.restore, and
 * getConfigLine passes it through Alphabet.convert. Errors are logged under the device type's id.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class DSCLITarget extends Target {
    private static final String thisComponent = DeviceType.DSCLI.getId();

    private String user = null;
    private String password = null;

    /**
     * Constructor
     * 
     * @param host
     * @param user
     * @param password
     */
    public DSCLITarget(String host, String user, String password) {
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
     * Needs exactly three fields, and String.split drops trailing empty ones, so "h,u," fails. On
     * a wrong count or an Alphabet.restore error, a parsing error is logged and null is returned.
     */
    public static DSCLITarget getTarget(String configLine) {
        String[] config = configLine.split(",");

        if (config.length == 3) {
            String password = config[2].trim();

            try {
                password = Alphabet.restore(password);
                // Host and user are trimmed; no field can hold a comma, since each comma starts a
                // new field.
                return new DSCLITarget(config[0].trim(), config[1].trim(), password);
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
        return DeviceType.DSCLI;
    }


    @Override
    public String getConfigLine() {
        // Writes the fields in the order getTarget expects, with the password converted.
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
