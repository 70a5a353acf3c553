/*
 * Parses a Hawk response frame with type byte 81 into a hardware inventory: a box identifier
 * followed by counts of CPUs, DIMMs, power backplanes, power supplies, DASD backplanes, other FRUs
 * and fans. getCmdFromBytes validates the header and stores one byte per field through private
 * setters, and the public getters expose the stored values afterwards. Parsing runs from the
 * constructor, so a built object holds a fully read frame.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

public class MsgSystemInformationResponse extends HawkCmd{

  /**
   * Every field is a raw signed byte, so a count above 127 in the frame comes back from its getter
   * as a negative number.
   */
  protected byte boxId;
  protected byte cpus;
  protected byte dimms;
  protected byte powerBackplanes;
  protected byte powerSupplies;
  protected byte dasdBackplanes;
  protected byte otherFrus;
  protected byte fans;

  /**
   * These are the codes that byte 2 of the frame may carry as the box identifier.
   */
  public static final byte BOXID_UNSUPPORTED   = 0x00;
  public static final byte BOXID_SAPPHIRE      = 0x01;
  public static final byte BOXID_QUARTZ        = 0x02;
  public static final byte BOXID_AVATAR        = 0x03;
  public static final byte BOXID_GRANITE       = 0x04;
  public static final byte BOXID_GEODE         = 0x05;
  public static final byte BOXID_TURQUOISE     = 0x06;
  public static final byte BOXID_BLADERUNNER   = 0x07;
  public static final byte BOXID_LAUREL        = 0x08;
  public static final byte BOXID_PBLADE        = 0x09;
  /**
   * Written in hex, 0x10 is decimal 16, so codes 0x0A to 0x0F have no name here.
   */
  public static final byte BOXID_MCCARRAN      = 0x10;


  public MsgSystemInformationResponse(byte[] cmdBytes)
    throws CmdInvalidException{

    getCmdFromBytes(cmdBytes);
    setResponseType((byte)0);

  }


  @Override
  public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

    try {
      if ( cmdBytes == null || cmdBytes.length == 0)
        throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");

      if (81 != cmdBytes[1])
        throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

      // The length byte must be 9 or 10. Either way bytes 2 through 9 are read below, so the array
      // needs at least 10 bytes, or the index error becomes a CmdInvalidException.
      if((9 != cmdBytes[0])&&(10 != cmdBytes[0])){
        throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
      }


      setCmdLength(cmdBytes[0]);
      setCmdType(cmdBytes[1]);
      // Fixed layout: byte 2 is the box id, then 3 CPUs, 4 DIMMs, 5 power backplanes, 6 power
      // supplies, 7 DASD backplanes, 8 other FRUs and 9 fans.
      setBoxID(cmdBytes[2]);
      setNumCPUs(cmdBytes[3]);
      setNumDIMMs(cmdBytes[4]);
      setNumPowerBackplanes(cmdBytes[5]);
      setNumPowerSupplies(cmdBytes[6]);
      setNumDASDBackplanes(cmdBytes[7]);
      setNumOtherFRUs(cmdBytes[8]);
      setNumFans(cmdBytes[9]);

    }catch(ArrayIndexOutOfBoundsException oobe){
      // An array shorter than the fields being read lands here, and the replacement exception
      // carries no message.
      throw new CmdInvalidException();
    }catch(CmdInvalidException cie){
      throw cie;
    }
  }




  /**
   * The setters are private and only getCmdFromBytes calls them, so these values change only when
   * a frame is parsed.
   */
  private void setBoxID(byte boxId)                  { this.boxId = boxId;                   }
  public byte getBoxID()                             { return boxId;                         }

  private void setNumCPUs(byte cpus)                 { this.cpus = cpus;                     }
  public byte getNumCPUs()                           { return cpus;                          }

  private void setNumDIMMs(byte dimms)               { this.dimms = dimms;                   }
  public byte getNumDIMMs()                          { return dimms;                         }

  private void setNumPowerBackplanes (byte powerBackplanes)
                                                     { this.powerBackplanes = powerBackplanes; }
  public byte getNumPowerBackplanes()                { return powerBackplanes;               }

  private void setNumPowerSupplies(byte powerSupplies)
                                                     { this.powerSupplies = powerSupplies;   }
  public byte getNumPowerSupplies()                  { return powerSupplies;                 }

  private void setNumDASDBackplanes(byte dasdBackplanes)
                                                     { this.dasdBackplanes = dasdBackplanes; }
  public byte getNumDASDBackplanes()                 { return dasdBackplanes;                }

  private void setNumOtherFRUs(byte otherFrus)       { this.otherFrus = otherFrus;           }
  public byte getNumOtherFRUs()                      { return otherFrus;                     }

  private void setNumFans(byte fans)                 { this.fans = fans;                     }
  public byte getNumFans()                           { return fans;                          }



  @Override
  public void printCmd(){
    // The box ID and the counts print as signed decimal bytes.
    ASMLog.verbose.println("Cmd Length:          " + getCmdLength());
    ASMLog.verbose.println("Cmd Type ID:         " + getCmdType());
    ASMLog.verbose.println("Box ID:              " + getBoxID());
    ASMLog.verbose.println("Num CPUs:            " + getNumCPUs());
    ASMLog.verbose.println("Num DIMMs:           " + getNumDIMMs());
    ASMLog.verbose.println("Num Pwr Backplanes:  " + getNumPowerBackplanes());
    ASMLog.verbose.println("Num Pwr Supplies:    " + getNumPowerSupplies());
    ASMLog.verbose.println("Num DASD Backplanes: " + getNumDASDBackplanes());
    ASMLog.verbose.println("Num Other FRUs:      " + getNumOtherFRUs());
    ASMLog.verbose.println("Num Fans:            " + getNumFans());
  }

}
