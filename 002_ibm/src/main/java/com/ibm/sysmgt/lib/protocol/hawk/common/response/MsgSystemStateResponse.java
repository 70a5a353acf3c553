package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

/**
 * Parses a system-state reply: type byte 0xF3, length byte 2 or 3, and the state in byte 2.
 */
public class MsgSystemStateResponse extends HawkCmd {

  protected int systemState;


  public MsgSystemStateResponse(byte []  cmdBytes)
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
       if ( cmdBytes == null || cmdBytes.length == 0)
         throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");

       // The cast is needed because the literal 0xF3 is the int 243, while the same bit pattern in
       // a byte is -13, so comparing without it would never match.
       if ((byte)0xf3 != cmdBytes[1])
         throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

       if ((2 != cmdBytes[0])&&(3 != cmdBytes[0])){
         throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
       }

       setCmdLength(cmdBytes[0]);
       setCmdType(cmdBytes[1]);
       // The signed byte is widened to int, so a raw state above 0x7F becomes negative: 0xFF gives
       // -1.
       systemState =  cmdBytes[2];

     } catch ( NullPointerException npe) {
         ASMLog.error.println("MsgSystemStateResponse: getCmdFromBytes() caught exception "
                              + npe);
         throw new CmdInvalidException( );
     }
 }


 public int getSystemState() { return systemState; }


 @Override
 public void printCmd(){
   ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
   ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
   ASMLog.verbose.println("System State:   " + getSystemState());
 }


}
