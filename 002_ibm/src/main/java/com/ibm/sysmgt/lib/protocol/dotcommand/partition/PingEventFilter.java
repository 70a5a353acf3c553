package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.sysmgt.lib.partition.PingResponse;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/*
 * This class represents a long lived EventListener
 * created and added to the ASMIPEventFactory when the 
 * TopologyDiscoveryProvider() is constructed.
 * 
 * Pretty simple implementation, uses the RIO_PING key and 
 * cable ID offset in the Event packet to grab the cable ID.
 */
class PingEventFilter implements com.ibm.sysmgt.lib.events.ASMEventListener 
{
  /**
   * Index of the cable ID byte within the event detail data.
   */
  public static final short CABLE_ID_OFFSET = 60;
  
  //This member represents the ping response -- not a great way to do this for multi-threaded env?
  PingResponse pingResponse = null;

  /**
   * Events with any other key are logged and otherwise ignored, leaving pingResponse unchanged.
   */
  public void eventOccurred(ASMEvent _event) 
  {
    ASMLog.info.println("PingEventFilter :: Got eventOccurred notification for complex Discovery ping (RIO_PING)");
    
    if ( _event.eventKey().equals(TopologyDiscoveryProvider.EVENT_KEY)) 
    {
        ASMLog.info.println("eventOccurred::create new instance of pingResponse");
        
        byte[] sourceUUID = _event.getSourceUUID();
        byte EventData [] = _event.detailData(); 
        // Detail data shorter than 61 bytes throws ArrayIndexOutOfBoundsException. The signed byte
        // widens to int, so 0xFF gives -1.
        int cableID = EventData[CABLE_ID_OFFSET];
            
        // Overwrites any earlier response; TopologyDiscoveryProvider reads this field after its
        // wait ends.
        pingResponse = new PingResponse(sourceUUID, cableID);
            
        ASMLog.info.println("eventOccurred for pingRIO reporting the folowing:");
        ASMLog.info.println("UUID  = " + IntelByteBuffer.BytesToString(pingResponse.getRespondingUUID()) );
        ASMLog.info.println("cableID =" + pingResponse.getRespondingCableId());
            
      }else
      {
        ASMLog.info.println("PingEventFilter :: _event.eventKey()WAS NOT EQUAL TO TopologyDiscoveryProvider.EVENT_KEY");
      }
    }//end of eventOccured
}
