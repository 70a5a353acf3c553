/*
 * Parses a Hawk response frame with type byte 20 into a system name, reusing the name storage and
 * getSystemName of the write-name request it extends. The constructor gives the parent an empty
 * name. getCmdFromBytes then overwrites it from the frame, and the object is marked as a response.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgWriteSystemNameRequest;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class MsgReadSystemNameResponse extends MsgWriteSystemNameRequest{


  public MsgReadSystemNameResponse(byte[] cmdBytes)
   throws CmdInvalidException{

    super(new String(""));
    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);

  }


  @Override
  public void getCmdFromBytes(byte[] cmdBytes)
   throws CmdInvalidException {


    try {
      if ( cmdBytes == null || cmdBytes.length == 0)
      throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");

      if (20 != cmdBytes[1])
        throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

      if((17 != cmdBytes[0])&&(18 != cmdBytes[0])){
        throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
      }

      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      // The name is read from byte 2 across all remaining bytes of the array, not across the count
      // given by the length byte (17 or 18).
      setSystemName(IntelByteBuffer.ReadASCIIZ(cmdBytes, 2, cmdBytes.length - 2));

    }catch (ArrayIndexOutOfBoundsException oobe){
      throw new CmdInvalidException();
    }catch(CmdInvalidException cie){
      throw cie;
    }
  }


  @Override
  public void printCmd(){
    ASMLog.verbose.println("Cmd Length:  " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID: " + getCmdType());
    ASMLog.verbose.println("System Name: " + getSystemName());
  }

}
