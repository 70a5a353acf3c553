/*
 * Holds a host together with a user, password and type, and is read from and written to one
 * comma-separated line "host,user,password,type". getTarget splits that line and passes the
 * password field through Alphabet.restore before building the object. getConfigLine writes the
 * same four fields back in the same order, passing the password through Alphabet.convert.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class AssociatedSystemsTarget extends Target {
    private static final String thisComponent = "ASSOCIATEDSYSTEMS";

    private String user = null;
    private String password = null;
    private String type = null;

    /**
     * Private, so instances come only from getTarget.
     */
    private AssociatedSystemsTarget(String host, String user, String password, String type) {
        super(host);

        this.user = user;
        this.password = password;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null when the line does not split into exactly four fields or Alphabet.restore
     * throws; in either case no parsing-error line is logged here, only the restore error.
     */
    public static Target getTarget(String configLine) {
        String[] config = configLine.split(",");

        // String.split drops trailing empty fields, so "h,u,p," yields three fields and is
        // rejected.
        if (config.length == 4) {
            String aPassword = config[2].trim();

            try {
                aPassword = Alphabet.restore(aPassword);
                // Host and user are trimmed, but the type is kept exactly as split.
                return new AssociatedSystemsTarget(config[0].trim(), config[1].trim(), aPassword, config[3]);
            } catch (Exception e) {
                Logger.error(thisComponent, "Alphabet exception restoring passwordField");
                Logger.error(thisComponent, e.toString());
            }
        }

        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return null;
    }

    @Override
    public String getConfigLine() {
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
        sb.append(",").append(type);

        return sb.toString();
    }
}
