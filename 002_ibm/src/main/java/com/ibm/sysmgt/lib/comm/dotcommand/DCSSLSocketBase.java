/*
 * Opens a connection to a destination over SSL when an SSLContext is set, or over a plain socket
 * otherwise, using port 6091 for SSL and port 6090 for plain sockets. The constructors and
 * setSSLContext always set socketFactory and port together, so they must run before a destination
 * is opened. openDestinationHelper calls createSocket, which connects within socketTimeout and,
 * for SSL sockets, starts the handshake and waits up to 180 seconds for a HandshakeDoneListener to
 * report completion. openDestinationHelper then applies the read timeout and keeps the socket's
 * streams, and stateLogoff closes the socket and drops both streams.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class DCSSLSocketBase extends DCSocketBase
{
    /**
     * Either the SSLContext's factory or the platform's default plain factory, always chosen
     * together with port.
     */
    private SocketFactory socketFactory;

    /**
     * When null, plain sockets on port 6090 are used.
     */
    private SSLContext sslContext = null;

    public static final int SLIM_SSL_PORT = 6091;

    public DCSSLSocketBase()
    {
        super();
        // There is no SSLContext here, so the plain factory and port 6090 are used until
        // setSSLContext is called.
        socketFactory = SocketFactory.getDefault();
        port = 6090;
    }

    public DCSSLSocketBase(InetAddress addr, String userid, String password, SSLContext context)
            throws NoSuchAlgorithmException, KeyManagementException
    {
        super(addr, userid, password);
        sslContext = context;
        // A null context falls back to the plain factory and port 6090, the same as the
        // no-argument constructor.
        if (sslContext != null)
        {
            port = SLIM_SSL_PORT;
            socketFactory = sslContext.getSocketFactory();
        } else
        {
            port = 6090;
            socketFactory = SocketFactory.getDefault();
        }
    }

    /**
     * Resets port and factory as a pair; only sockets created after this call are affected, and an
     * already open spSocket is left as it is.
     */
    public void setSSLContext(SSLContext context)
    {
        sslContext = context;
        if (sslContext != null)
        {
            port = SLIM_SSL_PORT;
            socketFactory = sslContext.getSocketFactory();
        } else
        {
            port = 6090;
            socketFactory = SocketFactory.getDefault();
        }
    }

    /**
     * createSocket returns null only when the SSL handshake does not finish in time, and that case
     * is reported as CommFailedException; an IOException is reported as
     * DestinationInvalidException, with spSocket cleared first.
     */
    public void openDestinationHelper(InetAddress addr) throws SPCommException
    {
        ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): entered");
        try
        {
            spSocket = createSocket(addr, port);
            if (spSocket == null)
            {
                ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper():  failed to create socket to addr " + addr.getHostAddress() + " port " + port);
                throw new CommFailedException("DCSSLSocketBase.openDestinationHelper failed to create socket to addr " + addr.getHostAddress() + " port " + port);
            }
            // timeout bounds each read on the streams, while socketTimeout in createSocket bounds
            // only the connect.
            spSocket.setSoTimeout(timeout);
            outStream = spSocket.getOutputStream();
            inStream = spSocket.getInputStream();
        } catch (IOException ioe)
        {
            ioe.printStackTrace(ASMLog.error);
            ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): "
                    + "Error creating socket for " + addr + " on SLIM_PORT " + port);
            ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper():  " + ioe);
            spSocket = null;
            throw new DestinationInvalidException();
        }
        ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): exiting");
    }
    
    /**
     * Synchronized on this object, so two callers cannot open sockets through it at the same time.
     */
    protected synchronized Socket createSocket(InetAddress addr, int port) throws CommFailedException, IOException
    {
        Socket socket = null;
                
        ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): " +
        		"attempting new SSL socket create where addr = " +
        		addr.getHostAddress() + " and port = " + port);
        try 
        {
                	
        	// An unconnected socket is created and then connected, so socketTimeout can bound the
        	// connect attempt; the factory's createSocket(addr, port) form offers no connect
        	// timeout.
        	socket = socketFactory.createSocket();
        	socket.connect(new InetSocketAddress(addr, port), socketTimeout);
        	ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket(): " +
        			"newSSL socket successfully created where addr = " +
        			addr + " and port = " + port);
        } catch (UnknownHostException e)
        {
        	e.printStackTrace(ASMLog.error);
        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket() caught " + 
        			e);
        	// An unknown host becomes CommFailedException, while any other IOException is rethrown
        	// unchanged so openDestinationHelper can map it to DestinationInvalidException.
        	throw new CommFailedException(e.getMessage());
        }
        catch (IOException e)
        {
        	e.printStackTrace(ASMLog.error);
        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket() caught " + 
        			e);
        	throw e;
        }
                
        /*
         * With SSL sockets, add a listener to see when the handshake completes
         * and start the handshake.
         */
        if (socket instanceof SSLSocket)
        {
        	SSLSocket sslSocket = (SSLSocket) socket;
        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket(): SSL socket class is "
        			+ sslSocket.getClass().getName());
        	// The listener is registered before startHandshake so that a completion event raised
        	// during the handshake is not missed.
        	HandshakeDoneListener hdl = new HandshakeDoneListener();
        	sslSocket.addHandshakeCompletedListener(hdl);

        	try
        	{       
	        	sslSocket.startHandshake();
	        } catch (IOException e2)
	        {
	        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): " +
	        			"IOException when starting handshake for SSL socket with addr = " +
	            		addr + " and port = " + port);
	        	e2.printStackTrace(ASMLog.error);
	        	try
	        	{
	        		// The connected socket is closed before the exception is thrown so it is not
	        		// left open; a failure to close is only logged.
	        		sslSocket.close();
	        	} catch (IOException error)
	        	{
	        		error.printStackTrace(ASMLog.warning);
	        	}
	        	throw new CommFailedException("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): IOException during SSL handshake");
	        } catch (NullPointerException npe)
	        {
	        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): " +
	        			"NULLPointerIOException when starting handshake for SSL socket with addr = " +
	            		addr + " and port = " + port);
	        	npe.printStackTrace(ASMLog.error);
	        	try
	        	{
	        		sslSocket.close();
	        	} catch (IOException error)
	        	{
	        		error.printStackTrace(ASMLog.warning);
	        	}
	        	throw new CommFailedException("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): NullPointerException during SSL handshake");
	        }
        	
        	ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.openDestinationHelper(): " +
        			"newSSL socket successfully created where addr = " +
        			addr + " and port = " + port);
        	
        	/*
        	 * Now, wait up to 180 seconds for the handshake to complete.
        	 * If the handshake did not complete on time, return null.
        	 */
        	long time = System.currentTimeMillis();
        	
        	boolean handshakeCompletedOnTime = false;
        	// If the flag is already set, the wait is skipped. Otherwise a single wait of up to
        	// 180000 ms ends on notifyAll or timeout, and the flag is read again. For example, if
        	// the handshake finishes after 2 s, the wait returns true and about 2000 ms is logged.
        	if (hdl.handshakeComplete)
        	{
        		handshakeCompletedOnTime = true;
        	} else
        	{
        		handshakeCompletedOnTime = hdl.waitForHandshakeComplete(180000);
        	}
        	ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket(): "
        				+"waited for "+(System.currentTimeMillis()-time)+" milliseconds");
        	if (!handshakeCompletedOnTime)
        	{
        		ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket(): handshake did not complete on time");
        		try
        		{
        			sslSocket.close();
        		} catch (IOException error)
        		{
        			error.printStackTrace(ASMLog.warning);
        		}
        		// A null return signals the handshake timeout to openDestinationHelper, which
        		// turns it into CommFailedException.
        		return null;
        	}
        	
        }else
        {
        	ASMLog.error.println("LIB - COMM.DCSSL -- DCSSLSocketBase.createSocket(): Created a non-SSL type socket for " + addr + " on SLIM_PORT "
                + 6090);
        }
        
        // The socket is connected and, when it is an SSLSocket, its handshake has been seen to
        // complete.
        return socket;
    }

    /**
     * Closing the socket is attempted once, and a failure to close is only logged. Both streams
     * are cleared whether or not a socket existed.
     */
    public void stateLogoff() throws SPCommException
    {
        if (spSocket != null)
        {
            try
            {
                spSocket.close();
            } catch (IOException ioe)
            {
                ioe.printStackTrace(ASMLog.warning);
                ASMLog.warning.println("LIB - COMM.DCSSL -- DCSSLSocketBase.logoff() Caught " + ioe);
            }
        }
        inStream = null;
        outStream = null;
        ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.logoff() Success!");
    }

    public int getPort()
    {
        return (port);
    }

    /**
     * Returns the same value as getPort.
     */
    public int getTargetPort() throws SPCommException
    {
        return port;
    }

    /**
     * The listener's own monitor is shared between the handshake callback, which sets the flag and
     * notifies, and createSocket, which waits on it.
     */
    protected class HandshakeDoneListener implements HandshakeCompletedListener
    {
    	boolean handshakeComplete =false;
    	public HandshakeDoneListener(){}
    	
        public void handshakeCompleted(HandshakeCompletedEvent hce)
        {
        	ASMLog.info.println("LIB - COMM.DCSSL -- DCSSLSocketBase.HandshakeDoneListener.handshakeCompleted(): handshake completed ");
        	// The flag is set before notifyAll, so a waiter woken by this call reads true.
        	handshakeComplete=true;
        	synchronized (this)
			{
        		notifyAll();
			}
        }
        
        /**
         * Returns the flag as it stands when the wait ends, whether by notify, by timeout or by
         * interrupt; an interrupt is logged and ends the wait early.
         */
        public synchronized boolean waitForHandshakeComplete(int millis)
        {
        	try
			{
				wait(millis);
			} catch (InterruptedException e)
			{
				e.printStackTrace(ASMLog.info);
			}
        	return handshakeComplete;
        }
    }

}
