/*
 * Parses a Hawk response frame with type byte 0xE9 into a CPU voltage-monitor count and a list of
 * voltages. getCmdFromBytes sizes the list from the stored command length and divides each
 * two-byte reading by 100. The getters return the list or a single entry, and printCmd marks the
 * CPU core entry.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

public class MsgVoltageListResponse extends HawkCmd{

  protected int numCpuMonitors;
  protected double[] voltageList;
  protected int maxNumVoltages;


  /**
   * This is the voltage list index that printCmd labels as the CPU core when at least one CPU
   * monitor is reported.
   */
  public static final int CPU_CORE_INDEX_1 = 6;

  public MsgVoltageListResponse(byte[] cmdBytes)
   throws CmdInvalidException {

    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);

  }


  @Override
  public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

      try {
          if ( cmdBytes == null || cmdBytes.length == 0){
              throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
          }

          if ((byte)0xE9 != cmdBytes[1]){
              throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
          }

          setCmdLength(cmdBytes[0]);
          setCmdType(cmdBytes[1]);
          // Uses the inherited _cmd_length, which is read after setCmdLength has received byte 0.
          // If it holds 16, (16 - 2)/2 = 7 voltages are read from bytes 3 through 16.
          maxNumVoltages = (_cmd_length - 2)/2;
          numCpuMonitors = cmdBytes[2];
          voltageList = new double[maxNumVoltages];
          for ( int i = 0; i < maxNumVoltages; i++ ) {
              // Each reading is two bytes combined into a short and divided by 100, so a combined
              // value of 1250 yields 12.5.
              voltageList[i] = (double)UtilityFormatter.convertBytesToShort(cmdBytes[i*2 + 3],
                                                                            cmdBytes[i*2 + 4])/100;
          }

     } catch ( NullPointerException npe ) {
            ASMLog.error.println("MsgVoltageListResponse: getCmdFromBytes() caught exception "
                                 + npe);
            throw new CmdInvalidException();
     }


  }

  public int getNumCPUMonitors() { return numCpuMonitors; }

  public double[] getVoltageList() { return voltageList; }

  /**
   * There is no bounds check, so an index outside the list throws ArrayIndexOutOfBoundsException.
   */
  public double getVoltageList(int index) { return voltageList[index]; }


  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
    ASMLog.verbose.println("Num CPU Voltage Monitors: " + getNumCPUMonitors());
    int i = 0;
    for (i = 0; i < maxNumVoltages; i++) {
        ASMLog.verbose.print("Voltage " + i + ": " + getVoltageList(i));
        if ( getNumCPUMonitors() > 0 && i == CPU_CORE_INDEX_1 ) {
            ASMLog.verbose.print(" (CPU Core)\n");
        } else {
            ASMLog.verbose.print(" \n");
        }
    }
 }

}
