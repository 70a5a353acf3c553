package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Class: IPMICmdLine
 * <p>
 * Interactive command line for sending raw IPMI requests over a LAN session.
 *
 */
public class IPMICmdLine
{

    /* storage of command line arguments */
    protected String args[];

    /* IPMI communication interface */
    protected LANBase base;

    /**
     * main always fills these before calling the constructor, falling back to defaults for any
     * flag not given.
     */
    protected String address = null;
    protected String userid = null;
    protected String password = null;
    protected String filename = null;

    /**
     * Constructor: IPMICmdLine
     * <p>
     * Stores the connection parameters for the remote system.
     *
     * @param _address
     * @param _userid
     * @param _password
     */
    protected IPMICmdLine(String _address, String _userid, String _password)
    {
        address = _address;
        userid = _userid;
        password = _password;
    }


	/**
	 * Method:  main
	 * <p>
	 * Parses the connection arguments, connects to the remote system and
	 * runs the interactive command loop.
	 *
	 * @param args
	 */
	public static void main(String[] args)
	{
		String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.main() ";
		ASMLog.init();
		ASMLog.verbose.println(logPrefix + "entered.");
        System.out.println(logPrefix + "entered.");


        // An odd count is only reported and parsing goes on; the loop bound below ignores a
        // trailing unpaired argument.
        if(args.length % 2 != 0)
        {
            ASMLog.error.println("improper usage... need an even number of command line arguments");
            System.out.println("usage: java IPMICmdLine [-address ip] [-userid userid] [-password password]");
        }

        String address = null;
        String userid = null;
        String password = null;

        // Arguments are read as flag/value pairs, so i steps by two and stops before a flag with
        // no value.
        for(int i = 0; i < args.length - 1; i += 2)
        {
            // The null checks make the first occurrence of each flag win; a repeated flag falls
            // through to the usage message below.
            if(args[i].equals("-address") && address == null)
            {
                address = args[i + 1];
            }
            else
            if(args[i].equals("-userid") && userid == null)
            {
                userid = args[i + 1];
            }
            else
            if(args[i].equals("-password") && password == null)
            {
                password = args[i + 1];
            }
            else
            {
                ASMLog.error.println("improper usage... improper command line argument found");
                System.out.println("usage: java IPMICmdLine [-address ip] [-userid userid] [-password password]");
            }
        }

        if(address == null)
        {
            address = "127.0.0.1";
        }

        if(userid == null)
        {
            userid = "USERID";
        }

        if(password == null)
        {
            password = "PASSW0RD";
        }

        IPMICmdLine instance = new IPMICmdLine(address, userid, password);

        // disconnect runs in finally even when connect fails; it skips logoff when LANBase was
        // never created.
        try
        {
            instance.connect();
            instance.useSession();
        }
        catch(Exception x)
        {
            ASMLog.warning.println(logPrefix + "caught");
            x.printStackTrace(ASMLog.warning);

            System.out.println(logPrefix + "caught");
            x.printStackTrace(System.out);
        }
        finally
        {
            instance.disconnect();
        }

		System.out.println(logPrefix + "exiting.");

        System.exit(0);
	}

    /**
     * Method: connect
     * <p>
     * Attempts to obtain a connection to the remote system.
     *
     * @throws SPException
     * @throws InstantiationException
     */
    protected void connect()
    throws SPException, InstantiationException
    {
        String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.connect() ";

        // base is assigned before logon, so a failed logon still leaves it set and disconnect logs
        // it off.
        base = new LANBase();
        base.setHostname(address);
        base.setUserid(userid);
        base.setPassword(password);

        // open the LAN session
        base.logon();
    }

    /**
     * Method: disconnect
     * <p>
     * Attempts to disconnect from the remote system.  This method will catch
     * any problems as it assumes the test code is trying to wrap up and
     * exit.
     *
     */
    protected void disconnect()
    {
        String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.disconnect() ";

        // base is null when connect never ran or the LANBase constructor threw.
        if(base != null)
        {
            try
            {
                base.logoff();
            }
            catch(SPException spx)
            {
                ASMLog.warning.println(logPrefix + "caught");
                spx.printStackTrace(ASMLog.warning);

                System.out.println(logPrefix + "caught");
                spx.printStackTrace(System.out);
            }
        }
    }


    /**
     * Method: useSession
     * <p>
     * Reads raw IPMI commands from standard input, sends them over the
     * session and prints the responses until "quit" is entered.
     *
     * @throws SPException
     */
    protected void useSession()
    throws SPException
    {
        String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.useSession() ";

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        String line = null;
        int lineNumber = 0;

        boolean keepGoing = true;

        // read commands and apply them
        while(keepGoing)
        {
            System.out.print("IPMICmdLine>> ");

            try
            {
                line = in.readLine();
                lineNumber++;
            }
            catch(IOException iox)
            {
                ASMLog.warning.println(logPrefix + "caught");
                iox.printStackTrace(ASMLog.warning);

                System.out.println(logPrefix + "caught");
                iox.printStackTrace(System.out);

                // A read failure ends the loop just like "quit"; main still disconnects
                // afterwards.
                break;
            }

            // end of input is treated like "quit"
            if(line == null || line.equals("quit"))
            {
                keepGoing = false;
            }
            else
            {
                // Four header bytes as "xx xx xx xx" take exactly 11 characters, and each data
                // byte adds 3 more as " yy".
                ASMLog.verbose.println("command " + lineNumber + ": " + line);

                // line format =
                // xx xx xx xx[ yy yy](where x is hex nibble)

                if(line.length() < 11)
                {
                    System.out.println("  ** invalid command length **");
                    System.out.println("command syntax: rsAddr netFN lun cmd [data]");
                    ASMLog.warning.println(logPrefix + "command " + lineNumber + " < 12 chars");
                }
                else
                {
                    // Header bytes start at offsets 0, 3, 6 and 9, and the separators between them
                    // are never checked. A non-hex digit throws NumberFormatException, which this
                    // loop does not catch, so it ends useSession and reaches main's catch.
                    byte rsAddr = readByteFromHexString(line, 0);
                    byte netFN = readByteFromHexString(line,  3);
                    byte lun = readByteFromHexString(line, 6);
                    byte cmd = readByteFromHexString(line, 9);

                    // create request
                    IPMIRequest req = new IPMIRequest(rsAddr, netFN, lun, cmd);

                    // Example: "20 06 00 01 aa bb" is 17 characters, so (17 - 11) / 3 = 2 data
                    // bytes, read at offsets 12 and 15.
                    if(line.length() > 11)
                    {
                        if((line.length() - 11) % 3 != 0)
                        {
                            System.out.println("  ** invalid data length **");
                            System.out.println("command syntax: rsAddr netFN lun cmd [data]");
                            ASMLog.warning.println(logPrefix + "command " + lineNumber + " data length not divisible by 3");
                            // The malformed line is not sent and the prompt is shown again.
                            continue;
                        }
                        else
                        {
                            byte data[] = new byte[(line.length() - 11) / 3];

                            for(int i = 0; i < data.length; i++)
                            {
                                data[i] = readByteFromHexString(line, 12 + (i * 3));
                            }

                            req.setRequestData(data, 0, data.length);
                        }
                    }

                    // send request and get response
                    IPMIResponse resp = base.sendRequest(req);

                    // print response

                    byte complCode = resp.getCompletionCode();
                    // The completion code is printed first, followed by the data bytes only when
                    // the response has any.
                    byte respData[] = resp.getResponseData();

                    StringBuffer printedResp = new StringBuffer( "response: " );
                    printedResp.append( getSpaceDelimitedHexString( new byte[] {complCode} ) );
                    if (respData != null) {
                        printedResp.append( " " );
                        printedResp.append( getSpaceDelimitedHexString( respData ) );
                    }
                    System.out.println( printedResp.toString() );
                }

            }
        }
    }


    /**
     * Parses the two hex characters at offset into one byte. Example: "a5" gives (10 << 4) | 5 =
     * 165, which wraps to -91 as a byte. A non-hex character throws NumberFormatException, and
     * fewer than two remaining characters throw StringIndexOutOfBoundsException.
     */
    protected byte readByteFromHexString(String hexString, int offset)
    {
        return (byte) ((Integer.parseInt(hexString.substring(offset, offset + 1), 16) << 4) |
                        Integer.parseInt(hexString.substring(offset + 1, offset + 2), 16));
    }


    /**
     * Formats each byte as two lowercase hex digits separated by single spaces, e.g. {0x00,
     * (byte)0xA5} gives "00 a5". Returns null for an empty array.
     */
    protected String getSpaceDelimitedHexString(byte bytes[])
    {
        String retVal = null;

        if(bytes.length > 0)
        {
            StringBuffer sb = new StringBuffer();

            // print first byte
            sb.append( Integer.toHexString( (bytes[0] & 0xf0) >> 4 ) );
            // Masking before the shift drops sign extension, so a negative byte still gives
            // exactly two digits.
            sb.append( Integer.toHexString( bytes[0] & 0x0f ) );

            // print remaining
            for(int i = 1; i < bytes.length; i++)
            {
                sb.append(" ");

                // print upper nibble
                sb.append( Integer.toHexString( (bytes[i] & 0xf0) >> 4 ) );

                // print lower nibble
                sb.append( Integer.toHexString( bytes[i] & 0x0f ) );
            }

            retVal = sb.toString();
        }

        return retVal;
    }

}
