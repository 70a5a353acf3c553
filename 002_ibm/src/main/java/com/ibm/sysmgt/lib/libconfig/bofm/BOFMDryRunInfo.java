/*
 * Decodes one fixed-size dry run response packet into plain fields describing a chassis slot, its
 * blade and the BOFM support found there. The constructor does all the work: it checks the packet
 * size, reads each flag and string at a fixed byte offset, reads a device count stored most
 * significant byte first, and builds one BOFMSlotData per device from 3-byte records. The getters
 * then expose the values; the protected setters let subclasses or same-package code overwrite
 * single fields without re-parsing, and toString prints all of them.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * This class represents the dry run information data.
 *
 * The format of the response is:<br>
 * <ul>
 * <li>chassisIndex</li>
 * <li>Slot</li>
 * <li>bladePresent</li>
 * <li>hostname</li>
 * <li>AMMBOFMSupport</li>
 * <li>AMMConnectError</li>
 * <li>AMMLoginError</li>
 * <li>bladeName</li>
 * <li>bladeBMCBOFMSupport</li>
 * <li>bladeBIOSBOFMSupport</li>
 * <li>slotBOFMPermission</li>
 * <li>bladeCommunicationError</li>
 * <li>devicesBOFMSupportAll</li>
 * <li>validDeviceNum</li>
 * <li>slotData</li>
 * </ul>
 */
public class BOFMDryRunInfo implements BOFMConstants {
    int chassisIndex;
    int slot;

    boolean bladePresent;
    String hostname;

    boolean AMMBOFMSupport;
    boolean AMMConnectError;
    boolean AMMLoginError;

    String bladeName;
    boolean bladeBMCBOFMSupport;

    boolean bladeBIOSBOFMSupport;
    boolean slotBOFMPermission;
    boolean bladeCommunicationError;
    boolean devicesBOFMSupportAll;

    int validDeviceNum;
    BOFMSlotData[] slotData = null;


    /**
     * This creates a BOFMDryRunInfo object from data in the specified array.
     * <br><br>
     * @param  in Array of byte[] representing the response.
     * @throws DataInvalidException If the data is invalid.
     */
    public BOFMDryRunInfo(byte[] in ) throws DataInvalidException {

        // The size is compared exactly against BOFM_DRY_RUN_INFO_PACKET_SIZE from BOFMConstants; a
        // shorter or longer packet is rejected before any offset is read.
        if (in.length != BOFM_DRY_RUN_INFO_PACKET_SIZE) {
            throw new DataInvalidException("Invalid BOFM Dry Run Info packet - not 255 bytes.  Received " +
                                           in.length + " bytes");
        }

        // Java bytes are signed, so a chassis index or slot byte above 127 comes out negative.
        chassisIndex = in[0];
        slot = in[1];

        // Each flag is one byte and any non-zero value means true.
        bladePresent = (in[2] != 0);
        // The hostname takes bytes 3 to 130 and is decoded with the platform default charset; trim
        // strips leading and trailing characters up to the space, including zero padding.
        hostname = new String(in,3,128).trim();

        AMMBOFMSupport = (in[131] != 0);
        AMMConnectError = (in[132] != 0);
        AMMLoginError = (in[133] != 0);

        // The blade name, bytes 134 to 149, is not trimmed, so any padding stays in the string.
        bladeName = new String(in,134,16);
        bladeBMCBOFMSupport = (in[150] != 0);

        bladeBIOSBOFMSupport = (in[151] != 0);
        slotBOFMPermission = (in[152] != 0);
        bladeCommunicationError = (in[153] != 0);
        devicesBOFMSupportAll = (in[154] != 0);

        // four bytes, most significant first
        validDeviceNum = in[155] << 24 & 0xFFFFFF00 |
                         in[156] << 16 & 0xFF0000 |
                         in[157] << 8 & 0xFF00 |
                         in[158] & 0xFF;

        // The count combines bytes 155 to 158 with the lower three masked so sign extension does
        // not spill into higher bits; bytes 00 00 00 05 give 5. A first byte of 0x80 or more makes
        // the value negative, which this check rejects along with any count above 32.
        if (validDeviceNum < 0 || validDeviceNum > 32)
            throw new DataInvalidException("Invalid BOFM Dry Run Info packet - " +
                                           "Valid Device Number =" + validDeviceNum);

        // Slot records start at byte 159 and take 3 bytes each, so the 32-device maximum reaches
        // byte 159 + 96 - 1 = 254.
        slotData = new BOFMSlotData[validDeviceNum];

        for (int i=0; i  < validDeviceNum; i++) {
          slotData[i] = new BOFMSlotData(in[159 + i * 3],
                                  in[159 + i * 3 + 1],
                                  in[159 + i * 3 + 2]);
        }
    }/* end BOFMDryRunInfo() */


    /**
     * String representation of this object.
     * <br><br>
     * @return The string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Chassis: " + chassisIndex + "; Slot: " + slot + "\n");
        sb.append("\tbladePresent = " + bladePresent + "\n");
        sb.append("\thostname = " + hostname + "\n");
        sb.append("\tAMMBOFMSupport = " + AMMBOFMSupport + "\n");
        sb.append("\tAMMConnectError = " + AMMConnectError + "\n");
        sb.append("\tAMMLoginError = " + AMMLoginError + "\n");
        sb.append("\tbladeName = " + bladeName + "\n");
        sb.append("\tbladeBMCBOFMSupport = " + bladeBMCBOFMSupport + "\n");
        sb.append("\tbladeBIOSBOFMSupport = " + bladeBIOSBOFMSupport + "\n");
        sb.append("\tslotBOFMPermission = " + slotBOFMPermission + "\n");
        sb.append("\tbladeCommunicationError = " + bladeCommunicationError + "\n");
        sb.append("\tdevicesBOFMSupportAll = " + devicesBOFMSupportAll + "\n");
        sb.append("\tvalidDeviceNum = " + validDeviceNum + "\n");
        // toString walks slotData up to validDeviceNum, so the two must stay consistent; an array
        // shorter than the count makes this loop throw.
        for (int i=0; i  < validDeviceNum; i++) {
          sb.append("\t" + slotData[i] + "\n");
        }
        return sb.toString();
    }/* end toString() */


    // Methods for setting values
    protected void setAMMBOFMSupport(boolean support) { AMMBOFMSupport = support; }
    /**
     * The setters store values as given with no range or consistency checks; setValidDeviceNum
     * does not resize slotData.
     */
    protected void setAMMConnectError(boolean connectError) { AMMConnectError = connectError; }
    protected void setAMMLoginError(boolean loginError) { AMMLoginError = loginError; }
    protected void setBladeBIOSBOFMSupport(boolean bladeBIOSBOFMSupport) {this.bladeBIOSBOFMSupport = bladeBIOSBOFMSupport; }
    protected void setBladeBMCBOFMSupport(boolean bladeBMCBOFMSupport) { this.bladeBMCBOFMSupport = bladeBMCBOFMSupport; }
    protected void setBladeCommunicationError(boolean bladeCommunicationError) { this.bladeCommunicationError = bladeCommunicationError; }
    protected void setBladeName(String bladeName) { this.bladeName = bladeName; }
    protected void setBladePresent(boolean bladePresent) { this.bladePresent = bladePresent; }
    protected void setChassisIndex(int chassisIndex) { this.chassisIndex = chassisIndex; }
    protected void setDevicesBOFMSupportAll(boolean devicesBOFMSupportAll) { this.devicesBOFMSupportAll = devicesBOFMSupportAll; }
    protected void setHostname(String hostname) { this.hostname = hostname; }
    protected void setSlot(int slot) { this.slot = slot; }
    protected void setSlotBOFMPermission(boolean slotBOFMPermission) { this.slotBOFMPermission = slotBOFMPermission; }
    protected void setSlotData(BOFMSlotData[] slotData) { this.slotData = slotData; }
    protected void setValidDeviceNum(int validDeviceNum) { this.validDeviceNum = validDeviceNum; }

    // Methods for retrieving values
    public boolean isAMMBOFMSupport() { return AMMBOFMSupport; }
    public boolean isAMMConnectError() { return AMMConnectError; }
    public boolean isAMMLoginError() { return AMMLoginError; }
    public boolean isBladeBIOSBOFMSupport() { return bladeBIOSBOFMSupport; }
    public boolean isBladeBMCBOFMSupport() { return bladeBMCBOFMSupport; }
    public boolean isBladeCommunicationError() { return bladeCommunicationError; }
    public String getBladeName() { return bladeName; }
    public boolean getBladePresent() { return bladePresent; }
    public int  getChassisIndex() { return chassisIndex; }
    public boolean isDevicesBOFMSupportAll() { return devicesBOFMSupportAll; }
    public String getHostname() { return hostname; }
    public int getSlot() { return slot; }
    public boolean isSlotBOFMPermission() { return slotBOFMPermission; }
    /**
     * Returns the internal array itself, so changes made by the caller show up in this object.
     */
    public BOFMSlotData[] getSlotData() { return slotData; }
    public int getValidDeviceNum() { return validDeviceNum; }
}
