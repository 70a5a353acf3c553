package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeResponse;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;

/**
 * This class represents an IPMI 1.5 session and contains the associated
 * parameters.
 * <p>
 * A given session is associated with a specific userID,
 * authentication algorithm, and user privilege.
 * <p>
 * Only authentication is supported by this class; there is no
 * support for integrity and confidentiality algorithms.
 *
 * @see IPMISession
 */

public class IPMISession15 implements IPMISession
{

   private static final char[] hexChar = {'0', '1', '2', '3',
                                          '4', '5', '6', '7',
                                          '8', '9', 'A', 'B',
                                          'C', 'D', 'E', 'F' };

//=============================================================================
// Public Variables
//=============================================================================
   // Session states
   //================
   public static final int SESSION_STATE_UNAUTHENTICATED = 0;
   public static final int SESSION_STATE_ACTIVATING = 1;
   public static final int SESSION_STATE_AUTHENTICATED = 2;

//=============================================================================
// Protected Variables
//=============================================================================
   // Session status variables
   //==========================
   /**
    * Negotiated authentication type
    */
   protected int authType = 0;

   /**
    * authentication code generator
    */
   protected AuthCodeGenerator authCodeGenerator = null;

   /**
    * Session state
    */
   protected int sessionState = SESSION_STATE_UNAUTHENTICATED;

   /**
    * Session ID
    */
   protected int sessionID = 0;

   /**
    * out Sequence number
    */
   protected int outSeqNum = 0;

   /**
    * in Sequence number
    */
   protected int inSeqNum = 1;

   /**
    * Implemented privilege level
    */
   protected int privLevel = 4; // Administrator

   // Other variables set during the session lifetime
   //================================================
   /**
    * Raw password
    */
   protected byte[] binaryPassword = null;

   /**
    * Raw UserID
    */
   protected byte[] asciiUserID = null;

   /**
    * User name
    */
   protected String userID = null;

   /**
    * Privilege level for which the user authenticated
    */
   protected int reqPrivLevel = 0;

//=============================================================================
// Private Variables
//=============================================================================
   private int reqAuthType = 0;

   private byte[] challengeData = null;

//=============================================================================
// Protected Methods
//=============================================================================

   /*
     * Copy the characters of a String into a byte array as ASCII
     *
     * @param dst destination array
     * @param src source string
     * @param len length to copy
     */
    private void StringToASCII(byte[] dst, String src, int len) {
      for (int ix = 0; ix < len; ix++)
        dst[ix] = (byte) src.charAt(ix);
    } // StringToASCII


    // Utility to return auth/priv names
    private static String privName(int val) {
      switch(val) {
          case 1: return "Callback";
          case 2: return "User";
          case 3: return "Operator";
          case 4: return "Administrator";
          case 5: return "OEM";
          case 15:return "NoAccess";
          default:return "0x" + hexString((byte)val);
      }
    } // privName

    /*
      * Get the auth algorithm
      */
     private String authName(int authType) {
       switch(authType) {
         case 0: return "None";
         case 1: return "MD2";
         case 2: return "MD5";
         case 4: return "PWD";
         case 5: return "OEM";
         case 6: return "RMCP+";
         default:return ""+authType;
       }
     } // authName


   private static String hexString (byte val) {
      char[] byteString = {hexChar[(val >> 4) & 0xF],
                           hexChar[(val)      & 0xF] };

      return (new String(byteString));
   }

   // Packets whose total length hits one of these sizes get a 1-byte legacy pad
   private boolean queryLegacyPad(int length) {
     switch(length) {
     case 156: case 128: case 112: case 84: case 56: return true;
     default: return false;
     }
   } // queryLegacyPad

   private void setAuthType(int newAuthType) throws SPException  {
     authType = newAuthType;
     authCodeGenerator = AuthCodeFactory.getInstance(authType);
     if ((authType != 0) && (authCodeGenerator == null)) {
       throw new CmdUnsupportedException("AuthCodeGenerator not implemented");
     }
   }

   private String hexString(int val) {
     char[] byteString = { hexChar[(val >> 28) & 0xF],
     hexChar[(val >> 24) & 0xF],
     hexChar[(val >> 20) & 0xF],
     hexChar[(val >> 16) & 0xF],
     hexChar[(val >> 12) & 0xF],
     hexChar[(val >> 8) & 0xF],
     hexChar[(val >> 4) & 0xF],
     hexChar[(val & 0xF)] };

     return (new String(byteString));
   } // hexString (private)

   private byte[] getAuthCode(IPMILanPacket pkt) {
     byte[] authCode = new byte[16];

     System.arraycopy(pkt.getData(),13,authCode,0,authCode.length);

     return authCode;
   } // getAuthCode

   private void setAuthCode(IPMILanPacket pkt,byte[] authCode) {
     System.arraycopy(authCode,0,pkt.getData(),13,authCode.length);
   } // setAuthCode


//=============================================================================
// Public Methods - IPMISession Interface
//=============================================================================
   /**
     * Gets the version.
     *
     * @return The version
     */
    public int getVersion() {
      return 1;
    } // getVersion

   /**
     * ValidateSession match.
     *
     * @return true if received packet has valid session ID and sequence number
     */
    public boolean validateSessionMatch(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- "
                           + "IPMISession15.validateSessionMatch()";


// Check that session version matches
      if (pkt.getVersion() != 1) {
        ASMLog.warning.println(logPrefix
                                 + " session version mismatch");
                  return false;
      }

      // Check that the packet session ID and sequence number matches
          // our last request
          switch (sessionState) {
              case SESSION_STATE_ACTIVATING:
              case SESSION_STATE_AUTHENTICATED:
                  if (pkt.getSessionID() != sessionID) { // different session
                      ASMLog.warning.println( logPrefix
                                        + " session ID mismatch... expected " + sessionID + ", got " + pkt.getSessionID());
                      return false;   // ignore this packet
                  }
                  if (pkt.getSessionSeqNum() != inSeqNum) { // unexpected sequence number
                    ASMLog.warning.println( logPrefix
                                        + " mismatch sequence number... expected " + inSeqNum + ", got " + pkt.getSessionSeqNum());
                    return false;   // ignore this packet
                  }
                  // If this is a current valid packet,
                  // increment the inbound sequence number so we know it's been handled
                  inSeqNum++;
                  break;
              default:
                  break;
          }

          return true;
    }

    /**
    * Gets an IPMILanPacket with session and payload information set.
    * Use getData array to get packet data.
    *
    * @param  request is the IPMIRequest to be allocated a packet
    * @return IPMILanPacket representation of the request
    */
    public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException {
      int payloadLength = 7
                            + request.getDataLength();

      int bufferLength = 14 + payloadLength;

      // Room for the 16-byte auth code when authenticating
      if (authType != 0)
        bufferLength += 16;

        // see if a 1 byte pad is required
        boolean pad = queryLegacyPad(bufferLength);

        if (pad) bufferLength++;

        byte[] buf = new byte[bufferLength];
        IPMILanPacket pkt = new IPMILanPacket(buf);

        pkt.setVersion(1);

        pkt.setAuthenticationType(authType);

        pkt.setPayloadInfo(0,payloadLength,0);

        // set the payload data into the packet using the appropriate
        // payload information
        pkt.setPayloadData(request);

        if (sessionState == SESSION_STATE_AUTHENTICATED) {
            pkt.setSessionSeqNum(outSeqNum);
            pkt.setSessionID(this.sessionID);
            if (authType != 0)
                setAuthCode(pkt,authCodeGenerator.getAuthCode(this,pkt));

        } else if (sessionState == SESSION_STATE_ACTIVATING) {
            // Allow for pkts built when activating sessions
            pkt.setSessionSeqNum(0);
            pkt.setSessionID(this.sessionID);
            if (authType != 0)
                setAuthCode(pkt, authCodeGenerator.getAuthCode(this, pkt));
        } else {
            // Session pkts before negotiations are complete
            pkt.setSessionSeqNum(0);
            pkt.setSessionID(0);
        }


        return pkt;
    } // allocateRequest

    /**
     * Gets an <code>IPMIResponse</code> from a packet. Use the necessary
     * methods to access the components of the IPMIResponse.
     *
     * @param  pkt holds the is the IPMIResponse to be returned
     * @return IPMIResponse representation of the packet
     *
     * @throws SPException any SP error
     */
    public IPMIResponse processResponse(IPMILanPacket pkt) throws SPException {

      String logPrefix = "LIB - IPMI.COMM -- "
                           + "IPMISession15.processResponse()";


        IPMIResponse response = null;

        // Verify type is the negotiated authtype
        if ( authType != pkt.getAuthenticationType()) {
          String msg = logPrefix + " : Message Authentication type mismatch, expecting "
                              + authName(authType)+ " got "
                              + authName(pkt.getAuthenticationType());
          ASMLog.error.println(msg);
          throw new DataInvalidException(msg);
        }

        if (authType != 0) {
          byte[] calcAuthCode = authCodeGenerator.getAuthCode(this,pkt);

          byte[] msgAuthCode = getAuthCode(pkt);

          if (!Arrays.equals(calcAuthCode,msgAuthCode)) {
            ASMLog.error.println(logPrefix
                   + " : Message Authentication failure");
            throw new DataInvalidException(logPrefix
                   + " Message Authentication failure");
          }
        }

        if (pkt.validateChecksums() != true) {
          ASMLog.error.println(logPrefix
                                             + " Message Checksum failure");
          throw new ResultFormatException(logPrefix
                                            + " Response Message Checksum Failure");
        }
        // Increment the outbound sequence number after the packet is authenticated
        // and accepted.
       outSeqNum++;

        response = IPMIResponse.getInstance((byte)pkt.getResponderSlaveAddress(),
                                        (byte)pkt.getNetworkFunctionCode(),
                                        (byte)pkt.getRequesterLUN(),
                                        (byte)pkt.getCommand(),
                                        (byte)pkt.getCompletionCode(),
                                        pkt.getData(),
                                        pkt.getMessageDataOffset(),
                                        pkt.getMessageDataLength());
      return response;
    }

   /**
     * Get the managment software assigned sessionID for
     * management-to-BMC sessions
     *
     * @return management session id
     */
    public int getMgmtSessionID() {
      return(this.sessionID);
    } // getMgmtSessionID

    /**
     * Get the BMC assigned sessionID for
     * BMC-to-Management sessions
     *
     * @return BMC session id
     */
    public int getBmcSessionID() {
      return(this.sessionID);
    } // getBMCSessionID

    /**
     * Gets the highest negotiated privilege level during
     * session activation.
     *
     * @return negotiated privilege level
     */
    public byte getMaxPrivilegeLevel() {
      return (byte) privLevel;
    }

   /**
     * Set the session information
     *
     * @param userName is user name for msg authentication
     * @param password is password for msg authentication
     * @param kg is Kg for msg authentication, may be null
     */
    public void setUserInfo(String userName, String password, String kg) {

      String logPrefix = "LIB - COMM.IPMI -- "
                            + "IPMISession15.setUserInfo()";


      userID = userName;

      // Get the userID in ASCII format
      int len = userID.length();

      if (len > 16)  {
          ASMLog.warning.println( logPrefix + " Username too long, truncated");
          len = 16;
      }

        asciiUserID = new byte[len];

        StringToASCII(asciiUserID, userID, len);

        // Get the password in ASCII format
        len = password.length();

        if (len > 16) {
            ASMLog.warning.println( logPrefix + " Password too long, truncated");
            len = 16;
        }

        binaryPassword = new byte[16];

        StringToASCII(binaryPassword, password, len);

        for (int ix = len; ix < 16; ix++) {
            binaryPassword[ix] = 0x0;
        }
    } // setUserInfo

    public byte[] getAsciiUserName() {
      return asciiUserID;
    }

    public byte[] getBinaryPassword() {
      return binaryPassword;
    }

    public int getRAKPAuth() {
      return -1;
    }

    public byte[] getRAKPSIK() {
      return null;
    }

    /**
     * Allocates a session challenge request for
     * negotiating V1 sessions.
     *
     * @return the session challenge request
     */
    public GetSessionChallengeRequest allocateSessionChallenge(int _authType)
            throws SPException {
      sessionState = SESSION_STATE_UNAUTHENTICATED;

      // No MAC used for get session challenge command
      setAuthType(0);

      reqAuthType = _authType;

      return(new GetSessionChallengeRequest((byte)_authType,userID));
    } // allocateSessionChallenge

    /**
     * Process the session challenge response: saves the challenge
     * data and session ID and switches to the requested
     * authentication type.
     */
    public void processSessionChallenge(GetSessionChallengeResponse rsp)
            throws SPException {
      challengeData = rsp.getChallengeString();
      this.setAuthType(reqAuthType);
      sessionID = rsp.getSessionID();
      sessionState = SESSION_STATE_ACTIVATING; // waiting for activate session response
    } // processSessionChallenge

    /**
     * Allocates an activate session request for
     * negotiating V1 sessions. The privilege level
     * is administrator, or user when no authentication is used.
     *
     * @return the activate session request
     */
    public ActivateSessionRequest allocateActivateSession() {
      // If authentication type is NONE, then
      // we have user privilege only.
      privLevel = 4;

      if (authType == 0)
          privLevel = 2;

      reqPrivLevel = privLevel;
      return new ActivateSessionRequest(authType, privLevel, challengeData, inSeqNum); // Must match session inSeqNum;
    } // allocateActivateSession

    /**
     * Process the activate session response.
     * We use this opportunity to set the
     * outbound sequence number to the value assigned
     * by the BMC.
     */
    public void processActivateSession(ActivateSessionResponse rsp)
            throws SPException {

      String logPrefix = "LIB - COMM.IPMI -- "
                            + "IPMISession15.processActivateSession()";

      // Parse here for difference between requested
      // and granted authentication type
      if (rsp.getAuthenticationType() != authType) {
        int newAuthType = rsp.getAuthenticationType();

          ASMLog.warning.println(logPrefix
                    + " Authentication Type Changed by BMC from "
                    + authName(authType) + " to " + authName(newAuthType));

          this.setAuthType(newAuthType);
      }

      sessionID = rsp.getSessionID();
      outSeqNum = rsp.getOutboundSeqNum();
      privLevel = rsp.getMaxPrivilegeLevel();
      sessionState = SESSION_STATE_AUTHENTICATED;

      // Display session information
      ASMLog.verbose.println(logPrefix
                       + " Session Established\n"
                       + "   User Name: " + userID + "\n"
                       + "   Session ID: 0x" + hexString(sessionID) + "\n"
                       + "   Authentication: " + authName(authType) + "\n"
                       + "   Privilege: " + privName(reqPrivLevel) + "\n");

      challengeData = null;
    } // processActivateSession

}
