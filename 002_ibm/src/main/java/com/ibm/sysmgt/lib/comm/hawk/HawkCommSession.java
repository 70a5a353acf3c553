/*
 * Holds the session state for a Hawk connection. On construction it sends a system information
 * request through the provider and caches the reply under command type 0x51. It then maps the
 * reply's box ID to an SP type constant, and that type later selects the capability set on first
 * use. Machine type and model are read lazily from chassis VPD. The UUID is read through the Hawk
 * UUID provider. Login permission is fixed at 3.
 */
package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.capabilities.ArbuckleBladeCapabilities;
import com.ibm.sysmgt.lib.protocol.hawk.capabilities.HawkCapabilities;
import com.ibm.sysmgt.lib.protocol.hawk.capabilities.LaurelBladeCapabilities;
import com.ibm.sysmgt.lib.protocol.hawk.capabilities.McCarranHawkBladeCapabilities;
import com.ibm.sysmgt.lib.protocol.hawk.capabilities.PBladeCapabilities;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.ResponseTable;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSystemInformationRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgSystemInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Hashtable;

/**
 * HawkCommSession.java
 *   Provides for the CommSession:
 *     system information
 *     current login permissions
 *     UUID
 *     machine type and model
 *     capabilities
 **/

public class HawkCommSession extends CommSession
{
  /**
   * Box IDs 0 to 9 map to this offset plus the ID, so box ID 8 gives 0x88. Box ID 16 does not
   * follow the offset, because it maps to 0x8A.
   */
  public static final int                        HAWK_BOXID_OFFSET       = 0x80;

  public static final int                        SP_TYPE_HAWK_DEVELOPMENT = 0x80;
  public static final int                        SP_TYPE_HAWK_SAPPHIRE   = 0x81;
  public static final int                        SP_TYPE_HAWK_QUARTZ     = 0x82;
  public static final int                        SP_TYPE_HAWK_AVATAR     = 0x83;
  public static final int                        SP_TYPE_HAWK_GRANITE    = 0x84;
  public static final int                        SP_TYPE_HAWK_GEODE      = 0x85;
  public static final int                        SP_TYPE_HAWK_TURQUOISE  = 0x86;
  public static final int                        SP_TYPE_HAWK_BLADERUNNER  = 0x87;
  public static final int                        SP_TYPE_HAWK_LAUREL       = 0x88;
  public static final int                        SP_TYPE_HAWK_PBLADE       = 0x89;
  public static final int                        SP_TYPE_HAWK_MCCARRAN     = 0x8A;

  /**
   * Keys are Byte command types, and each maps to the latest object stored for that type. That
   * object can be a parsed response, such as system information under 0x51, or a HawkCmd stored by
   * putCmdIntoTable.
   */
  public Hashtable                               lastResponseCmds        = null;
  public ResponseTable                           responseTable           = null;
  public MsgSystemInformationResponse            system_information      = null;
  public HawkCmdHelper                           cmdHelper               = null;

  protected MgmtHwCapabilities                   hawkCapabilites         = null;

  public HawkCommSession(HawkCmdBase _base)
  {
    super(_base);
    // The table must exist before init() runs, because initSysInfo looks up 0x51 in it first.
    lastResponseCmds = new Hashtable();
    init();
  }

  public void init()
  {
    initSysInfo();
    // The permission is set to 3 whether or not the system information request succeeded.
    currentSPLoginPermissions = 3;

  }

  public String getMachineType() throws SPException
  {
    return getMachineTypeModel().getType();
  }
  
  public int getConnectedSPType()
  {
    return connectedSPType;
  }

  /** Gets the machine type and model from the chassis VPD */
  public synchronized MachineTypeModel getMachineTypeModel() throws SPException
  {
    // Being synchronized means concurrent first callers build the model only once. If
    // initMachineTypeModel throws, model stays null and the next call tries again.
    if (null == model) initMachineTypeModel();
    return model;
  }

  protected void initSysInfo()
  {
    // The request is sent only when no reply is cached under 0x51, so calling init() again does
    // not resend it. The reply is cached before its box ID is mapped. On an SPException the error
    // is logged and connectedSPType keeps its previous value.
    if (lastResponseCmds.get(new Byte((byte) 0x51)) == null) {
      try {
        MsgSystemInformationRequest sysinfo_request = new MsgSystemInformationRequest();
        byte response[] = ((HawkCmdBase) provider).sendCommand(sysinfo_request);
        system_information = new MsgSystemInformationResponse(response);
        
        lastResponseCmds.put(new Byte((byte) 0x51), system_information);
        connectedSPType = getSPTypeHawkForBoxID(system_information.getBoxID());
        
      }
      catch (SPException spe) {
        ASMLog.error.println("HawkCommSession caught exception " + spe);
      }
    }
  }

  /** Reads the UUID through the Hawk UUID provider. */
  protected void initUUID()
  {
    try
    {
      // Any SPException leaves uuid null. bUUIDInitialized is set in both cases.
      UUIDProviderInterface uuid_provider = HawkCmdInterfaceFactory.getHawkCmdFactoryInstance((HawkCmdBase) provider).getUUIDProvider(true);
      uuid = uuid_provider.rUUID();
    }
    catch (SPException spe)
    {
      uuid = null;
    }
    bUUIDInitialized = true;
  }

  protected void initVPD()
  {

  }

  protected void initMachineTypeModel() throws SPException
  {
    ChassisVPDProvider prov = new ChassisVPDProvider(this);

    ChassisVPD vpd = prov.getChassisVPD();
    // The first four characters of the chassis model string become the type and the rest become
    // the model. For example, "86771AX" gives type "8677" and model "1AX". A string shorter than
    // four characters makes substring throw.
    model = new MachineTypeModel(vpd.machineModel().substring(0, 4), vpd.machineModel().substring(4));
   
  }

  public void putCmdIntoTable(HawkCmd cmd)
  {
    // Only the most recent command of each type is kept in the table.
    lastResponseCmds.remove(new Byte(cmd.getCmdType()));
    lastResponseCmds.put(new Byte(cmd.getCmdType()), cmd);
  }

  /** Maps the BOX ID of the System Information command to the SP Connected types for Hawks. */
  public static int getSPTypeHawkForBoxID(byte boxid) throws DataInvalidException
  {
    // Box IDs 10 to 15, and any value other than 0 to 9 or 16, print a stack trace to the verbose
    // log and throw DataInvalidException.
    switch (boxid)
    {
      case 0:
        return SP_TYPE_HAWK_DEVELOPMENT;
      case 1:
        return SP_TYPE_HAWK_SAPPHIRE;
      case 2:
        return SP_TYPE_HAWK_QUARTZ;
      case 3:
        return SP_TYPE_HAWK_AVATAR;
      case 4:
        return SP_TYPE_HAWK_GRANITE;
      case 5:
        return SP_TYPE_HAWK_GEODE;
      case 6:
        return SP_TYPE_HAWK_TURQUOISE;
      case 7:
        return SP_TYPE_HAWK_BLADERUNNER;
      case 8:
        return SP_TYPE_HAWK_LAUREL;
      case 9:
        return SP_TYPE_HAWK_PBLADE;
      case 16:
        return SP_TYPE_HAWK_MCCARRAN;
      default:
        DataInvalidException die = new DataInvalidException(boxid + " not a valid BOXID_xx value");
        die.printStackTrace(ASMLog.verbose);
        throw die;
    }
  }

  /** Returns permission of currently logged on user in this session */
  public byte getCurrentLoginPermissions() throws SPException
  {
    return currentSPLoginPermissions;
  }

  public boolean hasCapability(short index) throws SPException
  {
    // Capabilities are built on the first query from whatever connectedSPType holds at that
    // moment. They are not rebuilt if the type changes later.
    if(null == hawkCapabilites)
      initCapabilities();
    return hawkCapabilites.getCapability(index);
  }
  
  protected void initCapabilities()
  {
    String logPrefix = new String("LIB - COMM -- HawkCommSession.initCapabilities(): ");
    // Only the four blade types get dedicated capability sets. Every other value, including
    // development, the other non-blade types and a type never set because system information
    // failed, falls to HawkCapabilities.
    switch(connectedSPType)
    {
      case SP_TYPE_HAWK_BLADERUNNER:
        hawkCapabilites = new ArbuckleBladeCapabilities();
        if(ASMLog.getVerboseEnabled())
          ASMLog.verbose.println(new StringBuffer(logPrefix).append("Setting Arbuckle Capabilities").toString());
        break;
      case SP_TYPE_HAWK_LAUREL:
        hawkCapabilites = new LaurelBladeCapabilities();
        if(ASMLog.getVerboseEnabled())
          ASMLog.verbose.println(new StringBuffer(logPrefix).append("Setting Laurel Capabilities").toString());
        break;
      case SP_TYPE_HAWK_PBLADE:
        hawkCapabilites = new PBladeCapabilities();
        if(ASMLog.getVerboseEnabled())
          ASMLog.verbose.println(new StringBuffer(logPrefix).append("Setting PBlade Capabilities").toString());
        break;
      case SP_TYPE_HAWK_MCCARRAN:
        hawkCapabilites = new McCarranHawkBladeCapabilities();
        if(ASMLog.getVerboseEnabled())
          ASMLog.verbose.println(new StringBuffer(logPrefix).append("Setting McCarran Capabilities").toString());
        break;
      default:
        hawkCapabilites = new HawkCapabilities();
        if(ASMLog.getVerboseEnabled())
          ASMLog.verbose.println(new StringBuffer(logPrefix).append("Setting non-Blade Hawk Capabilities").toString());
        break;
    }      
  }
  
  /** Returns the capabilities, initializing them on first use */
  public MgmtHwCapabilities getCapabilities()
  {
    if(null == hawkCapabilites)
      initCapabilities();
    return hawkCapabilites;
  }

}
