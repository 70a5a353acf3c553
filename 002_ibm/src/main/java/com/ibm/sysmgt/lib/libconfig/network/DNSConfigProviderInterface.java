/*
 * Declares the DNS settings of a service processor: an enable switch, DNS server addresses and a
 * host table whose entries pair an IP address with a host name. Host entries can be read or
 * written as DNSPair objects or as separate host name and address arrays, either whole or by
 * index, and every method may throw SPException.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * DNS settings of the service processor: servers and host table.
 */
public interface DNSConfigProviderInterface {

    public DNSPair[] getDNSPairs() throws SPException;

    public byte[][] getDNSServerAddr() throws SPException;

    public byte[] getDNSServerAddr(int index) throws SPException;

    public boolean getEnabled() throws SPException;

    public String[] getHostname() throws SPException;

    public String getHostname(int index) throws SPException;

    public byte[][] getIPAddr() throws SPException;

    public byte[] getIPAddr(int index) throws SPException;

    public int getNumberPairSupported() throws SPException;

    public boolean setDNSPair(int index, DNSPair pair) throws SPException;

    /**
     * Three overloads set one server address; they differ in argument order and in taking raw
     * bytes or text.
     */
    public boolean setDNSServerAddr(byte[] addr, int index) throws SPException;

    public boolean setDNSServerAddr(int index, String addr) throws SPException;

    public boolean setDNSServerAddr(int index, byte[] addr) throws SPException;

    public boolean setEnabled(boolean bEnabled) throws SPException;

    public boolean setHostname(String[] _hostname) throws SPException;

    public boolean setHostname(int index, String _hostname) throws SPException;

    public boolean setIPAddr(byte[][] _ipAddr) throws SPException;

    public boolean setIPAddr(int index, byte[] _ipAddr) throws SPException;
}
