/*
 * Base for IPMI messages, holding the responder address, NetFN, LUN and command code, with NetFN
 * and LUN packed into one byte when the message is built.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import java.io.PrintStream;

public abstract class IPMIMessage {

  protected byte rsAddr = 0X00;
  protected byte netFN = 0X00;
  protected byte lun = 0X00;
  protected byte cmd = 0X00;

  protected byte mungedNetFNLun = 0X00;

  public IPMIMessage(byte _rsAddr, byte _netFN, byte _lun, byte _cmd) {
    rsAddr = _rsAddr;
    netFN = _netFN;
    lun = _lun;
    cmd = _cmd;
    calculateMungedNetFNLun();
  }

  /**
   * Uses responder address 0x20 when none is given.
   */
  public IPMIMessage(byte _netFN, byte _lun, byte _cmd) {
    this( (byte) 0X20, _netFN, _lun, _cmd);
  }

  public byte getRsAddr() {
    return rsAddr;
  }

  public byte getCmd() {
    return cmd;
  }

  public byte getNetFn() {
    return netFN;
  }

  public byte getLUN() {
    return lun;
  }

  public byte getMungedNetFNLun() {
    return mungedNetFNLun;
  }

  /**
   * Subclasses that change netFN or lun must call this again, since the packed byte is not
   * recomputed on read.
   */
  protected void calculateMungedNetFNLun() {
    mungedNetFNLun = mungeNetFNLun(netFN,lun);
  }

  /**
   * Munges the NetFN and LUN into one byte:
   * netFN = bits 7-2, LUN = bits 1-0
   */
  public static byte mungeNetFNLun(byte netFN, byte lun) {
    // For example, netFN 0x06 and lun 1 give 0x19; lun is ORed in unmasked, so it must stay within
    // 0 to 3.
    byte b = (byte) (netFN << 2);
    b = (byte) ( b | lun);
    return b;
  }
  
  public static boolean DEBUG_DUMP = true;

  public void printOn( PrintStream out) {
    printOn( out, "LIB - IPMI.COMM -- IPMIResponse");
  }

  protected void printOn( PrintStream out, String logPrefix) {
    out.println(logPrefix + ":");
    out.println(logPrefix + "\t" + "Cmd code = " + cmd);
    out.println(logPrefix + "\t" + "NetFN = " + netFN);
    out.println(logPrefix + "\t" + "LUN = " + lun);
  }
}
