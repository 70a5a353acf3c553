/*
 * Reads a blade chassis's component inventory from a service processor over a dot-command session,
 * caches it, and answers supported and installed questions for each kind of component. The first
 * getter triggers getResponse, which uses the newest topology command the session supports. It
 * decodes the reply into one boolean-per-slot array per component kind. For one chassis type and
 * subtype it also reads a paged, path-based topology that refines those arrays. Supported counts
 * are array lengths and installed counts are the number of true entries. Blade card and assembly
 * data are built separately on first request, from blade descriptor records matched against the
 * interconnect device table, and kept in two slot-keyed maps.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.AbstractCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BaseCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.bladecenter.TopologyProviderInterface;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * State is filled lazily and then kept for the life of the instance. getResponse and the
 * card-cache entry points are synchronized on this instance, but the plain getters read the array
 * fields without the lock once getResponse has returned, and parsing replaces those fields with
 * new arrays rather than editing them in place.
 */
public class TopologyProvider implements TopologyProviderInterface
{
    /**
     * Source of the session and the constructor argument for the daughter-card provider; the card
     * caches do not otherwise use it.
     */
    protected final DCBladeCenterFactory factory;
    /**
     * The factory's session cast to DCCommSession; every command in this class goes through
     * session.getBase().sendCommand and is checked with CommandFormatter.validate.
     */
    protected final DCCommSession session;
    /**
     * Data portion of whichever chassis topology command succeeded. It stays null until the first
     * getResponse call, and getResponse uses that null as its only test for whether to load;
     * nothing in this class resets it.
     */
    protected byte[] response;

    /**
     * Records which of the three topology commands produced response. readTopology sets it before
     * each attempt, so after a fallback it names the command whose data was actually returned, and
     * parseTopology reads it to pick the byte layout.
     */
    protected int chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_1;
    protected static final int CHASSIS_TOPOLOGY_CMD_1 = 1;
    protected static final int CHASSIS_TOPOLOGY_CMD_2 = 2;
    protected static final int CHASSIS_TOPOLOGY_CMD_3 = 3;

    /**
     * Supplies blade descriptor records for the present blade slots; the constructor picks the
     * implementation from the session's supported-command list.
     */
    protected final BladeDescriptorReader reader;
    protected final DaughterCardInfoProviderInterface daughterCardProvider;
    /**
     * Maps an Integer slot number to the card occupying it. A card spanning several slots is
     * stored under every slot from its start slot to its end slot, so a lookup by any covered slot
     * finds the same object.
     */
    protected final TreeMap cardInformationMap = new TreeMap();
    /**
     * Maps an Integer present slot to its BladeAssembly. Being a TreeMap, its values iterate in
     * ascending slot order, which is the order getBladeAssembly() hands back.
     */
    protected final TreeMap bladeAssemblyMap = new TreeMap();

    // 4.5.9 response offsets and lengths
    protected static final int OFFSET_RESPONSE_VERSION = 0;
    /**
     * Byte positions inside the fixed-layout reply of commands 1 and 2. Each *_SUPPORTED byte is
     * used as a slot count and each *_INSTALLED field as a bitmap decoded by convertBitsToBools.
     */
    protected static final int OFFSET_TOPOLOGY_TYPE = 1;
    protected static final int OFFSET_NAME = 2;
    protected static final int OFFSET_SLOT_SUPPORTED = 18;
    protected static final int OFFSET_SWITCH_MODULES_SUPPORTED = 19;
    protected static final int OFFSET_MANAGEMENT_MODULES_SUPPORTED = 20;
    protected static final int OFFSET_POWER_MODULES_SUPPORTED = 21;
    protected static final int OFFSET_FAN_PACKS_SUPPORTED = 22;
    protected static final int OFFSET_MEDIA_TRAYS_SUPPORTED = 23;
    /**
     * Each V1_ constant is the position of the same field in the command 1 reply, which sits
     * earlier than in command 2; parseTopology swaps these in only when chassisTopologyCmd is 1.
     */
    protected static final int V1_OFFSET_MEDIA_TRAYS_SUPPORTED = 22;
    protected static final int OFFSET_BLOWER_MODULES_SUPPORTED = 24;
    protected static final int V1_OFFSET_BLOWER_MODULES_SUPPORTED = 23;
    protected static final int OFFSET_SLOT_INSTALLED = 25;
    protected static final int V1_OFFSET_SLOT_INSTALLED = 24;
    /**
     * Four bytes of blade bitmap, so at most 32 blade slots can be described by this layout.
     */
    protected static final int LENGTH_SLOT_INSTALLED = 4;
    protected static final int OFFSET_SWITCH_MODULES_INSTALLED = 29;
    protected static final int V1_OFFSET_SWITCH_MODULES_INSTALLED = 28;
    /**
     * The switch-module bitmap is two bytes in the command 2 layout and one byte in the command 1
     * layout; the V1 length replaces this one together with the V1 offset.
     */
    protected static final int LENGTH_SWITCH_MODULES_INSTALLED = 2;
    protected static final int V1_LENGTH_SWITCH_MODULES_INSTALLED = 1;
    protected static final int OFFSET_MANAGEMENT_MODULES_INSTALLED = 31;
    protected static final int V1_OFFSET_MANAGEMENT_MODULES_INSTALLED = 29;
    protected static final int OFFSET_POWER_MODULES_INSTALLED = 32;
    protected static final int V1_OFFSET_POWER_MODULES_INSTALLED = 30;
    protected static final int OFFSET_FAN_PACKS_INSTALLED = 33;
    protected static final int OFFSET_MEDIA_TRAYS_INSTALLED = 34;
    protected static final int V1_OFFSET_MEDIA_TRAYS_INSTALLED = 31;
    protected static final int OFFSET_BLOWER_MODULES_INSTALLED = 35;
    protected static final int V1_OFFSET_BLOWER_MODULES_INSTALLED = 32;
    protected static final int OFFSET_MANAGEMENT_MODULE_ACTIVE = 36;
    protected static final int V1_OFFSET_MANAGEMENT_MODULE_ACTIVE = 33;
    protected static final int OFFSET_KVM_OWNER = 37;
    protected static final int V1_OFFSET_KVM_OWNER = 34;
    protected static final int OFFSET_CDROM_OWNER = 38;
    protected static final int V1_OFFSET_CDROM_OWNER = 35;
    protected static final int OFFSET_CHASSIS_TYPE = 39;
    protected static final int OFFSET_CHASSIS_SUBTYPE = 40;
    /**
     * Only the installed byte of this pair is read, and only for command 2 replies long enough to
     * contain it; its two nibbles each cover two switch interposers.
     */
    protected static final int OFFSET_SWITCH_INP_SUPPORTED = 41;
    protected static final int OFFSET_SWITCH_INP_INSTALLED = 42;

    // 4.5.13 response offsets and lengths
    protected static final int V3_HEADER_LENGTH = 2;
    protected static final int V3_TYPE_HEADER_LENGTH = 3;
    protected static final int V3_OFFSET_TYPE = 0;
    protected static final int V3_OFFSET_NUM_SUPPORTED = 1;
    protected static final int V3_OFFSET_LENGTH = 2;
    protected static final int V3_OFFSET_DATA = 3;

    // 4.5.13 data types
    protected static final int TYPE_CHASSIS_TYPE =0x01;
    protected static final int TYPE_CHASSIS_SUBTYPE =0x02;
    protected static final int TYPE_MM_TEXT_ID =0x03;
    protected static final int TYPE_KVM_OWNER =0x04;
    protected static final int TYPE_USB_OWNER =0x05;
    protected static final int TYPE_MM =0x06;
    protected static final int TYPE_MM_FLEX_CABLE =0x07;
    protected static final int TYPE_MM_FLEX_CABLE_VPD =0x08;
    protected static final int TYPE_MM_ACTIVE =0x09;
    protected static final int TYPE_BLADE =0x0a;
    protected static final int TYPE_IO_MODULE =0x0b;
    protected static final int TYPE_IO_MODULE_INTERPOSER_ISL =0x0c;
    protected static final int TYPE_IO_MODULE_INTERPOSER_NONISL =0x0d;
    protected static final int TYPE_IO_MODULE_INTERPOSER_VPD =0x0e;
    protected static final int TYPE_MEDIA_TRAY =0x0f;
    protected static final int TYPE_POWER_MODULE =0x10;
    protected static final int TYPE_FAN_PACK =0x11;
    protected static final int TYPE_CHASSIS_BLOWER =0x12;
    protected static final int TYPE_ALARM_CARD =0x13;
    protected static final int TYPE_MULTIPLEXER_EXPANSION =0x14;
    protected static final int TYPE_NETWORK_CLOCK =0x15;
    protected static final int TYPE_FRONT_BEZEL =0x16;
    protected static final int TYPE_SERIAL_MODULE =0x17;
    protected static final int TYPE_BATTERY_BACKUP_UNIT =0x18;
    protected static final int TYPE_STORAGE_MODULE =0x19;

    // 4.5.9.2 response offsets and lengths
    protected static final int V4_LENGTH_RESP_HEADER = 9;
    protected static final int V4_OFFSET_CORRELATOR = 4;
    protected static final int V4_LENGTH_CORRELATOR = 4;
    /**
     * Correlator value that marks the last page; readTopologyPaths stops requesting when a reply
     * carries it.
     */
    protected static final int V4_CORRELATOR_END = 0xffffffff;
    protected static final int V4_OFFSET_RESP_INDEX = 8;
    protected static final int V4_TP_OFFSET_SUPPORTED = 0;
    protected static final int V4_TP_OFFSET_INSTALLED = 1;
    protected static final int V4_TP_OFFSET_COMPONENT_STRUCT = 2;
    protected static final int V4_TP_LENGTH_COMPONENT_STRUCT = 8;
    protected static final int V4_COMPONENT_OFFSET_TYPE = 0;
    protected static final int V4_COMPONENT_OFFSET_SLOT = 1;
    /**
     * ST_ codes are matched against topology path bytes and against the type byte of each
     * component struct in parseTopologyPaths.
     */
    protected static final int ST_CHASSIS = 0x01;
    protected static final int ST_MM = 0x02;
    protected static final int ST_BLADE = 0x03;
    protected static final int ST_POWER = 0x04;
    protected static final int ST_COOLING = 0x05;
    protected static final int ST_IO_MODULE = 0x06;
    protected static final int ST_MEDIA = 0x07;
    protected static final int ST_PROCESSOR = 0x08;
    protected static final int ST_STORAGE = 0x09;
    protected static final int ST_EXPANSION = 0x0a;
    protected static final int ST_MEMORY = 0x0b;
    protected static final int ST_MFRU = 0x0c;
    protected static final int ST_PANEL = 0x0d;
    protected static final int ST_BLADE_EXPANSION_MODULE = 0x0e;
    protected static final int ST_CARD_EXPANSION = 0x0f;
    protected static final int ST_CARD_HS_EXPANSION = 0x10;
    protected static final int ST_CLOCK = 0x12;
    protected static final int ST_MUX = 0x13;
    protected static final int ST_VIDEO_EXPANSION = 0x14;
    protected static final int ST_STORAGE_MODULE = 0x15;
    protected static final int ST_MGMT_CARD = 0x16;
    protected static final int ST_BATTERY = 0x17;
    protected static final int ST_BATTERY_MODULE = 0x18;
    protected static final int ST_MEDIA_MODULE = 0x19;
    protected static final int ST_MEMORY_MODULE = 0x1a;
    protected static final int ST_AIR_FILTER = 0x1b;
    protected static final int ST_SERIAL_PORT_MODULE = 0x1c;
    /**
     * Of the CT_ codes, the parser refers only to CT_CHASSIS, as the second path byte, and to
     * CT_INTERPOSER, as the component type that marks MM flex cables and I/O module interposers.
     */
    protected static final int CT_CHASSIS = 0x01;
    protected static final int CT_MM = 0x02;
    protected static final int CT_BLADE = 0x03;
    protected static final int CT_POWER = 0x04;
    protected static final int CT_COOLING = 0x05;
    protected static final int CT_IO_MODULE = 0x06;
    protected static final int CT_MEDIA = 0x07;
    protected static final int CT_PROCESSOR = 0x08;
    protected static final int CT_STORAGE = 0x09;
    protected static final int CT_EXPANSION = 0x0a;
    protected static final int CT_MEMORY = 0x0b;
    protected static final int CT_MFRU = 0x0c;
    protected static final int CT_PANEL = 0x0d;
    protected static final int CT_BLADE_EXPANSION_MODULE = 0x0e;
    protected static final int CT_CARD_EXPANSION = 0x0f;
    protected static final int CT_CARD_HS_EXPANSION = 0x10;
    protected static final int CT_INTERPOSER = 0x11;
    protected static final int CT_CLOCK = 0x12;
    protected static final int CT_MUX = 0x13;
    protected static final int CT_VIDEO_EXPANSION = 0x14;
    protected static final int CT_STORAGE_MODULE = 0x15;
    protected static final int CT_MGMT_CARD = 0x16;
    protected static final int CT_BATTERY = 0x17;
    protected static final int CT_BATTERY_MODULE = 0x18;
    protected static final int CT_MEDIA_MODULE = 0x19;
    protected static final int CT_MEMORY_MODULE = 0x1a;
    protected static final int CT_AIR_FILTER = 0x1b;
    protected static final int CT_SERIAL_PORT_MODULE = 0x1c;

    /**
     * Both keep these starting values unless a command 2 reply or a command 3 type or subtype
     * record sets them. With these values the condition in getResponse for reading the path
     * topology does not hold.
     */
    protected int chassisType = -1;
    protected int chassisSubtype = 0x20;

    /**
     * Every inventory array starts empty, so supported and installed counts read 0 for kinds that
     * the chosen command never reports; parsing replaces an array only when it finds that kind.
     */
    protected boolean[] managementModules = new boolean[0];
    /**
     * Under command 3 this is built by merging the two arrays below, and under the path topology
     * it is filled directly from interposer components of the MM path.
     */
    protected boolean[] mmFlexCables = new boolean[0];  //derived data from below two arrays
    protected boolean[] mmFlexCablesWithoutVPD = new boolean[0];
    protected boolean[] mmFlexCablesWithVPD = new boolean[0];
    protected boolean[] activeMM = new boolean[0];
    protected boolean[] blades = new boolean[0];
    protected boolean[] ioModules = new boolean[0];
    /**
     * Under command 3 this is the slot-by-slot union of the three typed arrays below; under
     * command 2 it is a copy of the VPD array; under the path topology it is filled directly.
     */
    protected boolean[] ioModuleInterposers = new boolean[0];     //derived data
    protected boolean[] ioModuleInterposersTypeISL = new boolean[0];
    protected boolean[] ioModuleInterposersTypeNonISL = new boolean[0];
    protected boolean[] ioModuleInterposersWithVPD = new boolean[0];
    protected boolean[] mediaTrays = new boolean[0];
    protected boolean[] powerModules = new boolean[0];
    protected boolean[] fanPacks = new boolean[0];
    protected boolean[] chassisBlowers = new boolean[0];
    protected boolean[] alarmCards = new boolean[0];
    protected boolean[] muxCards = new boolean[0];
    protected boolean[] networkClocks = new boolean[0];
    protected boolean[] frontBezels = new boolean[0];
    protected boolean[] serialModules = new boolean[0];
    protected boolean[] batteries = new boolean[0];
    protected boolean[] storageModules = new boolean[0];
    /**
     * One inner disk array per storage module, indexed by module slot minus one. An inner entry
     * stays null until a second-level storage path for that module is parsed, and the disk getters
     * treat null as no disks.
     */
    protected boolean[][] storageModuleDisks = new boolean[0][];

    /**
     * Only sets up collaborators and sends no command; topology data is fetched later, on the
     * first getter call.
     */
    public TopologyProvider(DCBladeCenterFactory _factory)
    {
        factory = _factory;
        session = (DCCommSession)factory.getSession();
        response = null;

        // The descriptor reader depends on whether the service processor supports the chassis
        // blade topology command; the two reader types take different constructor arguments, the
        // session or the factory.
        if(session.getSupportedCommands().isSupportedCommand(Commands.SPC_CHASSIS_BLADE_TOPOLOGY)) {
            if (ASMLog.getVerboseEnabled())
                ASMLog.verbose.println("LIB - DC.BC -- TopologyProvider::TopologyProvider() using DesignedBladeDescriptorReader.");
            reader = new DesignedBladeDescriptorReader(session);
        }
        else {
            reader = new HackBladeDescriptorReader(factory);
            if (ASMLog.getVerboseEnabled())
                ASMLog.verbose.println("LIB - DC.BC -- TopologyProvider::TopologyProvider() using HackBladeDescriptorReader.");
        }

        // The daughter-card provider is the same type whichever reader was chosen.
        daughterCardProvider = new HackDaughterCardInfoProvider(factory);
    }

    /**
     * Supported count equals the length of the parsed array, which comes from the reply's
     * supported-count byte or path count, not from how many modules are present.
     */
    public int getManagementModuleSupportedCount() throws SPException
    {
        getResponse();
        return managementModules.length;
    }

    public int getManagementModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(managementModules);
    }

    /**
     * Returns the cached array itself, so a caller that writes into it changes what later calls in
     * this class report.
     */
    public boolean[] getManagementModuleInstalled() throws SPException
    {
        getResponse();
        return managementModules;
    }

    /**
     * Scans for the first true entry and turns its index into a 1-based slot number; -1 means no
     * active module was reported. For example, activeMM [false, true] gives 2.
     */
    public int getActiveManagementModule() throws SPException
    {
        getResponse();
        for(int i=0; i<activeMM.length; i++)
            if(activeMM[i])
                return i+1;

        return -1;
    }

    /**
     * Sends its own command on every call, without caching and without loading the topology; the
     * reply's first data byte is read unsigned, so the result is 0 to 255, and getMMStatus treats
     * 0 as no redundant module.
     */
    public int getRedundantManagementModule() throws SPException
    {
        byte[] cmd = CommandFormatter.format(Commands.MM_REDUNDANT_SLOT);
        cmd = session.getBase().sendCommand(cmd);

        if(CommandFormatter.validate(cmd)) {
            return IntelByteBuffer.ReadUCHAR(CommandFormatter.getData(cmd), 0);
        } else {
            // Reached only when validate returns false instead of throwing.
            throw new CmdFailedException("unreachable statement");
        }
    }

    /**
     * Builds a code per supported MM slot: 0 absent, 1 present, 5 active, 3 redundant. The steps
     * run in that order, so a later code overwrites an earlier one; for modules [true, true],
     * activeMM [true, false] and redundant slot 2, the result is [5, 3].
     */
    public byte[] getMMStatus() throws SPException
    {
        getResponse();
        byte[] status = new byte[managementModules.length];

        for (int i = 0; i < managementModules.length; i++) {
            if(managementModules[i]){ status[i] = 1; }
        }
        // Bounded by both lengths because activeMM can come from a command 3 bitmap whose size
        // differs from managementModules.
        for (int j=0; j<activeMM.length && j < managementModules.length; j++) {
            if (activeMM[j]) { status[j] = 5; }
        }

        // The redundant slot is 1-based, so slot n writes status[n-1]; 0 leaves the array
        // unchanged.
        int redundantSlot = getRedundantManagementModule();
        if(0 != redundantSlot) { status[redundantSlot-1] = 3; }

        if (ASMLog.getVerboseEnabled()) {
            StringBuffer sb = new StringBuffer("LIB - DC.BC -- TopologyProvider.getMMStatus() ");
            for (int i = 0; i < status.length; i++) {
                sb.append(" - slot ").append( i + 1);
                sb.append(" status = ").append( getDebugStringForMMStatus(status[i]));
            }
            ASMLog.verbose.println(sb);
        }

        return status;
    }

    /**
     * Processor modules are the blades array; its length also bounds the slot checks in
     * getCardInformation and getBladeAssembly(slot).
     */
    public int getProcessorModuleSupportedCount() throws SPException
    {
        getResponse();
        return blades.length;
    }

    public int getProcessorModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(blades);
    }

    public boolean[] getProcessorModuleInstalled() throws SPException
    {
        getResponse();
        return blades;
    }

    /**
     * Builds both card caches on first use, checks the slot against 1 through the supported blade
     * count, and then looks the slot up in cardInformationMap. A valid slot with no cached card
     * raises ComponentNotInstalledException rather than returning null.
     */
    public synchronized AbstractCardInformation getCardInformation(byte slot) throws SPException
    {
        // Emptiness is the only built flag, so when the build caches no cards, each later call
        // repeats the build and its commands.
        if (cardInformationMap.isEmpty()) {
            if (ASMLog.getInfoEnabled())
                ASMLog.info.println("LIB - DC.BC -- TopologyProvider.getCardInformation() need to build cache.");
            buildCardInfoCaches();
        }

        Object key = new Integer(slot);
        // The bound comes from getProcessorModuleSupportedCount, which loads the topology if it
        // has not been read yet; slot 0 and negative byte values fail here.
        if (0 >= slot || getProcessorModuleSupportedCount() < slot)
            throw new DataInvalidException("slot out of range");

        if( cardInformationMap.containsKey(key) ){
            return (AbstractCardInformation)cardInformationMap.get(key);
        } else {
            if (ASMLog.getInfoEnabled()) {
                StringBuffer sb =  new StringBuffer("LIB - DC.BC -- TopologyProvider.getCardInformation(");
                sb.append(slot).append(") nothing cached.");
                ASMLog.info.println(sb);
            }
            throw new ComponentNotInstalledException("no information cached.");
        }
    }


    /**
     * Returns TreeMap.values(), a view of the map rather than a copy, ordered by present slot;
     * building fills both caches, so it also serves later getCardInformation calls.
     */
    public synchronized Collection getBladeAssembly() throws SPException
    {
        if (bladeAssemblyMap.isEmpty()) {
            // Logged without checking whether info logging is enabled, unlike the other
            // cache-building paths.
            ASMLog.info.println("LIB - DC.BC -- TopologyProvider.getBladeAssembly() need to build cache.");
            buildCardInfoCaches();
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - DC.BC -- TopologyProvider.getBladeAssembly() successfully built cache.");
                AbstractCardInformation.printOn(bladeAssemblyMap.values(), ASMLog.verbose);
            }
        }
        return bladeAssemblyMap.values();
    }


    /**
     * Same build-then-check sequence as getCardInformation, but looks up whole assemblies keyed by
     * present slot, so a slot covered by a multi-slot card but not its present slot gets
     * ComponentNotInstalledException.
     */
    public synchronized BladeAssembly getBladeAssembly(byte slot) throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.getBladeAssembly(" + slot + ")";
        if (bladeAssemblyMap.isEmpty()) {
            if (ASMLog.getInfoEnabled())
                ASMLog.info.println(logPrefix + " need to build cache.");
            buildCardInfoCaches();
        }

        Object key = new Integer(slot);
        // Same range rule as getCardInformation: 1 through the supported blade count.
        if (slot < 1 || slot > getProcessorModuleSupportedCount())
            throw new DataInvalidException("slot out of range");

        if( bladeAssemblyMap.containsKey(key) ){
            BladeAssembly assembly = (BladeAssembly)bladeAssemblyMap.get(key);
            // The chosen assembly is written to the verbose log on every successful call, without
            // checking whether verbose logging is enabled.
            ASMLog.verbose.println(logPrefix + " will return the following assembly:");
            AbstractCardInformation.printOn(assembly, ASMLog.verbose);
            return assembly;
        } else {
            if (ASMLog.getInfoEnabled()) {
                ASMLog.info.println(logPrefix + " nothing cached.");
            }
            throw new ComponentNotInstalledException("no information cached.");
        }
    }

    /**
     * Switch modules are the ioModules array, set from the fixed layout, a command 3 I/O module
     * record, or the I/O module topology path.
     */
    public int getSwitchModuleSupportedCount() throws SPException
    {
        getResponse();
        return ioModules.length;
    }

    public int getSwitchModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(ioModules);
    }

    public boolean[] getSwitchModuleInstalled() throws SPException
    {
        getResponse();
        return ioModules;
    }

    public int getPowerModuleSupportedCount() throws SPException
    {
        getResponse();
        return powerModules.length;
    }

    public int getPowerModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(powerModules);
    }

    public boolean[] getPowerModuleInstalled() throws SPException
    {
        getResponse();
        return powerModules;
    }

    /**
     * Blowers come from the fixed layout, a command 3 chassis blower record, or the chassis
     * cooling path; fan packs are a separate array.
     */
    public int getBlowerModuleSupportedCount() throws SPException
    {
        getResponse();
        return chassisBlowers.length;
    }

    public int getBlowerModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(chassisBlowers);
    }

    public boolean[] getBlowerModuleInstalled() throws SPException
    {
        getResponse();
        return chassisBlowers;
    }

    public int getMediaTraySupportedCount() throws SPException
    {
        getResponse();
        return mediaTrays.length;
    }

    public int getMediaTrayInstalledCount() throws SPException
    {
        getResponse();
        return getCount(mediaTrays);
    }

    public boolean[] getMediaTrayInstalled() throws SPException
    {
        getResponse();
        return mediaTrays;
    }

    /**
     * Fan packs are empty under command 1, read from fixed offsets under command 2, taken from a
     * record under command 3, and under the path topology sized like power modules and set from
     * cooling children of power modules.
     */
    public int getFanPackSupportedCount() throws SPException
    {
        getResponse();
        return fanPacks.length;
    }

    public int getFanPackInstalledCount() throws SPException
    {
        getResponse();
        return getCount(fanPacks);
    }

    public boolean[] getFanPackInstalled() throws SPException
    {
        getResponse();
        return fanPacks;
    }

    /**
     * The flex cable array is derived, see mmFlexCables; when the two command 3 flex cable records
     * differ in length it stays empty and this count is 0.
     */
    public int getMMFlexCableSupportedCount() throws SPException
    {
        getResponse();
        return mmFlexCables.length;
    }

    public int getMMFlexCableInstalledCount() throws SPException
    {
        getResponse();
        return getCount(mmFlexCables);
    }

    public boolean[] getMMFlexCableInstalled() throws SPException
    {
        getResponse();
        return mmFlexCables;
    }

    /**
     * Codes one byte per flex cable slot by priority: 2 with VPD, then 3 without VPD, then 1 for
     * present with no detail, else 0. The length checks allow the detail arrays to be shorter than
     * mmFlexCables, which happens when only the path topology filled it.
     */
    public byte[] getMMFlexCableInfo() throws SPException
    {
        getResponse();
        byte[] info = new byte[mmFlexCables.length];

        for (int i = 0; i < mmFlexCables.length; i++) {
            if (mmFlexCablesWithVPD.length > i && mmFlexCablesWithVPD[i])
                info[i] = 2;
            else if (mmFlexCablesWithoutVPD.length > i && mmFlexCablesWithoutVPD[i])
                info[i] = 3;
            else if (mmFlexCables[i])
                info[i] = 1;
            else
                info[i] = 0;
        }

        if (ASMLog.getVerboseEnabled()) {
            StringBuffer sb = new StringBuffer("LIB - DC.BC -- TopologyProvider.getMMFlexCableInfo() ");
            for (int i = 0; i < info.length; i++) {
                sb.append(" - slot ").append(i + 1);
                sb.append(" info = ").append( getDebugStringForMMFlexCableInfo(info[i]));
            }
            ASMLog.verbose.println(sb);
        }

        return info;
    }

    /**
     * The interposer array is derived from the typed arrays, see ioModuleInterposers.
     */
    public int getIOModuleInterposerSupportedCount() throws SPException
    {
        getResponse();
        return ioModuleInterposers.length;
    }

    public int getIOModuleInterposerInstalledCount() throws SPException
    {
        getResponse();
        return getCount(ioModuleInterposers);
    }

    public boolean[] getIOModuleInterposerInstalled() throws SPException
    {
        getResponse();
        return ioModuleInterposers;
    }

    /**
     * Same priority scheme as the flex cable info: 2 with VPD, 3 ISL, 4 non-ISL, 1 present with no
     * type, 0 absent; a slot flagged in several typed arrays reports the first match in that
     * order.
     */
    public byte[] getIOModuleInterposerInfo() throws SPException
    {
        getResponse();
        byte[] info = new byte[ioModuleInterposers.length];

        for (int i = 0; i < ioModuleInterposers.length; i++) {
            if (ioModuleInterposersWithVPD.length > i && ioModuleInterposersWithVPD[i])
                info[i] = 2;
            else if (ioModuleInterposersTypeISL.length > i && ioModuleInterposersTypeISL[i])
                info[i] = 3;
            else if (ioModuleInterposersTypeNonISL.length > i && ioModuleInterposersTypeNonISL[i])
                info[i] = 4;
            else if (ioModuleInterposers[i])
                info[i] = 1;
            else
                info[i] = 0;
        }

        // Unlike the flex cable version, one log line is written per slot.
        if (ASMLog.getVerboseEnabled()) {
            for (int i = 0; i < info.length; i++) {
                StringBuffer sb = new StringBuffer("LIB - DC.BC -- TopologyProvider.getIOModuleInterposerInfo() ");
                sb.append(" - slot ").append(i + 1);
                sb.append(" info = ").append( getDebugStringForIOModuleInterposerInfo(info[i]));
                ASMLog.verbose.println(sb);
            }
        }

        return info;
    }

    /**
     * Alarm cards come from a command 3 record or from the chassis panel path of the path
     * topology.
     */
    public int getAlarmCardSupportedCount() throws SPException
    {
        getResponse();
        return alarmCards.length;
    }

    public int getAlarmCardInstalledCount() throws SPException
    {
        getResponse();
        return getCount(alarmCards);
    }

    public boolean[] getAlarmCardInstalled() throws SPException
    {
        getResponse();
        return alarmCards;
    }

    /**
     * Multiplexer cards come from a command 3 record or from the chassis mux path.
     */
    public int getMultiplexerExpansionSupportedCount() throws SPException
    {
        getResponse();
        return muxCards.length;
    }

    public int getMultiplexerExpansionInstalledCount() throws SPException
    {
        getResponse();
        return getCount(muxCards);
    }

    public boolean[] getMultiplexerExpansionInstalled() throws SPException
    {
        getResponse();
        return muxCards;
    }

    /**
     * Network clocks come from a command 3 record or from the chassis clock path.
     */
    public int getNetworkClockSupportedCount() throws SPException
    {
        getResponse();
        return networkClocks.length;
    }

    public int getNetworkClockInstalledCount() throws SPException
    {
        getResponse();
        return getCount(networkClocks);
    }

    public boolean[] getNetworkClockInstalled() throws SPException
    {
        getResponse();
        return networkClocks;
    }

    /**
     * Front bezels come from a command 3 record or, under the path topology, from the chassis air
     * filter path.
     */
    public int getFrontBezelSupportedCount() throws SPException
    {
        getResponse();
        return frontBezels.length;
    }

    public int getFrontBezelInstalledCount() throws SPException
    {
        getResponse();
        return getCount(frontBezels);
    }

    public boolean[] getFrontBezelInstalled() throws SPException
    {
        getResponse();
        return frontBezels;
    }

    /**
     * Serial modules come from a command 3 record or from the chassis serial port module path.
     */
    public int getSerialModuleSupportedCount() throws SPException
    {
        getResponse();
        return serialModules.length;
    }

    public int getSerialModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(serialModules);
    }

    public boolean[] getSerialModuleInstalled() throws SPException
    {
        getResponse();
        return serialModules;
    }

    /**
     * Batteries come from a command 3 backup-unit record or from battery children of the media
     * module path, which the parser accepts only when at most one media tray is supported.
     */
    public int getBatteriesSupportedCount() throws SPException
    {
        getResponse();
        return batteries.length;
    }

    public int getBatteriesInstalledCount() throws SPException
    {
        getResponse();
        return getCount(batteries);
    }

    public boolean[] getBatteriesInstalled() throws SPException
    {
        getResponse();
        return batteries;
    }

    /**
     * Storage modules come from a command 3 record or from the chassis storage module path, which
     * also sizes storageModuleDisks.
     */
    public int getStorageModuleSupportedCount() throws SPException
    {
        getResponse();
        return storageModules.length;
    }

    public int getStorageModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount(storageModules);
    }

    public boolean[] getStorageModuleInstalled() throws SPException
    {
        getResponse();
        return storageModules;
    }

    /**
     * storageModuleIndex is 0-based, unlike slot numbers elsewhere. An out-of-range index or a
     * module with no parsed disk path reports 0 rather than throwing.
     */
    public int getStorageModuleDisksSupportedCount(int storageModuleIndex) throws SPException
    {
        getResponse();

        if (storageModuleIndex < 0 || storageModuleIndex >= storageModuleDisks.length ||
            storageModuleDisks[storageModuleIndex] == null)
            return 0;

        return storageModuleDisks[storageModuleIndex].length;
    }

    /**
     * Same index rules as the supported count; counts true entries of that module's disk array.
     */
    public int getStorageModuleDisksInstalledCount(int storageModuleIndex) throws SPException
    {
        getResponse();

        if (storageModuleIndex < 0 || storageModuleIndex >= storageModuleDisks.length ||
            storageModuleDisks[storageModuleIndex] == null)
            return 0;

        return getCount(storageModuleDisks[storageModuleIndex]);
    }

    /**
     * Returns a new empty array for an invalid index or an unparsed module, otherwise the cached
     * inner array itself.
     */
    public boolean[] getStorageModuleDisksInstalled(int storageModuleIndex) throws SPException
    {
        getResponse();

        if (storageModuleIndex < 0 || storageModuleIndex >= storageModuleDisks.length ||
            storageModuleDisks[storageModuleIndex] == null)
            return new boolean[0];

        return storageModuleDisks[storageModuleIndex];
    }

    /**
     * Single loading point that every inventory getter calls first. The null test makes the
     * commands run once per instance, and synchronization keeps two first callers from both
     * sending them.
     */
    protected synchronized byte[] getResponse() throws SPException
    {
        if (null == response) {
          //read in all the topology data
          response = readTopology();
          parseTopology();
          // The path topology is read only when the reply reported chassis type 0x61 and subtype
          // 0x03. Its parse overwrites whichever arrays it finds paths for, and an empty read
          // leaves the earlier parse untouched.
          if (chassisType == 0x61 && chassisSubtype == 0x03)
              parseTopologyPaths(readTopologyPaths());
        }
        return response;
    }

    /**
     * Tries command 3, then command 2, then command 1, setting chassisTopologyCmd before each
     * attempt so the field always names the command whose data is returned. Failures of 3 and 2
     * are logged and fall through; only command 1 is allowed to end the method with an exception.
     */
    protected byte[] readTopology() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.readTopology()";
        byte[] cmd = null;

        // The command 3 attempt ignores validate's boolean and returns the data unless an
        // SPException is thrown along the way.
        if(session.getSupportedCommands().isSupportedCommand(Commands.SPC_CHASSIS_TOPOLOGY_V3)) {
            chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_3;
            cmd = CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY_V3);

            try {
                cmd = session.getBase().sendCommand(cmd);
                CommandFormatter.validate(cmd);
                ASMLog.info.println(logPrefix + " using 4.5.13 command");

                return CommandFormatter.getData(cmd);
            } catch (SPException spx) {
                ASMLog.warning.println(logPrefix + " tried to use 4.5.13 but failed");
            }
        }

        if(session.getSupportedCommands().isSupportedCommand(Commands.SPC_CHASSIS_TOPOLOGY_V2)) {
            chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_2;
            cmd = CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY_V2);

            try {
                cmd = session.getBase().sendCommand(cmd);
                // A false validate here falls through to command 1 without logging, and an
                // SPException does the same with a warning.
                if(CommandFormatter.validate(cmd)) {
                    ASMLog.info.println(logPrefix + " using old 4.5.12 command");
                    return CommandFormatter.getData(cmd);
                }
            } catch (SPException spx) {
                ASMLog.warning.println(logPrefix + " tried to use 4.5.12 but failed");
            }
        }

        // Last resort; an SPException from sendCommand propagates to the caller of getResponse.
        ASMLog.info.println(logPrefix + " using old 4.5.9 command");
        chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_1;
        cmd = CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY);
        cmd = session.getBase().sendCommand(cmd);

        if(CommandFormatter.validate(cmd)) {
            return CommandFormatter.getData(cmd);
        } else {
            ASMLog.error.println(logPrefix + " Unreachable Statement Reached.");
            CmdFailedException cfe = new CmdFailedException();
            cfe.printStackTrace(ASMLog.error);
            throw cfe;
        }
    }

    /**
     * Turns response into the inventory arrays, using fixed offsets for commands 1 and 2 or a
     * record walk for command 3, and then fills activeMM. Supported-count bytes are Java signed
     * bytes, and each becomes the length of the array convertBitsToBools creates.
     */
    protected void parseTopology()
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.parseTopology()";
        int offsetSupported, offsetInstalled, lengthInstalled;
        int activeMMnumber = -1;

        // Commands 1 and 2 share one fixed layout, with each field's V1 offset or length
        // substituted when the command is 1.
        if(chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 || chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2) {
            offsetSupported = OFFSET_MANAGEMENT_MODULES_SUPPORTED;
            offsetInstalled = OFFSET_MANAGEMENT_MODULES_INSTALLED;
            lengthInstalled = 1;
        // Only the installed offset changes for command 1; the supported count byte is at the same
        // position in both layouts.
        if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) offsetInstalled = V1_OFFSET_MANAGEMENT_MODULES_INSTALLED;
            managementModules = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            offsetSupported = OFFSET_MANAGEMENT_MODULE_ACTIVE;
            lengthInstalled = 1;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) { offsetSupported = V1_OFFSET_MANAGEMENT_MODULE_ACTIVE; }
            // Fixed layouts report the active module as a single slot number, applied to activeMM
            // by the block at the end of the method.
            activeMMnumber = response[offsetSupported];

            offsetSupported = OFFSET_SLOT_SUPPORTED;
            offsetInstalled = OFFSET_SLOT_INSTALLED;
            lengthInstalled = LENGTH_SLOT_INSTALLED;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) offsetInstalled = V1_OFFSET_SLOT_INSTALLED;
            // Up to 32 blade bits across four bytes; convertBitsToBools starts with the last byte,
            // so blade 1 is the lowest bit of the fourth byte.
            blades = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            offsetSupported = OFFSET_SWITCH_MODULES_SUPPORTED;
            offsetInstalled = OFFSET_SWITCH_MODULES_INSTALLED;
            lengthInstalled = LENGTH_SWITCH_MODULES_INSTALLED;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) {
                offsetInstalled = V1_OFFSET_SWITCH_MODULES_INSTALLED;
                lengthInstalled = V1_LENGTH_SWITCH_MODULES_INSTALLED;
            }
            // Under command 1 this decodes one byte instead of two, which limits the decoded
            // switch count to eight.
            ioModules = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            // power modules
            offsetSupported = OFFSET_POWER_MODULES_SUPPORTED;
            offsetInstalled = OFFSET_POWER_MODULES_INSTALLED;
            lengthInstalled = 1;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) offsetInstalled = V1_OFFSET_POWER_MODULES_INSTALLED;
            powerModules = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            // fan packs
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2) {
                offsetSupported = OFFSET_FAN_PACKS_SUPPORTED;
                offsetInstalled = OFFSET_FAN_PACKS_INSTALLED;
                lengthInstalled = 1;
                fanPacks = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);
            }
            // media trays
            offsetSupported = OFFSET_MEDIA_TRAYS_SUPPORTED;
            offsetInstalled = OFFSET_MEDIA_TRAYS_INSTALLED;
            lengthInstalled = 1;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) {
                offsetInstalled = V1_OFFSET_MEDIA_TRAYS_INSTALLED;
                offsetSupported = V1_OFFSET_MEDIA_TRAYS_SUPPORTED;
            }
            mediaTrays = convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            // blowers
            offsetSupported = OFFSET_BLOWER_MODULES_SUPPORTED;
            offsetInstalled = OFFSET_BLOWER_MODULES_INSTALLED;
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1) {
                offsetSupported = V1_OFFSET_BLOWER_MODULES_SUPPORTED;
                offsetInstalled = V1_OFFSET_BLOWER_MODULES_INSTALLED;
            }
            // lengthInstalled is not reset here and still holds 1 from the media tray step, so the
            // blower bitmap is one byte.
            chassisBlowers= convertBitsToBools(response, offsetInstalled, lengthInstalled, response[offsetSupported]);

            // switch interposers with VPD
            if (ioModules.length > 9 ) {
                ioModuleInterposersWithVPD = new boolean[ioModules.length];
                if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 && response.length > OFFSET_SWITCH_INP_INSTALLED) {
                    // one nibble for two switches
                    if ((response[OFFSET_SWITCH_INP_INSTALLED] & 0x0f) == 0x0f) {
                        ioModuleInterposersWithVPD[6] = true;
                        ioModuleInterposersWithVPD[7] = true;
                    }

                    // 0xf0 for second nibble
                    if ((response[OFFSET_SWITCH_INP_INSTALLED] & 0xf0) == 0xf0) {
                        ioModuleInterposersWithVPD[8] = true;
                        ioModuleInterposersWithVPD[9] = true;
                    }
                }
                // Under this layout every interposer reported has VPD, so the general interposer
                // array is a copy; a command 1 reply leaves it all false but sized to ioModules.
                ioModuleInterposers = (boolean[]) ioModuleInterposersWithVPD.clone();
            }

            // chassis type
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2) {
                offsetSupported = OFFSET_CHASSIS_TYPE;
                chassisType = response[offsetSupported] ;
            }
            if (chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2) {
                offsetSupported = OFFSET_CHASSIS_SUBTYPE;
                chassisSubtype = response[offsetSupported] ;
            }
        }

        else if(chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_3) {
            // Record walk over the command 3 data. Each record's type byte selects the target
            // array, its number-supported byte becomes the array length, and its length byte gives
            // how many bitmap bytes to decode.
            int offset = V3_HEADER_LENGTH;
            int length;

            // Records are read until offset reaches the end of the data; the header bytes of a
            // record are read before checking that they fit.
            while(offset < response.length) {
                // Captured before dispatch so that known and unknown record types alike advance by
                // their own data length.
                length = (int) response[offset + V3_OFFSET_LENGTH];

                if (response[offset + V3_OFFSET_TYPE] == TYPE_CHASSIS_TYPE) {
                    ASMLog.verbose.println(logPrefix + " chassis type at offset=" + offset);
                    // Type and subtype are single-value records: number supported 0xff with one
                    // data byte holding the value. Any other shape is logged and the default kept.
                    if(response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte) 0xff &&
                       response[offset+V3_OFFSET_LENGTH] == 1)
                    {
                        // if NumSupported == 0xff and Length == 1, Data=value
                        chassisType = response[offset + V3_OFFSET_DATA];
                    }
                    else ASMLog.error.println(logPrefix + " don't know how to parse chassis type");
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_CHASSIS_SUBTYPE) {
                    ASMLog.verbose.println(logPrefix + " chassis subtype at offset=" + offset);
                    if(response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte) 0xff &&
                       response[offset+V3_OFFSET_LENGTH] == 1)
                    {
                        // if NumSupported == 0xff and Length == 1, Data=value
                        chassisSubtype = response[offset+V3_OFFSET_DATA];
                    }
                    else ASMLog.error.println(logPrefix + " don't know how to parse chassis subtype");
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MM) {
                    ASMLog.verbose.println(logPrefix + " MM at offset=" + offset);
                    // Bitmap records pass the signed number-supported byte as the bool count, so a
                    // value above 127 arrives as a negative count.
                    managementModules = convertBitsToBools(response, offset + V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MM_FLEX_CABLE) {
                    ASMLog.verbose.println(logPrefix + " MM flex cable w/o VPD at offset=" + offset);
                    mmFlexCablesWithoutVPD = convertBitsToBools(response, offset + V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MM_FLEX_CABLE_VPD) {
                    ASMLog.verbose.println(logPrefix + " MM flex cable w/ VPD at offset=" + offset);
                    mmFlexCablesWithVPD = convertBitsToBools(response, offset + V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MM_ACTIVE) {
                    ASMLog.verbose.println(logPrefix + " MM active at offset=" + offset);
                    // The active MM record comes in two shapes. Number supported 0xff with one
                    // data byte gives a slot number, for example 09 ff 01 02 yields activeMMnumber
                    // 2. Any other count is decoded as a bitmap straight into activeMM.
                    if(response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte) 0xff) {
                        if(response[offset+V3_OFFSET_LENGTH] == 1)
                            activeMMnumber = response[offset + V3_OFFSET_DATA];
                        else ASMLog.error.println(logPrefix + " don't know how to parse active MM number");
                    }
                    else {
                        activeMM = convertBitsToBools(response, offset + V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                    }
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_BLADE) {
                    ASMLog.verbose.println(logPrefix + " blade at offset=" + offset);
                    blades = convertBitsToBools(response, offset +V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_IO_MODULE) {
                    ASMLog.verbose.println(logPrefix + " switch cable at offset=" + offset);
                    ioModules = convertBitsToBools(response, offset +V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_ISL) {
                    ASMLog.verbose.println(logPrefix + " ISL switch interposer at offset=" + offset);
                    ioModuleInterposersTypeISL = convertBitsToBools(response, offset +V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_NONISL) {
                    ASMLog.verbose.println(logPrefix + " Non-ISL switch interposer at offset=" + offset);
                    ioModuleInterposersTypeNonISL = convertBitsToBools(response, offset +V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_VPD) {
                    ASMLog.verbose.println(logPrefix + " switch interposer w/ VPD at offset=" + offset);
                    ioModuleInterposersWithVPD = convertBitsToBools(response, offset +V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MEDIA_TRAY) {
                    ASMLog.verbose.println(logPrefix + " media tray at offset=" + offset);
                    mediaTrays = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_POWER_MODULE) {
                    ASMLog.verbose.println(logPrefix + " power module at offset=" + offset);
                    powerModules = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_FAN_PACK) {
                    ASMLog.verbose.println(logPrefix + " fanpack at offset=" + offset);
                    fanPacks = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_CHASSIS_BLOWER) {
                    ASMLog.verbose.println(logPrefix + " blower at offset=" + offset);
                    chassisBlowers = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_ALARM_CARD) {
                    ASMLog.verbose.println(logPrefix + " alarm card at offset=" + offset);
                    alarmCards = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_MULTIPLEXER_EXPANSION) {
                    ASMLog.verbose.println(logPrefix + " mux card at offset=" + offset);
                    muxCards = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_NETWORK_CLOCK) {
                    ASMLog.verbose.println(logPrefix + " network clock at offset=" + offset);
                    networkClocks = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_FRONT_BEZEL) {
                    ASMLog.verbose.println(logPrefix + " front bezel at offset=" + offset);
                    frontBezels = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_SERIAL_MODULE) {
                    ASMLog.verbose.println(logPrefix + " serial module at offset=" + offset);
                    serialModules = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_BATTERY_BACKUP_UNIT) {
                    ASMLog.verbose.println(logPrefix + " BBU at offset=" + offset);
                    batteries = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else if (response[offset + V3_OFFSET_TYPE] == TYPE_STORAGE_MODULE) {
                    ASMLog.verbose.println(logPrefix + " storage module at offset=" + offset);
                    storageModules = convertBitsToBools(response, offset+V3_OFFSET_DATA,
                                                        response[offset + V3_OFFSET_LENGTH],
                                                        response[offset + V3_OFFSET_NUM_SUPPORTED]);
                } else {
                    ASMLog.verbose.println(logPrefix + " unknown(" + response[offset + V3_OFFSET_TYPE] + ") at offset=" + offset);
                }
                // Skips the 3-byte record header plus its data; a record of type 0x0a, 14
                // supported and length 2 at offset 2 has data at 5 and 6, and the next record
                // starts at 7.
                offset += V3_TYPE_HEADER_LENGTH + length;
            }

            // let's clean a bit...
            if (mmFlexCablesWithoutVPD.length != mmFlexCablesWithVPD.length) {
                ASMLog.warning.println(logPrefix + " number of MM flex cables is not clear");
            }
            else {
                mmFlexCables = (boolean[])mmFlexCablesWithoutVPD.clone();
                for(int i=0; i<mmFlexCables.length; i++)
                    if (mmFlexCablesWithVPD[i])
                        mmFlexCables[i] = true;
            }


            // The interposer union is sized to the longest of the three typed arrays and a slot is
            // true if any array flags it. For example, ISL [F,T,F,F] and non-ISL of length 6 with
            // index 4 set, with no VPD record, give a length of 6 with indexes 1 and 4 true.
            int numIOModuleInterposers = Math.max(ioModuleInterposersTypeISL.length, ioModuleInterposersTypeNonISL.length);
            numIOModuleInterposers = Math.max(ioModuleInterposersWithVPD.length, numIOModuleInterposers);
            ioModuleInterposers = new boolean[numIOModuleInterposers];
            for(int i=0; i<ioModuleInterposers.length; i++)
                if (ioModuleInterposersTypeISL.length > i && ioModuleInterposersTypeISL[i])
                    ioModuleInterposers[i] = true;
            for(int j=0; j<ioModuleInterposers.length; j++)
                if (ioModuleInterposersTypeNonISL.length > j && ioModuleInterposersTypeNonISL[j])
                    ioModuleInterposers[j] = true;
            for(int k=0; k<ioModuleInterposers.length; k++)
                if (ioModuleInterposersWithVPD.length > k && ioModuleInterposersWithVPD[k])
                    ioModuleInterposers[k] = true;
        }

        // active MM block
        if(activeMM.length == 0) { activeMM = new boolean[managementModules.length]; }
        // activeMMnumber is 1-based; number 2 sets index 1. It stays -1 under command 3 unless a
        // single-value active record was parsed.
        if(activeMMnumber != -1) { activeMM[activeMMnumber-1] = true; }
    }

    /**
     * Reads the paged path topology, only when both the paged topology command and raw hardware
     * VPD access are supported. It returns the concatenated page payloads only after an end-marker
     * page, and an empty array on any failure or unsupported case.
     */
    protected byte[] readTopologyPaths() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.readTopologyPaths()";
        if(session.getSupportedCommands().isSupportedCommand(Commands.SPC_CHASSIS_TOPOLOGY_V4)  &&
           session.getSupportedCommands().isSupportedCommand(Commands.RAW_HW_VPD_ACCESS))
        {
            // Request payload; its last four bytes are the correlator slot, which starts at zero
            // and is overwritten with each reply's correlator to request the next page.
            byte[] data = new byte[] { 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
            byte[] cmd = CommandFormatter.format(false, Commands.SPC_CHASSIS_TOPOLOGY_V4, data);
            boolean bMoreToRead = true;
            byte[] topData = new byte[0];

            // i counts pages and must match each reply's index byte: first 0, then 1, and so on.
            for (int i = 0; bMoreToRead; i++)
            {
              try
              {
                cmd = session.getBase().sendCommand(cmd);
                CommandFormatter.validate(cmd);
              }
              catch (SPException spx)
              {
                ASMLog.warning.println(logPrefix + " tried to use 4.5.9.2 but failed");
                break;
              }
              byte[] respData = CommandFormatter.getData(cmd);
              // A page out of sequence aborts the read; bMoreToRead remains true, so the pages
              // gathered so far are discarded.
              if (respData[V4_OFFSET_RESP_INDEX] != i)
              {
                ASMLog.warning.println(logPrefix + " tried to use 4.5.9.2 but got unexpected response index");
                break;
              }
              // Stopping here still appends this page's payload below, so the end-marker page's
              // data is kept.
              if (IntelByteBuffer.ReadLONG(respData, V4_OFFSET_CORRELATOR) == V4_CORRELATOR_END)
              {
                bMoreToRead = false;
              }
              else
              {
                // Echoes the reply's correlator into the request and re-formats with a different
                // first argument than the initial request, so only the first page uses the boolean
                // form of format.
                System.arraycopy(respData, V4_OFFSET_CORRELATOR, data, data.length - V4_LENGTH_CORRELATOR, V4_LENGTH_CORRELATOR);
                cmd = CommandFormatter.format((byte) 0x03, Commands.SPC_CHASSIS_TOPOLOGY_V4, data, data.length);
              }
              // Appends the payload after the 9-byte header; pages of 20 and 15 bytes leave 11 + 6
              // = 17 bytes of topology data.
              byte[] newTopData = new byte[topData.length + respData.length - V4_LENGTH_RESP_HEADER];
              System.arraycopy(topData, 0, newTopData, 0, topData.length);
              System.arraycopy(respData, V4_LENGTH_RESP_HEADER, newTopData, topData.length, respData.length - V4_LENGTH_RESP_HEADER);
              topData = newTopData;
            }
            // True only when the loop ended on the end marker, not through either break.
            if (bMoreToRead == false) {
                ASMLog.info.println(logPrefix + " using 4.5.9.2 command");
                return topData;
            }
        }
        return new byte[0];
    }

    /**
     * Parses path entries: a topology path (TP) as cut by readTP, then a supported-count byte, an
     * installed-count byte, and that many 8-byte component structs. A first pass handles one-level
     * chassis paths and records the offsets of deeper paths. A second pass handles those deeper
     * paths, because they index arrays the first pass creates.
     */
    protected void parseTopologyPaths(byte[] rawTopology)
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.parseTopologyPaths()";
        int offset = 0;
        Vector secondLevelTPs = new Vector();

        // Every entry, recognized or not, is stepped over using its own TP length and installed
        // count, so unknown paths do not lose the parser's place.
        while (offset < rawTopology.length) {
            byte[] tp = readTP(rawTopology, offset);
            // Counts are read from the two bytes right after the TP, and component structs start
            // after them.
            int numSupported = rawTopology[offset + tp.length + 0];
            int numInstalled = rawTopology[offset + tp.length + 1];
            int compOffset = offset + tp.length + 2;
            boolean bExpected = false;

            // Only paths starting with the chassis ST and CT bytes are interpreted; any other root
            // falls to the else branch and is skipped silently.
            if (tp[0] == ST_CHASSIS && tp[1] == CT_CHASSIS) {
                // A nonzero fourth byte means the path continues past one level, for example a
                // child below a given module slot. Such entries are saved by offset and resolved
                // after all first-level arrays exist.
                if (tp[3] != 0x00) {
                    secondLevelTPs.add(new Integer(offset));
                    bExpected = true;
                } else if (tp[2] == ST_MM) {
                    // Each first-level chassis path replaces its arrays with new ones sized by the
                    // path's supported count, then marks each listed component's 1-based slot; a
                    // component of another type is logged and skipped.
                    managementModules = new boolean[numSupported];
                    mmFlexCables = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_MM)
                            managementModules[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else if (compType == CT_INTERPOSER)
                            mmFlexCables[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_BLADE) {
                    // Blade slots are marked here only; blade child paths are accepted in the
                    // second pass without storing anything.
                    blades = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_BLADE)
                            blades[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_POWER) {
                    powerModules = new boolean[numSupported];
                    // Fan packs are cooling children of power modules and share their numbering.
                    fanPacks = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_POWER)
                            powerModules[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_COOLING) {
                    chassisBlowers = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_COOLING)
                            chassisBlowers[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_IO_MODULE) {
                    ioModules = new boolean[numSupported];
                    // I/O module interposers share the I/O module slot numbering, as flex cables
                    // do for management modules.
                    ioModuleInterposers = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_IO_MODULE)
                            ioModules[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else if (compType == CT_INTERPOSER)
                            ioModuleInterposers[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_STORAGE_MODULE) {
                    storageModules = new boolean[numSupported];
                    // Only the outer disk array is sized here; each inner array is created when
                    // the second pass meets that module's storage path.
                    storageModuleDisks = new boolean[numSupported][];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_STORAGE_MODULE)
                            storageModules[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_PANEL) {
                    alarmCards = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_PANEL)
                            alarmCards[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_CLOCK) {
                    networkClocks = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_CLOCK)
                            networkClocks[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_MUX) {
                    muxCards = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_MUX)
                            muxCards[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_MEDIA_MODULE) {
                    mediaTrays = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_MEDIA_MODULE)
                            mediaTrays[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_AIR_FILTER) {
                    frontBezels = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_AIR_FILTER)
                            frontBezels[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                } else if (tp[2] == ST_SERIAL_PORT_MODULE) {
                    serialModules = new boolean[numSupported];
                    for (int i = 0; i < numInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_SERIAL_PORT_MODULE)
                            serialModules[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(tp));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                    }
                    bExpected = true;
                }
            } else {
                // Non-chassis roots count as expected, so they produce no warning; chassis paths
                // whose third byte matches no branch are the ones logged below.
                bExpected = true;
            }

            if (!bExpected)
                ASMLog.warning.println(logPrefix + " unexpected TP=" + StringHelper.fromByteArray(tp));

            // Advance by the TP, the two count bytes, and 8 bytes per installed component; a
            // 6-byte TP with 2 installed moves 24 bytes.
            offset += tp.length + 2 + V4_TP_LENGTH_COMPONENT_STRUCT * numInstalled;
        }

        // Second pass. Here byte 2 is the parent type, byte 3 the parent's 1-based slot, byte 4
        // the child type, and byte 5 must be zero, so only two-level paths are interpreted.
        Iterator iterator = secondLevelTPs.iterator();
        while (iterator.hasNext()) {
          offset = ((Integer)iterator.next()).intValue();
          byte[] secondTP = readTP(rawTopology, offset);
          int numSupported = rawTopology[offset + secondTP.length + 0];
          int secondNumInstalled = rawTopology[offset + secondTP.length + 1];
          int compOffset = offset + secondTP.length + 2;
          boolean bExpected = false;

          if (secondTP[5] == 0x00) {
              if (secondTP[2] == ST_MM) {
                  // An MM path below an MM slot may describe at most one module; when one is
                  // installed, the parent slot from byte 3, not the component's slot byte, is
                  // marked in managementModules.
                  if (secondTP[4] == ST_MM) {
                      if (numSupported > 1)
                          ASMLog.warning.println(logPrefix + " unexpected numSupported (" +
                              numSupported + ") for TP=" + StringHelper.fromByteArray(secondTP));
                      else {
                          if (secondNumInstalled == 1) {
                              int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                              if (compType == ST_MM)
                                  managementModules[secondTP[3] - 1] = true;
                              else
                                  ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                      compType + ") for comp 1 with TP=" + StringHelper.fromByteArray(secondTP));
                          }
                      }
                      bExpected = true;
                  }
              }
              else if (secondTP[2] == ST_BLADE)  {
                  // Blade expansion children are recognized so they produce no warning, but
                  // nothing is stored for them.
                  if (secondTP[4] == ST_BLADE_EXPANSION_MODULE)  {
                      bExpected = true; //NOP for found
                  }
                  else if (secondTP[4] == ST_CARD_EXPANSION)  {
                      bExpected = true; //NOP for found
                  }
                  else if (secondTP[4] == ST_CARD_HS_EXPANSION)  {
                      bExpected = true; //NOP for found
                  }
                  else if (secondTP[4] == ST_VIDEO_EXPANSION)  {
                      bExpected = true; //NOP for found
                  }
              }
              else if (secondTP[2] == ST_POWER)  {
                   // A cooling child of a power module marks fanPacks at the power module's slot,
                   // which is why the first pass sized fanPacks to the power module count.
                   if (secondTP[4] == ST_COOLING) {
                        if (numSupported > 1)
                            ASMLog.warning.println(logPrefix + " unexpected numSupported (" +
                                numSupported + ") for TP=" + StringHelper.fromByteArray(secondTP));
                        else {
                            if (secondNumInstalled == 1) {
                                int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                                if (compType == ST_COOLING)
                                    fanPacks[secondTP[3] - 1] = true;
                                else
                                    ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                        compType + ") for comp 1 with TP=" + StringHelper.fromByteArray(secondTP));
                            }
                        }
                        bExpected = true;
                   }
              }
              else if (secondTP[2] == ST_IO_MODULE)  {
                  if (secondTP[4] == ST_IO_MODULE) {
                      if (numSupported > 1)
                          ASMLog.warning.println(logPrefix + " unexpected numSupported (" +
                              numSupported + ") for TP=" + StringHelper.fromByteArray(secondTP));
                      else {
                          if (secondNumInstalled == 1) {
                              int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                              if (compType == ST_IO_MODULE)
                                  ioModules[secondTP[3] - 1] = true;
                              else
                                  ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                      compType + ") for comp 1 with TP=" + StringHelper.fromByteArray(secondTP));
                          }
                      }
                      bExpected = true;
                  }
              }
              else if (secondTP[2] == ST_STORAGE_MODULE)  {
                  if (secondTP[4] == ST_STORAGE) {
                      // Creates the disk array for the storage module in byte 3, sized by this
                      // path's supported count; disks are then marked by their own 1-based slot
                      // bytes.
                      storageModuleDisks[secondTP[3] - 1] = new boolean[numSupported];

                      for (int i = 0; i < secondNumInstalled; i++) {
                        int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                        if (compType == ST_STORAGE)
                            storageModuleDisks[secondTP[3] - 1][rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                        else
                            ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(secondTP));
                        compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                      }
                      bExpected = true;
                  }
              }
              else if (secondTP[2] == ST_MEDIA_MODULE) {
                 if (secondTP[4] == ST_BATTERY) {
                      // Battery slots are stored only when at most one media tray is supported,
                      // since the batteries array does not record which tray they belong to.
                      if (mediaTrays.length > 1)
                          ASMLog.warning.println(logPrefix + " unexpected battery slots when numSupported mediaTrays=" +
                                                mediaTrays.length);
                      else {
                          batteries = new boolean[numSupported];
                          for (int i = 0; i < secondNumInstalled; i++) {
                            int compType = rawTopology[compOffset + V4_COMPONENT_OFFSET_TYPE];
                            if (compType == ST_BATTERY)
                                batteries[rawTopology[compOffset + V4_COMPONENT_OFFSET_SLOT] - 1] = true;
                            else
                                ASMLog.warning.println(logPrefix + " unexpected compType (" +
                                    compType + ") for comp " + (i+1) + " with TP=" + StringHelper.fromByteArray(secondTP));
                            compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                          }
                          bExpected = true;
                      }
                  }
              }
          }

          if (!bExpected) ASMLog.warning.println(logPrefix + " unexpected TP=" + StringHelper.fromByteArray(secondTP));
        }
    }

    // topology path: the bytes up to the first zero plus three more bytes
    protected byte[] readTP(byte[] rawData, int offset)
    {
        // Counts bytes from offset up to, but not including, the first zero byte.
        int count = 0;
        for (int i = offset; rawData[i] != 0x00; i++)
            count++;

        // Adds three bytes (the component struct length minus five), so the zero and the two bytes
        // after it are included. Bytes 01 01 02 00 give a 6-byte TP whose byte 3 is that zero, and
        // 01 01 02 01 02 00 give an 8-byte TP.
        count += V4_TP_LENGTH_COMPONENT_STRUCT - 5;

        byte[] tp = new byte[count];
        System.arraycopy(rawData, offset, tp, 0, count);

        return tp;
    }

    /**
     * Number of true entries; an empty array gives 0.
     */
    protected static int getCount(boolean[] b)
    {
        int count = 0;
        for (int i = 0; i < b.length; i++) {
            if (b[i])
                count++;
        }

        return count;
    }

    /**
     * Decodes count flags from a length-byte bitmap, with the least significant bit first and the
     * last byte first. For bytes [0x01, 0x03] with count 10, indexes 0 and 1 come from 0x03 and
     * index 8 from 0x01, giving true, true, six false, true, false. count should not exceed 8
     * times length, or reads move before offset.
     */
    public static boolean[] convertBitsToBools(byte[] bits, int offset, int length, int count)
    {
        boolean[] result = new boolean[count];
        int index = 0;
        int mask = 1;

        while (index < count) {
            // The mask restarts at bit 0 each time index crosses into the next byte.
            if (index%8 == 0) mask = 1;
            // Comparing the masked value with the mask works for the sign-extended byte too, since
            // every mask is at most 0x80.
            result[index] = (bits[offset + length - 1 - index / 8] & mask) == mask;
            mask <<= 1;
            index++;
        }

        return result;
    }

    /**
     * Lists the 1-based slot numbers of installed blades in ascending order, for example [F,T,F,T]
     * gives [2,4], and throws if the count of true entries differs from the number of slots
     * filled.
     */
    int[] getProcessorBladePresentSet() throws SPException
    {
        int[] slots = new int[getProcessorModuleInstalledCount()];
        boolean[] bInstalled = getProcessorModuleInstalled();

        int numSupported = bInstalled.length;
        int numSlots = 0;
        int numPresent = slots.length;

        // Stops once the array is full, so slots never overflows even if the installed array
        // changed between the two getter calls.
        for (int i = 0; i < numSupported && numSlots < numPresent; i++) {
            if (bInstalled[i]) slots[numSlots++] = i+1;
        }

        if (numSlots != numPresent) {
            if(ASMLog.getWarningEnabled()){
                StringBuffer sb = new StringBuffer("LIB - DC.BC -- TopologyProvider.getProcessorBladePresentSet() ");
                sb.append("number of slots expected = ").append(numPresent );
                sb.append(", number received = ").append(numSlots);
                ASMLog.warning.println(sb);
            }
            throw new DataLengthMiscompareException("mismatch install count, boolean slot presence");
        }

        return slots;
    }

    /**
     * Assemblies must be built first, because the daughter-card step works on the values of
     * bladeAssemblyMap.
     */
    protected void buildCardInfoCaches() throws SPException
    {
        buildParentChildAssociations();
        buildDaughterCardInformation();
    }

    /**
     * Turns each descriptor group from the reader into a BladeAssembly whose children are one card
     * per record, caches each card under every slot it spans, attaches the machine type and model
     * from the device table entry with the same slot, and stores the assembly by present slot.
     */
    protected void buildParentChildAssociations() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.buildParentChildAssociations()";
        StringBuffer sb=null ;
        boolean bVerbose = ASMLog.getVerboseEnabled();

	// Reading the present set loads the topology if needed and can throw
	// DataLengthMiscompareException before the reader is called.
	Collection assemblies = reader.getDescriptorForPresentSlot(getProcessorBladePresentSet());
	if (bVerbose) {
	    sb = new StringBuffer(logPrefix + " number of assemblies = ");
	    sb.append(assemblies.size());
	    ASMLog.verbose.println(sb);
	}

	Iterator iterator = assemblies.iterator();
	BladeDescriptorRecord[] records = null;
	BladeAssembly assembly = null;
	AbstractCardInformation card = null;
	BladeDescriptorRecord descriptor = null;

	// The bus member table is fetched once and searched for every assembly.
	SysInterconnectFactory interconnect = SysInterconnectFactory.getSysInterconnectFactoryForCommSession(session);
	DeviceTableEntry[] devices = interconnect.getBusMembers(true);

        while (iterator.hasNext()) {
	  records = (BladeDescriptorRecord[]) iterator.next();
          int numRecords = records.length;
          int count = 0;

	  if (bVerbose) {
	      sb = new StringBuffer(logPrefix);
	      sb.append(" starting assembly, number of descriptors = ");
	      sb.append(numRecords);
	      ASMLog.verbose.println(sb);
	  }

	  // Created with slot 0; its present slot is read only after the descriptor cards have been
	  // added.
	  assembly = new BladeAssembly((byte) 0);
	  // do-while reads records[0] before any length check, so each descriptor group must hold at
	  // least one record.
	  do {
	    descriptor = records[count];
	    card = new BaseCardInformation(descriptor.presentSlot,
					   descriptor.startSlot,
					   descriptor.endSlot);
	    card.setComponentFunction(descriptor.typeCode);
            card.setComponentSubfunction(descriptor.typeSubcode);
	    assembly.addChild(card);
            cacheCardInfo(card);
	  } while (++count < numRecords);

          int presentSlot = assembly.getPresentSlot();
          MachineTypeModel mtm = null;
	  // The first device entry whose slot number equals the assembly's present slot supplies the
	  // machine type and model; with no match the assembly keeps none and only a warning is
	  // logged.
	  for (int i = 0; i < devices.length; i++)
	  {
	    if (devices[i].getSlotNumber() == presentSlot)
	    {
	      mtm = devices[i].getMachineTypeModel();
              assembly.setMachineTypeModel(mtm);
	      break;
	    }
	  }
          if (mtm == null)
          {
            ASMLog.warning.println(logPrefix + " could not find machine type/model in device table entries!");
          }

	  if (bVerbose) {
	      sb = new StringBuffer(logPrefix);
	      sb.append(" finished assembly at present slot = ");
	      sb.append(presentSlot);
	      ASMLog.verbose.println(sb);
	  }

	  // A later assembly with the same present slot replaces the earlier one in the map, while its
	  // cards stay in cardInformationMap.
	  bladeAssemblyMap.put(new Integer(presentSlot), assembly);
	}
        if (ASMLog.getInfoEnabled())
            ASMLog.info.println(logPrefix + " exiting.");
    }

    /**
     * Passes the live values view, so daughter cards are added to the same assembly objects held
     * in the map.
     */
    protected void buildDaughterCardInformation() throws SPException
    {
      Collection c = bladeAssemblyMap.values();
      daughterCardProvider.addDaughterCards(c);
    }

    /**
     * Stores the card under each slot from start to end inclusive; start 3 and end 4 give keys 3
     * and 4. The do-while always stores the start slot, even when end is below start.
     */
    protected void cacheCardInfo(AbstractCardInformation cardInfo) {
        int startSlot = cardInfo.getStartSlot();
        int endSlot =   cardInfo.getEndSlot();
        do {
            cardInformationMap.put(new Integer(startSlot), cardInfo);
        } while (++startSlot <= endSlot);
    }

    //Debug Methods
    protected final static String getDebugStringForMMStatus(byte status)
    {
        // Names for the codes getMMStatus produces, used only in its verbose log.
        switch (status) {
            case 0: return "MM_PRESENT_NOT";
            case 1:  return "MM_PRESENT";
            case 3: return "MM_PRESENT_REDUNDANT";
            case 5:return "MM_PRESENT_ACTIVE";
            default: return "UNKNOWN";
        }
    }

     protected final static String getDebugStringForMMFlexCableInfo(byte info)
    {
        // Names for the codes getMMFlexCableInfo produces; 2 is with VPD and 3 without.
        switch (info) {
            case 0: return "MM_FLEX_CABLE_PRESENT_NOT";
            case 1:  return "MM_FLEX_CABLE_PRESENT";
            case 3: return "MM_FLEX_CABLE_PRESENT_WITHOUT_VPD";
            case 2:return "MM_FLEX_CABLE_PRESENT_WITH_VPD";
            default: return "UNKNOWN";
        }
    }

    protected final static String getDebugStringForIOModuleInterposerInfo(byte info)
    {
        // Names for the codes getIOModuleInterposerInfo produces, in the same order as its
        // priority checks.
        switch (info) {
            case 0: return "IO_MODULE_INTERPOSER_PRESENT_NOT";
            case 1:  return "IO_MODULE_INTERPOSER_PRESENT";
            case 2: return "IO_MODULE_INTERPOSER_PRESENT_WITH_VPD";
            case 3:  return "IO_MODULE_INTERPOSER_PRESENT_ISL";
            case 4: return "IO_MODULE_INTERPOSER_PRESENT_NON_ISL";
            default: return "UNKNOWN";
        }
    }
}
