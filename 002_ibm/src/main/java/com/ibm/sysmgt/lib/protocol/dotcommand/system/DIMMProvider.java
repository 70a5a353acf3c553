/*
 * Reads memory-module details from a service processor and answers per-slot queries from cached
 * replies. The constructor fetches three things once: the CPU/memory reply, the slot count, and
 * one VPD record per slot. Later getters reuse these caches and send commands again only while a
 * cache is still null. Each public per-slot getter takes a slot number starting at 1, checks it
 * against maxDIMM() and the presence flags, and then decodes fixed byte offsets of that slot's VPD
 * record. Each array-returning variant loops over all slots and stores 0, 3 or null where a slot
 * is reported absent.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.component.DIMMProviderInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Per-slot arrays are indexed from 0, while every public per-slot method takes a slot number from
 * 1, so slot n lives at array index n-1.
 */
public class DIMMProvider implements DIMMProviderInterface {

    /**
     * Byte offsets into one slot's VPD record as stored in dimmVpdData; the LENGTH constants give
     * the width of the string fields read at the matching offsets.
     */
    public static final int DIMM_BYTES_USED_OFFSET = 0;
    public static final int DIMM_BYTES_TOTAL_OFFSET = 1;
    public static final int DIMM_TYPE_OFFSET = 2;
    public static final int DIMM_ROW_CNT_OFFSET = 5;
    public static final int DIMM_TCLK_OFFSET = 9;
    public static final int DIMM_CONFIG_TYPE_OFFSET = 11;
    public static final int DIMM_BANK_CNT_OFFSET = 17;
    public static final int DIMM_DENSITY_OFFSET = 31;
    public static final int DIMM_MFCT_ID_OFFSET = 64;
    public static final int DIMM_MFCT_LOC_OFFSET = 72;
    public static final int DIMM_PART_NUM_OFFSET = 73;
    public static final int DIMM_REVISION_OFFSET = 91;
    public static final int DIMM_SERIAL_NUM_OFFSET = 95;
    public static final int DIMM_MFCT_SPECIFIC_OFFSET = 99;
    public static final int DIMM_FREQUENCY_OFFSET = 126;
    public static final int DIMM_PART_NUM_LENGTH = 18;
    public static final int DIMM_REVISION_LENGTH = 2;
    public static final int DIMM_SERIAL_NUM_LENGTH = 4;
    public static final int DIMM_MFCT_SPECIFIC_LENGTH = 27;

    /**
     * Sends raw command byte arrays; each call site here replaces its request array variable with
     * the returned reply.
     */
    protected SPCmdBase spComm;
    /**
     * Capability table consulted by maxDIMM(); when the session supplies none, maxDIMM() throws
     * CmdUnsupportedException.
     */
    protected SupportedCommands cmds;
    /**
     * Slot count, where 0 means not yet known, so maxDIMM() queries again on every call while it
     * is still 0.
     */
    protected int pMaxDIMM = 0;
    /**
     * Cached CPU/memory reply; null until getCpuMemData() succeeds.
     */
    protected byte[] cpuMemData = null;
    /**
     * One VPD record per slot, with index i holding slot i+1; an entry is null when reading that
     * slot failed. Once the outer array is non-null, getDimmVpdData() returns it as is.
     */
    protected byte[][] dimmVpdData = null;
    /**
     * Presence flags by slot index; once non-null, installedDIMM() returns this array without
     * checking the hardware again.
     */
    protected boolean[] isInstalledDIMM = null; 
 
    /**
     * Fills all caches at construction, so the getters below answer from memory unless a cache is
     * still null.
     */
    public DIMMProvider(DCCommSession session) {
        spComm = session.getBase();
        cmds = session.getSupportedCommands();
        this.cacheDIMMInfo();
    }

    /**
     * Each failure is logged and swallowed so construction still completes. If maxDIMM() fails,
     * pMaxDIMM stays 0 and both arrays are created with length 0 but non-null, so getDimmVpdData()
     * and installedDIMM() return them instead of retrying.
     */
    protected void cacheDIMMInfo() {
        try {
            this.getCpuMemData();
        } catch (CmdUnsupportedException cue) {
            ASMLog.warning.println("DIMMProvider.cacheDIMMInfo(): CPUMemData (4.5.4 dotcommand) is not supported by this system: " + cue);
        } catch (SPException spe) {
            ASMLog.warning.println("DIMMProvider.cacheDIMMInfo(): could not retreive CPUMemData due to following: " + spe);
        }
        try {
            this.maxDIMM();
        } catch (SPException spe) {
            ASMLog.warning.println("DIMMProvider.cacheDIMMInfo(): could not retreive maxDIMM due to following: " + spe);
        }
        this.isInstalledDIMM = new boolean[this.pMaxDIMM];
        this.dimmVpdData = new byte[this.pMaxDIMM][];
        byte [] cmd; 
        // A slot counts as installed here exactly when its VPD read succeeds. Because this fills
        // the presence array, the bitmap decoding in installedDIMM() is bypassed whenever this
        // method has run.
        for(int i = 0; i < this.pMaxDIMM; i++) {
            try {
                // ComponentFormatter numbers slots from 1, hence i+1.
                cmd = ComponentFormatter.getDIMMVPDCmd(i+1); 
                cmd = spComm.sendCommand(cmd);   
                this.dimmVpdData[i] = ComponentFormatter.getDIMMVPDFromCmd(cmd, i+1);
                this.isInstalledDIMM[i] = true;
            } catch(SPException spE) {
                this.dimmVpdData[i] = null;
                this.isInstalledDIMM[i] = false;
            }
        }
    }

    /**
     * Returns the cached reply when present, so the command is sent at most once after a success;
     * a failed send leaves the cache null and the next call tries again.
     */
    protected byte[] getCpuMemData() throws SPException {
        if (this.cpuMemData != null)
            return this.cpuMemData;

        byte [] cmd = ComponentFormatter.getCPUMEMCmd();
        cmd = spComm.sendCommand(cmd);
        this.cpuMemData = ComponentFormatter.getCPUMEMFromCmd(cmd);
 
        return this.cpuMemData;
    }

    /**
     * Builds the VPD cache if the constructor left it null. maxDIMM() must run first because it
     * sets pMaxDIMM, which bounds the loop. Unlike cacheDIMMInfo(), this path leaves the presence
     * array alone; failed slots are logged as errors and stored as null.
     */
    protected byte[][] getDimmVpdData() throws SPException {
        
        if (this.dimmVpdData != null)
            return this.dimmVpdData;

        this.dimmVpdData = new byte[this.maxDIMM()][];

        byte [] cmd; 
        for(int i = 0; i < this.pMaxDIMM; i++) { 
            try {
                cmd = ComponentFormatter.getDIMMVPDCmd(i+1); 
                cmd = spComm.sendCommand(cmd);
                this.dimmVpdData[i] = ComponentFormatter.getDIMMVPDFromCmd(cmd, i+1);
            } catch(SPException spE) {
                ASMLog.error.println("DIMMProvider.getDimmVpdData() failed with exception = " + spE);
                this.dimmVpdData[i] = null;
            }
        }
        return this.dimmVpdData; 
    }

    /**
     * Throws CmdUnsupportedException when there is no capability table or the DIMM VPD subcommand
     * is not listed. Otherwise the slot count is the number of child entries under that
     * subcommand. A count of 0 is not kept, so each call asks again.
     */
    public int maxDIMM() throws SPException {
        if(cmds == null)
            throw new CmdUnsupportedException();
        if(pMaxDIMM == 0) {
            if( !cmds.isSupportedSubCommand(Commands.SPC_STAT_VPD_DIMM_BASE)) {
                ASMLog.error.println("DIMMProvider.maxDIMM(): DIMM VPDs cannot be read.");
                throw new CmdUnsupportedException(); 
            }
            pMaxDIMM = cmds.getNumberChildEntries(Commands.SPC_STAT_VPD_DIMM_BASE);
        } 
        return pMaxDIMM;
    }

    /**
     * Returns the cached flags when present. Otherwise it decodes a 64-bit presence bitmap from
     * bytes 15 down to 8 of the CPU/memory reply. If that reply cannot be used, it probes each
     * slot's VPD instead.
     */
    public boolean[] installedDIMM() throws SPException { 
        //attempt to query for which DIMMs plugged in the planar (if supported)
        if(null != this.isInstalledDIMM)
            return this.isInstalledDIMM;

        // The bitmap below has room for exactly 64 slots, so a larger count is only warned about.
        if(maxDIMM() > 64)
            ASMLog.warning.println("DIMMProvider.installedDIMM(): WARNING: max DIMMS is greater than 64.");
        try {
            byte[] memData = getCpuMemData();
            // An 8-byte reply has no bytes 8 to 15 to hold the bitmap; throwing here sends control
            // to the per-slot probing in the catch block.
            if(memData.length == 8) {
                ASMLog.error.println("DIMMProvider.installedDIMM() 4.5.4 returned only 8 bytes.");
                throw new CmdUnsupportedException();
            }
            // Length is fixed at 64 on this path, independent of maxDIMM().
            this.isInstalledDIMM = new boolean[64];
            int rIdx = 0;
            // Byte 15 supplies slots 1 to 8 and byte 8 supplies slots 57 to 64, each byte read
            // from its lowest bit up. Example: byte 15 = 0x05 marks slots 1 and 3 present and
            // slots 2 and 4 to 8 absent.
            for(int ii = 15; ii >= 8; ii--) {
                int bitmask = memData[ii];
                for(int i = 0; i < 8; i++) {
                    // Shifting right then left clears the low bit, so an unchanged value means the
                    // low bit was 0. Sign-extended bits of a negative byte never reach the low bit
                    // within eight shifts. Example: 0x81 widens to -127, and -127 >>> 1 << 1 is
                    // -128, not -127, so bit 0 counts as set.
                    int trunc = bitmask >>> 1;
                    int xtrunc = trunc << 1;
                    if(xtrunc == bitmask)
                        this.isInstalledDIMM[rIdx] = false;
                    else
                        this.isInstalledDIMM[rIdx] = true;
                    // Moves the next bit into the low position for the next pass.
                    bitmask = trunc;
                    rIdx++;
                }
            }
        } catch (SPException spe) {
            // Probing path, sized by maxDIMM(). A slot is present only if its VPD command returns
            // a reply that ComponentFormatter.validate accepts; any send failure marks it absent.
            this.isInstalledDIMM = new boolean[maxDIMM()];
            byte [] cmd;
            for(int i = 0; i < this.isInstalledDIMM.length; i++) {
                this.isInstalledDIMM[i] = true;
                try {
                    cmd = ComponentFormatter.getDIMMVPDCmd(i+1);
                    cmd = spComm.sendCommand(cmd);
                    if( !ComponentFormatter.validate(cmd))
                        this.isInstalledDIMM[i] = false;
                } catch(SPException spE) {
                    this.isInstalledDIMM[i] = false;
                }
            }
        }
        return this.isInstalledDIMM;
    }

    /**
     * Adds the per-slot sizes from DIMMSize(); absent slots contribute 0. A DataInvalidException
     * from any installed slot propagates, and no total is returned. Example: sizes {512, 0, 256}
     * give 768.
     */
    public int memoryInstalled() throws SPException{
	int results = 0;
        int [] sizeArray = DIMMSize();
	for(int i = 0; i < maxDIMM(); i++) {
            ASMLog.verbose.println("DIMMProvider:memoryInstalled() adding dimm " + i + " size (" + sizeArray[i] + ") to total (" + results + ")");
            results += sizeArray[i];
        }
        ASMLog.verbose.println("DIMMProvider:memoryInstalled() total memory returned = " + results); 
        return results;
    }

    /**
     * Loads the VPD cache before sizing the result. Absent slots become 0, which is also what
     * DIMMType(int) returns for an unknown type byte, so 0 alone does not tell the two apart.
     */
    public int[] DIMMType() throws SPException {
        
        try {
            getDimmVpdData();
            int [] results = new int[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMType(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = 0;
                }
            }
    
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMType() failed with exception = " + spE);
            throw spE;
        } 
    }

    /**
     * Slot numbers outside 1..maxDIMM() and absent slots both raise
     * ComponentNotInstalledException, which the array variant turns into 0.
     */
    public int DIMMType(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMType(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try {
            getDimmVpdData();
            int results;
        
            if (dimmVpdData[index-1] != null) {
                // Only the codes 2, 4, 7 and 8 in the type byte are passed through; any other
                // value, or a missing VPD record, yields 0.
                switch(dimmVpdData[index-1][DIMM_TYPE_OFFSET]) {
                case 8:
                    results = 8;
                    break;
                case 2:
                    results = 2;
                    break;
                case 4:
                    results = 4;
                    break;
                case 7:
                    results = 7;
                    break;
                default:
                    results = 0;
                }
            }else {
                    results = 0;
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMType() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * Absent slots become 3, the same value DIMMConfiguration(int) returns for unrecognised or
     * missing data.
     */
    public int[] DIMMConfiguration() throws SPException {

        try {
            getDimmVpdData();
            int [] results = new int[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMConfiguration(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = 3;
                }
            }
    
            return results;
        }catch (SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMType() failed with exception = " + spE);
            throw spE;
        }
    }

    public int DIMMConfiguration(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMConfiguration(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try {
            getDimmVpdData();
            int results;
        
            if (dimmVpdData[index-1] != null) {
                // The configuration byte is returned unchanged when it is 0, 1 or 2; all other
                // values map to 3.
                if (dimmVpdData[index-1][DIMM_CONFIG_TYPE_OFFSET] == 0) {
                    results = 0;
                }else if (dimmVpdData[index-1][DIMM_CONFIG_TYPE_OFFSET] == 1){
                    results = 1;
                }else if (dimmVpdData[index-1][DIMM_CONFIG_TYPE_OFFSET] == 2){
                    results = 2;
                }
                else
                {
                    results = 3;
                }
            }else {
                results = 3;
            }
            return results;
        }catch (SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMConfiguration() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * The VPD load and slot count come first so that failures there are logged and rethrown. Per
     * slot, only ComponentNotInstalledException is replaced by 0, so a DataInvalidException from
     * any slot aborts the whole array.
     */
    public int [] DIMMSize() throws SPException {
        int max = 0;
        try {
            getDimmVpdData();
            max = maxDIMM();
        }catch (SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMSize() failed with exception = " + spE);
            throw spE;
        }
        int [] results = new int[max];
        
        for(int i = 0; i < max; i++) {
            try {
                results[i] = DIMMSize(i+1);
            }catch (ComponentNotInstalledException cni){
                results[i] = 0;
            }
        }

        return results;
    }

    /**
     * Unlike the other per-slot getters, this one reads dimmVpdData directly before calling the
     * helper, so it depends on the cache filled at construction. A null record for an installed
     * slot raises DataInvalidException rather than returning a default.
     */
    public int DIMMSize(int index) throws SPException{
        String logPrefix = "LIB - DC.SYS -- DIMMProvider.DIMMSize()";
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println(logPrefix + " invalid index = " + index);
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        if(null == dimmVpdData[index-1])
            throw new DataInvalidException("unable to determine density");
        else
            return dimmSizeHelperNew(index);
    }

    /**
     * Size is the sum of the values of all set density bits, times the row count divided by the
     * number of set bits.
     */
    private int dimmSizeHelperNew(int index) throws SPException {
        String logPrefix = "LIB - DC.SYS -- DIMMProvider.DIMMSize(" + index + ")";
        getDimmVpdData();

        int retVal = 0;

        // The type decides both the row-count adjustment and the value of density bit 1.
        int type = DIMMType(index);
        int rows = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_ROW_CNT_OFFSET);

        //DDR: only the low bit of the row count is used, plus one
        if(type == 8) {
            // Example: raw row byte 0x03 becomes 1+1 = 2, and 0x02 becomes 0+1 = 1.
            rows &= 0x00000001;
            rows++;
        }

        // Each set bit of the unsigned density byte adds a fixed value and is counted. Bit 1 is
        // worth 2048 for type 8 and 8 otherwise.
        int densityMask = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_DENSITY_OFFSET);
        int density = 0;
        int densityCount = 0;
        if(1 == (densityMask & 1)) {
            densityCount++;
            density += 1024;
        }
        if(2 == (densityMask & 2)) {
            densityCount++;
            if(type == 8)
                density += 2048;
            else
                density += 8;
        }
        if(4 == (densityMask & 4)) {
            densityCount++;
            density += 16;
        }
        if(8 == (densityMask & 8)) {
            densityCount++;
            density += 32;
        }
        if(16 == (densityMask & 0x10)) {
            densityCount++;
            density += 64;
        }
        if(32 == (densityMask & 0x20)) {
            densityCount++;
            density += 128;
        }
        if(64 == (densityMask & 0x40)) {
            densityCount++;
            density += 256;
        }
        if(128 == (densityMask & 0x80)) {
            densityCount++;
            density += 512;
        }
        ASMLog.verbose.println(logPrefix + "DENSITY = " + density);
        ASMLog.verbose.println(logPrefix + "ROWS = " + rows);
        // Rejected when no bit is set or when more bits are set than there are rows. Example: type
        // 8 with row byte 0x01 gives rows 2, and density byte 0x60 sets bits 5 and 6. That makes
        // density 128+256 = 384 with count 2, so the size is 384 * (2/2) = 384.
        if((0 == density) || (densityCount < 1) || (densityCount > rows)){
            ASMLog.warning.println(logPrefix + " don't know how to intepret raw value of " + densityMask);
            throw new DataInvalidException("bad density reading (" + densityMask + ") or row count (" + rows + ") from VPD");
        } else {
            // Integer division: with 3 rows and 2 set bits rowsAvg is 1, not 1.5.
            int rowsAvg = (rows / densityCount);
            ASMLog.verbose.println(logPrefix + "ROWSAVG = " + rowsAvg);
            retVal = density * rowsAvg;
        }
        return retVal;
    }

    /**
     * Takes only the lowest set density bit, from bit 0 worth 1024 and bit 1 worth 8 up to bit 7
     * worth 512. It multiplies that by the raw unsigned row byte with no type-specific row
     * adjustment. A zero density byte raises DataInvalidException.
     */
    private int dimmSizeHelperOld(int index) throws SPException {
        String logPrefix = "LIB - DC.SYS -- DIMMProvider.DIMMSize()";
        getDimmVpdData();

        int retVal = 0;
        int densityMask = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1],DIMM_DENSITY_OFFSET);
        int density = 0;
        
        if(1 == (densityMask & 1)) {
            density = 1024;
        }else if( 2 == (densityMask & 2)) {
            density = 8;
        }else if( 4 == (densityMask & 4)) {
            density = 16;
        }else if( 8 == (densityMask & 8)) {
            density = 32;
        }else if(16 == (densityMask & 16)) {
            density = 64;
        }else if(32 == (densityMask & 32)) {
            density = 128;
        }else if(64 == (densityMask & 64)) {
            density = 256;
        }else if(128 == (densityMask & 128)) {
            density = 512;
        }else {
            ASMLog.warning.println(logPrefix + " don't know how to intepret raw value of " + densityMask);
            throw new DataInvalidException("bad density = " + densityMask);
        }

        retVal =  density * IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_ROW_CNT_OFFSET);

        return retVal;
    }

    /**
     * Absent slots become 0, which differs from the 133 that DIMMFrequency(int) uses for missing
     * or short VPD data.
     */
    public int [] DIMMFrequency() throws SPException{
        
        try {
            getDimmVpdData();
            int [] results = new int[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMFrequency(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = 0;
                }
            }
    
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMFrequency() failed with exception = " + spE);
            throw spE;
        }
    }

    public int DIMMFrequency(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMFrequency(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try{
            getDimmVpdData();
            int results;
            // The length check guards the read at offset 126; records that are too short, or
            // missing, fall back to 133.
            if (dimmVpdData[index-1] != null && dimmVpdData[index-1].length > DIMM_FREQUENCY_OFFSET) {
                // The stored byte is used only when byte 126 equals 0x66 or byte 9 equals 0xA0;
                // otherwise the result is 133. Example: byte 126 = 0x66 gives 102, while byte 126
                // = 0x64 with byte 9 = 0x75 gives 133.
                if( (dimmVpdData[index-1][DIMM_FREQUENCY_OFFSET] != 0x66)
                    && (dimmVpdData[index-1][DIMM_TCLK_OFFSET] != (byte)0xA0))
                    results = 133;
                else
                    results = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_FREQUENCY_OFFSET);//DIMMFrequency is 1 byte
           }else {
                results = 133; //assume 133MHz default
            }

            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMFrequency() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * Absent slots and slots without VPD both yield 0.
     */
    public int [] DIMMManufacturerID() throws SPException{
        
        try {
            getDimmVpdData();
            int [] results = new int[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMManufacturerID(i+1);
                } catch (ComponentNotInstalledException cnie) {
                    results[i] = 0;
                }
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMManufacturerID() failed with exception = " + spE);
            throw spE;
        }
    }

    public int DIMMManufacturerID(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMManufacturerID(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try {
            getDimmVpdData();
            int results;
            
            if (dimmVpdData[index-1] != null) {
                // Returns the single unsigned byte at offset 64, in the range 0 to 255.
                results = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_MFCT_ID_OFFSET);
            }else {
                results = 0;
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMManufacturerID() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * Absent slots become 0, the same value returned for a missing VPD record.
     */
    public int [] DIMMManufacturerLocation() throws SPException{
        
        try {
            getDimmVpdData();
            int [] results = new int[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMManufacturerLocation(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = 0;
                }
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMManufacturerLocation() failed with exception = " + spE);
            throw spE;
        }
    }

    public int DIMMManufacturerLocation(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMManufacturerLocation(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }

        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try{
            getDimmVpdData();
            int results;
            if (dimmVpdData[index-1] != null) {
                // Returns the single unsigned byte at offset 72, in the range 0 to 255.
                results = IntelByteBuffer.ReadUCHAR(dimmVpdData[index-1], DIMM_MFCT_LOC_OFFSET);
            }else {
                results = 0;
           }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMManufacturerLocation() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * Absent slots become null entries, as do slots whose VPD record is missing.
     */
    public String [] DIMMPartNumber() throws SPException{
       
        try {
            getDimmVpdData();
            String [] results = new String[maxDIMM()];
            
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMPartNumber(i+1);
                } catch (ComponentNotInstalledException cnie) {
                    results[i] = null;
                }
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMPartNumber() failed with exception = " + spE);
            throw spE;
        }
    }

    public String DIMMPartNumber(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMPartNumber(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }
        
        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();
        
        try {
            getDimmVpdData();
            String results;
            if (dimmVpdData[index-1] != null) {
                results = IntelByteBuffer.ReadASCIIZ(dimmVpdData[index-1], DIMM_PART_NUM_OFFSET, DIMM_PART_NUM_LENGTH);
            }
            else {
                results = null;
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMPartNumber() failed with exception = " + spE);
            throw spE;
        }

    }

    /**
     * Null marks both absent slots and installed slots without a VPD record.
     */
    public String [] DIMMSerialNumber() throws SPException{

        try {
            getDimmVpdData();
            String [] results = new String[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMSerialNumber(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = null;
                }
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMSerialNumber() failed with exception = " + spE);
            throw spE;
        }
    }

    public String DIMMSerialNumber(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMSerialNumber(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }
        
        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try {
            getDimmVpdData();
            String results;
            if (dimmVpdData[index-1] != null) {
                // Unlike the part number, this field goes through encode(). That copies exactly 4
                // bytes at offset 95 and hands them to IntelByteBuffer.BytesToString.
                results = encode(dimmVpdData[index-1],DIMM_SERIAL_NUM_OFFSET, DIMM_SERIAL_NUM_LENGTH );
             }
             else {
                 results = null;
             }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMSerialNumber() failed with exception = " + spE);
            throw spE;
        }
    }

    /**
     * Null for absent slots, the same rule as the other string arrays.
     */
    public String [] DIMMRevision() throws SPException{
        
        try {
            getDimmVpdData();
            String [] results = new String[maxDIMM()];
    
            for(int i = 0; i < maxDIMM(); i++) {
                try {
                    results[i] = DIMMRevision(i+1);
                }catch (ComponentNotInstalledException cnie){
                    results[i] = null;
                }
            }
            return results;
         }catch(SPException spE) {
             ASMLog.error.println("DIMMProvider.DIMMRevision() failed with exception = " + spE);
             throw spE;
         }
    }

    public String DIMMRevision(int index) throws SPException{
        if (index < 1 || index > maxDIMM()) {
            ASMLog.error.println("DIMMProvider: DIMMRevision(" + index + ") index starts at 1.");
            throw new ComponentNotInstalledException();
        }
        
        boolean[] dimmsInstalled = installedDIMM();
        if(dimmsInstalled[index-1] == false)
            throw new ComponentNotInstalledException();

        try {
            getDimmVpdData();
            String results;
           
            if (dimmVpdData[index-1] != null) {
                // Two bytes at offset 91, converted through encode() like the serial number.
                results = encode(dimmVpdData[index-1],DIMM_REVISION_OFFSET, DIMM_REVISION_LENGTH); 
            }
            else {
                results = null;
            }
            return results;
        }catch(SPException spE) {
            ASMLog.error.println("DIMMProvider.DIMMRevision() failed with exception = " + spE);
            throw spE;
        }
    }
    
    /**
     * Copies exactly length bytes starting at offset into a new array before conversion, so the
     * converter sees only that field. System.arraycopy throws IndexOutOfBoundsException if data is
     * shorter than offset+length.
     */
    protected String encode(byte[] data, int offset, int length) {
        byte[] strBytes = new byte[length];
        
        System.arraycopy(data, offset, strBytes, 0, length);
        
        return IntelByteBuffer.BytesToString(strBytes);
    }
}
