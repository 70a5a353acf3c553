/*
 * Parses an alert temperature response from raw bytes into the inherited fields and dumps them to
 * the verbose log. getCmdFromBytes reads, in order: the length, the type (byte 1, checked first),
 * the warning mask, the hard-shutdown mask, the thermal-trip/processor-hot mask, the ambient
 * temperature, four CPU temperatures and the BEM temperature, 11 bytes in all. The soft-shutdown
 * mask has no byte of its own and is set to 0, and no DASD temperatures are kept. The int
 * constants give the bit numbers that printCmd reads from these masks.
 */
package com.ibm.sysmgt.lib.protocol.hawk.mccarran.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * McCarranAlertTemperatureResponse is for adding additional 
 * real time temperatures.
 */
public class McCarranAlertTemperatureResponse
        extends BladeRunnerAlertTemperatureResponse {
    
    public static final double UNKNOWN_DBL = -99.99;
   
    /**
     * Bit numbers in cpuThermalTrip: bits 0-3 are thermal trip for CPUs 1-4, and bits 4-7 are
     * processor-hot for the same CPUs.
     */
    public static final int THERMALTRIP_CPU1 = 0;
    public static final int THERMALTRIP_CPU2 = 1;
    public static final int THERMALTRIP_CPU3 = 2;
    public static final int THERMALTRIP_CPU4 = 3;
    public static final int PROCHOT_CPU1     = 4;
    public static final int PROCHOT_CPU2     = 5;
    public static final int PROCHOT_CPU3     = 6;
    public static final int PROCHOT_CPU4     = 7;
    
    /**
     * Bit numbers in the area masks. Bit 0 is not used, and SENSOR_MAP indexes line up with these
     * numbers, with slot 0 left blank.
     */
    public static final int AREA1_CPU1       = 1;
    public static final int AREA1_CPU2       = 2;
    public static final int AREA1_CPU3       = 3;
    public static final int AREA1_CPU4       = 4;
    public static final int AREA1_BEM        = 5;
    
    protected static final String[] SENSOR_MAP = { "",  "CPU 1", "CPU 2",
                                                   "CPU 3", "CPU 4", 
                                                   "DASD 1" };
    /**
     * Names the CPU for each of the eight cpuThermalTrip bits, so CPUs 1-4 appear twice, once for
     * trip and once for processor-hot.
     */
    protected static final String [] TRIP_MAP = new String[]{ "CPU 1", "CPU 2", 
                                                             "CPU 3", "CPU 4",
                                                             "CPU 1", "CPU 2", 
                                                             "CPU 3", "CPU 4", };
    
    /**
     * Sets both the size of cpuTemps and the number of CPU temperature bytes consumed.
     */
    public static final int MAX_NUM_CPUS = 4;    

    public McCarranAlertTemperatureResponse(
        byte[] prefixLessRespBytes)
        throws CmdInvalidException
    {
        super( prefixLessRespBytes );

    }

    public void getCmdFromBytes( byte[] cmd_bytes )
        throws CmdInvalidException
    {
        try
        {
            int cmd_byte_index = 0;
            // The type byte is checked before any field is read, so a null array or a wrong type
            // is rejected with no fields changed.
            if ( cmd_bytes == null || cmd_bytes[ 1 ] != -92 )
            {
                throw new CmdInvalidException( "Not valid command for McCarranAlertTemperatureResponse." );
            }

            setCmdLength( cmd_bytes[ cmd_byte_index++ ] );
            setCmdType( cmd_bytes[ cmd_byte_index++ ] );
            
            areaWarning = new int[1];
            areaSoftShutdown = new int[1];
            areaHardShutdown = new int[1];
            
            cpuTemps = new byte[ MAX_NUM_CPUS ];
            dasdTemps = new byte[ 0 ]; // no DASD temperatures in this response
            
            // Masks are widened with 0xFF to unsigned values from 0 to 255; for example, byte -1
            // becomes 255, which sets all eight bits.
            areaWarning[0] = 0xFF & cmd_bytes[ cmd_byte_index++ ];
            // Fixed at 0, so printCmd always shows false in the soft-shutdown column.
            areaSoftShutdown[0] = 0;
            areaHardShutdown[0] = 0xFF & cmd_bytes[ cmd_byte_index++ ];
            cpuThermalTrip = 0xFF & cmd_bytes[ cmd_byte_index++ ];
            
            // Temperatures stay signed bytes, which limits their range to -128 through 127.
            ambientTemp = cmd_bytes[ cmd_byte_index++ ];

            for ( int i = 0; i < MAX_NUM_CPUS; i++ )
            {
                cpuTemps[ i ] = cmd_bytes[ cmd_byte_index++ ];
            }
            // the BEM temperature follows the CPU temperatures
            bemTemp = cmd_bytes[ cmd_byte_index ];

        }
        catch ( SPException spe )
        {
            // An SPException thrown by the setters is logged and then replaced by a
            // CmdInvalidException that carries no message.
            ASMLog.error.println( 
                "McCarranAlertTemperatureResponse.getCmdFromBytes()" +
                " caught " + spe );
            throw new CmdInvalidException();
        }
    }

    public void printCmd()
    {
        try
        {
            ASMLog.verbose.println( "Cmd Length:    " + _cmd_length );
            ASMLog.verbose.println( "Cmd Type ID:   " + _cmd_type );


            // Each mask is expanded to eight booleans, and indexes 1-5 follow the AREA1 bit
            // numbers.
            boolean[] bWarn = 
                UtilityFormatter.convertIntToBooleanArray(areaWarning[0], 8 );
            boolean[] bSS = 
                UtilityFormatter.convertIntToBooleanArray(areaSoftShutdown[0], 8 );
            boolean[] bHS = 
                UtilityFormatter.convertIntToBooleanArray(areaHardShutdown[0], 8 );
            
            ASMLog.verbose.println( "\tTemp.\tWarn\tSS\tHS" );
            ASMLog.verbose.println( "\tCPU1 \t" + bWarn[ 1 ] + "\t" + bSS[ 1 ] + "\t" + bHS[ 1 ] );
            ASMLog.verbose.println( "\tCPU2 \t" + bWarn[ 2 ] + "\t" + bSS[ 2 ] + "\t" + bHS[ 2 ] );
            ASMLog.verbose.println( "\tCPU3 \t" + bWarn[ 3 ] + "\t" + bSS[ 3 ] + "\t" + bHS[ 3 ] );
            ASMLog.verbose.println( "\tCPU4 \t" + bWarn[ 4 ] + "\t" + bSS[ 4 ] + "\t" + bHS[ 4 ] );
            ASMLog.verbose.println( "\tBEM  \t" + bWarn[ 5 ] + "\t" + bSS[ 5 ] + "\t" + bHS[ 5 ] );
            
            // Indexes 0-3 show thermal trip and indexes 4-7 show processor-hot, matching TRIP_MAP.
            boolean[] bTT = 
                 UtilityFormatter.convertIntToBooleanArray(
                     cpuThermalTrip, 8 );
            ASMLog.verbose.println( "CPU1 TT: " + bTT[ 0 ] + "   ProcHot: " + bTT[ 4 ]  );
            ASMLog.verbose.println( "CPU2 TT: " + bTT[ 1 ] + "   ProcHot: " + bTT[ 5 ]  );
            ASMLog.verbose.println( "CPU3 TT: " + bTT[ 2 ] + "   ProcHot: " + bTT[ 6 ]  );
            ASMLog.verbose.println( "CPU4 TT: " + bTT[ 3 ] + "   ProcHot: " + bTT[ 7 ]  );
            
            ASMLog.verbose.println( "Ambient Temp: " + ambientTemp );
            ASMLog.verbose.println( "CPU 1 Temp:   " + cpuTemps[ 0 ] );
            ASMLog.verbose.println( "CPU 2 Temp:   " + cpuTemps[ 1 ] );
            ASMLog.verbose.println( "CPU 3 Temp:   " + cpuTemps[ 2 ] );
            ASMLog.verbose.println( "CPU 4 Temp:   " + cpuTemps[ 3 ] );
            ASMLog.verbose.println( "BEM Temp:     " + bemTemp );
        }
        catch ( Exception e )
        {
            // debug output only; failures are ignored

        }
    }
   
}
