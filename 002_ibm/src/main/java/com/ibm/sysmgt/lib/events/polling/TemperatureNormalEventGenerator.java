/*
 * Polls one temperature sensor, picked by a type string and an index, until its status reads 0,
 * then queues a single normal-temperature event and stops. The constructor matches the type to one
 * inner helper, and each helper gets its provider from the SPInterfaceFactory for the session's
 * command base. test() hands each poll to that helper. On status 0 the helper calls generateEvent,
 * which wraps a NormalTemperatureEvent with the caster and uuid and enqueues it on eventQ, and
 * then calls stopPolling. An SPException during a poll also stops polling.
 */
package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.events.ASMEventQueueElement;
import com.ibm.sysmgt.lib.events.NormalTemperatureEvent;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.util.QueueException;
import com.ibm.util.debug.ASMLog;

public class TemperatureNormalEventGenerator extends EventGenerator {
   /**
    * The sensor kind, matched exactly against the literals in the constructor to choose the
    * helper.
    */
   protected String                 type   = null;
   /**
    * The sensor number passed to the CPU and DASD status calls. The ambient, center card and
    * service processor helpers ignore it.
    */
   protected int                    index  = 0;
   protected CommSession            session;
   protected byte[]                 uuid   = null;
   /**
    * Set by the constructor only when the type matches. For any other type it stays null.
    */
   protected TemperatureNormalEventGeneratorHelper  helper = null;
   
public TemperatureNormalEventGenerator(CommSession _session, ASMEventCaster _caster, byte[] _uuid, String _type, int _index) { 
   super(_caster);
   session = _session;
   this.uuid = _uuid;
   this.type = _type;
   this.index = _index;
   
   // The comparisons are exact and case-sensitive. Because the literal is the receiver, a null
   // type gives false and falls through to the warning branch.
   if ( "cpu".equals(type) ) {
      // Helpers are inner classes that read session in their constructors, so session must be
      // assigned above before any helper is built.
      helper = new CPUTemperatureHelper();
   } else if ( "dasd".equals(type) ) {
      helper = new DASDTemperatureHelper();
  } else if ( "mp".equals(type) ) {
     helper = new ServiceProcessorTemperatureHelper();
   } else if ( "system.ambient".equals(type) ) {
     helper = new SystemAmbientTemperatureHelper();
   } else if ( "center.card".equals(type) ) {
     helper = new CenterCardTemperatureHelper();
   } else {
      ASMLog.warning.println(this + " does not support (\"" + type + "\", " + index + ")"); 
      // An unsupported type or index only logs a warning and clears the continue flag. No helper
      // is created.
      stopPolling();
   }
}

public void test() { 
   helper.test();
}   
   
protected boolean generateEvent() { 
   try { 
   	// The event and the queue element both carry the same uuid, and eventCaster comes from the
   	// superclass.
   	eventQ.enqueue(new ASMEventQueueElement(new NormalTemperatureEvent(uuid, type, index), eventCaster, uuid));
   	return true;
   } catch (QueueException qe) { 
      ASMLog.error.println("TemperatureNormalEventGenerator.generateEvent() Caught " + qe);
      // The helpers in this file call generateEvent without checking this result, and then stop
      // polling.
      return false;
   }
}

/**
 * Clears the bContinue flag inherited from EventGenerator. Every helper calls this after queuing
 * its event or on an SPException.
 */
protected void stopPolling() { 
   bContinue = false;
}

/**
 * Watches the CPU given by the outer index.
 */
class CPUTemperatureHelper extends TemperatureNormalEventGeneratorHelper { 
   protected CPUTemperatureProviderInterface provider = null;
   
   CPUTemperatureHelper() { 
      ASMLog.verbose.println(this + " Constructor. ");
      provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getCPUTemperatureProvider(false);
  }
  
  public String toString() { 
      return new String("CPUTemperatureHelper(" + index + ")");
  }
   
   public void test() { 
      try { 
         // Only a status of exactly 0 counts as normal. Any other value leaves polling running for
         // the next test().
         if ( 0 == provider.getCPUStatus(index) ){ 
            generateEvent();
            // Polling stops right after the event is queued, so one generator yields at most one
            // normal event.
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println(this + " caught " + spe + " while polling.  Quitting. ");
         // Any SPException ends polling without queuing an event.
         stopPolling();
      }               
   }
}

/**
 * Same pattern as the CPU helper, but for the DASD at the outer index, and it logs at info level
 * before the event.
 */
class DASDTemperatureHelper extends TemperatureNormalEventGeneratorHelper { 
   protected DASDTemperatureProviderInterface provider = null;
   
   DASDTemperatureHelper() { 
      ASMLog.verbose.println(this + " Constructor. ");
      provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getDASDTemperatureProvider(false);
  }
  
  public String toString() { 
      return new String("DASDTemperatureHelper(" + index + ")");
  }
   
   public void test() { 
      try { 
         if ( 0 == provider.getDASDStatus(index) ){ 
            ASMLog.info.println(this + " generating normal event. ");
            generateEvent();
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println(this + " caught " + spe + " while polling.  Quitting. ");
         stopPolling();
      }               
   }
}

/**
 * Reports the system ambient status, which takes no index.
 */
class SystemAmbientTemperatureHelper extends TemperatureNormalEventGeneratorHelper { 

   protected SystemTemperatureProviderInterface provider = null;
  
   SystemAmbientTemperatureHelper() { 
      ASMLog.verbose.println(this + " Constructor. ");
      provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getSystemTemperatureProvider(false);
   }
  
   /**
    * No index is shown because this status call does not use one.
    */
   public String toString() { 
      return new String("SystemAmbientTemperatureHelper()");
   }
   
   public void test() { 
      try { 
         if ( 0 == provider.getSystemAmbientTemperatureStatus() ){ 
            ASMLog.info.println(this + " generating normal event. ");
            generateEvent();
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println(this + " caught " + spe + " while polling.  Quitting. ");
         stopPolling();
      }
   }
}

/**
 * Uses the same system temperature provider as the ambient helper, but reads the center card
 * status instead.
 */
class CenterCardTemperatureHelper extends TemperatureNormalEventGeneratorHelper { 
   protected SystemTemperatureProviderInterface provider = null;
  
   CenterCardTemperatureHelper() { 
      ASMLog.verbose.println(this + " Constructor. ");
      provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getSystemTemperatureProvider(false);
   }
   
   public String toString() { 
      return new String("CenterCardTemperatureHelper()");
   }
   
   public void test() { 
      try {
         if ( 0 == provider.getCenterCardTemperatureStatus() ){
            ASMLog.info.println(this + " generating normal event. ");
            generateEvent();
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println(this + " caught " + spe + " while polling.  Quitting. ");
         stopPolling();
      }
   }
}

/**
 * Built for the "mp" type and reads the service processor status from the system temperature
 * provider.
 */
class ServiceProcessorTemperatureHelper extends TemperatureNormalEventGeneratorHelper { 
   protected SystemTemperatureProviderInterface provider = null;
  
   ServiceProcessorTemperatureHelper() { 
      ASMLog.verbose.println(this + " Constructor. ");
      provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getSystemTemperatureProvider(false);
   }
   
   public String toString() { 
      return new String("ServiceProcessorTemperatureHelper()");
    }
   
   public void test() { 
      try {
         if ( 0 == provider.getServiceProcessorTemperatureStatus() ){ 
            ASMLog.info.println(this + " generating normal event. ");
            generateEvent();
            stopPolling();
         }
      } catch (SPException spe) { 
         ASMLog.error.println(this + " caught " + spe + " while polling.  Quitting. ");
         stopPolling();
      }
   }
}
}
