/*
 * Decodes a pBlade temperature alert reply of type 0xA4 into fields inherited from the BladeRunner
 * response. The frame is read as byte 0 length and byte 1 type, then the warning mask,
 * hard-shutdown mask, CPU thermal-trip mask, ambient temperature and two CPU temperatures. Fields
 * this hardware does not report are fixed: soft shutdown is 0, there are no DASD temperatures and
 * the BEM temperature is 0. printCmd reads the same fields back for verbose logging.
 */
package com.ibm.sysmgt.lib.protocol.hawk.pblade.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * This class is used to hold the temperature alert data for pBlade
 */
public class PBladeAlertTemperatureResponse extends BladeRunnerAlertTemperatureResponse
{
    public static final double UNKNOWN_DBL = -99.99;
    
    protected static final String[] SENSOR_MAP = 
        {"",											//    0 - None 
         "CPU 1",									    //    1 - CPU 1
         "CPU 2",								        //    2 - CPU 2
         ""};										    //    3
    
    protected static final String[] TRIP_MAP =
        {""};

    /**
     * CONSTRUCTOR
     */
    public PBladeAlertTemperatureResponse(byte[] cmdBytes)
    	throws CmdInvalidException
    {            
        super(cmdBytes);
    }

    /**
     * This method will parse out the buffer which was sent from the
     * system.  It will throw a CmdInvalidException if the command is 
     * not of the correct type
     * 
     * @param cmdBytes  The buffer array to be parsed.
     * @throws CmdInvalidException
     */
    public void getCmdFromBytes(byte[] cmdBytes)
        throws CmdInvalidException
    {
    	try
        {
            // The type byte is checked before any field is set, so a reply of another type leaves
            // the fields untouched.
            if (cmdBytes == null || cmdBytes[1] != (byte)0xA4)
            {
                throw new CmdInvalidException("Not valid command for " +
                		"PBladeAlertTemperatureResponse.");
            }
            
            int cmdByteIndex = 0;   

            // Get bytes
            setCmdLength(cmdBytes[cmdByteIndex++]);
            setCmdType(cmdBytes[cmdByteIndex++]);

            // Initialize data arrays.
            areaWarning = new int[1];
            areaSoftShutdown = new int[1];
            areaHardShutdown = new int[1];
            cpuTemps = new byte[2];
            dasdTemps = new byte[0];

            // Masking with 0xFF reads the byte as unsigned. Because & binds before |, the leading
            // 0 | has no effect, and byte 0x83 becomes 131 rather than -125.
            areaWarning[0] = 0 | 0xFF & cmdBytes[cmdByteIndex++];
            areaSoftShutdown[0] = 0;
            areaHardShutdown[0] = 0 | 0xFF & cmdBytes[cmdByteIndex++];
            cpuThermalTrip =  0 | 0xFF & cmdBytes[cmdByteIndex++];
            // Ambient and CPU temperatures are kept as signed bytes, so readings range from -128
            // to 127.
            ambientTemp = cmdBytes[cmdByteIndex++];
            
            for (int i = 0; i < 2; i++)
            {
                cpuTemps[i] = cmdBytes[cmdByteIndex++];
            }

            // Set BEM information.
            bemTemp = 0;              
        }
        catch(SPException spe)
        {
        	ASMLog.error.println("PBladeAlertTemperatureResponse: " +
        		"getCmdFromBytes() caught exception " + spe);
			// An SPException raised during the parse is logged, then rethrown as a new
			// CmdInvalidException.
			throw new CmdInvalidException();
        }
    }    

    public void printCmd()
    {
        // Any exception here is swallowed, such as printing before a parse has filled the arrays,
        // so logging never fails the caller.
        try
        {
            ASMLog.verbose.println("Cmd Length:    " + _cmd_length);
            ASMLog.verbose.println("Cmd Type ID:   " + _cmd_type);
            
            // Each mask is expanded to eight flags. Entries 1 and 2 are printed as CPU 1 and CPU
            // 2, matching SENSOR_MAP.
            boolean[] bWarn = UtilityFormatter.convertIntToBooleanArray(
                    areaWarning[0], 8);
            boolean[] bSS = UtilityFormatter.convertIntToBooleanArray(
                    areaSoftShutdown[0], 8);
            boolean[] bHS = UtilityFormatter.convertIntToBooleanArray(
                    areaHardShutdown[0], 8);
            
            ASMLog.verbose.println("\tTemp.\tWarn\tSS\tHS");
            ASMLog.verbose.println("\tCPU1 \t" + 
                  bWarn[1] + "\t" + 
                  bSS[1]   + "\t" + 
                  bHS[1]);
            
            ASMLog.verbose.println("\tCPU2 \t" + 
                  bWarn[2] + "\t" + 
                  bSS[2]   + "\t" + 
                  bHS[2]);
            
            boolean[] bTT = UtilityFormatter.convertIntToBooleanArray(
                    cpuThermalTrip, 8);
            
            // Trip flags 0 and 1 print as per-CPU thermal trip and flags 4 and 5 as ProcHot, so
            // the other four trip bits are never shown.
            ASMLog.verbose.println("CPU1 TT: " + bTT[0] +
                    "   ProcHot: " + bTT[4]);
            ASMLog.verbose.println("CPU2 TT: " + bTT[1] +
                    "   ProcHot: " + bTT[5]);
            
            ASMLog.verbose.println("Ambient Temp: " + ambientTemp);
            
            ASMLog.verbose.println("CPU 1 Temp:   " + cpuTemps[0]);
            ASMLog.verbose.println("CPU 2 Temp:   " + cpuTemps[1]); 
        }
        catch(Exception e)
        {
        }
        
    }      
}// End of Class
