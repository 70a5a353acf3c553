/*
 * Polls one system board voltage sensor at the given index until its reading lies inside the
 * warning-reset band, then queues a single NormalVoltageEvent and stops. Only the "systemboard"
 * type gets a helper. Every other type just clears the continue flag. The helper reads the
 * thresholds once, when it is built. Each test() then compares a fresh reading against them, and
 * an SPException at either stage stops polling.
 */
package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.events.ASMEventQueueElement;
import com.ibm.sysmgt.lib.events.NormalVoltageEvent;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.util.QueueException;
import com.ibm.util.debug.ASMLog;

public class VoltageNormalEventGenerator extends EventGenerator { 

   protected String                 type   = null;
   protected int                    index  = 0;
   protected CommSession            session;
   protected byte[]                 uuid   = null;
   protected VoltageNormalEventGeneratorHelper helper = null;
   
public VoltageNormalEventGenerator(CommSession _session, ASMEventCaster _caster, byte[] _uuid, String _type, int _index) { 
   super(_caster);
   session = _session;
   this.uuid = _uuid;
   this.type = _type;
   this.index = _index;
   
   if ( "systemboard".equals(type) ) {
      helper = new SystemBoardHelper();
   } else {
      // Unlike the temperature generator, an unsupported type is not logged here.
      stopPolling();
   }
}

public void test() { 
   helper.test();
}   

protected boolean generateEvent() { 
   try { 
   	eventQ.enqueue(new ASMEventQueueElement(new NormalVoltageEvent(uuid, type, index), eventCaster, uuid));
   	return true;
   } catch (QueueException qe) { 
      ASMLog.error.println("VoltageNormalEventGenerator.generateEvent() Caught " + qe);
   	return false;
   }
}

protected void stopPolling() { 
   bContinue = false;
}

class SystemBoardHelper extends VoltageNormalEventGeneratorHelper { 
   protected SystemBoardVoltageProviderInterface provider;
   
   SystemBoardHelper() { 
      try { 
         // The thresholds field comes from VoltageNormalEventGeneratorHelper. It is filled once
         // here, so threshold changes made later are not picked up.
         provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getSystemBoardVoltageProvider(true); 
         thresholds = provider.sbVoltageThresholds(index);         
      } catch (SPException spe) { 
         ASMLog.error.println("SystemBoardHelper::SystemBoardHelper() Unable to get voltages for \"" + type + "\" with index " + index + ".  No Polling!");
         // If this fails, polling is stopped and thresholds may be left unset.
         stopPolling();
      }
   }
     
   public void test() {
      try {  
         double voltage = provider.sbCurrentVoltage(index);
         // Both bounds are inclusive. With lowWarningReset 11.4 and highWarningReset 12.6, a
         // reading of 12.6 queues the event, while 12.7 keeps polling.
         if ( ( thresholds.highWarningReset() >= voltage ) &&
                  ( thresholds.lowWarningReset() <= voltage ) ) { 
            ASMLog.info.println("SystemBoardHelper.test() Voltage is back in Range. ");
            generateEvent();
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println("SystemBoardHelper.test() Caught " + spe + ".  Polling will NOT continue. ");
         stopPolling();
      }
   } 
   
   public String toString() { 
      return new String("SystemBoardHelper(\"" + type + "\", " + index + ")");
   }
}
}
