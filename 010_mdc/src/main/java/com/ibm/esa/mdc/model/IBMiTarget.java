/*
 * Holds a host with login details, a managedType and the system that manages it, which is either a
 * host-name string or a linked Target. getManagedBy prefers the linked Target's host over the
 * string, so linking a target, as copyAssociation in the FSM and MC targets does, changes what
 * getConfigLine writes. Lines have the form "host,user,password,managedType,managedBy".
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class IBMiTarget extends Target {
    private static final String thisComponent = DeviceType.IBMI.getId();

    private String user = null;
    private String password = null;
    private String managedType = null;
    /**
     * Used by getManagedBy only while managedByTarget is null.
     */
    private String managedBy = null;
    private Target managedByTarget = null;

    /**
     * Constructor
     * 
     * @param host
     * @param user
     * @param password
     * @param managedType
     * @param managedBy
     */
    public IBMiTarget(String host, String user, String password, String managedType, String managedBy) {
        super(host);
        this.user = user;
        this.password = password;
        this.managedType = managedType;
        this.managedBy = managedBy;
    }

    public IBMiTarget(String host, String user, String password, String managedType, Target managedByTarget) {
        super(host);
        this.user = user;
        this.password = password;
        this.managedType = managedType;
        this.managedByTarget = managedByTarget;
    }

    public String getManagedBy() {
        // For example, managedBy "hmc1" with a linked target whose host is "hmc2" yields "hmc2".
        return this.managedByTarget == null ? this.managedBy : this.managedByTarget.getHost();
    }

    public void setManagedBy(String managedBy) {
        this.managedBy = managedBy;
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


    public String getManagedType() {
        return managedType;
    }


    public void setManagedType(String managedType) {
        this.managedType = managedType;
    }

    public Target getManagedByTarget() {
        return managedByTarget;
    }

    public void setManagedByTarget(Target managedByTarget) {
        this.managedByTarget = managedByTarget;
    }

    /**
     * Convert String to IBMiTarget
     * 
     * @param configLine
     * @return
     */
    public static IBMiTarget getTarget(String configLine) {
        // Needs exactly five fields. managedType and managedBy are kept untrimmed, and managedBy
        // is stored as a string with no target linked yet. Other counts, or a restore failure, log
        // a parsing error and return null.
        String[] config = configLine.split(",");

        if (config.length == 5) {
            String aPassword = config[2].trim();

            try {
                aPassword = Alphabet.restore(aPassword);
                return new IBMiTarget(config[0].trim(), config[1].trim(), aPassword, config[3], config[4]);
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
        return DeviceType.IBMI;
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
        sb.append(",").append(managedType);

        // managedType must not be null here. For "os", the literal text null is written as the
        // last field, so parsing it gives the string "null".
        if (managedType.equals("os")) {
            sb.append(",").append("null");
        } else {
            // Otherwise writes the linked target's host, or the stored string when no target is
            // linked.
            sb.append(",").append(getManagedBy());
        }

        return sb.toString();
    }

}
