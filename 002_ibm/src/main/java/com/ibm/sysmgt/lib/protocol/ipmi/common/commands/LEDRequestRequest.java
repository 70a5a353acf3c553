package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED request command.
 */
public 
class LEDRequestRequest
    extends com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest
{
    //~ Static Fields ********************************************************

    public static final byte STATUS_OFF   = (byte)0x00; // led is off
    public static final byte STATUS_ON    = (byte)0x01; // led is on
    public static final byte STATUS_BLINK = (byte)0x80; // led is blinking
    

    //~ Instance variables ***************************************************
    protected static final int IDENTIFICATION_LED = 1 ;
   
    
    /**
     * Count of data bytes: the LED id bytes plus one state byte.
     */
    protected int lengthData;
    protected byte input;
    protected byte ledId[] = null;
    

    //~ Constructors *********************************************************

    /**
     * Creates a new LEDRequestRequest object for the identification LED.
     *
     * @param  inp  requested LED state
     */
    public LEDRequestRequest(byte inp)
    {
        // Request header. LEDRequestResponse accepts only net function 59 with command 8 as the
        // reply.
        super((byte) 58, 
              (byte) 0, 
              (byte) 8); 

        ASMLog.verbose.println(
            "LEDRequestRequest.LEDRequestRequest-input data"+inp);
        input=inp;
        ledId=new byte[1];
        ledId[0]=IDENTIFICATION_LED;
        // One id byte plus the state byte.
        this.lengthData=2;
    }
    
    /**
     * Creates a new LEDRequestRequest object for the given LED id.
     *
     * @param  ledid  LED id, 1 or 2 bytes long
     * @param  inp    requested LED state
     *
     * @throws DataInvalidException  If the LED id length is not 1 or 2
     */
    public LEDRequestRequest(byte[] ledid,byte inp) 
    	throws DataInvalidException
    {
        super((byte) 58, 
              (byte) 0, 
              (byte) 8); 
              
        ASMLog.verbose.println(
                "LEDRequestRequest.LEDRequestRequest-input data"+inp);
		// This runs after the header is built and logged. A null ledid throws NullPointerException
		// on the length read.
		if (ledid.length< 1 || ledid.length > 2) {
		 throw new DataInvalidException(
           "ledid expected length is 1 or 2, actual length of ledid passed was "+ledid.length); 
		}
		input=inp;
        // The caller's array is kept, not copied, so later writes to it change what fillInData
        // sends.
        ledId=ledid;
        // A 1-byte id gives 2 and a 2-byte id gives 3.
        this.lengthData=ledId.length+1;
    }
    


    //~ Methods **************************************************************

    /**
     * Gets the length, in bytes, of the data
     *
     * @return  length of the request data
     */
    public int getDataLength()
    {
      return lengthData; 
    }

    /**
     * Populates the data.
     *
     * @param  data    Buffer to add to
     * @param  offset  Offset to start building at
     */
    public void fillInData(byte[] data, int offset)
    {            
    	
    	// The id bytes go first from offset, then the state byte right after them. data must hold
    	// offset + lengthData bytes.
    	for (int i=0;i<ledId.length;i++) data [offset++]=ledId[i];
    	data [offset]=input;
    	
    
        
    }

}
