/*
 * Reads vital product data (VPD) for BladeCenter components through a dot-command session and
 * turns the raw bytes into ModuleVPD objects. Most getters first consult the session's
 * supported-command table to count modules or validate an index. They then build a per-module
 * command whose last byte is the 1-based index and pass it to readRawFixedBlock, whose bytes go to
 * ModuleVPDParser or FixedBlockParser. Topology-path components use the parallel
 * readRawFixedBlockForTP and readRawDynamicBlock1ForTP readers, which wrap each piece in a raw
 * hardware VPD access command. Processor blades are reached over the RS485 interconnect through a
 * DCSysInterconnectFactory kept in a field, with a Hawk or IPMI reader chosen by service-processor
 * type. Array variants call the single-index form for each position and leave null wherever a read
 * fails.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDProviderInterface;
import com.ibm.sysmgt.lib.bladecenter.TopologyProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkRS485Base;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDReader;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIVPDReader;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.HashMap;
import java.util.Vector;

public class BladeCenterVPDProvider implements BladeCenterVPDProviderInterface
{

    /**
     * Creates a new <code>BladeCenterVPDProvider</code> instance.
     *
     * @param _session a <code>DCCommSession</code> value
     */
    public BladeCenterVPDProvider(DCCommSession _session)
    {
        // Every later method reads the supported-command table, comm provider or base from this
        // session, so it has to be set before any other call.
        session = _session;
    }

    //// - ======================================================================================
    //// - Topology Component VPD
    //// - ======================================================================================
      
    /**
     * Method getVPDForBCTopologyComponent
     *
     * @param comp a <code>BCTopologyComponent</code> value
     *
     * @return a <code>ModuleVPD</code> value
     *
     * @exception SPException if an error occurs
     */
    public ModuleVPD getVPDForBCTopologyComponent( BCTopologyComponent comp ) throws SPException
    { 
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getVPDForBCTopologyComponent()";

        // The component's topology path addresses every raw read below. The fixed block is read
        // first because it supplies both the format version and the dynamic block 1 offset.
        byte[] tp = BCTopologyProvider.buildTP( comp );

        byte[] fb_bytes = readRawFixedBlockForTP( tp );
        Dump.dump( ASMLog.verbose, "LIB - DC.BC -- Raw Fixed Block VPD Data: ", fb_bytes );

        FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData( fb_bytes );
        HashMap fb_attributes = fb_parser.getFixedBlockAttributes();

        // The offset comes out of the fixed-block parse, so this step cannot move ahead of it. A
        // value other than 65535 is used as the starting address of the second read.
        int db1Offset = fb_parser.getVarBlockOneBaseOffset();
        HashMap db1_attributes = null;
        // 65535 marks a missing dynamic block 1
        if( db1Offset == 65535 )
        {
            ASMLog.verbose.println( logPrefix + " no dynamic block 1" );
        }
        else
        {
            ASMLog.verbose.println( logPrefix + " attempting to get dynamic block 1" );
            byte[] db1_bytes = readRawDynamicBlock1ForTP( tp, db1Offset );
            Dump.dump( ASMLog.verbose, "LIB - DC.BC -- Raw Dynamic Block 1 VPD Data: ", db1_bytes );

            try
            {
                // The parser is given the fixed block's version, so the dynamic block bytes cannot
                // be interpreted without the fixed block parsed above.
                VariableBlockOneParser db1_parser = VariableBlockOneParser.getParserForRawData( db1_bytes, fb_parser.getVersion() );
                db1_attributes = db1_parser.getAttributes();
            }
            catch( DataInvalidException dix )
            {
                // do nothing, no data to put in db1_attributes...will remain null.
            }
        }
        // The result always carries the fixed-block attributes. The dynamic-block map is null when
        // the block is absent or fails to parse.
        return new ModuleVPD( fb_attributes, db1_attributes );
    }
    
    /**
     * Reads one switch module by 1-based index, with both fixed block and dynamic block 1. The
     * child count only shows that some switch exists; the index itself is checked by building
     * SM_VPD_BASE plus one index byte and looking it up. Index 3 is therefore rejected with
     * DataInvalidException if that child command is absent, even when three modules are counted.
     */
    public ModuleVPD   getSwitchModuleVPD(int index) throws SPException {

        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD()";

        // A zero child count means no switch-module commands exist, which is reported as
        // unsupported rather than as a bad index.
        int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SM_VPD_BASE ); 
        if( maxModules == 0 )
        {
            throw new CmdUnsupportedException( "No switch modules are installed" );
        }
        if( index < 1 )
        {
            throw new DataInvalidException();
        }

        // A new array is built each time, so the SM_VPD_BASE constant itself is never written; the
        // index becomes the extra last byte.
        byte[] cmd = new byte[ Commands.SM_VPD_BASE.length + 1 ];
        System.arraycopy( Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length );
        cmd[ cmd.length - 1 ] = (byte)index;

        if( session.getSupportedCommands().isSupportedCommand( cmd ) == false )
        {
            throw new DataInvalidException(); 
        }

        // Unlike the topology-path flow, this reads with the per-module command itself and no data
        // prefix. The same command is reused below for the dynamic block at db1Offset.
        byte[] fb_bytes = readRawFixedBlock( cmd, null );
        Dump.dump( ASMLog.verbose, "LIB - DC.BC -- Raw Fixed Block VPD Data: ", fb_bytes );

        FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData( fb_bytes );
        HashMap fb_attributes = fb_parser.getFixedBlockAttributes();

        int db1Offset = fb_parser.getVarBlockOneBaseOffset();
        HashMap db1_attributes = null;
        // 65535 marks a missing dynamic block 1
        if( db1Offset == 65535 )
        {
            ASMLog.verbose.println( logPrefix + " no dynamic block 1" );
        }
        else
        {
            ASMLog.verbose.println( logPrefix + " attempting to get dynamic block 1" );
            byte[] db1_bytes = readRawDynamicBlock1( cmd, null, db1Offset );
            Dump.dump( ASMLog.verbose, "LIB - DC.BC -- Raw Dynamic Block 1 VPD Data: ", db1_bytes );

            try
            {
                VariableBlockOneParser db1_parser = VariableBlockOneParser.getParserForRawData( db1_bytes, fb_parser.getVersion() );
                db1_attributes = db1_parser.getAttributes();
            }
            catch( DataInvalidException dix )
            {
                // do nothing, no data to put in db1_attributes...will remain null.
            }
        }
        return new ModuleVPD( fb_attributes, db1_attributes );

   }

    /**
     * Probes indices 1, 2, 3 and onward until maxModules supported commands have been found, so
     * the array length is the highest index probed, not the module count. Example: maxModules 2
     * with commands at indices 1 and 3 gives [vpd1, null, vpd3]. Index 2 is null because it is
     * unsupported, and a failed read at a supported index also yields null.
     */
    public ModuleVPD[] getSwitchModuleVPD() throws SPException
    {

        int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SM_VPD_BASE ); 
        if( maxModules == 0 )
        {
            throw new CmdUnsupportedException( "No switch modules are installed" );
        }
        Vector v = new Vector();

        for( int i = 0, count = 0; count < maxModules; i++ ) 
        {

            byte[] cmd = new byte[ Commands.SM_VPD_BASE.length + 1 ];
            System.arraycopy( Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length );

            cmd[ cmd.length - 1 ] = (byte)(i + 1);

            if( session.getSupportedCommands().isSupportedCommand( cmd ) == true )
            {
                count++;
                ASMLog.info.println( "LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD() getting switch " + count );
                try
                {
                    v.add( getSwitchModuleVPD(i+1) );
                }
                catch( SPException spe )
                {
                    ASMLog.info.println( "LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD() Caught " + spe );
                    v.add( null );
                }
            }
            else
            {
                v.add( null );
            }
        }

        ModuleVPD[] vpd = new ModuleVPD[ v.size() ];
        v.copyInto( vpd );

        return vpd;
   }

   /**
    * Only index 1 is accepted. The index is placed in the last byte of SPC_STAT_VPD_SYSSLOT_ONE,
    * and only the fixed block is read and parsed through ModuleVPDParser; no dynamic block is
    * fetched.
    */
   public ModuleVPD   getManagementModuleVPD(int index) throws SPException {
       if( index != 1 )
       {
           throw new DataInvalidException();
       }

       byte[] cmd = Commands.SPC_STAT_VPD_SYSSLOT_ONE;
       cmd[ cmd.length - 1 ] = (byte)index;

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( cmd, null ) ); 
   }

   /**
    * Always returns a one-element array. A failed read is logged and leaves that element null
    * instead of propagating the exception.
    */
   public ModuleVPD[] getManagementModuleVPD() throws SPException {

       ModuleVPD[] vpd = new ModuleVPD[1];
       try
       {
           vpd[0] = getManagementModuleVPD(1);
       }
       catch( SPException spe )
       {
           ASMLog.info.println( "LIB - DC.BC -- BladeCenterVPDProvider.getManagementModuleVPD() Caught " + spe );
           vpd[0] = null;
       }
       return vpd; 

   }

   /**
    * Always throws CmdUnsupportedException, so callers get no chassis VPD from this provider.
    */
   public ModuleVPD   getChassisVPD() throws SPException {
        throw new CmdUnsupportedException( "Don't know how to get the chassis VPD." );
   }

   public ModuleVPD   getMidplaneVPD() throws SPException {

       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMidplaneVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       // A single fixed command with no index byte is sent, and only its fixed block is read and
       // parsed.
       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( Commands.SPC_STAT_VPD_MIDPLANE, null ) );
   }

   public ModuleVPD[] getPowerSupplyVPD() throws SPException {

       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getPowerSupplyVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       // The child count under SPC_STAT_VPD_PS_BASE sets both the array length and the index
       // range. Every index from 1 to maxModules is tried, and any failure becomes a null entry.
       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_PS_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No power supplies are installed" );
       }

       ModuleVPD[] vpd = new ModuleVPD[ maxModules ]; 
       for( int i = 0; i < maxModules; i++ )
       {
           try
           {
               vpd[i] = getPowerSupplyVPD(i+1);
           }
           catch( SPException spe )
           {
               ASMLog.warning.println( logPrefix + " caught " + spe );
               vpd[i] = null;
           }
       }
       return vpd; 
   }

   public ModuleVPD   getPowerSupplyVPD(int index) throws SPException {

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_PS_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No power supplies are installed" );
       }

       // Indices are 1-based. With 4 supplies, 1 through 4 pass, while 0 or 5 throw
       // DataInvalidException.
       if( ( index < 1 ) || ( index > maxModules ) )
       {
           throw new DataInvalidException();
       }

       // The constant is cloned before its last byte is overwritten, so the shared command array
       // keeps its value between calls. Example: index 2 sends a copy of SPC_STAT_VPD_PS_BASE_ONE
       // ending in 2.
       byte[] cmd = (byte[])Commands.SPC_STAT_VPD_PS_BASE_ONE.clone();
       cmd[ cmd.length - 1 ] = (byte)index;

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( cmd, null ) ); 
   } 
    
   public ModuleVPD   getFrontPanelVPD() throws SPException {
       // Sends SPC_STAT_VPD_FRONTPANEL unmodified. getMediaTrayVPD(int) instead sends a clone of
       // the same command with its last byte replaced by the tray index.
       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( Commands.SPC_STAT_VPD_FRONTPANEL, null ) );
   }

   public ModuleVPD   getMediaTrayVPD(int index) throws SPException {

       // The tray count and index range come from the child entries of
       // SPC_STAT_VPD_FRONTPANEL_BASE.
       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_FRONTPANEL_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No media trays are installed" );
       }

       if( ( index < 1 ) || ( index > maxModules ) )
       {
           throw new DataInvalidException();
       }

       byte[] cmd = (byte[])Commands.SPC_STAT_VPD_FRONTPANEL.clone();
       cmd[ cmd.length - 1 ] = (byte)index;

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( cmd, null ) ); 

   }

   public ModuleVPD[] getMediaTrayVPD() throws SPException
   {
       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMediaTrayVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_FRONTPANEL_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No media trays are installed" );
       }

       // One entry per counted tray; failures are logged at warning level and stored as null.
       ModuleVPD[] vpd = new ModuleVPD[ maxModules ]; 
       for( int i = 0; i < maxModules; i++ )
       {
           try
           {
               vpd[i] = getMediaTrayVPD(i+1);
           }
           catch( SPException spe )
           {
               ASMLog.warning.println( logPrefix + " caught " + spe );
               vpd[i] = null;
           }
       }
       return vpd; 
   }

    /**
     * Reads one blade's VPD over the RS485 interconnect rather than by dot command. It finds the
     * device table entry whose slot number matches and checks its SP type. It then opens a Hawk or
     * IPMI session on the slot's interconnect base and reads a raw block that ModuleVPDParser
     * turns into a ModuleVPD.
     */
    public ModuleVPD getProcessorBladeVPD(int slot) throws SPException {
        String logPrefix = "LIB - BC.DC -- BladeCenterVPDProvider::getProcessorBladeVPD(" + slot + ")";

        ASMLog.verbose.println(logPrefix + " entered");

        DeviceTableEntry deviceList[] = null;

        // Creates the factory only when none is held. The array variant replaces it first and
        // clears it afterwards, so a single-slot call made on its own builds a fresh one.
        if (rs485Factory == null) {
            ASMLog.verbose.println(logPrefix + " creating new sys interconnect factory");
            rs485Factory = new DCSysInterconnectFactory(session);
        }

        deviceList = rs485Factory.getBusMembers(false);
       
        // A null table throws here. An empty table instead falls through the search and reaches
        // the slot-not-found exception below.
        if (deviceList == null) {
            ASMLog.warning.println(logPrefix + " device list is empty");
            throw new DestinationInvalidException("unable to find any blades");
        }

        int index = -1;
        byte rawVPDBlock[] = null;

        // The first matching entry wins; index stays -1 when no blade reports this slot.
        for (int i = 0; i < deviceList.length; i++) {
            if (deviceList[i].getSlotNumber() == slot) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            int spType = deviceList[index].getSPType();
            // only Hawk (4) and IPMI (7) service processors are supported
            switch (spType) {
            case 4:
            case 7:
                break;
            default:
                throw new CmdUnsupportedException("unsupported SP type");
            }

            try {
                // The base is held in the field only for the duration of the read. It is set back
                // to null on success and on each SPException path.
                rs485Base = rs485Factory.getSysInterconnectBaseForSlot(slot);

                switch (spType) {
                case 4:    
                    // Hawk blades use readTotalVPDBlock and IPMI blades use readIBMFormatVPDBlock.
                    // Both receive the same value 16 and ModuleVPDParser.LENGTH_PARSED_BYTES as
                    // arguments.
                    HawkVPDReader hawkVPDReader = new HawkVPDReader(new HawkCommSession((HawkRS485Base) rs485Base));
                    rawVPDBlock = hawkVPDReader.readTotalVPDBlock((byte) 16,
                            ModuleVPDParser.LENGTH_PARSED_BYTES);
                    break;
                case 7:
                    IPMIVPDReader ipmiVPDReader = new IPMIVPDReader(new IPMICommSession((IPMIRS485Base) rs485Base));
                    rawVPDBlock = ipmiVPDReader.readIBMFormatVPDBlock((byte) 16,
                            ModuleVPDParser.LENGTH_PARSED_BYTES);
                    break;
                default:
                    throw new RuntimeException("reached unreachable statement");
                }
     
                rs485Base = null;
            } catch (DestinationInvalidException die) {
                // An invalid slot is logged briefly and rethrown unchanged. Other SPExceptions get
                // a stack trace on the verbose log before being rethrown.
                ASMLog.verbose.println(logPrefix + " invalid slot.");
                rs485Base = null;
                throw die;
            } catch (SPException spe) {
                rs485Base = null;
                ASMLog.verbose.println(logPrefix + " caught exception " + spe);
                spe.printStackTrace(ASMLog.verbose);
                throw spe;
            }
       
            return ModuleVPDParser.getModuleVPD(rawVPDBlock); 
        }

        ASMLog.verbose.println(logPrefix + " unable to find a blade in the specified slot");
        throw new DestinationInvalidException("unable to find a blade in the specified slot");
    }

    /**
     * Builds a fresh factory, reads every blade on the bus by its slot number, and clears the
     * factory at the end. Results are ordered by device table position, not by slot, and a blade
     * whose read fails is null. A null or empty bus table throws CmdUnsupportedException.
     */
    public ModuleVPD[] getProcessorBladeVPD() throws SPException {

        String logPrefix = "LIB - BC.DC -- BladeCenterVPDProvider::getProcessorBladeVPD()";

        ASMLog.verbose.println(logPrefix + " creating new sys interconnect factory");
        rs485Factory = new DCSysInterconnectFactory(session);

        DeviceTableEntry deviceList[] = rs485Factory.getBusMembers(false);
       
        if ((deviceList == null) || (deviceList.length == 0)) {
            throw new CmdUnsupportedException("No processor blades are installed");
        }

        ModuleVPD vpdList[] = new ModuleVPD[deviceList.length];

        for (int i = 0; i < deviceList.length; i++) {
            try {
                vpdList[i] = getProcessorBladeVPD(deviceList[i].getSlotNumber());
            } catch (SPException spe) {
                vpdList[i] = null;
            }
        }

        // Clearing the field makes the next getProcessorBladeVPD(int) call rebuild the factory
        // rather than reuse this bus scan.
        rs485Factory = null; 

        return vpdList;
   }

   /**
    * Validates the index against SM_VPD_BASE exactly as getSwitchModuleVPD(int) does. It then
    * reads through SM_INFO_HSS_INP with the index as a one-byte data prefix instead of a
    * per-module command. Example: index 2 gives a five-byte payload for each piece: 2, then a
    * two-byte offset, then a two-byte length.
    */
   public ModuleVPD   getSMINPVPD(int index) throws SPException {
   
       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SM_VPD_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No Switch INP modules are installed" );
       }
       if( index < 1 )
       {
           throw new DataInvalidException();
       }

       byte[] cmd = new byte[ Commands.SM_VPD_BASE.length + 1 ];
       System.arraycopy( Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length );
       cmd[ cmd.length - 1 ] = (byte)index;

       if( session.getSupportedCommands().isSupportedCommand( cmd ) == false )
       {
           throw new DataInvalidException(); 
       }
       
       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( Commands.SM_INFO_HSS_INP, new byte[] { (byte)index } ) );
   }

   /**
    * Uses the same probing walk as getSwitchModuleVPD(), so the array is indexed by switch
    * position. Unsupported positions and failed reads hold null.
    */
   public ModuleVPD[] getSMINPVPD() throws SPException {

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SM_VPD_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No Switch INP modules are installed" );
       }

       Vector v = new Vector();
       for( int i = 0, count = 0; count < maxModules; i++ ) 
       {
           byte[] cmd = new byte[ Commands.SM_VPD_BASE.length + 1 ];
           System.arraycopy( Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length );
           cmd[ cmd.length - 1 ] = (byte)(i + 1);

           if( session.getSupportedCommands().isSupportedCommand( cmd ) == true )
           {
               count++;
               ASMLog.info.println( "LIB - DC.BC -- BladeCenterVPDProvider.getSMINPVPD() getting sminp " + count );
               try
               {
                   v.add( getSMINPVPD( i+1 ) );
               }
               catch( SPException spe )
               {
                   ASMLog.info.println( "LIB - DC.BC -- BladeCenterVPDProvider.getSMINPVPD() Caught " + spe );
                   v.add( null );
               }
           }
           else
           {
               v.add( null );
           }
       }

       ModuleVPD[] vpd = new ModuleVPD[ v.size() ];
       v.copyInto( vpd );

       return vpd;
   }

   public ModuleVPD   getAlarmPanelVPD(int index) throws SPException {
       // There is no child count for alarm panels. Support for SPC_STAT_VPD_ALARMPANEL means
       // exactly one panel, so only index 1 passes, and the command is sent without an index byte.
       boolean singleInstance = session.getSupportedCommands().isSupportedCommand( Commands.SPC_STAT_VPD_ALARMPANEL ); 
       int maxModules =  singleInstance ? 1 : 0;
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No alarm panels are installed" );
       }

       if( ( index < 1 ) || ( index > maxModules ) )
       {
           throw new DataInvalidException();
       }

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( Commands.SPC_STAT_VPD_ALARMPANEL, null ) ); 

   }

   public ModuleVPD[] getAlarmPanelVPD() throws SPException {

       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getAlarmPanelVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       // Support for the alarm panel command yields a one-element array; without support the
       // method throws before any read.
       boolean singleInstance = session.getSupportedCommands().isSupportedCommand( Commands.SPC_STAT_VPD_ALARMPANEL ); 
       int maxModules =  singleInstance ? 1 : 0;
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No alarm panels are installed" );
       }

       ModuleVPD[] vpd = new ModuleVPD[ maxModules ]; 
       for( int i = 0; i < maxModules; i++ )
       {
           try
           {
               vpd[i] = getAlarmPanelVPD(i+1);
           }
           catch( SPException spe )
           {
               ASMLog.warning.println( logPrefix + " caught " + spe );
               vpd[i] = null;
           }
       }
       return vpd; 
   }

   /**
    * Uses the same count, range check and clone-then-set-index steps as getPowerSupplyVPD(int),
    * with the mux card command pair.
    */
   public ModuleVPD   getMuxCardVPD(int index) throws SPException {
       
       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_MUXCARD_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No mux cards are installed" );
       }
       if( ( index < 1 ) || ( index > maxModules ) )
       {
           throw new DataInvalidException();
       }

       byte[] cmd = (byte[])Commands.SPC_STAT_VPD_MUXCARD_ONE.clone();
       cmd[ cmd.length - 1 ] = (byte)index;

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( cmd, null ) ); 


   }

   public ModuleVPD[] getMuxCardVPD() throws SPException {

       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMuxCardVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_MUXCARD_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No mux cards are installed" );
       }

       // One entry per counted mux card; failures become null after a warning log.
       ModuleVPD[] vpd = new ModuleVPD[ maxModules ]; 
       for( int i = 0; i < maxModules; i++ )
       {
           try
           {
               vpd[i] = getMuxCardVPD(i+1);
           }
           catch( SPException spe )
           {
               ASMLog.warning.println( logPrefix + " caught " + spe );
               vpd[i] = null;
           }
       }
       return vpd; 
   }

   /**
    * Uses the same count, range check and clone-then-set-index steps as the other indexed getters,
    * with the network clock command pair.
    */
   public ModuleVPD   getNetworkClockVPD(int index) throws SPException {

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_NETWORKCLOCK_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No network clocks are installed" );
       }
       if( ( index < 1 ) || ( index > maxModules ) )
       {
           throw new DataInvalidException();
       }

       byte[] cmd = (byte[])Commands.SPC_STAT_VPD_NETWORKCLOCK_ONE.clone();
       cmd[ cmd.length - 1 ] = (byte)index;

       return ModuleVPDParser.getModuleVPD( readRawFixedBlock( cmd, null ) ); 

   }

   public ModuleVPD[] getNetworkClockVPD() throws SPException {

       String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getNetworkClockVPD()";

       ASMLog.verbose.println( logPrefix + " Entered." );

       int maxModules = session.getSupportedCommands().getNumberChildEntries( Commands.SPC_STAT_VPD_NETWORKCLOCK_BASE ); 
       if( maxModules == 0 )
       {
           throw new CmdUnsupportedException( "No network clocks are installed" );
       }

       // One entry per counted clock; failures become null after a warning log.
       ModuleVPD[] vpd = new ModuleVPD[ maxModules ]; 
       for( int i = 0; i < maxModules; i++ )
       {
           try
           {
               vpd[i] = getNetworkClockVPD(i+1);
           }
           catch( SPException spe )
           {
               ASMLog.warning.println( logPrefix + " caught " + spe );
               vpd[i] = null;
           }
       }
       return vpd; 
   }

    /**
     * Storage module presence comes from the topology provider's installed flags rather than the
     * command table. The length of the flag array bounds the index; the per-module flag is checked
     * only by the array variant.
     */
    public ModuleVPD getStorageModuleVPD(int index) throws SPException 
    {
        BladeCenterFactory bcFac = BladeCenterFactory.getFactoryForCommProvider( session.getCommProvider() );
        TopologyProviderInterface tpi = bcFac.getTopologyProvider();
        boolean[] moduleInstalled = tpi.getStorageModuleInstalled();
        if( moduleInstalled.length == 0 )
        {
            throw new CmdUnsupportedException( "No storage modules are installed" );
        }

        if( ( index < 1 ) || ( index > moduleInstalled.length ) )
        {
            throw new DataInvalidException();
        }

        // topology path of the storage module
        byte[] tp = new byte[] { 1, 
                                 1,
                                 21,
                                 (byte)index,
                                 0,
                                 (byte)0x00 };

        // Only the fixed block is read here, through the topology-path reader. The 6-byte path
        // carries the index as its fourth byte.
        return ModuleVPDParser.getModuleVPD( readRawFixedBlockForTP( tp ) ); 
    }

    public ModuleVPD[] getStorageModuleVPD() throws SPException
    {

        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getStorageModuleVPD()";
        ASMLog.verbose.println( logPrefix + " Entered." );

        BladeCenterFactory bcFac = BladeCenterFactory.getFactoryForCommProvider( session.getCommProvider() );
        TopologyProviderInterface tpi = bcFac.getTopologyProvider();
        boolean[] moduleInstalled = tpi.getStorageModuleInstalled();
        if( moduleInstalled.length == 0 )
        {
            throw new CmdUnsupportedException( "No storage modules are installed" );
        }

        // The array always has one position per flag. Positions whose flag is false are never read
        // and stay null, as do installed modules whose read fails.
        ModuleVPD[] vpd = new ModuleVPD[ moduleInstalled.length ];
        for( int i = 0; i < moduleInstalled.length; i++ )
        {
            if( moduleInstalled[i] )
            {
                try
                {
                    vpd[i] = getStorageModuleVPD(i+1);
                }
                catch( SPException spe )
                {
                    ASMLog.warning.println( logPrefix + " caught " + spe );
                    vpd[i] = null;
                }
            }
        }

        return vpd;
    }
    
    //// - ================================================================================
    //// - Support routines
    //// - ================================================================================
    
    /**
     * method to read the fixed block for a topology path
     * @throws SPException
     * @returns byte[] of the data resulting from the read
     * @param tp - the topology path of the component
    */
    protected byte[] readRawFixedBlockForTP( byte[] tp ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawFixedBlockForTP()";

        int numBytesRead = 0;
        // 255 is the largest count the single length byte written by readRawPortionForTP can
        // carry, so every piece requested here fits that field.
        int numToRead = 255;

        try
        {
            byte[] response = readRawPortionForTP( tp, numBytesRead, numToRead );
            
            // length from the header plus the two length bytes
            int readLength = ( NetworkByteOrder.ReadUSHORT( response, 0 ) ) + 2;

            if( readLength > ModuleVPDParser.LENGTH_PARSED_BYTES )
            {
                readLength = ModuleVPDParser.LENGTH_PARSED_BYTES;
                ASMLog.verbose.println( logPrefix + " reading all parsed bytes, length = " + readLength );
            }
            else
            {
                ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
            }

            byte[] vpdData = new byte[readLength];

            // The first reply may be longer or shorter than the total, so only up to readLength
            // bytes are kept. numBytesRead becomes the count actually copied, and the loop resumes
            // from there. Example: a header of 256 gives readLength 258 when within the cap; a
            // 255-byte first reply leaves 3, so one more read of 3 bytes at offset 255 completes
            // it.
            int numJustRead = Math.min( response.length, ( readLength - numBytesRead ) );
            System.arraycopy( response, 0, vpdData, numBytesRead, numJustRead );
            numBytesRead = numJustRead;
            while( numBytesRead < readLength )
            {
                if( (readLength - numBytesRead) < numToRead )
                {
                   // Change number to read to number remaining
                   numToRead = (readLength - numBytesRead);
                }

                // read the stored data into the buffer
                response = readRawPortionForTP( tp, numBytesRead, numToRead );
                // append the information to previously read information
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
                // The offset advances by the requested count, which assumes each reply holds at
                // least numToRead bytes.
                numBytesRead += numToRead;
            }

            return vpdData;
        }
        catch( java.lang.ArrayIndexOutOfBoundsException oobe )
        {
            // A reply shorter than the requested count makes System.arraycopy throw
            // ArrayIndexOutOfBoundsException. It is reported as CmdFailedException, so callers
            // only see SPException types.
            ASMLog.error.println( logPrefix + " caught " + oobe );
            oobe.printStackTrace( ASMLog.verbose );

            throw new CmdFailedException( "BladeCenterVPDProvider got back bad vpd data" );
        }
    }

    /**
     * Uses the same piecewise loop as readRawFixedBlockForTP, but each request is shifted by the
     * block's base offset. The total is bytes 2 and 3 of the first reply plus 2, capped at 704.
     * Example: offset 300 and a header of 500 give readLength 502; the first read is at 300 for
     * 255, then the loop asks for 247 at 555.
     */
    protected byte[] readRawDynamicBlock1ForTP( byte[] tp, int offset ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawDynamicBlock1ForTP()";
        int numBytesRead = 0;
        int numToRead = 255;

        try
        {
            byte[] response = readRawPortionForTP( tp, offset + numBytesRead, numToRead );

            // get the length from the header
            int readLength = (NetworkByteOrder.ReadUSHORT(response, 2)) + 2;
            // 704 is the most dynamic block 1 bytes that get parsed
            if (readLength > 704)
            {
                readLength = 704;
                ASMLog.verbose.println( logPrefix + " reading all parsed bytes, length = " + readLength );
            }
            else
            {
                ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
            }

            byte[] vpdData = new byte[readLength];
            // Copy previous information into buffer
            int numJustRead = Math.min( response.length, ( readLength - numBytesRead ) );
            System.arraycopy( response, 0, vpdData, numBytesRead, numJustRead );
            numBytesRead = numJustRead;
            while( numBytesRead < readLength )
            {
                if( (readLength - numBytesRead) < numToRead )
                {
                   // Change number to read to number remaining
                   numToRead = (readLength - numBytesRead);
                }

                // read the stored data into the buffer
                response = readRawPortionForTP( tp, offset + numBytesRead, numToRead );
                // append the information to previously read information
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
                numBytesRead += numToRead;
            }

            return vpdData;
        }
        catch( java.lang.ArrayIndexOutOfBoundsException oobe )
        {
            // Short replies are turned into CmdFailedException here, as in the fixed-block reader.
            ASMLog.error.println( logPrefix + " caught " + oobe );
            oobe.printStackTrace( ASMLog.verbose );

            throw new CmdFailedException( "BladeCenterVPDProvider got back bad vpd data" );
        }

    }

    /**
     * Sends one raw hardware VPD access command for a topology path and returns the data part of
     * the reply. Each call is a separate round trip through the session's base.
     */
    protected byte[] readRawPortionForTP( byte[] tp, int offset, int length ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawPortionForTP()";

        /**
         * Format of data is 
         *   one type byte, the raw TP bytes,
         *   short offset, byte length
        */

        byte[] data = new byte[ tp.length + 4 ];
        int index = 0;

        data[index] = 1;  // place holder
        System.arraycopy( tp, 0, data, index + 1, tp.length );
        index = index + 1 + tp.length;

        // For a 6-byte path, index is 7 here. The offset fills positions 7 and 8, and the length
        // fills position 9, the last of the 10 bytes.
        NetworkByteOrder.WriteUSHORT( data, offset, index );
        NetworkByteOrder.WriteUCHAR( data, length, index + 2 );

        // The payload is wrapped in RAW_HW_VPD_ACCESS, sent through the session's base, and the
        // reply goes through CommandFormatter.validate before its data is extracted.
        byte[] cmd = CommandFormatter.format( false, Commands.RAW_HW_VPD_ACCESS, data );
        if( DEBUG_DUMP_VPD )
        {
            ASMLog.verbose.println( "------------------------------- Raw command to send ------------------------- " );
            CommandFormatter.printCmdOn( ASMLog.verbose, cmd );
        }

        cmd = session.getBase().sendCommand( cmd );
        if( DEBUG_DUMP_VPD )
        {
            ASMLog.verbose.println( "------------------------------- Raw command response ------------------------- " );
            CommandFormatter.printCmdOn( ASMLog.verbose, cmd );
        }
        CommandFormatter.validate( cmd );

        return CommandFormatter.getData( cmd );
    }

    /**
     * Command-based twin of readRawFixedBlockForTP. Pieces are up to 256 bytes because
     * readRawPortion writes the length as two bytes, and dataPrefix is passed unchanged to every
     * piece. Example: a header of 300 gives readLength 302 when under the cap; a full 256-byte
     * first reply leaves 46 bytes, read at offset 256.
     */
    protected byte[] readRawFixedBlock( byte[] cmd, byte[] dataPrefix ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawFixedBlock()";
        int numBytesRead = 0;
        int numToRead = 256;

        try
        {
            byte[] response = readRawPortion( cmd, dataPrefix, numBytesRead, numToRead );

            // length from the header plus the two length bytes
            int readLength = ( NetworkByteOrder.ReadUSHORT( response, 0 ) ) + 2;
            if( readLength > ModuleVPDParser.LENGTH_PARSED_BYTES )
            {
                readLength = ModuleVPDParser.LENGTH_PARSED_BYTES;
                ASMLog.verbose.println( logPrefix + " reading all parsed bytes, length = " + readLength );
            }
            else
            {
                ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
            }

            byte[] vpdData = new byte[readLength];

            int numJustRead = Math.min( response.length, ( readLength - numBytesRead ) );
            System.arraycopy( response, 0, vpdData, numBytesRead, numJustRead );
            numBytesRead = numJustRead;
            while( numBytesRead < readLength )
            {
                if( (readLength - numBytesRead) < numToRead )
                {
                   // Change number to read to number remaining
                   numToRead = (readLength - numBytesRead);
                }

                // read the stored data into the buffer
                response = readRawPortion( cmd, dataPrefix, numBytesRead, numToRead );
                // append the information to previously read information
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
                numBytesRead += numToRead;
            }

            return vpdData;
        }
        catch( java.lang.ArrayIndexOutOfBoundsException oobe )
        {
            ASMLog.error.println( logPrefix + " caught " + oobe );
            oobe.printStackTrace( ASMLog.verbose );

            throw new CmdFailedException( "BladeCenterVPDProvider got back bad vpd data" );
        }
    }

    /**
     * Like readRawDynamicBlock1ForTP, but it goes through readRawPortion with 256-byte pieces.
     * Each request starts at offset + numBytesRead, and the total is bytes 2 and 3 of the first
     * reply plus 2, at most 704.
     */
    protected byte[] readRawDynamicBlock1( byte[] cmd, byte[] dataPrefix, int offset ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawDynamicBlock1()";
        int numBytesRead = 0;
        int numToRead = 256;

        try
        {
            byte[] response = readRawPortion( cmd, dataPrefix, offset + numBytesRead, numToRead );

            // get the length from the header
            int readLength = (NetworkByteOrder.ReadUSHORT(response, 2)) + 2;

            // 704 is the most dynamic block 1 bytes that get parsed
            if (readLength > 704)
            {
                readLength = 704;
                ASMLog.verbose.println( logPrefix + " reading all parsed bytes, length = " + readLength );
            }
            else
            {
                ASMLog.verbose.println( logPrefix + " found max read length = " + readLength );
            }

            byte[] vpdData = new byte[readLength];
            // Copy previous information into buffer
            int numJustRead = Math.min( response.length, ( readLength - numBytesRead ) );
            System.arraycopy( response, 0, vpdData, numBytesRead, numJustRead );
            numBytesRead = numJustRead;
            while( numBytesRead < readLength )
            {
                if( (readLength - numBytesRead) < numToRead )
                {
                   // Change number to read to number remaining
                   numToRead = (readLength - numBytesRead);
                }

                // read the stored data into the buffer
                response = readRawPortion( cmd, dataPrefix, offset + numBytesRead, numToRead );
                // append the information to previously read information
                System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
                numBytesRead += numToRead;
            }

            return vpdData;
        }
        catch( java.lang.ArrayIndexOutOfBoundsException oobe )
        {
            ASMLog.error.println( logPrefix + " caught " + oobe );
            oobe.printStackTrace( ASMLog.verbose );

            throw new CmdFailedException( "BladeCenterVPDProvider got back bad vpd data" );
        }
    }

    /**
     * Builds the payload as the optional prefix followed by offset and length, each a two-byte
     * value written with IntelByteBuffer.WriteUSHORT. It is 4 bytes with no prefix and 4 plus the
     * prefix length otherwise. Example: getSMINPVPD passes a 1-byte prefix, giving 5 bytes with
     * the offset at 1 and 2 and the length at 3 and 4.
     */
    protected byte[] readRawPortion( byte[] cmd, byte[] dataPrefix, int offset, int length ) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawPortion()";

        // Size of data is extra dataPrefix(if exists)+4 bytes
        byte[] data = null;

        int totalOffset = 4;
        int index = 0;
        if( dataPrefix != null )
        {
            totalOffset = totalOffset + dataPrefix.length;
            data = new byte[totalOffset];
         
            // extra data goes in the data array first, e.g. the slot number
            System.arraycopy( dataPrefix, 0, data, 0, dataPrefix.length );
            index = dataPrefix.length;
        }
        else
        {
            data = new byte[totalOffset];
        }
       
        // Now add the additional data for offset and size
        IntelByteBuffer.WriteUSHORT( data, offset, index );
        IntelByteBuffer.WriteUSHORT( data, length, index + 2 );

        byte[] fullCmd = CommandFormatter.format( false, cmd, data );
        if( DEBUG_DUMP_VPD )
        {
            ASMLog.verbose.println( "------------------------------- Raw command to send ------------------------- " );
            Dump.dump( ASMLog.verbose, "", fullCmd );
        }

        fullCmd = session.getBase().sendCommand( fullCmd );

        if( DEBUG_DUMP_VPD )
        {
            ASMLog.verbose.println( "------------------------------- Raw command response ------------------------- " );
            Dump.dump( ASMLog.verbose, "", fullCmd );
        }

        // Data is returned only when validate reports success. A false result throws
        // CmdFailedException after a stack trace is printed to the verbose log.
        if( CommandFormatter.validate( fullCmd ) )
        {
            return CommandFormatter.getData( fullCmd );
        }

        CmdFailedException cfe = new CmdFailedException( logPrefix + " unreachable statement reached." );
        cfe.printStackTrace( ASMLog.verbose );
        throw cfe;
    }

    
    /**
     * Sends the blade health command for the slot first, then builds a new interconnect factory to
     * learn the blade's SP type. It hands the raw health reply and that type to the daughter-card
     * or expansion-card extractor. The factory created here replaces any held in rs485Factory and
     * is not cleared afterwards.
     */
    public byte[] getBladeAppendageInfo(int slotNumber, int appendageType) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getBladeAppendageInfo()";

        byte[] cmd = BladeCenterCommandFormatter.getBladeHealthCmd(slotNumber);
        if (DEBUG_DUMP_VPD)
        {
            ASMLog.verbose.println("------------------------------- Raw command to send ------------------------- ");
            Dump.dump(ASMLog.verbose, "", cmd);
        }

        cmd = session.getBase().sendCommand(cmd);
        if (DEBUG_DUMP_VPD)
        {
            ASMLog.verbose.println("------------------------------- Raw command response ------------------------- ");
            Dump.dump(ASMLog.verbose, "", cmd);
        }


        DeviceTableEntry deviceList[] = null;


        rs485Factory = new DCSysInterconnectFactory(session);
        
        deviceList = rs485Factory.getBusMembers(false);

        if ((deviceList == null) || (deviceList.length == 0))
        {
            throw new CmdUnsupportedException("No processor blades are installed");
        }

        // getIndexForSlot throws CmdFailedException when no entry has this slot. An unknown slot
        // therefore fails before the appendage type is examined, and a bad appendage type is only
        // detected after the health command and bus scan have run.
        int bladeIndex = getIndexForSlot(deviceList, slotNumber);
        int bladeType = deviceList[bladeIndex].getSPType();
        ASMLog.verbose.println(logPrefix + "  we're getting info about blade type: " + bladeType);                   


        byte[] appInfo = new byte[0];
          
        // 1 = daughter card, 2 = expansion card
        switch(appendageType) 
          {
          case 1:
              appInfo = getDaughterCardInfo(cmd, bladeType);
              break;
          case 2:
              appInfo = getExpansionCardInfo(cmd, bladeType);
              break;
          default:
              throw new DataInvalidException("Invalid blade appendage type: " + appendageType);
          }
          
          return appInfo;

   }    
    
   
   /**
    * A linear search that returns the first entry whose slot number matches. Callers rely on the
    * exception rather than a sentinel value for a missing slot.
    */
   protected int getIndexForSlot(DeviceTableEntry[] entryList, int slot) throws CmdFailedException
   {
      for (int i = 0; i < entryList.length; i++) {
        if (entryList[i].getSlotNumber() == slot) {
          return i;
        }
      }
      throw new CmdFailedException("No device in table for slot #" + slot);
   }
     
   /**
    * The array size is the number of daughter cards assumed for the SP type: 2 for type 138, and 1
    * for 136 and any other type. Entry i-1 holds the type read from the health reply for card
    * number i, so type 138 queries cards 1 and 2.
    */
   protected byte[] getDaughterCardInfo( byte[] cmd, int bladeSPType ) throws SPException
   {
      String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getDaughterCardInfo()";

      //calculate length based on blade type
      byte[] dcInfo;
      
      //hard code blade information
      switch ( bladeSPType )
      {
         case 136:
            dcInfo = new byte[1];
            break;
         case 138:
            dcInfo = new byte[2];
            break;
         default:
            dcInfo = new byte[1];
            break;            
      }
      
      //iterate over dcInfo.length and get the type for each:
      if (dcInfo.length == 0)
      {
         ASMLog.error.println( logPrefix + "  can't determine the number of daughter cards present for blade type: "+bladeSPType );
         throw new CmdFailedException( "Can't determine the number of daughter cards supported." );
      }
      else
      {
         // Card numbers are 1-based. i advances only after a successful read, so the loop ends
         // after dcInfo.length reads or at the first failure.
         int i = 1;
         while(i<=dcInfo.length)
         {
            try
            {
               dcInfo[i-1] = BladeCenterCommandFormatter.getDaughterCardTypeFromCmd(cmd, i );
               i++;
            }
            catch( CmdInvalidException die )
            {
               // A CmdInvalidException from the formatter means the reply had no card at that
               // number. It is rethrown as CmdFailedException, and the partly filled array is
               // discarded.
               ASMLog.error.println( logPrefix + "  Mismatch in daughter card number (array size="+dcInfo.length+") and index ("+i+")" );
               throw new CmdFailedException( "Unable to determine number of daughter cards supported." );
            }
         }
      }
      return dcInfo;
   }
   
   /**
    * Type 138 gets a two-byte result: the first byte is the constant 0x02 and the second is the
    * expansion card type from the health reply. Type 136 and every other type get one byte holding
    * just that type.
    */
   protected byte[] getExpansionCardInfo( byte[] cmd, int bladeSPType ) throws SPException
  {
      String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getExpansionCardInfo()";
      
      byte[] expInfo;
      int expIndex = 0;
      
      //hard code blade information
      switch ( bladeSPType )
      {
         case 136:
            expInfo = new byte[1];
            break;
         case 138:
            expInfo = new byte[2];
            expInfo[expIndex++] = 0x02;
            break;
         default:
            expInfo = new byte[1];
            break;
      }
      
      if (expInfo.length == 0)
      {
         ASMLog.error.println( logPrefix + "  can't determine the number of daughter cards present for blade type: "+bladeSPType );
         throw new CmdFailedException( "Can't determine the number of expansion cards supported." );
      }

      // expIndex points past any fixed entry written above, so the extracted type lands in
      // position 1 for type 138 and position 0 otherwise.
      expInfo[expIndex++] = BladeCenterCommandFormatter.getExpansionCardTypeFromCmd( cmd );
      
      return expInfo;
  }
   
   // the slot offset is ignored
   public byte[] getBladeAppendageInfo(int bladeSlot, int appType, int slotOffset) throws SPException
   {
      return getBladeAppendageInfo(bladeSlot, appType);
   }
   public ModuleVPD getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset,
                                         int appendageOffset) throws SPException
   {
      return null;
   }
   public ModuleVPD[] getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset) throws SPException
   {
      return null;
   }

   //// - ================================================================================
   //// - Members
   //// - ================================================================================
   
   protected DCCommSession session = null; 
   /**
    * Interconnect factory shared by the blade readers. getProcessorBladeVPD(int) creates it only
    * when null, getProcessorBladeVPD() replaces it and then clears it, and
    * getBladeAppendageInfo(int, int) replaces it without clearing.
    */
   protected DCSysInterconnectFactory  rs485Factory = null;
   /**
    * Set only while getProcessorBladeVPD(int) is reading a blade, and nulled on its return and
    * SPException paths; no other method here reads it.
    */
   protected CommProvider  rs485Base = null;
   /**
    * Static switch shared by all instances. When true, readRawPortionForTP, readRawPortion and
    * getBladeAppendageInfo dump each request and reply to the verbose log.
    */
   public static boolean DEBUG_DUMP_VPD = false;
}
