/*
 * Manages an IPMI-over-LAN link to one target host: it keeps the target name and credentials,
 * builds an IPMIConnection from them and hands it to an IPMILanBase, which does the actual
 * transfers. Callers set the hostname and credentials, through a constructor or setters, then call
 * logon or openSessionlessConnection before sending; logoff closes whichever kind was opened, as
 * recorded in sessionlessConnection. Every send passes through deliverRequest, which retries on
 * timeouts, and on a session connection a failed delivery gets one reconnect and one more try.
 * Sends are serialised on accessLock, and a shared KeepAliveQueue thread calls testConnection on
 * each instance registered for keep-alive.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.NetworkBase;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMIConnection;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanBase;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LANBase extends AbstractIPMIBase implements NetworkBase
{

   public static boolean DEBUG_DUMP = true;
   public final static int TIMEOUT_INFINITE        = 0;
   public final static int TIMEOUT_DEFAULT         = 10000;
   /**
    * Timeout given to each new IPMILanBase when it is built; the static block can replace it with
    * the ipmi.timeout property, and later changes need setTimeout on the instance.
    */
   static protected int activeDefaultTimeout       = 10000;
   public final static int RETRY_DEFAULT           = 1;
   /**
    * Seeds the per-instance retryCount; the static block runs before any instance exists, so a
    * parsed ipmi.retrycount value reaches every new instance.
    */
   static protected int activeDefaultRetry         = RETRY_DEFAULT;
   /**
    * Passed to Object.wait, so it is in milliseconds: the default 45000 makes the keep-alive
    * thread wake about every 45 seconds.
    */
   static protected int KeepAliveInterval          = 45000;

   // String describing the destination endpoint
   protected String hostname               = null;
   /**
    * An empty string here stands for anonymous access; the setters map both null and "" to it.
    */
   protected String userid                 = "";
   protected String password               = "";
   /**
    * Stays null unless setKG receives a non-empty value, so it is never an empty string.
    */
   protected String bmcKG                  = null;
   /**
    * Records whether this instance was put in the KeepAliveQueue, so that logoff knows to take it
    * out again.
    */
   boolean bKeepAliveEnabled               = false;
   /**
    * Built by logon or openSessionlessConnection and replaced on each call; reconnect reuses it,
    * and the target getters throw while it is null.
    */
   protected IPMIConnection ipmiConnection = null;
   /**
    * Chooses both the close call in logoff and whether a failed delivery may reconnect.
    */
   protected boolean sessionlessConnection = false;

   // Support lower layer communication and transfers
   protected IPMILanBase base              = null;

   // Request/Response parameters
   protected int retryCount               = activeDefaultRetry;
   /**
    * Held for a whole send, retries and reconnect included, so concurrent callers never interleave
    * requests on the one IPMILanBase.
    */
   protected Object accessLock            = new Object();

   // Prefix for logging
   static final protected String logPrefix = "LIB - IPMI.COMM -- LANBase";
  
   
   /**
    * Load keep-alive interval, default timeout and default retry count
    * overrides from the properties
    */
   static {
      // All three properties are read first and then parsed in order; if one fails to parse, the
      // overrides parsed before it stay and the later ones keep their defaults.
      try {
         String keepAliveStr = SPProperties.getProperty("ipmi.keepalive");
         String timeoutStr   = SPProperties.getProperty("ipmi.timeout");
         String retryStr     = SPProperties.getProperty("ipmi.retrycount");
         if (keepAliveStr != null)
            KeepAliveInterval = Integer.parseInt(keepAliveStr);
         if (timeoutStr != null)
            activeDefaultTimeout = Integer.parseInt(timeoutStr);
         if (retryStr != null)
            activeDefaultRetry = Integer.parseInt(retryStr);
         if (ASMLog.getVerboseEnabled())
            ASMLog.verbose.println("LIB - COMM.IPMI -- LanBase.<static>\n" +
                                               "\tKeep-alive-interval = " + KeepAliveInterval +
                                               "\n\tDefaultTimeout = " + activeDefaultTimeout +
                                               "\n\tDefaultRetry = " + activeDefaultRetry);
      } catch (Exception e) {
         ASMLog.error.println("LIB - COMM.IPMI -- LanBase.<static> Failed to " +
                              "load keep-alive definition " + e);
      }
   }
   
   
   /**
    * Create signalling resources
    * @throws InstantiationException
    */
   public LANBase(String _hostname) throws InstantiationException
   {
      // Delegates to the no-argument constructor so that the IPMILanBase transport exists before
      // any field is set.
      this();
      setHostname(_hostname);
   }


   /**
    * Create signalling resources
    * @throws InstantiationException
    */
   public LANBase(String _hostname, String _userid, String _password) throws
           InstantiationException
   {
      this();
      setHostname(_hostname);
      // Any DataInvalidException from the credential setters is logged and rethrown as
      // InstantiationException, so callers handle only one failure type.
      try {
         this.setUserid(_userid);
         this.setPassword(_password);
      } catch (Exception e) {
         ASMLog.error.println("LIB - IPMI.COMM -- LANBase.LanBase() " + e);
         throw new InstantiationException(e.toString());
      }
   }


   /**
    * Create signalling resources
    * @throws InstantiationException
    */
   public LANBase(String _hostname, String _userid, String _password, String _bmcKG) throws
           InstantiationException
   {
      this();
      setHostname(_hostname);
      try {
         this.setUserid(_userid);
         this.setPassword(_password);
         this.setKG(_bmcKG);
      } catch (Exception e) {
         ASMLog.error.println("LIB - IPMI.COMM -- LANBase.LanBase() " + e);
         throw new InstantiationException(e.toString());
      }
   }


   public LANBase() throws InstantiationException
   {
      try {
         // A socket failure while creating the transport surfaces as InstantiationException, and
         // no instance without a transport is ever returned.
         base = new IPMILanBase(activeDefaultTimeout);
      } catch (SocketException e) {
         throw new InstantiationException(e.toString());
      }
   }


   /**
    * Set network name of destination endpoint
    */
   public void setHostname(String _hostname)
   {
      // The name is only resolved at logon or openSessionlessConnection; a null name makes them
      // throw CommConnectionException.
      hostname = _hostname;
   }



   /**
    * set the user id
    */
   public void setUserid(String _userid) throws DataInvalidException
   {
      if (_userid == null || _userid.equals("")) {
         ASMLog.verbose.println("LIB - IPMI.COMM -- LANBase.setUserid() " +
                                            "Anonymous Used");
         userid = "";
      } else
         userid = _userid;
   }


   /**
    * set the password
    */
   public void setPassword(String _password) throws DataInvalidException
   {
      if (_password == null || _password.equals("")) {
         ASMLog.verbose.println("LIB - IPMI.COMM -- LANBase.setPassword() " +
                                            "Anonymous Used");
         password = "";
      } else
         password = _password;
   }


   /**
    * Both null and "" clear the key to null.
    */
   public void setKG(String _bmcKG) throws DataInvalidException
   {
      if (_bmcKG == null || _bmcKG.equals(""))
         bmcKG = null;
      else
         bmcKG = _bmcKG;
   }


   public void setTimeout(int _timeout)
   {
      base.setTimeout(_timeout);
   }


   public int getTimeout()
   {
      return base.getTimeout();
   }


   public int getRetryCount()
   {
      return retryCount;
   }

   
   /**
    * Per-instance floor: deliverRequest uses the larger of this value and the request's own retry
    * count.
    */
   public void setRetryCount(int _retryCount)
   {
      retryCount = _retryCount;
   }


   public void openSessionlessConnection() throws SPException
   {
      final String logPrefix = "LIB - IPMI.COMM -- LANBase.openSessionlessConnection()";
      if (hostname == null)
         throw new CommConnectionException(logPrefix + " No target specified");

      InetAddress addr;
      try {
         // DNS or literal-address resolution happens here, and an unknown host becomes
         // CommConnectionException.
         addr = InetAddress.getByName(hostname);
      } catch (UnknownHostException e) {
         throw new CommConnectionException(logPrefix + " Invalid target address");
      }
      ipmiConnection = new IPMIConnection(addr, userid, password, bmcKG);
      base.openSessionlessConnection(ipmiConnection);
      // The flag is set only after the transport call returns normally, so a failed open leaves
      // the previous mode recorded.
      sessionlessConnection = true;
   }


   /**
    * Open a network session with a target
    * @throws CommConnectionException For presence problems
    */
   public void logon() throws SPException
   {
      StringBuffer sb = new StringBuffer("LIB - IPMI.COMM -- ");
      sb.append(hostname);
      sb.append(" LANBase.logon() ");
      final String logPrefix = sb.toString();

      ASMLog.info.println(sb);
      if (hostname == null)
         throw new CommConnectionException(logPrefix + " No target specified");

      InetAddress addr;
      try {
         addr = InetAddress.getByName(hostname);
      } catch (UnknownHostException e) {
         throw new CommConnectionException(logPrefix + " Invalid target address");
      }
      ipmiConnection = new IPMIConnection(addr, userid, password, bmcKG);
      // The flag is cleared before opening, so even if openConnection throws, the instance is
      // treated as session-based afterwards.
      sessionlessConnection = false;
      base.openConnection(ipmiConnection);
   }


   /**
    * Terminate an open network session
    * @throws CommConnectionException Failure or Lost connection
    */
   public void logoff() throws SPException
   {
      final String logPrefix = "LIB - IPMI.COMM -- LANBase.logoff()";
      ASMLog.info.println("LIB - IPMI.COMM -- LANBase.logoff() entered.");
      
      // Removes the instance from the keep-alive list first, so the background thread stops
      // testing it; bKeepAliveEnabled itself stays as it was.
      if (bKeepAliveEnabled)
         KeepAliveQueue.getInstance().removeElement(this);

      if (sessionlessConnection == false)
         base.closeConnection();
      else
         base.closeSessionlessConnection();
   }


   /**
    * Send a single request to a open target and receive its response
    * @throws CommConnectionException Failure or Lost connection
    */
   public IPMIResponse sendRequest(IPMIRequest req) throws SPException
   {
      final String logPrefix = "LIB - IPMI.COMM -- LANBase.sendRequest()";
      IPMIResponse resp = null;

      synchronized (accessLock) {
         // A null here means every attempt timed out; any other SPException from this first
         // delivery reaches the caller unchanged.
         resp = deliverRequest(req);
         if (resp == null) {
            ASMLog.verbose.println("LIB - IPMI.COMM -- LANBase.sendRequest() " +
                                               "Delivery Failed.  Attempting to reconnect");
            try {
               // A sessionless connection skips the reconnect, so resp stays null and the Delivery
               // or Session Error below is thrown.
               if (sessionlessConnection == false) {
                  reconnect();
                  resp = deliverRequest(req);
               }
            } catch (SPException e) {
               ASMLog.error.println("LIB - IPMI.COMM -- LANBase.sendRequest() " +
                                    "Error " + e);
               throw new CommConnectionException("Lost Connection");
            }
            if (resp == null)
               throw new CommConnectionException("Delivery or Session Error");
         }
      }
      return resp;
   }


   /**
    * Send an array of requests to an open target and receive its response
    * @throws CommConnectionException Failure or Lost connection
    */
   public IPMIResponse[] sendRequest(IPMIRequest[] req, SPException[] exc)
   {
      final String logPrefix = "LIB - IPMI.COMM -- LANBase.sendRequest(IPMIRequest[])";
      boolean reconnectAttempted = false;
      int failureMark = -1;
      IPMIResponse respArray[] = new IPMIResponse[req.length];

      synchronized (accessLock) {
         for (int i = 0; i < req.length; i++) {
            try {
               respArray[i] = deliverRequest(req[i]);
               if (respArray[i] == null) {
                  // Only one reconnect is allowed per batch, and none on a sessionless connection;
                  // after that, a further null response stops the whole batch.
                  if (reconnectAttempted || sessionlessConnection) {
                     ASMLog.error.println("LIB - IPMI.COMM -- LANBase.sendRequest(IPMIRequest[]) " +
                                          "Multi-Connection drop");
                     failureMark = i;
                     break;
                  }

                  ASMLog.verbose.println("LIB - IPMI.COMM -- LANBase.sendRequest(IPMIRequest[]) " +
                                                     "Delivery Failed.  Attempting to reconnect");

                  try {
                     reconnectAttempted = true;
                     reconnect();
                  } catch (SPException e) {
                     ASMLog.error.println("LIB - IPMI.COMM -- LANBase.sendRequest(IPMIRequest[]) " +
                                          "Error " + e);
                     failureMark = i;
                     break;
                  }

                  respArray[i] = deliverRequest(req[i]);
                  if (respArray[i] == null) {
                     ASMLog.error.println("LIB - IPMI.COMM -- LANBase.sendRequest(IPMIRequest[]) " +
                                          "Quitting on another timeout");
                     failureMark = i;
                     break;
                  }
               }
            } catch (SPException e) {
               // A non-timeout error affects only this request: it is recorded and the loop moves
               // on to the next one.
               exc[i] = e;
            }
         }

         // Every request from the failure point to the end shares one exception instance; with
         // five requests failing at index 2, exc[2], exc[3] and exc[4] hold the same
         // CommConnectionException and respArray[2..4] stay null.
         if (failureMark >= 0) {
            exc[failureMark] = new CommConnectionException("Delivery or Session Error");
            for (int i = failureMark + 1; i < req.length; i++)
               exc[i] = exc[failureMark];
         }
         return respArray;
      }
   }

   
   /**
    * The first call to KeepAliveQueue.getInstance starts the keep-alive thread; enabling twice
    * adds the instance twice, as the list keeps duplicates, and each removal takes out only one
    * entry.
    */
   public void setKeepAliveEnabled(boolean _bKeepAlive)
   {
      bKeepAliveEnabled = _bKeepAlive;
      if (bKeepAliveEnabled)
         KeepAliveQueue.getInstance().addElement(this);
      else
         KeepAliveQueue.getInstance().removeElement(this);
   }

   
   public boolean getKeepAliveEnabled()
   {
      return bKeepAliveEnabled;
   }
   
   
   /**
    * Lowest level data transports
    */
   public int[] getConnectionStack()
   {
      // Returns a single-entry transport list with a fixed identifier.
      int stack[] = new int[1];
      stack[0] = 257;
      return stack;
   }


   /**
    * Local protocol address
    */
   public InetAddress getLocalAddress()
   {
      // Any lookup failure yields null rather than an exception.
      try {
         return InetAddress.getLocalHost();
      } catch (Exception e) {
         return null;
      }
   }


   /**
    * Local protocol port
    */
   public int getLocalPort() throws SPCommException
   {
      return IPMILanBase.getLocalIPMIPort();
   }


   /**
    * Security algorithm, none in use
    */
   public int getSecurityAlgorithm()
   {
      return -1;
   }


   /**
    * Target protocol address
    */
   public InetAddress getTargetAddress() throws SPCommException
   {
      // Throws until logon or openSessionlessConnection has built a connection; after logoff the
      // last address is still returned.
      if (ipmiConnection == null)
         throw new CommSessionStateException("Unconnected");
      return ipmiConnection.getAddress();
   }


   /**
    * Target protocol port
    */
   public int getTargetPort() throws SPCommException
   {
      if (ipmiConnection == null)
         throw new CommSessionStateException("Unconnected");
      return ipmiConnection.getPort();
   }


   /**
    * Request category
    */
   public int getSecurityCategory()
   {
      return 0;
   }






   /**
    * Lazily created singleton whose thread walks the registered sessions and calls testConnection
    * on each one.
    */
   static protected class KeepAliveQueue implements Runnable
   {
      private Object semaphore = new Object();
      private List elements    = new LinkedList();
      private static KeepAliveQueue instance = null;
      
      
      private KeepAliveQueue()
      {
         new Thread(this).start();
         ASMLog.verbose.println("LIB - COMM.IPMI -- KeepAliveQueue.KeepAliveQueue() enter");
      }
      
      /**
       * Synchronised, so concurrent first calls create only one queue and start only one thread.
       */
      public static synchronized KeepAliveQueue getInstance()
      {
         if (instance == null) {
            instance = new KeepAliveQueue();
         }

         return instance;
      }


      public void addElement(LANBase session)
      {
         synchronized (semaphore) {
            elements.add(session);
         }
      }
      
      
      public void removeElement(LANBase session)
      {
         synchronized (semaphore) {
            elements.remove(session);
         }
      }
      
      
      public void run()
      {
         final String logPrefix ="LIB - COMM.IPMI -- KeepAliveQueue.run()";
         while (true) {
            synchronized (semaphore) {
               try {
                  // Waits up to KeepAliveInterval; an interrupt just ends the wait early, and
                  // because wait releases the semaphore, addElement and removeElement can run
                  // during the pause.
                  semaphore.wait(KeepAliveInterval);
               } catch (InterruptedException ie )
               {
               }
               // The semaphore is held again while iterating, so adding or removing blocks until
               // the pass finishes and the list never changes during it.
               Iterator it = elements.iterator();
               while(it.hasNext()) {
                  LANBase base = (LANBase)it.next();
                  base.testConnection();
                  if (ASMLog.getVerboseEnabled())
                     ASMLog.verbose.println(logPrefix + " @ " + base);
               }
            }
         }
      }
   }
   

   
   /**
    * Send a request, retrying on timeouts; returns null if every attempt
    * timed out
    */
   protected IPMIResponse deliverRequest(IPMIRequest req) throws SPException
   {
      IPMIResponse resp = null;
      // Attempts are one more than the larger retry count: retryCount 1 and a request count of 3
      // give 4 attempts.
      int retryCt = (retryCount > req.getRetryCount() ? retryCount : req.
                     getRetryCount()) + 1;

      for (int i = 0; i < retryCt; i++) {
         try {
            // Only CommTimeoutException is retried; any other SPException leaves at once, and resp
            // stays null only when every attempt timed out.
            resp = base.sendCommand(req);
            break;
         } catch (CommTimeoutException e) {}
      }
      return resp;
   }


   protected void reconnect() throws SPException
   {
      final String logPrefix = "LIB - IPMI.COMM -- LANBase.reconnect()";

      boolean newConnection = true;
      try {
         // A close failure is logged and ignored so that a new session can still be opened.
         base.closeConnection();
      } catch (SPException e) {
         ASMLog.error.println("LIB - IPMI.COMM -- LANBase.reconnect() " +
                              "Close session failed.");
      }
      // Always opens a session connection with the IPMIConnection from the last logon; the senders
      // call it only when sessionlessConnection is false.
      base.openConnection(ipmiConnection);
   }


    /**
     * This text is what the keep-alive thread prints in its verbose log for each tested session.
     */
    public String toString()
    {
       StringBuffer sb = new StringBuffer("LIB - COMM.IPMI -- LanBase -->" + hostname);
       return sb.toString();
    }
    
   
}
