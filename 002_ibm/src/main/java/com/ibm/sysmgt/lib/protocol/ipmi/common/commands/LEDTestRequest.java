package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED test command.
 */
public class LEDTestRequest
    extends com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest
{
    //~ Static Fields ********************************************************
    

    //~ Instance variables ***************************************************
    protected static final int IDENTIFICATION_LED = 1 ;
   
    
    /**
     * The test command carries no data bytes.
     */
    protected static final int LENGTH_DATA = 0;

    //~ Constructors *********************************************************

    /**
     * Creates a new LEDTestRequest object.
     */
    public LEDTestRequest()
    {
        // The reply must come back as net function 59 with command 10; LEDTestResponse checks
        // this.
        super((byte) 58, 
              (byte) 0, 
              (byte) 10); 
        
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
     * Logs the buffer contents; this command carries no data.
     *
     * @param  data    Buffer to add to
     * @param  offset  Offset to start building at
     */
    public void fillInData(byte[] data, int offset)
    {
        ASMLog.verbose.println("LEDTestRequest.fillinData-command data-offset" + offset);
           // Writes nothing into data. It only logs the whole buffer, including bytes outside this
           // request.
           for (int i=0; i<data.length; i++){
                ASMLog.verbose.println(""+data[i]);
        }
    }

}
