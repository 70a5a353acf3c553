package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommRetryExceededException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.SLPRemoteFormatter;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Class which allows the user to send commands to the SP through a port opened on socket layer
**/
public class PingSocketBase extends DCSocketBase
{
    public static final int SLP_LOGIN_BUFFER_SIZE = 1024;

    private String slpAttribString = null;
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
        // The name says ping, but this is a full logon and logoff. It returns null on any
        // SPException, so a null result does not tell callers which step failed.
        String logPrefix = new String("PingSocketBase.ping()");
        ASMLog.verbose.println(logPrefix+" Special Log on");

        // Cleared first so accessDenied never sees the status of an earlier ping. It stays null if
        // the logon fails before the password step.
        pingAccess = null;
        try
        {
        	logon();
        	logoff();
        }
        catch (SPException spe)
        {
        	spe.printStackTrace(ASMLog.verbose);
        	// don't propogate this exception
        	// caller is only looking for the SLP string
            slpAttribString = null;
        }
        
        return slpAttribString;
    }

    /**
    *<pre>
    *
    * Opens the connection to the SP.
    *
    * Then provides the SP with userid data.
    *
    * Next, provides the SP with password data.
    *
    * On failure, logs off and rethrows the exception.
    *
    *</pre>
    */
    public void stateLogon() throws SPException
    {
        // The userid step must come before the password step because it stores the key the
        // password command needs.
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

    /**
     * Interprets the status stored by the last ping. YOUAREIN gives false, and BADLOGIN or
     * ACCTDISABLED give true. A retry limit, a password requirement or an unknown status throws.
     * Call this only after a ping whose password step stored a status.
     */
    public boolean accessDenied() throws SPException
    {
        String logPrefix = new String("PingSocketBase.accessDenied()");

        if (pingAccess.startsWith("YOUAREIN"))
        {
            return false;
        }
        else if (pingAccess.startsWith("BADLOGIN"))
        {
            return true;
        }
        else if (pingAccess.startsWith("RETRYLIMIT"))
        {
            throw new CommRetryExceededException();
        }
        else if (pingAccess.startsWith("ACCTDISABLED"))
        {
            return true;
        }
        // Password-requirement statuses may carry a UUID as the second colon-separated token, e.g.
        // "PWDEXPIRED:<uuid>" splits into 2 tokens. With no colon, uuid stays null and is passed
        // on as null.
        byte[] uuid = null;
        StringTokenizer st = new StringTokenizer(pingAccess, ":");
        if (st.countTokens() > 1)
        {
            st.nextToken(); // skip the status token
            String uuidStr = st.nextToken();
            uuid = (new UUID(uuidStr)).toArray();
        }

        // Each requirement status maps to its own reason code, and the UUID (possibly null) is
        // carried in the exception.
        if ( pingAccess.startsWith("PWDEXPIRED") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_EXPIRED, uuid);
        }
        else if ( pingAccess.startsWith("PWDREQUIRED") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REQUIRED, uuid);
        }
        else if ( pingAccess.startsWith("REUSEPWD") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REUSE, uuid);
        }
        else if ( pingAccess.startsWith("COMPLEX1PWD") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX1, uuid);
        }
        else if ( pingAccess.startsWith("COMPLEX2PWD") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX2, uuid);
        }
        else if ( pingAccess.startsWith("LEGACYPWD") )
        {
            throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_LEGACY, uuid);
        }
        else
        {
            // Any status not matched above is reported as an invalid password reply.
            throw new DataInvalidException("Invalid response to the password "
                                           +"command. ");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //////                    Non-Interface Accessible                    //////
    ///////////////////////////////////////////////////////////////////////////

    protected void sendUseridHelper(String userid) throws SPException
    {
        String logPrefix = new String("PingSocketBase.sendUseridHelper()");
        ASMLog.verbose.println(logPrefix+" start processing");

        byte[] cmd = SLPRemoteFormatter.getIPUseridCmd(userid);
        byte[] response = new byte[SLP_LOGIN_BUFFER_SIZE];
        int numRead = 0;

        try
        {
            // Drops stale input so the read pairs with this command.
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
        // 0 bytes and -1 (end of stream) are both rejected. Only one read is made, so parsing sees
        // only the bytes it returned.
        if (numRead < 1)
        {
            throw new CommFailedException("no response to userid");
        }

        // sendPasswordHelper depends on this key being set first.
        key = SLPRemoteFormatter.getIPEncryptionKeyFromCmd(response);
    }

    /**
    *<pre>
    * sendPassword
    *
    * non-interface accessible, service method
    *
    * sends the password command built with the key from the userid response,
    * then records the access status and the SLP attributes string from the
    * response
    *
    *</pre>
    */
    protected void sendPasswordHelper(String password) throws SPException
    {
        String logPrefix = new String("PingSocketBase.sendPasswordHelper()");
        ASMLog.verbose.println(logPrefix+" start processing");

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
        // Both fields below are parsed from the same reply.
        if (numRead < 1)
        {
            throw new CommFailedException(logPrefix+" got no response");
        }
        pingAccess = SLPRemoteFormatter.validateSLPAccessResponse(response);
        slpAttribString = SLPRemoteFormatter.validateSLPStringResponse(response);
    }

}
