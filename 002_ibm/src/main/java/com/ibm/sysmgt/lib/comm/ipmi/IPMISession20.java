/*
 * Runs one IPMI 2.0 session from setup through message exchange. Setup must go in order:
 * allocateOpenSession and processOpenSession, then allocateRAKP1 and processRAKP2, then
 * allocateRAKP3 and processRAKP4. Each step reads state left by the one before it: bmcSessionID,
 * the rakp and integrity engines, randomM, randomC, guidC and sik. Until processRAKP4 succeeds,
 * requests go out with no session ID, sequence number or integrity trailer, and only packets with
 * session ID 0 are accepted. After that, requests carry bmcSessionID, outSeqNum and an integrity
 * code, and answers must carry mgmtSessionID, a rising sequence number and a valid integrity code.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.RAKPAuthEngine;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.RAKPAuthFactory;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.Arrays;

/**
 * An IPMI 2.0 (RMCP+) session: set up with Open Session and the RAKP messages 1-4 (user key
 * Kuid = the password, BMC key Kg, session integrity key SIK), then every IPMI message goes in
 * the 2.0 format with an integrity code (HMAC-SHA1-96 or the other algorithms of
 * IntegrityFactory) and is checked the same way. No confidentiality (encryption) is used.
 * <p>
 * Session IDs: the console picks its own (SID_m, the ID the BMC sends to), the BMC gives its own
 * (SID_c, the ID the console sends to). Sequence numbers start at 1 on both sides.
 *
 * @see IPMISession
 */
public class IPMISession20 implements IPMISession
{
   public static final int PAYLOAD_IPMI = 0x00;
   public static final int PAYLOAD_OPEN_SESSION_REQUEST = 0x10;
   public static final int PAYLOAD_OPEN_SESSION_RESPONSE = 0x11;
   public static final int PAYLOAD_RAKP1 = 0x12;
   public static final int PAYLOAD_RAKP2 = 0x13;
   public static final int PAYLOAD_RAKP3 = 0x14;
   public static final int PAYLOAD_RAKP4 = 0x15;

   public static final int SESSION_STATE_UNAUTHENTICATED = 0;
   public static final int SESSION_STATE_AUTHENTICATED = 2;

   /**
    * The algorithm proposed in Open Session; processOpenSession replaces it with the one the BMC
    * chose, and RAKP uses that one.
    */
   protected int authAlgorithm = RAKPAuthFactory.RAKP_Algorithm_HMAC_SHA1;
   protected int integrityAlgorithm = 1; // HMAC-SHA1-96
   protected RAKPAuthEngine rakp = null;
   protected IntegrityEngine integrity = null;

   protected int sessionState = SESSION_STATE_UNAUTHENTICATED;
   protected int mgmtSessionID;
   protected int bmcSessionID = 0;
   /**
    * Sent with the next authenticated request; it advances only when processResponse accepts an
    * answer.
    */
   protected int outSeqNum = 1;
   /**
    * Highest BMC sequence number accepted so far; 0 means none yet.
    */
   protected int inSeqNum = 0;
   protected int privLevel = 4;       // administrator
   /**
    * Incremented before each setup message is written, so the first tag is 1.
    */
   protected byte messageTag = 0;

   protected byte[] asciiUserID = new byte[0];
   /**
    * Zero-padded to 20 bytes; getBinaryPassword hands out this array itself.
    */
   protected byte[] binaryPassword = new byte[20];
   /**
    * Null means processRAKP2 keys the SIK with the password instead.
    */
   protected byte[] kg = null;

   protected byte[] randomM = null;   // R_m, the console's random number
   protected byte[] randomC = null;   // R_c, the BMC's random number
   protected byte[] guidC = null;
   protected byte[] sik = null;

   public IPMISession20()
   {
      // 0 is replaced by 1 because validateSessionMatch treats session ID 0 as a packet outside
      // any session.
      byte[] id = HMAC.generateRandom(4);
      int sid = IntelByteBuffer.ReadLONG(id, 0);
      mgmtSessionID = (sid == 0) ? 1 : sid;
   }

   public int getVersion()
   {
      return 2;
   }

   public void setUserInfo(String userName, String password, String _kg)
   {
      // Uses the platform default charset. The name is cut to 16 bytes and the password and Kg to
      // 20 bytes, dropping the excess without notice. A null or empty Kg leaves any earlier kg in
      // place.
      byte[] name = userName.getBytes();
      asciiUserID = Arrays.copyOf(name, Math.min(16, name.length));
      binaryPassword = new byte[20];
      byte[] pw = password.getBytes();
      System.arraycopy(pw, 0, binaryPassword, 0, Math.min(20, pw.length));
      if (_kg != null && _kg.length() > 0)
      {
         kg = new byte[20];
         byte[] k = _kg.getBytes();
         System.arraycopy(k, 0, kg, 0, Math.min(20, k.length));
      }
   }

   public byte[] getAsciiUserName()
   {
      return asciiUserID;
   }

   public byte[] getBinaryPassword()
   {
      return binaryPassword;
   }

   public int getRAKPAuth()
   {
      return authAlgorithm;
   }

   public byte[] getRAKPSIK()
   {
      return sik;
   }

   public int getMgmtSessionID()
   {
      return mgmtSessionID;
   }

   public int getBmcSessionID()
   {
      return bmcSessionID;
   }

   public byte getMaxPrivilegeLevel()
   {
      return (byte) privLevel;
   }

   /**
    * Gives a session ID the 4-byte form the RAKP engines hash, written by IntelByteBuffer the same
    * way the IDs are written into the payloads.
    */
   protected static byte[] le32(int v)
   {
      byte[] b = new byte[4];
      IntelByteBuffer.WriteLONG(b, v, 0);
      return b;
   }

   /**
    * For example, privLevel 4 gives the role byte 0x14.
    */
   protected byte role()
   {
      // bit 4 set: the BMC looks the user up by name and privilege
      return (byte) (0x10 | privLevel);
   }

   // ------------------------------------------------------------------ session setup

   /** Open Session Request: console session ID, privilege, RAKP-HMAC-SHA1, integrity, no encryption. */
   public IPMILanPacket allocateOpenSession()
   {
      // The 32 bytes are an 8-byte header plus three 8-byte algorithm records: type 0
      // authentication, type 1 integrity, and type 2 confidentiality with algorithm 0. The trailer
      // length is 0.
      IPMILanPacket p = IPMILanPacket.allocateV2(PAYLOAD_OPEN_SESSION_REQUEST, 32, 0);
      byte[] d = p.getData();
      int o = p.getPayloadOffset();
      d[o] = ++messageTag;
      d[o + 1] = (byte) privLevel;
      IntelByteBuffer.WriteLONG(d, mgmtSessionID, o + 4);
      d[o + 8] = 0x00; d[o + 11] = 8; d[o + 12] = (byte) authAlgorithm;
      d[o + 16] = 0x01; d[o + 19] = 8; d[o + 20] = (byte) integrityAlgorithm;
      d[o + 24] = 0x02; d[o + 27] = 8; d[o + 28] = 0x00;
      return p;
   }

   /**
    * Status 0 returns. 0x0D and 0x0F become CommAccessException so callers can tell credential
    * failures apart. Any other status becomes CmdInvalidException.
    */
   protected static void checkStatus(int status, String what) throws SPException
   {
      switch (status)
      {
         case 0x00:
            return;
         case 0x0D: // unauthorized name
         case 0x0F: // invalid integrity check value (wrong key)
            throw new CommAccessException(what + " refused, status 0x" + Integer.toHexString(status));
         default:
            throw new CmdInvalidException(what + " failed, status 0x" + Integer.toHexString(status));
      }
   }

   public void processOpenSession(IPMILanPacket pkt) throws SPException
   {
      byte[] d = pkt.getData();
      int o = pkt.getPayloadOffset();
      // The status is checked once 8 bytes are present, so a short error response reports its
      // status rather than a length error. A success needs all 36 bytes and must echo our console
      // session ID.
      if (pkt.getPayloadLength() < 8)
      {
         throw new ResultFormatException("Open Session Response too short");
      }
      checkStatus(d[o + 1] & 0xFF, "Open Session");
      if (pkt.getPayloadLength() < 36 || IntelByteBuffer.ReadLONG(d, o + 4) != mgmtSessionID)
      {
         throw new ResultFormatException("Open Session Response malformed or for another session");
      }
      bmcSessionID = IntelByteBuffer.ReadLONG(d, o + 8);
      // Only the low 6 bits of each record's algorithm byte are kept.
      authAlgorithm = d[o + 16] & 0x3F;
      integrityAlgorithm = d[o + 24] & 0x3F;
      rakp = RAKPAuthFactory.getAuthEngine(authAlgorithm);
      if (rakp == null)
      {
         throw new CmdInvalidException("RAKP algorithm " + authAlgorithm + " not supported");
      }
      integrity = IntegrityFactory.getInstance(integrityAlgorithm);
   }

   /** RAKP message 1: BMC session ID, the console's random number, role, user name. */
   public IPMILanPacket allocateRAKP1()
   {
      // A new R_m is drawn on every call. processRAKP2 and processRAKP4 use this same value, so
      // RAKP1 must not be allocated again between them.
      randomM = HMAC.generateRandom(16);
      IPMILanPacket p = IPMILanPacket.allocateV2(PAYLOAD_RAKP1, 28 + asciiUserID.length, 0);
      byte[] d = p.getData();
      int o = p.getPayloadOffset();
      d[o] = ++messageTag;
      IntelByteBuffer.WriteLONG(d, bmcSessionID, o + 4);
      System.arraycopy(randomM, 0, d, o + 8, 16);
      d[o + 24] = role();
      d[o + 27] = (byte) asciiUserID.length;
      System.arraycopy(asciiUserID, 0, d, o + 28, asciiUserID.length);
      return p;
   }

   /**
    * RAKP message 2: checks the BMC's key exchange code (proof that it knows the user's
    * password) and computes the session integrity key.
    */
   public void processRAKP2(IPMILanPacket pkt) throws SPException
   {
      byte[] d = pkt.getData();
      int o = pkt.getPayloadOffset();
      if (pkt.getPayloadLength() < 8)
      {
         throw new ResultFormatException("RAKP 2 too short");
      }
      checkStatus(d[o + 1] & 0xFF, "RAKP 2");
      // The code is whatever follows the 40 fixed bytes: tag, status, reserved, console ID, R_c
      // (16) and GUID (16). For example, a 20-byte HMAC-SHA1 code makes a 60-byte payload, and
      // codeLength is 20.
      int codeLength = pkt.getPayloadLength() - 40;
      if (codeLength < 0 || IntelByteBuffer.ReadLONG(d, o + 4) != mgmtSessionID)
      {
         throw new ResultFormatException("RAKP 2 malformed or for another session");
      }
      randomC = Arrays.copyOfRange(d, o + 8, o + 24);
      guidC = Arrays.copyOfRange(d, o + 24, o + 40);
      byte[] code = Arrays.copyOfRange(d, o + 40, o + 40 + codeLength);
      byte[] expected = rakp.genAuthCode2(binaryPassword, le32(mgmtSessionID), le32(bmcSessionID), randomM,
            randomC, guidC, role(), (byte) asciiUserID.length, asciiUserID);
      // A code of the wrong length also fails, because Arrays.equals compares lengths.
      if (!Arrays.equals(code, expected))
      {
         ASMLog.error.println("LIB - COMM.IPMI -- IPMISession20.processRAKP2() key exchange code mismatch");
         throw new CommAccessException("RAKP 2: wrong user key (password)");
      }
      // Keyed with Kg when one was set, otherwise with the password.
      sik = rakp.genSIK(kg != null ? kg : binaryPassword, randomM, randomC, role(),
            (byte) asciiUserID.length, asciiUserID);
      // The integrity engine reads the key back through getRAKPSIK, so sik must be assigned before
      // this call.
      integrity.setSIK(this);
   }

   /** RAKP message 3: the console's key exchange code. */
   public IPMILanPacket allocateRAKP3()
   {
      byte[] code = rakp.genAuthCode3(binaryPassword, randomC, le32(mgmtSessionID), role(),
            (byte) asciiUserID.length, asciiUserID);
      IPMILanPacket p = IPMILanPacket.allocateV2(PAYLOAD_RAKP3, 8 + code.length, 0);
      byte[] d = p.getData();
      int o = p.getPayloadOffset();
      d[o] = ++messageTag;
      IntelByteBuffer.WriteLONG(d, bmcSessionID, o + 4);
      System.arraycopy(code, 0, d, o + 8, code.length);
      return p;
   }

   /**
    * RAKP message 4: checks the BMC's integrity check value (proof of the same SIK, so of the
    * same Kg); the session is then active.
    */
   public void processRAKP4(IPMILanPacket pkt) throws SPException
   {
      byte[] d = pkt.getData();
      int o = pkt.getPayloadOffset();
      if (pkt.getPayloadLength() < 8)
      {
         throw new ResultFormatException("RAKP 4 too short");
      }
      checkStatus(d[o + 1] & 0xFF, "RAKP 4");
      byte[] expected = rakp.genAuthCode4(sik, randomM, le32(bmcSessionID), guidC);
      // The ICV is every byte after the 8-byte header.
      byte[] icv = Arrays.copyOfRange(d, o + 8, o + pkt.getPayloadLength());
      if (!Arrays.equals(icv, expected))
      {
         throw new CommAccessException("RAKP 4: integrity check value mismatch (wrong BMC key Kg?)");
      }
      // The only place the session becomes authenticated, so allocateRequest and processResponse
      // switch to integrity mode from here on.
      sessionState = SESSION_STATE_AUTHENTICATED;
      ASMLog.verbose.println("LIB - COMM.IPMI -- IPMISession20 session established, console ID 0x"
            + Integer.toHexString(mgmtSessionID) + ", BMC ID 0x" + Integer.toHexString(bmcSessionID));
   }

   // ------------------------------------------------------------------ IPMI messages

   public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException
   {
      // Before authentication the packet gets no trailer, session ID or sequence number.
      boolean active = sessionState == SESSION_STATE_AUTHENTICATED;
      IPMILanPacket p = IPMILanPacket.allocateV2(PAYLOAD_IPMI, 7 + request.getDataLength(),
            active ? integrity.getLength() : 0);
      p.setPayloadData(request);
      if (active)
      {
         p.setSessionID(bmcSessionID);
         p.setSessionSeqNum(outSeqNum);
         // Called after the session ID and sequence number are set, because the integrity code is
         // computed over them.
         integrity.generateData(p);
      }
      return p;
   }

   public boolean validateSessionMatch(IPMILanPacket pkt)
   {
      if (pkt.getVersion() != 2)
      {
         return false;
      }
      if (sessionState != SESSION_STATE_AUTHENTICATED)
      {
         return pkt.getSessionID() == 0;
      }
      // Packets addressed to the BMC session ID or any other ID are refused.
      if (pkt.getSessionID() != mgmtSessionID)
      {
         return false;
      }
      // each number taken once, in order (a lost answer may leave a gap)
      if (pkt.getSessionSeqNum() <= inSeqNum)
      {
         return false;
      }
      inSeqNum = pkt.getSessionSeqNum();
      return true;
   }

   public IPMIResponse processResponse(IPMILanPacket pkt) throws SPException
   {
      if (sessionState == SESSION_STATE_AUTHENTICATED)
      {
         // Before authentication no integrity code is checked; packets go straight to the format
         // check.
         if (!pkt.queryAuthenticated() || !integrity.verifyData(pkt))
         {
            throw new DataInvalidException("LIB - IPMI.COMM -- IPMISession20.processResponse() integrity check failed");
         }
      }
      if (pkt.getPayloadType() != PAYLOAD_IPMI || !pkt.validateChecksums())
      {
         throw new ResultFormatException("LIB - IPMI.COMM -- IPMISession20.processResponse() bad IPMI message");
      }
      // Reached only after both checks pass, so a rejected packet leaves the next request's number
      // unchanged.
      outSeqNum++;
      // getInstance copies the message data, so the response does not share the packet buffer.
      return IPMIResponse.getInstance((byte) pkt.getResponderSlaveAddress(), (byte) pkt.getNetworkFunctionCode(),
            (byte) pkt.getRequesterLUN(), (byte) pkt.getCommand(), (byte) pkt.getCompletionCode(), pkt.getData(),
            pkt.getMessageDataOffset(), pkt.getMessageDataLength());
   }
}
