package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED status command.
 */
public 
class LEDStatusRequest
    extends com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest
{
    //~ Static Fields ********************************************************

   

    //~ Instance variables ***************************************************

    protected byte ledId[] = null;
    /**
     * Serves both as the required id length and as the data length, so the id is the whole
     * payload.
     */
    protected static final int LENGTH_DATA = 2;     

    //~ Constructors *********************************************************

    /**
     * Creates a new LEDStatusRequest object.
     *
     * @param  ledid  LED id, 2 bytes long
     *
     * @throws DataInvalidException  If the LED id length is not 2
     */
    public LEDStatusRequest(byte[] ledid) 
    	throws DataInvalidException
    {
        // -64 is 0xC0 as a signed byte. LEDStatusResponse checks the reply against the same -64.
        super((byte) 58, 
              (byte) 0, 
              (byte) -64); 
              
        ASMLog.verbose.println(
                "LEDRequestRequest.LEDStatusRequest-");
		// The id must be exactly two bytes. A null ledid throws NullPointerException on the length
		// read.
		if (ledid.length != LENGTH_DATA) {
		 throw new DataInvalidException(
           "ledId length should be 2, actual length of ledId was "+ledid.length); 
		}
		
        // Stored by reference, not copied.
        ledId=ledid;
        
    }
    


    //~ Methods **************************************************************

    /**
     * Gets the length, in bytes, of the data
     *
     * @return  length of the request data
     */
    public int getDataLength()
    {
      return LENGTH_DATA; 
    }

    /**
     * Populates the data.
     *
     * @param  data    Buffer to add to
     * @param  offset  Offset to start building at
     */
    public void fillInData(byte[] data, int offset)
    {            
    	
    	// Writes the two id bytes at offset and offset+1.
    	for (int i=0;i<ledId.length;i++) data [offset++]=ledId[i];
    	
    	
    
        
    }

}
