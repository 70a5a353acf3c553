package com.ibm.sysmgt.lib.libconfig.serial;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Serial port and modem settings. Baud rate, parity, stop bits and escape guard time are validated
 * on set. The command strings are stored as given, null included.
 */
public class ModemConfig
{

   // Parity constants used to access parity related methods
   // and instance fields.
   public static final byte   PARITY_NONE       = 0;
   public static final String PARITY_STR_NONE   = "none";

   public static final byte PARITY_ODD      = 1;
   public static final String PARITY_STR_ODD   = "odd";

   public static final byte PARITY_EVEN     = 3;
   public static final String PARITY_STR_EVEN  = "even";

   public static final byte PARITY_MARK     = 5;
   public static final String PARITY_STR_MARK  = "mark";

   public static final byte PARITY_SPACE    = 7;
   public static final String PARITY_STR_SPACE = "space";

   /**
    * 2 fills the gap between ODD (1) and EVEN (3). setParity and parityByteToParityString both
    * reject it.
    */
   protected static final byte PARITY_UNDEFINED = (byte) 2;

   // The multiple must be used by the baud rate
public static final int    BAUD_RATE_MULTIPLE           = 2400;
/**
 * Baud rate must be a multiple of 2400: 9600 and 14400 pass, 1200 fails. Guard time must be a
 * multiple of 10: 50 passes, 55 fails. 0 passes both checks.
 */
public static final byte   ESCAPE_GUARD_TIME_MULTIPLE   = 10;

   // Stop bit values for use with related methods and instance fields.
   public static final byte STOP_BITS_ONE       = 0;
   public static final byte STOP_BITS_TWO       = 1;
   /**
    * setStopBits rejects 2, so it can never be stored through the setter.
    */
   protected static final byte STOP_BITS_UNDEFINED = 2;

   // Fields
   protected int    baudRate = 0;    // bits / second
   /**
    * Until set, parity and stopBits hold 0, which reads as PARITY_NONE and STOP_BITS_ONE.
    */
   protected byte   parity; // Constants found above
   protected byte   stopBits; // Constants found above
   protected String initializationString;
   protected String callerIdString;
   protected String returnToFactorySettingsString;
   protected int    escapeGuardTime;
   protected String escapeString;
   protected String dialPrefixString;
   protected String dialPostfixString;
   protected String autoAnswerString;
   protected String autoAnswerStopString;
   protected String queryString;
   protected String hangupString;
   protected boolean portEnabled;


   /**
    * A method to convert a parity string into
    * a byte that corresponds to one of the
    * constants defined in this class.
    * @param parityString The parity string
    * @throws DataInvalidException If the string 'parityString'
    * is not recognized.
    * @return The constant.
    */
   public static byte parityStringToParityByte(String parityString)
                throws DataInvalidException
   {
      // equals is called on the constant, so a null argument reaches the exception instead of a
      // NullPointerException. Matching is case-sensitive: "Even" is rejected.
      if ( PARITY_STR_EVEN.equals (parityString) )
      {
         return PARITY_EVEN;
      }
      else if ( PARITY_STR_ODD.equals (parityString) )
      {
         return PARITY_ODD;
      }
      else if ( PARITY_STR_MARK.equals (parityString) )
      {
         return PARITY_MARK;
      }
      else if ( PARITY_STR_SPACE.equals (parityString) )
      {
         return PARITY_SPACE;
      }
      else if ( PARITY_STR_NONE.equals (parityString) )
      {
         return PARITY_NONE;
      }

      throw new DataInvalidException (
                                   parityString
                                   + " is not a valid"
                             + " enumerated parity string. ");
   }


   /**
    * A method to convert a parityByte constant into
    * a parity string.
    * @param parityByte The constant to convert.
    * @throws DataInvalidException If 'parityByte' is
    * not recognized.
    * @return The parity string.
    */
   public static String parityByteToParityString(byte parityByte)
                throws DataInvalidException
   {
      String toReturn = null;

      // Only the five defined codes map; 2 and every other byte throw. Keep this list in step with
      // setParity.
      switch (parityByte)
      {
         case PARITY_NONE:  toReturn = PARITY_STR_NONE; break;
         case PARITY_ODD:   toReturn = PARITY_STR_ODD; break;
         case PARITY_EVEN:  toReturn = PARITY_STR_EVEN; break;
         case PARITY_MARK:  toReturn = PARITY_STR_MARK; break;
         case PARITY_SPACE: toReturn = PARITY_STR_SPACE; break;
         default:
            throw new DataInvalidException(
                         parityByte + " is not a valid"+
                         " enumerated parity string. "
                                            );
      }

      return toReturn;
   }


   /**
    * A method to get the baud rate in bits per second.
    * @return The baud rate in bits per second.
    */
   public int getBaudRate()
   {
      return baudRate;
   }


   /**
    * A method to set the baud rate.
    * @param baudRate Baud rate in bits per second.
    * @throws DataInvalidException If 'baudRate' is
    * malformed.
    */
   public void setBaudRate(int baudRate) throws DataInvalidException
   {
      // e.g. 19200 % 2400 == 0 is accepted; 9000 % 2400 == 1800 is rejected and the old value
      // stays.
      if ( 0 != (baudRate % BAUD_RATE_MULTIPLE) )
      {
         throw new DataInvalidException("Bad Baud Rate value.");
      }

      this.baudRate = baudRate;
   }


   /**
    * A method to get the parity as a byte.
    * @return The parity as a byte constant
    */
   public byte getParity()
   {
      return parity;
   }


   /**
    * A method to get the parity as a string.
    * @return The parity as a string.
    */
   public String getParityString()
   {
     // Unlike parityByteToParityString, this getter never throws. An unknown parity byte is logged
     // and returned as "".
     String str = null;
     try
     {
       str = parityByteToParityString (this.parity);
     }
     catch (DataInvalidException die)
     {
       ASMLog.error.println("ModemConfig.getParityString() "+
                         "Caught "+die);
       str = "";
     }

     return str;
   }


   /**
    * A method to set the parity.
    * @param parity The parity as one of the byte constants.
    * @throws DataInvalidException If 'parity' is malformed.
    */
   public void setParity(byte parity) throws DataInvalidException
   {
      // Accepts the same five values parityByteToParityString maps, so any stored parity converts
      // back to a string.
      switch (parity)
      {
         case PARITY_NONE:  // fall through
         case PARITY_ODD:   // fall through
         case PARITY_EVEN:  // fall through
         case PARITY_MARK:  // fall through
         case PARITY_SPACE: this.parity = parity; return;
         default:
            throw new DataInvalidException(
                               "Bad parity value: "+parity
                                              );
      }
   }


   /**
    * A method to get the stop bits.
    * @return The stop bits specified as a byte constant.
    */
   public byte getStopBits()
   {
      return stopBits;
   }


   /**
    * A method to set the stop bits.
    * @param stopBits The stop bits specified by a valid
    * byte constant.
    * @throws DataInvalidException If 'stopBits' is malformed.
    */
   public void setStopBits(byte stopBits) throws DataInvalidException
   {
      switch (stopBits)
      {
         case STOP_BITS_ONE:  // fall through
         case STOP_BITS_TWO:  this.stopBits = stopBits; return;
         default:
            throw new DataInvalidException(
                               "Bad stop bits value: "+stopBits
                                              );
      }
   }


   /**
    * A method to get the initialization string.
    * @return The initialization string.
    */
   public String getInitializationString()
   {
      return initializationString;
   }


   /**
    * A method to set the initialization string.
    * @param initializationString The initialization string to set.
    */
   public void setInitializationString(
                      String initializationString
                                      )
   {
      this.initializationString = initializationString;
   }


   /**
    * A method to get the caller ID string.
    * @return The caller ID string.
    */
   public String getCallerIdString()
   {
      return callerIdString;
   }


   /**
    * A method to set the caller ID string.
    * @param callerIdString The caller ID string to set.
    */
   public void setCallerIdString(String callerIdString)
   {
      this.callerIdString = callerIdString;
   }


   /**
    * A method to get the string used to return the modem to
    * factory default settings.
    * @return The return to factory settings string.
    */
   public String getReturnToFactorySettingsString()
   {
      return returnToFactorySettingsString;
   }


   /**
    * A method to set the string used to return the modem to
    * factory default settings.
    * @param returnToFactorySettingsString The return
    * to factory settings string to set.
    */
   public void setReturnToFactorySettingsString(
                      String returnToFactorySettingsString
                                               )
   {
      this.returnToFactorySettingsString = returnToFactorySettingsString;
   }


   /**
    * A method to get the escape guard time.
    * @return Escape guard time.
    */
   public int getEscapeGuardTime()
   {
      return escapeGuardTime;
   }


   /**
    * A method to set the escape guard time.
    * @param escapeGuardTime The escape guard time.
    * @throws DataInvalidException If 'escapeGuardTime'
    * is malformed.
    */
   public void setEscapeGuardTime(int escapeGuardTime)
                throws DataInvalidException
   {
      // The old value is kept when the check fails.
      if ( 0 != (escapeGuardTime % ESCAPE_GUARD_TIME_MULTIPLE) )
      {
         throw new DataInvalidException(
                            "Bad value for escape guard time = "
                            + escapeGuardTime
                                        );
      }

      this.escapeGuardTime = escapeGuardTime;
   }

   /*
    * Used when a system returns the escape guard time as a one byte
    * unsigned value; reads it as unsigned and passes the resulting
    * int value to the int setter.
    */
   public void setEscapeGuardTime(byte usbyte)
               throws DataInvalidException
   {
     // Java bytes are signed. With a zero second byte the unsigned two-byte read yields 0 to 255,
     // e.g. -56 gives 200, which passes the multiple-of-10 check.
     byte[] usbbuf = new byte[2];
     usbbuf[0] = usbyte;
     usbbuf[1] = (byte)0;
     int usintval = IntelByteBuffer.ReadUSHORT(usbbuf, 0);
     setEscapeGuardTime(usintval);
   }

   /**
    * A method to get the escape string.
    * @return The escape string.
    */
   public String getEscapeString()
   {
      return escapeString;
   }


   /**
    * A method to set the escape string.
    * @param escapeString The escape string to set.
    */
   public void setEscapeString(String escapeString)
   {
      this.escapeString = escapeString;
   }


   /**
    * A method to get the dial prefix string.
    * @return The dial prefix string.
    */
   public String getDialPrefixString()
   {
      return dialPrefixString;
   }


   /**
    * A method to set the dial prefix string.
    * @param dialPrefixString The dial prefix string to set.
    */
   public void setDialPrefixString(String dialPrefixString)
   {
      this.dialPrefixString = dialPrefixString;
   }


   /**
    * A method to get the dial postfix string.
    * @return The dial postfix string.
    */
   public String getDialPostfixString()
   {
      return dialPostfixString;
   }


   /**
    * A method to set the dial postfix string.
    * @param dialPostfixString The dial postfix string to set.
    */
   public void setDialPostfixString(String dialPostfixString)
   {
      this.dialPostfixString = dialPostfixString;
   }


   /**
    * A method to get the auto-answer string.
    * @return The auto-answer string.
    */
   public String getAutoAnswerString()
   {
      return autoAnswerString;
   }


   /**
    * A method to set the auto-answer string.
    * @param aString The auto-answer string to set.
    */
   public void setAutoAnswerString(String aString)
   {
      autoAnswerString = aString;
   }


   /**
    * A method to get the auto-answer stop string.
    * @return The auto-answer stop string.
    */
   public String getAutoAnswerStopString()
   {
      return autoAnswerStopString;
   }


   /**
    * A method to set the auto-answer stop string.
    * @param aString The auto-answer stop string to set.
    */
   public void setAutoAnswerStopString(String aString)
   {
      autoAnswerStopString = aString;
   }


   /**
    * A method to get the query string.
    * @return The query string.
    */
   public String getQueryString()
   {
      return queryString;
   }


   /**
    * A method to set the query string.
    * @param aString The query string to set.
    */
   public void setQueryString(String aString)
   {
      queryString = aString;
   }


   /**
    * A method to get the hangup string.
    * @return The hangup string.
    */
   public String getHangupString()
   {
      return hangupString;
   }


   /**
    * A method to set the hangup string.
    * @param aString The hangup string to set.
    */
   public void setHangupString(String aString)
   {
      hangupString = aString;
   }


   /**
    * A method to determine if the serial port
    * is enabled.
    * @return True is enabled, false if not.
    */
   public boolean isPortEnabled()
   {
      return portEnabled;
   }


   /**
    * A method to enable or disable this
    * serial port.
    * @param portEnabled A boolean indicating
    * if this port is enabled. True for
    * enabled, false for disabled.
    */
   public void setPortEnabled(boolean portEnabled)
   {
      this.portEnabled = portEnabled;
   }
}
