package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

/**
 * Handles the rules for discovering chassis VPD for the given IPMICommSession.
 * If the given session is for a chassis IPMI provider, then we must discover
 * enclosure VPD.  Otherwise, blades store the VPD of their enclosing chassis
 * in their OEM VPD region.  Either way, an IPMIChassisVPDProvider can get at the
 * chassis VPD.
 */
public class IPMIChassisVPDProvider implements ChassisVPDProviderInterface
{
  /**
   * The chassis block starts at offset 0x0e and holds 7 bytes of machine type/model followed by 7
   * bytes of serial, 14 in total.
   */
  protected static final short OFFSET_MTM = (short) 0x000e;
  protected static final byte LENGTH_MTM = (byte) 0x07;
  protected static final byte LENGTH_SERIAL = (byte) 0x07;


  protected final IPMICommSession session;
  protected ChassisVPD vpd;

  protected int iana;


  /**
   * Default constructor.
   *
   * @param _session IPMI connection to the SP's IPMI provider.
   */
  public IPMIChassisVPDProvider(IPMICommSession _session)
  {
    session = _session;
  }


  /**
   * Throws CmdUnsupportedException if the connected SP type isn't supported over IPMI.
   */
  public ChassisVPD getChassisVPD() throws SPException
  {
    // The result is cached only when it is non-null. A failed or null read is retried on the next
    // call.
    if(null == vpd)
    {
      // can't support RMM, PMM, SMM for now
      if(session.getConnectedSPType()!=IPMICommSession.SP_TYPE_BMC_BLADE)
      {
        throw new CmdUnsupportedException("Not an IPMI supported cmd");
      }

      IPMICommProvider commProv = session.getProvider();

      // RS485 providers take type/model and serial from the device table entry and send no VPD
      // request.
      if(commProv instanceof IPMIRS485Base)
      {
        DeviceTableEntry dte = ((IPMIRS485Base)commProv).getDeviceTableEntry();
        MachineTypeModel mtm = dte.getMachineTypeModel();
        String mtmString = mtm.getType()+mtm.getModel();
        vpd = new ChassisVPD(mtmString, dte.getSystemSerialNumber());
      }
      else
      {
        vpd = readChassisVPDfromBladeBMC();
      }
    }

    return vpd;
  }

  public String machineModel() throws SPException
  {
    return getChassisVPD().machineModel();
  }

  public String serialNumber() throws SPException
  {
    return getChassisVPD().serialNumber();
  }

  /**
   * Reads the chassis machine type/model and serial number from the blade BMC's VPD.
   */
  protected ChassisVPD readChassisVPDfromBladeBMC() throws SPException
  {
    ChassisVPD retVal = null;
    byte readLength = (byte) (LENGTH_MTM+LENGTH_SERIAL);  // MTM + serial

    // Defaults to 0x51D0. Manufacturer 2 with product 9 or 10 uses 2 instead. IPMIVPDReader
    // applies the same rule, so keep both in step.
    int iana = 0x51D0;

    GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
    int mfg = deviceIDResp.getManufacturerID();
    if(mfg == 2)
    {
      int prodID = deviceIDResp.getProductID();
      switch(prodID)
      {
        case 9 : // x440
        case 10 : // Magny-Cours
            iana=2;
            break;
        default:
            break;
      }
    }

    // Reads all 14 bytes from device 0x10 in a single request, without chunking.
    BCReadIBMFormatVPDRequest vpdReq = new BCReadIBMFormatVPDRequest(iana,
                                                                     (byte) 0x10,
                                                                     OFFSET_MTM,
                                                                     readLength);

    IPMIResponse tResp = session.getProvider().sendRequest(vpdReq);
    byte[] raw = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();

    // do some checking & raise an exception if we didn't get what we expect to see
    if(readLength > raw.length)
    {
      if(ASMLog.getWarningEnabled())
      {
        StringBuffer sb = new StringBuffer("LIB -- IPMI.VPD -- IPMIChassisVPDProvider.");
        sb.append("readChassisVPDfromBladeBMC() looking for ");
        sb.append(readLength);
        sb.append(" bytes and got ");
        sb.append(raw.length);

        ASMLog.warning.println(sb);
      }

      throw new DataLengthMiscompareException("insufficient bytes");
    }

    try
    {
      String machineString = IntelByteBuffer.ReadASCIIZ(raw, 0, LENGTH_MTM);
      String serialString = IntelByteBuffer.ReadASCIIZ(raw, LENGTH_MTM, LENGTH_SERIAL);
    
      retVal = new ChassisVPD(machineString, serialString);
    }
    catch(ArrayIndexOutOfBoundsException aioobe)
    {
      if(ASMLog.getErrorEnabled())
      {
        StringBuffer sb = new StringBuffer("LIB -- IPMI.VPD -- IPMIChassisVPDProvider.");
        sb.append("readChassisVPDfromBladeBMC() caught ");
        sb.append(aioobe);

        ASMLog.error.println(sb);
      }

      if(ASMLog.getVerboseEnabled())
      {
        aioobe.printStackTrace(ASMLog.verbose);
        Dump.dump(ASMLog.verbose,
                  "LIB -- IPMI.VPD -- IPMIChassisVPDProvider.readChassisVPDfromBladeBMC()", raw);
      }
    }

    // Null when parsing hit an array bound, so getChassisVPD returns null and retries on the next
    // call.
    return retVal;
  }
}
