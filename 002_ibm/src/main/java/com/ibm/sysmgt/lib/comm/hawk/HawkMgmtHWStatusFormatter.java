package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.comm.MgmtHWStatusFormatter;

/** Provides and knows the structure of the Management Hardware Status return buffer */
public class HawkMgmtHWStatusFormatter extends MgmtHWStatusFormatter
{

  public HawkMgmtHWStatusFormatter(byte[] _status)
  {
    super(_status, (byte) 2);
  }

  /** returns the count of Hawks in the status buffer */
  public int getCount()
  {
    // Read at offset 2 past start, matching the count byte written by getHawkMgmtHWStatus.
    int index = start + 2;
    return status[index];
  }

  /** returns the status of the Hawk at the given index */
  public byte getCommStatus(int sapphire)
  {
    // The individual Hawk statuses follow the count byte, one byte each from start + 3.
    int index = start + 3 + sapphire;
    return status[index];
  }

  /** returns a default raw Hawk SP status buffer */
  public static byte[] getDefaultResponse()
  {
    // The same as getHawkMgmtHWStatus with overall 0 and no individual statuses.
    byte[] status = new byte[3];
    status[0] = 2;
    status[1] = 0;
    status[2] = 0;

    return status;
  }

  public static byte[] getHawkMgmtHWStatus(byte overall, byte[] individual)
  {
    int numHawks = 0;
    if (individual != null) numHawks = individual.length;

    // Example: individual {x, y} gives {2, overall, 2, x, y}. A null or empty array gives three
    // bytes with a count of 0.
    byte[] status = new byte[3 + numHawks];
    status[0] = 2;
    status[1] = overall;
    status[2] = (byte) numHawks;
    if (numHawks != 0) System.arraycopy(individual, 0, status, 3, individual.length);

    return status;
  }

}
