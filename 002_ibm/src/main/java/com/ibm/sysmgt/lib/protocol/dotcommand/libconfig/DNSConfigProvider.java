package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.DNSConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DNSPair;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;

/**
 * Implementation of DNSConfigProviderInterface:
 */
public class DNSConfigProvider implements DNSConfigProviderInterface
{

    private SPCmdBase spComm;
    protected boolean isSupported = false;
    public static final int MAX_NUMBER_DNS_PAIRS = 4;

    /**
     * Constructor
     */
    public DNSConfigProvider(DCCommSession session)
    {
        spComm = session.getBase();
        // Only getDNSServerAddr(int) and setDNSServerAddr(byte[], int) check this flag. The list
        // and DNS pair methods send their commands regardless.
        this.isSupported = session.getConnectedSPType() >= 4;
    }

    /**
     * Get the DNS enabled status.
     * 
     * @return DNS is enabled if true
     */
    public boolean getEnabled() throws SPException
    {
        boolean retEnabled = false;

        try
        {
            byte[] cmd = DNSConfigFormatter.getEnabledCmd();
            cmd = spComm.sendCommand(cmd);
            retEnabled = DNSConfigFormatter.getEnabledFromCmd(cmd);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getEnableStatus() failed with exception = " + spe);
            throw spe;
        }
        return retEnabled;
    }

    /**
     * Set DNS enabled status.
     * 
     * @param bEnabled
     *            true to enable DNS, false to disable.
     * 
     * @exception SPException
     *                thrown for any common SP comm failures
     * 
     * @see SPException
     */
    public boolean setEnabled(boolean bEnabled) throws SPException
    {
        boolean result = false;

        try
        {
            byte[] cmd = DNSConfigFormatter.getEnabledCmd(bEnabled);
            cmd = spComm.sendCommand(cmd);
            // A reply that fails validation gives false rather than an exception.
            result = CommandFormatter.validate(cmd);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::bEnabled() failed with exception = " + spe);
            throw spe;
        }
        return result;
    }

    /**
     * Get the DNS server address with the given index.
     * 
     * @param index
     *            index of the IP address. This value start from 1.
     * @return IP address of the DNS server.
     * 
     * @exception SPException
     *                thrown for any common SP comm failures
     * @exception CmdUnsupportedException
     *                thrown if DNS feature is unsupported.
     * @exception DataInvalidException
     *                thrown if index value is incorrect
     * 
     * @see SPException
     * @see CmdUnsupportedException
     * @see DataInvalidException
     */
    public byte[] getDNSServerAddr(int index) throws SPException
    {
        byte[] retAddr = null;
        // The index is checked before support, so a bad index raises DataInvalidException even
        // when DNS is unsupported.
        if (index < 1 || index > 3)
        {
            throw new DataInvalidException();
        }

        if (!isSupported)
        {
            throw new CmdUnsupportedException("DNS is not supported");
        }
        try
        {
            // This converts the 1-based public index to the formatter's zero-based one. For
            // example, index 1 selects the first server address.
            byte[] cmd = DNSConfigFormatter.getDNSServerAddrCmd(index - 1);
            cmd = spComm.sendCommand(cmd);
            retAddr = DNSConfigFormatter.getDNSServerAddrFromCmd(cmd);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getDNSServerAddr() failed with exception = " + spe);
            throw spe;
        }

        return retAddr;
    }

    /**
     * Get the list of DNS server addresses.
     * 
     * @return IP address of the DNS server.
     * 
     * @exception SPException
     *                thrown for any common SP comm failures
     * 
     * @see SPException
     */
    public byte[][] getDNSServerAddr() throws SPException
    {
        // Three server slots, passed zero-based straight to the formatter. There is no support
        // check and no logging here, and an exception on any slot discards the addresses already
        // read.
        byte[][] addr = new byte[3][];
        for (int i = 0; i < 3; i++)
        {
            addr[i] = DNSConfigFormatter.getDNSServerAddrFromCmd(spComm.sendCommand(DNSConfigFormatter.getDNSServerAddrCmd(i)));
            ASMLog.verbose.println("DNSConfigProvider.getDNSServerAddr() Successfully queried server address " + i + ".");
        }
        return addr;
    }

    /**
     * Set the DNS server address with the given index.
     * 
     * @param addr
     *            new IP address of the DNS server.
     * @param index
     *            index of the IP address. This value start from 1.
     * 
     * @exception SPException
     *                thrown for any common SP comm failures
     * @exception CmdUnsupportedException
     *                thrown if DNS feature is unsupported.
     * @exception DataInvalidException
     *                thrown if index value is incorrect
     * 
     * @see SPException
     * @see CmdUnsupportedException
     * @see DataInvalidException
     */
    public boolean setDNSServerAddr(byte[] addr, int index) throws SPException
    {
        boolean result = false;

        if (index < 1 || index > 3)
        {
            throw new DataInvalidException();
        }

        if (!isSupported)
        {
            throw new CmdUnsupportedException("DNS is not supported");
        }
        try
        {
            // As in getDNSServerAddr, the 1-based index is reduced by one for the formatter.
            byte[] cmd = DNSConfigFormatter.getDNSServerAddrCmd(addr, index - 1);
            cmd = spComm.sendCommand(cmd);
            result = CommandFormatter.validate(cmd);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getDNSServerAddr() failed with exception = " + spe);
            throw spe;
        }

        return result;
    }

    /**
     * Set new DNS server address with the given index.
     * 
     * @param index
     *            DNS Server number (1, 2, 3)
     * @param addr
     *            IP address to set
     * @return status of the SET
     */
    public boolean setDNSServerAddr(int index, byte[] addr) throws SPException
    {
        return setDNSServerAddr(addr, index);
    }

    /**
     * Set new DNS server address with the given index.
     * 
     * @param index
     *            DNS Server number (1, 2, 3)
     * @param addr
     *            string representation of IP address to set
     * @return status of the SET
     */
    public boolean setDNSServerAddr(int index, String addr) throws SPException
    {
        // Any text InetAddress cannot resolve becomes DataInvalidException before anything is sent
        // to the SP.
        return setDNSServerAddr(stringToIPAddress(addr), index);
    }

    /**
     * Converts String representation of IP Address to byte[] representation
     * 
     * @param ipAddress
     *            string representation of IP address
     * @return byte[]
     */
    protected byte[] stringToIPAddress(String ipAddress) throws SPException
    {
        byte[] address = null;

        try
        {
            // create the inet address from a string of the form w.x.y.z
            // the InetAddress is a super class to Inet6Address and Inet4Address
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            // Four bytes for an IPv4 address and sixteen for IPv6. InetAddress.getByName may also
            // perform a name lookup when the text is not a literal address.
            address = inetAddress.getAddress();

        }
        catch ( Exception e )
        {
            // catch all potential exceptions from InetAddress.getByName
            throw new DataInvalidException("Invalid IP Address: " + ipAddress);
        }

        return address;
    }

    /**
     * Get the number of DNS pairs supported
     * 
     * @return number of pairs supported
     */
    public int getNumberPairSupported() throws SPException
    {
        // This is a fixed constant; the SP is not asked.
        return MAX_NUMBER_DNS_PAIRS;
    } 

    /**
     * Get the list of DNS pairs
     * 
     * @return list of DNS pairs
     */
    public DNSPair[] getDNSPairs() throws SPException
    {
        DNSPair[] pairs = null;

        try
        {
            pairs = new DNSPair[MAX_NUMBER_DNS_PAIRS];
            for (int i = 0; i < MAX_NUMBER_DNS_PAIRS; i++)
            {
                // Each pair costs two round trips, IP address first and then host name. A failure
                // on any entry aborts the whole list.
                pairs[i] = new DNSPair(getIPAddr(i+1), getHostname(i+1));
            }
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getDNSPairs(), while getting IP failed with exception = " + spe);
            throw spe;
        }

        return pairs;
    }

    /**
     * Set a DNS pair
     * 
     * @return status of the SETs
     */      
    public boolean setDNSPair(int index, DNSPair pair) throws SPException {
        boolean resultHN = true;
        boolean resultIP = true;

        // The range is checked only here. setHostname(int, String) and setIPAddr(int, byte[]) pass
        // any index on to the formatter.
        if (index < 1 || index > MAX_NUMBER_DNS_PAIRS)
        {
            throw new DataInvalidException();
        }

        try
        {
            // Both sets are always sent, even when the host name set returns false. If the IP set
            // throws, the host name has already been changed on the SP.
            resultHN = setHostname(index, pair.getHostname());
            resultIP = setIPAddr(index, pair.getIPAddr());
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::setDNSPair() failed with exception = " + spe);
            throw spe;
        }
        return ( resultHN && resultIP );
    }

    /**
     * Get all the IP Addresses which is an array of byte[]
     * 
     * @return List of IP Addresses
     */
    public byte[][] getIPAddr() throws SPException
    {
        byte[][] ip = null;

        try
        {
        	ip = new byte[MAX_NUMBER_DNS_PAIRS][];
            for (int i = 0; i < MAX_NUMBER_DNS_PAIRS; i++)
            {
                ip[i] = getIPAddr(i+1);
            }
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getIPAddr() failed with exception = " + spe);
            throw spe;
        }

        return ip;
    }

    /**
     * Get the IP Address which is an array of byte[]
     * 
     * @return IP Address
     */  
    public byte[] getIPAddr(int index) throws SPException
    {
        byte[] cmdIPAddr = null;
        byte[] ip = null;

        try
        {
            cmdIPAddr = DNSConfigFormatter.getDNSPairIPAddrCmd(index);
            cmdIPAddr = spComm.sendCommand(cmdIPAddr);
            ip = DNSConfigFormatter.getDNSPairIPAddrFromCmd(cmdIPAddr);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getIPAddr() failed with exception = " + spe);
            throw spe;
        }

        return ip;
    }

    /**
     * Set the list of IP addresses which is an array of byte[]
     * 
     * @param _ipAddr
     *            array of IP addresses
     * 
     * @return status of the SETs
     */
    public boolean setIPAddr(byte[][] _ipAddr) throws SPException
    {
        // a missing or short array is reported as failure without sending anything
        boolean result = _ipAddr != null && _ipAddr.length >= MAX_NUMBER_DNS_PAIRS;

        try
        {
            for (int i = 0; i < MAX_NUMBER_DNS_PAIRS; i++)
            {
                // Because of the short-circuit, once one slot returns false, the remaining slots
                // are not sent. Slots already written stay changed.
                result = result && setIPAddr(i+1, _ipAddr[i]);
            }
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::setIPAddr() failed with exception = " + spe);
            throw spe;
        }

        return result;
    }

    /**
     * Set the IP address at an index.
     * 
     * @param index
     *            location of the IP address in array
     * @param _ipAddr
     *            IP address to set
     * 
     * @return status of the SETs
     */
    public boolean setIPAddr(int index, byte[] _ipAddr) throws SPException
    {
        byte[] cmdIPAddr = null;

        try
        {
            cmdIPAddr = DNSConfigFormatter.getDNSPairIPAddrCmd(_ipAddr, index);
            cmdIPAddr = spComm.sendCommand(cmdIPAddr);
            // Returns true only when the reply validates. Communication failures arrive as
            // SPException instead.
            return CommandFormatter.validate(cmdIPAddr);
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::setIPAddr() failed with exception = " + spe);
            throw spe;
        }
    }

    /**
     * Get the list of host names which is a string array
     * 
     * @return array of host names
     */
    public String[] getHostname() throws SPException
    {
        String[] hn = null;

        try
        {
            hn = new String[MAX_NUMBER_DNS_PAIRS];
            for (int i = 0; i < MAX_NUMBER_DNS_PAIRS; i++)
            {
                hn[i] = getHostname(i+1);            
            }
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::getHostname() failed with exception = " + spe);
            throw spe;
        }

        return hn;
    }

    /**
     * Get the host name at the specified index.
     * 
     * @param index
     *            index location of the host name to get
     */
    public String getHostname(int index) throws SPException
    {
        byte[] cmdHostName = null;
        String hn;
        
        // There is no catch here, so failures reach the caller without being logged. getHostname()
        // and getDNSPairs() log them.
        cmdHostName = DNSConfigFormatter.getDNSPairHostNameCmd(index);
        cmdHostName = spComm.sendCommand(cmdHostName);
        hn = DNSConfigFormatter.getDNSPairHostNameFromCmd(cmdHostName);

        return hn;
    }

    /**
     * Set the string array of host names.
     * 
     * @param _hostname
     *            array of host names
     * 
     * @return status of the SETs
     */
    public boolean setHostname(String[] _hostname) throws SPException
    {
        // a missing or short array is reported as failure without sending anything
        boolean result = _hostname != null && _hostname.length >= MAX_NUMBER_DNS_PAIRS;

        try
        {
            for (int i = 0; i < MAX_NUMBER_DNS_PAIRS; i++)
            {
                // As in setIPAddr(byte[][]), the first false return stops the remaining host names
                // from being sent.
                result = result && setHostname(i+1, _hostname[i]);
            }
        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::setHostname() failed with exception = " + spe);
            throw spe;
        }

        return result;
    }

    /**
     * Set the host name at an index
     * 
     * @param index
     *            index location where this host name is to be set
     * @param _hostname
     *            host name to set
     * 
     * @return status of the SETs
     */
    public boolean setHostname(final int index, String _hostname) throws SPException
    {
        byte[] cmdHostName = null;

        try
        {
            // The index is 1-based here and is placed directly into the host table command.
            cmdHostName = DNSConfigFormatter.getDNSPairHostNameCmd(_hostname, index);
            cmdHostName = spComm.sendCommand(cmdHostName);
            return CommandFormatter.validate(cmdHostName);

        }
        catch ( SPException spe )
        {
            ASMLog.error.println("DNSConfigProvider::setHostname() failed with exception = " + spe);
            throw spe;
        }
    }

}
