/*
 * Parses a Hawk response frame with type byte 0xe0 into a list of temperature threshold sets, four
 * bytes per set. getCmdFromBytes derives the set count from the length byte and builds one
 * TemperatureThresholds object per set. The getters return either the whole array or one entry
 * after an index check.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

public class MsgTemperatureThresholdResponse extends HawkCmd {

  protected TemperatureThresholds[] tempThresholds;
  protected int maxNumThresholds;

  /**
   * These are index values for getThreshold(int), selecting the first and second set.
   */
  public static final int CPU_THRESHOLD  = 0;
  public static final int DASD_THRESHOLD = 1;

  public MsgTemperatureThresholdResponse(byte[] cmdBytes)
   throws CmdInvalidException{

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

       // Unlike the fixed-size responses, no length-byte check follows; the set count below is
       // computed from that byte instead.
       if ((byte)0xe0 != cmdBytes[1]){
         throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
       }

       setCmdLength(cmdBytes[0]);
       setCmdType(cmdBytes[1]);
       // Integer division drops the remainder. A length byte of 9 gives 9/4 = 2 sets, read from
       // bytes 2–5 and 6–9, so the array must hold at least 10 bytes.
       maxNumThresholds = cmdBytes[0]/4;
       tempThresholds = new TemperatureThresholds[getMaxNumThresholds()];
       for ( int i = 0; i < getMaxNumThresholds(); i++ ) {
          tempThresholds[i] = new TemperatureThresholds();
          // Within each set, the four bytes at offsets 2 to 5 past i*4 are the warning reset,
          // warning, soft shutdown and hard shutdown values, in that order.
          tempThresholds[i].warningReset(cmdBytes[i*4+2]);
          tempThresholds[i].warning      (cmdBytes[i*4+3]);
          tempThresholds[i].softShutdown (cmdBytes[i*4+4]);
          tempThresholds[i].hardShutdown (cmdBytes[i*4+5]);
       }

     } catch (SPException spe  ) {
        // An SPException raised while filling the thresholds is logged and replaced by a
        // CmdInvalidException with no message.
        ASMLog.error.println("MsgTemperatureThresholdResponse: getCmdFromBytes() caught exception "
               + spe);
        throw new CmdInvalidException();
     }
  }

  public TemperatureThresholds[] getThreshold() {

      return tempThresholds;
  }

  public TemperatureThresholds getThreshold(int index) throws SPException {

    // Rejects indices outside 0 to getMaxNumThresholds() - 1 with DataInvalidException, rather
    // than letting the array access throw.
    if ( index < 0 || index >= getMaxNumThresholds()) {
      throw new DataInvalidException( "Invalid index " + index + "." );
    } else {
      return tempThresholds[index];
   }
  }

 public int getMaxNumThresholds() {

      return maxNumThresholds;
  }

  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());

    try {
       for ( int i=0; i < getMaxNumThresholds(); i++ ) {
         ASMLog.verbose.println("Threshold " + i);
         // The warning-reset value is shown under the label Hysteresis. An SPException from the
         // lookup ends printing silently.
         ASMLog.verbose.println("\tHysteresis: " + getThreshold(i).warningReset());
         ASMLog.verbose.println("\tWarning:    " + getThreshold(i).warning());
         ASMLog.verbose.println("\tS.Shutdown: " + getThreshold(i).softShutdown());
         ASMLog.verbose.println("\tH.Shutdown: " + getThreshold(i).hardShutdown());
      }
    } catch ( SPException spe) {}
 }
}
