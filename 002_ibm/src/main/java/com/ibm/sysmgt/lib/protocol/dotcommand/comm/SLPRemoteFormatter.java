package com.ibm.sysmgt.lib.protocol.dotcommand.comm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

/**
 * Format the messages for an SLP based command.
 */

public class SLPRemoteFormatter extends RemoteFormatter {

  /**
   * Parse response string and return the SLP string that follows it
   *
   * @param pkt The SLP Response packet
   * @return String the SLP string following the response
   * @exception SPException
   */
  public static String validateSLPStringResponse(byte[] pkt) throws SPException {
    String logPrefix = new String( "SLPRemoteFormatter.validateSLPStringResponse()" );

    if (pkt == null)
      throw new DataInvalidException (logPrefix + " Empty packet");

    int npos = 0;
    String response = IntelByteBuffer.ReadASCIIZ(pkt, npos);
    npos += (response.length() + 1);

    String slpString = IntelByteBuffer.ReadASCIIZ(pkt, npos);

    ASMLog.verbose.println( logPrefix + " slp string = " + slpString);

    return slpString;
  }

  /**
   * Parse response string containing access level
   *
   * @param pkt The SLP Response packet
   * @return String the access level
   * @exception SPException
   */
  public static String validateSLPAccessResponse(byte[] pkt) throws SPException {
    String logPrefix = new String( "SLPRemoteFormatter.validateSLPAccessResponse()" );

    if (pkt == null)
      throw new DataInvalidException (logPrefix + " Empty packet");

    int npos = 0;
    String response = IntelByteBuffer.ReadASCIIZ(pkt, npos);

    ASMLog.verbose.println( logPrefix + " Access = " + response);

    return response;
  }

  /**
   * Format the userid cmd to send over the line.
   *
   * @param userid The user id
   * @exception DataInvalidException On bad data
   * @return cmd to send over the line
   */
  public static byte[] getIPUseridCmd(String userid) throws DataInvalidException {

    String logPrefix = new String( "SLPRemoteFormatter.getIPUseridCmd()" );
    byte[] data = null;

    try {
      ASMLog.verbose.println( logPrefix + " Processing cmd");

      String str = "DRCTPING" + userid;         //append uid with something

      // FORMAT OUR DATA STRING (APPEND THE NULL BYTE)

      data = new byte[str.length() + 1];
      System.arraycopy(str.getBytes("ASCII"), 0, data, 0, str.length() );

      // NULL Byte (0 value)
      data[str.length()] = (byte) 0x00;

      return data;

    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println( logPrefix + " Caught " + uee );
      throw new DataInvalidException("Not a valid ASCII userid");
    }
  }

}
