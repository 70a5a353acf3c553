package com.ibm.sysmgt.lib.protocol.hawk.pblade.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Voltage alert response for pBlade.
 */
public class PBladeAlertVoltageResponse extends AlertVoltageResponse
{
    public PBladeAlertVoltageResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        super(cmdBytes);
    }
    
	/**
     * This method will parse out the buffer which was sent from the
     * system.  Parse errors are logged and thrown as CmdInvalidException.
     * 
     * @param cmdBytes  The buffer array to be parsed.
     * @throws CmdInvalidException
     */
    public void getCmdFromBytes(byte[] cmdBytes)
	    throws CmdInvalidException
	{
		// Any exception here is logged and rethrown as CmdInvalidException, so construction fails
		// instead of keeping partly set fields.
		try
		{
	        setCmdLength(cmdBytes[0]);
	        setCmdType(cmdBytes[1]);
            
            // Two bytes per voltage after a three-byte header, so length 11 gives (11 - 3) / 2 = 4
            // voltages. Readings start at byte 4, and byte 3 is not read.
            numVoltages = (getCmdLength() - 3) / 2;
	   
	        voltageIndex = 0 | 0xFF & cmdBytes[2];
		    voltages = new double[numVoltages];
		      
	        for (int i = 0; i < numVoltages; i++)
            {
	            // Each reading is in hundredths of a volt, so 1250 becomes 12.5.
	            int tempInt = UtilityFormatter.convertBytesToShort(
            			cmdBytes[4 + i * 2],
            			cmdBytes[4 + i * 2 + 1]);
	               	
	            setVoltage(i, tempInt / 100.0);
            }                     
	        
	        // Runs on every parse, not only when debugging.
	        printCmd();    
		}
		catch(Exception e)
		{
		    ASMLog.error.println("PBladeAlertVoltageResponse: " +
		    	"getCmdFromBytes() caught exception " + e);
		    throw new CmdInvalidException(e.toString());
		} 
	}
    
    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
        ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());
        
        // Entry i of the voltage index marks voltage i as out of regulation.
        boolean[] bVoltIndex = UtilityFormatter.convertIntToBooleanArray(getVoltageIndex(), numVoltages); 
        ASMLog.verbose.println("\tVolt. x\tOut of Regulation?");
        
        for (int i = 0; i < numVoltages; i++)
        {
            ASMLog.verbose.println("\tVolt. " + i + "\t" + bVoltIndex[i]);
        }
        
        // For all the current voltage cmds for this particular system
        for (int i = 0; i < numVoltages; i++)
        {
            ASMLog.verbose.println("Voltage " + i + ": " + voltages[i]);
        }
    }
}
