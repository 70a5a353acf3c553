/*
 * Manages a session with a dot-command service processor (SP), loading what the SP reports only
 * when it is first needed and then caching it: its supported-command list, a VPD provider, its
 * UUID, the vectored system summary (VSS), its machine type/model and a capability set. Each
 * getter checks an initialized flag or a null field and runs the matching init method on first
 * use, so init() just does that work up front. The supported-command list gates the rest: initVSS
 * asks it whether the VSS command exists, and the fallback SP typing reads it. getConnectedSPType
 * classifies the SP from the VSS and falls back to the command list. hasCapability builds a
 * per-type capability object from that type and the VSS bits.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.comm.Capabilities;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.capabilities.FalconCapabilities;
import com.ibm.sysmgt.lib.protocol.dotcommand.capabilities.ManagementModuleCapabilities;
import com.ibm.sysmgt.lib.protocol.dotcommand.capabilities.RangerCapabilities;
import com.ibm.sysmgt.lib.protocol.dotcommand.capabilities.RaptorCapabilities;
import com.ibm.sysmgt.lib.protocol.dotcommand.capabilities.WisemanCapabilities;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemStatisticsFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd.VPDProvider;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class DCCommSession extends CommSession
{
    /**
     * Command list read from the SP. It is null until initSupportedCommands runs, and holds an
     * empty SupportedCommands if that load failed. Subclasses override how it is filled.
     */
    protected SupportedCommands supported      = null;
    /**
     * Set only once the VSS has been fetched. It stays false on an SP without the VSS command, so
     * each later initVSS call asks again.
     */
    private   boolean           bVSSInitialized             = false;
    /**
     * Set once mCapabilities holds a type-specific capability object. It stays false for an
     * UNKNOWN type, so hasCapability rebuilds the object on every call.
     */
    private   boolean           bCapabilitiesForSPInitilaized = false;
    /**
     * Filled by initVSS; read both for the SP type and as the starting capability bits.
     */
    private   VectoredSystemSummary vss                     = null;
    /**
     * Built by initCapabilitiesForSP. For UNKNOWN or unlisted SP types it is the bare Capabilities
     * taken from the VSS rather than a per-type class.
     */
    private   MgmtHwCapabilities    mCapabilities           = null;

    
    // An enumeration of the supported SP types
    public static final int SP_TYPE_DOTCMD_UNKNOWN = 0;
    /**
     * These are the values getConnectedSPType returns. Because it treats 0 as not yet known, an SP
     * that resolves to UNKNOWN is classified again on every call.
     */
    public static final int SP_TYPE_DOTCMD_RANGER = 1;
    public static final int SP_TYPE_DOTCMD_WISEMAN_OPTION = 2;
    public static final int SP_TYPE_DOTCMD_WISEMAN = 3;
    public static final int SP_TYPE_DOTCMD_FALCON = 4;
    public static final int SP_TYPE_DOTCMD_FALCON_OPTION = 5;
    public static final int SP_TYPE_DOTCMD_MANAGEMENT_MODULE = 6;
    public static final int SP_TYPE_DOTCMD_RAPTOR = 7;
    public static final int SP_TYPE_DOTCMD_RAPTOR_OPTION = 8;
    public static final int SP_TYPE_DOTCMD_MANAGEMENT_MODULE_SSL = 9;
    public static final int SP_TYPE_DOTCMD_RAPTOR_SSL = 10;
        /** New type: advanced command mode managment module */
    public static final int SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE = 11;
        /** New type: advanced command mode managment module with SSL capability */
    public static final int SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE_SSL = 12;


    public DCCommSession(SPCmdBase _base)
    {
        super(_base);
    }


    /**
     * Supported commands must load first, because initVSS asks them whether the VSS command
     * exists. Any step that throws ends init, so the later steps are left for a later call. An SP
     * that does not list the VSS command does not end init.
     */
    public synchronized void init() throws SPException
    {
        if ( !bSupportedCommandsInitialized )
            initSupportedCommands();
        if ( !bVPDInitialized )
            initVPD();
        // initUUID catches its own errors, so a failed UUID read still counts as done and leaves
        // uuid null.
        if ( !bUUIDInitialized )
            initUUID();
        if ( !bVSSInitialized )
        {
            try
            {
                initVSS();
            }
            catch( CmdUnsupportedException cue )
            {
                ASMLog.verbose.println("DCCommSession.init(): " + cue);
            }
        }
        // Needs chassis VPD whose machine-model string has at least four characters; its
        // exceptions propagate out of init.
        if ( null == model )
            initMachineTypeModel();
    }

    public SPCmdBase getBase()
    {
        return (SPCmdBase)provider;
    }


    /**
     * Works out the SP type once and caches it in connectedSPType, trying the VSS first and the
     * command-list heuristic second. The heuristic answer is cached only if the command list
     * really loaded. Otherwise connectedSPType stays 0, UNKNOWN is returned, and the next call
     * tries again.
     */
    public synchronized int getConnectedSPType()
    {
        if( 0 == connectedSPType )
        {
            try
            {
                connectedSPType = getConnectedSPTypeFromVSS();
                
                ASMLog.verbose.println("DCCommSession.getConnectedSPType(): Got SP type from Vectored System Summary!");
            }
            catch( SPException spe)
            {
                ASMLog.verbose.println("DCCommSession.getConnectedSPType(): Could NOT get SP type from Vectored System Summary : " + spe);
                // If the command list cannot load, every isSupportedCommand test in the heuristic
                // runs against the empty fallback list, which can yield RANGER. The flag check
                // keeps such a guess out of the cache.
                int heuristicType = getConnectedSPTypeHeuristically();
                if( bSupportedCommandsInitialized )
                    connectedSPType = heuristicType;
                ASMLog.verbose.println("DCCommSession.getConnectedSPType(): Got SP type from heuristic approach!");
            }
            ASMLog.verbose.println("DCCommSession.getConnectedSPType() is " + connectedSPType);
        }
        return connectedSPType;
    }


    /**
     * Maps the VSS hardware-type byte and capability bits to an SP_TYPE constant. Any SPException
     * raised while fetching the VSS propagates, which sends getConnectedSPType to the heuristic.
     */
    private synchronized int getConnectedSPTypeFromVSS() throws SPException
    {
        String logPrefix = "LIB - COMM.DC -- DCCommSession.getConnectedSPTypeFromVSS()";

        if( !bVSSInitialized )
        {
            initVSS();
        }

        int retVal = SP_TYPE_DOTCMD_UNKNOWN;
        
        ASMLog.verbose.println(logPrefix + ": Getting SP type from Vectored System Summary!");

        // Type 1 splits on bit 99, which is logged as option card. Type 3 splits first on bit 17,
        // then on bit 26 (logged as SSL) or bit 99. Example: type 3 with bit 17 clear and bit 99
        // set gives FALCON_OPTION.
        byte mpType = vss.getMgmtHardwareType();
        switch( mpType )
        {
            case 1:
            {
                if ( vss.getCapabilities().getCapability((short) 99) )
                {
                    ASMLog.verbose.println(logPrefix + ": SP is an option card!");
                    retVal = SP_TYPE_DOTCMD_WISEMAN_OPTION;
                }
                else
                {

                    ASMLog.verbose.println(logPrefix + ": SP is NOT an option card!");
                    retVal = SP_TYPE_DOTCMD_WISEMAN;
                }
                break;
            }
            case 2:
            {
                retVal = SP_TYPE_DOTCMD_RANGER;
                break;
            }
            case 3:
            {
                // With bit 17 set, bit 26 is tested before bit 99, so a type 3 SP with both bits
                // set is RAPTOR_SSL, never RAPTOR_OPTION.
                if( vss.getCapabilities().getCapability((short) 17) )
                {
                    if( vss.getCapabilities().getCapability((short) 26) )
                    {
                        ASMLog.verbose.println(logPrefix + ": SP is an SSL command mode card!");
                        retVal = SP_TYPE_DOTCMD_RAPTOR_SSL;
                    }
                    else
                    {
                        if( vss.getCapabilities().getCapability((short) 99) )
                        {
                            ASMLog.verbose.println(logPrefix + ": SP is an option card!");
                            retVal = SP_TYPE_DOTCMD_RAPTOR_OPTION;
                        }
                        else
                        {
                            ASMLog.verbose.println(logPrefix + ": SP is NOT an option card!");
                            retVal = SP_TYPE_DOTCMD_RAPTOR;
                        }
                    }
                }
                else
                {
                    if( vss.getCapabilities().getCapability((short) 99) )
                    {
                        ASMLog.verbose.println(logPrefix + ": SP is an option card!");
                        retVal = SP_TYPE_DOTCMD_FALCON_OPTION;
                    }
                    else
                    {
                        ASMLog.verbose.println(logPrefix + ": SP is NOT an option card!");
                        retVal = SP_TYPE_DOTCMD_FALCON;
                    }
                }
                break;
            }
            // Type 4 maps to UNKNOWN, like any unlisted value, so getConnectedSPType leaves its
            // cache at 0 and classifies again next time.
            case 4:
            {
                retVal = SP_TYPE_DOTCMD_UNKNOWN;
                break;
            }
            // Bit 2 picks the advanced variants and bit 26 the SSL ones, giving four outcomes. For
            // example, bit 2 clear and bit 26 set gives MANAGEMENT_MODULE_SSL.
            case 5:
            {
                // can be advanced command mode management module

                // if the SP supports advanced command mode
                if( vss.getCapabilities().getCapability((short) 2) )
                {
                    if( vss.getCapabilities().getCapability((short) 26) )
                    {
                        ASMLog.verbose.println(logPrefix + ": SP is an SSL command mode card!");
                        retVal = SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE_SSL;
                    }
                    else
                    {
                        retVal = SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE;
                    }
                }
                else
                {
                    if( vss.getCapabilities().getCapability((short) 26) )
                    {
                        ASMLog.verbose.println(logPrefix + ": SP is an SSL command mode card!");
                        retVal = SP_TYPE_DOTCMD_MANAGEMENT_MODULE_SSL;
                    }
                    else
                    {
                        retVal = SP_TYPE_DOTCMD_MANAGEMENT_MODULE;
                    }
                }
                break;
            }
            default:
            {
                ASMLog.verbose.println(logPrefix + ": Cannot determine SP type!");
                retVal = SP_TYPE_DOTCMD_UNKNOWN;
                break;
            }
        }
        return retVal;
    }


    /**
     * Guesses the type from the commands the SP lists, testing them in order, and the first match
     * wins. An SP listing SM_VPD is therefore a management module whatever else it lists. An SP
     * listing none of the first three tested commands is taken as RANGER.
     */
    private synchronized int getConnectedSPTypeHeuristically()
    {

        int retVal = SP_TYPE_DOTCMD_UNKNOWN;

        if( getSupportedCommands().isSupportedCommand(Commands.SM_VPD) )
        {
            retVal = SP_TYPE_DOTCMD_MANAGEMENT_MODULE;
        }
        else if( getSupportedCommands().isSupportedCommand(Commands.SPC_NET_DHCP_IP) )
        {
            retVal = SP_TYPE_DOTCMD_FALCON;
        }
        else if( getSupportedCommands().isSupportedCommand(Commands.SPC_NET_LINETYPE) )
        {
            // Among SPs that list SPC_NET_LINETYPE, lacking SPC_POWER_OFF_NOW marks the option
            // variant.
            if( !(getSupportedCommands().isSupportedCommand(Commands.SPC_POWER_OFF_NOW)) )
            {
                retVal = SP_TYPE_DOTCMD_WISEMAN_OPTION;
            }
            else
            {
                retVal = SP_TYPE_DOTCMD_WISEMAN;
            }
        }
        else
        {
            retVal = SP_TYPE_DOTCMD_RANGER;
        }
        return retVal;
    }


    /**
     * Tries to load the command list if needed but never throws. On failure it logs a warning and
     * returns the empty SupportedCommands that initSupportedCommands stored, and a later call
     * tries the load again.
     */
    public synchronized SupportedCommands getSupportedCommands()
    {
        if( !bSupportedCommandsInitialized )
        {
            try
            {
                initSupportedCommands();
            }
            catch( SPException spe )
            {
                ASMLog.warning.println("DCCommSession.getSupportedCommands() Caught " + spe);
            }
        }
        return supported;
    }


    public String getMachineType() throws SPException
    {
        return getMachineTypeModel().getType();
    }

    /**
     * Loads the model on the first call. Failures propagate and leave model null, so the next call
     * retries.
     */
    public synchronized MachineTypeModel getMachineTypeModel() throws SPException
    {
        if (null == model)
        {
            initMachineTypeModel();
        }
        return model;
    }

    /**
     * On failure it stores an empty SupportedCommands before rethrowing, so supported is not left
     * null. The flag stays false, so a later call tries again.
     */
    protected void initSupportedCommands()
    throws SPException
    {
        ASMLog.verbose.println("DCCommSession.initSupportedCommands() entered");

        try
        {
            supported = SupportedCommands.getSupportedCommands((SPCmdBase)provider);
        }
        catch (SPException spe)
        {
            ASMLog.verbose.println("DCCommSession get of SupportedCommands failed");
            supported = new SupportedCommands();
            throw spe;   
        }
        bSupportedCommandsInitialized = true;
    }

    protected void initVPD()
    {
        vpd = new VPDProvider(this);
        bVPDInitialized = true;
    }

    protected void initVSS() throws SPException
    {
        ASMLog.verbose.println("LIB - COMM.DC -- DCCommSession.initVSS() entered.");

        // Throws CmdUnsupportedException when the SP does not list the VSS command, leaving vss
        // null and the flag false.
        if(getSupportedCommands().isSupportedCommand(Commands.SPC_VECTORED_SYS_SUMMARY))
        {
            vss = VectoredSystemSummary.getVectoredSystemSummary( getBase() );
            bVSSInitialized = true;
        }
        else
        {
            throw new CmdUnsupportedException("SP does not support vectored system summary");
        }
    }

    /**
     * Never throws an SPException. On failure uuid ends null, and the flag is set either way so
     * init does not ask again.
     */
    protected void initUUID()
    {
        try
        {
            byte [] cmd = SystemStatisticsFormatter.getUUIDCmd();
            cmd = ((SPCmdBase)provider).sendCommand(cmd);
            uuid = SystemStatisticsFormatter.getUUIDFromCmd(cmd);
            ASMLog.info.println("DCCommSession::initUUID()  Got a UUID of " + IntelByteBuffer.BytesToString(uuid));    
        }
        catch(SPException spx)
        {
            ASMLog.warning.println("DCCommSession.initUUID() failed to get UUID with exception = " + spx);
            uuid = null;
        }
        
        bUUIDInitialized = true;
    }

    /**
     * Splits the chassis machine-model string after its fourth character into type and model:
     * "1234ABC" gives type "1234" and model "ABC". A string shorter than four characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    protected void initMachineTypeModel() throws SPException
    {
        ChassisVPDProvider prov = new ChassisVPDProvider(this);
        ChassisVPD vpd = prov.getChassisVPD();
        
        model = new MachineTypeModel(vpd.machineModel().substring(0,4), vpd.machineModel().substring(4));
    }
    
    /**
     * Sends the dial-in permission command and maps the first data byte: 0 sets 3 (logged
     * read-write) and 1 sets 1 (logged read-only). Any other byte, an invalid reply or null data
     * leaves currentSPLoginPermissions at its previous value. An SPException is caught here and
     * resets it to 0.
     */
    public byte getCurrentLoginPermissions() throws SPException
    {
        try
        {
            byte [] cmd = CommandFormatter.format( Commands.SPC_DIALIN_PERMISSION );
            cmd = ((SPCmdBase)provider).sendCommand(cmd);
            if(CommandFormatter.validate(cmd))
            {
                byte [] data = CommandFormatter.getData( cmd );
                if( data != null )
                {
                    if( data[ 0 ] == 0 )
                    {
                        currentSPLoginPermissions = 3;
                        ASMLog.info.println("DCCommSession::getCurrentLoginPermissions() : User has read-write access");    
                    }
                    else if( data[ 0 ] == 1 )
                    {
                        currentSPLoginPermissions = 1;
                        ASMLog.info.println("DCCommSession::getCurrentLoginPermissions() : User has read-only access");    
                    }
                }
            }
        }
        catch(SPException spx)
        {
            ASMLog.warning.println("DCCommSession.getCurrentLoginPermissions() failed to get login permissions with exception = " + spx);
            currentSPLoginPermissions = 0;
        }
        return currentSPLoginPermissions;
    }

    /**
     * Builds the capability object on first use from the SP type, which may itself trigger the
     * command-list and VSS loads.
     */
    public synchronized boolean hasCapability(short index) throws SPException
    {
        if( !bCapabilitiesForSPInitilaized )
        {
            initCapabilitiesForSP( getConnectedSPType() );
        }
        return mCapabilities.getCapability(index);
    }
    
    /**
     * Starts from the VSS capability bits, or from an empty Capabilities if the VSS cannot be
     * fetched, then wraps the set in the capability class for spType. The OPTION types pass true
     * as the second constructor argument. Each listed type sets the initialized flag, while
     * UNKNOWN and unlisted values keep the raw bits and leave the flag false.
     */
    private void initCapabilitiesForSP( int spType )
    {
        String logPrefix = "LIB - COMM.DC -- DCCommSession.initCapabilitiesForSP()";
        
        /* Initialize the capabilities to what was returned in the VSS command */
        Capabilities setVal;
        if( !bVSSInitialized )
        {
            // Only an SPException is caught; in that case the capability set starts empty instead
            // of from the VSS.
            try
            {
                initVSS();
                setVal = vss.getCapabilities();
            }
            catch( SPException spe)
            {
                ASMLog.verbose.println( logPrefix + ": Could not initilialize Vectored System Summary");
                setVal = new Capabilities();
            }
        }
        else
            setVal = vss.getCapabilities();

        // Always set capability bit 195
        setVal.setCapability( (short) 195 );
        
        switch ( spType )
        {
            case DCCommSession.SP_TYPE_DOTCMD_FALCON:
                mCapabilities = new FalconCapabilities( setVal );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_FALCON_OPTION:
                mCapabilities = new FalconCapabilities( setVal, true );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_MANAGEMENT_MODULE:
            case DCCommSession.SP_TYPE_DOTCMD_MANAGEMENT_MODULE_SSL:
            case DCCommSession.SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE:
            case DCCommSession.SP_TYPE_DOTCMD_ADV_MANAGEMENT_MODULE_SSL:
                mCapabilities = new ManagementModuleCapabilities( setVal );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_RAPTOR:
            case DCCommSession.SP_TYPE_DOTCMD_RAPTOR_SSL:
                mCapabilities = new RaptorCapabilities( setVal );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_RAPTOR_OPTION:
                mCapabilities = new RaptorCapabilities( setVal, true );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_WISEMAN_OPTION:
                mCapabilities = new WisemanCapabilities( setVal, true );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_WISEMAN:
                mCapabilities = new WisemanCapabilities( setVal );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_RANGER:
                mCapabilities = new RangerCapabilities( setVal );
                bCapabilitiesForSPInitilaized = true;
                break;
            case DCCommSession.SP_TYPE_DOTCMD_UNKNOWN:
            default:
                // Initialize entire object to vss capabilities
                mCapabilities = setVal;
                break;
        }
        return;
    }

}
