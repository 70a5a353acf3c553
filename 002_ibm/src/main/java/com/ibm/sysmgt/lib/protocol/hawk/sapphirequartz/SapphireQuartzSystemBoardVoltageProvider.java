package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.util.debug.ASMLog;

/**
 * Class SapphireQuartzSystemBoardVoltageProvider
 * Supports the Sapphire and Quartz servers.
 *
 */
public class SapphireQuartzSystemBoardVoltageProvider extends HawkSystemBoardVoltageProvider {

  public SapphireQuartzSystemBoardVoltageProvider(CommSession _session) {
    super(_session);
  }

  /**
   * Method vrmCurrentVoltage
   * this method is overriden so we can initialize the voltage list
   * if required .
   *
   * @return double
   *
   * @throws SPException  if initialization of the voltage list failed
   */
  public double vrmCurrentVoltage(int index) throws SPException{
    // The list is initialized on demand. A failed init throws CmdFailedException instead of
    // returning the default voltage.
    initOK = initVoltageList();
    if (!initOK)
      throw new CmdFailedException("Provider failed to initialize correctly");

    double retVal = getVRMDefaultVoltageValue();
    try
    {
	    // index is 1-based: index 1 maps to results[0] (VRM id 5) and index 2 maps to results[1]
	    // (id 6). Larger indexes return the default voltage.
	    if (index <= voltList.getNumCPUMonitors())
	    {
		    retVal = vrmCurrentVoltage()[index-1];
	    }

    }
    catch (ComponentNotInstalledException inst) {
	    // A VRM that is not installed or not available yields the default value. Communication and
	    // command errors are logged and rethrown.
	    retVal = getVRMDefaultVoltageValue();
    }
    catch (CmdDeviceNotAvailableException cdnae) {
	    retVal = getVRMDefaultVoltageValue();
    }
    catch (SPCommException comE) {
	    ASMLog.error.println(
				 "SapphireQuartzSystemBoardVoltageProvider.vrmCurrentVoltage(int index)  failed with exception = "
				 + comE);
	    throw comE;
    }
    catch (SPCmdException cmdE) {
	    ASMLog.error.println(
				 "SapphireQuartzSystemBoardVoltageProvider.vrmCurrentVoltage(int index)  failed with exception = "
				 + cmdE);
	    throw cmdE;
    }

    return retVal;
  }

  public double[] vrmCurrentVoltage()
    throws SPException{
      initOK = initVoltageList();
      if (!initOK)
	throw new CmdFailedException("Provider failed to initialize correctly");

      int numVrms = voltList.getNumCPUMonitors();
      AlertVoltageResponse curVoltages = session.cmdHelper.getAlertVoltageResponse();

      double[] results = new double[numVrms];

      //VRMs are ids 5 and 6 in the Sapphire and Quartz
      //Sapphire only has one VRM, but it always returns 0.0 for the voltage of the second,
      //which is what we return here if not populated. Voltage values are valid.
      results[0] = curVoltages.getVoltage(5);
      results[1] = curVoltages.getVoltage(6);

      return results;

    }
  
  /**
   * These must match the voltage IDs 5 and 6 read in vrmCurrentVoltage().
   */
  protected boolean isVRMIndex(int index) {
    switch(index) {
    case 5:
    case 6:
      return true;
    }

    return false;
  }
  
}
