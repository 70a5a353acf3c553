package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.NetworkBase;
import com.ibm.sysmgt.lib.exception.CommBufferException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.CommUUIDMismatchException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.RemoteFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/** DCSocketBase is the base class for all socket based communication using
 * the .Command class of command.
 */
public class DCSocketBase extends CmdBaseSession implements NetworkBase
{
    /** The integer constant for SLIM Port to connect on */ 
    public static final int SLIM_PORT = 6090;
    public static final int LOGIN_BUFFER_SIZE = 128;
    
    /** Socket between this computer and the service processor */
    protected Socket spSocket;

    /** Output stream for sockets */
    protected OutputStream outStream;
    /** Input stream for sockets */
    protected InputStream inStream;
    
    /** {@link InetAddress} of the remote system. */
    protected InetAddress address = null;
    /** destination port of the remote host. */
    protected int port = SLIM_PORT;
    
    /** userid used for logging on to the service processor */
    protected String userid = null;
    /** password used for logging on to the service processor */
    protected String password = null;
    /** password to be set when receiving/requesting a password change. */
    protected String newpassword = null;
    /** UUID data expected from the service processor, used as verification when
     * a password change is requested. */
    protected byte[] uuid = null;

    /** Encryption key returned in response to the userid, used to build the password command */
    protected byte[] key = null;
    
    /** State variable which is set to true if the password was changed
     * during login. */
    protected boolean pwdChanged = false;
    
    /** The timeout used specifically for connection stuff (like create socket.) */
    public static final int SOCKET_TIMEOUT_DEFAULT = 1500;
    
    /** This is the global socket timeout for connection stuff */
    protected static int socketDefaultTimeout = SOCKET_TIMEOUT_DEFAULT;
    
    static
    {
        try 
        {
            String socketTO = SPProperties.getProperty("dc.ip.socket.timeout");
            if(socketTO != null)
            {
                socketDefaultTimeout = Integer.parseInt(socketTO);
            } // end if socket timeout was found in the properties file
            ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.<static> socketTimeout(ms) " +
                DCSocketBase.socketDefaultTimeout);
        } // end try
        catch(Exception e)
        {
            ASMLog.error.println("LIB - COMM.DC -- DCSocketBase.<static> Failed to load socket timeout " + e);
        } // end catch Exception
    }
    
    /** This is an instance variable which captures the global static timeout
     * to make sure that this instance behaves uniformly */
    protected int socketTimeout = socketDefaultTimeout;
    
    /** Constructor.
     * 
     */
    public DCSocketBase()
    {
        super(CSSession.getDefaultInstance());
    }
    
    /** Constructor using an {@link InetAddress}, a userid and a password.
     * 
     * @param _address IP Address of the service processor to connect to.
     * @param _userid  userid to logon with.
     * @param _password password to logon with.
     */
    public DCSocketBase(InetAddress _address, String _userid,
        String _password)
    {
        this();
        setDestination(_address);
        setUserid(_userid);
        setPassword(_password);
    }
    
    /** Constructor using an {@link InetAddress}, a userid and a password.
     * 
     * @param _address IP Address of the service processor to connect to.
     * @param _userid  userid to logon with.
     * @param _password password to logon with.
     * @param _newpassword password to replace new one if inactive user
     * @param _uuid UUID to verify if inactive user gets new password
     */
    public DCSocketBase(InetAddress _address, String _userid,
        String _password, String _newpassword, byte[] _uuid)
    {
        this(_address, _userid, _password);
        setNewPassword(_newpassword);
        setUUID(_uuid);
    }
    
    /** Constructor using an {@link InetAddress}, a userid and a password.
     * 
     * @param _address IP Address of the service processor to connect to.
     * @param port destination port
     * @param _userid  userid to logon with.
     * @param _password password to logon with.
     */
    public DCSocketBase(InetAddress _address, int port,
        String _userid, String _password)
    {
        this(_address, _userid, _password);
        setDestinationPort(port);
    }
    
    /** Constructor using an {@link InetAddress}, a userid and a password.
     * 
     * @param _address IP Address of the service processor to connect to.
     * @param port destination port
     * @param _userid  userid to logon with.
     * @param _password password to logon with.
     * @param _newpassword password to replace new one if inactive user
     * @param _uuid UUID to verify if inactive user gets new password
     */
    public DCSocketBase(InetAddress _address, int port, String _userid,
        String _password, String _newpassword,
        byte[] _uuid)
    {
        this(_address, port, _userid, _password);
        setNewPassword(_newpassword);
        setUUID(_uuid);
    }
    
    /** @see com.ibm.sysmgt.lib.comm.NetworkBase#getLocalAddress() */ 
    public InetAddress getLocalAddress()
    {
        if(null != spSocket)
        {
            return spSocket.getLocalAddress();
        } // end if there is a socket to get the address for

        ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.getLocalAddress() spSocket is null, so returning null.");
        return null;
    }
    
    /** @see com.ibm.sysmgt.lib.comm.NetworkBase#getLocalPort() */ 
    public int getLocalPort() throws SPCommException
    {
        if(null != spSocket)
        {
            return spSocket.getLocalPort();
        } // end if there is a socket to get the address for

        throw new CommSessionStateException("no local socket");
    }

    /** Always returns 2 */
    public int getSecurityAlgorithm()
    {
        return 2;
    }
    
    /** @see com.ibm.sysmgt.lib.comm.NetworkBase#getTargetAddress() */
    public InetAddress getTargetAddress() throws SPCommException
    {
        return address;
    }

    /** @see com.ibm.sysmgt.lib.comm.NetworkBase#getTargetPort() */
    public int getTargetPort() throws SPCommException
    {
        return port;
    }
    
    /** @return The category of security requirements to access this service.
     */
    public int getSecurityCategory()
    {
        return 0;
    } // end getSecurityCategory()
    
    /** @see CmdBaseSession#getManagementHardwareFamily() */
    @Override
    public byte getManagementHardwareFamily()
    {
        return 1;
    } // end getManagementHardwareFamily()
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase#bufferSize() */
    @Override
    public int bufferSize()
    {
        if(0 == bufferSize)
        {
            try
            {
                int packetSize = getSPPacketSize();
                bufferSize = packetSize / 1024;
                if(0 != (packetSize % 1024))
                {
                    bufferSize++;
                } // end if a division remainder exists
                
                bufferSize *= 1024;
                if(0 == bufferSize)
                {
                    bufferSize = 4096;
                } // end if the packet size response was not valid
            } // end try to determine the packet size
            catch(SPException spe)
            {
                bufferSize = 4096;
            }
        } // end if a legitimate buffer size wasn't yet determined
        return bufferSize;
    }

    /*
      Connection Methods
    */

    /** This function will allow the caller choose an IP address to perform a login over.
     * @param addr The IP address that will we will try to connect to.
     * @throws SPException Thrown if an error occurred
     */
    public void openDestination(InetAddress addr) throws SPException
    {
        ((CSSession) getConnectionState()).openDestination(this, addr);
    }

    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateOpenDestination(java.lang.Object) */
    @Override
	void stateOpenDestination(Object obj) throws SPException
    {
        InetAddress addr = (InetAddress)obj;
        openDestinationHelper(addr);
        setDestination(addr);
    }
    
    /** This function will allow the caller choose an IP address to perform a login over.
     * Instead of changing the state machine variables, this method will do it
     * @param addr The IP address that will we will try to connect to.
     * @throws SPCommException Thrown if an error occurred
     */
    public void openDestinationHelper(InetAddress addr)
        throws SPCommException
    {
        try
        {
            spSocket = new Socket();
            spSocket.connect(new InetSocketAddress(addr, port), socketTimeout);
            spSocket.setSoTimeout(timeout);
            outStream = spSocket.getOutputStream();
            inStream = spSocket.getInputStream();
        }
        catch(SocketTimeoutException ste)
        {
            if (ASMLog.getInfoEnabled())
            {
	        StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): ");
	        sb.append("Error creating socket for ");
                sb.append(addr);
                sb.append(" on port ");
                sb.append(port);
                ASMLog.info.println(sb);
                ste.printStackTrace(ASMLog.info);
            } 
            throw new DestinationInvalidException();
        } 
        catch(InterruptedIOException iioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                iioe.printStackTrace(ASMLog.error);
            }
            Thread.currentThread().interrupt();
            spSocket = null;
            throw new DestinationInvalidException();
        } 
        catch(IOException ioe)
        {
            if(ASMLog.getInfoEnabled())
            {
	        StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): ");
	        sb.append("Error creating socket for ");
                sb.append(addr);
                sb.append(" on port ");
                sb.append(port);
                ASMLog.info.println(sb);
                ioe.printStackTrace(ASMLog.info);
            } 
            spSocket = null;
            throw new DestinationInvalidException();
        } // end catch IOException
        catch(SecurityException se)
        {
            if(ASMLog.getErrorEnabled())
            {
                StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): ");
                sb.append("Error creating socket for ");
                sb.append(addr);
                sb.append(" on port ");
                sb.append(port);
                ASMLog.error.println(sb);
                se.printStackTrace(ASMLog.error);
            } // end if error logging is enabled
            throw se;
        } // end catch SecurityException
        if(ASMLog.getVerboseEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - COMM.DC -- ");
            sb.append("DCSocketBase.openDestinationHelper(): ");
            sb.append("Successfully connected to ").append(addr.getHostAddress());
            sb.append(", at port = ");
            sb.append(port);
            ASMLog.verbose.println(sb);
        }
    } // end openDestinationHelper
    /** Sets the destination of the <code>DotCmdBase</code> object.
     * 
     * @param _address IP Address of the service processor to connect to.
     */
    public void setDestination(InetAddress _address)
    {
        address = _address;
    } // end setDestination
    /** Sets the destination port of the <code>DotCmdBase</code> object.
     * 
     * @param _port port to connect to
     */
    public void setDestinationPort(int _port)
    {
        port = _port;
    } // end setDestinationPort
    /** 
     * 
     * @return InetAddress destination, null is returned if no destination is set.
     */
    public InetAddress getDestination()
    {
        return address;
    } // end getDestination()

    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendUserid(java.lang.String) */
    @Override
	void stateSendUserid(String userid) throws SPException
    {
        ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.sendUserid() Entered.");
        sendUseridHelper(userid);
        setUserid(userid);
        if (ASMLog.getInfoEnabled())
        {
	    StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.sendUserid() ");
            sb.append("successfully sent userid = \"").append(userid).append("\"");
            ASMLog.info.println(sb);
        }
    } // end stateSendUserid
    /** This protected function doesn't change the state machine variables
     * @param userid The user name to be sent to the server
     */
    protected void sendUseridHelper(String userid)
                     throws SPException
    {        
        byte[] cmd = RemoteFormatter.getIPUseridCmd(userid);
        byte[] response = new byte[LOGIN_BUFFER_SIZE];
        int numRead = 0;        
        try
        {
            // first, ensure we only have the current response in the input buffer
            inStream.skip(inStream.available());
            outStream.write(cmd);
            numRead = inStream.read(response, 0, response.length);
        }
        catch(IOException ioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                ioe.printStackTrace(ASMLog.error);
            }
            throw new CommFailedException("read/write userid failed");
        } // end catch
        // now validate our response
        if(numRead < 1)
        {
            throw new CommFailedException("no response to userid");
        }

        key = RemoteFormatter.getIPEncryptionKeyFromCmd(response);
    }
    /** Sets the userid of the <code>DotCmdBase</code> object.
     * 
     * @param _userid userid to logon with.
     */
    public void setUserid(String _userid)
    {
        userid = _userid;
    } // end setUserid
    /** 
     * 
     * @return String userid, null is returned if no userid is set.
     */
    public String getUserid()
    {
        return userid;
    } // end getUserid()
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendPassword(java.lang.String) */
    @Override
	void stateSendPassword(String password) throws SPException
    {
        ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.sendPassword() Entered.");
        sendPasswordHelper(password);
        setPassword(password);
        ASMLog.info.println("LIB - COMM.DC -- DCSocketBase.sendPassword() Success.");
    } // end stateSendPassword
    /** This is a helper function to send the password and not change the state
     * machine variables.
     * @param password Password to validate with the service processor
     */
    protected void sendPasswordHelper(String password)
        throws SPException
    {
        String logPrefix = "LIB - COMM.DC -- DCSocketBase.sendPasswordHelper()";
        int numRead = 0;
        byte[] cmd = RemoteFormatter.getIPPasswordCmd(password, key);
        try
        {
            // first, ensure we only have the current response in the input buffer
            inStream.skip(inStream.available());
            outStream.write(cmd);
            cmd = new byte[LOGIN_BUFFER_SIZE];
            numRead = inStream.read(cmd, 0, LOGIN_BUFFER_SIZE);
        }
        catch(IOException ioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                ioe.printStackTrace(ASMLog.error);
            }
            throw new CommFailedException("read/write password failed");
        } // end catch
        // now validate our response
        if(numRead < 1)
        {
            throw new CommFailedException(logPrefix + " got no response");
        } // end if an incorrect amount of data was read
        if(newpassword == null)
        {
            // no special processing required.  this will throw an
            // exception if something went wrong.
            RemoteFormatter.validateIPPasswordResponse(cmd);
        } // end if no special password change is desired
        else
        {
            // check for the special inactive-user case
            try
            {
                // will throw an exception if something went wrong
                // otherwise just fall to the end and return.
                RemoteFormatter.validateIPPasswordResponse(cmd);
            } // end try to login normally
            catch(CommPwdRequirementsException cprx)
            {
                // extract the returned UUID -- if it isn't what we
                // expect, then we won't modify the password
                byte[] returnedUUID = cprx.getUUID();
                if(((uuid == null) || (returnedUUID != null)) && compareUUIDs(uuid, returnedUUID))
                {
                    // UUIDs match -- just modify the password
                    sendNewPasswordHelper(newpassword);
                    ASMLog.verbose.println(logPrefix + " changed password upon request.");
                    // changed the new password -- set the state variable
                    pwdChanged = true;
                    // and return without error!
                } // end if the UUIDs matched
                else
                {
                    // UUIDs didn't match -- throw an exception named
                    // for what happened.
                    throw new CommUUIDMismatchException(cprx.getUUID());
                } // end if the UUIDs don't match
            } // end catch password was correct but it wasn't yet valid
        } // end if a new password was provided
    } // end sendPasswordHelper
    /** This method sends the new password to the service processor
     * @param password Password which will replace the old one
     */    
    protected void sendNewPasswordHelper(String password)
        throws SPException
    {
        String logPrefix = "LIB - COMM.DC -- DCSocketBase.sendNewPasswordHelper()";
        int numRead = 0;
        byte[] cmd = RemoteFormatter.getIPPasswordCmd(password, key);
        try
        {
            // first, ensure we only have the current response in the input buffer
            inStream.skip(inStream.available());
            outStream.write(cmd);
            cmd = new byte[LOGIN_BUFFER_SIZE];
            numRead = inStream.read(cmd, 0, LOGIN_BUFFER_SIZE);
        }
        catch(IOException ioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                ioe.printStackTrace(ASMLog.error);
            }
            throw new CommFailedException("read/write new password failed");
        } // end catch
        // now validate our response
        if(numRead < 1)
        {
            throw new CommFailedException(logPrefix + " got no response");
        } // end if an incorrect amount of data was read
        // no special processing required.  this will throw an
        // exception if something went wrong.
        RemoteFormatter.validateIPPasswordResponse(cmd);
    } // end sendNewPasswordHelper
    /** Sets the password of the <code>DotCmdBase</code> object.
     * 
     * @param _password password to logon with.
     */
    public void setPassword(String _password)
    {
        password = _password;
    } // end setPassword
    /** This method sets the new password for this instance.
     * @param _newpassword The new password for this connection
     */
    public void setNewPassword(String _newpassword)
    {
        newpassword = _newpassword;
    } // end setNewPassword
    /** This method sets the UUID for this instance.
     * @param _uuid Universally Unique Identifier which will be verified against
     */
    public void setUUID(byte[] _uuid)
    {
        uuid = _uuid;
    } // end setUUID
    /** This method returns whether or not the password was changed on this
     * instance.
     * @return boolean - is true if the password was changed, false otherwise
     */
    public boolean changedPassword()
    {
        return pwdChanged;
    } // end changedPassword
    /** This method performs normal steps after password authentication.  For
     * the <code>DCSocketBase</code> class, this means determine the buffer size.
     * 
     * @throws SPException if something fails.
     */
    @Override
	void stateConnect() throws SPException
    {
        bufferSize();
    } // end stateConnect
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateLogon() */
    @Override
    public void stateLogon() throws SPException
    {
        try 
        {
            openDestinationHelper(address);
            sendUseridHelper(userid);
            sendPasswordHelper(password);
            stateConnect();
        } // end try to logon
        catch(SPException spe)
        {
            if(ASMLog.getWarningEnabled())
            {
                ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.stateLogon() caught ");
                spe.printStackTrace(ASMLog.warning);
            } // end if warning messages are enabled
            try
            {
                stateLogoff();
            } // end try logging off
            catch(SPCommException spe1)
            {
                if(ASMLog.getVerboseEnabled())
                {
                    StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.stateLogon() caught ").append(spe1);
                    sb.append(" while logging off in the error path. ");
                    ASMLog.verbose.println(sb);
                } // end if verbose messages are enabled
            }
            throw spe;
        } // end catch SPException
    } // end stateLogon()
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateLogoff() */
    @Override
	public void stateLogoff() throws SPCommException
    {
        if(null != spSocket)
        {
            try 
            {
                spSocket.shutdownInput();
                spSocket.shutdownOutput();
                spSocket.close();
            } // end try to logoff
            catch(IOException ioe)
            {
                ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.logoff() caught " + ioe);
            } // end catch IOException
            finally
            {
                try
                {
                    spSocket.close();
                }
                catch(IOException ioe)
                {
                    ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.logoff() caught " + ioe);
                }
            } // end finally close the socket
        } // end if there is a socket to close
        inStream = null;
        outStream = null;
        ASMLog.info.println("LIB - COMM.DC -- DCSocketBase.logoff() success for " + ((address == null) ? null : address.getHostAddress()));
    } // end stateLogoff
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateResetConnection() */
    @Override
	public void stateResetConnection()
    {
        try
        {
            stateLogoff();
        }
        catch(SPCommException spe)
        {
            if(ASMLog.getInfoEnabled())
            {
                StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.resetConnection() caught ");
                sb.append(spe);
                ASMLog.info.println(sb);
            }
        } // end catch an error while logging off
        address = null;
        userid = null;
        password = null;
        bufferSize = 0;
        timeout = DotCmdBase.activeDefaultTimeout;
        socketTimeout = socketDefaultTimeout;
    } // end stateResetConnection

    /** Sets the timeout for this socket
     */
    @Override
    public boolean setTimeout(int _timeout)
    {
      String logPrefix = "LIB - COMM.DC -- DCSocketBase.setTimeout(" + _timeout + ")";
      ASMLog.verbose.println(logPrefix + " entered");
      timeout = _timeout;
      if(null != spSocket)
      {
        try 
        {
            spSocket.setSoTimeout(_timeout);
        } // end try
        catch(SocketException se)
        {
            se.printStackTrace(ASMLog.error);
            return false;
        } // end catch a SocketException
      } // end if the socket has been created yet
      return true;
    } // end setTimeout
    /** Returns the timeout len for this socket. Note: 0 is returned if the timeout is
     * disabled.
     */
    @Override
    public int getTimeout()
    {
      if(null != spSocket)
      {
        try {
            return spSocket.getSoTimeout();
        } // end try to get the timeout 
        catch(SocketException se)
        {
            se.printStackTrace(ASMLog.warning);
        } // end catch SocketException
      } // end if there is a socket
      return timeout;
    } // end getTimeout
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendCommand(byte[]) */
    @Override
	public synchronized byte[] stateSendCommand(byte[] cmd) throws SPCommException
    {
        writeDotCommand(cmd);
        return readDotCommandResponse(cmd);
    } // end stateSendCommand 
    
    /** @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBaseSession#stateSendRS485Command(byte[]) */
    @Override
	public byte[] stateSendRS485Command(byte[] cmd) throws SPCommException
    {
        return stateSendCommand(cmd);
    } // end stateSendRS485Command 
    
    /** This method sends a command to the given system using a socket.
     * 
     * @param cmd The input command to be written to the socket
     * @throws SPCommException Thrown if an error occurred.
     */
    protected void writeDotCommand(byte[] cmd) throws SPCommException
    {
        String logPrefix = "LIB - COMM.DC -- DCSocketBase.writeDotCommand() for " + address.getHostAddress();
        try
        {        
            // header size of a command
            int length = 6;

            length += IntelByteBuffer.ReadUCHAR(cmd,1);
            length += IntelByteBuffer.ReadUSHORT(cmd,2);
            // first, ensure we only have the current response in the input buffer
            inStream.skip(inStream.available());
            outStream.write(cmd,0,length);
        }
        catch(SocketTimeoutException ste)
        {
            if(ASMLog.getErrorEnabled())
            {
                ste.printStackTrace(ASMLog.error);
            }
            throw new CommFailedException("socket timeout on write");
        }
        catch(InterruptedIOException iioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                iioe.printStackTrace(ASMLog.error);
            }
            Thread.currentThread().interrupt();
            throw new CommFailedException("interrupted on write");
        }
        catch(IOException ioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                ioe.printStackTrace(ASMLog.error);
            } // end if error messages are enabled
            throw new CommFailedException("generic error writing to socket.");
        } // end catch IOException
        catch(ArrayIndexOutOfBoundsException aioobe)
        { // this exception can happen if we can't figure out the length of the buffer
            if(ASMLog.getErrorEnabled())
            {
                aioobe.printStackTrace(ASMLog.error);
            }
            if(ASMLog.getVerboseEnabled())
            {
                Dump.dump(ASMLog.verbose, logPrefix, cmd, cmd.length);
            }
            throw new CommBufferException("unable to determine command length");
        }
        catch(NullPointerException npe)
        { // this exception can happen if there is no buffer to copy into.  It\'s one of those "self-documenting" situations.
            if(ASMLog.getErrorEnabled())
            {
                npe.printStackTrace(ASMLog.error);
            }
            if(ASMLog.getVerboseEnabled())
            { // this is a little extra printout just for safety
                StringBuffer sb = new StringBuffer(logPrefix);
                sb.append(" inStream = ").append(inStream).append(", outstream = ").append(outStream);
                sb.append(", input buffer = ").append(cmd);
                ASMLog.verbose.println(sb);
            }
            if((inStream == null) || (outStream == null))
            {
                throw new CommConnectionException("one or more IO streams are bad");
            }
            throw new CommBufferException("null input buffer");
        } // end catch NullPointerException
    } // end writeDotCommand()

    /** This method reads an input stream from a system on a socket.
     * @throws SPCommException Thrown if an error occurred.
     */
    protected byte[] readDotCommandResponse(byte[] cmd) throws SPCommException
    {
        byte[] result = new byte[bufferSize];
        return readDotCommandResponse(cmd, result);
    } // end readDotCommandResponse(byte[])
    /** This method reads an input stream from a system on a socket.
     * @param result byte[] to copy the response data into.
     * @throws SPCommException Thrown if an error occurred.
     */
    protected byte[] readDotCommandResponse(byte[] cmd, byte[] result)
                     throws SPCommException
    {
        String logPrefix = "LIB - COMM.DC -- DCSocketBase.readDotCommandResponse(byte[],byte[]) for " + address.getHostAddress();
        // minimum packet size:
        int length = 6;
        int rc = 0;
        int bytesRead = 0;

        try
        {
            while(bytesRead < length)
            { // keep reading until we\'ve reached the expected size.
                rc = inStream.read(result,bytesRead,(length - bytesRead));
                if(rc == -1)
                {
                    break;
                }
                bytesRead += rc;
            } // end while more data needs to be read
            if (bytesRead == length) {         
                length += IntelByteBuffer.ReadUCHAR(result,1);
                length += IntelByteBuffer.ReadUSHORT(result,2);
                while(bytesRead < length)
                { // keep reading until we\'ve reached the expected size.
                    rc = inStream.read(result,bytesRead,(length - bytesRead));
                    if(rc == -1)
                    {
                        break;
                    }
                    bytesRead += rc;
                } // end while more data needs to be read
            }
        }
        catch(SocketTimeoutException ste)
        {
            if(ASMLog.getErrorEnabled())
            {
                ste.printStackTrace(ASMLog.error);
            } // end if error messages are enabled
            if(ASMLog.getInfoEnabled())
            {
                StringBuffer sb = new StringBuffer(logPrefix);
                sb.append(" bytes transferred = ").append(ste.bytesTransferred);
                sb.append(", total bytes read = ").append(bytesRead);
                ASMLog.info.println(sb);
            } // end if info messages are enabled
            throw new CommTimeoutException();
        }
        catch(InterruptedIOException iioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                iioe.printStackTrace(ASMLog.error);
            } // end if error messages are enabled
            Thread.currentThread().interrupt();
            throw new CommFailedException("interrupted on read");
        } // end catch InterruptedIOException            
        catch(IOException ioe)
        {
            if(ASMLog.getErrorEnabled())
            {
                ioe.printStackTrace(ASMLog.error);
            } // end if error messages are enabled
            throw new CommConnectionException("generic IO error on socket.");
        } // end catch IOException
            catch(NullPointerException npe)
            {
                if(ASMLog.getErrorEnabled())
                {
                    npe.printStackTrace(ASMLog.error);
                }
                if(ASMLog.getInfoEnabled())
                {
                    StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append(" inStream = ").append(inStream).append(", outstream = ").append(outStream);
                    sb.append(", input buffer = ").append(cmd).append(", output buffer = ").append(result);
                    ASMLog.info.println(sb);
                } // end if info messages are enabled
                throw new CommConnectionException("no output stream available");
            } // end catch NullPointerException
            catch(ArrayIndexOutOfBoundsException aioobe)
            {
                if(ASMLog.getErrorEnabled())
                {
                    aioobe.printStackTrace(ASMLog.error);
                }
                if(ASMLog.getInfoEnabled())
                {
                    StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append(" attempting to read ").append(length);
                    sb.append(" bytes, read ").append(bytesRead);
                    sb.append(" bytes, which exceeds buffer size of ");
                    sb.append(result.length);
                    ASMLog.info.println(sb);
                } // end if the logs are setup
                if(ASMLog.getVerboseEnabled())
                {
                    Dump.dump(ASMLog.verbose, logPrefix, cmd, cmd.length);
                    Dump.dump(ASMLog.verbose, logPrefix, result, Math.min(length, result.length));
                }
                throw new CommBufferException("probable insufficient response buffer");
            } // end catch ArrayIndexOutOfBoundsException
            if ((rc == -1) && (bytesRead < length)) { 
                if(ASMLog.getWarningEnabled())
                { // for the really interested
                    StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append(" attempting to read ");
                    sb.append(length);
                    sb.append(" bytes, read ");
                    sb.append(bytesRead);
                    sb.append(" bytes.  Reached end of stream prematurely.");
                    ASMLog.warning.println(sb);
                } // end if we appear to have read an unexpected amount of data.
                throw new CommFailedException("premature end of stream.");
            } // end if a premature end of stream was reached.
        return result;
    } // end second readDotCommandResponse

    /** Utility method that will obtain the configured maximum slim package size in bytes.
     *  If the response is not valid, then 0 is returned.
     */
    protected int getSPPacketSize() throws SPException
    {      
        byte[] cmd = CommandFormatter.format(Commands.SPC_MAX_SLIM_PKG_SIZE);
        byte[] temp = new byte[128];

        writeDotCommand(cmd);
        readDotCommandResponse(cmd, temp);
        if(CommandFormatter.validate(temp))
        {
          byte[] data = CommandFormatter.getData(temp);
          return IntelByteBuffer.ReadUSHORT(data, 0);
        }
        else
        {
          return 0;
        } // end else the response was not valid
    } // end getSPPacketSize()
    
    /** @return Array containing a single element whose value is 257.
     * @see com.ibm.sysmgt.lib.comm.dotcommand.CmdBase#getConnectionStack()
     */
    public int[] getConnectionStack()
    {
        int[] stack = new int[1];
        stack[0] = 257;
        return stack;
    } // end getConnectionStack()
    
    /** Utility method to compare the contents of 2 UUID\'s.
     * @return true if they represent the contents are equivalent or either is null, false otherwise
     */
    public static boolean compareUUIDs(byte[] uuid_1, byte[] uuid_2)
    {
        if((uuid_1 == null)||(uuid_2 == null))
        {
            return true;
        }

        if(uuid_1.length != uuid_2.length)
        {
        return false;
        }

        for (int i=0; i<uuid_1.length; i++)
        {
            if (uuid_1[i] != uuid_2[i])
            {
                return false;
            } // end if the bytes don't match
        } // end for each byte in the UUID.
        return true;
    } // end compareUUIDs()
} // end class DCSocketBase
