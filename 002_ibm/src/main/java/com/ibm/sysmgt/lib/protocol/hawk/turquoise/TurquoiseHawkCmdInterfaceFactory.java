package com.ibm.sysmgt.lib.protocol.hawk.turquoise;

import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

/**
 * Specialized ServiceProcessor interface factory for systems 
 * which communicate via Hawk messages, and utilize firmware 
 * with the Turquoise codename.
 *
 * @see com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory
 *
 */
public class TurquoiseHawkCmdInterfaceFactory extends HawkCmdInterfaceFactory 
{
   /**
    * Initialize the services provided by this factory.
    *
    * @param _comm An object through which commands may be
    *              communicated to the remote entity.
    */
   public TurquoiseHawkCmdInterfaceFactory (HawkCmdBase _comm)
   {
    // super must run first because it sets session. The helper is then replaced so that every
    // provider that goes through session.cmdHelper gets the Turquoise response types that the
    // Turquoise providers cast to.
    super(_comm);
    ((HawkCommSession)session).cmdHelper = new TurquoiseCmdHelper((HawkCommSession)session);
   }
    
   public TurquoiseHawkCmdInterfaceFactory( HawkCommSession _session )
   {
    // This is the same helper replacement as the other constructor, built from _session directly.
    super(_session);
    ((HawkCommSession)session).cmdHelper = new TurquoiseCmdHelper(_session);
   }

   @Override
   protected HashMap getAlertHashMap()
   {
    HashMap map ;
    
    // Only one alert code is mapped. If the class cannot be loaded, the error is logged and an
    // empty map is returned instead of an exception being raised.
    map = new HashMap();
    try {
    	map.put(new Byte((byte) -90), 
    	      		Class.forName("com.ibm.sysmgt.lib.protocol.hawk.turquoise.response.TurquoiseAlertVoltageResponse")); 
    	  
    }
    catch (ClassNotFoundException cnfe)
      {
    	ASMLog.error.println("TurquoiseHawkCmdInterfaceFactory.getAlertHashMap()  failed to input alert/class mappings: "+
    	cnfe.toString());
      }

   return map;
  }
  
  
    /**
    * The IBM IP BMC, aka Turquoise, doesn't support DASD temperature monitoring.  This method is a
    * override of the base class implementation which may not work for the case that
    * the implementation of the underlying classes changes.
    * 
    *
    * @param bUnique ignored; a new instance is always created.
    * @return A DASDTemperatureProviderInterface object which can retrieve DASD temperature information.
    * @see com.ibm.sysmgt.lib.protocol.hawk.turquoise.TurquoiseDASDTemperatureProvider
    */
   @Override
   public DASDTemperatureProviderInterface getDASDTemperatureProvider( boolean bUnique )
   {
	   // bUnique is ignored, so each call builds a new provider.
	   return new TurquoiseDASDTemperatureProvider((HawkCommSession)session);
   }
}
