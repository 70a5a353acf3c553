/*
 * Parses a Hawk response frame with type byte 0xea into high and low warning thresholds for each
 * voltage. getCmdFromBytes derives the entry count from the stored command length and fills one
 * VoltageThresholds object per entry. getThreshold returns the array or one entry, falling back to
 * a default object when the array is null.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

public class MsgVoltageThresholdResponse extends HawkCmd{

  protected VoltageThresholds[] voltageThresholds;
  protected int maxNumVoltages;


  public MsgVoltageThresholdResponse(byte[] cmdBytes)
   throws CmdInvalidException {

    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);
  }



  /**
   * This method is responsible for parsing the raw byte data into
   * the actual HawkCmd object.
   * @param cmdBytes byte[] which contains the information for this
   *                        object.
   * @exception CmdInvalidException thrown if object formation was
   *              unsuccessful for any reason.
   */
  @Override
  public void getCmdFromBytes(byte[] cmdBytes)
   throws CmdInvalidException{

      try {

       if ( cmdBytes == null || cmdBytes.length == 0){
           throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
        }

       if ((byte)0xea != cmdBytes[1]){
           throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
        }

       setCmdLength(cmdBytes[0]);
       setCmdType(cmdBytes[1]);
       // Uses the inherited _cmd_length, which is read after setCmdLength has received byte 0. By
       // integer division, a value of 9 gives (9 - 1)/4 = 2 entries covering bytes 2 through 9.
       maxNumVoltages = ( _cmd_length - 1)/4;
       voltageThresholds = new VoltageThresholds[maxNumVoltages];
       for ( int i = 0; i < maxNumVoltages; i++ ) {
           voltageThresholds[i] = new VoltageThresholds();
           // Each entry is four bytes: the high warning in the first pair and the low warning in
           // the second, each pair combined into a short.
           int tempHighInt = UtilityFormatter.convertBytesToShort(cmdBytes[i*4+2 ],cmdBytes[i*4+3]);
           int tempLowInt = UtilityFormatter.convertBytesToShort(cmdBytes[i*4+4 ],cmdBytes[i*4+5]);
           // Both values are divided by 100, so a combined value of 1150 is stored as 11.5.
           voltageThresholds[i].highWarning((double)tempHighInt/100);
           voltageThresholds[i].lowWarning((double)tempLowInt/100);
       }

     } catch ( NullPointerException npe ) {
         // A NullPointerException from parsing is logged and replaced by a CmdInvalidException
         // with no message.
         ASMLog.error.println("MsgVoltageThresholdResponse: getCmdFromBytes() caught exception "
                               + npe);
         throw new CmdInvalidException();
     }
 }

//-------------------------------------------------------------------------
//
//    Public methods defined for this class
//
//-------------------------------------------------------------------------

  public VoltageThresholds[] getThreshold() {

      return voltageThresholds;
  }


  public VoltageThresholds getThreshold(int index) {

      VoltageThresholds thresholds = null;

      // A null array is caught here and answered with a new default VoltageThresholds plus a
      // warning in the log. An out-of-range index is not caught and throws
      // ArrayIndexOutOfBoundsException.
      try {
         thresholds = voltageThresholds[index];
      } catch (NullPointerException npe) {
        thresholds = new VoltageThresholds();
        ASMLog.warning.println("LIB - HAWK.SYS -- MsgVoltageThresholdResponse.getThreshold()"
                               +" caught "+ npe);
      }

      return thresholds;

  }

  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
    int i = 0;
    try {
       for (i = 0; i < maxNumVoltages; i++) {
         ASMLog.verbose.println("Voltage " + i);
         // Prints the low warning before the high one. A NullPointerException stops the loop and
         // is logged as an error.
         ASMLog.verbose.println("\tUnder Voltage: " + getThreshold(i).lowWarning());
         ASMLog.verbose.println("\tOver Voltage:  " + getThreshold(i).highWarning());
      }
    } catch ( NullPointerException npe ){
         ASMLog.error.println("MsgVoltageThresholdResponse caught null pointer exception in printCmd()");
    }
 }
}
