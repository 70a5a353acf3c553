/*
 * Builds a blade system board's voltage readings and thresholds by merging a regular voltage list
 * and an IO voltage list into one array of VOLT_STR.length slots. initVoltageList fetches both
 * lists once, and getOffsetsList maps each entry to a slot in the common array: regular entries
 * come first, then IO entries, and -1 marks an entry that is not reported. sbCurrentVoltage and
 * sbVoltageThresholds each call initVoltageList first and then walk volt_offsets. An index below
 * the regular response's length reads from the regular response; a higher index reads from the IO
 * response at that index minus the length. Every public reader needs the system powered on,
 * because initVoltageList throws otherwise.
 */
package com.ibm.sysmgt.lib.protocol.hawk.mccarran;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertIOVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageThresholdResponse;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

/**
 * <p> McCarranSystemBoardVoltageProvider extends the BladeRunner version and
 * adds the IO voltage list, whose values are mapped after the regular
 * voltages. </p>
 */
public class McCarranSystemBoardVoltageProvider extends 
    BladeRunnerSystemBoardVoltageProvider {

    /**
     * Set by initVoltageList before getOffsetsList runs; getOffsetsList reads its length to size
     * the offsets and to place the IO entries after the regular ones.
     */
    protected MsgIOVoltageListResponse ioVoltList = null;

    /**
     * getOffsetsList uses this width when the blade descriptor is null or cannot be read; at width
     * 2 every extended-only voltage maps to -1.
     */
    public static final int DEFAULT_BLADE_WIDTH = 2;
        
    /**
     * Creates a new provider for the given session.
     *
     * @param session  the communication session
     */
    public McCarranSystemBoardVoltageProvider( CommSession session )
    {
        super( session );
    }

    /**
     *  Loads the voltage list and the IO voltage list and computes the offsets
     *  through getOffsetsList, unless this was already done.
     *
     * @return    boolean if initialized correctly
     */
    protected boolean initVoltageList() throws SPException
    {
         // The power check runs before the initOK check, so even a provider that is already
         // initialized throws while the system is off.
         if ( !this.isSystemPoweredOn() )
         {
            ASMLog.verbose.println( "LIB - H8.SYS -- "
                  + "McCarranSystemBoardVoltageProvider.initVoltageList() system is off, bailing out."  );
            throw powerOffUnavailableException;
         }
        if ( !initOK )
        {
            try
            {
                // Both lists must be set before getOffsetsList runs, because it dereferences both
                // and sizes the offsets from their combined lengths.
                voltList = 
                    (BladeRunnerMsgVoltageListResponse) session.cmdHelper.getMsgVoltageListResponse();
                ioVoltList = session.cmdHelper.getMsgIOVoltageListResponse() ;
                // This method does not set initOK itself; each caller assigns the returned value
                // to initOK, and that assignment is what makes later calls skip the fetch.
                volt_offsets = getOffsetsList();
                return true;
            }
            catch ( SPException spe )
            {
                // A failure returns false instead of throwing; every caller in this class turns
                // false into a CmdFailedException.
                ASMLog.error.println( "McCarranSystemBoardVoltageProvider:initVoltageList() failed to initialize voltage" +
                    " list - caught exception " + spe );
                return false;                
            }            
        }
        else // initOK is true, so we already did this before - just bail out
        {
            return true;
        }
    } // end of initVoltageList()
    
    /**
     * Gets the Current Voltage Vector.
     * @return double[] of precomputed mappings of Voltages
     */
    public double[] sbCurrentVoltage() throws SPException
    {
        // Storing the result in initOK means the two lists and the offsets are loaded on the first
        // successful call and reused after that.
        initOK = initVoltageList();
        if ( !initOK )
        {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }
        double[] voltages = new double[ VOLT_STR.length ];
        BladeRunnerAlertVoltageResponse cur_voltages = ( (BladeRunnerAlertVoltageResponse) session.cmdHelper.getAlertVoltageResponse() );
        AlertIOVoltageResponse curIOVoltages = session.cmdHelper.getAlertIOVoltageResponse();
        // Any slot that no list entry reaches, or whose entry maps to -1, keeps this default value
        // in the returned array.
        double default_volt = getSBDefaultVoltageValue();

        for ( int i = 0; i < VOLT_STR.length; i++ )
        {
            voltages[ i ] = default_volt;
        }

        for ( int j = 0; j < volt_offsets.length; j++ )
        {
            // VRM entries are skipped because their offsets slot is never assigned and stays 0;
            // vrmCurrentVoltage reads the VRM value separately. The same VRM test is also applied
            // to IO indexes.
            if ( !isVRMIndex( j ) && (volt_offsets[ j ] != -1 ))
            {
                // The split comes from the length of the current-reading response. For example,
                // with 10 regular readings, j=9 reads regular value 9 and j=11 reads IO value 1,
                // so this length has to match voltList's length for the IO entries to line up.
                if (j < cur_voltages.getAllVoltages().length)
                {
                    voltages[ volt_offsets[ j ] ] = cur_voltages.getVoltage( j );
                    ASMLog.verbose.println( "Got a normal blade voltage (index=" + j + ") " +
                        " (offset=" + volt_offsets[ j ] + ") " +
                        " (value=" + voltages[ volt_offsets[ j ] ] + ")" );
                }
                else // this is an IO voltage
                {
                    voltages[ volt_offsets[ j ] ] = curIOVoltages.getVoltage( j - cur_voltages.getAllVoltages().length );
                    ASMLog.verbose.println( "Got an IO blade voltage (index=" + (j - cur_voltages.getAllVoltages().length) + ") " +
                        " (offset=" + volt_offsets[ j ] + ") " +
                        " (value=" + voltages[ volt_offsets[ j ] ] + ")" );                
                }
            }
        }
        return voltages;
    }

    /** Returns the complete voltage thresholds. */
    public VoltageThresholds[] sbVoltageThresholds()
        throws SPException
    {
        initOK = initVoltageList();
        if ( !initOK )
        {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }
        // Unlike the current voltages, slots with no mapped entry stay null instead of taking a
        // default.
        VoltageThresholds[] thresholds = new VoltageThresholds[VOLT_STR.length];
        BladeRunnerMsgVoltageThresholdResponse threshold_response = (BladeRunnerMsgVoltageThresholdResponse) session.cmdHelper.getMsgVoltageThresholdResponse();
        MsgIOVoltageThresholdResponse ioThresholdResponse = session.cmdHelper.getMsgIOVoltageThresholdResponse();
        int j;
        for ( j = 0; j < volt_offsets.length; j++ )
        {
            if ( !isVRMIndex( j ) && (volt_offsets[ j ] != -1 ))
            {
                // The split point is the length of the threshold response. For example, with 10
                // regular thresholds, j=12 takes IO threshold 2.
                if( j < threshold_response.getThreshold().length )
                {
                    ASMLog.verbose.println("DTS  Normal Voltage Threshold:  j="+j);
                    thresholds[ volt_offsets[ j ] ] =
                        threshold_response.getThreshold( j );
                    ASMLog.verbose.println( "Got a normal blade voltage threshold " +
                        "(index=" + j + ") " +
                        " (offset=" + volt_offsets[ j ] + ") " +
                        " (value=" + thresholds[ volt_offsets[ j ] ] + ")" );
                }
                else // this is an IO voltage
                {
                    ASMLog.verbose.println("DTS  IO Voltage Threshold:  j="+j);
                    thresholds[ volt_offsets[ j ] ] =
                        ioThresholdResponse.getThreshold( j- threshold_response.getThreshold().length );
                    ASMLog.verbose.println( "Got an IO blade voltage threshold " +
                        "(index=" + (j-threshold_response.getThreshold().length) + ") " +
                        " (offset=" + volt_offsets[ j ] + ") " +
                        " (value=" + thresholds[ volt_offsets[ j ] ] + ")" );
                }
            }
        }
        return( thresholds );
    }


    /**
     * Maps each entry of the voltage list and of the IO voltage list to its
     * index in the common voltage array. The IO voltages follow the regular
     * voltages in the returned array. -1 marks voltages that are not reported;
     * some voltages are only reported on blades wider than 2.
     *
     * @return the offsets for the regular and IO voltages
     */
    protected int[] getOffsetsList()
    {
        ASMLog.verbose.println( " " );
        ASMLog.verbose.println( 
            "McCarranSystemBoardVoltageProvider:getOffsetsList  This is the voltage list sent to be translated");
        voltList.printCmd();
        ASMLog.verbose.println( " " );
        ASMLog.verbose.println( 
            "McCarranSystemBoardVoltageProvider:getOffsetsList  This is the IO voltage list sent to be translated");        
        ioVoltList.printCmd();

        // The width falls back to the default when the descriptor is null or the request throws,
        // so a descriptor failure never stops the offsets from being built.
        int blade_width = DEFAULT_BLADE_WIDTH;
        try
        {
            MsgBladeDescriptorResponse descriptor =
                     session.cmdHelper.getMsgBladeDescriptorResponse();
            if( descriptor == null )
            {
                ASMLog.error.println(
                    "McCarranSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade "
                    + "descriptor...descriptor is NULL");                
            }
            else
            {
                blade_width = descriptor.getBladeWidth();            
            }
        }
        catch( SPException spe )
        {
            ASMLog.error.println(
                "McCarranSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade "
                + "descriptor.");
            blade_width = DEFAULT_BLADE_WIDTH;
        }

        // The offsets array holds regular entries at 0 to voltListLength-1 and IO entries after
        // them, matching the index split the readers use.
        int voltListLength = voltList.getVoltageList().length; 
        int ioVoltListLength = ioVoltList.getVoltageList().length;
        int offsets[] = new int[voltListLength+ioVoltListLength];

        for ( int i = 0; i < voltListLength; i++ )
        {
             ASMLog.verbose.println(
                    "Processing voltage " + i + ": " + voltList.getVoltageList(i));
            // A VRM entry leaves its slot at the array's initial 0, so any user of offsets must
            // test isVRMIndex before indexing with it, as both readers do.
            if (isVRMIndex(i))
            {
                ASMLog.verbose.println( "Ok...found a cpu core voltage at index = " + i );
                continue;
            }
            // The nominal voltage is scaled by 100 and truncated toward zero, so each case label
            // is a voltage in hundredths of a volt, for example 1200 for 12.00.
            int volt_int = ( (int) ( voltList.getVoltageList(i) * 100.0 ) );
            switch ( volt_int )
            {
                case ( 1200 ):
                   
                    // Position decides the slot. Entries 0-5 go to base slots, and later entries
                    // with the same nominal value go to extended slots only when the blade is
                    // wider than 2, otherwise -1. For example, 12 V at index 3 maps to 2; at index
                    // 8 it maps to 25 on a width-3 blade and to -1 at width 2.
                    if (i < 6){
                        offsets[ i ] = 2;
                    }
                    else{
                        if (blade_width > 2)
                        {
                            offsets[ i ] = 25;
                        }
                        else{
                            offsets[ i ] = -1;
                        }
                    }
                    break;
                // This value has no base slot, so at any position it is reported only on blades
                // wider than 2.
                case ( 1800 ):

                   if (blade_width > 2)
                   {
                       offsets[ i ] = 24;
                   }
                   else{
                       offsets[ i ] = -1;
                   }
                    break;
                case ( 330 ):

                    if (i < 6){
                        offsets[ i ] = 1;
                    }
                    else{
                        if (blade_width > 2)
                        {
                            offsets[ i ] = 27;
                        }
                        else{
                            offsets[ i ] = -1;
                        }
                    }
                    break;
                case ( 250 ):

                    if (i < 6){
                        offsets[ i ] = 5;
                    }
                    else{
                        if (blade_width > 2)
                        {
                            offsets[ i ] = 28;
                        }
                        else{
                            offsets[ i ] = -1;
                        }
                    }
                    break;
                case ( 150 ):

                    if (i < 6){
                        offsets[ i ] = 6;
                    }
                    else{
                        if (blade_width > 2)
                        {
                            offsets[ i ] = 41;
                        }
                        else{
                            offsets[ i ] = -1;
                        }
                    }
                    break;
                case ( 180 ):

                    if (blade_width > 2)
                    {
                        offsets[ i ] = 29;
                    }
                    else{
                        offsets[ i ] = -1;
                    }
                    break;
                case ( 500 ):

                    if (i < 6){
                        offsets[ i ] = 0;
                    }
                    else{
                        if (blade_width > 2)
                        {
                            offsets[ i ] = 26;
                        }
                        else{
                            offsets[ i ] = -1;
                        }
                    }
                    break;
                // This value maps to slot 12 regardless of position or width, so repeated entries
                // all target the same slot and the last one read wins.
                case ( 125 ):

                    offsets[ i ] = 12;
                    break;
                // Any nominal value without a case is not reported.
                default:
                    offsets[ i ] = -1;
                    break;
            }

        }

        // time for the IO voltages
         for ( int i = 0; i < ioVoltListLength; i++ )
        {
             ASMLog.verbose.println(
                    "Processing voltage " + i + ": " + ioVoltList.getVoltageList(i));
            // IO offsets are written at i+voltListLength so they follow the regular entries, and
            // no VRM test is applied in this loop.
            int volt_int = ( (int) ( ioVoltList.getVoltageList(i) * 100.0 ) );
            switch ( volt_int )
            {
                // A negative nominal value gives a negative key, so this case matches a -5.00 V
                // entry.
                case ( -500 ):
                    offsets[ i+voltListLength ] = 37;
                    break;

                case ( 150 ):

                    offsets[ i+voltListLength ] = 36;
                    break;
                case ( 180 ):

                    offsets[ i+voltListLength ] = 35;
                    break;
                // An example of the IO position split: 3.3 V at IO index 2 maps to 33, and at IO
                // index 8 it maps to 39.
                case ( 330 ):


                    // IO locations 0-6 use the first mapping
                    if (i < 7){
                        offsets[ i+voltListLength ] = 33;
                    }
                    else{
                        offsets[ i+voltListLength ] = 39;
                    }
                    break;
                case ( 250 ):

                    // IO locations 0-6 use the first mapping
                    if (i < 7){
                        offsets[ i+voltListLength ] = 34;
                    }
                    else{
                        offsets[ i+voltListLength ] = 40;
                    }
                    break;
                // Unlike the regular list, the IO cases do not depend on the blade width.
                case ( 500 ):

                    offsets[ i+voltListLength ] = 32;
                    break;                    
                case ( 1200 ):

                    // IO locations 0-6 use the first mapping
                    if (i < 7){
                        offsets[ i+voltListLength ] = 31;
                    }
                    else{
                        offsets[ i+voltListLength ] = 38;
                    }
                    break;
                default:
                    offsets[ i+voltListLength ] = -1;
                    break;
            }

        }

        ASMLog.verbose.print( "Ok...got all my offsets...here they are: (-1s are unsupported buster voltages)" );
        // This loop only logs the offsets; the returned array is not changed.
        for ( int j = 0; j < offsets.length; j++ )
        {
            ASMLog.verbose.print( " " + offsets[ j ] );
        }
        ASMLog.verbose.println( );

        return offsets;
    }

    /**
     * Returns the VRM voltage, read from index 12 of the current voltages.
     * 
     * @return                            array holding the single VRM voltage
     * @exception SPException             if the voltages cannot be read
     * @exception CmdFailedException      if the provider failed to initialize
     */
    public double[] vrmCurrentVoltage() throws SPException
    {
        initOK = initVoltageList();
        if ( !initOK )
        {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }        
        // Only one VRM reading is returned.
        int num_rem_vrms = 1;
        double[] results = null;
        
        BladeRunnerAlertVoltageResponse cur_voltages = ( (BladeRunnerAlertVoltageResponse) session.cmdHelper.getAlertVoltageResponse() );
        results = new double[ num_rem_vrms ];
        // The value is read from the fixed index 12 of the current-reading response without going
        // through volt_offsets, so the response must hold at least 13 values.
        results[ 0 ] = cur_voltages.getVoltage( 12 );

        return results;
    }
}
