/*
 * Holds one BOFM configuration block and converts it to and from a byte image of 1016 bytes. The
 * image holds 45 bytes of fixed fields, tagged sections closed by a DONE marker, extended
 * parameter entries, reserved padding and a 64-byte results section. convertToFields pads the
 * input and walks the section headers to learn each section's length and the extended parameter
 * entries. It then has initDataStructure build an ordered FieldInfo layout, which BOFMUtil fills
 * and populateFields reads back by position. convertToBytes rebuilds that layout from the current
 * fields, serializes it, patches the length and checksum bytes and trims the image to the used
 * length. The section setters keep each length field in step with its array, and those lengths
 * decide which sections the layout includes.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The BOFMData class is the major interface to manipulate/access the BOFM config data
 */

public class BOFMData extends AbstractEntry implements Serializable {
    public static final int INVALID_VERSION = 0x00;
    public static final int FIRST_VERSION = 0x01;

    public static final int INVALID_LEVEL = 0x00;
    public static final int FIRST_LEVEL = 0x01;

    public static final boolean HVST_NOT_COMPLETE = false;
    public static final boolean HVST_COMPLETE = true;

    /**
     * Values meant for setOperationMode; the setter stores any int without checking it against
     * these.
     */
    public static final int USED_FOR_DEPLOY = 0;
    public static final int USED_FOR_HVST = 1;

    /**
     * Each section starts with a 4-character marker, some padded with leading spaces to that
     * width, followed by a 2-byte length; convertToFields compares the text at each section start
     * against these values and rejects any other text.
     */
    public static final String SUID_START_MARKER = "SUID";
    public static final String EN_START_MARKER = "  EN";
    public static final String FC_START_MARKER = "  FC";
    public static final String FTGT_START_MARKER = "FTGT";
    public static final String SAS_START_MARKER = " SAS";
    public static final String STGT_START_MARKER = "STGT";
    public static final String END_MARKER = "DONE";

    /**
     * Size in bytes of one entry of each section; a section's length field is its entry count
     * times this size, e.g. three Ethernet entries give ENLength 3 * 23 = 69.
     */
    public static final int SUID_ENTRY_LENGTH = 18;
    public static final int EN_ENTRY_LENGTH = 23;
    public static final int FC_ENTRY_LENGTH = 23;
    public static final int FCT_ENTRY_LENGTH = 18;
    public static final int SAS_ENTRY_LENGTH = 15;
    public static final int SAST_ENTRY_LENGTH = 18;
    /**
     * Size of the results section, which takes the last 64 bytes of the 1016-byte image, starting
     * at offset 952.
     */
    public static final int DS_RESULT_LENGTH = 64;

    /**
     * A section header is the 4-byte marker plus the 2-byte length, so a present section costs 6
     * bytes more than its entries.
     */
    public static final int ENTRY_HEADER_LENGTH = 6;
    public static final int END_MARKER_LENGTH = 4;

    // BOFM data
    private int version;
    private int level;
    /**
     * Total used byte count and checksum of the header; they are only updated by convertToBytes or
     * by parsing, so they can be stale after the setters change entries.
     */
    private int length;
    private int checkSum;
    private String profile;
    private boolean isHarvestComplete;
    private int operationMode;
    private int seqStamp;
    private String Ustart;
    /**
     * Either 0, meaning the SUID section is left out of the layout, or the byte length of that
     * section.
     */
    private int ULength;
    private SUIDEntry SUIDEntry;
    private String ENStart;
    /**
     * ENLength and the other section lengths hold entry count times entry size; 0 means the
     * section and its header are left out of the layout.
     */
    private int ENLength;
    private com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[] ENEntries;
    private String FCStart;
    private int FCLength;
    private com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[] FCEntries;
    private String FCTStart;
    private int FCTLength;
    private com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[] FCTEntries;
    private String SASStart;
    private int SASLength;
    private com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[] SASEntries;
    private String SASTStart;
    private int SASTLength;
    private com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[] SASTEntries;
    private String endMarker;
    /**
     * Extended parameter entries placed after the DONE marker; each takes 5 bytes plus its value
     * length, with no section header or length field of their own.
     */
    private com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[] EPEntries;
    private com.ibm.sysmgt.lib.libconfig.bofm.ResultsData resultsData;

    private int EPEntryValueLength;

    /**
     * BOFMData Constructor
     */
    public BOFMData() {
        init();
    }// end of constructor

    /**
     * BOFMData Constructor
     * @param data BOFM data bytes
     */
    public BOFMData(byte[] data) throws SPException {
        // init must run first so that every array and the results object is non-null before
        // parsing overwrites them.
        init();
        convertToFields(data);
    }// end of constructor

    /**
     * This method is to init BOFMData constructor
     */
    private void init() {
        // A new object describes an empty profile: every section array is empty, so those sections
        // are left out when serialized.
        version = FIRST_VERSION;
                level = FIRST_LEVEL;
        setProfile("");

        Ustart = SUID_START_MARKER;
        setSUIDEntry(new SUIDEntry());
        ENStart = EN_START_MARKER;
        setENEntries(new com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[0]);
        FCStart = FC_START_MARKER;
        setFCEntries(new com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry [0]);
        FCTStart = FTGT_START_MARKER;
        setFCTEntries(new com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[0]);
        SASStart = SAS_START_MARKER;
        setSASEntries(new com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[0]);
        SASTStart = STGT_START_MARKER;
        setSASTEntries(new com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[0]);
        endMarker = END_MARKER;
        setEPEntries(new ExtendedParameterEntry[0]);
        setResultsData(new ResultsData());
    }

    /**
     * Get BOFM Data Packet Length
     * @return BOFM Data Packet Length
     */
    public int getLength() {
        return length;
    }// getLength

    /**
     * Set BOFM Profile.
     * @param profile BOFM Profile
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }// setProfile

    /**
     * Get BOFM Profile
     * @return BOFM Profile
     */
    public String getProfile() {
        return profile;
    }

    /**
     * Set Harvest completing status
     */
    public void setHarvestComplete(boolean isHarvestComplete) {
        this.isHarvestComplete = isHarvestComplete;
    }// setHarvestComplete

    /**
     * Return true if Harvest is complete, otherwise return false.
     */
    public boolean isHarvestComplete() {
        return this.isHarvestComplete;
    }// isHarvestComplete()

    /**
     * Set BOFM data working mode, including USED_FOR_DEPLOY & USED_FOR_HVST.
     *
     * @param operationMode
     */
    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }// setOperationMode

    /**
     * Get BOFM Data Operating Mode.
     * It is used to identified the mode in which the data is being used, including USED_FOR_DEPLOY & USED_FOR_HVST.
     *
     * @return BOFM Data Operating Mode
     */
    public int getOperationMode() {
        return operationMode;
    }// getOperationMode

    /**
     * Get BOFM Sequence Stamp.
     * @return DS Sequence Stamp
     */
    public int getDSSequenceStamp() {
        return seqStamp;
    }// getDSSequenceStamp

    /**
     * Associate an SUID entry with this profile.
     *
     * @param sUIDEntry BOFM SUID Entry
     */
    public void setSUIDEntry(com.ibm.sysmgt.lib.libconfig.bofm.SUIDEntry sUIDEntry) {
        this.SUIDEntry = sUIDEntry;
        // An entry with a null or empty tag counts as absent, so ULength becomes 0 and the SUID
        // section is dropped from the layout; any tag of one or more characters gives the fixed
        // length of 18.
        if (null == sUIDEntry ||
                        null == sUIDEntry.getSUIDTag() ||
                        sUIDEntry.getSUIDTag().length() <= 0) {
            ULength = 0;
        } else {
            ULength = SUID_ENTRY_LENGTH;
        }
    }

    /**
     * Return SUID entry.
     *
     * @return SUID entry
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.SUIDEntry getSUIDEntry() {
        return this.SUIDEntry;
    }

    /**
     * Set EN entries in this BOFMData. Initialize the ENLength.
     *
     * @param enEntries EN entries
     */
    public void setENEntries(com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[] enEntries) {
        this.ENEntries = enEntries;
        // The length always follows the array, so passing null throws NullPointerException; a
        // zero-length array gives ENLength 0 and removes the section.
        ENLength = (enEntries.length) * EN_ENTRY_LENGTH;
    }

    /**
     * Return EN entries.
     *
     * @return EN entries.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[] getENEntries() {
        return ENEntries;
    }

    /**
     * Set FC entries.
     *
     * @param fcEntries FC entries
     */
    public void setFCEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[] fcEntries) {
        this.FCEntries = fcEntries;
        // Same rule as setENEntries: FCLength tracks the array, e.g. two entries give 2 * 23 = 46
        // bytes.
        FCLength = (fcEntries.length) * FC_ENTRY_LENGTH;
    }

    /**
     * Return the entries of the profile.
     *
     * @return FC profile entry object.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[] getFCEntries() {
        return FCEntries;
    }

    /**
     * Set FCT entries.
     *
     * @param fctEntries FCT entries
     */
    public void setFCTEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[] fctEntries) {
        this.FCTEntries = fctEntries;
        FCTLength = (fctEntries.length) * FCT_ENTRY_LENGTH;
    }

    /**
     * Return the entries of the profile.
     *
     * @return FCT profile entry object.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[] getFCTEntries() {
        return FCTEntries;
    }

    /**
     * Set SAS entries.
     *
     * @param sasEntries SAS entries
     */
    public void setSASEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[] sasEntries) {
        this.SASEntries = sasEntries;
        SASLength = (sasEntries.length) * SAS_ENTRY_LENGTH;
    }

    /**
     * Return the entries of the profile.
     *
     * @return SAS profile entry object.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[] getSASEntries() {
        return SASEntries;
    }

    /**
     * Set SAST entries.
     *
     * @param sastEntries SAST entries
     */
    public void setSASTEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[] sastEntries) {
        this.SASTEntries = sastEntries;
        SASTLength = (sastEntries.length) * SAST_ENTRY_LENGTH;
    }

    /**
     * Return the entries of the profile.
     *
     * @return SAST profile entry object.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[] getSASTEntries() {
        return SASTEntries;
    }

    /**
     * Set whole EP entries.
     *
     * @param ePEntries EP entries
     */
    public void setEPEntries(com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[] ePEntries) {
        // No length is stored here; initDataStructure and convertToBytes recompute the space these
        // entries take from their value lengths on every call.
        this.EPEntries = ePEntries;
    }

    /**
     * Return the entries of the profile.
     *
     * @return whole EP entries object.
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[] getEPEntries() {
        return EPEntries;
    }

    /**
     * Setter for Results Data section
     *
     * @param resultsData Results Data section
     */
    public void setResultsData(com.ibm.sysmgt.lib.libconfig.bofm.ResultsData resultsData) {
        this.resultsData = resultsData;
    }

    /**
     * getter for Results Data section
     *
     * @return Results Data section
     */
    public com.ibm.sysmgt.lib.libconfig.bofm.ResultsData getResultsData() {
        return this.resultsData;
    }

    /**
     * Builds dataStructure, the ordered FieldInfo list that drives both parsing and serializing,
     * from the current fields. Item positions matter: populateFields reads items 0 to 28 by index
     * and takes the results data as the last item, so inserting or reordering items before index
     * 28 breaks parsing. It must run after the section lengths and EPEntries are final, because
     * they set the counts and the padding.
     */
    protected void initDataStructure() throws SPException {
        int i, reservedLength, EPIDsLength = 0;

        // each EP entry has a 5 byte header
        for (i = 0; i < EPEntries.length; i++) {
            EPIDsLength = EPIDsLength + 5 +
                            EPEntries[i].getEPIDValueLength();
        }

        // Padding fills the space up to the results section so the layout always spans 971 bytes
        // after the 45 fixed bytes. Example: with no sections and no extended parameters, 971 - 4
        // - 64 = 903 reserved bytes; adding a SUID entry takes 6 + 18 more, leaving 879.
        reservedLength = 971 -
                        (ULength == 0 ? 0 : ENTRY_HEADER_LENGTH + SUID_ENTRY_LENGTH) -
                        (ENLength == 0 ? 0 : ENTRY_HEADER_LENGTH + ENLength) -
                        (FCLength == 0 ? 0 : ENTRY_HEADER_LENGTH + FCLength) -
                        (FCTLength == 0 ? 0 : ENTRY_HEADER_LENGTH + FCTLength) -
                        (SASLength == 0 ? 0 : ENTRY_HEADER_LENGTH + SASLength) -
                        (SASTLength == 0 ? 0 : ENTRY_HEADER_LENGTH + SASTLength) -
                        END_MARKER_LENGTH -
                        DS_RESULT_LENGTH -
                        EPIDsLength;

        // The last FieldInfo argument is used as a count: a section whose length is 0 gets a count
        // of 0 for its marker, length and entries.
        dataStructure = new ArrayList();
        // One byte Unsigned
        dataStructure.add(new FieldInfo("version", new Integer(version), true,   1,          1));
        dataStructure.add(new FieldInfo("level",   new Integer(level),   true,   1,          1));
        // Two bytes Unsigned
        dataStructure.add(new FieldInfo("length",  new Integer(length),  true,   2,          1));
        // One byte Unsigned
        dataStructure.add(new FieldInfo("checkSum",new Integer(checkSum),true,   1,          1));
        // Profile
        dataStructure.add(new FieldInfo("profile", getProfile(),         true,   32,   1));
        // Unsupported bits: not used
        dataStructure.add(new FieldInfo("RESERVED",new Integer(0),       true,   3,  1));
        // Reserved
        dataStructure.add(new FieldInfo("RESERVED",new Integer(0),       false,  6,  2));
        // Harvested Complete Indicator
        dataStructure.add(new FieldInfo("isHarvestComplete",new Boolean(isHarvestComplete()),    false, 1,  1));
        dataStructure.add(new FieldInfo("operationMode",    new Integer(getOperationMode()),   false, 1,  0));
        // Four bytes Unsigned
        dataStructure.add(new FieldInfo("seqStamp", new Integer(seqStamp),   true,   4,        1));
        dataStructure.add(new FieldInfo("Ustart",   Ustart,                  true,   4,        ULength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("ULength",  new Integer(ULength),    true,   2,         ULength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("SUIDEntry",getSUIDEntry(),          true,   SUID_ENTRY_LENGTH,   ULength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("ENStart",  ENStart,                 true,   4,        ENLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("ENLength", new Integer(ENLength),   true,   2,         ENLength == 0 ? 0 : 1));
        // Entry counts are derived back from the byte lengths, e.g. ENLength 69 / 23 = 3 Ethernet
        // entries.
        dataStructure.add(new FieldInfo("ENEntries",getENEntries(),          true,   EN_ENTRY_LENGTH,  ENLength/EN_ENTRY_LENGTH));
        dataStructure.add(new FieldInfo("FCStart",  FCStart,                 true,   4,        FCLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("FCLength", new Integer(FCLength),   true,   2,         FCLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("FCEntries",getFCEntries(),          true,   FC_ENTRY_LENGTH,  FCLength/FC_ENTRY_LENGTH));
        dataStructure.add(new FieldInfo("FCTStart", FCTStart,                true,   4,        FCTLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("FCTLength",new Integer(FCTLength),  true,   2,         FCTLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("FCTEntries",getFCTEntries(),        true,   FCT_ENTRY_LENGTH, FCTLength/FCT_ENTRY_LENGTH));
        dataStructure.add(new FieldInfo("SASStart", SASStart,                true,   4,        SASLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("SASLength",new Integer(SASLength),  true,   2,         SASLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("SASEntries",getSASEntries(),        true,   SAS_ENTRY_LENGTH, SASLength/SAS_ENTRY_LENGTH));
        dataStructure.add(new FieldInfo("SASTStart", SASTStart,              true,   4,        SASTLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("SASTLength",new Integer(SASTLength),true,   2,         SASTLength == 0 ? 0 : 1));
        dataStructure.add(new FieldInfo("SASTEntries",getSASTEntries(),      true,   SAST_ENTRY_LENGTH,SASTLength/SAST_ENTRY_LENGTH));
        // DONE is always given a count of 1, even when no section precedes it.
        dataStructure.add(new FieldInfo("endMarker",endMarker,               true,   END_MARKER_LENGTH,        1));

        for (i = 0; i < EPEntries.length; i++) {
            // Each extended parameter entry is its own item sized at 5 header bytes plus its
            // value, so the number of items after index 28 varies with EPEntries.
            dataStructure.add(new FieldInfo("EPEntries", EPEntries[i], true, 5+EPEntries[i].getEPIDValueLength(), 1));
        }

        // Reserved padding up to the results data section
        dataStructure.add(new FieldInfo("RESERVED",new Integer(0),  true,   1,  reservedLength));
        // Results data is always the final item; populateFields relies on that position.
        dataStructure.add(new FieldInfo("resultsData",getResultsData(),  true,   DS_RESULT_LENGTH,  1));
   }// initDataStructure()

    /**
     * Copies parsed values out of dataStructure by fixed index, matching the order in
     * initDataStructure. Indexes 5 and 6 and the items after the end marker other than the last
     * are not read back; extended parameter entries come from convertToFields instead.
     */
    protected void populateFields() throws SPException {
        version = ((Integer) dataStructure.get(0).getFieldValue()).intValue();
        level = ((Integer) dataStructure.get(1).getFieldValue()).intValue();
        length = ((Integer) dataStructure.get(2).getFieldValue()).intValue();
        checkSum = ((Integer) dataStructure.get(3).getFieldValue()).intValue();
        setProfile(((String) dataStructure.get(4).getFieldValue()));
        setHarvestComplete(((Boolean) dataStructure.get(7).getFieldValue()).booleanValue());
        setOperationMode(((Integer) dataStructure.get(8).getFieldValue()).intValue());
        seqStamp = ((Integer) dataStructure.get(9).getFieldValue()).intValue();
        Ustart = ((String) dataStructure.get(10).getFieldValue()) ;
        ULength = ((Integer) dataStructure.get(11).getFieldValue()).intValue();
        setSUIDEntry((com.ibm.sysmgt.lib.libconfig.bofm.SUIDEntry) dataStructure.get(12).getFieldValue());
        ENStart = ((String) dataStructure.get(13).getFieldValue()) ;
        ENLength = ((Integer) dataStructure.get(14).getFieldValue()).intValue();
        // setENEntries recomputes ENLength from the array, so the value just read from index 14 is
        // replaced by entry count times entry size; the other section setters below do the same.
        setENEntries((com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[]) dataStructure.get(15).getFieldValue());
        FCStart = ((String) dataStructure.get(16).getFieldValue()) ;
        FCLength = ((Integer) dataStructure.get(17).getFieldValue()).intValue();
        setFCEntries((com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[]) dataStructure.get(18).getFieldValue());
        FCTStart = ((String) dataStructure.get(19).getFieldValue()) ;
        FCTLength = ((Integer) dataStructure.get(20).getFieldValue()).intValue();
        setFCTEntries((com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[]) dataStructure.get(21).getFieldValue());
        SASStart = ((String) dataStructure.get(22).getFieldValue()) ;
        SASLength = ((Integer) dataStructure.get(23).getFieldValue()).intValue();
        setSASEntries((com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[]) dataStructure.get(24).getFieldValue());
        SASTStart = ((String) dataStructure.get(25).getFieldValue()) ;
        SASTLength = ((Integer) dataStructure.get(26).getFieldValue()).intValue();
        setSASTEntries((com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[]) dataStructure.get(27).getFieldValue());
        endMarker = ((String) dataStructure.get(28).getFieldValue());
        setResultsData((com.ibm.sysmgt.lib.libconfig.bofm.ResultsData)  dataStructure.get(dataStructure.size()-1).getFieldValue());
    }

    /**
     * Parses an image in two passes: a scan of the section headers to learn each section's length
     * and collect the extended parameter entries, then a layout-driven fill of every field. Throws
     * DataInvalidException when a section or extended parameter would run past its limit or an
     * unknown marker is found.
     */
    public void convertToFields(byte[] data) throws SPException {
        byte[] markerByte;
        int offset = 45, j;
        String entryType;
        int entryLength = 0;

        ArrayList epArray = new ArrayList();

        com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[] epEntries;

        // pad short data at the end with zero bytes up to 1016 bytes
        if (data.length < 1016) {
            data = BOFMUtil.add(data, new byte[1016-data.length]);
        }

        // 948 equals 1016 minus the 64-byte results section and the 4-byte end marker; if no DONE
        // marker is met below it, the scan stops with no extended parameters.
        while (offset < 948) {
            markerByte = BOFMUtil.getSubByteArray(data, offset, 4);
            entryType = BOFMUtil.convertByteArrayToString(markerByte, 0);

            if (entryType.equals(END_MARKER)) {
                offset += END_MARKER_LENGTH;
                // Extended parameter entries follow DONE back to back; bytes 3 and 4 of each
                // 5-byte header hold the value length, so an entry with value length 10 spans 15
                // bytes and the next one starts 15 bytes later.
                while (offset < 943) {
                    j = BOFMUtil.convertBytesToInt(BOFMUtil.getSubByteArray(data, offset + 3, 2));
                    // A value length of 0 ends the list, so a zero-padded tail yields no extended
                    // parameters.
                    if (j == 0) break;      // no required Extended Parameters IDs
                    // 1016 - 64 = 952 is where the results section begins; an entry that would run
                    // into it is rejected.
                    if (offset + j + 5 > 1016 - DS_RESULT_LENGTH) {
                        throw new DataInvalidException("Invalid data.");
                    }
                    epArray.add(new com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry(BOFMUtil.getSubByteArray(data, offset, j + 5)));
                    offset += j + 5;
                }// end while
                break;                  // exit the uppermost while
            }

            // as for SUID/EN/FC/FCT/SAS/SAST
            // the entry length is short, could be unsigned
            entryLength = BOFMUtil.convertShortToUnsignedInt(BOFMUtil.convertBytesToShort(data[offset + 5], data[offset + 4]));

            // The 2-byte length after the marker is read unsigned, so it ranges 0 to 65535; this
            // check keeps the whole section, header included, below offset 948. Example: a section
            // at 45 with length 23 ends at 74, where the next marker is read.
            if (offset + ENTRY_HEADER_LENGTH + entryLength > 948) {
                throw new DataInvalidException("Invalid data.");
            }

            offset += ENTRY_HEADER_LENGTH + entryLength;

            // Only the lengths are kept in this pass; the entries themselves are filled later from
            // the layout. A marker that appears twice overwrites its earlier length.
            if (entryType.equals(SUID_START_MARKER)) {
                ULength = entryLength;
            } else if (entryType.equals(EN_START_MARKER)) {
                ENLength = entryLength;
            } else if (entryType.equals(FC_START_MARKER)) {
                FCLength = entryLength;
            } else if (entryType.equals(FTGT_START_MARKER)) {
                FCTLength = entryLength;
            } else if (entryType.equals(SAS_START_MARKER)) {
                SASLength = entryLength;
            } else if (entryType.equals(STGT_START_MARKER)) {
                SASTLength = entryLength;
            } else {
                throw new DataInvalidException("Invalid data.");
            }
        }// end loop

        epEntries = new com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[epArray.size()];
        for (j = 0; j < epArray.size(); j++) {
            epEntries[j] = (com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry)epArray.get(j);
        }// end for
        // Extended parameters must be set before initDataStructure, which sizes their items and
        // the padding from them.
        setEPEntries(epEntries);

        // Build the layout from the lengths just found, let BOFMUtil fill it from the bytes, then
        // copy the values into the fields; the three calls only work in this order.
        initDataStructure();
        dataStructure = BOFMUtil.populateDataStructure(data, dataStructure);
        populateFields();
    }// end convertToFields

    /**
     * Serializes the current fields, fills in the used length and checksum, and returns only the
     * used part of the image, so the reserved padding and results section are not included.
     */
    public byte[] convertToBytes() throws SPException {
        byte[] result = null;
        int i, lengthToReturn, EPIDsLength = 0;

        initDataStructure();
        // At this point bytes 2 to 4 still hold the length and checkSum fields from before this
        // call; they are overwritten below.
        result = BOFMUtil.convertDSToByteArray(dataStructure);

        for (i = 0; i < EPEntries.length; i++) {
            EPIDsLength = EPIDsLength + 5+EPEntries[i].getEPIDValueLength();
        }

        // 45 bytes of fixed fields precede the entry sections
        lengthToReturn =          45 +
                        (ULength == 0 ? 0 : ENTRY_HEADER_LENGTH + SUID_ENTRY_LENGTH) +
                        (ENLength == 0 ? 0 : ENTRY_HEADER_LENGTH + ENLength) +
                        (FCLength == 0 ? 0 : ENTRY_HEADER_LENGTH + FCLength) +
                        (FCTLength == 0 ? 0 : ENTRY_HEADER_LENGTH + FCTLength) +
                        (SASLength == 0 ? 0 : ENTRY_HEADER_LENGTH + SASLength) +
                        (SASTLength == 0 ? 0 : ENTRY_HEADER_LENGTH + SASTLength) +
                        EPIDsLength  + END_MARKER_LENGTH;

        // Used length counts the fixed fields, each present section with its 6-byte header, the
        // extended parameters and DONE; an empty profile gives 45 + 4 = 49 bytes and one Ethernet
        // entry gives 45 + 6 + 23 + 4 = 78. The first two bytes of the converted array go into
        // offsets 2 and 3.
        byte[] lengthByteArray = BOFMUtil.convertIntToMSBBytes(lengthToReturn);
        result[2] = lengthByteArray[0];
        result[3] = lengthByteArray[1];
        // The checksum byte is zeroed before the sum is taken so its old value does not feed into
        // the new checksum.
        result[4] = 0;
        result[4] = BOFMUtil.calculateChkSum(result);
        // The byte is signed, so a checksum above 127 is stored here as a negative int.
        checkSum = (int) result[4];
        length = lengthToReturn;

        // length is updated here, so getLength reflects the last serialization.
        return BOFMUtil.getSubByteArray(result, 0, length);
   }// convertToBytes
}
