package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.partition.PingResponse;
import com.ibm.sysmgt.lib.partition.TopologyDiscoveryInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMIPEventFactory;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * The ping filter is registered when the object is built and stays registered until shutdown() is
 * called.
 */
public class TopologyDiscoveryProvider implements TopologyDiscoveryInterface
{
		
  //This is the event key the ping filter accepts
	public static String EVENT_KEY = "RIO_PING";
	
	//This is the qualifier attr with which the ASMEventFct qualifies the events it sends on..
  public static String EVENT_QUAL_RECIPIENT_PORT  = "event.asm.port";
  
  //This member is set on EVENT_KEY when event recieved
  protected PingEventFilter filter = new PingEventFilter();

  //This is the default timeout in msec for timing out of a ping request.
  //Constrained to be >= the default
  protected int timeout = 30000;

	//this is the object handling the incoming / outgoing packets/events
	protected DCCommSession session;
	
  //The following commands are hard-coded
  //
  //command == mcCmd  == DMC_CMD_RIO_PING


  //byte 0 ==> 1 == DMC_REQUEST
  //byte 1 ==> 3 == version
  //byte 2 ==> 103 == rioping
  //byte 3 ==> the cable ID
  protected byte[] DMC_CMD_RIO_PING      = {1, 3, 103, (byte) 0xff};

  //byte 0 ==> ff ==> indicates a multi-data mode
  //byte 1 ==> 14
  //byte 2 ==> 5 ==> spc "soft din" command for handling variable-sized requests
  protected byte[] SPC_DMC_PASSTHROUGH   = {(byte) 0xff, 14, 5};

  /**
   * Constructor
   */
  public TopologyDiscoveryProvider(DCCommSession _session)
  {
      // The filter is added right after this, so pings can be answered from construction on.
      session = _session;
      
      //Register event filter with protocol factory
      ASMIPEventFactory.getInstance().addASMEventListener(filter);
  }
	  
  //cleanup
  public void shutdown()
  {
        // After removal nothing updates the filter, so pingRIO returns null once its wait ends.
        ASMIPEventFactory.getInstance().removeASMEventListener(filter);
  }
  
 /**
  * These two methods implement the interface for getting and setting the timeout.
  */
  public void setPingTimeout(int _timeout)
  {
    //constrained to be >= default timeout value
    if(_timeout < 30000)
    {
        // Values below 30000 ms are ignored and the previous timeout stays, e.g. 10000 leaves
        // 30000.
        ASMLog.info.println("setPingTimeout got request to set timeout for less than default disallowed! " + _timeout);
        return;
    }
	   
    ASMLog.info.println("setPingTimeout set timeout to " + _timeout);
    TopologyDiscoveryProvider.this.timeout = _timeout;
  }
  
  /**
   * Implementation of interface method used to ping one of
   * the RIOG Ports in the complex. Always throws
   * CmdUnsupportedException since this device does not support this call
   */
  public synchronized void pingRIOGAsynch(int port) throws SPException
  {
    //TODO: add support for querying HW for RIOG ring topology
    throw new CmdUnsupportedException("don't know how to ping RIO-G ports");
  }
  
  /**
   * Implementation of interface method used to ping one of
   * the RIOG Ports in the complex. Always throws
   * CmdUnsupportedException since this device does not support this call
   */
  public synchronized PingResponse pingRIOG(int port) throws SPException
  {
    //TODO: add support for querying HW for RIOG ring topology
    throw new CmdUnsupportedException("don't know how to ping RIO-G ports");
  }
  
  public int getPingTimeout()
  {
        return timeout;
  }
  //rioping
  
  //This method will asynchronously execute the ping operation in the service processor.
  //
  //PRECONDITION: Assumes an event recieved back from the ASM...
  // POSTCONDITION : PING response not guarenteed
  public void pingRIOAsynch(int cableID) throws SPException
  {
    //replace the ff char cable ID in the DMC command with the cable ID passed in this param
    DMC_CMD_RIO_PING[3] = (byte) cableID;
  
    ASMLog.info.println("TopologyDiscoveryProvider pinging cableID " + cableID);
        
    // DMC_CMD_RIO_PING is a shared field, so each call overwrites the cable ID left by the
    // previous one. The byte cast keeps the low 8 bits, e.g. 300 is sent as 44.
    session.getBase().sendCommand(CommandFormatter.format(true, SPC_DMC_PASSTHROUGH, DMC_CMD_RIO_PING));
                
  }
  
  /**
   * Pings a specific cable and waits for a ping response 
   * Event key is "RIO_PING"
   */
  public PingResponse pingRIO(int cableID) throws SPException
      {
       
        //reset the pingResponse member on the filter
        filter.pingResponse = null;
        
        // The response was cleared just before sending, so a reply left over from an earlier ping
        // is not returned.
        pingRIOAsynch(cableID);
        
        //null if no ping response arrived before the timeout
        PingResponse pingResponse = waitForResponse();

        return pingResponse;
       
   }// end pingRIO  
    
  
  //Notifies the thread waiting in waitForResponse
  //that the ping response has been received
  public void receivePingResponse()
  {
    
    ASMLog.info.println("receivePingResponse called -- notify waiting thread");
    
    //wake up the thread blocked in waitForResponse
    synchronized(this)
    {
      // notify wakes at most one thread waiting in waitForResponse. If none is waiting yet, the
      // notification is lost, but a later waiter sees the stored response and does not wait.
      notify();
    }
  }//end receivePingResponse
                
  //This method is called synchronously by the ping thread
  //seperate out to keep ping request above straight-forward
  public PingResponse waitForResponse()
  {
    ASMLog.info.println("waitForResponse from complex Discovery Ping (RIO_PING)");
    
    synchronized(this)
    {
      //This thread hangs out for this.timeout milliseconds, or until
      //receivePingResponse is called...
    
      try
      {
         // The wait ends once a response is held, on timeout or on interrupt. The interrupt status
         // is kept, and in every case the result is whatever the filter holds at that moment.
         long end = System.currentTimeMillis() + timeout;
         long left = timeout;
         while(filter.pingResponse == null && left > 0)
         {
           wait(left);
           left = end - System.currentTimeMillis();
         }
      }catch (InterruptedException ie)
        {
          Thread.currentThread().interrupt();
        }//end catch
        
    }//end synchronized()
        
    
    ASMLog.info.println("waitForResponse :: wait done");
    
    if(filter.pingResponse != null)
    {
      ASMLog.info.print("TopologyDiscoveryProvider returning cableID " + filter.pingResponse.getRespondingCableId());
        ASMLog.info.println(" and UUID " + IntelByteBuffer.BytesToString(filter.pingResponse.getRespondingUUID()));
    }else
    {
        ASMLog.info.println("TopologyDiscoveryProvider returning NULL for pingResponse");
    }
    
    // Read fresh from the filter, so it may be null when no matching event arrived during the
    // wait.
    return filter.pingResponse;
  }
}
