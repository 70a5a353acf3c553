/*
 * Decodes one chassis record of partition data from a raw buffer at a given offset and can write
 * it back as bytes. The constructor copies seven single-byte fields, then four platform-option
 * bytes, an eight-byte serial, a two-byte checksum and three four-byte port entries, 33 bytes in
 * all. Getters expose the fields, toString renders them as tab-indented lines, and toArray writes
 * them again in the same order.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.partition;

import com.ibm.util.IntelByteBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
Class to hold the partition data of a chassis
*/
public class ChassisPartitionInfo {
    /**
     * Offsets are relative to start_offset. Port entry idx begins at 21 + idx*4, so the entries
     * start at 21, 25 and 29, and the record ends at byte 33.
     */
    private static final int    LOGICAL_COMP_ID_OFF = 0;  
    private static final int    PARTITION_ID_OFF = 1;
    private static final int    NODE_POWER_STATE_OFF = 2;
    private static final int    PARTITION_COUNT_OFF = 3;
    private static final int    PARTITION_ATTR_OFF = 4;
    private static final int    PARTITION_FLAGS_OFF = 5;
    private static final int    PARTITION_MERGE_TO_OFF = 6;
    private static final int    PARTITION_PLAT_OPT_OFF = 7;
    private static final int    PARTITION_PLAT_OPT_LEN = 4;
    private static final int    CHASSIS_SERIALNUM_OFF = 11;
    private static final int    CHASSIS_SERIALNUM_LEN = 8;
    private static final int    CHASSIS_UUID_CKSUM_OFF = 19;
    private static final int    CHASSIS_UUID_CKSUM_LEN = 2;
    private static final int    PORT_INFO_BASE = 21;
    private static final int    PORT_INFO_LEN  = 4;
    /**
     * Only bytes 0 to 2 of each port entry have getters. The fourth byte is still kept and written
     * back by toArray.
     */
    private static final int    PORT_INFO_COUNT = 3;
    
    private byte                    logicalComponentId;
    private byte                    partitionId;
    private byte                    nodePowerState;
    private byte                    nodesInPartition;
    private byte                    partitionAttributes;
    private byte                    partitionFlags;
    private byte                    partitionMergeTimeout;
    /**
     * The arrays are copies made in the constructor, but their getters return them directly, so a
     * caller that changes a returned array also changes what toArray emits.
     */
    private byte[]                  partitionPlatformOptions;
    private String                  chassisSerialNum;
    private byte[]                  chassisUUIDCksum;
    private byte[][]                portInfo;
    
    /**
     * raw_data must hold at least start_offset + 33 bytes; a shorter buffer makes an index or
     * arraycopy call throw.
     */
    ChassisPartitionInfo(byte[] raw_data, int start_offset) {
        logicalComponentId = raw_data[start_offset + LOGICAL_COMP_ID_OFF];
        partitionId = raw_data[start_offset + PARTITION_ID_OFF];
        nodePowerState = raw_data[start_offset + NODE_POWER_STATE_OFF];
        nodesInPartition = raw_data[start_offset + PARTITION_COUNT_OFF];
        partitionAttributes = raw_data[start_offset + PARTITION_ATTR_OFF];
        partitionFlags = raw_data[start_offset + PARTITION_FLAGS_OFF];
        partitionMergeTimeout = raw_data[start_offset + PARTITION_MERGE_TO_OFF];

        partitionPlatformOptions = new byte[PARTITION_PLAT_OPT_LEN];
        System.arraycopy(raw_data, start_offset + PARTITION_PLAT_OPT_OFF, 
                         partitionPlatformOptions, 0, PARTITION_PLAT_OPT_LEN);
        
        // The serial is decoded from the eight bytes at offset 11 by IntelByteBuffer.ReadASCIIZ
        // and kept as a String; toArray converts it back to bytes.
        chassisSerialNum = IntelByteBuffer.ReadASCIIZ(raw_data, start_offset + CHASSIS_SERIALNUM_OFF, CHASSIS_SERIALNUM_LEN);
        
        chassisUUIDCksum = new byte[CHASSIS_UUID_CKSUM_LEN];
        System.arraycopy(raw_data, start_offset + CHASSIS_UUID_CKSUM_OFF,
                chassisUUIDCksum, 0, CHASSIS_UUID_CKSUM_LEN);
        
        portInfo = new byte[PORT_INFO_COUNT][PORT_INFO_LEN];
        // With start_offset 10, entry 2 is copied from raw_data[39..42], that is 10 + 21 + 2*4.
        for (int idx = 0; idx < PORT_INFO_COUNT; idx++) {
            System.arraycopy(raw_data, start_offset + PORT_INFO_BASE + (idx * PORT_INFO_LEN), 
                    portInfo[idx], 0, PORT_INFO_LEN);
        }
    }
    
    public String toString() {
        // Byte fields print as signed Java values, so a stored 0xFF appears as -1.
        String retval = new String("\n\t\tLogical Component Id = " + getLogicalComponentId());
        retval += new String("\n\t\tPartition Id = " + getPartitionId());
        retval += new String("\n\t\tNode Power State = " + getNodePowerState());
        retval += new String("\n\t\tPartition Count = " + getNodesInPartition());
        retval += new String("\n\t\tPartition Attributes = " + getPartitionAttributes());
        retval += new String("\n\t\tPartition Flags = " + getPartitionFlags());
        retval += new String("\n\t\tPartition Merge Timeout = " + getPartitionMergeTimeout());
        retval += new String("\n\t\tPartition Platform Options = " + IntelByteBuffer.BytesToString(getPartitionPlatformOptions()));
        retval += new String("\n\t\tChassis Serial Number = " + getChassisSerialNum());
        retval += new String("\n\t\tChassisUUIDCksum = " + IntelByteBuffer.BytesToString(getChassisUUIDCksum(), 0, CHASSIS_UUID_CKSUM_LEN));
        
        for (int idx = 0; idx < PORT_INFO_COUNT; idx++) {
            retval += new String("\n\t\tPort " + idx + " Status = " + getPortStatus(idx));
            retval += new String("\n\t\tPort " + idx + " Port Number = " + getPortNumber(idx));
            retval += new String("\n\t\tPort " + idx + " Node Id = " + getPortNodeId(idx));
        }
        return retval;
    }
    
    /**
     * IOException comes from the OutputStream.write(byte[]) signature. The single-byte write(int)
     * calls keep only the low eight bits, so negative bytes round-trip unchanged.
     */
    public byte[] toArray() throws IOException {
        ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
        arrayStream.write(logicalComponentId);
        arrayStream.write(partitionId);
        arrayStream.write(nodePowerState);
        arrayStream.write(nodesInPartition);
        arrayStream.write(partitionAttributes);
        arrayStream.write(partitionFlags);
        arrayStream.write(partitionMergeTimeout);
        arrayStream.write(partitionPlatformOptions);
        // The serial is encoded in the default charset and written zero-padded, or cut, to its
        // 8-byte field, so the output keeps the 33-byte layout.
        byte[] serialBytes = new byte[CHASSIS_SERIALNUM_LEN];
        byte[] rawSerial = chassisSerialNum.getBytes();
        // For the serial "AB12" this copies 4 bytes and leaves 4 zero bytes; a 10-byte encoding is
        // cut to its first 8 bytes.
        System.arraycopy(rawSerial, 0, serialBytes, 0, Math.min(rawSerial.length, CHASSIS_SERIALNUM_LEN));
        arrayStream.write(serialBytes);
        arrayStream.write(chassisUUIDCksum);
        // Three 4-byte entries add the final 12 bytes, from offset 21 to 33.
        for (int idx = 0; idx < PORT_INFO_COUNT; idx++) 
            arrayStream.write(portInfo[idx]);
        return arrayStream.toByteArray();
    }
    /**
    * @ Get the chassisSerialNum variable
    */
    public String getChassisSerialNum() {
        return chassisSerialNum;
    }
    /**
    * @ Get the chassisUUIDCksum variable
    */
    public byte[] getChassisUUIDCksum() {
        return chassisUUIDCksum;
    }
    /**
    * @ Get the logicalComponentId vairable
    */
    public byte getLogicalComponentId() {
        return logicalComponentId;
    }
    /**
    * @ Get the nodePowerState variable
    */
    public byte getNodePowerState() {
        return nodePowerState;
    }
    /**
    * @ Get the nodesInPartition variable
    */
    public byte getNodesInPartition() {
        return nodesInPartition;
    }
    /**
    * @ Get the partitionAttributes variable
    */
    public byte getPartitionAttributes() {
        return partitionAttributes;
    }
    /**
    * @ Get the partitionFlags variable
    */
    public byte getPartitionFlags() {
        return partitionFlags;
    }
    /**
    * @ Get the partitionId variable
    */
    public byte getPartitionId() {
        return partitionId;
    }
    /**
    * @ Get the partitionMergeTimeout variable
    */
    public byte getPartitionMergeTimeout() {
        return partitionMergeTimeout;
    }
    /**
    * @ Get the partitionPlatformOptions variable
    */
    public byte[] getPartitionPlatformOptions() {
        // Returns the live four-byte array rather than a copy.
        return partitionPlatformOptions;
    }
    
    /**
     * @ Get the port status for a give port
     */
    public byte getPortStatus(int portNdx) {
        // portNdx must be 0, 1 or 2; any other value makes the array access throw
        // ArrayIndexOutOfBoundsException.
        return portInfo[portNdx][0];
    }
    /**
     * @ Get the port number for a give port
     */
    public byte getPortNumber(int portNdx) {
        return portInfo[portNdx][1];
    }
    /*
     * @ Get the node ID the port connects to for a give port
     */
    public byte getPortNodeId(int portNdx) {
        // Reads byte 2 of the chosen entry, the last of the three port bytes that have getters.
        return portInfo[portNdx][2];
    }

}
