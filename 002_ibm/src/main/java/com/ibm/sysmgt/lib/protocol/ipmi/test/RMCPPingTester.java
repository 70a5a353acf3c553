package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMIPresencePinger;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Command line tester for IPMIPresencePinger that pings one host or every address in an inclusive
 * range.
 */
public class RMCPPingTester
{
    /**
     * Method:  main
     * <p>
     * The purpose of this method is to exercise the RMCP Pinger class with
     * a ping to a single address or a series of pings to a specified range
     * of IP addresses.
     *
     * @param args - command line arguments are either:
     * <br>- a single address or host name, or
     * <br>- starting IP address and ending IP address
     *
     */
    public static void main(String[] args)
    {
        String logPrefix = "LIB - IPMI.TEST -- RMCPPingTester::main()";
        ASMLog.init();
        ASMLog.info.println(logPrefix + " entered.");
        System.out.println(logPrefix + " entered.");

        // One argument pings a single host and two ping a range. Any other count is only logged,
        // and the exit code is 0 in every case.
        if(args.length == 1)
        {
            sendPing(args[0]);
        }
        else
        if(args.length == 2)
        {
            pingRange(args[0], args[1]);
        }
        else
        {
            ASMLog.error.println(logPrefix + " invalid number of arguments sent = " + args.length);
            System.out.println(logPrefix + " invalid number of arguments sent = " + args.length);
        }

        ASMLog.info.println(logPrefix + " exiting.");
        System.out.println(logPrefix + " exiting.");

        System.exit(0);
    }


    /**
     * Method:  pingRange
     * <p>
     * The purpose of this method is to employ a string representing a range of
     * addresses provided as two values:  the first string represent the lower
     * bound and the second string represents the upper bound
     *
     * @param lowerString
     * @param upperString
     */
    protected static void pingRange(String lowerString, String upperString)
    {
        String logPrefix = "LIB - IPMI.TEST -- RMCPPingTester.pingRange()";

        try
        {
            // Both bounds are parsed before anything is sent, so a bad string in either one means
            // nothing is pinged.
            long addr1 = getIpAddrAsLong(lowerString);
            long addr2 = getIpAddrAsLong(upperString);

            // When the upper bound is below the lower bound, nothing is sent and nothing is
            // logged.
            if(addr2 >= addr1)
            {
                ASMLog.verbose.println(logPrefix + " Sending to relay address range: " + lowerString + " - " + upperString);

                for(long addr = addr1; addr <= addr2; addr++)
                {
                    // Each address goes back to dotted form, so sendPing resolves it the same way
                    // as user input.
                    String addrstr = ipAddrToString(addr);

                    sendPing(addrstr);
                }
            }
        }
        catch(NumberFormatException nfx)
        {
            ASMLog.error.println(logPrefix + " lowerString=\"" + lowerString + "\", upperString=\"" + upperString + "\"");
        }
    }


    /**
     * Method:  sendPing
     * <p>
     * The purpose of this method is to take in a string that represents
     * the destination address and send a ping to the destination and check for
     * a pong response
     *
     * @param raw - string representing either an IP address or a resolvable network name.
     */
    protected static void sendPing(String raw)
    {
        String logPrefix = "LIB - IPMI.TEST -- RMCPPingTester.sendPing()";

        InetAddress ipAddr = null;

        try
        {
            // Accepts a host name or a dotted address; only a name that fails to resolve is
            // skipped.
            ipAddr = InetAddress.getByName(raw);
        }
        catch(UnknownHostException uhe)
        {
            ASMLog.info.println(logPrefix + " Unknown host: " + raw);

            // don't send the ping!
            return;
        }

        ASMLog.info.println(logPrefix + " sending a ping to " + ipAddr);
        System.out.println("Sending a ping to " + ipAddr);

        // Only a received pong is printed; when no pong arrives, nothing is printed here.
        if(IPMIPresencePinger.staticPing(ipAddr, false))
        {
            System.out.println("IPMI Pong response received...");
        }
    }


    /**
     * Method: getIpAddr
     * <br>
     * Returns an int representation of the IP address as contained in the
     * string parameter.  The IP address must be in the "xx.xx.xx.xx"
     * format, where the "xx" is the value in each octet of the IP address.
     * <p>
     *
     * @param  str           The IP address string
     * @return               The int representation of the IP address
     *
     * @exception NumberFormatException  if the IP address is not in the
     *                       expected format.
     */
    public static int getIpAddr(String str) throws NumberFormatException
    {
        return new Long(getIpAddrAsLong(str)).intValue();
    }


    /**
     * Method: getIpAddrAsLong
     * <br>
     * Returns a long representation of the IP address as contained in the
     * string parameter.  The long representation is required for unsigned
     * calculations.  The IP address must be in the "xxx.xxx.xxx.xxx"
     * format, where the "xxx" is the value in each octet of the IP address.
     * <p>
     *
     * @param  str           The IP address string
     * @return               The long representation of the IP address
     *
     * @exception NumberFormatException  if the IP address is not in the
     *                       expected format.
     */
    public static long getIpAddrAsLong(String str) throws NumberFormatException
    {
        long addr=0;
        int endofint;
        long octet;

        // add a trailing dot to make the conversion easier
        str = str + ".";

        // convert each of the 4 octets
        for(int i=3; i>=0; i--)
        {
            // check for a dot in the input
            endofint = str.indexOf(".");
            // An index of 0 means an empty octet, as in "1..2.3", and -1 means fewer than four
            // octets; both are rejected.
            if (endofint <= 0) {
                throw new NumberFormatException("Invalid IP address string - dot not found");
            }

            try
            {
                // An octet with non-digit text, such as "4x", fails here. A leading minus passes
                // here and is caught by the range check below.
                octet = Long.parseLong( str.substring(0, endofint) );
            }
            catch(NumberFormatException ex)
            {
                throw new NumberFormatException("Invalid IP address string");
            }

            // check for invalid octet value
            if (octet < 0 || octet > 0xFF) {
                throw new NumberFormatException("Invalid octet value in IP address string");
            }

            // set octet i of the address
            addr |= (octet << (i*8));

            // move past the dot
            str = str.substring(endofint+1);
        }

        // make sure we have removed all the input after the last dot
        str.trim();
        // The four octets consume only up to the appended dot, so any dot left means extra input,
        // e.g. "1.2.3.4.5".
        endofint = str.indexOf(".");
        if(endofint >= 0) {
            throw new NumberFormatException("Invalid IP address string - too many octets or dots");
        }

        return addr;

    }

    /**
     * Method: ipAddrToString
     * <p>
     *
     * @param  addr          The IP address integer
     * @return A properly formatted string representing the IP address provided in the parameter.
     */
    public static String ipAddrToString(int addr)
    {
        StringBuffer val = new StringBuffer();

        val.append(Integer.toString((addr >>> 24) & 0xFF));
        val.append(".");
        val.append(Integer.toString((addr >>> 16) & 0xFF));
        val.append(".");
        val.append(Integer.toString((addr >>> 8) & 0xFF));
        val.append(".");
        val.append(Integer.toString(addr & 0xFF));

        return val.toString();
    }

    /**
     * Method: ipAddrToString
     *
     * @param  addr          The IP address long
     * @return the string representing the IP address of the long.
     */
    public static String ipAddrToString(long addr)
    {
        // The cast keeps the low 32 bits, so a value from getIpAddrAsLong prints back as the same
        // address.
        return ipAddrToString((int)addr);
    }

}
