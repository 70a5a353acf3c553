package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Parses a temperature alert made of one area of warning, soft-shutdown and hard-shutdown bits, a
 * CPU thermal trip byte, an ambient temperature, two CPU temperatures and three DASD temperatures.
 */
public class SapphireQuartzAlertTemperatureResponse extends AlertTemperatureResponse
{
    //----------------------------------------------------------------
    // Public Constants
    //----------------------------------------------------------------
    // This is the bit number within array of bits based from right to left
    public static final int AREA1_CPU1 = 1;
    /**
     * These bit numbers index the boolean arrays built in printCmd. Bit 0 names no sensor.
     */
    public static final int AREA1_CPU2 = 2;

    public static final int AREA1_DASD1 = 3;
    public static final int AREA1_DASD2 = 4;
    public static final int AREA1_DASD3 = 5;

    // Thermal trip CPU bits in terms of the bit number in the thermal
    // trip byte
    public static final int THERMALTRIP_CPU1 = 1;
    public static final int THERMALTRIP_CPU2 = 2;
    
    public static final int MAX_NUM_DASD_SENSORS = 3;
    public static final int MAX_NUM_CPUS = 2;
    /**
     * Equals the length of SENSOR_MAP, which covers bits 0-5.
     */
    public static final int BITMASK_LENGTH = 6;
    public static final int MAX_NUM_AREAS = 1;
    /**
     * The index matches the bit numbers above, so index 0 is the empty entry for the unused bit 0.
     */
    protected static final String[] SENSOR_MAP = { "",
                                                   "CPU 1",
                                                   "CPU 2",
                                                   "DASD 1",
                                                   "DASD 2",
                                                   "DASD 3"};
    /**
     * This is the same array instance as SENSOR_MAP, so a change to either one shows in both.
     */
    protected static final String[] TRIP_MAP = SENSOR_MAP;
    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireQuartzAlertTemperatureResponse</code> public constructor.
     * It ensures the <code>byte []</code> contains a valid alert response
     * command.
     *
     * @param cmdBytes a <code>byte []</code> command array; command must be the response to
     *                                    the Temperature Alert Request
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireQuartzAlertTemperatureResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        super(cmdBytes);
    }

    //----------------------------------------------------------------
    // Public Interface Methods
    //----------------------------------------------------------------
    /**
     * Perform all the logic necessary to interpret the <code>byte []</code> command.
     *
     * @param cmdBytes a <code>byte []</code> containing the command from Hawk.
     * @throws CmdInvalidException if the command is invalid.
     */
    public void getCmdFromBytes(byte[] cmdBytes)
      throws CmdInvalidException
    {
        try
        {
            if((null == cmdBytes) ||
               (0 == cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");

            // Java bytes are signed, so the type byte is compared as -92, which is 0xA4.
            if(-92 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
            // Reading runs through index 11: CPU temperatures at 7 and 8, DASD temperatures at 9,
            // 10 and 11. So 12 bytes are needed whatever the length byte says, and a shorter array
            // ends in CmdInvalidException.
            if((11 != cmdBytes[0]) && (12 != cmdBytes[0]))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");
            
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);

            // New arrays are made on every parse so no values are kept from an earlier response.
            // There is one slot for the single area.
            areaWarning = new int[MAX_NUM_AREAS];
            areaSoftShutdown = new int[MAX_NUM_AREAS];
            areaHardShutdown = new int[MAX_NUM_AREAS];
            dasdTemps = new byte[MAX_NUM_DASD_SENSORS];
            cpuTemps = new byte[MAX_NUM_CPUS];
              
            // The bit masks are stored unsigned (0-255). The temperatures below stay signed bytes
            // so readings below zero stay negative.
            areaWarning[0] = cmdBytes[2] & 0xFF;
            areaSoftShutdown[0] = cmdBytes[3] & 0xFF;
            areaHardShutdown[0] = cmdBytes[4] & 0xFF;
            cpuThermalTrip = cmdBytes[5] & 0xFF;
            ambientTemp = cmdBytes[6];
            
            int cmdByteIndex = 7;
            // all of the temps are passed back as signed bytes
            for (int i=0;i<MAX_NUM_CPUS;i++)
            {
                cpuTemps[i] = cmdBytes[cmdByteIndex];
                cmdByteIndex++;
            }
            for (int i=0;i<MAX_NUM_DASD_SENSORS;i++)
            {
                dasdTemps[i] = cmdBytes[cmdByteIndex];
                cmdByteIndex++;
            }

        }
        catch(Exception e)
        {
            // Every failure is logged and rethrown as a new CmdInvalidException holding
            // e.toString().
            ASMLog.error.println("AlertTemperatureResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());
        }
    }

    
    /**
     * Needs a successful getCmdFromBytes first. Before that the arrays are null and this throws
     * NullPointerException.
     */
    public void printCmd()
    {
        ASMLog.verbose.println("Cmd Length:    " + _cmd_length);
        ASMLog.verbose.println("Cmd Type ID:   " + _cmd_type);
       
        // Each mask is split into 8 flags, which are indexed by the AREA1_* and THERMALTRIP_* bit
        // numbers.
        boolean []bWarn = UtilityFormatter.convertIntToBooleanArray(areaWarning[0],8);
        boolean []bSS = UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[0],8);
        boolean []bHS = UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[0],8);
        ASMLog.verbose.println("\tDASD1\t" + bWarn[AREA1_DASD1] + "\t" + bSS[AREA1_DASD1] + "\t" + bHS[AREA1_DASD1]);
        ASMLog.verbose.println("\tDASD2\t" + bWarn[AREA1_DASD2] + "\t" + bSS[AREA1_DASD2] + "\t" + bHS[AREA1_DASD2]);
        ASMLog.verbose.println("\tDASD3\t" + bWarn[AREA1_DASD3] + "\t" + bSS[AREA1_DASD3] + "\t" + bHS[AREA1_DASD3]);
        ASMLog.verbose.println("\tCPU1 \t" + bWarn[AREA1_CPU1] + "\t" + bSS[AREA1_CPU1] + "\t" + bHS[AREA1_CPU1]);
        ASMLog.verbose.println("\tCPU2 \t" + bWarn[AREA1_CPU2] + "\t" + bSS[AREA1_CPU2] + "\t" + bHS[AREA1_CPU2]);
        
        boolean []bTT = UtilityFormatter.convertIntToBooleanArray(cpuThermalTrip,8);
        ASMLog.verbose.println("CPU1 TT: " + bTT[THERMALTRIP_CPU1]);
        ASMLog.verbose.println("CPU2 TT: " + bTT[THERMALTRIP_CPU2]);

        // Print the ambient temps
        ASMLog.verbose.println("Ambient Temp: " + ambientTemp);
        // Print the DASD temps
        ASMLog.verbose.println("DASD 1 Temp:  " + dasdTemps[0]);
        ASMLog.verbose.println("DASD 2 Temp:  " + dasdTemps[1]);
        ASMLog.verbose.println("DASD 3 Temp:  " + dasdTemps[2]);
        // Print the CPU temps
        ASMLog.verbose.println("CPU 1 Temp:   " + cpuTemps[0]);
        ASMLog.verbose.println("CPU 2 Temp:   " + cpuTemps[1]);
    }

    
}
