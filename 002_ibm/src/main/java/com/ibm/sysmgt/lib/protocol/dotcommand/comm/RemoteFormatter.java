package com.ibm.sysmgt.lib.protocol.dotcommand.comm;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommRetryExceededException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * RemoteFormatter formats the messages for the remote login commands
 * and parses the responses to a login attempt.
 * <P>
 * The commands used are:
 * <OL>
 * <li> SPC_RS485_USERID
 * <li> SPC_RS485_PASSWORD
 * <li> SPC_RS485_PRIMARY_SP_DISCONNECT
 * </OL>
 *
 * <P>
 * <DT> <B> Notes:</B>
 * <DD> 1) Converts between Strings and Bytes (back and forth)
 */

public class RemoteFormatter extends CommandFormatter {

  // ************************************************************************** CONSTANTS *************

  /** Response returned when you successfully log in */
  public final static String PWD_ANSWER_SUCCESS         = "YOUAREIN";

  /** Response returned when you give a bad UID */
  public final static String PWD_ANSWER_BADLOGIN        = "BADLOGIN";

  /** Response returned when you exceed the password retry limit */
  public final static String PWD_ANSWER_RETRY_LIMIT     = "RETRYLIMIT";

  /** Response returned when your password has expired and is required to be changed. */
  public final static String PWD_ANSWER_PWDEXPIRED      = "PWDEXPIRED";

  /** Response returned when the password needs to be changed (expired). */
  public final static String PWD_ANSWER_PWDREQUIRED     = "PWDREQUIRED";

  /** Response returned when you try to reuse your old password. */
  public final static String PWD_ANSWER_REUSEPWD        = "REUSEPWD";

  /** Response returned when the password needs to be changed (violates rules). */
  public final static String PWD_ANSWER_COMPLEX1PWD     = "COMPLEX1PWD";

  /** Response returned when the password needs to be changed (violates rules). */
  public final static String PWD_ANSWER_COMPLEX2PWD     = "COMPLEX2PWD";

  /** Response returned when password needs to be changed (Classic). */
  public final static String PWD_ANSWER_LEGACYPWD       = "LEGACYPWD";

  /** Response returned when the account is disabled. */
  public final static String PWD_ANSWER_ACCTDISABLED    = "ACCTDISABLED";


  public final static String USERID_PREFIX = "SPREMOTE";


  /**
   * Returns the packet to send the user name
   *
   * @param id The user id - ASCII encoded
   * @return byte[] The packet to the SP
   * @exception DataInvalidException On bad data
   */
  public static byte[] getSendUserID( String id ) throws DataInvalidException {
    String str = USERID_PREFIX + id;                //append uid with something
    try {
      return format( true, Commands.SPC_RS485_USERID, id );
    } catch (java.io.UnsupportedEncodingException uee) {
      ASMLog.warning.println( "LIB - COMM.DC -- RemoteFormatter.getSendUserID() Caught " + uee );
      throw new DataInvalidException( "Could not format \"" + id + "\" for sending. " );
    }
  }


  /**
   *      Returns the packet that sends the encrypted form of the input password
   *      to the SP.
   *
   * @param pwd The password to encrypt
   * @param key The encryption key bytes
   * @return byte[] The packet to the SP
   */
  public static byte[] getSendPassword( String pwd, byte[] key ) throws DataInvalidException {
    return format( true, Commands.SPC_RS485_PASSWORD, encryptPassword( pwd, key ) );
  }

  /**
   *      Security through obscurity.  Returns the encrypted form of the input password.  This
   *      password is then sent to the SP in a getSendPassword() call.
   *
   * @param pwd The password to encrypt
   * @param key The encryption key bytes
   * @return byte[] the encrypted password
   */
  public static byte[] encryptPassword( String pwd, byte[] key ) throws DataInvalidException {
    try {
      // Get the byte array for the password
      //
      byte[] pwdarr = pwd.getBytes("ASCII");
      byte[] retarr = new byte[pwdarr.length + 1];

      for (int i = 0; i < pwdarr.length; i++)  {
        retarr[i] = (byte) ( (pwdarr[i] ^ key[0]) + key[1] );
      }

      // byte terminate the string
      //
      retarr[pwdarr.length] = 0x00;

      return retarr;

    } catch ( UnsupportedEncodingException ure )  {
      ASMLog.warning.println( "LIB - COMM.DC -- RemoteFormatter.encryptPassword() Caught " + ure );
      throw new DataInvalidException();
    }
  }

  /**
   * Get logoff command bytes
   *
   * @return byte[] The packet to log us off of the SP
   */
  public static byte[] getLogoff() {
    return format( true, Commands.SPC_RS485_PRIMARY_SP_DISCONNECT, new byte[0] );
  }

  /**
   *      Validates the packet and checks the password response it carries.
   *
   * @param pkt The packet to verify
   * @return boolean true if the packet matches a success response
   * @exception SPException On bad data
   */
  public static boolean validatePasswordResponse(byte[] pkt) throws SPException {
    validate(pkt);
    return validatePasswordResponse(getASCIIDataFromSLIM(pkt));
  }

  /**
   *      The response string is as follows:
   *      YOUAREIN is returned for a successful login ....
   *      BADLOGIN is returned for a bad login
   *
   * @param results The packet to verify
   * @return boolean true if the packet matches a success response
   * @exception CommAccessException SP responded with "BADLOGIN" or "ACCTDISABLED"
   * @exception CommRetryExceededException Exceeded login attempts (login disabled)
   * @exception CommPwdRequirementsException SP requires you to change password
   * @exception SPException On bad data
   */
  public static boolean validatePasswordResponse(String results) throws SPException, CommFailedException {
    if ( results.startsWith( PWD_ANSWER_SUCCESS ) )  {
      return true;
    }

    if ( results.startsWith( PWD_ANSWER_BADLOGIN ) ) {
      throw new CommAccessException("bad login");
    }

    // an empty response means the communication failed
    if (results.equals(""))
      throw new CommFailedException ("null password response");


    // check for password change responses
    byte[] uuid = null;

    // Try to extract the uuid from the response.
    StringTokenizer st = new StringTokenizer(results, ":");

    if (st.countTokens() > 1)  {
      String tok = st.nextToken();
      tok = st.nextToken();
      try {
        uuid = new UUID(tok).toArray();
      }
      catch (IllegalArgumentException iax)  {
        iax.printStackTrace( ASMLog.verbose );
      }
    }

    if ( results.startsWith( PWD_ANSWER_RETRY_LIMIT ) ) {
      throw new CommRetryExceededException();
    }

    if ( results.startsWith( PWD_ANSWER_PWDEXPIRED ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_EXPIRED, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_PWDREQUIRED ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_REQUIRED, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_REUSEPWD ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_REUSE, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_COMPLEX1PWD ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_COMPLEX1, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_COMPLEX2PWD ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_COMPLEX2, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_LEGACYPWD ) ) {
      throw new CommPwdRequirementsException( CommPwdRequirementsException.REASON_LEGACY, uuid );
    }

    if ( results.startsWith( PWD_ANSWER_ACCTDISABLED ) ) {
      throw new CommAccessException("account disabled");
    }

    ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.validatePasswordResponse() couldn't recognize response = " + results );
    throw new DataInvalidException("Invalid response to the password command. ");
  }

  /**
   *      Pulls the null terminated response to a login attempt from an Ethernet packet
   *
   * @param cmd The Ethernet packet response
   * @return String a response - see validatePasswordResponse for response types
   * @exception CmdMismatchException If cmd is not correct ASM Response
   * @exception DataInvalidException Bad data format
   */
  public static String getLoginResponse(byte[] cmd) throws CmdMismatchException, DataInvalidException {
    try {
      int offset = 0;
      int len = 0;

      while (cmd[offset] != 0) {
        len++;
        offset++;
      }

      if (len <= 0) return "";
      return new String (cmd, 0, len, "ASCII");
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println( "LIB - COMM.DC -- RemoteFormatter.getLoginResponse() Caught " + uee );
      throw new DataInvalidException("Not a valid ASCII encoding");
    }
  }


  /**
   *      Get the byte array for the userid.  The password should be
   *      sent to the SP directly after this command.
   *
   * @param userid The user name
   * @return byte[] ASCII Ethernet userid packet
   * @exception DataInvalidException Bad data format
   */
  public static byte[] getIPUseridCmd(String userid) throws DataInvalidException {
    try {
      userid = USERID_PREFIX+userid;

      // FORMAT OUR DATA STRING (APPEND THE NULL BYTE)

      byte[] data = new byte[userid.length() + 1];
      System.arraycopy(userid.getBytes("ASCII"), 0, data, 0, userid.length() );

      // NULL Byte (0 value)
      data[userid.length()] = (byte) 0x00;

      return data;

    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println( "LIB - COMM.DC -- RemoteFormatter.getIPUseridCmd() Caught " + uee );
      throw new DataInvalidException("Not a valid ASCII userid");
    }
  }


  /**
   *      Pulls off the key bytes from the IP response to the userid
   *
   * @param cmd Ethernet response to the userid
   * @return byte[]
   */
  public static byte[] getIPEncryptionKeyFromCmd(byte[] cmd) {
    return new byte[] { cmd[0], cmd[1] };
  }

  /**
   * Encrypt and encode the password before sending to the SP.  Used for the IP based
   * retrieval methods.
   *
   * @param password User password
   * @param key Encryption bytes
   * @return byte[]
   * @exception DataInvalidException
   * @see #getIPUseridCmd(String)
   */
  public static byte[] getIPPasswordCmd(String password, byte[] key) throws DataInvalidException {
    try {
      // Get the byte array for the password
      //
      byte[] pwdarr = password.getBytes("ASCII");

      byte[] retarr = new byte[pwdarr.length + 1];

      for (int i = 0; i < pwdarr.length; i++)  {
        retarr[i] = (byte) ( (pwdarr[i] ^ key[0]) + key[1] );
      }

      // byte terminate the string
      //
      retarr[pwdarr.length] = 0x00;

      return retarr;
    } catch (UnsupportedEncodingException uee) {
      throw new DataInvalidException("not a valid ascii password");
    }
  }

  /**
   * Verifies that the response to the IP password command is correct
   *
   * @param cmd The Ethernet response to the password command
   * @return boolean
   * @exception SPException
   * @see #getIPPasswordCmd(String,byte[])
   */
  public static boolean validateIPPasswordResponse(byte[] cmd) throws SPException {
    return validatePasswordResponse(getLoginResponse(cmd));
  }

  /**
   * Returns the packet to set the password
   *
   * @param id The password in ASCII format, sent as ASCII, NOT HEX-ASCII
   * @return byte[] The packet to the SP
   */
  public static byte[] setPassword( byte[] id ) throws DataInvalidException {
    return format( true, Commands.SPC_RS485_PASSWORD, id);
  }

 }
