/*
 * Parses a Hawk response frame with type byte 19 into a 16-byte system UUID. Validation and
 * copying happen in getCmdFromBytes, which the constructor calls before setting the response type,
 * so invalid input stops construction with CmdInvalidException.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;

public class MsgReadSystemUUIDResponse extends HawkCmd{

  protected byte[] uuid;
  public static final int MAX_UUID_LENGTH = 16;


  public MsgReadSystemUUIDResponse(byte[] cmdBytes)
   throws CmdInvalidException {

    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);

  }


  @Override
  public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

    try {
      if ( cmdBytes == null || cmdBytes.length == 0)
      throw new CmdInvalidException("MsgReadSystemUUIDResponse.getCmdFromBytes()  Byte Array is null or empty.");

      if (19 != cmdBytes[1])
      throw new CmdInvalidException("MsgReadSystemUUIDResponse.getCmdFromBytes()  Invalid Hawk Command Type");

      if((17 != cmdBytes[0])&&(18 != cmdBytes[0])){
        throw new CmdInvalidException("MsgReadSystemUUIDResponse.getCmdFromBytes()  Invalid Hawk Command Length");
      }

      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      uuid = new byte[MAX_UUID_LENGTH];
      // Copies bytes 2 through 17, so the array needs at least 18 bytes. A shorter one raises an
      // index error that becomes a CmdInvalidException.
      System.arraycopy(cmdBytes, 2, uuid, 0, MAX_UUID_LENGTH);

    }catch (ArrayIndexOutOfBoundsException oobe){
      throw new CmdInvalidException();
    }catch(CmdInvalidException cie){
      throw cie;
    }
  }


  public byte[] getSystemUUID(){ return uuid; }


  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
    // Arrays.toString prints each UUID byte as a signed decimal, for example [18, -1, ...].
    ASMLog.verbose.println("System UUID: " + Arrays.toString(getSystemUUID()));
  }

}
