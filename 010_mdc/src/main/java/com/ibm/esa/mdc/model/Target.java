package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.DeviceType;

/**
 * Base class of the device targets. A target is known by its host; each kind writes itself as one
 * line of its config file (getConfigLine) and names its device type. Serial, machine type and the
 * entity id given by the support service are filled in by collection and enrolment.
 */
public abstract class Target {

    protected String host = null;
    protected String serial = null;
    protected String machineType = null;
    protected String entityId = null;

    public Target(String host) {
        this.host = host;
    }

    /**
     * For targets whose kind is fixed at construction; the kind itself is answered by
     * getDeviceType().
     */
    public Target(String host, DeviceType deviceType) {
        this(host);
    }

    public abstract DeviceType getDeviceType();

    public abstract String getConfigLine();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
