/*
 * Supplies the shared behaviour of Hawk command senders. Connection testing and batch sending both
 * rely on the single-command sendCommand that subclasses provide. Logon, logoff and client
 * tracking do nothing here and always succeed. Buffer size and hardware family are fixed values.
 */
package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSystemInformationRequest;
import com.ibm.util.debug.ASMLog;

public abstract class AbstractHawkBase implements HawkCmdBase
{
  // the hawk driver has a 255 byte buffer (not 256 bytes)
  public static final int                            MAX_HAWK_CMD_BUFFER_SIZE            = 255;

  public static boolean                              DEBUG_DUMP_DATA                     = false;

  /** logon and logoff do nothing here. */
  public void logon() throws SPException
  {}

  public void logoff() throws SPException
  {}

  public boolean testConnection()
  {
    // The connection counts as valid unless sending a system information request throws
    // SPCommException. The reply itself is ignored, and any other exception propagates to the
    // caller.
    boolean connectionValidated = true;

    try {
      MsgSystemInformationRequest sysinfo_request = new MsgSystemInformationRequest();
      sendCommand(sysinfo_request);
    }
    catch (SPCommException e) {
      connectionValidated = false;
    }

    ASMLog.verbose.println("LIB - COMM.HAWK -- AbstractHawkBase.TestConnection() " + connectionValidated);
    return connectionValidated;
  }

  // clients are not tracked
  public boolean addClient(SPCommClient _client)
  {
    return true;
  }

  public boolean removeClient(SPCommClient _client)
  {
    return true;
  }

  public int bufferSize()
  {
    return MAX_HAWK_CMD_BUFFER_SIZE;
  }

  public byte getManagementHardwareFamily()
  {
    return 2;
  }

  public byte[][] sendCommand(HawkCmd[] cmd, SPCommException[] exc)
  {
    // Commands are sent in array order and a failure does not stop the batch. A failed command
    // leaves a null in its result slot and records its exception at the same index in exc, so exc
    // must be at least as long as cmd.
    byte[][] results = new byte[cmd.length][];
    for (int i = 0; i < cmd.length; i++)
      try {
        results[i] = sendCommand(cmd[i]);
      }
      catch (SPCommException spce) {
        exc[i] = spce;
      }

    return results;
  }
}
