/*
 * Holds a host with login details and a type, plus a list of other targets associated with it,
 * read from and written to the line "host,user,password,type". Associations are added one at a
 * time or copied from another FSMTarget. Copying also points each copied IBMiTarget at this
 * target, so its getManagedBy then reports this host. The password goes through Alphabet.restore
 * when read and Alphabet.convert when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FSMTarget extends Target {
    private static final String thisComponent = DeviceType.FSM.getId();

    private String user = null;
    private String password = null;
    private String type = null;

    /**
     * Not written by getConfigLine, so associations exist only in memory and must be rebuilt after
     * a line is read.
     */
    private List<Target> association = null;

    public FSMTarget(String host, String user, String password, String type) {
        super(host);

        this.user = user;
        this.password = password;

        this.type = type;

        this.association = new ArrayList<>(2);
    }

    public boolean addAssociation(Target object) {
        return this.association.add(object);
    }

    public boolean containsAssociation(Target object) {
        return this.association.contains(object);
    }

    /**
     * Copies the associations of the given target and makes this target
     * the managing target of the copied IBM i targets.
     * 
     * @param fsmTarget
     * 
     * @return
     */
    public boolean copyAssociation(FSMTarget fsmTarget) {
        // Appends without checking for duplicates; the given target's own list is not changed.
        for (Target aTarget : fsmTarget.association) {
            this.association.add(aTarget);

            // Targets of other kinds are copied, but nothing on their side is changed.
            if (aTarget instanceof IBMiTarget)
                ((IBMiTarget) aTarget).setManagedByTarget(this);

        }
        // Always true, whatever was copied.
        return true;
    }

    public boolean removeAssociation(Target object) {
        return this.association.remove(object);
    }


    /**
     * True once at least one target has been associated.
     */
    public boolean hasAssociation() {
        return association.size() > 0;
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
     * Needs exactly four fields, and the type is kept untrimmed. A wrong count or a restore error
     * logs a parsing error and returns null.
     */
    public static FSMTarget getTarget(String configLine) {
        String[] config = configLine.split(",");

        if (config.length == 4) {
            String aPassword = config[2].trim();

            try {
                aPassword = Alphabet.restore(aPassword);
                return new FSMTarget(config[0].trim(), config[1].trim(), aPassword, config[3]);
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
        return DeviceType.FSM;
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
