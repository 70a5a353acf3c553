/*
 * Reports system-board voltages and their thresholds by translating each Hawk sensor slot into a
 * position in the VOLT_STR-sized arrays used by the health interface. Every public call first
 * checks that the system is powered on and then lazily loads the voltage list and the
 * slot-to-position table; once loaded, both stay cached for later calls. Live readings and
 * thresholds are fetched fresh on each call and spread into those positions through volt_offsets.
 * The Hawk slot that isVRMIndex picks out is kept out of the board arrays and served only through
 * the VRM methods.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

public class HawkSystemBoardVoltageProvider implements SystemBoardVoltageProviderInterface {

  protected HawkCmdBase base = null;
  protected HawkCommSession session = null;
  /**
   * One entry per Hawk slot, giving its 0-based position in VOLT_STR, or -1 for the VRM slot and
   * for any nominal voltage getOffsetsList does not recognise.
   */
  protected int[] volt_offsets = null;

  protected MsgVoltageListResponse voltList = null;

  /**
   * Set from each call's initVoltageList result; while it is true, the voltage list and offsets
   * are not fetched again.
   */
  protected boolean initOK = false;

  /**
   * A single shared instance, thrown by initVoltageList every time the power check fails.
   */
  protected final CmdDeviceNotAvailableException powerOffUnavailableException = new CmdDeviceNotAvailableException("power is off");

  public HawkSystemBoardVoltageProvider(CommSession _session) {

    this.session = (HawkCommSession) _session;
    this.base = (HawkCmdBase) session.getCommProvider();
  }

  /**
   * The power check runs on every call, even after the list is cached, so a powered-off system
   * always fails with the power-off exception. A fetch failure is logged and turned into false,
   * which each caller reports as CmdFailedException.
   */
  protected boolean initVoltageList() throws SPException {

    if  (!isSystemPoweredOn()) {
      ASMLog.verbose.println("LIB - H8.SYS -- HawkSystemBoardVoltageProvider.initVoltageList() system is off, bailing out.");
      throw powerOffUnavailableException;
    }

    if (!initOK){
      try {
	this.voltList = session.cmdHelper.getMsgVoltageListResponse();
	this.volt_offsets = getOffsetsList();
	
      } catch (SPException spe) {
	ASMLog.error.println("HawkSystemBoardVoltageProvider:initVoltageList() failed to initialize voltage list - caught exception " + spe);
	return false;
      }
    }

    return true ;
  }

  /**
   * A new statistics provider is built on the same session for each check.
   */
  protected boolean isSystemPoweredOn() throws SPException {

    // instantiate a system statistics provider and ping it.
    HawkSystemStatisticsProvider sysStatProv = new HawkSystemStatisticsProvider(session);

    return sysStatProv.powerOn();
  }

  public double[] sbCurrentVoltage() throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    // Positions that no Hawk slot maps to keep the default reading, -99.99 unless a subclass
    // overrides it.
    double[] voltages = new double [VOLT_STR.length];

    AlertVoltageResponse    cur_voltages = session.cmdHelper.getAlertVoltageResponse();

    double default_volt = getSBDefaultVoltageValue();
    for (int i=0;i<VOLT_STR.length;i++)
      voltages[i] = default_volt;

    for (int j=0;j<volt_offsets.length;j++){
      if  ( (!isVRMIndex(j)) && (volt_offsets[j] != -1)) {
	voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
      }
    }
    return voltages;
  }

  public VoltageThresholds sbVoltageThresholds(int voltIndex) throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    VoltageThresholds voltThresh;

    // voltIndex is 1-based, so 1 reads element 0 and VOLT_STR.length reads the last element; any
    // other value is rejected as unsupported.
    if (voltIndex > 0 && voltIndex <= VOLT_STR.length ) {
      voltThresh  =  sbVoltageThresholds()[voltIndex - 1];
      // Positions with no mapped slot stay null in the array, so they end up here together with
      // thresholds the response marks unknown.
      if ( null != voltThresh && !voltThresh.isUnknown()) {
        return voltThresh;
      } else {
        throw new ComponentNotInstalledException("Invalid voltage threshold index (" + voltIndex + ")");
      }
    } else {
      ASMLog.error.println("HawkSystemBoardVoltageProvider.sbVoltageThresholds Voltage index "+voltIndex+" is invalid.");
      throw new CmdUnsupportedException("HawkSystemBoardVoltageProvider.sbVoltageThresholds Voltage Index " + voltIndex + " is invalid.");
    }
  }

  public VoltageThresholds sbVoltageThresholds(String voltString) throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    int voltIndex;
    try {
      // lookupOffset returns a 1-based index, matching what the int overload expects; an unknown
      // name becomes a CmdUnsupportedException.
      voltIndex = lookupOffset(voltString);
    } catch (ComponentNotInstalledException cni) {
      throw new CmdUnsupportedException();
    }

    try
    {
      // Only communication and command failures are logged here before being rethrown; other
      // SPException types pass through unlogged.
      return sbVoltageThresholds(voltIndex);
    }
    catch (SPCommException comE)
    {
       ASMLog.error.println("HawkSystemBoardVoltageProvider.sbVoltageThresholds "+voltString+" failed with exception = "+comE);
       throw comE;
    }
    catch (SPCmdException cmdE)
    {
       ASMLog.error.println("HawkSystemBoardVoltageProvider.sbVoltageThresholds "+voltString+" failed with exception = "+cmdE);
       throw cmdE;
    }

  }

  public boolean[] sbVoltageSupported() throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    boolean[] isSupported = new boolean [VOLT_STR.length];

    for (int i=0;i<VOLT_STR.length;i++)
      isSupported[i] = false;

    for (int j=0;j<volt_offsets.length;j++){
      if (( !isVRMIndex(j)) && (volt_offsets[j] != -1)) {
	isSupported[volt_offsets[j]] = true;
      }
    }

    return isSupported;
  }

  public VoltageThresholds[] sbVoltageThresholds() throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    VoltageThresholds[]         thresholds = new VoltageThresholds[VOLT_STR.length];
    MsgVoltageThresholdResponse threshold_response =  session.cmdHelper.getMsgVoltageThresholdResponse();

    // need to expand raw threshold info into array based on unique voltage level
    for (int j=0;j<volt_offsets.length;j++) {
      // The same loop as in sbCurrentVoltage, so unmapped positions stay null rather than holding
      // a default.
      if (( !isVRMIndex(j) && (volt_offsets[j] != -1))) {
        thresholds[volt_offsets[j]] = threshold_response.getThreshold(j);
      }
    }

    return thresholds;
  }

  public double sbCurrentVoltage(int voltIndex) throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    double currVolt;

    if (voltIndex > 0 && voltIndex <= VOLT_STR.length ) {
      // Fetches and spreads all readings, then picks one; a reading equal to -99.99 counts as not
      // installed.
      currVolt = sbCurrentVoltage()[voltIndex - 1];
      
      if ( currVolt != -99.99 ) {
        return currVolt;
      } else {
        throw new ComponentNotInstalledException("Not a valid voltage index (" + voltIndex + ")");
      }

    } else {
      ASMLog.error.println("HawkSystemBoardVoltageProvider.sbCurrentVoltage Voltage index "+voltIndex+" is invalid.");
      throw new CmdUnsupportedException("HawkSystemBoardVoltageProvider.sbCurrentVoltage Voltage Index " + voltIndex + " is invalid.");
    }
  }

  public double sbCurrentVoltage(String voltString) throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    int voltIndex;

    try {
      voltIndex = lookupOffset(voltString);
    } catch (ComponentNotInstalledException cni) {
      throw new CmdUnsupportedException();
    }

    try
    {
      return sbCurrentVoltage(voltIndex);
    }
    catch (SPCommException comE)
    {
       ASMLog.error.println("HawkSystemBoardVoltageProvider.sbCurrentVoltage "+voltString+" failed with exception = "+comE);
       throw comE;
    }
    catch (SPCmdException cmdE)
    {
       ASMLog.error.println("HawkSystemBoardVoltageProvider.sbCurrentVoltage "+voltString+" failed with exception = "+cmdE);
       throw cmdE;
    }
  }

  // might be overridden
  public double getSBDefaultVoltageValue() {
    return (-99.99);
  }

  // might be overridden
  public double getVRMDefaultVoltageValue() {
    return (-99.99);
  }

  public double vrmCurrentVoltage(int index) throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    // index is 1-based against the CPU monitor count reported in the cached voltage list.
    if (index > 0 && index <= this.voltList.getNumCPUMonitors() ) {
      double vrmVolt = vrmCurrentVoltage()[index - 1];
      // With two monitors, element 1 always holds the default value, so index 2 ends in
      // ComponentNotInstalledException and only index 1 can return a reading.
      if ( vrmVolt != getVRMDefaultVoltageValue() ) {
        return vrmVolt;
      } else {
        throw new ComponentNotInstalledException("Not a valid VRM voltage index (" + index + ")");
      }
      
    } else {
      ASMLog.error.println("HawkSystemBoardVoltageProvider.vrmCurrentVoltage Voltage index "+index+" is invalid.");
      throw new CmdUnsupportedException("HawkSystemBoardVoltageProvider.vrmCurrentVoltage Voltage Index " + index + " is invalid.");
    }
  }

  public double[] vrmCurrentVoltage() throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {
      throw new CmdFailedException("Provider failed to initialize correctly");
    }

    int numVrms = this.voltList.getNumCPUMonitors();

    // A system with no CPU monitors has no VRM array at all, so the call fails instead of
    // returning an empty array.
    if (numVrms == 0)
      throw new CmdUnsupportedException("No VRM voltages for this system");

    AlertVoltageResponse    cur_voltages = session.cmdHelper.getAlertVoltageResponse();
    double[] results = new double[numVrms];
    // Only the first monitor gets a real reading; every other element is filled with the VRM
    // default.
    for (int i=1;i<numVrms;i++)
      results[i] = getVRMDefaultVoltageValue();
    // the CPU monitor value is in voltage index 6
    results[0] = cur_voltages.getVoltage(6);

    return results;
  }

  protected int[] getOffsetsList() {
    int[] offsets = new int[voltList.getVoltageList().length];

    for (int i = 0; i < offsets.length; i++) {
      // unmapped indexes stay -1
      offsets[i] = -1;
      if (!isVRMIndex(i)) {
	// Multiplying by 100 and casting truncates the nominal voltage to an integer key, for example
	// 12.0 becomes 1200 and maps to position 2, and 1.25 becomes 125 and maps to position 12.
	int volt_int = (int) (voltList.getVoltageList(i) * 100);
	switch (volt_int) {
	  // Note: This is a mapping between the Hawk Index and the IBMSPBaseVoltageIndex
	case -1200: offsets[i] = 3; break; // - 12
	case   120: offsets[i] = 30; break; // + 1.2
	case   125: offsets[i] = 12; break; // + 1.25
	case   150: offsets[i] = 6; break;  // + 1.5
	case   180: offsets[i] = 7; break;  // + 1.8
	case   250: offsets[i] = 5; break;  // + 2.5
	case   330: offsets[i] = 1; break;  // + 3.3
	case   500: offsets[i] = 0; break;  // + 5
	case  1200: offsets[i] = 2; break;  // + 12

	default:
	  break;
	}
      }
    }

    return offsets;
  }

  // might be overridden - index 6 holds the CPU monitor (VRM) voltage
  protected boolean isVRMIndex(int index) {
    switch(index) {
    case 6: return true;
    default: return false;
    }
  }

  /**
   * Matches the name exactly against VOLT_STR and returns its position plus one, so the first
   * entry gives 1; no match throws ComponentNotInstalledException.
   */
  protected int lookupOffset(String voltStr) throws ComponentNotInstalledException {

   for (int i = 0; i < VOLT_STR.length; i++)
   {
	if (VOLT_STR[i].equals(voltStr))
	{
	  return i+1;
	}
   }

   throw new ComponentNotInstalledException();
  }

  public String[] getStringsForHawkIndexList() throws SPException {
    initOK = initVoltageList();

    if ( !initOK ) {
      ASMLog.error.println("Couldn't initialize the voltage list!!!");
      throw new CmdFailedException("Provider failed to initialize correctly");
    }
    // Slots with offset -1, including the VRM slot, are left null, so the result lines up
    // one-to-one with the Hawk slot list.
    String[] hawkStrings = new String[volt_offsets.length];
    
    for (int i=0; i< volt_offsets.length; i++) {
      if (volt_offsets[i] != -1) {
	// VOLT_STR at the IBM based index returns the string we want
	hawkStrings[i] = VOLT_STR[volt_offsets[i]];
      }
    }
    return hawkStrings;
  }

  public double[] getRecommendedVoltagesForHawkIndexList() throws SPException {
    initOK = initVoltageList();
    if ( !initOK ) {      
      throw new CmdFailedException("Provider failed to initialize correctly");
    }
    return voltList.getVoltageList();
  }
}
