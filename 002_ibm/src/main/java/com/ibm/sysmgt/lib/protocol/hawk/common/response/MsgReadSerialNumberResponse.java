/*
 * Parses a Hawk response frame whose type byte is 24 into a fixed 12-byte serial number. The
 * constructor validates and copies the bytes through getCmdFromBytes and only then marks the
 * object as a response, so a frame that fails validation never yields an instance. getSerialNumber
 * returns the copied array.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

public class MsgReadSerialNumberResponse extends HawkCmd{

  protected byte[] serialNumber;
  public static final int MAX_SERIAL_NUMBER_LENGTH = 12;


  public MsgReadSerialNumberResponse(byte[] cmdBytes)
   throws CmdInvalidException {

    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);

  }


  @Override
  public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

    try {
      if ( cmdBytes == null || cmdBytes.length == 0)
      throw new CmdInvalidException("MsgReadSerialNumberResponse.getCmdFromBytes()  Byte Array is null or empty.");

      // The type byte is checked before the length byte. A one-byte array fails here with an index
      // error, which becomes a CmdInvalidException with no message.
      if (24 != cmdBytes[1])
      throw new CmdInvalidException("MsgReadSerialNumberResponse.getCmdFromBytes()  Invalid Hawk Command Type");

      if((13 != cmdBytes[0])&&(14 != cmdBytes[0])){
        throw new CmdInvalidException("MsgReadSerialNumberResponse.getCmdFromBytes()  Invalid Hawk Command Length");
      }

      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      serialNumber = new byte[MAX_SERIAL_NUMBER_LENGTH];
      // Bytes 2 through 13 are copied whichever length byte (13 or 14) was sent, so the array must
      // hold at least 14 bytes.
      System.arraycopy(cmdBytes, 2, serialNumber, 0, MAX_SERIAL_NUMBER_LENGTH);

    }catch (ArrayIndexOutOfBoundsException oobe){
      throw new CmdInvalidException();
    }catch(CmdInvalidException cie){
      throw cie;
    }
  }


  public byte[] getSerialNumber(){ return serialNumber; }


  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());
    ASMLog.verbose.println("Serial Number: " + getSerialNumber());
  }

}
