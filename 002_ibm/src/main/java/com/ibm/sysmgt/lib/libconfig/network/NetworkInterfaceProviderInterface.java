/*
 * Declares the settings of one service processor network interface: an enable switch, burned-in
 * and administered MAC addresses, data rate, duplex mode, line type, MTU and a routing-bytes flag.
 * Each can be read alone or all together as a NICConfig, and written alone or through
 * setNICConfig; setters report their outcome as a boolean, and every method may throw SPException.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Settings of one network interface of the service processor.
 */
public interface NetworkInterfaceProviderInterface {

    public byte[] getAdminMACAddress() throws SPException;

    public byte[] getBurnedMACAddress() throws SPException;

    public byte getDataRate() throws SPException;

    public byte getDuplexMode() throws SPException;

    public boolean getInterfaceEnabled() throws SPException;

    public byte getLineType() throws SPException;

    public int getMTU() throws SPException;

    public NICConfig getNICConfig() throws SPException;

    public NICConfig getNICConfig(NICConfig config) throws SPException;

    public boolean getRoutingBytesEnabled() throws SPException;

    /**
     * The admin MAC address, data rate, duplex mode and line type each have a text overload beside
     * the raw form.
     */
    public boolean setAdminMACAddress(String mac) throws SPException;

    public boolean setAdminMACAddress(byte[] address) throws SPException;

    public boolean setDataRate(String dataRate) throws SPException;

    public boolean setDataRate(byte dataRate) throws SPException;

    public boolean setDuplexMode(String mode) throws SPException;

    public boolean setDuplexMode(byte mode) throws SPException;

    public boolean setInterfaceEnabled(boolean bEnabled) throws SPException;

    public boolean setLineType(String lineType) throws SPException;

    public boolean setLineType(byte lineType) throws SPException;

    public boolean setMTU(int mtu) throws SPException;

    public boolean setNICConfig(NICConfig config, boolean bForce) throws SPException;

    public boolean setRoutingBytesEnabled(boolean bEnabled) throws SPException;
}
