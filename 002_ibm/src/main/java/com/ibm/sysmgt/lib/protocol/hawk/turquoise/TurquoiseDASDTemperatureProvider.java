package com.ibm.sysmgt.lib.protocol.hawk.turquoise;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * Specialization of the generic Hawk DASD temperature provider for a
 * system which uses Turquoise firmware.  In it's current state, it is
 * simply a place holder that fails to support the DASD temperature
 * monitor readings.
 *
 * @see com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider
 */
public class TurquoiseDASDTemperatureProvider extends HawkDASDTemperatureProvider
{
   /**
    * The session is only passed up, and no command is sent at construction.
    */
   public TurquoiseDASDTemperatureProvider(CommSession _session)
   {
    super(_session);
   }
    
   /**
    * Each override here throws CmdUnsupportedException without contacting the remote entity.
    * Callers get the same failure for every DASD query, indexed or not, and never a partial
    * result.
    */
   @Override
   public int getDASDStatus(int index)
   throws SPException
   {
     throw new CmdUnsupportedException();
   }
    
   @Override
   public TemperatureThresholds dasdTemperatureThresholds()
   throws SPException
   {
     throw new CmdUnsupportedException();
   }
    
   @Override
   public int[] getDASDStatus()
   throws SPException
   {
     throw new CmdUnsupportedException();
   }
    
   @Override
   public TemperatureThresholds dasdTemperatureThresholds(int index)
   throws SPException
   {
     throw new CmdUnsupportedException();
   }
    
   @Override
   public TemperatureThresholds[] getAllDASDTemperatureThresholds()
   throws SPException
   {
     throw new CmdUnsupportedException();
   }

}
