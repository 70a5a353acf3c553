/*
 * Reads raw vital product data (VPD) bytes from a blade's service processor over IPMI, fetching at
 * most 0x1c (28) bytes per BCReadIBMFormatVPDRequest. Both read methods share the iana field: on
 * first use it is looked up from the session's device ID response and cached for all later
 * requests. readIBMFormatVPDBlock reads a self-describing block: it fetches the two leading length
 * bytes, then reads the rest in chunks, capped at the caller's limit. readVPDBlockIBMStyle reads a
 * fixed range from a given offset in the same chunked way. A response shorter than requested
 * surfaces as CmdFailedException.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

/**
 * Simplifies the job of reading VPD Information from the BMC.
 */
public class IPMIVPDReader
{
  /** A protocol connection anchored to the given service processor */
  protected final IPMICommProvider base;
  protected final IPMICommSession session;

  /**
   * -1 means not yet resolved; any other value is sent as the manufacturer code in every VPD
   * request.
   */
  protected int iana = -1;


  /**
   * Constructor taking a presumably active IPMICommSession
   */
  public IPMIVPDReader(IPMICommSession _session)
  {
    session = _session;
    base = (IPMICommProvider) session.getCommProvider();
  }


  public IPMIVPDReader(IPMICommSession _session, int _iana)
  {
    this(_session);
    // A preset value skips the device ID query that the read methods otherwise make on their first
    // call.
    iana = _iana;
  }


  public byte[] readIBMFormatVPDBlock(byte deviceID, int length) throws SPException
  {
    final StringBuffer sb = new StringBuffer("LIB - IPMI.VPD -- IPMIVPDReader.readIBMFormatVPDBlock(");
    sb.append(deviceID);
    sb.append(", ");
    sb.append(length);
    sb.append(")");

    final String logPrefix = sb.toString();

    ASMLog.verbose.println(logPrefix+" entered");

    // The first request always asks for exactly the two length bytes at offset 0, so the caller
    // must allow at least that many.
    final int minLen = 2;

    if(length < minLen)
    {
      throw new DataInvalidException("implementation requires reading at least "+minLen+" bytes");
    }

    // cache the iana in case of successive calls -- suggests retrying MFG ID if we don't know it yet
    if(iana == -1)
    {
      // Default code unless the device reports manufacturer 2 with product 9 or 10, in which case
      // 2 is used.
      int tempIANA = 0x51D0;
      GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
      int mfg = deviceIDResp.getManufacturerID();
      if(mfg == 2)
      {
        switch(deviceIDResp.getProductID())
        {
          case 9 : // X440
          case 10 : // Magny-Cours
              tempIANA=2;
              break;
          default:
              break;
        }
      }
      iana = tempIANA;
    }

    short numBytesRead = (short) 0;

    try
    {
      BCReadIBMFormatVPDRequest vpdReq = new BCReadIBMFormatVPDRequest(iana,
                                                                       deviceID,
                                                                       numBytesRead,
                                                                       (byte) minLen);

      IPMIResponse tResp = session.getProvider().sendRequest(vpdReq);
      byte[] response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();

      // We understand that the first bytes of the VPD are always the length bytes
      int readLength = NetworkByteOrder.ReadUSHORT(response, 0) + 2;  // ...and it includes the header

      if (readLength > length) 
      {
        readLength = length;
      }
      else
      {
        ASMLog.verbose.println(logPrefix+" found max read length = "+readLength);
      }

      byte[] vpdData = new byte[readLength];
      // numBytesRead is still 0 here, so the two header bytes land at the start of the result.
      System.arraycopy(response, 0, vpdData, numBytesRead, minLen);

      byte numToRead = (byte) 0x1c;
      // Later requests resume at offset 2, just past the header.
      numBytesRead = (short) ((byte) minLen);

      while(numBytesRead < readLength)
      {
        // Shrinks only the final chunk; e.g. 66 bytes are read as 2, 28, 28 and then 8.
        if((readLength - numBytesRead) < numToRead)
        {
          numToRead = (byte) (readLength - numBytesRead);
        }

        vpdReq = new BCReadIBMFormatVPDRequest(iana,
                                               deviceID,
                                               numBytesRead,
                                               numToRead);

        tResp = session.getProvider().sendRequest(vpdReq);
        response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
        // A reply shorter than numToRead makes this copy throw ArrayIndexOutOfBoundsException,
        // which is turned into CmdFailedException below.
        System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);

        numBytesRead = (short) (numBytesRead + numToRead);
      }

      return vpdData;
    }
    catch(ArrayIndexOutOfBoundsException oobe)
    {
      ASMLog.error.println(logPrefix+" caught "+oobe);
      oobe.printStackTrace(ASMLog.verbose);

      throw new CmdFailedException("IPMIVPDReader failed reading vpd from the blade");
    }
  }


  public byte[] readVPDBlockIBMStyle(byte deviceID, int length) throws SPException
  {
    // Reads from the very start of the device's VPD.
    return readVPDBlockIBMStyle(deviceID, 0, length);
  }


  public byte[] readVPDBlockIBMStyle(byte deviceID, int offset, int length) throws SPException
  {
    final StringBuffer sb = new StringBuffer("LIB - IPMI.VPD -- IPMIVPDReader.readVPDBlockIBMStyle(");
    sb.append(deviceID);
    sb.append(", ");
    sb.append(offset);
    sb.append(", ");
    sb.append(length);
    sb.append(")");

    final String logPrefix = sb.toString();

    ASMLog.verbose.println(logPrefix+" entered");

    // cache the iana in case of successive calls -- suggests retrying MFG ID if we don't know it yet
    if(iana == -1)
    {
      int tempIANA = 0x51D0;
      GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
      int mfg = deviceIDResp.getManufacturerID();
      if(mfg == 2)
      {
        switch(deviceIDResp.getProductID())
        {
          case 9 : // X440
          case 10 : // Magny-Cours
              tempIANA=2;
              break;
          default:
              break;
        }
      }
      iana = tempIANA;
    }

    int numBytesRead = 0;
    byte numToRead = (byte) 0x1c;

    // No length header is read here, so the caller decides the size; a length of 0 returns an
    // empty array without sending any request.
    byte[] vpdData = new byte[length];

    try
    {
      while(numBytesRead < length)
      {
        if((length - numBytesRead) < numToRead)
        {
          numToRead = (byte) (length - numBytesRead);
        }

        // The device offset is the base offset plus the bytes already read, sent as a 16-bit
        // value.
        BCReadIBMFormatVPDRequest vpdReq = new BCReadIBMFormatVPDRequest(iana,
                                                                         deviceID,
                                                                         (short) (offset+numBytesRead),
                                                                         numToRead);

        IPMIResponse tResp = session.getProvider().sendRequest(vpdReq);
        byte[] response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
        System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);

        // numToRead stays at 28 until the remaining byte count drops below it.
        numBytesRead = numBytesRead + numToRead;
      }

      return vpdData;
    }
    catch(ArrayIndexOutOfBoundsException oobe)
    {
      ASMLog.error.println(logPrefix+" caught "+oobe);
      oobe.printStackTrace(ASMLog.verbose);

      throw new CmdFailedException("IPMIVPDReader failed reading vpd from the blade");
    }
  }
}
