/*
 * Logs in to a management processor over the SSL socket inherited from DCSSLSocketBase, only to
 * read back the attributes string that the password reply carries. ping() calls logon() and
 * logoff(), which hand off to the connection state, and stateLogon() opens the socket to address,
 * then sends the userid and then the password. The userid reply supplies the inherited key that
 * the password command is built from, so the userid step must come first. The password reply fills
 * pingAccess and slpAttribString, and ping() returns the latter, or null when an SPException
 * escapes.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.SLPRemoteFormatter;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class PingSSLSocketBase extends DCSSLSocketBase
{
    /**
     * Size of the single read taken for each login reply; bytes beyond it stay in the stream until
     * the next helper skips what is available.
     */
    public static final int SLP_LOGIN_BUFFER_SIZE = 1024;

    /**
     * Attributes string parsed from the last password reply; this is what ping() returns.
     */
    private String slpAttribString = null;
    /**
     * Access status parsed from the last password reply; cleared at the start of each ping and
     * again on failure.
     */
    private String pingAccess = null;

    /**
     *Sends login commands to attempt to connect to the management processor.
     *If fails, it will return a null string. It should return an attributes
     *string, which contains the management processor type, and its
     *capabilities.
     *@return the attributes string 
     */
    public String ping()
    {
        String logPrefix = new String("PingSSLSocketBase.ping()");
        ASMLog.verbose.println(logPrefix+" Special Log on");

        pingAccess = null;
        try
        {
        	logon();
        	logoff();
        }
        catch (SPException spe)
        {
        	// Any SPException from logon or logoff ends here, so ping() never throws it; the null
        	// result is the only failure signal.
        	spe.printStackTrace(ASMLog.verbose);
        	// don't propogate this exception
        	// caller is only looking for the SLP string
            slpAttribString = null;
            pingAccess = null;
        }
        
        return slpAttribString;
    }

    public PingSSLSocketBase(InetAddress ia,
                            String userid,
                            String password,
                            SSLContext sc
                            )
    throws NoSuchAlgorithmException, KeyManagementException
    {
        super(ia, userid, password, sc);
    }


    /**
     * Runs the login steps in order: open, userid, password. On an SPException it tries
     * stateLogoff() to release the half-open socket, only logs an SPCommException from that
     * cleanup, and rethrows the original failure.
     */
    public void stateLogon() throws SPException
    {
        try
        {
            ////////////
            //// Open connection to SP
            ////////////

            openDestinationHelper(address);

            ////////////
            //// login to password to sp
            ////////////

            sendUseridHelper(userid);

            sendPasswordHelper(password);
        }

        catch (SPException spe)
        {
            if (ASMLog.getWarningEnabled())
            {
                ASMLog.warning.println("LIB - COMM.DC -- "
                                       +"PingSocketBase.stateLogon() caught ");
                spe.printStackTrace(ASMLog.warning);
            }

            try
            {
                stateLogoff();
            }
            catch (SPCommException spce)
            {
                if (ASMLog.getVerboseEnabled())
                {
                    StringBuffer sb = new StringBuffer("LIB - COMM.DC -- ");
                    sb.append("PingSocketBase.stateLogon() caught ");
                    sb.append(spce);
                    sb.append(" while logging off in the error path. ");
                    ASMLog.verbose.println(sb);
                }
            }
            throw spe;
        }
    }


    //-----------------------------------------------------------------------//


    ///////////////////////////////////////////////////////////////////////////
    //////                    Non-Interface Accessible                    //////
    ///////////////////////////////////////////////////////////////////////////

    protected void sendUseridHelper(String userid) throws SPException
    {
        String logPrefix = new String("PingSSLSocketBase.sendUseridHelper()");
        ASMLog.verbose.println(logPrefix+" start processing");

        byte[] cmd = SLPRemoteFormatter.getIPUseridCmd(userid);
        byte[] response = new byte[SLP_LOGIN_BUFFER_SIZE];
        int numRead = 0;

        try
        {
            // Discards input already buffered so that the single read below returns the reply to
            // this command rather than stale bytes.
            inStream.skip(inStream.available());
            outStream.write(cmd);
            // super read returns the #of bytes read
            numRead = inStream.read(response, 0, response.length);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace(ASMLog.error);
            throw new CommFailedException("read/write userid failed");
        }
        // Covers both -1 (end of stream) and a read of 0 bytes.
        if (numRead < 1)
        {
            throw new CommFailedException("no response to userid");
        }

        // Stores the key in the inherited field; sendPasswordHelper() builds its command from it,
        // so it must run after this method.
        key = SLPRemoteFormatter.getIPEncryptionKeyFromCmd(response);
    }

    protected void sendPasswordHelper(String password) throws SPException
    {
        String logPrefix = new String("PingSSLSocketBase.sendPasswordHelper()");
        ASMLog.verbose.println(logPrefix+" start processing");

        // Uses the key saved by sendUseridHelper(); without that step the field holds whatever it
        // had before.
        byte[] cmd = SLPRemoteFormatter.getIPPasswordCmd(password, key);
        byte[] response = new byte[SLP_LOGIN_BUFFER_SIZE];
        int numRead = 0;

        try
        {
            inStream.skip(inStream.available());
            outStream.write(cmd);
            // super read returns the #of bytes read
            numRead = inStream.read(response, 0, response.length);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace(ASMLog.error);
            throw new CommFailedException("read/write");
        }
        if (numRead < 1)
        {
            throw new CommFailedException(logPrefix+" got no response");
        }
        // Both values come from the same reply buffer; ping() returns the second.
        pingAccess = SLPRemoteFormatter.validateSLPAccessResponse(response);
        slpAttribString = SLPRemoteFormatter.validateSLPStringResponse(response);
    }
}
